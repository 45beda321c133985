/*
 * Waits thirty seconds after it runs, then shows a non-cancelable alert on the call activity with
 * the given message. Its button disconnects the call. If showing the alert throws, a toast is
 * shown instead.
 */
package com.rentador.videocall

import android.content.DialogInterface
import android.os.Handler
import android.support.v7.app.AlertDialog
import android.widget.Toast

internal class CreateTimeoutRunnable(private val activity: CallActivity, private val errorMessage: String) : Runnable {

    override fun run() {
        // A no-argument Handler binds to the calling thread's Looper, so this must run on a looper
        // thread. It replaces any handler the activity held before.
        activity.timeoutHandler = Handler()
        // The delay is given in milliseconds, so 30000 is thirty seconds.
        activity.timeoutHandler!!.postDelayed({
            try {
                AlertDialog.Builder(activity)
                        .setIcon(R.drawable.vc_call_made)
                        .setTitle(activity.getString(R.string.video_call))
                        .setMessage(errorMessage)
                        .setCancelable(false)
                        .setPositiveButton("Ok", DialogInterface.OnClickListener { _, _ ->
                            activity.disconnect()
                        })
                        .show()
            } catch (e: Exception) {
                // Any exception from building or showing the dialog is printed, and a short toast
                // is shown instead.
                e.printStackTrace()
                Toast.makeText(activity, activity.getString(R.string.call_not_answered), Toast.LENGTH_SHORT).show()
            }
        }, 30000)
    }
}
