package com.lanridor.guardian.revamp.patient.vitalHistory

import com.lanridor.guardian.revamp.patient.timeline.VitalContext

/**
 * One graphable value of one reading.
 */
data class VitalParameter(
        val parameterName: String,
        val vitalId: String,
        val takenByName: String,
        val takenOn: Long,
        val parameterUnit: String,
        val context: List<VitalContext>?,
        val parameterValue: String
)
