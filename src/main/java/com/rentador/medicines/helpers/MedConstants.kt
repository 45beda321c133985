/*
 * The default request code SearchMedicinesActivity uses when its caller passes none.
 */
package com.rentador.medicines.helpers

object MedConstants {
    const val REQUESTCODE_ADD_PRESCRIPTION_MEDICINE = 1101
}
