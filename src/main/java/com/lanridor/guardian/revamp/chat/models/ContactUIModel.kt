/*
 * Mutable data holder for one contact; only gender is non-nullable.
 */
package com.lanridor.guardian.revamp.chat.models

data class ContactUIModel(
    var id: String?,
    var name: String?,
    var gender: String,
    var profPicUrl: String?,
    var contactType: String?,
    var chatSessionId: String?,
    var chatType: Int?
)
