package client.media

import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path
import unnamed.Networking

/**
 * Uploads a file; the reply is the id under which v2/media/{id} serves it.
 */
interface MediaService {
    @POST("v2/media/{fileName}")
    fun uploadFile(@Path("fileName") fileName: String, @Body file: RequestBody): Call<String>

    companion object {
        fun getApi(): MediaService = Networking.retrofit.create(MediaService::class.java)
    }
}
