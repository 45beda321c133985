/*
 * Checks that the library's save helper writes app and device details to shared preferences and
 * that the get helper reads them back as support flags. Both helpers come from static accessors
 * bound to the test application, so the stored singletons are dropped first and each test builds
 * fresh ones.
 */
package com.evmero.protocol.shareprence

import com.evmero.protocol.dropSingletons
import com.evmero.protocol.model.datas.FunctionDeviceSupportData
import com.evmero.protocol.model.datas.PwdData
import com.evmero.protocol.model.enums.EFunctionStatus
import com.evmero.protocol.model.settings.CustomSettingData
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class VpSpSaveUtilTest {
    /**
     * Init blocks and property initializers run in declaration order, so the singletons are gone
     * before the accessors below build new ones on this test's application.
     */
    init {
        dropSingletons()
    }

    private val app = RuntimeEnvironment.getApplication()
    private val save = VpSpSaveUtil.getVpSpVariInstance(app)
    private val get = VpSpGetUtil.getVpSpVariInstance(app)

    @Test
    fun storesInfoAndFlagsThatReadBack() {
        save.saveAppInfo("com.lanridor.guardian", "Guardian", "1.0")
        save.saveDeviceBaseInfo("AA:BB:CC:DD:EE:01", "Band", false)
        save.saveDeviceFuctionA7(FunctionDeviceSupportData().apply {
            bp = EFunctionStatus.SUPPORT; drink = EFunctionStatus.UNSUPPORT; alarm2 = EFunctionStatus.SUPPORT_OPEN
        })
        // The device number 42 is read back as the string "42" under its info key.
        save.saveDeviceFuctionA1(PwdData().apply { deviceNumber = 42; findPhoneFunction = EFunctionStatus.SUPPORT_CLOSE })
        save.saveDeviceFuctionB8(CustomSettingData().apply { skin = EFunctionStatus.SUPPORT })

        assertEquals(listOf("Guardian", "AA:BB:CC:DD:EE:01", "42"),
                listOf("info_app_name", "info_device_mac", "info_device_number").map { SpUtil.getString(app, it, null) })
        // Multi-alarm follows alarm2 and find-device follows findPhoneFunction; SUPPORT_OPEN and
        // SUPPORT_CLOSE both count as supported, and camera, never set, reads false.
        assertEquals(listOf(true, false, true, true, true, false),
                listOf(get.isSupportBp, get.isSupportDrink, get.isSupportMultiAlarm, get.isSupportFindDevice, get.isSupportSkin, get.isSupportCamera))
    }

    @Test
    fun mapsEachStatusToTheSupportAndOnKeys() {
        // Each case first saves SUPPORT_OPEN so the on key starts true, then the status under
        // test; null clears both the support flag and the on key.
        val states = listOf(EFunctionStatus.SUPPORT, EFunctionStatus.SUPPORT_OPEN, EFunctionStatus.SUPPORT_CLOSE, EFunctionStatus.UNSUPPORT, null).map {
            save.saveDeviceFuctionA1(PwdData().apply { findPhoneFunction = EFunctionStatus.SUPPORT_OPEN })
            save.saveDeviceFuctionA1(PwdData().apply { findPhoneFunction = it })
            get.isSupportFindDevice to SpUtil.getBoolean(app, "is_open_find_device", false)
        }
        // SUPPORT and UNSUPPORT leave the stored on/off state as it was.
        assertEquals(listOf(true to true, true to true, true to false, false to true, false to false), states)
    }
}
