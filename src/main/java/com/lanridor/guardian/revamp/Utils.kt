/*
 * Small helpers shared by screens: the install's id, snackbar or toast messages, capitalizing
 * words and a ready-made progress dialog.
 */
package com.lanridor.guardian.revamp

import android.app.ProgressDialog
import android.content.Context
import android.provider.Settings
import android.support.design.widget.Snackbar
import android.view.View
import android.widget.Toast

object Utils {
    /**
     * The id the backend knows this install by.
     */
    fun getDeviceUUID(context: Context): String =
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    /**
     * With no view to anchor a snackbar it falls back to a short toast, and duration is ignored.
     */
    fun showSnackBar(view: View?, context: Context, message: String, duration: Int) {
        if (view != null) {
            Snackbar.make(view, message, duration).show()
        } else {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }
    }

    fun showToast(context: Context, message: String?, duration: Int) {
        Toast.makeText(context, message ?: "", duration).show()
    }

    /**
     * Splits on single spaces only. Example: "hELLO  world" gives "Hello  World", and the empty
     * piece between the two spaces stays empty.
     */
    fun capitalizeWords(text: String): String =
            text.split(" ").joinToString(" ") { it.toLowerCase().capitalize() }

    /**
     * Only sets up the dialog; the caller shows and dismisses it.
     */
    fun createProgressDialog(context: Context, title: String, message: String, cancelable: Boolean): ProgressDialog {
        val dialog = ProgressDialog(context)
        dialog.setTitle(title)
        dialog.setMessage(message)
        dialog.setCancelable(cancelable)
        return dialog
    }
}
