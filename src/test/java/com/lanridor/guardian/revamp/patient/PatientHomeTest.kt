package com.lanridor.guardian.revamp.patient

import android.app.Activity
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import apiUtils.Either
import apiUtils.Failure
import backend.Backend
import backend.str
import com.google.gson.JsonParser
import com.lanridor.guardian.GuardianApp
import com.lanridor.guardian.R
import com.lanridor.guardian.SignedIn
import com.lanridor.guardian.SessionManager
import com.lanridor.guardian.idleUntil
import com.lanridor.guardian.revamp.models.PatientUIModel
import com.lanridor.guardian.revamp.patient.adapters.ToDoItemsAdapter
import com.lanridor.guardian.revamp.patient.careplan.CarePlanActivity
import com.lanridor.guardian.revamp.patient.helper.ActionItemHelper
import com.lanridor.guardian.revamp.patient.models.HomeContentUIModel
import com.lanridor.guardian.revamp.patient.models.HomeLatestVitalsUIModel
import com.lanridor.guardian.revamp.patient.models.HomeToDoUIModel
import com.lanridor.guardian.revamp.patient.models.HomeUIModel
import com.lanridor.guardian.revamp.patient.notes.AddNoteActivity
import com.lanridor.guardian.revamp.patient.patientSummary.HomeViewHolderFactory
import com.lanridor.guardian.revamp.patient.patientSummary.PatientHomeFragment
import com.lanridor.guardian.revamp.patient.todo.ActionItemFeedbackActivity
import com.lanridor.guardian.revamp.patient.todo.FeedBackInput
import com.lanridor.guardian.revamp.patient.todo.ToDoActivity
import com.lanridor.guardian.signInGuardian
import com.rentador.android.medical_reports.MedicalReportActivity
import com.rentador.devices.paired_devices.PairedDeviceListActivity
import com.rentador.devices.utils.DeviceConstants
import com.rentador.forms.forms.ViewFormsActivity
import com.squareup.picasso.PicassoProvider
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import unnamed.Networking

/** The patient's home and the screens it leads to, as the dashboard opens it, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class PatientHomeTest {
    companion object {
        /**
         * Ids of the two patient records on the server that the tests open.
         */
        const val ARTHUR = "5c0000000000000000000101"
        const val LUCIA = "5c0000000000000000000102"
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
    /**
     * The signed-in session's id. Tests compare it with the session id carried by started intents.
     */
    private lateinit var token: String

    @Before
    fun signIn() {
        // Registers Picasso's provider under this authority, so image loading works for the
        // screens built here.
        Robolectric.setupContentProvider(PicassoProvider::class.java, "com.lanridor.guardian.com.squareup.picasso")
        token = signInGuardian().id
        // Fetches the tenant's vital blueprints through the service, up to 50, and inserts them
        // into the local DAO before any screen is built.
        val repository = GuardianApp.vitalBlueprintRepository!!
        repository.vitalBlueprintDao.insert(repository.vitalBlueprintService
                .getVitalBlueprintsForTenantAsString(token, SessionManager.getInstance(app).session!!.tenantId, 50).execute().body()!!)
    }

    private fun home(patientId: String, name: String): PatientHomeActivity {
        val intent = Intent(app, PatientHomeActivity::class.java)
                .putExtra("PATIENT_DATA", PatientUIModel(patientId, null, name, null, null, null))
        val home = Robolectric.buildActivity(PatientHomeActivity::class.java, intent).setup().get()
        // Waits until the summary fragment reports its first data as loaded, so every caller
        // starts from a filled summary.
        idleUntil { summary(home).isInitialDataLoaded }
        return home
    }

    private fun summary(home: PatientHomeActivity) =
            home.supportFragmentManager.fragments.filterIsInstance<PatientHomeFragment>().first()

    /**
     * Collects, depth first in child order, the text of each TextView with this id under root. A
     * view that neither matches nor is a group adds nothing.
     */
    private fun texts(root: View, id: Int): List<String> = when {
        root.id == id && root is TextView -> listOf(root.text.toString())
        root is ViewGroup -> (0 until root.childCount).flatMap { texts(root.getChildAt(it), id) }
        else -> emptyList()
    }

    /**
     * Reads the to-do record from the server on each call, so later checks see updates.
     */
    private fun todo(id: String) = backend.find("actionItems", id)!!

    private fun started(activity: Activity) = shadowOf(activity).nextStartedActivity

    @Test
    fun homeShowsThePatientItsTabsAndTheSummaryCardsInOrder() {
        val home = home(ARTHUR, "Arthur Moreno")
        assertEquals("Arthur Moreno", home.findViewById<TextView>(R.id.toolbar_txt_patientName).text)
        val pager = home.findViewById<ViewPager>(R.id.viewpager).adapter!!
        // The pager has three pages in this order. Page 2 is Profile.
        assertEquals(listOf("Summary", "Timeline", "Profile"), (0 until pager.count).map { pager.getPageTitle(it) })
        val cards = summary(home).cardDataList
        // The summary's cards are held in view-type order, 0 to 4.
        assertEquals(listOf(0, 1, 2, 3, 4), cards.map { it.viewType })
        // The content card says what was suggested; the vitals card has a page per vital type.
        assertEquals(listOf("Heart", "Diet", "Salt"), (cards[4] as HomeContentUIModel).tags)
        assertTrue((cards[4] as HomeContentUIModel).contentAvailable)
        assertEquals(listOf("Blood Pressure", "Weight", "Temperature"), (cards[3] as HomeLatestVitalsUIModel).vitalsList.map { it.name })
        assertEquals(listOf("Daily wellbeing check", "Evening walk", "Measure blood pressure"),
                texts(home.findViewById(R.id.recyclVw_homeCards), R.id.txt_todoItemName))
        // Cards arriving in another order are shown by view type.
        summary(home).cardDataList.reverse()
        summary(home).arrangeCards()
        assertEquals(listOf(0, 1, 2, 3, 4), cards.map { it.viewType })
    }

    @Test
    fun menuOpensDevicesMedicalProfileAndReports() {
        val home = home(ARTHUR, "Arthur Moreno")
        shadowOf(home).clickMenuItem(R.id.devices)
        val devices = started(home)
        assertEquals(PairedDeviceListActivity::class.java.name, devices.component!!.className)
        // The device list is opened for the patient and carries the session token.
        assertEquals(ARTHUR, devices.getStringExtra(DeviceConstants.USERID))
        assertEquals(token, devices.getStringExtra(DeviceConstants.SESSIONID))
        shadowOf(home).clickMenuItem(R.id.medical_profile)
        assertEquals(ARTHUR, started(home).getStringExtra("com.user.id.secondaryvitallist"))
        shadowOf(home).clickMenuItem(R.id.menu_reports)
        val reports = started(home)
        assertEquals(MedicalReportActivity::class.java.name, reports.component!!.className)
        // The reports screen is given the same base URL the app's networking uses.
        assertEquals(Networking.baseUrl, reports.getStringExtra("baseUrl"))
    }

    @Test
    fun aDeviceReadingCompletesItsToDoAndACancelledOneShowsTheError() {
        val home = home(ARTHUR, "Arthur Moreno")
        // A cancelled result under code 9001 shows the vital-save error snackbar and leaves the
        // blood-pressure to-do listed.
        shadowOf(home).callOnActivityResult(9001, Activity.RESULT_CANCELED, null)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(listOf(app.getString(R.string.vital_addedd_error)), texts(home.window.decorView, R.id.snackbar_text))
        val list = home.findViewById<RecyclerView>(R.id.recyclVw_homeCards)
        val row = (0 until list.childCount).map { list.getChildAt(it) }.flatMap { texts(it, R.id.txt_todoItemName) }
        assertTrue(row.contains("Measure blood pressure"))
        ActionItemHelper.todoItem = summary(home).cardDataList.filterIsInstance<com.lanridor.guardian.revamp.patient.models.HomeToDoUIModel>()
                .first().toDoItems.first { it.id == "5c0000000000000000005101" }
        // A successful result marked as an action item completes that to-do on the server. The
        // completed entity is the saved vital's id, and it is completed by the signed-in user.
        shadowOf(home).callOnActivityResult(9001, Activity.RESULT_OK, Intent().putExtra("vital_save_status", true)
                .putExtra("isActionItem", true).putExtra("vital_id", "5c0000000000000000003104"))
        idleUntil { todo("5c0000000000000000005101").get("completed").asBoolean }
        assertEquals("5c0000000000000000003104", todo("5c0000000000000000005101").str("completedEntityId"))
        assertEquals(SessionManager.getInstance(app).session!!.userId, todo("5c0000000000000000005101").str("completedBy"))
    }

    @Test
    fun carePlanShowsItsDatesDaysAndOneRowPerToDoType() {
        val home = home(ARTHUR, "Arthur Moreno")
        // The care plan card is found among the home cards. Clicking it starts the care plan
        // screen, which is then built from that intent.
        home.findViewById<RecyclerView>(R.id.recyclVw_homeCards).findViewById<View>(R.id.cardVw_carePlan).performClick()
        val intent = started(home)
        val plan = Robolectric.buildActivity(CarePlanActivity::class.java, intent).setup().get()
        assertEquals("Heart care plan", plan.findViewById<TextView>(R.id.txt_carePlanName).text)
        assertEquals("730 days", plan.findViewById<TextView>(R.id.txt_carePlanDays).text)
        val rows = plan.findViewById<RecyclerView>(R.id.recyclVw_carePlanOverViewList)
        // One overview row per to-do type, five here. The first row reads as Vital with 1 of 2
        // done.
        assertEquals(5, rows.adapter!!.itemCount)
        assertEquals(listOf("Vital", "1 of 2 done"), listOf(texts(rows, R.id.txt_overViewType)[0], texts(rows, R.id.txt_overViewMessage)[0]))
    }

    @Test
    fun toDosAreListedSkippedAndCompletedWithTheirFeedback() {
        val todos = Robolectric.buildActivity(ToDoActivity::class.java, Intent(app, ToDoActivity::class.java)
                .putExtra("PATIENT_ID", ARTHUR)).setup().get()
        val list = todos.findViewById<RecyclerView>(R.id.recyclVw_toDoList)
        idleUntil { list.adapter != null }
        val items = todos.todoItemsList
        // Hidden from the guardian, and the caretakers' reviews, are not listed; undone ones come first.
        assertTrue(items.none { it.title == "Adjust dose after lab results" || it.type == "REVIEW_AND_ADVISE" })
        // Undone items come first: the first five are open and the sixth is done.
        assertEquals(listOf(false, false, false, false, false, true), items.take(6).map { it.completed })
        val skip = items.first { it.title == "Daily wellbeing check" }
        ActionItemHelper.onActionItemCheckboxClicked(skip, ARTHUR, true, todos.supportFragmentManager,
                SessionManager.getInstance(app).session!!, todos, todos)
        // The neutral button of the dialog skips the item. Both the server record and the item
        // object in the list must reach SKIPPED.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_NEUTRAL).performClick()
        idleUntil { todo("5c0000000000000000005104").str("state") == "SKIPPED" }
        idleUntil { skip.state == "SKIPPED" }
        // Evening walk asks two questions; the answers are saved with it.
        val walk = items.first { it.title == "Evening walk" }
        ActionItemHelper.onActionItemCheckboxClicked(walk, ARTHUR, true, todos.supportFragmentManager,
                SessionManager.getInstance(app).session!!, todos, todos)
        // The positive button opens the feedback screen for the walk. That screen is then built
        // from the started intent.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val feedback = Robolectric.buildActivity(ActionItemFeedbackActivity::class.java, started(todos)).setup().get()
        val answers = feedback.findViewById<RecyclerView>(R.id.rev_feedback)
        assertEquals(2, answers.adapter!!.itemCount)
        // Answer rows are found by a tag equal to their question text.
        answers.findViewWithTag<android.widget.RadioGroup>("Walked the full half hour").check(R.id.rdb_true)
        answers.findViewWithTag<TextView>("How did it go").text = "Easy pace"
        shadowOf(feedback).clickMenuItem(R.id.save_menu_item)
        idleUntil { todo("5c0000000000000000005102").get("completed").asBoolean }
        // The saved answers are stored on the to-do in question order: the Boolean answer first,
        // then the text.
        assertEquals(listOf("true", "Easy pace"), todo("5c0000000000000000005102").getAsJsonArray("postAction").map { it.asJsonObject.str("value") })
    }

    @Test
    fun anEmptyNoteIsRefusedAndANoteIsSavedForThePatient() {
        val notes = backend.list("notes").size()
        val screen = Robolectric.buildActivity(AddNoteActivity::class.java, Intent(app, AddNoteActivity::class.java)
                .putExtra("PATIENT_ID", LUCIA)).setup().get()
        // An empty note is refused on the screen with the empty-note snackbar.
        screen.findViewById<View>(R.id.btn_saveNote).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(listOf(app.getString(R.string.text_empty_note)), texts(screen.window.decorView, R.id.snackbar_text))
        screen.findViewById<TextView>(R.id.edt_note).text = "Asked for her glasses"
        screen.findViewById<View>(R.id.btn_saveNote).performClick()
        // A saved note finishes the screen. The server then has one more note, for the patient,
        // written by the signed-in user.
        idleUntil { screen.isFinishing }
        val note = backend.list("notes").last().asJsonObject
        assertEquals(notes + 1, backend.list("notes").size())
        assertEquals(listOf("Asked for her glasses", LUCIA, SessionManager.getInstance(app).session!!.userId),
                listOf(note.str("content"), note.str("userId"), note.str("authorId")))
    }

    @Test
    fun profileShowsDetailsContactsAndOpensTheCarePlanForm() {
        val home = home(ARTHUR, "Arthur Moreno")
        // Page 2 is the Profile tab.
        home.findViewById<ViewPager>(R.id.viewpager).currentItem = 2
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val root = home.window.decorView
        assertEquals(listOf("Penicillin, Peanuts"), texts(root, R.id.txt_allergies_value))
        // The waist is shown with one decimal and a cm unit.
        assertEquals(listOf("94.0 cm"), texts(root, R.id.txt_waist_value))
        assertEquals(listOf("+15550177", "+15550188"), texts(home.findViewById(R.id.recyclVw_careTakers), R.id.txt_contactNumber))
        home.findViewById<View>(R.id.btn_profCarePlan).performClick()
        // The form intent is started after async work. peekNextStartedActivity waits without
        // consuming it, so started() can read it afterwards.
        idleUntil { shadowOf(home).peekNextStartedActivity() != null }
        val form = started(home)
        assertEquals(ViewFormsActivity::class.java.name, form.component!!.className)
        assertEquals(listOf("5c0000000000000000000402", Networking.baseUrl), listOf(form.getStringExtra("CAREPLAN"), form.getStringExtra("BASEURL")))
    }

    @Test
    fun aRefusedCallIsReportedWithItsStatus() {
        // A token the server does not accept makes the repository return its 401 as a
        // ClientErrorResponse, instead of throwing.
        assertEquals(Either.Left(Failure.ClientErrorResponse(401)), HomeRepository().getToDoItems(ARTHUR, "signed-out", 1))
    }

    @Test
    fun aRecycledToDoRowShowsItsOwnTimeAndPermission() {
        val home = home(ARTHUR, "Arthur Moreno")
        val walk = summary(home).cardDataList.filterIsInstance<HomeToDoUIModel>().first().toDoItems.first { it.title == "Evening walk" }
        // A Gson round trip makes an independent copy. The copy has no scheduled time and only
        // VIEW permission.
        val viewOnly = com.google.gson.Gson().let { it.fromJson(it.toJson(walk), walk.javaClass) }.apply { scheduledOn = 0L; permissions = "VIEW" }
        val rows = ToDoItemsAdapter(home, mutableListOf(viewOnly, walk), 3, false)
        val row = rows.onCreateViewHolder(home.findViewById(R.id.recyclVw_homeCards), 0)
        // Binding the view-only copy and then the walk to the same holder must leave the walk's
        // time visible and its checkbox and name enabled, so nothing from the earlier bind
        // remains.
        rows.onBindViewHolder(row, 0)
        rows.onBindViewHolder(row, 1)
        assertEquals(listOf(View.VISIBLE, true, true), listOf(row.txtToDoTime.visibility, row.ckBox.isEnabled, row.txtToDoName.isEnabled))
    }

    @Test
    fun aRecycledCardShowsItsOwnModel() {
        val home = home(ARTHUR, "Arthur Moreno")
        val cards = summary(home).cardDataList
        val parent = home.findViewById<RecyclerView>(R.id.recyclVw_homeCards)
        // Creates a holder of the given view type and binds each model to it in turn. The last
        // model is what the returned view shows.
        fun card(type: Int, vararg models: HomeUIModel) = HomeViewHolderFactory.createViewHolder(home, parent, type).also { holder ->
            models.forEach { (holder as HomeViewHolderFactory.HomeViewHolder).bindViews(it, home, ARTHUR, token) }
        }.itemView
        // An empty to-do model bound before the real one must not keep the list or the show-all
        // button hidden.
        val todos = card(0, HomeToDoUIModel(0, listOf()), cards[0])
        assertEquals(listOf(View.VISIBLE, View.VISIBLE), listOf(todos.findViewById<View>(R.id.recyclVw_toDoList).visibility,
                todos.findViewById<View>(R.id.btn_toDosShowAll).visibility))
        val vitals = card(3, cards[3], HomeLatestVitalsUIModel(3, listOf()))
        // A vitals card rebound to an empty list must show no pages. A missing adapter also counts
        // as 0.
        assertEquals(0, vitals.findViewById<ViewPager>(R.id.vwPager_vitals_card).adapter?.count ?: 0)
        val content = card(4, (cards[4] as HomeContentUIModel).copy(tags = null))
        // Null tags show as empty text.
        assertEquals("", content.findViewById<TextView>(R.id.txt_tags).text)
    }

    @Test
    fun leavingATabWhileItsDataIsOnTheWayIsQuiet() {
        val home = home(ARTHUR, "Arthur Moreno")
        val pager = home.findViewById<ViewPager>(R.id.viewpager)
        val cards = ViewModelProviders.of(home).get(PatientProfileViewModel::class.java).response
        // What the cards' coroutine throws goes to the thread's handler, which ends the app.
        val crashes = mutableListOf<Throwable>()
        val handler = Thread.currentThread().uncaughtExceptionHandler
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> crashes.add(e) }
        // Setting the same value again re-delivers it to observers. Switching to page 2 right
        // after makes the cards' work finish after the tab is left.
        cards.value = cards.value
        pager.setCurrentItem(2, false)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // The previous handler is restored before asserting, so a failure here does not leave the
        // recorder in place.
        Thread.currentThread().uncaughtExceptionHandler = handler
        assertEquals(listOf<Throwable>(), crashes)
        // Clicking care plan and then leaving the tab: 1.5 seconds later, nothing may have been
        // started.
        home.findViewById<View>(R.id.btn_profCarePlan).performClick()
        pager.setCurrentItem(0, false)
        SignedIn.idle(1500)
        assertEquals(null, shadowOf(home).peekNextStartedActivity())
    }

    @Test
    fun feedbackWithRowsOffScreenKeepsTheirAnswersUnset() {
        ActionItemHelper.todoItem = null
        // Sixteen questions: odd-numbered ones are Text and even-numbered ones are Boolean. A list
        // this long keeps some rows off screen.
        val inputs = ArrayList((1..16).map { FeedBackInput("Question $it", null, null, null, if (it % 2 == 0) "Boolean" else "Text", null) })
        val feedback = Robolectric.buildActivity(ActionItemFeedbackActivity::class.java, Intent(app, ActionItemFeedbackActivity::class.java)
                .putParcelableArrayListExtra("feedbackList", inputs)).setup().get()
        // The audio-permission result is delivered with empty arrays, with nothing granted.
        feedback.onRequestPermissionsResult(feedback.REQUEST_CODE_FOR_AUDIO_RECORD, arrayOf(), IntArray(0))
        feedback.findViewById<RecyclerView>(R.id.rev_feedback).findViewWithTag<TextView>("Question 1").text = "Fine"
        shadowOf(feedback).clickMenuItem(R.id.save_menu_item)
        // Only question 1 was answered. Index 14 is question 15, a Text row, and the last is
        // question 16, a Boolean row. Both must stay null.
        assertEquals(listOf("Fine", null, null), feedback.feedBackInputList!!.map { it.value }.let { listOf(it.first(), it[14], it.last()) })
    }

    @Test
    fun aNoteTheServerRefusesIsNotReportedSaved() {
        val screen = Robolectric.buildActivity(AddNoteActivity::class.java, Intent(app, AddNoteActivity::class.java)
                .putExtra("PATIENT_ID", LUCIA)).setup().get()
        // Only spaces are entered, and the screen reports the note error rather than the
        // empty-note message.
        screen.findViewById<TextView>(R.id.edt_note).text = "   "
        screen.findViewById<View>(R.id.btn_saveNote).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() != null || texts(screen.window.decorView, R.id.snackbar_text).isNotEmpty() }
        assertEquals(app.getString(R.string.text_note_error), ShadowToast.getTextOfLatestToast() ?: texts(screen.window.decorView, R.id.snackbar_text).first())
        // After the failure the screen stays open, so the note can be retried.
        assertFalse(screen.isFinishing)
    }
}
