/*
 * Declares a Retrofit call that creates a session from credentials and another that requests a
 * password for an email given as a path segment. getApi builds a new proxy on each call.
 */
package client.session

import client.session.models.CreateSessionRequest
import client.session.models.Session
import client.users.models.User
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path
import unnamed.Networking

/**
 * Sign-in and password reset; neither sends a token.
 */
interface SessionsService {
    @POST("v2/sessions")
    fun create(@Body request: CreateSessionRequest): Call<Session>

    /**
     * The email goes into the URL path, which Retrofit percent-encodes by default.
     */
    @POST("v2/users/password/{email}")
    fun getPasswordForUser(@Path("email") email: String): Call<User>

    companion object {
        fun getApi(): SessionsService = Networking.retrofit.create(SessionsService::class.java)
    }
}
