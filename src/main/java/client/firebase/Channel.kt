package client.firebase

/** A device registered for push notifications: its FCM token, the guardian and the device. */
data class Channel(
        var configured: Boolean? = null,
        var archived: Boolean? = null,
        var createdOn: Long? = null,
        var sourceType: SourceType? = null,
        var fcmToken: String? = null,
        var channelType: ChannelType? = null,
        var updatedOn: Long? = null,
        var guardianId: String? = null,
        var deviceUUID: String? = null
)
