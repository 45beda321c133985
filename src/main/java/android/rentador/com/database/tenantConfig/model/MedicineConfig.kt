/*
 * Medicine and prescription flags parsed by Gson from the four annotated keys. Boolean? keeps an
 * absent key as null, distinct from an explicit false.
 */
package android.rentador.com.database.tenantConfig.model

import com.google.gson.annotations.SerializedName

data class MedicineConfig(
        @SerializedName("can_add_medicine")
        val canAddMedicine: Boolean?,
        @SerializedName("can_add_prescription")
        val canAddPrescription: Boolean?,
        @SerializedName("has_medicines")
        val hasMedicines: Boolean?,
        @SerializedName("has_prescriptions")
        val hasPrescriptions: Boolean?
)
