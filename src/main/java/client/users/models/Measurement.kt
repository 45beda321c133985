/*
 * A value and its unit, as User holds weight, height, waist and hip sizes.
 */
package client.users.models

data class Measurement(
        var value: Float? = null,
        var unit: String? = null
)
