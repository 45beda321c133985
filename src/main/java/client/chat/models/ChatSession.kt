package client.chat.models

/**
 * A chat: ONE_TO_ONE or GROUP. `name` is the group name, or the other party's name.
 */
data class ChatSession(
        val id: String,
        val type: String?,
        val name: String?,
        val patientId: String?,
        val participants: List<String>?,
        val lastMessage: ChatMessage?
)

data class ChatMessage(
        val text: String,
        val id: String? = null,
        val chatSessionId: String? = null,
        val senderId: String? = null,
        val senderName: String? = null,
        val sentOn: Long? = null
)

/** A new group chat with the named people (the creator joins it too). */
data class CreateGroupRequest(val name: String, val patientId: String, val participants: List<String>)
