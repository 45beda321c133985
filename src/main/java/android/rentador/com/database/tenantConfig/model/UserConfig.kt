/*
 * Holds two nullable user flags, so a JSON key that is absent reads as null.
 */
package android.rentador.com.database.tenantConfig.model

import com.google.gson.annotations.SerializedName

data class UserConfig(
        @SerializedName("can_add_user")
        val canAddUser: Boolean?,

        @SerializedName("has_register")
        val hasRegister: Boolean?
)
