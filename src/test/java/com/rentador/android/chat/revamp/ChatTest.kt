/*
 * Exercises the chat list, conversation and group-creation screens against a local backend started
 * once and shared by every test in the class. Each test signs in as the guardian through SignedIn
 * and builds a screen. It then polls with SignedIn.until until the screen matches the backend's
 * stored sessions and messages, and checks both what the screen shows and what it wrote back. The
 * stored data persists across tests and grows when a message or group is sent, so tests count
 * before acting or take the last stored entry instead of relying on fixed totals.
 */
package com.rentador.android.chat.revamp

import android.content.Intent
import android.rentador.com.database.session.Session
import android.support.v7.widget.RecyclerView
import android.widget.EditText
import android.widget.TextView
import backend.Backend
import backend.str
import com.lanridor.guardian.SignedIn
import com.rentador.android.chat.CTConstants
import com.rentador.android.chat.R
import com.rentador.android.chat.revamp.activity.ChatConversationActivity
import com.rentador.android.chat.revamp.activity.CreateChatActivity
import com.rentador.android.chat.revamp.fragments.ChatListFragment
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ChatTest {
    companion object {
        lateinit var backend: Backend
        /**
         * ARTHUR is the patient passed to group creation and expected among its participants.
         * GROUP is the conversation that the other tests open.
         */
        const val ARTHUR = "5c0000000000000000000101"
        const val GROUP = "5d0000000000000000000011"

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
     * Counts the backend's stored messages whose chatSessionId equals the given session.
     */
    private fun messagesIn(session: String) = backend.list("chatMessages").count { it.asJsonObject.str("chatSessionId") == session }

    /**
     * The conversation screen gets the group's id, the signed-in user, and the session id as
     * token, with an empty patient id.
     */
    private fun conversation(session: Session) = Robolectric.buildActivity(ChatConversationActivity::class.java, Intent()
            .putExtra(CTConstants.KEY_CHAT_SESSIONID, GROUP).putExtra(CTConstants.KEY_USERID, session.userId)
            .putExtra(CTConstants.KEY_PATIENTID, "").putExtra(CTConstants.KEY_X_TOKEN, session.id)).setup().get()

    @Test
    fun listsTheChatsWithTheirLastMessageAndOpensOne() {
        val session = SignedIn.guardian()
        // The fragment receives the user id twice, the session id as token, and false.
        val host = SignedIn.host(ChatListFragment.newInstance(session.userId, session.userId, session.id, false))
        val list = host.findViewById<RecyclerView>(R.id.chat_sessions)
        // Waits until every stored chat session has a row.
        SignedIn.until { list.adapter!!.itemCount == backend.list("chatSessions").size() }
        // The newest conversation first, with its last message.
        val first = list.getChildAt(0)
        // The group's last stored message, which the first row should summarise as "sender: text".
        val last = backend.list("chatMessages").last { it.asJsonObject.str("chatSessionId") == GROUP }.asJsonObject
        assertEquals("Arthur's care team", first.findViewById<TextView>(R.id.chat_session_name).text.toString())
        assertEquals("${last.str("senderName")}: ${last.str("text")}",
                first.findViewById<TextView>(R.id.chat_session_last_message).text.toString())
        assertEquals("Nina Patel", list.getChildAt(1).findViewById<TextView>(R.id.chat_session_name).text.toString())

        first.performClick()
        // The fragment's host records the start on the application, not on an activity.
        val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(ChatConversationActivity::class.java.name, opened.component!!.className)
        assertEquals(GROUP, opened.getStringExtra(CTConstants.KEY_CHAT_SESSIONID))
        assertEquals(session.id, opened.getStringExtra(CTConstants.KEY_X_TOKEN))
    }

    @Test
    fun showsTheMessagesAndSendsOne() {
        val activity = conversation(SignedIn.guardian())
        val list = activity.findViewById<RecyclerView>(R.id.chat_messages)
        // Waits both for all group messages and for the title, which arrives separately.
        SignedIn.until { list.adapter!!.itemCount == messagesIn(GROUP) && activity.title?.toString() == "Arthur's care team" }
        // Taken after loading, so the sent message shows as exactly one more row.
        val before = list.adapter!!.itemCount

        // Leading and trailing spaces check that the stored text is trimmed.
        activity.findViewById<EditText>(R.id.chat_message_box).setText("  See you on Sunday ")
        activity.findViewById<TextView>(R.id.chat_send).performClick()
        SignedIn.until { list.adapter!!.itemCount == before + 1 }
        assertEquals(before + 1, messagesIn(GROUP))
        val sent = backend.list("chatMessages").last().asJsonObject
        assertEquals("See you on Sunday", sent.str("text"))
        // The sender name is the signed-in guardian's.
        assertEquals("Grace Moreno", sent.str("senderName"))
        // The box is emptied after a send.
        assertEquals("", activity.findViewById<EditText>(R.id.chat_message_box).text.toString())
    }

    @Test
    fun refusesAnEmptyMessage() {
        val activity = conversation(SignedIn.guardian())
        val list = activity.findViewById<RecyclerView>(R.id.chat_messages)
        SignedIn.until { list.adapter!!.itemCount == messagesIn(GROUP) }
        val before = messagesIn(GROUP)
        val box = activity.findViewById<EditText>(R.id.chat_message_box)
        // Only spaces, which trim to nothing.
        box.setText("   ")
        activity.findViewById<TextView>(R.id.chat_send).performClick()
        // The refusal is checked right after the click, without waiting: the box gets an error,
        // and neither the backend nor the list gains a message.
        assertNotNull(box.error)
        assertEquals(before, messagesIn(GROUP))
        assertEquals(before, list.adapter!!.itemCount)
    }

    @Test
    fun namesAGroupWithThePatientsCareTeamAndOpensIt() {
        val session = SignedIn.guardian()
        val activity = Robolectric.buildActivity(CreateChatActivity::class.java, Intent()
                .putExtra(CTConstants.KEY_USERID, session.userId).putExtra(CTConstants.KEY_PATIENTID, ARTHUR)
                .putExtra(CTConstants.KEY_X_TOKEN, session.id)).setup().get()
        val members = activity.findViewById<TextView>(R.id.chat_group_members)
        // Members load asynchronously, so the test waits for any text at all.
        SignedIn.until { members.text.isNotEmpty() }
        // The patient's care team, one name per line.
        assertEquals("Arthur Moreno\nNina Patel\nOmar Haddad", members.text.toString())
        val groups = backend.list("chatSessions").size()

        // Without a name nothing is created.
        activity.findViewById<TextView>(R.id.chat_group_create).performClick()
        assertNotNull(activity.findViewById<EditText>(R.id.chat_group_name).error)
        // Pressing create without a name sets an error and adds no session.
        assertEquals(groups, backend.list("chatSessions").size())

        activity.findViewById<EditText>(R.id.chat_group_name).setText("Sunday visit")
        activity.findViewById<TextView>(R.id.chat_group_create).performClick()
        // The activity finishes once the group exists and its conversation has been started.
        SignedIn.until { activity.isFinishing }
        val group = backend.list("chatSessions").last().asJsonObject
        assertEquals("Sunday visit", group.str("name"))
        // Participants are the signed-in user, then the patient, then two more ids in this order.
        assertEquals(listOf(session.userId, ARTHUR, "5c0000000000000000000201", "5c0000000000000000000202"),
                group.getAsJsonArray("participants").map { it.asString })
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(ChatConversationActivity::class.java.name, opened.component!!.className)
        assertEquals(group.str("id"), opened.getStringExtra(CTConstants.KEY_CHAT_SESSIONID))
        // The creator's conversation opens with editing allowed.
        assertTrue(opened.getBooleanExtra(CTConstants.KEY_CAN_EDIT, false))
    }
}
