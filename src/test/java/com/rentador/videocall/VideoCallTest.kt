/*
 * Robolectric tests of the video call screens against a local Backend shared by the class, which
 * records the participation events the tests read back. Helpers build the incoming-call screen, or
 * run ConnectActivity on an Intent and build the CallActivity it starts. Each test therefore
 * follows the path the app takes from a notification or a call start to the call screen. Tests tap
 * answer, reject and hang-up, advance the main looper's clock to reach the thirty-second timeout,
 * and run a timer tick by hand. They also feed canned Retrofit responses to request and check how
 * each maps to EitherVideoCall.
 */
package com.rentador.videocall

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.TextView
import backend.Backend
import backend.str
import com.lanridor.guardian.SignedIn
import com.rentador.videocall.tracking.EitherVideoCall
import com.rentador.videocall.tracking.NoResults
import com.rentador.videocall.tracking.ServerError
import com.rentador.videocall.tracking.SuccessFullResponse
import com.rentador.videocall.tracking.TransformError
import com.rentador.videocall.tracking.request
import com.rentador.videocall.views.NotesDialog
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.ResponseBody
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class VideoCallTest {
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

    /**
     * Lists every stored participation event, keeps those of one room and renders each as
     * event/userId, e.g. CALL_JOINED/u1. Assertions therefore compare both what was sent and by
     * whom.
     */
    private fun events(room: String) = backend.list("participationEvents").map { it.asJsonObject }
            .filter { it.str("sessionId") == room }.map { it.str("event") + "/" + it.str("userId") }

    /**
     * u1 is the user id that the answer and reject events are expected to carry.
     */
    private fun incoming(room: String) = Robolectric.buildActivity(CallNotificationActivity::class.java,
            Intent().putExtra("CALLERNAME", "Arthur").putExtra("ROOMID", room).putExtra("USERID", "u1")).setup().get()

    /** Runs ConnectActivity on [extras] and returns the call screen it opens. */
    private fun connect(extras: Intent): CallActivity {
        // setClass sends any Intent to ConnectActivity, including one another screen started. The
        // call screen is then whatever ConnectActivity started, read from the application's
        // shadow.
        Robolectric.buildActivity(ConnectActivity::class.java, extras.setClass(app, ConnectActivity::class.java)).setup()
        val call = shadowOf(app).nextStartedActivity
        return Robolectric.buildActivity(CallActivity::class.java, call).setup().get()
    }

    private fun outgoing(room: String) = connect(Intent().putExtra("ROOMID", room).putExtra("CALLEENAME", "Lucia").putExtra("CALLTYPE", "STARTCALL"))

    /**
     * Moves the main looper's clock forward by ms, running any delayed work that falls due within
     * that time.
     */
    private fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    @Test
    fun answeringAnIncomingCallSendsJoinedAndOpensTheCallOnItsRoom() {
        shadowOf(app).grantPermissions(Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA, Manifest.permission.CHANGE_NETWORK_STATE, Manifest.permission.INTERNET,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.BLUETOOTH)
        val screen = incoming("room-a")
        assertEquals("Arthur", text(screen, R.id.txt_callerName))
        screen.findViewById<View>(R.id.btnAnswer).performClick()

        SignedIn.until { screen.isFinishing }
        assertEquals(listOf("CALL_JOINED/u1"), events("room-a"))
        // The Intent the notification screen started is routed through ConnectActivity. The call
        // screen it opens must carry the answer type, the same room and the caller's name.
        val call = connect(shadowOf(app).nextStartedActivity)
        assertEquals("ANSWERCALL", call.intent.getStringExtra("CALLTYPE"))
        assertEquals("room-a", call.intent.getStringExtra("ROOMID"))
        assertEquals("Arthur", text(call, R.id.txt_contactName))
    }

    @Test
    fun hangingUpSendsExitedThroughRequestAndOffersNotes() {
        val call = outgoing("room-b")
        assertEquals("Lucia", text(call, R.id.txt_contactName))
        call.findViewById<View>(R.id.btn_hangUp).performClick()

        SignedIn.until { events("room-b").isNotEmpty() }
        // The outgoing side's exit event renders its user part as null, unlike the u1 from the
        // incoming screen.
        assertEquals(listOf("CALL_EXITED/null"), events("room-b"))
        // Hanging up shows the notes dialog, whose icon holds the callee's initial: L from Lucia.
        val notes = ShadowDialog.getLatestDialog() as NotesDialog
        assertEquals("L", notes.findViewById<TextView>(R.id.txt_callerIcon)!!.text.toString())
        notes.findViewById<View>(R.id.btn_submit)!!.performClick()
        // Runs the work the submit click posted, after which the call screen is finishing.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(call.isFinishing)
    }

    @Test
    fun rejectingSendsRejectedAndCloses() {
        val screen = incoming("room-c")
        screen.findViewById<View>(R.id.btnReject).performClick()
        SignedIn.until { screen.isFinishing }
        assertEquals(listOf("CALL_REJECTED/u1"), events("room-c"))
        // A rejected call starts no further screen.
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun answeringOrRejectingLeavesTheEventToTheBackground() {
        val answer = incoming("room-h")
        val reject = incoming("room-i")
        answer.findViewById<View>(R.id.btnAnswer).performClick()
        reject.findViewById<View>(R.id.btnReject).performClick()
        // The taps return before anything is sent; the main thread never waits on the server.
        assertTrue(events("room-h").isEmpty() && events("room-i").isEmpty())
        // Both events arrive later, each for its own room and user.
        SignedIn.until { events("room-h") == listOf("CALL_JOINED/u1") && events("room-i") == listOf("CALL_REJECTED/u1") }
    }

    @Test
    fun aCallWithoutARoomOpensNothing() {
        // With no ROOMID, ConnectActivity starts nothing and shows the invalid-room message
        // instead.
        Robolectric.buildActivity(ConnectActivity::class.java, Intent().putExtra("CALLEENAME", "Lucia").putExtra("CALLTYPE", "STARTCALL")).setup()
        assertNull(shadowOf(app).nextStartedActivity)
        assertEquals(app.getString(R.string.vc_invalid_room), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun onlyUnansweredCallsTimeOutAfterThirtySeconds() {
        // Three screens run at once: an outgoing call still ringing, a call connected without a
        // CALLTYPE, and an incoming call still ringing. Only the two ringing ones may react to the
        // timeout.
        val outgoing = outgoing("room-d")
        val answered = connect(Intent().putExtra("ROOMID", "room-e").putExtra("CALLERNAME", "Arthur"))
        val ringing = incoming("room-f")
        // At 29 s nothing has timed out yet. Another 1.5 s brings the clock to 30.5 s, past the
        // thirty-second limit.
        idleFor(29000)
        assertNull(ShadowDialog.getLatestDialog())
        assertTrue(!ringing.isFinishing)

        idleFor(1500)
        assertTrue(ringing.isFinishing)
        assertEquals(app.getString(R.string.call_not_answered), ShadowToast.getTextOfLatestToast())
        val timeout = ShadowDialog.getLatestDialog() as AlertDialog
        // Exactly one dialog was shown in all. The incoming screen closes with a toast instead,
        // and the connected call shows none.
        assertEquals(1, ShadowDialog.getShownDialogs().size)
        assertEquals("Lucia did not answer", timeout.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // Accepting the timeout dialog ends the outgoing call the same way hanging up does: an
        // exit event, then the notes dialog.
        timeout.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        SignedIn.until { events("room-d").isNotEmpty() }
        assertEquals(listOf("CALL_EXITED/null"), events("room-d"))
        assertTrue(ShadowDialog.getLatestDialog() is NotesDialog)
        // The connected call is untouched: it is still open, and its room has no event.
        assertTrue(!answered.isFinishing && events("room-e").isEmpty())
    }

    @Test
    fun timerRollsOverAndPadsEachPart() {
        val call = outgoing("room-g")
        // After disconnect, the tick is run by hand from 59:59. One more second rolls the seconds
        // into minutes and the minutes into an hour, giving 01:00:00 with each part padded to two
        // digits.
        call.disconnect()
        call.minutes = 59
        call.seconds = 59
        TimerTickTask(call).run()
        assertEquals("01:00:00", text(call, R.id.txt_timer))
    }

    /**
     * A Call that hands back a fixed Response from execute. enqueue never calls back, and
     * request() only supplies a valid Request, so request gets its result from execute alone.
     */
    private class Answer<T>(val response: Response<T>) : Call<T> {
        override fun execute() = response
        override fun enqueue(callback: Callback<T>) = Unit
        override fun isExecuted() = false
        override fun cancel() = Unit
        override fun isCanceled() = false
        override fun clone() = this
        override fun request(): Request = Request.Builder().url(backend.baseUrl).build()
    }

    @Test
    fun requestMapsCodesAndBodies() {
        // Runs request with a transform and an emptiness test that flags the body "none", and
        // returns the Left failure. The cast fails the test if a Right comes back.
        fun <T> left(response: Response<T>, transform: (T) -> String = { it.toString() }) =
                (request(Answer(response), transform, { it == "none" }) as EitherVideoCall.Left).a
        // A 200 body passes through the transform into Right, and a body flagged as empty gives
        // NoResults. A transform that throws gives TransformError, a 200 with a null body gives
        // SuccessFullResponse(200), and a 500 gives ServerError.
        assertEquals(EitherVideoCall.Right("body"), request(Answer(Response.success("body")), { it }, { it == "none" }))
        assertTrue(left(Response.success("none")) is NoResults)
        assertTrue(left(Response.success("body"), { throw IllegalArgumentException() }) is TransformError)
        assertEquals(SuccessFullResponse(200), left(Response.success<String>(null)))
        assertTrue(left(Response.error<String>(500, ResponseBody.create(MediaType.parse("application/json"), "{}"))) is ServerError)
    }
}
