/*
 * Stand-in for the iHealth BG5 glucometer's Bluetooth screen.
 * That screen's whole work is talking to a device that can't be had here, so this one only
 * says the device isn't available and returns RESULT_CANCELED.
 */
package com.ihealth.devices.bg5

import com.rentador.devices.DeviceUnavailableActivity

class IHealthGlucoMeterActivity : DeviceUnavailableActivity()
