/*
 * Names the two kinds of user: a patient or a guardian.
 */
package com.rentador.devices

enum class UserType {
    PATIENT,
    GUARDIAN
}
