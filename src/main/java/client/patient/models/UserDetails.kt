package client.patient.models

/**
 * A patient's details as the summary reply carries them.
 */
data class UserDetails(
        val firstName: String?,
        val lastName: String?,
        val gender: String?,
        val profilePhotoURL: String?,
        val height: Measurement?,
        val weight: Measurement?,
        val waistSize: Measurement?,
        val hipSize: Measurement?,
        val allergies: List<AllergiesItem?>?
)
