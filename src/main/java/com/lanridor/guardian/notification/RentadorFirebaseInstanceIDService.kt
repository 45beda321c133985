/*
 * Registers the device's refreshed Firebase messaging token with the backend as a notification
 * channel for the signed-in guardian. When Firebase reports a new token, onTokenRefresh reads it
 * and hands it to sendRegistrationToServer. That method builds a Channel from the session's user
 * id, the token and the device UUID, then sends it asynchronously through ChannelApi.
 */
package com.lanridor.guardian.notification

import client.firebase.Channel
import client.firebase.ChannelType
import client.firebase.SourceType
import client.firebase.service.ChannelApi

import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.FirebaseInstanceIdService
import com.lanridor.guardian.SessionManager
import com.lanridor.guardian.revamp.Utils

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RentadorFirebaseInstanceIDService : FirebaseInstanceIdService() {

    override fun onTokenRefresh() {
        val refreshedToken = FirebaseInstanceId.getInstance().token
        // A missing token leaves nothing to register, so nothing is sent.
        if (refreshedToken != null) {
            sendRegistrationToServer(refreshedToken)
        }
    }

    private fun sendRegistrationToServer(refreshedToken: String) {
        val sessionManager = SessionManager.getInstance(application)
        val session = sessionManager.session
        // Without a signed-in user id the channel would have no guardian, so registration is
        // skipped for this refresh.
        if (session?.userId != null) {
            val channel = Channel(
                configured = true,
                archived = false,
                guardianId = session.userId,
                sourceType = SourceType.ANDROID,
                fcmToken = refreshedToken,
                channelType = ChannelType.NOTIFICATION,
                deviceUUID = Utils.getDeviceUUID(application),
                createdOn = System.currentTimeMillis(),
                updatedOn = System.currentTimeMillis()
            )
            // Both callbacks are empty, so the server's reply and any error are dropped.
            ChannelApi.api.createChannel(channel).enqueue(object : Callback<Channel> {
                override fun onResponse(call: Call<Channel>, response: Response<Channel>) {

                }

                override fun onFailure(call: Call<Channel>, t: Throwable) {
                }
            })
        }
    }

}
