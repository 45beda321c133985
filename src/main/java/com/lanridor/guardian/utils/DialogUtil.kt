/*
 * Builds and dismisses the app's progress and alert dialogs, and adds builder extensions for
 * writing alerts as a lambda. The progress and getDialog helpers only configure and return a
 * dialog or builder, so the caller must call show() itself. The same ProgressDialog is later
 * passed to hideProgressDialog.
 */
package com.lanridor.guardian.utils

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface

import com.lanridor.guardian.R

object DialogUtil {

    /**
     * The dialog is non-cancelable, so the back button cannot close it, and only
     * hideProgressDialog or dismiss() does.
     */
    fun showProgressDialog(context: Context): ProgressDialog {
        val pDialog: ProgressDialog = ProgressDialog(context)
        pDialog.setTitle(context.getString(R.string.connecting_server))
        pDialog.setMessage(context.getString(R.string.connecting_pleaseWait))
        pDialog.setCancelable(false)
        return pDialog
    }

    fun showProgressDialogWithCancel(
        context: Context,
        title: String,
        message: String
    ): ProgressDialog {
        val cancelDialog = ProgressDialog(context)
        cancelDialog.setTitle(title)
        cancelDialog.setMessage(message)
        cancelDialog.setCancelable(true)
        return cancelDialog
    }

    /**
     * Checks isShowing first, so calling this on a dialog that was never shown or is already
     * closed does nothing.
     */
    fun hideProgressDialog(pDialog: ProgressDialog) {
        if (pDialog.isShowing)
            pDialog.dismiss()
    }


    fun getDialog(title: String, msg: String, context: Context) : AlertDialog.Builder{
        val alertDialog: AlertDialog.Builder = AlertDialog.Builder(context)
        alertDialog.setMessage(msg)
        alertDialog.setTitle(title)

        return alertDialog
    }


    /**
     * Runs the lambda with the builder as receiver, so positiveButton and negativeButton can be
     * called inside it, then creates and shows the dialog.
     */
    inline fun Context.showAlertDialog(dialogBuilder: AlertDialog.Builder.()-> Unit){

        val builder = AlertDialog.Builder(this)
        dialogBuilder(builder)
        val dialog = builder.create()
        dialog.show()
    }

    /**
     * Reorders the platform listener's (dialog, which) arguments into (which, dialog) for
     * handleClick. The default label is a fixed English string, not a resource.
     */
    inline fun AlertDialog.Builder.positiveButton(text:String = "Okay",
                                                  crossinline handleClick: (which: Int, dialogInterface: DialogInterface) -> Unit) {
        setPositiveButton(text) { dialogInterface, which ->
            handleClick(which, dialogInterface)
        }
    }

    inline fun AlertDialog.Builder.negativeButton(text:String = "Cancel",
                                                  crossinline handleClick: (which: Int, dialogInterface: DialogInterface) -> Unit) {
        setNegativeButton(text){dialogInterface, which ->
            handleClick(which, dialogInterface)
        }
    }

}
