/*
 * Checks that the function check lets a supported feature through silently and rejects an
 * unsupported one with a toast, reading the flags saved through the save helper.
 */
package com.evmero.protocol.util

import com.evmero.protocol.dropSingletons
import com.evmero.protocol.model.datas.FunctionDeviceSupportData
import com.evmero.protocol.model.enums.EFunctionStatus
import com.evmero.protocol.shareprence.VpSpGetUtil
import com.evmero.protocol.shareprence.VpSpSaveUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FunctionCheckUtilTest {
    /**
     * Dropped so that both helpers are bound to this test's application.
     */
    init {
        dropSingletons()
    }

    @Test
    fun passesASupportedFeatureAndToastsAnUnsupportedOne() {
        val app = RuntimeEnvironment.getApplication()
        VpSpSaveUtil.getVpSpVariInstance(app).saveDeviceFuctionA7(FunctionDeviceSupportData().apply {
            bp = EFunctionStatus.SUPPORT_CLOSE; drink = EFunctionStatus.UNSUPPORT
        })
        val check = FunctionCheckUtil(VpSpGetUtil.getVpSpVariInstance(app), app)

        // SUPPORT_CLOSE still counts as supported: the check returns true and shows no toast.
        assertTrue(check.checkBp())
        assertNull(ShadowToast.getTextOfLatestToast())
        // UNSUPPORT makes the check return false and show the toast text asserted below.
        assertFalse(check.checkDrink())
        assertEquals("This feature is not supported", ShadowToast.getTextOfLatestToast())
    }
}
