package com.rentador.devices.body_analyzer

import com.rentador.devices.DeviceInputActivity
import com.rentador.devices.R

/** The weight read on the body analyzer (WBT1-357-B), typed in and saved as a WEIGHT vital. */
class BodyAnalyzerDeviceInputActivity : DeviceInputActivity() {
    override val layoutId = R.layout.device_activity_body_analyzer_input
    override val vitalType = "WEIGHT"
    override val readings = listOf(Reading(R.id.edt_weight, "Weight", "kg", 1, 300))
}
