/*
 * Gson fills these fields from the snake_case JSON keys named in @SerializedName. Every field is
 * nullable, so a key absent from the JSON leaves its field null.
 */
package android.rentador.com.database.tenantConfig.model

import com.google.gson.annotations.SerializedName

data class AppConfig(
        @SerializedName("primary_color")
        val primaryColor: String?,
        @SerializedName("primary_dark")
        val primaryDark: String?,
        @SerializedName("privacy_policy_url")
        val privacyPolicyUrl: String?,
        @SerializedName("secondary_color")
        val secondaryColor: String?,
        @SerializedName("support_email")
        val supportEmail: String?,
        @SerializedName("support_phone")
        val supportPhone: String?
)
