package com.rentador.android.vitals

/**
 * One reading field or context question of a vital blueprint. A context question's options map
 * each answer label to the image shown for it.
 */
data class Field(
        var label: String?,
        var type: String?,
        var dataType: DataType?,
        var graphRequired: Boolean?,
        var unit: String?,
        var minLimit: String?,
        var maxLimit: String?,
        var options: Map<String, String>? = null
)
