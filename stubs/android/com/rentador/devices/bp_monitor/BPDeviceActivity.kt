/*
 * Stand-in for the blood pressure monitor's (WHT1-808-B) Bluetooth pairing and reading screen.
 * That screen's whole work is talking to a device that can't be had here, so this one only
 * says the device isn't available and returns RESULT_CANCELED.
 */
package com.rentador.devices.bp_monitor

import com.rentador.devices.DeviceUnavailableActivity

class BPDeviceActivity : DeviceUnavailableActivity()
