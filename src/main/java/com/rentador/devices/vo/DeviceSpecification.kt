package com.rentador.devices.vo

import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

/**
 * A device model the tenant offers (id, model, name from the backend); stored in the
 * DeviceDatabase with pairStatus true once it is paired with this phone.
 */
@Entity(tableName = "device_specifications")
data class DeviceSpecification(
        @PrimaryKey var id: String,
        var model: String?,
        var name: String?,
        var pairStatus: Boolean?
)
