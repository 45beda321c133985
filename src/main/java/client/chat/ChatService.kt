package client.chat

import client.chat.models.ChatContactModel
import client.chat.models.ChatMessage
import client.chat.models.ChatSession
import client.chat.models.CreateGroupRequest
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import unnamed.Networking

/**
 * Chat sessions and their messages. Every call sends the caller's token; a session's name is the
 * group name, or for a one-to-one chat the other party's name as the caller sees it.
 */
interface ChatService {
    /** Per patient of the guardian: the patient and the caretakers, each with the one-to-one chat. */
    @GET("v2/chats/guardians/{guardianId}/contacts")
    fun getContactsForGuardian(@Header("X-Auth-Token") token: String,
                               @Path("guardianId") guardianId: String): Call<List<ChatContactModel>>

    @GET("v2/chats/users/{userId}/sessions")
    fun getChatSessions(@Header("X-Auth-Token") token: String,
                        @Path("userId") userId: String): Call<List<ChatSession>>

    @GET("v2/chats/sessions/{sessionId}")
    fun getChatSession(@Header("X-Auth-Token") token: String,
                       @Path("sessionId") sessionId: String): Call<ChatSession>

    @GET("v2/chats/sessions/{sessionId}/messages")
    fun getMessages(@Header("X-Auth-Token") token: String,
                    @Path("sessionId") sessionId: String): Call<List<ChatMessage>>

    @POST("v2/chats/sessions/{sessionId}/messages")
    fun sendMessage(@Header("X-Auth-Token") token: String,
                    @Path("sessionId") sessionId: String,
                    @Body message: ChatMessage): Call<ChatMessage>

    @POST("v2/chats/sessions")
    fun createGroup(@Header("X-Auth-Token") token: String,
                    @Body request: CreateGroupRequest): Call<ChatSession>

    companion object {
        val api: ChatService get() = Networking.retrofit.create(ChatService::class.java)
    }
}
