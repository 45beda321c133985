/*
 * Room access to the `configurations` table. insert replaces a row with the same primary key,
 * delete removes the row matching the given object's key, and get returns null when no row has
 * that tenantId.
 */
package android.rentador.com.database.tenantConfig

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Delete
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query
import android.rentador.com.database.tenantConfig.model.Configuration

@Dao
interface ConfigurationDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(configuration: Configuration)

    @Delete
    fun delete(configuration: Configuration)

    @Query("DELETE FROM configurations")
    fun deleteAll()

    @Query("SELECT * FROM configurations")
    fun getAll(): List<Configuration>

    @Query("SELECT * FROM configurations WHERE tenantId =:tenantId")
    fun get(tenantId: String): Configuration?
}
