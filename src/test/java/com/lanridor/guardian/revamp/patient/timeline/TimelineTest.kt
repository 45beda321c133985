/*
 * Opens PatientHomeActivity for a patient under Robolectric and takes the TimelineViewModel scoped
 * to that activity. It then waits until timeLineData turns to TimeLineResponse.Success before
 * checking rows. A Backend is started once per class and its URL is passed on through the
 * ehealth.baseUrl property. Before each test, signInGuardian creates a session and the tenant's
 * vital blueprints are stored locally. Tests read the model's rows, drive the filter sheet's
 * toolbar menu, call click handlers directly and bind adapter rows by hand to check navigation,
 * filtering and view reuse.
 */
package com.lanridor.guardian.revamp.patient.timeline

import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Looper
import android.support.v7.widget.Toolbar
import android.view.View
import android.support.v7.widget.RecyclerView
import com.google.gson.JsonParser
import android.widget.CheckBox
import android.widget.TextView
import backend.Backend
import com.lanridor.guardian.GuardianApp
import com.lanridor.guardian.R
import com.lanridor.guardian.SessionManager
import com.lanridor.guardian.idleUntil
import com.lanridor.guardian.revamp.models.PatientUIModel
import com.lanridor.guardian.revamp.patient.PatientHomeActivity
import com.lanridor.guardian.revamp.patient.timelineFilterPage.FilterTimelineFragment
import com.lanridor.guardian.revamp.patient.vitalDetailPage.VitalDetailsActivity
import com.lanridor.guardian.rpmdetail.RpmHistoryActivity
import com.lanridor.guardian.signInGuardian
import com.lanridor.guardian.todoDetailPage.gotoTodoDetailPage
import com.lanridor.guardian.utils.DateHelper
import com.squareup.picasso.PicassoProvider
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The patient's timeline as the home's Timeline tab shows it, with its filter, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class TimelineTest {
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

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun signIn() {
        // Registers Picasso's provider under the app's authority so image loading has a context.
        Robolectric.setupContentProvider(PicassoProvider::class.java, "com.lanridor.guardian.com.squareup.picasso")
        // The session id is the token for the blueprint request. The tenant is read back from
        // SessionManager, which must therefore hold a session after signInGuardian.
        val token = signInGuardian().id
        val repository = GuardianApp.vitalBlueprintRepository!!
        repository.vitalBlueprintDao.insert(repository.vitalBlueprintService
                .getVitalBlueprintsForTenantAsString(token, SessionManager.getInstance(app).session!!.tenantId, 50).execute().body()!!)
    }

    /**
     * PatientUIModel carries only the patient id; every other field is empty or null.
     */
    private fun timeline(patientId: String): Pair<PatientHomeActivity, TimelineViewModel> {
        val home = Robolectric.buildActivity(PatientHomeActivity::class.java, Intent(app, PatientHomeActivity::class.java)
                .putExtra("PATIENT_DATA", PatientUIModel(patientId, null, "", null, null, null))).setup().get()
        // Fetched with the activity as owner, so the test gets the TimelineViewModel instance
        // registered for the home's scope.
        val model = ViewModelProviders.of(home).get(TimelineViewModel::class.java)
        // Returns only after the first load has produced a Success.
        idleUntil { model.timeLineData.value is TimeLineResponse.Success }
        return home to model
    }

    /**
     * Throws ClassCastException unless the current value is a Success, so it is called only after
     * waiting for one.
     */
    private fun rows(model: TimelineViewModel) = (model.timeLineData.value as TimeLineResponse.Success).list

    @Test
    fun everyKindOfItemIsARowWithADateStampAtEachNewDay() {
        val rows = rows(timeline("5c0000000000000000000101").second)
        assertEquals(setOf("AppointmentTimeLineUIModel", "ActionItemTimeLineUIModel", "VitalTimeLineUIModel", "CareplanTimeLineUIModel", "NoteTimeLineUIModel",
                "VideoCallTimelineUiModel", "TmsSummaryTimelineUIModel", "RpmAcknowledgementTimeLineUIModel", "RpmAdviceTimeLineUIModel"),
                rows.map { it.javaClass.simpleName }.toSet())
        // Expected flags: the first row always gets a stamp, and a later row gets one only when
        // DateHelper.getDate differs from the row before. Two rows on one day followed by a row on
        // the next give true, false, true.
        assertEquals(rows.indices.map { it == 0 || DateHelper.getDate(rows[it].time) != DateHelper.getDate(rows[it - 1].time) },
                rows.map { it.isDateStampRequired })
        // What the signed-in guardian did is "Me"; a to-do the guardian may not see is not there.
        assertEquals("Me", rows.filterIsInstance<NoteTimeLineUIModel>().single().addedBy)
        assertTrue(rows.filterIsInstance<ActionItemTimeLineUIModel>().none { it.actionItem == "Adjust dose after lab results" })
        // first() throws if no to-do is called "Evening walk", which fails the test.
        val walk = rows.filterIsInstance<ActionItemTimeLineUIModel>().first { it.actionItem == "Evening walk" }
        assertEquals("Thirty minutes at an easy pace", walk.instructions)
    }

    @Test
    fun aDoneToDoOpensItsDetailsOnWhatItWasDoneOnAndAnUndoneOneDoesNot() {
        val (home, model) = timeline("5c0000000000000000000101")
        val todos = rows(model).filterIsInstance<ActionItemTimeLineUIModel>()
        // A completed blood-pressure to-do opens RpmHistoryActivity with its recorded vital as the
        // context: contextType VITAL and the vital's id.
        gotoTodoDetailPage(home, todos.first { it.actionItem == "Measure blood pressure" && it.completedOn != null })
        val vital = shadowOf(home).nextStartedActivity
        assertEquals(RpmHistoryActivity::class.java.name, vital.component!!.className)
        assertEquals(listOf("VITAL", "5c0000000000000000003102"), listOf(vital.getStringExtra("contextType"), vital.getStringExtra("contextId")))
        // Evening medication opens with the context id that the RPM tests pair with contextType
        // ACTION_ITEM.
        gotoTodoDetailPage(home, todos.first { it.actionItem == "Evening medication" })
        assertEquals("5c0000000000000000005004", shadowOf(home).nextStartedActivity.getStringExtra("contextId"))
        // An undone to-do starts nothing, so nextStartedActivity is null, and shows the
        // text_todo_not_done toast instead.
        gotoTodoDetailPage(home, todos.first { it.actionItem == "Evening walk" })
        assertEquals(null, shadowOf(home).nextStartedActivity)
        assertEquals(app.getString(R.string.text_todo_not_done), ShadowToast.getTextOfLatestToast())
        // A vital row opens the reading's details.
        val reading = rows(model).filterIsInstance<VitalTimeLineUIModel>().first()
        // The delegate is built with the patient id and called without a rendered row; the view
        // passed in is just the home's pager.
        VitalAdapterDelegate("5c0000000000000000000101").onClick(home.findViewById(R.id.viewpager), reading)
        assertEquals(reading.id, shadowOf(home).nextStartedActivity.getStringExtra(VitalDetailsActivity.VITAL_ID_KEY))
    }

    @Test
    fun theFilterReloadsWithTheCheckedTypesAndClearUnchecksThem() {
        val (home, model) = timeline("5c0000000000000000000102")
        val sheet = FilterTimelineFragment()
        // DialogFragment.show commits asynchronously, so the looper is idled before the sheet's
        // dialog is read.
        sheet.show(home.supportFragmentManager, null)
        shadowOf(Looper.getMainLooper()).idle()
        val root = sheet.dialog.window!!.decorView
        // Expects the options list to have laid out eight rows, each a CheckBox. The cast fails on
        // any other child.
        val boxes = (0 until 8).map { root.findViewById<android.support.v7.widget.RecyclerView>(R.id.recyclvW_optionsList).getChildAt(it) as CheckBox }
        boxes.first { it.text == app.getString(R.string.video_call) }.performClick()
        // Apply reloads with only video calls checked. For this patient that leads to an Error
        // carrying no_items_on_timeline, and the home shows its retry view.
        root.findViewById<Toolbar>(R.id.toolbar_addOptions).menu.performIdentifierAction(R.id.apply_menu_item, 0)
        idleUntil { model.timeLineData.value is TimeLineResponse.Error }
        assertEquals(app.getString(R.string.no_items_on_timeline), (model.timeLineData.value as TimeLineResponse.Error).message)
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.list_retry).visibility)
        // getFilters joins the checked types into the request string, so a single checked box
        // gives just VIDEO_CALL.
        assertEquals("VIDEO_CALL", model.getFilters())
        // Clear unchecks every type; applying then shows everything again.
        val again = FilterTimelineFragment()
        again.show(home.supportFragmentManager, null)
        shadowOf(Looper.getMainLooper()).idle()
        again.dialog.window!!.decorView.findViewById<Toolbar>(R.id.toolbar_addOptions).menu.performIdentifierAction(R.id.clear_menu_item, 0)
        // Clear unchecks the model's filter list directly, before anything is applied.
        assertTrue(model.getCurrentFilter().none { it.checked })
        again.dialog.window!!.decorView.findViewById<Toolbar>(R.id.toolbar_addOptions).menu.performIdentifierAction(R.id.apply_menu_item, 0)
        // With nothing checked, the load succeeds again with every kind, and "Weigh in" is the
        // first to-do for this patient.
        idleUntil { model.timeLineData.value is TimeLineResponse.Success }
        assertEquals("Weigh in", rows(model).filterIsInstance<ActionItemTimeLineUIModel>().first().actionItem)
    }

    @Test
    fun callsNameTheOtherPartyAndReusedAppointmentRowsShowTheirOwnServices() {
        // Adds a pending appointment with no services for patient 0101, so the list holds
        // appointment rows both with and without services.
        backend.list("appointments").add(JsonParser().parse("""{"id": "5f00000000000000000000aa", "patientId": "5c0000000000000000000101",
            "attendeeName": "Arthur Moreno", "attenderId": "5c0000000000000000000201", "status": "PENDING", "schedule": {"startDate": 1799800000000}}"""))
        val (home, model) = timeline("5c0000000000000000000101")
        // The signed-in guardian is "Me", and the patient whose timeline this is goes by name.
        assertEquals(listOf("Arthur Moreno" to "Me", "Me" to "Arthur Moreno"),
                rows(model).filterIsInstance<VideoCallTimelineUiModel>().map { it.calledBy to it.receiver })
        // single() requires exactly one TimeLineFragment in the home. Its list_recycler holds the
        // timeline adapter.
        val list = home.supportFragmentManager.fragments.filterIsInstance<TimeLineFragment>().single().view!!.findViewById<RecyclerView>(R.id.list_recycler)
        val adapter = list.adapter as TimeLineAdapter
        val booked = adapter.items!!.indexOfFirst { it is AppointmentTimeLineUIModel && it.services != null }
        val none = adapter.items!!.indexOfFirst { it is AppointmentTimeLineUIModel && it.services == null }
        // One holder, created for the booked row's view type, is bound to booked, then unbooked,
        // then booked again. Each bind must overwrite the services heading and summary left by the
        // previous one.
        val row = adapter.createViewHolder(list, adapter.getItemViewType(booked))
        val shown = { listOf(R.id.services_appointment_heading, R.id.row_appointment_service_summary).map { row.itemView.findViewById<TextView>(it).text.toString() } }
        adapter.bindViewHolder(row, booked)
        adapter.bindViewHolder(row, none)
        // Without services, the heading reads no_service and the summary is emptied.
        assertEquals(listOf(app.getString(R.string.no_service), ""), shown())
        adapter.bindViewHolder(row, booked)
        // Rebinding the booked row restores the services heading and that appointment's own
        // services text.
        assertEquals(listOf(app.getString(R.string.services), (adapter.items!![booked] as AppointmentTimeLineUIModel).services), shown())
    }
}
