package client.appointment.models

/**
 * An appointment of a patient (the attendee) with a caretaker (the attender). Status: PENDING
 * while it waits for the guardian, then APPROVED or REJECTED.
 */
data class Appointment(
        val id: String,
        val patientId: String?,
        val attendeeName: String?,
        val attenderName: String?,
        val status: String?,
        val schedule: Schedule?,
        val offerings: List<String>?,
        val chatSessionId: String?
)

data class Schedule(val startDate: Long, val endDate: Long?)
