/*
 * Drives the change-password and support screens end to end through Robolectric against a Backend
 * server that is started once for the class and shared by every test. Each test signs a guardian
 * in through SignedIn, builds the activity, acts on its views, and then checks two things: the
 * records the server holds, and the intents or dialogs the screen produced. Because the server's
 * data outlives a single test, any test that changes a record puts it back afterwards. The
 * password test re-saves the password, and the missing-contacts test restores the tenant's support
 * field in a finally block.
 */
package com.lanridor.guardian.revamp.dashboard

import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.support.design.widget.TextInputLayout
import android.support.v7.app.AlertDialog
import android.widget.EditText
import backend.Backend
import backend.str
import com.lanridor.guardian.R
import com.lanridor.guardian.SignedIn
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Change password and support, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class AccountScreensTest {
    companion object {
        lateinit var backend: Backend

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            // One server serves the whole class, so records changed by one test are seen by the
            // next unless that test restores them.
            backend = Backend().start()
            // Sets ehealth.baseUrl to the server's address before any test builds a screen, so
            // every screen in the class sees the same value.
            System.setProperty("ehealth.baseUrl", backend.baseUrl)
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() = backend.stop()
    }

    /**
     * A getter rather than a stored value, so each read looks the user record up again and sees
     * what the server holds now. The !! fails at once if the seeded user is absent.
     */
    private val grace get() = backend.find("users", "5c0000000000000000000001")!!

    /**
     * Fills the current, new and confirmation fields in that order and then clicks submit. The
     * screen's handling, local or over the network, starts from that click.
     */
    private fun ChangePasswordActivity.submit(current: String, new: String, confirm: String) {
        findViewById<EditText>(R.id.edt_pwd).setText(current)
        findViewById<EditText>(R.id.edt_newPwd).setText(new)
        findViewById<EditText>(R.id.edt_newPwd2).setText(confirm)
        findViewById<android.view.View>(R.id.btn_submit).performClick()
    }

    /**
     * Gives the error text currently set on the TextInputLayout with this id, or null when the
     * layout shows no error.
     */
    private fun ChangePasswordActivity.error(id: Int) = findViewById<TextInputLayout>(id).error?.toString()

    @Test
    fun changesThePasswordOnlyWithTheCurrentOne() {
        SignedIn.guardian()
        val screen = Robolectric.buildActivity(ChangePasswordActivity::class.java).setup().get()
        screen.submit("Wrong#1", "Secret#2", "Secret#2")
        // Checking the current password takes a server round trip, so the test waits for the error
        // to appear instead of asserting straight away.
        SignedIn.until { screen.error(R.id.txtInptLyt_pwd) != null }
        assertEquals("The current password is wrong", screen.error(R.id.txtInptLyt_pwd))
        // A rejected attempt must leave the stored password at its seeded value.
        assertEquals("Secret#1", grace.str("password"))

        screen.submit("Secret#1", "Secret#2", "Secret#2")
        // Each check advances the main looper by one simulated second, so delayed work posted
        // after a successful change can run. Waiting ends once the screen is finishing.
        SignedIn.until { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); screen.isFinishing }
        assertEquals("Secret#2", grace.str("password"))
        // Puts the seeded password back, because other tests in this class submit it as the
        // current one.
        grace.addProperty("password", "Secret#1")
    }

    @Test
    fun refusesEmptyAndMismatchedFieldsWithoutAsking() {
        SignedIn.guardian()
        val screen = Robolectric.buildActivity(ChangePasswordActivity::class.java).setup().get()
        // An empty new password is refused by the screen itself, and the error sits on the
        // new-password layout.
        screen.submit("Secret#1", "", "")
        assertEquals("Cannot be empty", screen.error(R.id.txtInptLyt_newPwd))
        // A mismatched confirmation is flagged on the confirmation layout instead.
        screen.submit("Secret#1", "Secret#2", "Secret#3")
        assertEquals("The new passwords don't match", screen.error(R.id.txtInptLyt_newPwd2))
        // Gives any stray request half a second. After that, the server must still hold the old
        // password and no activity may have been started.
        SignedIn.idle(500)
        assertEquals("Secret#1", grace.str("password"))
        assertNull(shadowOf(screen).nextStartedActivity)
    }

    @Test
    fun callsAndMailsTheSessionTenantsSupport() {
        SignedIn.guardian()
        val screen = Robolectric.buildActivity(RentadorSupportActivity::class.java).setup().get()
        // With CALL_PHONE already granted, the call click should go straight to a call intent
        // instead of asking for permission.
        shadowOf(screen.application).grantPermissions(android.Manifest.permission.CALL_PHONE)
        screen.findViewById<android.view.View>(R.id.txt_call).performClick()
        var started: Intent? = null
        // also() stores the popped intent in started and still returns it, so the null check ends
        // the wait on the first intent started.
        SignedIn.until { shadowOf(screen).nextStartedActivity?.also { started = it } != null }
        assertEquals(Intent.ACTION_CALL, started!!.action)
        // The number comes from the signed-in tenant's support record on the server.
        assertEquals("tel:+15550100", started!!.dataString)

        screen.findViewById<android.view.View>(R.id.txt_email).performClick()
        SignedIn.until { shadowOf(screen).nextStartedActivity?.also { started = it } != null }
        assertEquals(Intent.ACTION_SENDTO, started!!.action)
        // single() also fails if the mail lists more than one recipient.
        assertEquals("support@lanridor.example", started!!.getStringArrayExtra(Intent.EXTRA_EMAIL).single())
        assertEquals("Lanridor Care", started!!.getStringExtra(Intent.EXTRA_SUBJECT))
    }

    @Test
    fun aDeniedCallAsksAgainOnceAndItsExplanationOpensThisAppsSettings() {
        SignedIn.guardian()
        val screen = Robolectric.buildActivity(RentadorSupportActivity::class.java).setup().get()
        val call = arrayOf(android.Manifest.permission.CALL_PHONE)
        val denied = intArrayOf(PackageManager.PERMISSION_DENIED)
        // With CALL_PHONE denied, the click must request the permission, here under request code
        // 10.
        shadowOf(screen.application).denyPermissions(*call)
        screen.findViewById<android.view.View>(R.id.txt_call).performClick()
        assertEquals(10, shadowOf(screen).lastRequestedPermission.requestCode)
        // denied for good: one more ask, answered at once, and one explanation
        screen.onRequestPermissionsResult(10, call, denied)
        // Following a denial when no rationale should be shown, the screen asks one more time,
        // this time under request code 111.
        assertEquals(111, shadowOf(screen).lastRequestedPermission.requestCode)
        // The dialog count is recorded before the second denial, to prove that it adds no dialog.
        val shown = ShadowDialog.getShownDialogs().size
        screen.onRequestPermissionsResult(111, call, denied)
        assertEquals(shown, ShadowDialog.getShownDialogs().size)

        // Once the rationale flag is true, a denial under code 10 shows an explanation dialog
        // instead. Its positive button must open this app's settings page, a package: URI.
        shadowOf(screen.packageManager).setShouldShowRequestPermissionRationale(call[0], true)
        screen.onRequestPermissionsResult(10, call, denied)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Lets the work posted by the button click run before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("package:com.lanridor.guardian", shadowOf(screen).nextStartedActivity.dataString)
    }

    @Test
    fun aTenantWithoutSupportContactsSaysSo() {
        SignedIn.guardian()
        val tenant = backend.find("tenants", "5bffc2c45a223dc81c6620b3")!!
        // Removes the support contacts from the shared tenant record. The finally block re-adds
        // them even if an assertion fails.
        val support = tenant.remove("tenantSupport")
        try {
            val screen = Robolectric.buildActivity(RentadorSupportActivity::class.java).setup().get()
            shadowOf(screen.application).grantPermissions(android.Manifest.permission.CALL_PHONE)
            for (id in intArrayOf(R.id.txt_call, R.id.txt_email)) {
                screen.findViewById<android.view.View>(id).performClick()
                // For each of the two actions, the test waits until the latest dialog is no longer
                // showing. After that, neither the call nor the mail action may have started an
                // activity.
                SignedIn.until { !ShadowDialog.getLatestDialog().isShowing }
                assertNull(shadowOf(screen).nextStartedActivity)
            }
        } finally {
            tenant.add("tenantSupport", support)
        }
    }
}
