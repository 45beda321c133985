/*
 * Robolectric tests of how RentadorFirebaseMessagingService turns data pushes into notifications,
 * notification actions and started activities. push() puts the pairs as extras on a
 * MESSAGING_EVENT intent, starts the service with it, and returns the one notification that was
 * not active before. The assertions then read the title, the content intent and the action intents
 * through Robolectric shadows. Notifications stay active across the pushes within a test, which is
 * why push compares keys rather than counts.
 */
package com.lanridor.guardian.notification

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import backend.Backend
import backend.str
import com.lanridor.guardian.SessionManager
import com.lanridor.guardian.idleUntil
import com.lanridor.guardian.revamp.dashboard.DashboardActivity
import com.lanridor.guardian.signInGuardian
import com.rentador.android.chat.CTConstants
import com.rentador.android.chat.revamp.activity.ChatConversationActivity
import com.rentador.videocall.CallNotificationActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RentadorFirebaseMessagingServiceTest {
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
     * Computed on each access, so every use reads the current application and its
     * NotificationManager.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val manager get() = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /** Delivers a data push as the messaging stand-in does and returns the notification it posted, if any. */
    private fun push(vararg data: Pair<String, String>): Notification? {
        // The keys already active are remembered so that earlier notifications of the same test
        // are not taken for this push's.
        val before = manager.activeNotifications.map { it.key }
        val intent = Intent("com.google.firebase.MESSAGING_EVENT")
        data.forEach { intent.putExtra(it.first, it.second) }
        // startCommand(0, 1) delivers the intent with no flags and start id 1.
        Robolectric.buildService(RentadorFirebaseMessagingService::class.java, intent).create().startCommand(0, 1)
        // singleOrNull gives null both when nothing new appeared and when more than one new
        // notification did. A notification reposted under an existing key also counts as nothing
        // new.
        return manager.activeNotifications.singleOrNull { it.key !in before }?.notification
    }

    /**
     * A missing title becomes the string "null", so a comparison fails instead of throwing.
     */
    private fun Notification.title() = extras.getCharSequence(Notification.EXTRA_TITLE).toString()
    /**
     * The intent wrapped by the content PendingIntent, which is what tapping the notification
     * would start.
     */
    private fun Notification.opens() = shadowOf(contentIntent).savedIntent

    @Test
    fun eachPushTypePostsItsNotificationOpeningItsScreen() {
        val session = signInGuardian()
        // !! fails the test at the first push that posts nothing.
        val careplan = push("TYPE" to "CAREPLAN_ASSIGN", "CAREPLAN_NAME" to "Diabetes care", "ADDED_TO_NAME" to "Arthur", "ADDED_BY_NAME" to "Dr Lee")!!
        assertEquals("Care plan assigned", careplan.title())
        assertEquals(DashboardActivity::class.java.name, careplan.opens().component!!.className)

        val chat = push("TYPE" to "NEW_CHAT_MESSAGE", "CHAT_SESSION_ID" to "chat-7", "SENDER_USER_ID" to "u9", "GROUP_NAME" to "Family", "SENDER_NAME" to "Ann", "MESSAGE" to "Hello")!!
        // For a chat message the group name becomes the title, and the conversation it opens gets
        // the chat session id and the signed-in session's id as x-token.
        assertEquals("Family", chat.title())
        assertEquals(ChatConversationActivity::class.java.name, chat.opens().component!!.className)
        assertEquals("chat-7", chat.opens().getStringExtra(CTConstants.KEY_CHAT_SESSIONID))
        assertEquals(session.id, chat.opens().getStringExtra(CTConstants.KEY_X_TOKEN))
        // A later message of another conversation leaves the earlier notification opening its own.
        val other = push("TYPE" to "NEW_CHAT_MESSAGE", "CHAT_SESSION_ID" to "chat-8", "SENDER_USER_ID" to "u9", "GROUP_NAME" to "Nina")!!
        // Reading the first notification's intent again after the second chat push checks that the
        // newer push did not overwrite it.
        assertEquals("chat-7", chat.opens().getStringExtra(CTConstants.KEY_CHAT_SESSIONID))
        assertEquals("chat-8", other.opens().getStringExtra(CTConstants.KEY_CHAT_SESSIONID))

        assertEquals("Vital recorded", push("TYPE" to "VITAL_ADDED", "VITAL_TYPE" to "BP", "ADDED_TO_NAME" to "Arthur", "ADDED_BY_NAME" to "Ann")!!.title())
        assertEquals("BP is low", push("TYPE" to "VITAL_LIMIT_CROSSED", "VITAL_TYPE" to "BP", "ADDED_TO_NAME" to "Arthur", "LIMIT_TYPE" to "lower_limit")!!.title())
        // The limit type chooses the wording: lower_limit gives "is low", HIGHER_LIMIT gives "is
        // high", and NORMAL posts nothing.
        assertEquals("BP is high", push("TYPE" to "VITAL_LIMIT_CROSSED", "VITAL_TYPE" to "BP", "ADDED_TO_NAME" to "Arthur", "LIMIT_TYPE" to "HIGHER_LIMIT")!!.title())
        assertNull(push("TYPE" to "VITAL_LIMIT_CROSSED", "VITAL_TYPE" to "BP", "ADDED_TO_NAME" to "Arthur", "LIMIT_TYPE" to "NORMAL"))
        // A notification block's title wins over the text made from the data.
        assertEquals("Check Arthur", push("TYPE" to "VITAL_ADDED", "VITAL_TYPE" to "BP", "ADDED_TO_NAME" to "Arthur", "ADDED_BY_NAME" to "Ann",
                "notification.title" to "Check Arthur", "notification.body" to "BP added")!!.title())
        // A chat message without its sender is dropped.
        assertNull(push("TYPE" to "NEW_CHAT_MESSAGE", "CHAT_SESSION_ID" to "chat-7", "GROUP_NAME" to "Family"))

        val first = push("TYPE" to "APPOINTMENT_CREATED", "ADDED_TO_NAME" to "Arthur", "APPOINTMENT_DATE" to "1700000000000", "APPOINTMENT_ID" to "a1")!!
        val second = push("TYPE" to "APPOINTMENT_CREATED", "ADDED_TO_NAME" to "Lucia", "APPOINTMENT_DATE" to "1700000000000", "APPOINTMENT_ID" to "a2")!!
        // Appointment notifications carry two actions, ACCEPT first and REJECT second, each a
        // broadcast with the appointment id and the status to set.
        assertEquals(listOf("ACCEPT", "REJECT"), first.actions.map { it.title.toString() })
        // Each notification's actions answer its own appointment.
        val accept = shadowOf(first.actions[0].actionIntent)
        assertTrue(accept.isBroadcastIntent)
        assertEquals("a1", accept.savedIntent.getStringExtra("appointmentId"))
        assertEquals("APPROVED", accept.savedIntent.getStringExtra("status"))
        // Two appointment pushes are checked side by side, so actions shared between them would
        // show up as the wrong id.
        assertEquals("a2", shadowOf(second.actions[1].actionIntent).savedIntent.getStringExtra("appointmentId"))
        assertEquals("REJECTED", shadowOf(second.actions[1].actionIntent).savedIntent.getStringExtra("status"))

        // A video call is checked through the activity it starts from the application, with
        // caller, room and the signed-in user id as extras.
        push("TYPE" to "VIDEO_CALL", "CALLER_NAME" to "Arthur", "ROOM_ID" to "room-9")
        val call = shadowOf(app).nextStartedActivity
        assertEquals(CallNotificationActivity::class.java.name, call.component!!.className)
        assertEquals("Arthur", call.getStringExtra("CALLERNAME"))
        assertEquals("room-9", call.getStringExtra("ROOMID"))
        assertEquals(session.userId, call.getStringExtra("USERID"))
    }

    @Test
    fun acceptAndRejectAnswerTheirOwnAppointmentOnTheStandIn() {
        signInGuardian()
        val lucia = push("TYPE" to "APPOINTMENT_CREATED", "ADDED_TO_NAME" to "Lucia", "APPOINTMENT_ID" to "5f0000000000000000000002")!!
        val arthur = push("TYPE" to "APPOINTMENT_CREATED", "ADDED_TO_NAME" to "Arthur", "APPOINTMENT_ID" to "5f0000000000000000000003")!!
        // Sending the action PendingIntents runs the broadcast path. The wait below expects each
        // handled action to clear its notification before the backend records are checked.
        lucia.actions[0].actionIntent.send()
        arthur.actions[1].actionIntent.send()
        idleUntil { manager.activeNotifications.isEmpty() }
        assertEquals("APPROVED", backend.find("appointments", "5f0000000000000000000002")!!.str("status"))
        assertEquals("REJECTED", backend.find("appointments", "5f0000000000000000000003")!!.str("status"))
    }

    @Test
    fun aPushAfterLogoutIsDroppedWithoutACrash() {
        signInGuardian()
        SessionManager.getInstance(app).logOut()
        // After logout, both chat and appointment pushes must post nothing; an exception from the
        // service would fail the test.
        assertNull(push("TYPE" to "NEW_CHAT_MESSAGE", "CHAT_SESSION_ID" to "chat-7", "SENDER_USER_ID" to "u9", "GROUP_NAME" to "Family"))
        assertNull(push("TYPE" to "APPOINTMENT_CREATED", "ADDED_TO_NAME" to "Arthur", "APPOINTMENT_ID" to "a1"))
    }
}
