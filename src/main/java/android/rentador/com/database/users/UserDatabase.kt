/*
 * A Room database whose only table is users, kept in the file User.db. Its companion builds it
 * through a SingletonHolder factory from the Context passed in.
 */
package android.rentador.com.database.users

import android.arch.persistence.room.Database
import android.arch.persistence.room.Room
import android.arch.persistence.room.RoomDatabase
import android.content.Context
import com.lanridor.guardian.SingletonHolder

@Database(entities = [User::class], version = 1, exportSchema = false)
abstract class UserDatabase : RoomDatabase() {
    abstract fun userDao(): UserDao

    /**
     * Using applicationContext keeps the database from holding on to an Activity.
     */
    companion object : SingletonHolder<UserDatabase, Context>({ context ->
        Room.databaseBuilder(context.applicationContext, UserDatabase::class.java, "User.db").build()
    })
}
