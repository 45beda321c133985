package com.lanridor.guardian.suggestions

/** A suggestion as listed: `icon` tells its type. */
class SuggestionsUIModel(val id: String, val name: String, val url: String, val icon: Int)

enum class SuggestionType(val value: String) {
    VIDEO("VIDEO")
}
