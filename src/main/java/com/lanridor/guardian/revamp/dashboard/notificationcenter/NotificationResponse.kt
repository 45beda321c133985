/*
 * Models a notification load as a page of items with a total count, an error message, or loading.
 */
package com.lanridor.guardian.revamp.dashboard.notificationcenter

sealed class NotificationResponse {
    data class Success(var list: MutableList<Notifications>, var totalCount: Int) :
        NotificationResponse()

    data class Error(var message: String) : NotificationResponse()
    object isLoading : NotificationResponse()
}
