/*
 * Defines a Room database of VitalBlueprint rows, using Converter for column types, and a
 * companion that builds one shared instance backed by the file "vitals.db" on first use; callers
 * reach the DAO through getInstance(context).
 */
package com.rentador.android.vitals

import android.arch.persistence.room.Database
import android.arch.persistence.room.Room
import android.arch.persistence.room.RoomDatabase
import android.arch.persistence.room.TypeConverters
import android.content.Context

import com.rentador.android.vitals.converters.Converter
import com.rentador.android.vitals.dao.VitalBlueprintDao

/**
 * A schema version bump with no matching migration drops and recreates the tables, losing stored
 * rows.
 */
@Database(entities = [(VitalBlueprint::class)], version = 11)
@TypeConverters(Converter::class)
abstract class VitalsDatabase : RoomDatabase() {
    abstract fun VitalBlueprintDao(): VitalBlueprintDao

    companion object {
        var vitalsDatabase: VitalsDatabase? = null

        private var INSTANCE: VitalsDatabase? = null

        fun getInstance(context: Context): VitalsDatabase {
            if (INSTANCE == null) {
                // The application context keeps the cached database from holding onto an Activity;
                // DAO calls may run on the main thread.
                INSTANCE = Room.databaseBuilder(context.applicationContext, VitalsDatabase::class.java, "vitals.db")
                        .fallbackToDestructiveMigration()
                        .allowMainThreadQueries()
                        .build()
            }
            return INSTANCE as VitalsDatabase
        }
    }
}
