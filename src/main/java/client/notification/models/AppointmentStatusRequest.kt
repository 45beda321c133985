package client.notification.models

/**
 * The body of an appointment's status change.
 */
class AppointmentStatusRequest
