/*
 * Declares the Retrofit call that fetches a patient's care plan and sends the session token as
 * X-Auth-Token.
 */
package client.careplan

import client.careplan.models.Careplan
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import unnamed.Networking

/** The care plan assigned to a patient. */
interface CareplanService {
    @GET("v2/careplans/patients/{patientId}")
    fun getCareplanForPatient(@Header("X-Auth-Token") token: String,
                              @Path("patientId") patientId: String): Call<Careplan>

    companion object {
        // Built lazily once and then reused, unlike the services whose api getter creates a new
        // proxy on every access.
        val api: CareplanService by lazy { Networking.retrofit.create(CareplanService::class.java) }
    }
}
