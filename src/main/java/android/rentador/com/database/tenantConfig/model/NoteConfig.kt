/*
 * Holds the nullable has_note flag that Gson maps from JSON; a missing key leaves it null.
 */
package android.rentador.com.database.tenantConfig.model

import com.google.gson.annotations.SerializedName

data class NoteConfig(
        @SerializedName("has_note")
        val hasNote: Boolean?
)
