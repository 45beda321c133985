/*
 * Feed flags parsed by Gson from can_search_config and has_feed; absent keys stay null.
 */
package android.rentador.com.database.tenantConfig.model

import com.google.gson.annotations.SerializedName

data class FeedConfig(
        @SerializedName("can_search_config")
        val canSearchConfig: Boolean?,
        @SerializedName("has_feed")
        val hasFeed: Boolean?
)
