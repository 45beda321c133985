package client.todo.models

/**
 * Every action item about one context, with the names of those who completed them.
 */
data class ActionItemContextResponse(
        val actionItems: List<ActionItem>?,
        val caretakerIdNameMapper: Map<String, String>?
)
