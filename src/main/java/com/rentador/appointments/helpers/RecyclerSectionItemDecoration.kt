package com.rentador.appointments.helpers

/**
 * Sections of a list of dated rows: a row that opens a day carries that day's header.
 */
class RecyclerSectionItemDecoration {
    /** Day of the month, short month and short weekday; all empty for a row inside a section. */
    data class Header(val date: String, val month: String, val day: String)
}
