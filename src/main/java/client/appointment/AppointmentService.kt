package client.appointment

import client.appointment.models.AppointmentResponse
import client.appointment.models.ApprovalRequest
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import unnamed.Networking

/**
 * Appointments. Lists are paged by offset and limit, filtered by status (empty: every status) and
 * sorted by start time; each reply holds its page in `appointment`.
 */
interface AppointmentService {
    @GET("v2/appointments/{appointmentId}")
    fun getAppointment(@Path("appointmentId") id: String,
                       @Header("X-Auth-Token") token: String): Call<AppointmentResponse>

    /** Approves or rejects an appointment; the reply has no body. */
    @PUT("v2/appointments/status")
    fun approveAppointment(@Header("X-Auth-Token") token: String,
                           @Body request: ApprovalRequest): Call<Void>

    @GET("v2/appointments/patients/{patientId}")
    fun getAllAppointments(@Path("patientId") patientId: String,
                           @Header("X-Auth-Token") token: String,
                           @Query("status") status: String,
                           @Query("offset") offset: Int,
                           @Query("limit") limit: Int): Call<AppointmentResponse>

    /** The appointments of every patient of the guardian that start at or after startTime. */
    @GET("v2/appointments/tenants/{tenantId}/guardians/{guardianId}")
    fun getAllAppointmentsForGuardian(@Path("tenantId") tenantId: String,
                                      @Path("guardianId") guardianId: String,
                                      @Header("X-Auth-Token") token: String,
                                      @Query("status") status: String,
                                      @Query("offset") offset: Int,
                                      @Query("startTime") startTime: Long,
                                      @Query("limit") limit: Int): Call<AppointmentResponse>

    companion object {
        val api: AppointmentService get() = Networking.retrofit.create(AppointmentService::class.java)
    }
}
