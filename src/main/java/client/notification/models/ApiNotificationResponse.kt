package client.notification.models

/**
 * One page of notifications: the same reply the notification center reads.
 */
typealias ApiNotificationResponse = com.lanridor.guardian.revamp.dashboard.notificationcenter.ApiNotificationResponse
