package com.rentador.medicines.helpers

/** The part of the day a dose is taken in. */
enum class TimeOfDayEnum { MORNING, NOON, EVENING, NIGHT }
