package com.lanridor.guardian.revamp.patient.timeline

/**
 * Timeline entry for an assigned care plan: its name, the instructions heading, its length and
 * description.
 */
data class CareplanTimeLineUIModel(
        val name: String,
        val instructions: String,
        val days: String,
        val description: String?
) : TimeLineUIModel()
