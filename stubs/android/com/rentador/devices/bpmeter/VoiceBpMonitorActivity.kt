/*
 * Stand-in for the voice blood pressure monitor's (WHT1-B06T) Bluetooth screen.
 * That screen's whole work is talking to a device that can't be had here, so this one only
 * says the device isn't available and returns RESULT_CANCELED.
 */
package com.rentador.devices.bpmeter

import com.rentador.devices.DeviceUnavailableActivity

class VoiceBpMonitorActivity : DeviceUnavailableActivity()
