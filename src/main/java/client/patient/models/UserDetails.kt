package client.patient.models

/**
 * A patient's details as the summary reply carries them; the chat sheet only holds the type.
 */
class UserDetails
