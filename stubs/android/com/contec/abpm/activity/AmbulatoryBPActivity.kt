/*
 * Stand-in for the ambulatory blood pressure monitor's Bluetooth screen.
 * That screen's whole work is talking to a device that can't be had here, so this one only
 * says the device isn't available and returns RESULT_CANCELED.
 */
package com.contec.abpm.activity

import com.rentador.devices.DeviceUnavailableActivity

class AmbulatoryBPActivity : DeviceUnavailableActivity()
