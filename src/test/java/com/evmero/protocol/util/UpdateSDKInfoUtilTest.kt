/*
 * Checks the SDK-usage report: the utility posts device and app details to the backend and passes
 * the response code and the sent info string to a callback, skipping the post when the info
 * matches the last one sent. A local Backend runs once for the class, and its stored records show
 * what arrived.
 */
package com.evmero.protocol.util

import backend.Backend
import backend.str
import com.evmero.protocol.listener.base.IUpdateSdkResponse
import com.evmero.protocol.model.datas.PwdData
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class UpdateSDKInfoUtilTest {
    companion object {
        lateinit var backend: Backend

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            backend = Backend().start()
            System.setProperty("ehealth.baseUrl", backend.baseUrl)
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() = backend.stop()
    }

    private val pwd = PwdData().apply { deviceNumber = 42; deviceTestVersion = "0.1.7" }

    /** The code and info the callback got, or null when it wasn't called within a second. */
    private fun report(lastInfo: String, mac: String): Pair<Int, String>? {
        // Capacity one is enough, since each call reports at most once.
        val answers = ArrayBlockingQueue<Pair<Int, String>>(1)
        UpdateSDKInfoUtil().updateUseSDKinfo(pwd, lastInfo, mac, mapOf("AppName" to "Guardian"),
                IUpdateSdkResponse { code, info -> answers.add(code to info) })
        // Waits up to a second, whatever thread the callback runs on.
        return answers.poll(1, TimeUnit.SECONDS)
    }

    private fun reports() = backend.list("sdkUserInfo").map { it.asJsonObject }

    @Test
    fun reportsTheSdkUsageToTheBackend() {
        val (code, info) = report("", "AA:BB:CC:DD:EE:01")!!

        assertEquals(200, code)
        val stored = reports().last()
        // The stored record carries the protocol version, the device number as text, the test
        // version, the address and the extra field passed in.
        assertEquals(listOf("1.1.3", "42", "0.1.7", "AA:BB:CC:DD:EE:01", "Guardian"),
                listOf("VPProtocolVersion", "DeviceNumber", "DeviceTestVersion", "Mac", "AppName").map { stored.str(it) })
        // The info string is key=value pairs joined by &; as a set it must equal the stored
        // record's fields, so the post sends exactly what the info lists.
        assertEquals(info.split("&").filter { it.isNotEmpty() }.toSet(), stored.entrySet().map { "${it.key}=${it.value.asString}" }.toSet())
    }

    @Test
    fun sendsOnlyWhenTheInfoChanged() {
        val (_, info) = report("", "AA:BB:CC:DD:EE:02")!!
        val count = reports().size

        // Same info and same address as the last report: no callback within the second and no new
        // record.
        assertNull(report(info, "AA:BB:CC:DD:EE:02"))
        assertEquals(count, reports().size)
        // Only the address changed, and that is enough to send again.
        assertEquals(200, report(info, "AA:BB:CC:DD:EE:03")!!.first)
        assertEquals(count + 1, reports().size)
    }
}
