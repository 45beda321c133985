package android.rentador.com.database.users

import android.arch.persistence.room.Embedded
import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

/**
 * The signed-in user's details, stored in `users` and embedded in a session row.
 */
@Entity(tableName = "users")
data class User(
        var tenantId: String?,
        var groupId: String?,
        @PrimaryKey var id: String,
        var caretakerId: String?,
        var firstName: String?,
        var lastName: String?,
        var dateOfBirth: Long?,
        var email: String?,
        var mobile: String?,
        var gender: String?,
        var profilePhotoURL: String?,
        var age: String?,
        @Embedded(prefix = "weight")
        var weight: Measurement?,
        @Embedded(prefix = "height")
        var height: Measurement?,
        @Embedded(prefix = "waistsize")
        var waistSize: Measurement?,
        @Embedded(prefix = "hipsize")
        var hipSize: Measurement?,
        var allergies: String? = null,
        var bloodGroup: String? = null
)
