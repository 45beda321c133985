/*
 * Maps three snake_case JSON keys to nullable Boolean vital flags through Gson; any key missing
 * from the JSON leaves its flag null.
 */
package android.rentador.com.database.tenantConfig.model

import com.google.gson.annotations.SerializedName

data class VitalConfig(
        @SerializedName("can_add_vital")
        val canAddVital: Boolean?,
        @SerializedName("has_secondary_vitals")
        val hasSecondaryVitals: Boolean?,
        @SerializedName("has_vitals")
        val hasVitals: Boolean?
)
