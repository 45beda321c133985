/*
 * Shows a full-screen incoming-call screen that rings, animates the caller icon and displays the
 * caller name taken from the launching intent's extras. The answer and reject buttons both vibrate
 * and post a participation event through a blocking Retrofit call on a background pool. Answering
 * then checks runtime permissions and hands the same extras to ConnectActivity; rejecting finishes
 * the screen. A 30-second handler timeout finishes the screen if neither button is used, and
 * onDestroy cancels that timeout and stops the ringing. roomId is set in onCreate and is read by
 * both the event payload and launchCall, so it must be assigned before either runs.
 */
package com.rentador.videocall

import android.content.Intent
import android.content.pm.PackageManager
import android.media.Ringtone
import android.media.RingtoneManager
import android.os.Bundle
import android.os.Handler
import android.os.Vibrator
import android.support.design.widget.Snackbar
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast

import com.rentador.videocall.tracking.ClientErrorResponse
import com.rentador.videocall.tracking.RentadorService
import com.rentador.videocall.tracking.EitherVideoCall
import com.rentador.videocall.tracking.EventType
import com.rentador.videocall.tracking.NoResults
import com.rentador.videocall.tracking.ParticipationEventModel
import com.rentador.videocall.tracking.RedirectionResponse
import com.rentador.videocall.tracking.ResponseExpectedChangedError
import com.rentador.videocall.tracking.ServerError
import com.rentador.videocall.tracking.ServerErrorResponse
import com.rentador.videocall.tracking.SuccessFullResponse
import com.rentador.videocall.tracking.TransformError
import com.rentador.videocall.util.NetworkModule
import com.rentador.videocall.views.RippleBackground

import kotlinx.coroutines.experimental.CommonPool
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch
import kotlinx.coroutines.experimental.withContext
import retrofit2.Call
import retrofit2.Response

class CallNotificationActivity : AppCompatActivity() {

    private val CAPTURE_PERMISSION_REQUEST_CODE = 1
    /**
     * On answer, each entry is checked, and all missing ones are requested in one dialog.
     */
    private val MANDATORY_PERMISSIONS = arrayOf("android.permission.MODIFY_AUDIO_SETTINGS", "android.permission.RECORD_AUDIO", "android.permission.CAMERA",
            "android.permission.CHANGE_NETWORK_STATE", "android.permission.INTERNET", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_NETWORK_STATE", "android.permission.BLUETOOTH")
    /**
     * Must match the code checked in onRequestPermissionsResult, or the result is ignored.
     */
    private val PERMISSION_REQUEST = 1001
    /**
     * Read from the ROOMID extra with an empty default, so once extras exist it is non-null and
     * launchCall proceeds even for an empty id.
     */
    var roomId: String? = null
    private var ringtone: Ringtone? = null
    /**
     * Assigned on the main thread in createTimeout; onDestroy clears it so a pending timeout
     * cannot run after the activity is gone.
     */
    var timeoutHandler: Handler? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Window features must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.activity_call_notification)
        // The !! throws a NullPointerException if the device reports no default ringtone URI.
        val ringtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)!!
        ringtone = RingtoneManager.getRingtone(applicationContext, ringtoneUri)

        // Ringing starts before the extras check, so it also plays when the intent has no extras.
        playRingTone()
        // Without extras, no button listeners and no timeout are installed.
        if (intent.extras != null) {
            val callerName = intent.extras!!.getString("CALLERNAME", getString(R.string.unknown_caller))
            roomId = intent.extras!!.getString("ROOMID", "")
            val userId = intent.extras!!.getString("USERID", "")
            val txtCallerName = findViewById<TextView>(R.id.txt_callerName)
            txtCallerName.text = callerName
            createTimeout()
            findViewById<ImageButton>(R.id.btnAnswer).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // The coroutine runs on the main thread; withContext moves the blocking
                    // network call to CommonPool and suspends until it returns.
                    launch(UI) {
                        try {
                            val vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
                            vibrator.vibrate(100)
                            withContext(CommonPool) { postParticipationEvent(userId, EventType.CALL_JOINED) }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Snackbar.make(v, getString(R.string.error), Snackbar.LENGTH_SHORT).show()
                        }

                        // Runs whether or not the event was posted.
                        requestPermissions()
                    }
                }
            })
            findViewById<ImageButton>(R.id.btnReject).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    launch(UI) {
                        try {
                            val vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator?
                            vibrator!!.vibrate(100)
                            withContext(CommonPool) { postParticipationEvent(userId, EventType.CALL_REJECTED) }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Snackbar.make(v, getString(R.string.error), Snackbar.LENGTH_SHORT).show()
                        }
                        // The screen closes even if posting the rejection failed.
                        finish()
                    }
                }
            })
        }

    }

    // Sends the participation event synchronously on the calling (background) thread and maps the
    // response; the mapped result is not used further
    private fun postParticipationEvent(userId: String?, eventType: EventType) {
        val rentadorService: RentadorService = NetworkModule.getRentadorService()
        // The timestamp is the device clock in epoch milliseconds when the request is built.
        val call: Call<ParticipationEventModel> = rentadorService.postParticipationEvent(ParticipationEventModel(roomId, userId, eventType, System.currentTimeMillis()))
        try {
            // execute blocks the current thread; an IOException is not caught here and goes up to
            // the click handler.
            val response: Response<ParticipationEventModel> = call.execute()
            if (response.isSuccessful) {
                if (response.body() != null) {
                    // A body without a userId counts as no results rather than success.
                    if (response.body()!!.userId == null) {
                        EitherVideoCall.Left(NoResults())
                    } else {
                        try {
                            EitherVideoCall.Right(response.body()!!)
                        } catch (e: Exception) {
                            EitherVideoCall.Left(TransformError())
                        }
                    }
                } else {
                    // Only reached for a successful response with an empty body, e.g. 204 maps to
                    // SuccessFullResponse(204); a successful code outside 200..207 falls to
                    // ServerError.
                    val code = response.code()
                    when (code) {
                        in 200..207 -> EitherVideoCall.Left(SuccessFullResponse(response.code()))
                        in 300..308 -> EitherVideoCall.Left(RedirectionResponse(response.code()))
                        in 400..451 -> EitherVideoCall.Left(ClientErrorResponse(response.code()))
                        in 500..511 -> EitherVideoCall.Left(ServerErrorResponse(response.code()))
                        else -> EitherVideoCall.Left(ServerError())
                    }
                }
            } else {
                // Every unsuccessful status, whatever its code, collapses to ServerError here.
                EitherVideoCall.Left(ServerError())
            }
        } catch (e: IllegalStateException) {
            EitherVideoCall.Left(ResponseExpectedChangedError())
        }
    }

    private fun createTimeout() {
        // Handler() binds to the looper of the thread that creates it, so it is built on the UI
        // thread, where the delayed finish must run.
        runOnUiThread(object : Runnable {
            override fun run() {
                timeoutHandler = Handler()
                // 30000 ms gives 30 seconds to answer or reject.
                timeoutHandler!!.postDelayed(object : Runnable {
                    override fun run() {
                        try {
                            Toast.makeText(this@CallNotificationActivity, getString(R.string.call_not_answered), Toast.LENGTH_SHORT).show()
                            val vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator?
                            vibrator!!.vibrate(500)
                            finish()
                        } catch (e: Exception) {
                            // If vibrating or finishing throws, the toast still shows, but the
                            // screen stays open.
                            Toast.makeText(this@CallNotificationActivity, getString(R.string.call_not_answered), Toast.LENGTH_SHORT).show()

                        }
                    }
                }, 30000)
            }
        })


    }

    private fun launchCall() {
        if (roomId != null) {
            val intent = Intent(this@CallNotificationActivity, ConnectActivity::class.java)
            // Forwards the original CALLERNAME, ROOMID and USERID extras unchanged.
            intent.putExtras(getIntent().extras)
            startActivity(intent)
            // Finishing removes this screen, and its onDestroy then stops any ringing still
            // playing.
            finish()

        }
    }

    private fun requestPermissions() {
        val needPermissions = ArrayList<String>()
        for (permission in MANDATORY_PERMISSIONS) {
            if (checkPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                needPermissions.add(permission)
            }
        }

        // When permissions are missing, the ringing continues and the flow resumes in
        // onRequestPermissionsResult.
        if (!needPermissions.isEmpty()) {
            ActivityCompat.requestPermissions(this, needPermissions.toTypedArray(), PERMISSION_REQUEST)
        } else {
            // Ringing stops only when all permissions are already held; the other path relies on
            // onDestroy.
            stopRingTone()
            launchCall()
        }
    }

    private fun playRingTone() {
        // ringtone is null when getRingtone could not resolve the URI, so the sound is skipped but
        // the animation still starts.
        if (ringtone != null) {
            ringtone!!.play()
        }
        (findViewById<View>(R.id.ripple_callerIcon) as RippleBackground).startRippleAnimation()
    }

    /**
     * The cast throws if the ripple view is absent, which is why onDestroy wraps this call.
     */
    private fun stopRingTone() {
        if (ringtone != null) {
            ringtone!!.stop()
        }
        (findViewById<View>(R.id.ripple_callerIcon) as RippleBackground).stopRippleAnimation()
    }

    override fun onDestroy() {
        // A null token removes every pending callback, including the 30-second timeout.
        timeoutHandler?.removeCallbacksAndMessages(null)
        try {
            stopRingTone()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        super.onDestroy()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == PERMISSION_REQUEST) {
            // An empty result array means the request was interrupted; it is handled like a
            // denial, and the screen keeps ringing until the timeout.
            if (!grantResults.isEmpty() && !checkForDeniedPermission(grantResults)) {
                launchCall()
            } else {
                Toast.makeText(this@CallNotificationActivity, "Permission Denied", Toast.LENGTH_SHORT).show()
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Returns true at the first denied entry, so a single denial blocks the call.
     */
    private fun checkForDeniedPermission(grantResults: IntArray): Boolean {
        for (result in grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                return true
            }
        }

        return false
    }

    /**
     * Returns PERMISSION_GRANTED or PERMISSION_DENIED for this context.
     */
    private fun checkPermission(permission: String): Int {
        return ContextCompat.checkSelfPermission(this, permission)
    }
}
