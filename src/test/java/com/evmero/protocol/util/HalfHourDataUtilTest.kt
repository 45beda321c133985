/*
 * Checks how the half-hour utility groups a day's raw records: rates are averaged per half-hour
 * slot, steps, sport, distance and calories are summed per slot, blood pressure readings pass
 * through one by one, and all steps are totalled. The record helper derives distance and calories
 * from steps and sport, so every expected sum follows from the inputs.
 */
package com.evmero.protocol.util

import com.evmero.protocol.model.datas.OriginData
import com.evmero.protocol.model.datas.TimeData
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class HalfHourDataUtilTest {
    private val util = HalfHourDataUtil()

    /**
     * Calendar months start at 0, so set(2018, 9, 5) is 5 October; the +1 below stores month 10,
     * read back as 2018-10-05.
     */
    private fun record(clock: String, rate: Int = 0, step: Int = 0, sport: Int = 0, high: Int = 0, low: Int = 0,
                       day: Calendar = Calendar.getInstance().apply { set(2018, 9, 5) }) = OriginData().apply {
        setmTime(TimeData().apply {
            year = day.get(Calendar.YEAR); month = day.get(Calendar.MONTH) + 1; this.day = day.get(Calendar.DAY_OF_MONTH)
            hour = clock.substringBefore(":").toInt(); minute = clock.substringAfter(":").toInt()
        })
        // Distance is 0.7 per step and calories 0.5 per sport unit, so the 09:00 slot's 150 steps
        // give 105.0 and its 10 sport give 5.0.
        rateValue = rate; stepValue = step; sportValue = sport; highValue = high; lowValue = low; disValue = step * 0.7; calValue = sport * 0.5
    }

    @Test
    fun aggregatesADayByHalfHour() {
        // Records without a time are skipped, wherever they stand.
        val timeless = OriginData().apply { rateValue = 90; stepValue = 10; sportValue = 5; highValue = 120; lowValue = 80 }
        val records = listOf(record("09:05", 70, 100, 10, 120, 80), timeless, record("09:20", 81, 50, 0),
                record("11:00", 0, 40, 0), record("13:45", 65, 30, 3, 135, 88), timeless)

        // The 09:00 slot holds 09:05 and 09:20, and (70 + 81) / 2 = 75.5 is stored as 75; the
        // 11:00 record has rate 0 and yields no slot.
        assertEquals(listOf("2018-10-05 09:00" to 75, "2018-10-05 13:30" to 65),
                util.getHalfHourRate(records, 1).map { it.time.dateAndClockForDb to it.rateValue })
        // A slot whose sport value sums to 0 is left out, although it has steps.
        assertEquals(listOf(listOf("09:00", 150, 10, 105.0, 5.0), listOf("13:30", 30, 3, 21.0, 1.5)),
                util.getHalfHourSport(records, 1).map { listOf(it.time.colck, it.stepValue, it.sportValue, it.disValue, it.calValue) })
        assertEquals(listOf("09:05 120/80", "13:45 135/88"), util.getHalfHourBp(records).map { "${it.time.colck} ${it.highValue}/${it.lowValue}" })
        // 100 + 50 + 40 + 30 = 220: the 10 steps of each timeless record are not counted.
        assertEquals(220, util.getAllStep(records))
    }

    @Test
    fun keepsOnlyPlausibleReadingsAndRealTimes() {
        // 24:10 is no time of day: the record is skipped rather than put in a slot.
        val rates = listOf(record("24:10", 90, 500), record("08:00", 29), record("08:05", 30), record("08:10", 200), record("08:15", 201), record("10:00", 20))
        // Only rates from 30 to 200 are kept: 29 and 201 drop out, 08:05 and 08:10 average (30 +
        // 200) / 2 = 115, and the 10:00 reading of 20 leaves no slot.
        assertEquals(listOf("08:00" to 115), util.getHalfHourRate(rates, 1).map { it.time.colck to it.rateValue })
        assertEquals(0, util.getAllStep(rates))

        val pressures = listOf(59 to 80, 60 to 20, 300 to 200, 301 to 80, 120 to 19, 120 to 201)
        // High values from 60 to 300 and low values from 20 to 200 are kept, bounds included; each
        // other pair has one value outside its range.
        assertEquals(listOf(60 to 20, 300 to 200),
                util.getHalfHourBp(pressures.map { record("07:00", high = it.first, low = it.second) }).map { it.highValue to it.lowValue })
    }

    @Test
    fun todayStopsAtTheCurrentSlot() {
        val today = Calendar.getInstance()
        val records = listOf(record("00:10", 70, sport = 5, day = today), record("23:50", 80, sport = 5, day = today))
        // With 0, today's slots end at the current one, so 23:30 appears only once the clock has
        // reached 23:30; with 1 both slots always come back.
        val slots = if (today.get(Calendar.HOUR_OF_DAY) * 60 + today.get(Calendar.MINUTE) >= 23 * 60 + 30) listOf("00:00", "23:30") else listOf("00:00")

        assertEquals(slots, util.getHalfHourRate(records, 0).map { it.time.colck })
        assertEquals(slots, util.getHalfHourSport(records, 0).map { it.time.colck })
        assertEquals(listOf("00:00", "23:30"), util.getHalfHourRate(records, 1).map { it.time.colck })
    }
}
