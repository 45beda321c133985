/*
 * One nullable flag parsed by Gson from the has_assessment key.
 */
package android.rentador.com.database.tenantConfig.model

import com.google.gson.annotations.SerializedName

data class AssessmentConfig(
        @SerializedName("has_assessment")
        val hasAssessment: Boolean?
)
