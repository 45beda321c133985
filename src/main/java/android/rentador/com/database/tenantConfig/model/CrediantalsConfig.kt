/*
 * Credentials flags parsed by Gson from can_upload and has_credentials; absent keys stay null.
 */
package android.rentador.com.database.tenantConfig.model

import com.google.gson.annotations.SerializedName

data class CrediantalsConfig(
        @SerializedName("can_upload")
        val canUpload: Boolean?,
        @SerializedName("has_credentials")
        val hasCredentials: Boolean?
)
