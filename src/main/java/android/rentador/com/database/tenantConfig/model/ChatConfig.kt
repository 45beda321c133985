/*
 * Chat flags parsed by Gson; each stays null when its key is absent.
 */
package android.rentador.com.database.tenantConfig.model

import com.google.gson.annotations.SerializedName

data class ChatConfig(
        @SerializedName("can_add_group")
        val canAddGroup: Boolean?,
        @SerializedName("has_chat")
        val hasChat: Boolean?
)
