/*
 * Holds a content item's thumbnail, link, tags and suggester as a HomeUIModel; contentAvailable
 * defaults to true.
 */
package com.lanridor.guardian.revamp.patient.models

data class HomeContentUIModel(
    val type: Int,
    val contentAvailable: Boolean = true,
    val thumbNailImgUrl: String,
    val contentUrl: String?,
    val tags: List<String>?,
    val suggestedBy: String?
) : HomeUIModel(type)
