/*
 * Declares the paged Retrofit request for a user's suggestions. It is authenticated by the
 * X-Auth-Token header, and offset and limit select the page.
 */
package client.suggestion

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query
import unnamed.Networking

/** Content suggested to a user; `internal` names the kind of content. */
interface SuggestionsApi {
    /**
     * Every parameter is non-null, so each request sends all three query values.
     */
    @GET("v2/suggestions/users/{userId}")
    fun getSuggestions(@Path("userId") userId: String,
                       @Header("X-Auth-Token") token: String,
                       @Query("offset") offset: Int,
                       @Query("limit") limit: Int,
                       @Query("internal") internal: String): Call<SuggestionResponse>

    companion object {
        // Creates a fresh proxy on every call, so callers may keep the one they receive and reuse
        // it.
        fun getInstance(): SuggestionsApi = Networking.retrofit.create(SuggestionsApi::class.java)
    }
}
