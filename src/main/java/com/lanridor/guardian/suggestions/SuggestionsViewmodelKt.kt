@file:JvmName("SuggestionsViewmodelKt")

package com.lanridor.guardian.suggestions

import client.suggestion.Result
import com.lanridor.guardian.R

/**
 * Call only on results that passed predicate; otherwise the !! asserts throw.
 */
internal fun convertToSuggestionsUiModel(result : Result) : SuggestionsUIModel{
    val id =  result.id!!
    val name = result.course?.name!!
    val url = result.course?.url!!
    // Any type other than VIDEO, including null, gets the blog icon.
    val icon = when (result.course!!.type) {
        SuggestionType.VIDEO.value -> R.drawable.ic_videocam_grey_24dp
        else -> R.drawable.ic_blog_grey_24dp
    }
    return  SuggestionsUIModel( id  , name  , url  , icon)
}
