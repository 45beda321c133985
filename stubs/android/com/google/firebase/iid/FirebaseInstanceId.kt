/*
 * Stand-in for Firebase Instance ID (com.google.firebase:firebase-iid): the service that issues
 * tokens can't be had here. The token is made once per install and kept in the app's preferences;
 * when it is made, the app's service declared for com.google.firebase.INSTANCE_ID_EVENT is started
 * so that it hears of the new token.
 */
package com.google.firebase.iid

import android.app.Application
import android.content.Context
import android.content.Intent
import java.util.UUID

class FirebaseInstanceId private constructor(private val context: Context) {
    val token: String?
        get() {
            val preferences = context.getSharedPreferences("firebase_instance_id", Context.MODE_PRIVATE)
            preferences.getString("token", null)?.let { return it }
            val made = UUID.randomUUID().toString()
            preferences.edit().putString("token", made).apply()
            context.startService(Intent(FirebaseInstanceIdService.INSTANCE_ID_EVENT).setPackage(context.packageName))
            return made
        }

    companion object {
        /** The instance of the running app, found as Firebase's own start-up provider would. */
        @JvmStatic
        fun getInstance(): FirebaseInstanceId {
            val application = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Application
            return FirebaseInstanceId(application)
        }
    }
}
