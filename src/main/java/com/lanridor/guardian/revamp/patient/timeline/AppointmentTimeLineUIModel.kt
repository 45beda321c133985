package com.lanridor.guardian.revamp.patient.timeline

/**
 * Timeline entry for a scheduled appointment: who attends, its status with an icon, and the
 * services booked.
 */
data class AppointmentTimeLineUIModel(
        val attendeeName: String,
        val status: String,
        val statusIcon: Int?,
        val services: String?
) : TimeLineUIModel()
