package com.rentador.forms

/** The extras the form screens read. */
object FormConstants {
    const val AUTHTOKEN = "AUTHTOKEN"
    const val PATIENTID = "PATIENTID"
    const val FORMID = "FORMID"
    const val CARETAKERID = "CARETAKERID"
    const val IS_EDITABLE_KEY = "IS_EDITABLE"
    const val ISCARETAKER = "ISCARETAKER"
}
