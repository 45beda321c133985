/*
 * Declares a Retrofit GET for one page of a guardian's notifications, paged by skip and limit and
 * sent with an auth-token header; callers receive an unexecuted Call.
 */
package com.lanridor.patient.notification_center

import com.lanridor.guardian.revamp.dashboard.notificationcenter.ApiNotificationResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.Query

interface NotificationService {

    @GET("v2/notifications/users/{guardianId}")
    @Headers(
        "Accept: application/json"
    )
    fun getNotifications(
        @Header("X-Auth-Token") token: String,
        @Path("guardianId") userId: String,
        @Query("skip") skip: Int,
        @Query("limit") limit: Int
    ): Call<ApiNotificationResponse>
}
