/*
 * Declares the Retrofit endpoints for a patient's data: summary, feed, to-do actions, caretakers,
 * guardians and contacts, plus updating or skipping an action. Most calls take the patient or user
 * id as a path segment and a token in the X-Auth-Token header; skipTodo takes only a body. Each
 * method returns a Call that does nothing until it is executed or enqueued. The shared
 * implementation is reached through the companion's api property.
 */
package client.patient

import client.patient.models.Contact
import client.patient.models.ContactByType
import client.patient.models.Contacts
import client.patient.models.FeedContent
import client.patient.models.PatientSummaryResponse
import client.patient.models.ToDoItem
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.PATCH
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Represents the Patient Specific APIs
 */
interface PatientApi {

    /**
     * Get Summary Details
     */
    @GET("v2/users/patients/{patientId}/summary")
    @Headers("Content-Type:application/json")
    fun getPatientSummary(
                          @Path("patientId") patientId: String,
                          @Header("X-Auth-Token") xAuthToken: String ): Call<PatientSummaryResponse>


    /**
     * limit is appended as ?limit=n, and the response decodes into one FeedContent rather than a
     * list.
     */
    @GET("v2/feeds/patients/{patientId}")
    @Headers("Content-Type:application/json")
    fun getFeedContent(
                          @Path("patientId") patientId: String,
                          @Header("X-Auth-Token") xAuthToken: String,
                          @Query("limit") limit: Int
    ): Call<FeedContent>


    /**
     * Action ToDo
     */
    @GET("v2/actions/patients/{patientId}")
    @Headers("Content-Type:application/json")
    fun getToDoForPatient(@Path("patientId") patientId: String,
                          @Header("X-Auth-Token") xAuthToken: String,
                          @Query("type") type: String,
                          @Query("beginTime") beginTime: Long,
                          @Query("endTime") endTime: Long
    ): Call<List<ToDoItem>>

    /**
     * Get Caretakers
     */
    @GET("v2/users/{patientId}/caretakers")
    @Headers("Content-Type:application/json")
    fun getCareTakersforPatient(
            @Path("patientId") patientId: String,
            @Header("X-Auth-Token") xAuthToken: String
    ): Call<List<Contact>>


    /**
     * Get Guardians
     */
    @GET("v2/users/{patientId}/guardians")
    @Headers("Content-Type:application/json")
    fun getGuardiansforPatient(
            @Path("patientId") patientId: String,
            @Header("X-Auth-Token") xAuthToken: String
    ): Call<List<Contact>>


    /**
     * Get Contact List
     */
    @GET("v2/communications/contact/user/{userId}")
    @Headers("Content-Type:application/json")
    fun getContactsOfPatient(
            @Path("userId") userId: String,
            @Header("X-Auth-Token") xAuthToken: String
    ): Call<Contacts>


    /**
     * Get Contacts by type
     */
    @GET("v2/users/{patientId}/contacts")
    @Headers("Content-Type:application/json")
    fun getContactsByTypeforPatient(
            @Path("patientId") patientId: String,
            @Header("X-Auth-Token") xAuthToken: String,
            @Query("type") type: String
    ): Call<List<ContactByType>>

    @PUT("v2/actions/{actionId}")
    @Headers("Content-Type:application/json")
    fun postToDoForPatient(@Path("actionId") actionId: String,
                          @Header("X-Auth-Token") xAuthToken: String,
                          @Body body: ToDoItem
    ): Call<ToDoItem>

    @PATCH("v2/actions/skip-task")
    @Headers("Content-Type:application/json")
    fun skipTodo(@Body todoItem: ToDoItem
    ): Call<ToDoItem>







    companion object {
        // lazy runs PatientApiApiInitializer once on first access, in its default synchronized
        // mode, and every later read returns the same instance.
        val api: PatientApi by lazy(PatientApiApiInitializer)
    }
}
