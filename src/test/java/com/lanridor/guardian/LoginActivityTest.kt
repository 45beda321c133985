/*
 * Drives the sign-in screen against a local Backend: the terms link, a sign-in that stores
 * session, user details and vitals blueprints and registers a push channel, the refusals with
 * their dialog messages, and the forgotten-password flow. Each test gets a fresh activity; the
 * helpers fill the form and wait for the dialog a click brings up.
 */
package com.lanridor.guardian

import android.content.Intent
import android.support.v7.app.AlertDialog
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import backend.Backend
import backend.str
import com.google.firebase.iid.FirebaseInstanceId
import com.lanridor.guardian.revamp.dashboard.DashboardActivity
import com.rentador.android.vitals.VitalsDatabase
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.Networking

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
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
     * A getter, because Robolectric gives each test its own application.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * JUnit makes a new instance per test, so each test body starts with a created, started and
     * resumed activity.
     */
    private val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

    private fun fill(email: String, password: String, terms: Boolean) {
        login.findViewById<EditText>(R.id.email).setText(email)
        // The password field has the id login.
        login.findViewById<EditText>(R.id.login).setText(password)
        login.findViewById<CheckBox>(R.id.checkBoxTerms).isChecked = terms
    }

    /** Clicks the view and waits for a dialog; returns its message. */
    private fun dialogAfterClicking(id: Int): String {
        // Reset first, so the latest dialog can only be one this click opened.
        ShadowDialog.reset()
        login.findViewById<TextView>(id).performClick()
        // The click's request runs in the background, so the main looper is run until an
        // AlertDialog shows.
        idleUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        return ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString()
    }

    @Test
    fun signInStoresTheSessionBlueprintsAndPushChannelThenOpensTheDashboard() {
        // Starts with no stored session, whatever an earlier test left.
        SessionManager.getInstance(app).logOut()
        // The terms link is the tenant's once its configuration has loaded.
        var terms: Intent? = null
        // Each pass clicks again and takes the newest start, until the link no longer opens the
        // default terms document.
        idleUntil {
            login.findViewById<TextView>(R.id.terms_and_condition).performClick()
            terms = shadowOf(app).nextStartedActivity
            terms!!.dataString != "https://app.example/terms.pdf"
        }
        assertEquals(Intent.ACTION_VIEW, terms!!.action)
        assertEquals("https://lanridor.example/terms.pdf", terms!!.dataString)

        fill("grace@lanridor.example", "Secret#1", true)
        login.findViewById<TextView>(R.id.email_sign_in_button).performClick()
        var next: Intent? = null
        // The dashboard starts only after the background sign-in returns, so the looper runs until
        // some start is recorded.
        idleUntil { next = shadowOf(app).nextStartedActivity; next != null }
        assertEquals(DashboardActivity::class.java.name, next!!.component!!.className)

        val session = SessionManager.getInstance(app).session!!
        assertEquals("5c0000000000000000000001", session.userId)
        assertEquals("Grace", session.userDetails!!.firstName)
        // Sign-in stores three blueprints in the local database.
        assertEquals(3, VitalsDatabase.getInstance(app).VitalBlueprintDao().getAllSync().size)
        // The channel is registered after the dashboard opens, so its arrival at the backend is
        // awaited.
        idleUntil { backend.list("channels").size() > 0 }
        val channel = backend.list("channels").single().asJsonObject
        assertEquals(FirebaseInstanceId.getInstance().token, channel.str("fcmToken"))
        // The channel ties the device's messaging token to the signed-in user's id.
        assertEquals(session.userId, channel.str("guardianId"))
    }

    @Test
    fun signInRefusesUntickedTermsEmptyFieldsAWrongPasswordAndAnUnreachableBackend() {
        fill("grace@lanridor.example", "Secret#1", false)
        assertEquals(app.getString(R.string.please_accept_the_terms), dialogAfterClicking(R.id.email_sign_in_button))
        // A password of blanks counts as empty.
        fill("grace@lanridor.example", "   ", true)
        assertEquals(app.getString(R.string.credentials_shd_not_be_empty), dialogAfterClicking(R.id.email_sign_in_button))
        // The password differs only in case, and is refused.
        fill("grace@lanridor.example", "secret#1", true)
        assertEquals(app.getString(R.string.user_not_authorized), dialogAfterClicking(R.id.email_sign_in_button))
        // After a refused sign-in the button is enabled again.
        assertEquals(true, login.findViewById<TextView>(R.id.email_sign_in_button).isEnabled)

        System.clearProperty("ehealth.baseUrl")
        // Both the property and the networking setup are switched, so the next request goes to an
        // address where no backend answers.
        Networking.initialize("http://127.0.0.1:9/ehealth/")
        try {
            fill("grace@lanridor.example", "Secret#1", true)
            assertEquals(app.getString(R.string.try_again_later), dialogAfterClicking(R.id.email_sign_in_button))
        } finally {
            // Restored in finally, so later tests in the class reach the backend even when the
            // assertion fails.
            System.setProperty("ehealth.baseUrl", backend.baseUrl)
            Networking.initialize(backend.baseUrl)
        }
        // None of the refused attempts opened another screen.
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun forgotPasswordRecordsTheResetOrSaysTheUserDoesNotExist() {
        // Only the email matters here: the unticked terms do not block a reset.
        fill("grace@lanridor.example", "", false)
        assertEquals(app.getString(R.string.password_to_email), dialogAfterClicking(R.id.input_forgot_password))
        assertEquals("grace@lanridor.example", backend.list("passwordResets").last().asJsonObject.str("email"))
        fill("nobody@lanridor.example", "", false)
        assertEquals(app.getString(R.string.user_not_exist), dialogAfterClicking(R.id.input_forgot_password))
        // The unknown address recorded no reset, so exactly one is stored.
        assertNotNull(backend.list("passwordResets").single())
    }
}
