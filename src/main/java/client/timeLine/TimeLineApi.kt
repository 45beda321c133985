package client.timeLine

import client.timeLine.models.Timeline
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query
import unnamed.Networking

/** What happened around a patient, newest first. */
interface TimeLineApi {
    /**
     * Items between startTime and endTime (either open when null), paged by offset and limit;
     * filters is a comma-separated list of item types (every type when empty).
     */
    @GET("v2/timeline/users/{userId}")
    fun getTimelineItems(@Path("userId") userId: String,
                         @Header("X-Auth-Token") token: String,
                         @Query("startTime") startTime: Long?,
                         @Query("endTime") endTime: Long?,
                         @Query("offset") offset: Int,
                         @Query("limit") limit: Int,
                         @Query("filters") filters: String): Call<Timeline>

    companion object {
        val api: TimeLineApi by lazy { Networking.retrofit.create(TimeLineApi::class.java) }
    }
}
