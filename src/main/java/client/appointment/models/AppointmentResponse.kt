package client.appointment.models

/** A reply with appointments: a page of a list, or the one asked for. */
data class AppointmentResponse(val appointment: List<Appointment>)
