/*
 * Holds the nullable has_patient_summary flag that Gson maps from JSON; a missing key leaves it
 * null.
 */
package android.rentador.com.database.tenantConfig.model

import com.google.gson.annotations.SerializedName

data class PatientSummaryConfig(
        @SerializedName("has_patient_summary")
        val hasPatientSummary: Boolean?
)
