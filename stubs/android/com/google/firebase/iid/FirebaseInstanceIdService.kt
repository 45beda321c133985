/*
 * Stand-in for Firebase Instance ID's service base class (com.google.firebase:firebase-iid): the
 * service that issues tokens can't be had here. A start of the app's service declared for
 * com.google.firebase.INSTANCE_ID_EVENT tells it that the token was made or changed.
 */
package com.google.firebase.iid

import android.app.Service
import android.content.Intent
import android.os.IBinder

open class FirebaseInstanceIdService : Service() {
    open fun onTokenRefresh() {}

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        onTokenRefresh()
        stopSelf(startId)
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null

    companion object {
        const val INSTANCE_ID_EVENT = "com.google.firebase.INSTANCE_ID_EVENT"
    }
}
