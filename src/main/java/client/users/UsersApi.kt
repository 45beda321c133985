package client.users

import client.users.models.User
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PUT
import retrofit2.http.Path
import unnamed.Networking

interface UsersApi {
    @GET("v2/users/{userId}")
    fun getUserDetails(@Path("userId") userId: String,
                       @Header("X-Auth-Token") token: String): Call<User>

    @PUT("v2/users")
    fun updateUserDetails(@Header("X-Auth-Token") token: String, @Body user: User): Call<User>

    companion object {
        fun getApi(): UsersApi = Networking.retrofit.create(UsersApi::class.java)
    }
}
