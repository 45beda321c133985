/*
 * Health score flags parsed by Gson from can_calculate and has_health_score; absent keys stay
 * null.
 */
package android.rentador.com.database.tenantConfig.model

import com.google.gson.annotations.SerializedName

data class HealthScoreConfig(
        @SerializedName("can_calculate")
        val canCalculate: Boolean?,
        @SerializedName("has_health_score")
        val hasHealthScore: Boolean?
)
