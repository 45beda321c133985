/*
 * Stand-in for the HbA1c analyzer's Bluetooth scan screen.
 * That screen's whole work is talking to a device that can't be had here, so this one only
 * says the device isn't available and returns RESULT_CANCELED.
 */
package com.biosense

import com.rentador.devices.DeviceUnavailableActivity

class HBA1CDeviceScanList : DeviceUnavailableActivity()
