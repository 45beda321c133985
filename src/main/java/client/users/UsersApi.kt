/*
 * Retrofit endpoints for reading a user, listing a guardian's dependants and changing a user's
 * details or password, each with the caller's token in the X-Auth-Token header. Every method
 * returns an unsent Call that the caller must execute or enqueue.
 */
package client.users

import client.forms.models.Dependant
import client.users.models.ChangePasswordRequest
import client.users.models.User
import okhttp3.ResponseBody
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

    @GET("v2/users/guardians/{guardianId}/dependants")
    fun getDependants(@Path("guardianId") guardianId: String,
                      @Header("X-Auth-Token") token: String): Call<List<Dependant>>

    @PUT("v2/users")
    fun updateUserDetails(@Header("X-Auth-Token") token: String, @Body user: User): Call<User>

    @PUT("v2/users/password")
    fun changePasswordForUser(@Header("X-Auth-Token") token: String,
                              @Body request: ChangePasswordRequest): Call<ResponseBody>

    companion object {
        // Builds a new implementation from the shared Retrofit on each call rather than caching
        // one.
        fun getApi(): UsersApi = Networking.retrofit.create(UsersApi::class.java)
    }
}
