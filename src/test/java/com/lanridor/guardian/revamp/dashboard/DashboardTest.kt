/*
 * Drives the dashboard activity and its bottom-navigation tabs through Robolectric with native
 * graphics, against a Backend server shared by the whole class. signIn stores a session whose user
 * details carry a first and last name, registers Picasso's content provider, and marks the newest
 * 100 notifications unread. dashboard then builds the activity and waits until the home list shows
 * three rows. Tests act through the tab, click and started helpers and then inspect the server's
 * records, the intents started, or the badge. crashOf and endSessions let tests make server calls
 * fail mid-flight and confirm that nothing reaches the thread's uncaught-exception handler.
 */
package com.lanridor.guardian.revamp.dashboard

import android.app.Activity
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.support.design.widget.BottomNavigationView
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import backend.Backend
import backend.str
import com.lanridor.guardian.LoginActivity
import com.lanridor.guardian.R
import com.lanridor.guardian.SessionManager
import com.lanridor.guardian.SignedIn
import com.lanridor.guardian.revamp.ProfilePictureActivity
import android.rentador.com.database.users.User
import com.lanridor.guardian.revamp.chat.CreateChatFragment
import com.lanridor.guardian.revamp.dashboard.fragments.ProfileFragment
import com.lanridor.guardian.revamp.dashboard.notificationcenter.NotificationListViewModel
import com.lanridor.guardian.revamp.dashboard.notificationcenter.NotificationResponse
import com.lanridor.guardian.revamp.models.PatientUIModel
import com.lanridor.guardian.revamp.patient.PatientHomeActivity
import com.rentador.android.chat.CTConstants
import com.rentador.android.chat.revamp.activity.ChatConversationActivity
import com.rentador.devices.RentadorDeviceDataSource
import com.rentador.devices.device_preference.DevicePreferenceActivity
import com.rentador.devices.utils.DeviceConstants
import com.rentador.devices.vo.DeviceSpecification
import com.rentador.videocall.ConnectActivity
import com.soundcloud.android.crop.Crop
import com.soundcloud.android.crop.CropImageActivity
import com.squareup.picasso.PicassoProvider
import me.iwf.photopicker.PhotoPicker
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** The dashboard and its tabs, through DashboardActivity as the app opens it, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DashboardTest {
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

    /**
     * Looked up afresh on each read, so assertions see the server's current record.
     */
    private val grace get() = backend.find("users", "5c0000000000000000000001")!!
    /**
     * Reads the notification records from the server as JSON objects, each time the property is
     * used.
     */
    private val notifications get() = backend.list("notifications").map { it.asJsonObject }

    /** Leaves the newest n notifications unread. */
    private fun unread(n: Int) = notifications.sortedByDescending { it.get("createdOn").asLong }
            .forEachIndexed { i, it -> it.addProperty("read", i >= n) }

    /**
     * SignedIn.guardian gives the session. Its userDetails are replaced by a User carrying a first
     * and last name, which the action-bar greeting shows.
     */
    private fun signIn() {
        val session = SignedIn.guardian()
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).login(session.copy(userDetails =
                User(session.tenantId, null, session.userId, session.userId, "Grace", "Moreno", null, null, null, null, null, null, null, null, null, null)))
        // Registers Picasso's content provider, so image loading has its context under
        // Robolectric.
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        // Leaves 100 notifications unread, more than 99, so the badge starts at "99+".
        unread(100)
    }

    private fun dashboard(intent: Intent? = null): DashboardActivity {
        signIn()
        // An intent of null builds the activity with its default intent.
        val activity = Robolectric.buildActivity(DashboardActivity::class.java, intent).setup().get()
        // Three rows in the home list marks the dependants as loaded. Every test that uses
        // dashboard() starts from that state.
        SignedIn.until { activity.findViewById<RecyclerView>(R.id.recyclVw_homePatients)?.childCount == 3 }
        return activity
    }

    private fun DashboardActivity.badge() = findViewById<TextView>(R.id.txt_notificationBadge)
    /**
     * Selecting the bottom item queues a fragment swap. Executing the pending transactions
     * completes it now, so the returned fragment is the one now in main_content.
     */
    private fun DashboardActivity.tab(id: Int): Fragment {
        findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = id
        supportFragmentManager.executePendingTransactions()
        return supportFragmentManager.findFragmentById(R.id.main_content)!!
    }
    private fun DashboardActivity.click(id: Int) = findViewById<View>(id).performClick()
    /**
     * nextStartedActivity removes the intent it returns, so each call yields the next one started,
     * or null.
     */
    private fun Activity.started() = shadowOf(this).nextStartedActivity

    /** What [block] lets fall uncaught on the main thread, where the app would crash. */
    private fun crashOf(block: () -> Unit): Throwable? {
        // Only failures handed to the current thread's uncaught-exception handler are recorded. An
        // exception thrown directly by block still propagates, after the old handler has been put
        // back.
        val thread = Thread.currentThread()
        val handler = thread.uncaughtExceptionHandler
        var crash: Throwable? = null
        thread.setUncaughtExceptionHandler { _, e -> crash = e }
        try { block() } finally { thread.uncaughtExceptionHandler = handler }
        return crash
    }

    /** Ends every session on the stand-in, so that the app's next calls are refused; gives back a restore. */
    private fun endSessions(): () -> Unit = synchronized(backend.store) {
        // The list is changed in place, so the server loses its sessions. The copy taken first is
        // what the returned restore puts back.
        val sessions = backend.list("sessions")
        val saved = sessions.toList()
        // Removing from index 0 until the size is zero empties the list while keeping the same
        // array object.
        while (sessions.size() > 0) sessions.remove(0)
        // Restoring takes the same lock on backend.store and appends the saved sessions back in
        // their original order.
        return { synchronized(backend.store) { saved.forEach { sessions.add(it) } } }
    }

    @Test
    fun greetsOpensTheNewChatSheetAndAChatFromItsIntent() {
        // An intent with action READ_CHAT_MESSAGE and a chat session id makes the dashboard start
        // the conversation screen straight away.
        val activity = dashboard(Intent("READ_CHAT_MESSAGE").putExtra(CTConstants.KEY_CHAT_SESSIONID, "5d0000000000000000000001"))
        val chat = activity.started()
        assertEquals(ChatConversationActivity::class.java.name, chat.component!!.className)
        assertEquals("5d0000000000000000000001", chat.getStringExtra(CTConstants.KEY_CHAT_SESSIONID))
        assertEquals("Hi Grace Moreno", activity.supportActionBar!!.title)
        assertEquals(5, activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).menu.size())
        // With 100 unread notifications the badge is capped at "99+".
        SignedIn.until { activity.badge().text == "99+" }

        activity.tab(R.id.nav_chat)
        activity.click(R.id.btn_add)
        // The click only queues the new-chat fragment. Executing the pending transactions lets it
        // appear in the fragment list.
        activity.supportFragmentManager.executePendingTransactions()
        assertTrue(activity.supportFragmentManager.fragments.any { it is CreateChatFragment })
    }

    @Test
    fun homeListsTheDependantsAndCallsThem() {
        val activity = dashboard()
        val list = activity.findViewById<RecyclerView>(R.id.recyclVw_homePatients)
        // Child 1 is the second dependant row.
        val lucia = list.getChildAt(1)
        assertEquals("Lucia Moreno", lucia.findViewById<TextView>(R.id.txt_patientName).text)
        assertEquals("Mother", lucia.findViewById<TextView>(R.id.txt_patientRelation).text)

        shadowOf(activity.application).grantPermissions(android.Manifest.permission.CALL_PHONE)
        lucia.findViewById<View>(R.id.btn_call).performClick()
        // Because the permission is granted, the row's call button starts a call intent
        // immediately.
        assertEquals("tel:+15550133", activity.started().dataString)
        lucia.performClick()
        val home = activity.started()
        assertEquals(PatientHomeActivity::class.java.name, home.component!!.className)
        assertEquals("Lucia Moreno", home.getParcelableExtra<PatientUIModel>("PATIENT_DATA").name)

        lucia.findViewById<View>(R.id.btn_vidCall).performClick()
        var call: Intent? = null
        // The video-call button first creates a record on the server. The intent is started only
        // after that, hence the wait.
        SignedIn.until { activity.started()?.also { call = it } != null }
        val created = backend.list("videoCalls").last().asJsonObject
        assertEquals(ConnectActivity::class.java.name, call!!.component!!.className)
        // The room id in the intent must be the id of the record just created, and its initiator
        // the signed-in user.
        assertEquals(created.str("id"), call!!.getStringExtra("ROOMID"))
        assertEquals("Lucia Moreno", call!!.getStringExtra("CALLEENAME"))
        assertEquals("5c0000000000000000000001", created.str("initiatorId"))
    }

    @Test
    fun videoCallWithoutNetworkOnlyAlerts() {
        val activity = dashboard()
        val calls = backend.list("videoCalls").size()
        val connectivity = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null active network is the offline case. Tapping the video-call button must only show
        // the alert.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        activity.findViewById<RecyclerView>(R.id.recyclVw_homePatients).getChildAt(0).findViewById<View>(R.id.btn_vidCall).performClick()
        assertEquals("No internet connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        // Half a second later, the server's count of video-call records must be unchanged.
        SignedIn.idle(500)
        assertEquals(calls, backend.list("videoCalls").size())
    }

    @Test
    fun notificationsPageToTheEndAndMarkReadUpdatesTheBadge() {
        val activity = dashboard()
        val list = activity.tab(R.id.nav_notification).view!!.findViewById<RecyclerView>(R.id.base_recycler_home)
        // The first page holds 20 notifications.
        SignedIn.until { list.adapter?.itemCount == 20 }
        var shown = 20
        // Scrolling to the last row shown triggers the next page. The loop stops once every
        // notification on the server is shown, 125 here.
        while (shown < notifications.size) {
            list.scrollToPosition(shown - 1)
            SignedIn.until { list.adapter!!.itemCount > shown }
            shown = list.adapter!!.itemCount
        }
        assertEquals(125, shown)
        // Scrolling to the end again, with nothing left on the server, must not grow the list.
        list.scrollToPosition(124)
        SignedIn.idle(500)
        assertEquals(125, list.adapter!!.itemCount)

        list.scrollToPosition(0)
        SignedIn.until { list.findViewHolderForAdapterPosition(0) != null }
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.txt_notificationMarkRead).performClick()
        // Marking the first row read takes the unread count from 100 to 99, so the badge loses its
        // plus and reads "99".
        SignedIn.until { activity.badge().text == "99" }
        assertTrue(notifications.first { it.str("id") == "6a0000000000000000000001" }.get("read").asBoolean)
    }

    @Test
    fun theBadgeHidesAtZeroAndResumeRefreshesIt() {
        signIn()
        val controller = Robolectric.buildActivity(DashboardActivity::class.java)
        val activity = controller.setup().get()
        SignedIn.until { activity.badge().text == "99+" }
        // Counts: 100 unread shows "99+" and 99 unread shows "99". Pausing and resuming must
        // refetch the count.
        unread(99)
        controller.pause().resume()
        SignedIn.until { activity.badge().text == "99" }
        unread(0)
        controller.pause().resume()
        // At zero unread the badge is hidden rather than showing 0.
        SignedIn.until { activity.badge().visibility == View.GONE }
    }

    @Test
    fun profileChangesViewsAndDeletesThePictureThenLogsOut() {
        val activity = dashboard()
        val profile = activity.tab(R.id.nav_profile) as ProfileFragment
        SignedIn.until { profile.view!!.findViewById<TextView>(R.id.txt_guardianName).text == "Grace Moreno" }

        val picture = File(RuntimeEnvironment.getApplication().cacheDir, "standing.png")
        // The picked photo is a copy in the cache directory, so compressing it leaves the source
        // image alone.
        File("stubs/server/images/standing.png").copyTo(picture, overwrite = true)
        profile.onActivityResult(PhotoPicker.REQUEST_CODE, Activity.RESULT_OK,
                Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, arrayListOf(picture.path)))
        // A picker result writes a compressed JPEG named after the photo next to it, before
        // cropping starts.
        assertTrue(File(picture.parentFile, "standing_compressed.jpg").isFile)
        profile.onActivityResult(Crop.REQUEST_CROP, Activity.RESULT_OK, null)
        // The crop result uploads the image. The user's photo URL then points to the new media
        // record under v2/media.
        SignedIn.until { grace.str("profilePhotoURL") != null }
        val media = backend.list("media").last().asJsonObject.str("id")
        assertEquals("${backend.baseUrl}v2/media/$media", grace.str("profilePhotoURL"))

        // A result under request code 3003 ends with the photo URL cleared on the server.
        profile.onActivityResult(3003, Activity.RESULT_OK, null)
        SignedIn.until { grace.str("profilePhotoURL") == null }

        profile.view!!.findViewById<View>(R.id.txt_deviceSettings).performClick()
        val settings = activity.started()
        assertEquals(DevicePreferenceActivity::class.java.name, settings.component!!.className)
        // The device-settings intent carries the session's tenant id.
        assertEquals("5bffc2c45a223dc81c6620b3", settings.getStringExtra(DeviceConstants.TENANTID))
        profile.view!!.findViewById<View>(R.id.txt_changePwd).performClick()
        assertEquals(ChangePasswordActivity::class.java.name, activity.started().component!!.className)
        profile.view!!.findViewById<View>(R.id.txt_support).performClick()
        assertEquals(RentadorSupportActivity::class.java.name, activity.started().component!!.className)

        // Seeds a paired meter preference and a saved device, so the test can check that logout
        // clears both.
        activity.getSharedPreferences("ANDDevice", 0).edit().putString("AND_BP_METER", "00:11:22:33:44:55").commit()
        RentadorDeviceDataSource(activity).apply { open(); saveDevice(DeviceSpecification("m1", "UA-651BLE", "A&D", true)); close() }
        profile.view!!.findViewById<View>(R.id.txt_logout).performClick()
        (ShadowDialog.getLatestDialog() as android.support.v7.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        var login: Intent? = null
        SignedIn.until { activity.started()?.also { login = it } != null }
        assertEquals(LoginActivity::class.java.name, login!!.component!!.className)
        // After the logout is confirmed: the login screen is started, the session is cleared, the
        // meter preference is removed and the device table is empty.
        assertNull(SessionManager.getInstance(activity.application).session)
        assertFalse(activity.getSharedPreferences("ANDDevice", 0).contains("AND_BP_METER"))
        assertTrue(RentadorDeviceDataSource(activity).run { open(); getAllDevices().also { close() } }.isEmpty())
    }

    @Test
    fun aRecreatedDashboardKeepsOneTabFragment() {
        signIn()
        // A recreated activity restores its fragments. Exactly one of them may end up in
        // main_content.
        val controller = Robolectric.buildActivity(DashboardActivity::class.java).setup().recreate()
        controller.get().supportFragmentManager.executePendingTransactions()
        assertEquals(1, controller.get().supportFragmentManager.fragments.count { it.id == R.id.main_content })
    }

    @Test
    fun aVideoCallFailingAfterTheTabIsLeftDoesNotCrash() {
        val activity = dashboard()
        assertNull(crashOf {
            // Starts a video call and then ends every session, so the call's request is refused
            // while the test moves to another tab.
            activity.findViewById<RecyclerView>(R.id.recyclVw_homePatients).getChildAt(0).findViewById<View>(R.id.btn_vidCall).performClick()
            val restore = endSessions()
            activity.tab(R.id.nav_notification)
            // Waits until the failure's dialog is no longer showing, then restores the sessions
            // for later tests.
            SignedIn.until { !ShadowDialog.getLatestDialog().isShowing }
            restore()
        })
    }

    @Test
    fun deletingThePictureWhileTheProfileLoadsWaitsForIt() {
        val activity = dashboard()
        // Gives the user a photo URL, so the deletion below has something to clear.
        grace.addProperty("profilePhotoURL", "${backend.baseUrl}v2/media/old")
        assertNull(crashOf {
            (activity.tab(R.id.nav_profile) as ProfileFragment).onActivityResult(3003, Activity.RESULT_OK, null)
            SignedIn.until { grace.str("profilePhotoURL") == null }
        })
    }

    @Test
    fun croppingThePickedPhotoLeavesItAsItWas() {
        val activity = dashboard()
        val profile = activity.tab(R.id.nav_profile) as ProfileFragment
        val picture = File(RuntimeEnvironment.getApplication().cacheDir, "standing.png")
        File("stubs/server/images/standing.png").copyTo(picture, overwrite = true)
        profile.onActivityResult(PhotoPicker.REQUEST_CODE, Activity.RESULT_OK,
                Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, arrayListOf(picture.path)))
        // The picker result started the crop activity. That intent drives a real crop screen here.
        val crop = Robolectric.buildActivity(CropImageActivity::class.java, activity.started()).setup().get()
        SignedIn.idle(1000)
        crop.findViewById<View>(com.soundcloud.android.crop.R.id.btn_done).performClick()
        SignedIn.until { crop.isFinishing }
        // Cropping must not overwrite the picked file. Its bytes still match the source image.
        assertTrue(File("stubs/server/images/standing.png").readBytes().contentEquals(picture.readBytes()))
    }

    @Test
    fun aFailedNextPageOfNotificationsIsAskedForAgain() {
        val activity = dashboard()
        val list = activity.tab(R.id.nav_notification).view!!.findViewById<RecyclerView>(R.id.base_recycler_home)
        SignedIn.until { list.adapter?.itemCount == 20 }
        val model = ViewModelProviders.of(activity).get(NotificationListViewModel::class.java)
        // With the sessions gone, the request for the second page fails, and the view model's
        // more-data value becomes an Error.
        val restore = endSessions()
        list.scrollToPosition(19)
        SignedIn.until { model.notificationMoreData.value is NotificationResponse.Error }
        restore()
        // Scrolling away and back after the restore must request the page again. Two pages of 20
        // make 40 items.
        list.scrollToPosition(0)
        SignedIn.idle(300)
        list.scrollToPosition(19)
        SignedIn.until { list.adapter!!.itemCount == 40 }
    }

    @Test
    fun aProfilePictureThatCannotLoadShowsTheExclamation() {
        signIn()
        val screen = Robolectric.buildActivity(ProfilePictureActivity::class.java,
                Intent().putExtra("PROFPICURL", "${backend.baseUrl}v2/media/gone")).setup().get()
        SignedIn.idle(2000)
        // Even so, after the load fails the full-screen image has a drawable rather than staying
        // empty.
        assertNotNull(screen.findViewById<ImageView>(R.id.img_fullScreenPic).drawable)
    }
}
