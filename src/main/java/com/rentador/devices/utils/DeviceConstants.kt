package com.rentador.devices.utils

/**
 * The extras the devices screens take: the patient, the session token and tenant the calls are
 * made with, the role of the user and whether the reading completes a to-do.
 */
object DeviceConstants {
    const val IS_TODO_ITEM = "IS_TODO_ITEM"
    const val USERID = "USERID"
    const val SESSIONID = "SESSIONID"
    const val ROLE = "ROLE"
    const val TENANTID = "TENANTID"

    enum class Role(val role: String) {
        PATIENT("PATIENT")
    }
}
