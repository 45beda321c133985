package com.rentador.medicines.helpers

object DateHelper {
    /**
     * The part of the day of an "HH:mm" time: morning from 04:00, noon from 12:00, evening from
     * 16:00 and night from 20:00.
     */
    fun getTimeOfDay(time: String): TimeOfDayEnum = when (time.substringBefore(":").trim().toInt()) {
        in 4..11 -> TimeOfDayEnum.MORNING
        in 12..15 -> TimeOfDayEnum.NOON
        in 16..19 -> TimeOfDayEnum.EVENING
        else -> TimeOfDayEnum.NIGHT
    }
}
