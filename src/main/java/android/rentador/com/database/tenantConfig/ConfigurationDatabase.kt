package android.rentador.com.database.tenantConfig

import android.arch.persistence.room.Database
import android.arch.persistence.room.Room
import android.arch.persistence.room.RoomDatabase
import android.content.Context
import com.lanridor.guardian.SingletonHolder
import android.rentador.com.database.tenantConfig.model.Configuration

/**
 * Schema changes must raise this version. A file saved under an older version has no migration:
 * it is emptied and rebuilt, and the configuration is fetched again.
 */
@Database(entities = [Configuration::class], version = 3, exportSchema = false)
abstract class ConfigurationDatabase : RoomDatabase() {
    abstract fun configurationDao(): ConfigurationDao

    // Lazily builds a single shared database instance
    companion object : SingletonHolder<ConfigurationDatabase, Context>({ context ->
        Room.databaseBuilder(context.applicationContext, ConfigurationDatabase::class.java, "Configuration.db")
                .fallbackToDestructiveMigration()
                .build()
    })
}
