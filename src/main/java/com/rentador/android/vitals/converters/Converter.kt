/*
 * Turns Field lists into Gson JSON text and back for Room, keeping null as null.
 */
package com.rentador.android.vitals.converters

import android.arch.persistence.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.rentador.android.vitals.Field

/**
 * Stores a blueprint's field lists as JSON text.
 */
class Converter {
    @TypeConverter
    fun fromFields(fields: List<Field>?): String? = fields?.let { Gson().toJson(it) }

    /**
     * The TypeToken keeps the element type, so items come back as Field objects.
     */
    @TypeConverter
    fun toFields(value: String?): List<Field>? =
            value?.let { Gson().fromJson<List<Field>>(it, object : TypeToken<List<Field>>() {}.type) }
}
