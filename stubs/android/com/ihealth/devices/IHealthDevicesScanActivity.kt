/*
 * Stand-in for the iHealth BP5/PO3 Bluetooth scan screen.
 * That screen's whole work is talking to a device that can't be had here, so this one only
 * says the device isn't available and returns RESULT_CANCELED.
 */
package com.ihealth.devices

import com.rentador.devices.DeviceUnavailableActivity

class IHealthDevicesScanActivity : DeviceUnavailableActivity()
