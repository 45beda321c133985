/*
 * Holds one action attached to a notification, read by Gson from the JSON keys actionType,
 * valueLabel and entityId.
 */
package com.lanridor.guardian.revamp.dashboard.notificationcenter

import com.google.gson.annotations.SerializedName

data class NotificationAction(
    @SerializedName("actionType")
    var type: String,
    @SerializedName("valueLabel")
    var label: String,
    @SerializedName("entityId")
    var toBeActedOnId: String
)
