/*
 * Stores a signed-in session as one Room row per id, and can embed the user's details in that row.
 */
package android.rentador.com.database.session

import android.arch.persistence.room.Embedded
import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey
import android.arch.persistence.room.TypeConverters
import android.rentador.com.database.users.User

/**
 * RoleConverter stores the role, embedded user columns get a session_ prefix, and loggedIn
 * defaults to the construction time in epoch milliseconds.
 */
@Entity(tableName = "sessions")
@TypeConverters(RoleConverter::class)
data class Session(
        var tenantId: String,
        @PrimaryKey var id: String,
        var userId: String,
        var accountType: Role = Role.CARETAKER,
        var loggedIn: Long = System.currentTimeMillis(),
        @Embedded(prefix = "session_")
        var userDetails: User? = null
)
