/*
 * Stand-in for the camera screen that reads a vital off a device's display.
 * That screen's whole work is talking to a device that can't be had here, so this one only
 * says the device isn't available and returns RESULT_CANCELED.
 */
package com.vitalRecognition

import com.rentador.devices.DeviceUnavailableActivity

class CameraActivity : DeviceUnavailableActivity()
