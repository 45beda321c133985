/*
 * Stand-in for Firebase Cloud Messaging's service base class (com.google.firebase:firebase-messaging):
 * the cloud service can't be had here. A push arrives as a start of the app's service declared for
 * com.google.firebase.MESSAGING_EVENT; the intent's String extras are the data, except
 * `notification.title` and `notification.body`, which make the notification block.
 */
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder

open class FirebaseMessagingService : Service() {
    open fun onMessageReceived(remoteMessage: RemoteMessage?) {}

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val extras = intent?.extras
        if (extras != null) {
            val data = extras.keySet().filter { !it.startsWith(NOTIFICATION) }
                    .mapNotNull { key -> extras.getString(key)?.let { key to it } }.toMap()
            val title = extras.getString(NOTIFICATION + "title")
            val body = extras.getString(NOTIFICATION + "body")
            val notification = if (title != null || body != null) RemoteMessage.Notification(title, body) else null
            onMessageReceived(RemoteMessage(data, notification))
        }
        stopSelf(startId)
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null

    companion object {
        const val NOTIFICATION = "notification."
    }
}
