/*
 * One nullable flag parsed by Gson from the has_medical_report key.
 */
package android.rentador.com.database.tenantConfig.model

import com.google.gson.annotations.SerializedName

data class MedicalReportConfig(
        @SerializedName("has_medical_report")
        val hasMedicalReport: Boolean?
)
