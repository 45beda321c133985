package com.rentador.android.vitals

import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

/**
 * A tenant's definition of one vital type: its reading fields and its context questions.
 */
@Entity(tableName = "vital_blueprints")
data class VitalBlueprint(
        @PrimaryKey var type: String,
        var name: String?,
        var fields: List<Field>?,
        var context: List<Field>?
)
