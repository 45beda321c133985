/*
 * Gson-mapped tenant setting whose nullable flag is read from the has_careplan JSON key.
 */
package android.rentador.com.database.tenantConfig.model

import com.google.gson.annotations.SerializedName

data class CareplanConfig(
        @SerializedName("has_careplan")
        val hasCareplan: Boolean?
)
