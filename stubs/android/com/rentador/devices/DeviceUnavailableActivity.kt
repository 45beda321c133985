/*
 * Stand-in base for the screens whose whole work is talking to a Bluetooth device or a camera,
 * which can't be had here: a plain screen saying the device isn't available, whose result is
 * RESULT_CANCELED.
 */
package com.rentador.devices

import android.app.Activity
import android.os.Bundle
import android.support.v7.app.AppCompatActivity

open class DeviceUnavailableActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.device_activity_unavailable)
        setResult(Activity.RESULT_CANCELED)
    }
}
