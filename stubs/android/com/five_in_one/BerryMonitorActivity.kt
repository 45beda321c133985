/*
 * Stand-in for the five-in-one monitor's Bluetooth screen.
 * That screen's whole work is talking to a device that can't be had here, so this one only
 * says the device isn't available and returns RESULT_CANCELED.
 */
package com.five_in_one

import com.rentador.devices.DeviceUnavailableActivity

class BerryMonitorActivity : DeviceUnavailableActivity()
