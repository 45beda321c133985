/*
 * Room access to the paired-device table: insert overwrites a row with the same id, delete removes
 * the row matching the device's id, and deleteAll empties the table.
 */
package com.rentador.devices.dao

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Delete
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query
import com.rentador.devices.vo.DeviceSpecification

@Dao
interface DeviceSpecificationDao {
    @Query("SELECT * FROM device_specifications")
    fun getAll(): List<DeviceSpecification>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(deviceSpecification: DeviceSpecification)

    @Delete
    fun delete(deviceSpecification: DeviceSpecification)

    @Query("DELETE FROM device_specifications")
    fun deleteAll()
}
