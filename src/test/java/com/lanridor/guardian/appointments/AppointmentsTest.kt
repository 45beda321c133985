/*
 * Robolectric tests that drive the guardian's appointment screens against a local Backend, whose
 * records they read and edit. Each test either hosts an AppointmentFragment through tab(), which
 * waits for the first page, or builds an activity with the intent extras it reads. It then waits
 * with SignedIn.until for the asynchronous loads before asserting on views, view models and
 * backend records. The backend is started once per class and shared by every test, so a test that
 * adds a record removes it again in a finally block.
 */
package com.lanridor.guardian.appointments

import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import backend.Backend
import backend.str
import com.lanridor.guardian.R
import com.lanridor.guardian.SignedIn
import com.lanridor.guardian.appointments.appointmentDetail.AppointmentDetailActivity
import com.lanridor.guardian.revamp.patient.appointments.AllAppointmentsActivity
import com.rentador.android.chat.CTConstants
import com.rentador.android.chat.revamp.activity.ChatConversationActivity
import com.rentador.appointments.helpers.RecyclerSectionItemDecoration.Header
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppointmentsTest {
    companion object {
        /**
         * Shared by every test in the class and set in startBackend before any of them runs.
         */
        lateinit var backend: Backend

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            backend = Backend().start()
            // Publishes the backend's address in the ehealth.baseUrl system property, once, before
            // any test builds a screen.
            System.setProperty("ehealth.baseUrl", backend.baseUrl)
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() = backend.stop()
    }

    /**
     * The getters are recomputed on every access, so after a refresh or a new page they return the
     * current view, adapter items and view model rather than a snapshot.
     */
    private class Tab(val fragment: AppointmentFragment) {
        /**
         * view!! fails the test if the fragment has not created its view yet.
         */
        val view: View get() = fragment.view!!
        val list: RecyclerView get() = view.findViewById(com.rentador.android.views.R.id.list_recycler)
        val rows get() = (list.adapter as AppointmentRecyclerViewAdapter).items
        /**
         * Taken from the hosting activity's scope, not the fragment's own.
         */
        val viewModel get() = ViewModelProviders.of(fragment.activity!!).get(AppointmentViewModel::class.java)
    }

    private fun tab(): Tab {
        // Blocks until at least PAGE_SIZE rows are in the adapter, so callers can assume the whole
        // first page has loaded.
        val tab = Tab(AppointmentFragment.newInstance(SignedIn.guardian().userId))
        SignedIn.host(tab.fragment)
        SignedIn.until { tab.rows.size >= AppointmentViewModel.PAGE_SIZE }
        return tab
    }

    /**
     * Looks up a record in the backend's appointments collection, and !! fails the test when the
     * id is absent. Tests edit the returned record and expect the next load to show the edit.
     */
    private fun appointment(id: String) = backend.find("appointments", id)!!

    @Test
    fun showsTheGuardiansAppointmentsAndRefreshes() {
        val tab = tab()
        val first = tab.list.getChildAt(0)
        assertEquals("Nina Patel", first.findViewById<TextView>(R.id.appointment_attendee_name).text.toString())
        assertEquals("Blood pressure review", first.findViewById<TextView>(R.id.services_summary).text.toString())
        assertEquals("APPROVED", first.findViewById<TextView>(R.id.appointment_status_row).text.toString())
        assertEquals("09:30 AM", first.findViewById<TextView>(R.id.appointment_time).text.toString())

        // Edits the stored record so the next fetch returns the new status, which the refresh
        // below is expected to show at row index 1.
        appointment("5f0000000000000000000002").addProperty("status", "REJECTED")
        val refresh = tab.view.findViewById<SwipeRefreshLayout>(com.rentador.android.views.R.id.list_swipe_refresh)
        // Calling the private listener directly skips the swipe gesture that would turn the
        // spinner on, so it is set by hand; the wait below then checks that the refresh turned it
        // off.
        refresh.isRefreshing = true
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
                .get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // Both conditions are needed, because the new status could show before the spinner is
        // cleared.
        SignedIn.until { tab.rows[1].status == "REJECTED" && !refresh.isRefreshing }
    }

    @Test
    fun pagesToTheEndUnderDateHeaders() {
        val tab = tab()
        // Scrolling to the last loaded row is what asks for the next page, and the wait expects
        // seven rows across the pages.
        tab.list.scrollToPosition(tab.rows.size - 1)
        SignedIn.until { tab.rows.size == 7 }
        // Reaching the end again requests one more page, and the view model answers it with an
        // Error in appointMoreData instead of rows.
        tab.list.scrollToPosition(6)
        SignedIn.until { tab.viewModel.appointMoreData.value is AppointmentListResponse.Error }
        assertEquals(AppointmentListResponse.Error("No more appointments"), tab.viewModel.appointMoreData.value)

        // A row opening a day carries its header, also across pages (rows 4 and 5 share 15 Jan).
        assertEquals(listOf(Header("11", "Jan", "Mon"), Header("", "", ""), Header("12", "Jan", "Tue"),
                Header("14", "Jan", "Thu"), Header("15", "Jan", "Fri"), Header("", "", ""), Header("20", "Jan", "Wed")),
                tab.rows.map { it.date })

        // At the end, scrolling asks for no further page.
        val late = appointment("5f0000000000000000000007").deepCopy()
        // The copy gets a new id so the backend holds one more appointment; if the list asked for
        // another page now, it would get a row.
        late.addProperty("id", "5f0000000000000000000099")
        backend.list("appointments").add(late)
        try {
            tab.list.scrollToPosition(0)
            // The idle periods give each scroll time to start a load, so a row count still at 7
            // shows that no page was requested after the end error.
            SignedIn.idle(200)
            tab.list.scrollToPosition(6)
            SignedIn.idle(1000)
            assertEquals(7, tab.rows.size)
        } finally {
            // Removed in finally so the shared backend loses the extra record even when the
            // assertion fails.
            backend.list("appointments").remove(late)
        }
    }

    @Test
    fun offersChatOnlyOnApprovedAppointments() {
        val tab = tab()
        // Only the rows currently laid out are checked, and there must be at least three of them.
        val shown = (0 until tab.list.childCount).map { tab.list.getChildAt(it) }
        assertTrue(shown.size >= 3)
        shown.forEach {
            val approved = it.findViewById<TextView>(R.id.appointment_status_row).text.toString() == "APPROVED"
            // The chat icon must be VISIBLE exactly when the row's status text reads APPROVED, and
            // GONE, not INVISIBLE, otherwise.
            assertEquals(if (approved) View.VISIBLE else View.GONE, it.findViewById<View>(R.id.img_appointment_chat).visibility)
        }

        shown[0].findViewById<View>(R.id.img_appointment_chat).performClick()
        // The click is expected to start the chat screen from the fragment's activity, carrying
        // the row's chat session id and patient id.
        val chat = shadowOf(tab.fragment.activity).nextStartedActivity
        assertEquals(ChatConversationActivity::class.java.name, chat.component!!.className)
        assertEquals("5d0000000000000000000002", chat.getStringExtra(CTConstants.KEY_CHAT_SESSIONID))
        assertEquals(tab.rows[0].patientId, chat.getStringExtra(CTConstants.KEY_PATIENTID))
    }

    @Test
    fun listsOnePatientsAppointments() {
        val session = SignedIn.guardian()
        // setup() takes the activity through create, start and resume, with the patient in userID
        // and the session token in xToken.
        val activity = Robolectric.buildActivity(AllAppointmentsActivity::class.java, Intent()
                .putExtra("userID", "5c0000000000000000000102").putExtra("xToken", session.id)).setup().get()
        val model = ViewModelProviders.of(activity).get(AppointmentViewModel::class.java)
        // Waits for a Success value holding three rows, because the list arrives asynchronously;
        // any other value keeps the wait going.
        SignedIn.until { (model.appointmentData.value as? AppointmentListResponse.Success)?.list?.size == 3 }
        val rows = (model.appointmentData.value as AppointmentListResponse.Success).list
        assertEquals(listOf("Ruth Okafor", "Nina Patel", "Ruth Okafor"), rows.map { it.attenderName })
        assertTrue(rows.all { it.patientId == "5c0000000000000000000102" })
    }

    @Test
    fun approvesAnAppointmentThatWaitsForTheGuardian() {
        SignedIn.guardian()
        // The activity is opened with the patient id and with the appointment id under the
        // notification extra key.
        val activity = Robolectric.buildActivity(AppointmentDetailActivity::class.java, Intent()
                .putExtra("patientId", "5c0000000000000000000101")
                .putExtra("COM.RENTADOR.NOTIFICATIONS.APPOINTMENTID", "5f0000000000000000000007")).setup().get()
        val approve = activity.findViewById<View>(R.id.btn_approveAppointment)
        // The approve button turning visible is the sign that the appointment has loaded and is
        // waiting for the guardian's answer.
        SignedIn.until { approve.visibility == View.VISIBLE }
        assertEquals("Omar Haddad", activity.findViewById<TextView>(R.id.txt_appointmentDetailAttender).text.toString())

        approve.performClick()
        SignedIn.until { activity.findViewById<TextView>(R.id.txt_appointmentDetailStatus).text.toString() == "APPROVED" }
        // The approval must reach the backend record, not only the status label, and the button
        // must hide afterwards.
        assertEquals("APPROVED", appointment("5f0000000000000000000007").str("status"))
        assertEquals(View.GONE, approve.visibility)
        activity.findViewById<View>(R.id.btn_appointmentChat).performClick()
        val chat = shadowOf(activity).nextStartedActivity
        // The chat button must pass on the chatSessionId stored on that same backend record.
        assertEquals(appointment("5f0000000000000000000007").str("chatSessionId"), chat.getStringExtra(CTConstants.KEY_CHAT_SESSIONID))
    }
}
