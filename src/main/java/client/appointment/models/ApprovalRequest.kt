package client.appointment.models

/** The guardian's answer to an appointment: status APPROVED or REJECTED. */
data class ApprovalRequest(val appointmentId: String, val guardianId: String, val status: String)
