/*
 * Declares the prescription and medicine calls on the shared Networking.retrofit, each with the
 * token as X-Auth-Token. The calls list a patient's prescriptions and a prescription's medicines,
 * create a prescription from a PrescriptionRequest, edit or delete one medicine by prescription
 * and medicine id, and search medicines by name.
 */
package com.rentador.medicines

import com.rentador.medicines.addEditMEDICINE.MedicineUIModel
import com.rentador.medicines.addEditMEDICINE.Prescription
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import unnamed.Networking

/**
 * A patient's prescriptions with their medicines, and the medicines one can prescribe.
 */
interface MedicinesService {
    @GET("v2/prescriptions/patients/{patientId}")
    fun getPrescriptions(@Path("patientId") patientId: String,
                         @Header("X-Auth-Token") token: String?): Call<List<Prescription>>

    @GET("v2/prescriptions/{prescriptionId}/medicines")
    fun getMedicines(@Path("prescriptionId") prescriptionId: String,
                     @Header("X-Auth-Token") token: String?): Call<List<MedicineUIModel>>

    @POST("v2/prescriptions")
    fun createPrescription(@Header("X-Auth-Token") token: String?,
                           @Body request: PrescriptionRequest): Call<Prescription>

    /**
     * The whole MedicineUIModel is sent as the body, and the stored version comes back;
     * AddPrescriptionViewModel puts that returned version in its list.
     */
    @PUT("v2/prescriptions/{prescriptionId}/medicines/{medicineId}")
    fun editMedicine(@Path("prescriptionId") prescriptionId: String, @Path("medicineId") medicineId: String,
                     @Header("X-Auth-Token") token: String?, @Body medicine: MedicineUIModel): Call<MedicineUIModel>

    /**
     * AddPrescriptionViewModel only checks whether this call succeeded and ignores its body.
     */
    @DELETE("v2/prescriptions/{prescriptionId}/medicines/{medicineId}")
    fun deleteMedicine(@Path("prescriptionId") prescriptionId: String, @Path("medicineId") medicineId: String,
                       @Header("X-Auth-Token") token: String?): Call<MedicineUIModel>

    /**
     * The name goes in the query string, for example v2/medicines?name=para.
     */
    @GET("v2/medicines")
    fun searchMedicines(@Query("name") name: String,
                        @Header("X-Auth-Token") token: String?): Call<List<MedicineUIModel>>

    companion object {
        // Each call creates a new proxy on the same shared Retrofit.
        fun getApi(): MedicinesService = Networking.retrofit.create(MedicinesService::class.java)
    }
}

/** A new prescription: the patient, who prescribes and the medicines. */
class PrescriptionRequest(val patientId: String?, val assignerId: String?, val medicines: List<MedicineUIModel>)
