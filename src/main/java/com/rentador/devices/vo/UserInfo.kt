package com.rentador.devices.vo

import com.rentador.devices.UserType

/**
 * The patient a reading is taken for, and the to-do or context it completes.
 */
class UserInfo {
    var patientId: String? = null
    var contextId: String? = null
    var contextType: String? = null
    var userType: UserType? = null
}
