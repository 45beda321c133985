/*
 * Stand-in for the A&D Bluetooth scale, thermometer and blood pressure meter screen.
 * That screen's whole work is talking to a device that can't be had here, so this one only
 * says the device isn't available and returns RESULT_CANCELED.
 */
package com.and.bpmeter

import com.rentador.devices.DeviceUnavailableActivity

class ANDDevicesActivity : DeviceUnavailableActivity()
