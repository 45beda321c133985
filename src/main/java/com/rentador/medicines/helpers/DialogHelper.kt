/*
 * Shows a progress dialog that can't be cancelled and later hides it. Pass the dialog returned by
 * showProgressDialog to hideProgressDialog.
 */
package com.rentador.medicines.helpers

import android.app.ProgressDialog
import android.content.Context

object DialogHelper {
    /** Creates a progress dialog and shows it. */
    fun showProgressDialog(context: Context): ProgressDialog {
        val dialog = ProgressDialog(context)
        dialog.setCancelable(false)
        dialog.show()
        return dialog
    }

    fun hideProgressDialog(dialog: ProgressDialog) {
        // A dialog that is no longer showing isn't dismissed again.
        if (dialog.isShowing) dialog.dismiss()
    }
}
