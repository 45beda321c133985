package client.vital

import client.vital.models.Vital
import client.vital.models.latestvitals.LatestVitalsResponse
import client.vital.models.vitalsbytype.VitalsByTypeResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * A patient's vital readings. Every call sends the caller's token.
 */
interface VitalsService {
    /**
     * The patient's readings of the vital types the tenant marks as secondary, newest first.
     */
    @GET("v2/vitals/users/{userId}/secondary")
    fun getLatestSecondaryVitals(@Header("X-Auth-Token") token: String,
                                 @Path("userId") userId: String,
                                 @Query("offset") offset: Int,
                                 @Query("limit") limit: Int): Call<VitalsByTypeResponse>

    /**
     * The patient's readings of one vital type, newest first; a start or end of 0 leaves that side
     * open.
     */
    @GET("v2/vitals/users/{userId}")
    fun getVitalsByType(@Header("X-Auth-Token") token: String,
                        @Path("userId") userId: String,
                        @Query("type") type: String,
                        @Query("start") start: Long,
                        @Query("end") end: Long,
                        @Query("offset") offset: Int,
                        @Query("limit") limit: Int): Call<VitalsByTypeResponse>

    @GET("v2/vitals/{vitalId}")
    fun getVital(@Header("X-Auth-Token") token: String,
                 @Path("vitalId") vitalId: String): Call<Vital>

    /**
     * The patient's newest readings, up to limit per vital type, of every type (or only of the
     * secondary types).
     */
    @GET("v2/vitals/users/{userId}/latest")
    fun getLatestVitals(@Header("X-Auth-Token") token: String,
                        @Path("userId") userId: String,
                        @Query("limit") limit: Int,
                        @Query("secondaryOnly") secondaryOnly: Boolean): Call<LatestVitalsResponse>

    companion object {
        val api: VitalsService by lazy(VitalsServiceApiInitializer)
    }
}
