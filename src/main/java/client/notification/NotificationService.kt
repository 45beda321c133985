/*
 * Declares the Retrofit calls for notifications and appointment status. Each method returns an
 * unsent Call that the caller must execute or enqueue. Callers reach the one shared implementation
 * through api.
 */
package client.notification

import client.notification.models.ApiNotificationResponse
import client.notification.models.AppointmentStatusRequest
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
     * Unlike the other methods here, no X-Auth-Token header is attached, so the request carries
     * only the ReadNotifications body.
     */
    @Headers("Accept: application/json")
    @PUT("v2/notifications/read")
    fun putNotificationAsRead(@Body readNotifications: ReadNotifications): Call<ResponseBody>

    /**
     * The response body is decoded as a single Int, not as an object.
     */
    @GET("v2/notifications/users/{userId}/count")
    @Headers("Accept: application/json")
    fun getNotificationCount( @Header("X-Auth-Token") token: String,
                               @Path("userId") userId: String
    ): Call<Int>

    /**
     * Pages through results with the skip and limit query parameters; for example skip=20 and
     * limit=10 sends ?skip=20&limit=10.
     */
    @GET("v2/notifications/users/{userId}")
    @Headers("Accept: application/json")
    fun getNotifications( @Header("X-Auth-Token") token: String,
                          @Path("userId") userId: String,
                          @Query("skip") skip: Int,
                          @Query("limit") limit: Int
    ): Call<ApiNotificationResponse>

    @Headers("Accept: application/json")
    @PUT("v2/appointments/status")
    fun changeStatus(
            @Header("X-Auth-Token") token: String,
            @Body request: AppointmentStatusRequest
    ): Call<ResponseBody>




    //Companion Object
    companion object {
        // Created lazily on first use from NotificationServiceApiInitializer and reused
        // afterwards.
        val api: NotificationService by lazy(NotificationServiceApiInitializer)
    }
}
