/*
 * Runs one call. It reads the room, the user and the call type from the intent, chooses the other
 * party's name by call type, hosts CallFragment for the controls and starts a Timer that ticks
 * every second. An outgoing call also gets a time-out runnable carrying a not-answered message.
 * disconnect and onDestroy both cancel the timer and drop pending time-out callbacks. disconnect
 * also posts a CALL_EXITED event in the background and closes the activity once the notes dialog
 * is dismissed.
 */
package com.rentador.videocall

import android.os.Bundle
import android.os.Handler
import android.support.v7.app.AppCompatActivity
import com.rentador.videocall.tracking.EventType
import com.rentador.videocall.tracking.ParticipationEventModel
import com.rentador.videocall.tracking.request
import com.rentador.videocall.util.NetworkModule
import com.rentador.videocall.util.VideoCallConstants
import com.rentador.videocall.views.NotesDialog
import java.io.IOException
import java.util.Timer
import kotlinx.coroutines.experimental.CommonPool
import kotlinx.coroutines.experimental.launch

/**
 * The call on room ROOMID with the other party (CALLEENAME when starting, CALLERNAME when
 * answering). The video stream's renderer and room service can't be had here: the video area is a
 * placeholder that says so, and no other party ever joins.
 */
class CallActivity : AppCompatActivity() {
    var timeoutHandler: Handler? = null
    var callFragment: CallFragment? = null
    var seconds = 0
    var minutes = 0
    var hours = 0
    private var timer: Timer? = null
    private var roomId: String? = null
    private var userId: String? = null
    private lateinit var contactName: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_call)
        roomId = intent.getStringExtra(VideoCallConstants.ROOMID)
        userId = intent.getStringExtra(VideoCallConstants.USERID)
        val startCall = intent.getStringExtra(VideoCallConstants.CALLTYPE) == VideoCallConstants.STARTCALL
        // Falls back to unknown_caller when the expected name extra is missing.
        contactName = intent.getStringExtra(if (startCall) VideoCallConstants.CALLEENAME else VideoCallConstants.CALLERNAME)
                ?: getString(R.string.unknown_caller)
        callFragment = CallFragment.newInstance(contactName)
        // commitNow adds the fragment synchronously instead of queuing the transaction.
        supportFragmentManager.beginTransaction().add(R.id.call_fragment_container, callFragment!!).commitNow()
        timer = Timer()
        // The first tick comes after one second, then one every second after that. The ticks run
        // on the Timer's own thread, not the UI thread.
        timer!!.scheduleAtFixedRate(TimerTickTask(this), 1000, 1000)
        if (startCall) {
            val errorMessage = getString(R.string.vc_call_not_answered_by, contactName)
            // Only an outgoing call gets the not-answered time-out.
            runOnUiThread(CreateTimeoutRunnable(this, errorMessage))
        }
    }

    /**
     * Pads to at least two digits: 5 gives "05", 12 stays "12", and 100 stays "100".
     */
    fun getTimerDisplay(value: Int): String = value.toString().padStart(2, '0')

    /** Ends the call: stops the timer and the time-out, sends CALL_EXITED and offers the notes dialog. */
    fun disconnect() {
        timer?.cancel()
        // Passing null removes every pending callback and message on the time-out handler.
        timeoutHandler?.removeCallbacksAndMessages(null)
        val event = ParticipationEventModel(roomId, userId, EventType.CALL_EXITED, System.currentTimeMillis())
        // The event is sent on CommonPool so the UI is not held up. An IOException is only
        // printed, and the notes dialog shows whether or not the send succeeded.
        launch(CommonPool) {
            try {
                request(NetworkModule.getRentadorService().postParticipationEvent(event), { it }, { it.userId == null })
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        val notesDialog = NotesDialog(this, contactName)
        // The activity finishes only once the notes dialog closes.
        notesDialog.setOnDismissListener { finish() }
        notesDialog.show()
    }

    override fun onDestroy() {
        // Cancels again here for when the activity is destroyed without disconnect being called.
        timer?.cancel()
        timeoutHandler?.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
