/*
 * Checks the per-device alarm store: alarms are keyed by device address and alarm id, saved singly
 * or in lists, read back per address, and deleted by id or by address. The store is a singleton,
 * so it is dropped before the test and rebuilt on this test's application.
 */
package com.evmero.protocol.util

import com.evmero.protocol.dropSingletons
import com.evmero.protocol.model.settings.Alarm2Setting
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MultiAlarmSpTest {
    init {
        dropSingletons()
    }

    /**
     * Every alarm shares minute, repeat pattern, date and on state, so only address, id and hour
     * tell them apart.
     */
    private fun alarm(mac: String, id: Int, hour: Int) = Alarm2Setting().apply {
        bluetoothAddress = mac; alarmId = id; alarmHour = hour; alarmMinute = 15; repeatStatus = "1111100"; unRepeatDate = "0000-00-00"; isOpen = true
    }

    @Test
    fun savesReadsAndDeletesADevicesAlarms() {
        val alarms = MultiAlarmSp.getInstance(RuntimeEnvironment.getApplication())
        val a = "AA:BB:CC:DD:EE:01"
        val b = "AA:BB:CC:DD:EE:02"
        alarms.saveMultiAlarmOne(alarm(a, 1, 6))
        // Alarm 1 of device a is saved again with a new hour: it replaces the stored one.
        alarms.saveMultiAlarmList(listOf(alarm(a, 2, 7), alarm(b, 1, 8), alarm(a, 1, 9)))

        val read = alarms.getMultiAlarmSetting(a)
        // The flag joins address and id, and the list reads alarm 1 before alarm 2 although alarm
        // 2 came first in the saved list.
        assertEquals(listOf("$a-1" to 9, "$a-2" to 7), read.map { it.maFlag to it.alarmHour })
        assertEquals(listOf("1111100", "0000-00-00", "true"), read[0].run { listOf(repeatStatus, unRepeatDate, isOpen.toString()) })
        // An alarm without an address, or none at all, is not saved and leaves every stored alarm.
        alarms.saveMultiAlarmOne(alarm("", 3, 10))
        alarms.saveMultiAlarmOne(null)
        assertEquals(2, alarms.getMultiAlarmSetting(a).size)
        alarms.deleteAlarmId(a, 1)
        // Deleting id 1 of device a keeps its alarm 2.
        assertEquals(listOf(2), alarms.getMultiAlarmSetting(a).map { it.alarmId })
        alarms.deleteAllAlarmMac(a)
        assertEquals(0, alarms.getMultiAlarmSetting(a).size)
        // Deleting all of a's alarms leaves b's alarm, hour 8, in place.
        assertEquals(listOf(8), alarms.getMultiAlarmSetting(b).map { it.alarmHour })
    }
}
