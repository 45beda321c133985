/*
 * Robolectric tests of the guardian's create-chat sheet, which lists one row per patient with whom
 * the guardian has a one-to-one chat. Each row holds a pager with the patient, the caretakers and
 * a create-group entry. The sheet is hosted for the signed-in guardian, and the tests wait until
 * rows are laid out and the progress bar is gone before asserting. Tests that remove backend
 * records put them back in finally, because the backend is shared by the class.
 */
package com.lanridor.guardian.revamp.chat

import android.arch.lifecycle.ViewModelProviders
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import backend.Backend
import com.lanridor.guardian.R
import com.lanridor.guardian.SignedIn
import com.rentador.android.chat.CTConstants
import com.rentador.android.chat.revamp.activity.ChatConversationActivity
import com.rentador.android.chat.revamp.activity.CreateChatActivity
import com.rentador.android.views.viewpager.WrapContentViewPager
import com.squareup.picasso.PicassoProvider
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CreateChatFragmentTest {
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
    fun offersPerPatientThePatientTheCaretakersAndANewGroup() {
        // Registers Picasso's content provider, from which Picasso takes its context, before any
        // row loads an image.
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        val session = SignedIn.guardian()
        val sheet = CreateChatFragment.newInstance(session.userId, session.id)
        SignedIn.host(sheet)
        val list = sheet.view!!.findViewById<RecyclerView>(R.id.recyclvW_contactsList)
        // Waiting for the progress bar to hide as well as for two rows keeps the test from
        // asserting while the list is still filling.
        SignedIn.until { list.childCount == 2 && sheet.view!!.findViewById<View>(R.id.progressBar_chatList).visibility == View.GONE }

        val arthur = list.getChildAt(0)
        assertEquals("Arthur Moreno", arthur.findViewById<TextView>(R.id.txt_patientContactTitle).text.toString())
        val pages = arthur.findViewById<WrapContentViewPager>(R.id.vwPager_contactList)
        // Pager entries are read in order: the patient first, then the caretakers, with the
        // create-group entry last.
        val names = (0 until pages.childCount).map { pages.getChildAt(it).findViewById<TextView>(R.id.txt_contactName).text.toString() }
        assertEquals(listOf("Arthur Moreno", "Nina Patel", "Omar Haddad", "Create group"), names)

        // A person opens the one-to-one chat; "create group" the group screen for that patient.
        pages.getChildAt(1).performClick()
        // Started activities are read from the application's shadow, where these clicks are
        // expected to record them.
        val chat = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(ChatConversationActivity::class.java.name, chat.component!!.className)
        assertEquals("5d0000000000000000000002", chat.getStringExtra(CTConstants.KEY_CHAT_SESSIONID))
        pages.getChildAt(3).performClick()
        val group = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(CreateChatActivity::class.java.name, group.component!!.className)
        assertEquals("5c0000000000000000000101", group.getStringExtra(CTConstants.KEY_PATIENTID))
    }

    /**
     * Same setup as the first test, except that it waits for any row at all, so callers expecting
     * fewer rows still get past the wait.
     */
    private fun sheet(): Pair<CreateChatFragment, RecyclerView> {
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        val session = SignedIn.guardian()
        val sheet = CreateChatFragment.newInstance(session.userId, session.id)
        SignedIn.host(sheet)
        val list = sheet.view!!.findViewById<RecyclerView>(R.id.recyclvW_contactsList)
        SignedIn.until { list.childCount > 0 && sheet.view!!.findViewById<View>(R.id.progressBar_chatList).visibility == View.GONE }
        return sheet to list
    }

    @Test
    fun aPatientWithoutAChatYetIsLeftOut() {
        // Lucia and the guardian have no one-to-one chat yet.
        val lucia = backend.find("chatSessions", "5d0000000000000000000004")!!
        // With that patient's one-to-one chat session removed, the patient's row must not appear,
        // leaving a single row.
        backend.list("chatSessions").remove(lucia)
        try {
            val list = sheet().second
            assertEquals(1, list.childCount)
            assertEquals("Arthur Moreno", list.getChildAt(0).findViewById<TextView>(R.id.txt_patientContactTitle).text.toString())
        } finally {
            // Put back in finally so later tests find the session even when an assertion fails.
            backend.list("chatSessions").add(lucia)
        }
    }

    @Test
    fun aDismissedSheetStopsObserving() {
        val sheet = sheet().first
        // Taken from the activity's scope, so the view model outlives the dismissed sheet and can
        // still be checked.
        val model = ViewModelProviders.of(sheet.activity!!).get(ChatViewModel::class.java)
        // Captured before dismiss, because a removed fragment no longer returns its manager.
        val manager = sheet.fragmentManager!!
        sheet.dismiss()
        // Runs the dismiss transaction now; without this the sheet would still be attached when
        // its observers are checked.
        manager.executePendingTransactions()
        assertFalse(model.contactList.hasObservers())
    }
}
