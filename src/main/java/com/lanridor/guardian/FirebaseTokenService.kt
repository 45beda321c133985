/*
 * Retrofit interface that sends an authenticated DELETE to v2/channels/{fcmToken}, with the token
 * as a path segment; the returned Call does nothing until it is executed or enqueued.
 */
package com.lanridor.guardian

import retrofit2.Call
import retrofit2.http.DELETE
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Path

interface FirebaseTokenService{
    @Headers(value = ["Accept: application/json"])
    @DELETE("v2/channels/{fcmToken}")
    fun deleteFirebaseToken(@Header("X-Auth-Token") authToken: String,
                            @Path("fcmToken") token:String): Call<Void>
}
