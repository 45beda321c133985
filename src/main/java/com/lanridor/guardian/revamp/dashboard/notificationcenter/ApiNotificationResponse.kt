/*
 * Gson model of one page of notifications, with the total count, the page offset and that page's
 * items.
 */
package com.lanridor.guardian.revamp.dashboard.notificationcenter

import com.google.gson.annotations.SerializedName

data class ApiNotificationResponse(
    @SerializedName("totalCount")
    var totalCount: Int = 0,
    @SerializedName("offset")
    var offset: Int,
    @SerializedName("result")
    var result: List<Notifications>
)
