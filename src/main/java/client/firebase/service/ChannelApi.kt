package client.firebase.service

import client.firebase.Channel
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import unnamed.Networking

/** Registers a device's push token; the channel names its guardian, so no token is sent. */
interface ChannelApi {
    @POST("v2/channels")
    fun createChannel(@Body channel: Channel): Call<Channel>

    companion object {
        val api: ChannelApi get() = Networking.retrofit.create(ChannelApi::class.java)
    }
}
