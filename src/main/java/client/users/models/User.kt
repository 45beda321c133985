/*
 * A user profile, as UsersApi fetches it and sends it back on update. Every field is mutable and
 * defaults to null, so an empty instance can be built and filled field by field.
 */
package client.users.models

data class User(
        var id: String? = null,
        var tenantId: String? = null,
        var groupId: String? = null,
        var firstName: String? = null,
        var lastName: String? = null,
        var email: String? = null,
        var mobile: String? = null,
        var gender: String? = null,
        var profilePhotoURL: String? = null,
        var dateOfBirth: Long? = null,
        var type: String? = null,
        var weight: Measurement? = null,
        var height: Measurement? = null,
        var waistSize: Measurement? = null,
        var hipSize: Measurement? = null
)
