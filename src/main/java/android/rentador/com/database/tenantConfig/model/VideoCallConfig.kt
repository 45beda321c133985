/*
 * Holds the nullable has_video_call flag that Gson maps from JSON; a missing key leaves it null.
 */
package android.rentador.com.database.tenantConfig.model

import com.google.gson.annotations.SerializedName

data class VideoCallConfig(
        @SerializedName("has_video_call")
        val hasVideoCall: Boolean?
)
