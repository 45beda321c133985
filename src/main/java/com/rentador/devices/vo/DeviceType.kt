package com.rentador.devices.vo

/** The A&D devices whose Bluetooth address is kept in the "ANDDevice" preferences, by name. */
enum class DeviceType {
    AND_WEIGHT,
    AND_THERMOMETER,
    AND_BP_METER
}
