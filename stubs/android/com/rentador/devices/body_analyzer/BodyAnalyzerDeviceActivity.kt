/*
 * Stand-in for the body analyzer's (WBT1-357-B) Bluetooth pairing and reading screen.
 * That screen's whole work is talking to a device that can't be had here, so this one only
 * says the device isn't available and returns RESULT_CANCELED.
 */
package com.rentador.devices.body_analyzer

import com.rentador.devices.DeviceUnavailableActivity

class BodyAnalyzerDeviceActivity : DeviceUnavailableActivity()
