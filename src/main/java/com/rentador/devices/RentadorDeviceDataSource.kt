/*
 * Holds one Room handle to the device database and forwards each read or write straight to its
 * DAO.
 */
package com.rentador.devices

import android.arch.persistence.room.Room
import android.content.Context
import com.rentador.devices.database.DeviceDatabase
import com.rentador.devices.vo.DeviceSpecification

/**
 * The devices paired on this phone, in the DeviceDatabase: open() before use, close() after.
 */
class RentadorDeviceDataSource(private val context: Context?) {
    /**
     * Null until open() and again after close(); every data method dereferences it with !!, so a
     * call outside that span throws.
     */
    private var database: DeviceDatabase? = null

    fun open() {
        // A null context throws here. Destructive fallback drops the table on a version change
        // that has no migration, and main-thread queries let callers run these calls
        // synchronously.
        database = Room.databaseBuilder(context!!.applicationContext, DeviceDatabase::class.java,
                "lanridor_devicespecification.db")
                .fallbackToDestructiveMigration()
                .allowMainThreadQueries()
                .build()
    }

    fun getAllDevices(): List<DeviceSpecification> = database!!.DeviceSpecificationDao().getAll()

    fun saveDevice(deviceSpecification: DeviceSpecification) = database!!.DeviceSpecificationDao().insert(deviceSpecification)

    fun deleteDevice(deviceSpecification: DeviceSpecification) = database!!.DeviceSpecificationDao().delete(deviceSpecification)

    fun deleteAllDevices() = database!!.DeviceSpecificationDao().deleteAll()

    fun close() {
        database?.close()
        database = null
    }
}
