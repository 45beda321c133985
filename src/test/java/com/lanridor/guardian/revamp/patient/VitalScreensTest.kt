/*
 * Drives the vital detail, vital history, secondary-vital list and RPM history activities under
 * Robolectric against a Backend started once for the class. The Backend's base URL reaches the app
 * through the ehealth.baseUrl system property. Before each test, signIn creates a guardian session
 * over the API, puts it into SessionManager and stores the tenant's vital blueprints in the local
 * DAO, so every screen opens signed in with blueprints present. The helpers then build activities
 * from extras, pump the main looper until asynchronous loads settle, and gather texts or views by
 * depth-first walks of the view tree for the assertions.
 */
package com.lanridor.guardian.revamp.patient

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.rentador.com.database.session.Role
import android.rentador.com.database.session.Session
import android.rentador.com.database.users.User
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import backend.Backend
import client.session.SessionsService
import client.session.models.AuthenticationTypeEnum
import client.session.models.CreateSessionRequest
import client.session.models.TypeEnum
import com.google.gson.JsonParser
import com.github.mikephil.charting.charts.LineChart
import com.lanridor.guardian.GuardianApp
import com.lanridor.guardian.R
import com.lanridor.guardian.SessionManager
import com.lanridor.guardian.revamp.patient.secondaryVital.SecondaryVitalListActivity
import com.lanridor.guardian.revamp.patient.timeline.VitalTimeLineUIModel
import com.lanridor.guardian.revamp.patient.vitalDetailPage.VitalDetailsActivity
import com.lanridor.guardian.revamp.patient.vitalHistory.VitalsHistoryActivity
import com.lanridor.guardian.rpmdetail.RpmHistoryActivity
import com.lanridor.guardian.rpmdetail.RpmHistoryAdapter
import com.rentador.android.views.adapter.BaseRecylerAdapter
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

/** The four vital screens, each started as its callers start it, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class VitalScreensTest {
    /**
     * ARTHUR and LUCIA are patient ids passed to screens as extras. One Backend serves every test
     * in the class, and tests may add to its lists.
     */
    companion object {
        const val ARTHUR = "5c0000000000000000000101"
        const val LUCIA = "5c0000000000000000000102"
        lateinit var backend: Backend

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            // Set in @BeforeClass, after start() has produced baseUrl, so the property is in place
            // before signIn makes its first API call.
            backend = Backend().start()
            System.setProperty("ehealth.baseUrl", backend.baseUrl)
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() = backend.stop()
    }

    /**
     * Read through a getter each time because Robolectric gives each test its own application
     * instance.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun signIn() {
        // Registers Picasso's provider under the app's authority so Picasso can get a context; the
        // context-list icons checked later are loaded through it.
        Robolectric.setupContentProvider(PicassoProvider::class.java, "com.lanridor.guardian.com.squareup.picasso")
        val request = CreateSessionRequest()
        request.email = "grace@lanridor.example"
        request.password = "Secret#1"
        request.authenticationType = AuthenticationTypeEnum.EMAIL
        request.type = TypeEnum.GUARDIAN
        // Creates a session on the Backend with email credentials. The !! stops setup at once if
        // Retrofit returns no body, as it does for an error response.
        val session = SessionsService.getApi().create(request).execute().body()!!
        // Builds the local user Grace from the session's ids and leaves every other profile field
        // null.
        val grace = User(session.tenantId, null, session.userId!!, session.userId, "Grace", "Moreno", null, null, null, null, null, null, null, null, null, null)
        // Sessions stored by earlier test classes belong to other stand-ins.
        SessionManager.getInstance(app).logOut()
        // Logging in after logOut leaves only this session in SessionManager, with the Backend's
        // session id and tenant.
        SessionManager.getInstance(app).login(Session(session.tenantId!!, session.id!!, session.userId!!, Role.PATIENT, 1L, grace))
        val repository = GuardianApp.vitalBlueprintRepository!!
        // Fetches up to 50 blueprints for the tenant as one raw string and inserts it, so the DAO
        // holds them before any screen opens.
        repository.vitalBlueprintDao.insert(repository.vitalBlueprintService.getVitalBlueprintsForTenantAsString(session.id, session.tenantId!!, 50).execute().body()!!)
    }

    /**
     * Only Boolean and String extras work: any other value type throws ClassCastException at the
     * cast. setup() takes the activity through create, start and resume before it is returned.
     */
    private fun <T : Activity> start(type: Class<T>, vararg extras: Pair<String, Any>): T {
        val intent = Intent(app, type)
        extras.forEach { (key, value) -> if (value is Boolean) intent.putExtra(key, value) else intent.putExtra(key, value as String) }
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /**
     * Polls for up to 10000 ms. Each pass idles the main looper so posted callbacks run, then
     * sleeps 20 ms so background calls can progress. The final assert checks the condition once
     * more, so a success right at the deadline still passes, and a real timeout fails with "timed
     * out".
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue("timed out", condition())
    }

    /**
     * Walks the tree depth-first in child order and collects the text of every TextView with the
     * id. Recycler rows reuse ids, so three parameter rows give three entries in on-screen order.
     * A matching view that is not a TextView adds nothing itself, but its children are still
     * searched.
     */
    private fun texts(root: View, id: Int): List<String> = when {
        root.id == id && root is TextView -> listOf(root.text.toString())
        root is ViewGroup -> (0 until root.childCount).flatMap { texts(root.getChildAt(it), id) }
        else -> emptyList()
    }

    /**
     * Puts root first if it has the type, then matching descendants depth-first. Unlike texts, it
     * keeps searching below a match.
     */
    private fun <T : View> views(root: View, type: Class<T>): List<T> =
            (if (type.isInstance(root)) listOf(type.cast(root)) else emptyList()) +
                    if (root is ViewGroup) (0 until root.childCount).flatMap { views(root.getChildAt(it), type) } else emptyList()

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun Activity.list(id: Int) = findViewById<RecyclerView>(id)

    @Test
    fun vitalDetailsShowTheReadingItsNoteAndContextAnswers() {
        // Built by hand rather than with start so that the controller stays available for the
        // recreate() call below.
        val details = Robolectric.buildActivity(VitalDetailsActivity::class.java, Intent(app, VitalDetailsActivity::class.java)
                .putExtra(VitalDetailsActivity.VITAL_ID_KEY, "5c0000000000000000003102")).setup()
        val screen = details.get()
        // The name arrives asynchronously, so the test waits for it before reading any of the
        // other fields.
        waitFor { screen.text(R.id.txt_vitalName).isNotEmpty() }
        assertEquals("Blood Pressure", screen.text(R.id.txt_vitalName))
        assertEquals("Added by Arthur Moreno", screen.text(R.id.txt_takenBy))
        val root = screen.window.decorView
        assertEquals(listOf("Systolic", "Diastolic", "Pulse"), texts(root, R.id.txt_parameterLabel))
        assertEquals(listOf("High", "High", "Normal"), texts(root, R.id.txt_limit))
        assertEquals("Felt dizzy", screen.text(R.id.txt_notesValue))
        // Titles come only from the context list, but values come from the whole window. The four
        // values against three titles mean one question shows more than one answer.
        assertEquals(listOf("Arm used", "Position", "Symptoms"), texts(screen.list(R.id.recyclVw_contextList), R.id.txt_contextTitle))
        assertEquals(listOf("Right", "Standing", "Headache", "Dizziness"), texts(root, R.id.txt_contextValue))
        // Hidden ImageViews are left out, so the wait covers only visible icons. It passes once
        // each of them holds a bitmap 48 pixels wide.
        val images = views(screen.list(R.id.recyclVw_contextList), ImageView::class.java).filter { it.visibility == View.VISIBLE }
        waitFor { images.all { (it.drawable as? BitmapDrawable)?.bitmap?.width == 48 } }
        // A recreated screen gets the same model back and still pulls the note out.
        details.recreate()
        // Reads through details.get() because recreate replaces the activity instance held by the
        // controller.
        assertEquals("Felt dizzy", details.get().text(R.id.txt_notesValue))

        // For an id the Backend does not have, the screen shows the generic error toast and
        // finishes.
        val unknown = start(VitalDetailsActivity::class.java, VitalDetailsActivity.VITAL_ID_KEY to "5c0000000000000000009999")
        waitFor { unknown.isFinishing }
        assertEquals(app.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun vitalHistoryChartsTheSelectedParameter() {
        val screen = start(VitalsHistoryActivity::class.java, VitalsHistoryActivity.PATIENT_ID_KEY to ARTHUR,
                VitalsHistoryActivity.KEY_VITAL_NAME to "Blood Pressure", VitalsHistoryActivity.KEY_VITAL_TYPE to "BLOOD_PRESSURE")
        // Once the readings adapter is set, the assertions below read the header and the chart
        // without waiting.
        waitFor { screen.list(R.id.recyclVw_vitalsList).adapter != null }
        val buttons = screen.list(R.id.recyclVw_parameterOptions)
        assertEquals(listOf("Systolic", "Diastolic", "Pulse"), texts(buttons, R.id.btn_parameter))
        // The header shows the last reading of the first parameter, Systolic: 85 is the last of
        // the chart values 128, 152, 118 and 85.
        assertEquals("85 mmHg", screen.text(R.id.txt_lastVitalValue) + " " + screen.text(R.id.txt_lastVitalUnit))
        val chart = screen.findViewById<LineChart>(R.id.mChart)
        assertEquals(listOf(128f, 152f, 118f, 85f), chart.data!!.dataSets[0].values.map { it.y })
        assertEquals(4, screen.list(R.id.recyclVw_vitalsList).adapter!!.itemCount)

        // Child 2 is the Pulse button. Both the header and the chart's first data set switch to
        // it, and 104 is the last of 72, 88, 66 and 104.
        buttons.getChildAt(2).performClick()
        assertEquals("104 bpm", screen.text(R.id.txt_lastVitalValue) + " " + screen.text(R.id.txt_lastVitalUnit))
        assertEquals(listOf(72f, 88f, 66f, 104f), chart.data!!.dataSets[0].values.map { it.y })

        // KEY_VITAL_NAME is left out here. With no blood-pressure readings for LUCIA, the screen
        // shows the no_vitals toast and finishes.
        val none = start(VitalsHistoryActivity::class.java, VitalsHistoryActivity.PATIENT_ID_KEY to LUCIA,
                VitalsHistoryActivity.KEY_VITAL_TYPE to "BLOOD_PRESSURE")
        waitFor { none.isFinishing }
        assertEquals(app.getString(R.string.no_vitals), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun secondaryVitalsAreStampedByDayRefreshedAndPaged() {
        val screen = start(SecondaryVitalListActivity::class.java, "com.user.id.secondaryvitallist" to ARTHUR)
        val list = screen.list(R.id.recyclVw_secondaryVitals)
        waitFor { list.adapter!!.itemCount == 5 }
        // A lambda rather than a value, so each call reads the adapter's current items after the
        // refresh below.
        val rows = { (list.adapter as BaseRecylerAdapter<*, *>).items!!.map { it as VitalTimeLineUIModel } }
        assertEquals(listOf("Weight", "Temperature", "Weight", "Temperature", "Weight"), rows().map { it.title })
        // A row gets a date stamp when it starts a new day. The third row falls on the same day as
        // the second, so it gets none.
        assertEquals(listOf(true, true, false, true, true), rows().map { it.isDateStampRequired })
        assertEquals(listOf("Me", "Grace Moreno", "Me", "Me", "Me"), rows().map { it.author })
        // Adds a sixth weight reading straight into the Backend's vitals list. The test expects it
        // to sort first after the refresh.
        backend.list("vitals").add(JsonParser().parse("""{"id": "new", "userId": "$ARTHUR", "takenBy": "$ARTHUR",
            "takenOn": 1797235200000, "vitalType": "WEIGHT", "parameters": {"Weight": "71.5"}}"""))
        val refresh = screen.findViewById<SwipeRefreshLayout>(R.id.swipe_secondaryVitals)
        // SwipeRefreshLayout has no public way to fire its listener, so the private mListener
        // field is read by reflection and called directly. This depends on the support library
        // keeping that field name.
        SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
                .let { (it.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh() }
        // Also waiting for isRefreshing to clear checks that the spinner is stopped once the
        // reload has landed.
        waitFor { list.adapter!!.itemCount == 6 && !refresh.isRefreshing }
        assertEquals("71.5", rows().first().readings!![0].value)
        // Tapping a reading row starts VitalDetailsActivity, which the shadow application records
        // as the next started intent.
        list.getChildAt(1).performClick()
        assertEquals(VitalDetailsActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        val paged = start(SecondaryVitalListActivity::class.java, "com.user.id.secondaryvitallist" to LUCIA)
        val pages = paged.list(R.id.recyclVw_secondaryVitals)
        // LUCIA's list loads in pages. The first page brings 60 rows, and scrolling to row 59
        // requests the next page, which makes 63.
        waitFor { pages.adapter!!.itemCount == 60 }
        pages.scrollToPosition(59)
        waitFor { pages.adapter!!.itemCount == 63 }
    }

    @Test
    fun rpmHistoryShowsTheReadingFeedbackAndStepsInOrder() {
        // fromNotification is the one Boolean extra, so start puts it with the Boolean overload.
        val screen = start(RpmHistoryActivity::class.java, "actionItemId" to "5c0000000000000000005002", "contextType" to "VITAL",
                "contextId" to "5c0000000000000000003102", "fromNotification" to true)
        val steps = screen.list(R.id.recycle_stepper_history)
        // The step, feedback and context lists load on their own, so the test waits for all three
        // adapters.
        waitFor { steps.adapter != null && screen.list(R.id.recycler_feedback).adapter != null && screen.list(R.id.rpm_recyclVw_contextList).adapter != null }
        assertEquals("Blood pressure above limit", screen.supportActionBar!!.title)
        // Notes follows the three readings as a fourth parameter label.
        assertEquals(listOf("Systolic", "Diastolic", "Pulse", "Notes"), texts(screen.window.decorView, R.id.txt_parameterLabel))
        assertEquals(3, screen.list(R.id.rpm_recyclVw_contextList).adapter!!.itemCount)
        assertEquals(listOf("Called Arthur", "Comments"), texts(screen.list(R.id.recycler_feedback), R.id.txt_rpm_feedback_label))
        assertEquals(listOf("Task completed", "Response", "Acknowledged"), texts(steps, R.id.tex_task_completed))
        assertEquals(listOf("Arthur Moreno completed the task", "Nora Baptiste has responded to vital limitation",
                "Grace Moreno acknowledged the reading"), texts(steps, R.id.text_task_completed_by))

        // A screen opened from a notification finishes with RESULT_OK when the user goes back.
        screen.onBackPressed()
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
    }

    @Test
    fun rpmHistoryFromANotificationClosesBeforeItsTaskHasLoaded() {
        // Back goes before the screen has shown, while the parent to-do is still on its way.
        val screen = Robolectric.buildActivity(RpmHistoryActivity::class.java, Intent(app, RpmHistoryActivity::class.java)
                .putExtra("actionItemId", "5c0000000000000000005005").putExtra("contextType", "ACTION_ITEM")
                .putExtra("contextId", "5c0000000000000000005004").putExtra("fromNotification", true)).create().get()
        // The activity has only been created, not started or resumed, so back must finish it
        // without waiting for the to-do to load.
        screen.onBackPressed()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun rpmHistoryRowsShowTheirOwnStepWhenReused() {
        // Opens an RPM history screen for the given context and returns its step adapter once the
        // adapter is set.
        fun steps(actionItemId: String, contextType: String, contextId: String): RpmHistoryAdapter {
            val list = start(RpmHistoryActivity::class.java, "actionItemId" to actionItemId, "contextType" to contextType, "contextId" to contextId)
                    .list(R.id.recycle_stepper_history)
            waitFor { list.adapter != null }
            return list.adapter as RpmHistoryAdapter
        }
        val reviewed = steps("5c0000000000000000005002", "VITAL", "5c0000000000000000003102")
        // One holder is bound to several positions, as RecyclerView does when it reuses rows, to
        // check that each bind resets what the previous row left behind.
        val row = reviewed.onCreateViewHolder(FrameLayout(app), 0)
        reviewed.onBindViewHolder(row, 0)
        // Binds row 0 first and then the first step with a review, and checks that the review text
        // ends up visible on the reused holder.
        reviewed.onBindViewHolder(row, reviewed.rpmHistoryUIModelList.indexOfFirst { it.taskReview!!.isNotEmpty() })
        assertEquals(View.VISIBLE, row.textReview!!.visibility)

        val pending = steps("5c0000000000000000005005", "ACTION_ITEM", "5c0000000000000000005004")
        // Binds an unfinished step and then a finished one on the same holder. After that, time
        // and date must be visible and the status icon fully opaque, since 255 is a drawable's
        // maximum alpha.
        pending.onBindViewHolder(row, pending.rpmHistoryUIModelList.indexOfFirst { !it.taskStatus })
        pending.onBindViewHolder(row, pending.rpmHistoryUIModelList.indexOfFirst { it.taskStatus })
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, 255), listOf(row.textTime!!.visibility, row.txtDate!!.visibility, row.imgStatus!!.drawable.alpha))
    }
}
