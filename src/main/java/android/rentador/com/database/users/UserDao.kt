/*
 * Room data access for the users table; its only operation deletes every row.
 */
package android.rentador.com.database.users

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Query

@Dao
interface UserDao {
    @Query("DELETE FROM users")
    fun deleteAll()
}
