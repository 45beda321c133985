/*
 * Room database at schema version 1 whose single table holds DeviceSpecification rows;
 * DeviceSpecificationDao() returns the access object for that table.
 */
package com.rentador.devices.database

import android.arch.persistence.room.Database
import android.arch.persistence.room.RoomDatabase
import com.rentador.devices.dao.DeviceSpecificationDao
import com.rentador.devices.vo.DeviceSpecification

/** The devices paired on this phone ("lanridor_devicespecification.db"). */
@Database(entities = [DeviceSpecification::class], version = 1, exportSchema = false)
abstract class DeviceDatabase : RoomDatabase() {
    abstract fun DeviceSpecificationDao(): DeviceSpecificationDao
}
