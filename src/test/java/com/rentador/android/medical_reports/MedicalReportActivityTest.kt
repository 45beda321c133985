/*
 * Checks that the medical reports screen lists a patient's reports from a local backend, and that
 * choosing one opens its document through a view intent for an outside app.
 */
package com.rentador.android.medical_reports

import android.content.Intent
import android.support.v7.widget.RecyclerView
import backend.Backend
import com.lanridor.guardian.idleUntil
import com.lanridor.guardian.signInGuardian
import com.rentador.android.R
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MedicalReportActivityTest {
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

    @Test
    fun reportsOpenTheirDocumentOutsideTheApp() {
        // The screen takes the user id, a fresh session id as auth token, and the backend's
        // address, all as extras.
        val reports = Robolectric.buildActivity(MedicalReportActivity::class.java, Intent()
                .putExtra("userId", "5c0000000000000000000101")
                .putExtra("authToken", signInGuardian().id)
                .putExtra("baseUrl", backend.baseUrl)).setup().get()
        val list = reports.findViewById<RecyclerView>(R.id.recyclVw_reports)
        // Polls until both reports are shown, since rows only arrive after the request completes.
        idleUntil { list.childCount == 2 }
        // The second row's document link is expected in the started intent.
        list.getChildAt(1).performClick()
        val opened = shadowOf(reports).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://files.lanridor.example/reports/chest-x-ray.pdf", opened.dataString)
    }
}
