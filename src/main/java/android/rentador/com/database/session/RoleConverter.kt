package android.rentador.com.database.session

import android.arch.persistence.room.TypeConverter

/**
 * Stores a Role as its ordinal in the INTEGER column `accountType`.
 */
class RoleConverter {
    @TypeConverter
    fun fromRole(role: Role): Int = role.ordinal

    @TypeConverter
    fun toRole(value: Int): Role = Role.values()[value]
}
