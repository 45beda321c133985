/*
 * Pairs an optional Float value with its unit; User embeds four of these as prefixed columns.
 */
package android.rentador.com.database.users

data class Measurement(
        var value: Float? = null,
        var unit: String? = null
)
