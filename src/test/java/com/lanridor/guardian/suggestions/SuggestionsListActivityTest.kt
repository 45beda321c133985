/*
 * Drives the suggestions screen against a local backend started once for the class. The first test
 * signs in, waits for the list to fill, reads what the view model published, and checks that
 * tapping a row hands its link to an outside viewer. The second test points the app at an address
 * where nothing answers and waits for the no-connection message.
 */
package com.lanridor.guardian.suggestions

import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import backend.Backend
import com.lanridor.guardian.R
import com.lanridor.guardian.Status
import com.lanridor.guardian.idleUntil
import com.lanridor.guardian.signInGuardian
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.Networking

@RunWith(RobolectricTestRunner::class)
class SuggestionsListActivityTest {
    companion object {
        lateinit var backend: Backend

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            backend = Backend().start()
            // This is set before any activity is built, so every test in the class starts with the
            // backend's address.
            System.setProperty("ehealth.baseUrl", backend.baseUrl)
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() = backend.stop()
    }

    @Test
    fun completeSuggestionsShowWithTheirTypesIconAndOpenOutside() {
        signInGuardian()
        val screen = Robolectric.buildActivity(SuggestionsListActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.recyclVw_suggestions)
        // Loading finishes asynchronously, so the test polls until rows appear instead of
        // asserting at once.
        idleUntil { list.childCount > 0 }
        // The stand-in keeps only SUGGESTION content; the one without a link is dropped by the app.
        val shown = ViewModelProviders.of(screen).get(SuggestionsViewmodel::class.java).data.value as Status.Success
        // Each suggestion's icon follows its content type: the first gets the video icon, the
        // second the blog icon.
        assertEquals(listOf("Managing diabetes at home" to R.drawable.ic_videocam_grey_24dp, "Preventing falls" to R.drawable.ic_blog_grey_24dp),
                shown.data.map { it.name to it.icon })
        assertEquals(2, list.childCount)
        // The second row is the second suggestion, whose link is expected in the view intent.
        list.getChildAt(1).performClick()
        val opened = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://learn.lanridor.example/preventing-falls", opened.dataString)
    }

    @Test
    fun unreachableBackendShowsNoInternet() {
        signInGuardian()
        // Nothing listens on port 1.
        val gone = "http://127.0.0.1:1/ehealth/"
        System.setProperty("ehealth.baseUrl", gone)
        try {
            // Both the system property and Networking get the unreachable address, so requests
            // cannot reach the running backend.
            Networking.initialize(gone)
            val screen = Robolectric.buildActivity(SuggestionsListActivity::class.java).setup().get()
            val message = screen.findViewById<TextView>(R.id.txt_suggestions_message)
            // The test polls because the message only shows once the connection attempt has
            // failed.
            idleUntil { message.text.toString() == "No internet connection" }
            assertEquals("No internet connection", message.text.toString())
            assertEquals(View.VISIBLE, message.visibility)
        } finally {
            // The address is restored in finally, so later tests reach the backend even if an
            // assertion here failed.
            System.setProperty("ehealth.baseUrl", backend.baseUrl)
        }
    }
}
