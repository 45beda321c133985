/*
 * Marks whether a blueprint field's value is text or a number.
 */
package com.rentador.android.vitals

enum class DataType {
    STRING,
    NUMBER
}
