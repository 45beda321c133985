/*
 * Posts a request naming the participants and initiator to create a video call, with the token in
 * X-Auth-Token. The request and reply types are declared alongside.
 */
package client.videoCall

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import unnamed.Networking

/**
 * Creates a video call; the reply's id names the call's room.
 */
interface VideoCallApi {
    @POST("v2/videocalls")
    fun createVideoCall(@Header("X-Auth-Token") token: String, @Body request: VideoCallRequest): Call<VideoCall>

    companion object {
        // Created on first access and reused after that.
        val api: VideoCallApi by lazy { Networking.retrofit.create(VideoCallApi::class.java) }
    }
}

data class VideoCallRequest(val data: Any?, val participants: List<String>, val initiatorId: String?, val date: Long)

data class VideoCall(val id: String?)
