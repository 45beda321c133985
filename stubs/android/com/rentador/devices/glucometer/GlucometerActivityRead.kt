/*
 * Stand-in for the glucometer's (SDM) Bluetooth reading screen.
 * That screen's whole work is talking to a device that can't be had here, so this one only
 * says the device isn't available and returns RESULT_CANCELED.
 */
package com.rentador.devices.glucometer

import com.rentador.devices.DeviceUnavailableActivity

class GlucometerActivityRead : DeviceUnavailableActivity()
