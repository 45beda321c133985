package client.patient.models

/** A caretaker of a patient. */
data class Contact(val firstName: String, val lastName: String, val mobile: String)

/** A contact of a patient of one type (MEDICAL...), with its numbers. */
data class ContactByType(val name: String, val mobileNumbers: List<String>)

/** A user's contacts. */
data class Contacts(val contacts: List<Contact>?)
