package client.notification.models

/**
 * The ids of the notifications to mark read.
 */
data class ReadNotifications(val notificationIds: ArrayList<String>)
