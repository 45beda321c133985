/*
 * Retrofit interface declaring the same authenticated DELETE of v2/channels/{fcmToken} as
 * FirebaseTokenService; calling the method only creates a Call, which must then be executed or
 * enqueued.
 */
package com.lanridor.guardian

import retrofit2.Call
import retrofit2.http.DELETE
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Path

interface GuardianService{
    @Headers(value = arrayOf("Accept: application/json"))
    @DELETE("v2/channels/{fcmToken}")
    fun deleteFirebaseToken(@Header("X-Auth-Token") authToken: String,
                            @Path("fcmToken") token:String): Call<Void>
}
