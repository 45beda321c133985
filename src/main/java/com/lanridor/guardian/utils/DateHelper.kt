/*
 * Turns epoch-millisecond timestamps into display strings in the device's default locale and time
 * zone, and checks whether a day has begun. Each helper builds a new formatter on every call, so
 * the helpers share no state. The DateFormat-style helpers return an empty string for null input.
 * The fixed-pattern helpers treat null as 0, the epoch.
 */
package com.lanridor.guardian.utils

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class DateHelper {

    companion object {
        /**
         * The !! turns a null argument into a NullPointerException, which the catch turns into an
         * empty string. LONG style gives a spelled-out date whose wording and order follow the
         * default locale.
         */
        fun getDateByLocale(timeInMillis: Long?): String = try {
            val sdf = DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault())
            sdf.format(Date(timeInMillis!!))
        } catch (ex: Exception) {
            ex.printStackTrace()
            ""
        }

        /**
         * SHORT time style picks 12- or 24-hour form from the default locale. Null yields an empty
         * string, as in getDateByLocale.
         */
        fun getTimeByLocale(timeInMillis: Long?): String = try {
            val sdf = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault())
            sdf.format(Date(timeInMillis!!))
        } catch (ex: Exception) {
            ex.printStackTrace()
            ""
        }

        fun getReadableStringFromLong(timeInMillis: Long?): String = try {
            val sdf = DateFormat.getDateTimeInstance(
                DateFormat.LONG,
                DateFormat.SHORT,
                Locale.getDefault()
            )
            sdf.format(Date(timeInMillis!!))
        } catch (ex: Exception) {
            ex.printStackTrace()
            ""
        }

        fun getDate(milliSeconds: Long?): String {
            val cal = Calendar.getInstance()
            // Null falls back to 0, so this prints the epoch date as seen in the local time zone
            // rather than failing.
            cal.timeInMillis = milliSeconds ?: 0L
            val formatter = SimpleDateFormat("dd MMM yyyy", Locale.getDefault())
            return formatter.format(cal.time)

        }

        fun getTime(milliSeconds: Long?): String {
            val cal = Calendar.getInstance()
            cal.timeInMillis = milliSeconds ?: 0L
            // hh is the 1–12 hour and a is the AM/PM marker, so 13:05 prints as 01:05 PM, with the
            // marker text taken from the default locale.
            val formatter = SimpleDateFormat("hh:mm a", Locale.getDefault())
            return formatter.format(cal.time)
        }

        fun getDay(milliSeconds: Long?): String {
            return try {
                val required_format = SimpleDateFormat("dd", Locale.getDefault())

                val calendar = Calendar.getInstance()
                calendar.timeInMillis = milliSeconds ?: 0L
                required_format.format(calendar.time)
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
        }

        fun getDateShort(milliSeconds: Long?): String {
            val cal = Calendar.getInstance()
            cal.timeInMillis = milliSeconds ?: 0L
            val formatter = SimpleDateFormat("dd MMM", Locale.getDefault())
            return formatter.format(cal.time)

        }

        fun getMonthShort(milliSeconds: Long?): String {
            return try {
                val required_format = SimpleDateFormat("MMM", Locale.getDefault())

                val calendar = Calendar.getInstance()

                calendar.timeInMillis = milliSeconds ?: 0L

                required_format.format(calendar.time)
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
        }

        fun getDateTime(milliSeconds: Long?): String {
            val cal = Calendar.getInstance()
            cal.timeInMillis = milliSeconds ?: 0L
            val formatter = SimpleDateFormat("MMM dd, hh:mm a", Locale.getDefault())
            return formatter.format(cal.time)
        }

        fun getCurrentTimeLong(): Long {
            return Calendar.getInstance().timeInMillis
        }

        /**
         * Returns true once now is later than local midnight at the start of endTime's day, so it
         * turns true during that same day, not after the day ends. For example, endTime at 15:00
         * on the 10th gives true from just after 00:00 on the 10th.
         */
        fun isTimePassed(endTime: Long): Boolean {

            val sdf = SimpleDateFormat("dd/MM/yyyy")

            val calendar = Calendar.getInstance()
            calendar.timeInMillis = endTime
            // Round-trip through the day-only format to drop the time of day
            val currentDate = sdf.parse(sdf.format(calendar.time))

            return Date().after(currentDate)
        }
    }
}
