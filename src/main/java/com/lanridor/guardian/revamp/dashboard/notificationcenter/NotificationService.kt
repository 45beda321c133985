/*
 * Retrofit interface for the notification endpoints; each method returns a Call that sends nothing
 * until the caller executes or enqueues it.
 */
package com.lanridor.guardian.revamp.dashboard.notificationcenter

import client.notification.models.ReadNotifications
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface NotificationService {

    /**
     * Fetches one page for the user id in the path, passing skip and limit as query parameters and
     * the token as X-Auth-Token.
     */
    @Headers("Accept: application/json")
    @GET("v2/notifications/users/{guardianId}")
    fun getNotifications(
        @Header("X-Auth-Token") token: String,
        @Path("guardianId") userId: String,
        @Query("skip") skip: Int,
        @Query("limit") limit: Int
    ): Call<ApiNotificationResponse>


    /**
     * Sends the ReadNotifications body as JSON; this declaration adds no X-Auth-Token header.
     */
    @Headers("Accept: application/json")
    @PUT("v2/notifications/read")
    fun putNotificationAsRead(@Body readNotifications: ReadNotifications): Call<ResponseBody>
}
