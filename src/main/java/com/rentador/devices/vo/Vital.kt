package com.rentador.devices.vo

/**
 * A vital reading as the backend takes it: parameters is a JSON text of the values by label. The
 * backend gives the id and who took it.
 */
class Vital(val userId: String?, val vitalType: String, val takenOn: Long, val parameters: String) {
    var id: String? = null
}
