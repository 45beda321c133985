package com.rentador.devices.bp_monitor

import com.rentador.devices.DeviceInputActivity
import com.rentador.devices.R

/**
 * The blood pressure and pulse read on the monitor (WHT1-808-B), typed in and saved as a
 * BLOOD_PRESSURE vital.
 */
class BPDeviceInputActvity : DeviceInputActivity() {
    override val layoutId = R.layout.device_activity_bp_input
    override val vitalType = "BLOOD_PRESSURE"
    override val readings = listOf(
            Reading(R.id.edt_systolic, "Systolic", "mmHg", 60, 300),
            Reading(R.id.edt_diastolic, "Diastolic", "mmHg", 20, 200),
            Reading(R.id.edt_pulse, "Pulse", "bpm", 30, 250))
}
