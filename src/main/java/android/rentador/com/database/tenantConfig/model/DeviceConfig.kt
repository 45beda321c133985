/*
 * One nullable flag parsed by Gson from the has_devices key.
 */
package android.rentador.com.database.tenantConfig.model

import com.google.gson.annotations.SerializedName

data class DeviceConfig(
        @SerializedName("has_devices")
        val hasDevices: Boolean?
)
