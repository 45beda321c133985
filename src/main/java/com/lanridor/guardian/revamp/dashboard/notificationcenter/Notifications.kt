/*
 * Holds one notification-center entry read from JSON by Gson, with each property bound to its JSON
 * key through @SerializedName.
 */
package com.lanridor.guardian.revamp.dashboard.notificationcenter

import com.google.gson.annotations.SerializedName

/**
 * The JSON key recieverId fills actorId and dataMap fills map, so these properties can be renamed
 * without changing the wire format; only notificationActions and title may be null.
 */
data class Notifications(
    @SerializedName("createdOn")
    var createdOn : Long,
    @SerializedName("active")
    var active: Boolean,
    @SerializedName("recieverId")
    var actorId: String,
    @SerializedName("content")
    var content: String,
    @SerializedName("id")
    var id : String,
    @SerializedName("notificationActions")
    var notificationActions: List<NotificationAction>?,
    @SerializedName("title")
    var title: String?,
    @SerializedName("dataMap")
    var map: HashMap<String, String>,
    @SerializedName("read")
    var read : Boolean = false
)
