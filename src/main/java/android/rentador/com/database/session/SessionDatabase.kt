package android.rentador.com.database.session

import android.arch.persistence.room.Database
import android.arch.persistence.room.Room
import android.arch.persistence.room.RoomDatabase
import android.content.Context
import com.lanridor.guardian.SingletonHolder

/**
 * Schema changes must raise this version. A file saved under an older version has no migration:
 * it is emptied and rebuilt, so the user signs in again.
 */
@Database(entities = [Session::class], version = 2, exportSchema = false)
abstract class SessionDatabase : RoomDatabase() {
    /**
     * Room generates this DAO; every session read and write goes through it.
     */
    abstract fun sessionDao(): SessionDao

    // Lazily builds a single shared database instance
    companion object : SingletonHolder<SessionDatabase, Context>({ context ->
        Room.databaseBuilder(context.applicationContext, SessionDatabase::class.java, "Session.db")
                .allowMainThreadQueries()
                .fallbackToDestructiveMigration()
                .build()
    })
}
