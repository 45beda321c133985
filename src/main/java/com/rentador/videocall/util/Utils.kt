/*
 * Shows a modal alert with a single "Ok" button that runs the given callback. Since the alert is
 * not cancelable, the back key and outside taps leave it open.
 */
package com.rentador.videocall.util

import android.content.Context
import android.support.v7.app.AlertDialog

class Utils {
    companion object {
        fun showAlert(context: Context, title: String, message: String, alertAction: () -> Unit) {
            AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton("Ok") { dialog, whichButton ->
                        alertAction()
                    }
                    .show()
        }
    }

}
