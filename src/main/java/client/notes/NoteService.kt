/*
 * Declares the Retrofit calls for notes: listing a user's notes and posting one, both sending a
 * token in the X-Auth-Token header.
 */
package client.notes

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

interface NoteService {

    /**
     * Retrieve all the notes for a user.
     */
    @GET("v2/notes/user/{userId}")
    fun getAllNotesForUser(@Header("X-Auth-Token") token: String,
                           @Path("userId") userId: String): Call<List<Note>>


    @Headers("Content-Type: application/json")
    @POST("v2/notes")
    fun postNote(@Header("X-Auth-Token") token: String,
                 @Body note: Note): Call<ResponseBody>




    companion object {
        // Built once on first access by passing NoteServiceApiInitializer to lazy, then shared by
        // all callers.
        val api: NoteService by lazy(NoteServiceApiInitializer)
    }
}
