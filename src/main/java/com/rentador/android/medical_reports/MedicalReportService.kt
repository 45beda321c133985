/*
 * Retrofit definition of the reports call: GET v2/medical-reports/users/{userId} with the token in
 * the X-Auth-Token header, returning a list of MedicalReport.
 */
package com.rentador.android.medical_reports

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path

interface MedicalReportService {
    /**
     * A null token leaves the header out, because Retrofit skips null header values.
     */
    @GET("v2/medical-reports/users/{userId}")
    fun getReports(@Path("userId") userId: String,
                   @Header("X-Auth-Token") token: String?): Call<List<MedicalReport>>
}

/** A report and where its document is. */
class MedicalReport(val id: String?, val name: String?, val createdOn: Long?, val url: String?)
