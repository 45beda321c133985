/*
 * Declares the forms backend calls: a patient's list of forms, one filled-in form for a patient,
 * and a care plan's form. Each call sends the token as X-Auth-Token.
 */
package com.rentador.forms

import com.lanridor.guardian.NetworkModule
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path

interface FormsService {
    @GET("v2/forms/patients/{patientId}")
    fun getUserForms(@Path("patientId") patientId: String,
                     @Header("X-Auth-Token") token: String?): Call<List<Form>>

    /**
     * The form id comes before the patient id in this path, the reverse of the parameter order of
     * getUserForms.
     */
    @GET("v2/forms/{formId}/patients/{patientId}")
    fun getForm(@Path("formId") formId: String, @Path("patientId") patientId: String,
                @Header("X-Auth-Token") token: String?): Call<Form>

    @GET("v2/forms/careplans/{careplanId}")
    fun getCareplanForm(@Path("careplanId") careplanId: String,
                        @Header("X-Auth-Token") token: String?): Call<Form>

    companion object {
        /** The service at `baseUrl`, on the Retrofit whose Gson reads and writes Template fields. */
        fun create(baseUrl: String): FormsService = NetworkModule(baseUrl).providesRetrofit().create(FormsService::class.java)
    }
}
