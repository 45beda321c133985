/*
 * Shows a dialog with no title bar that uses the call-finished layout, the contact's name, a
 * one-letter initial and a note field. The dialog is its own click listener for three buttons.
 * Submit logs the typed note and closes the dialog, and cancel and close only close it.
 */
package com.rentador.videocall.views

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.support.v7.app.AppCompatDialog
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import com.rentador.videocall.R

class NotesDialog : AppCompatDialog, View.OnClickListener {
    /**
     * Stays null with the one-argument constructor, and then onCreate leaves the name and initial
     * views as the layout sets them.
     */
    var contactName: String? = null

    constructor(context: Context) : super(context) {}

    constructor(context: Context, name: String) : super(context) {
        this.contactName = name
    }

    constructor(context: Context, name: String, theme: Int) : super(context, theme) {
        this.contactName = name
    }

    constructor(context: Context, name: String, cancelable: Boolean, cancelListener: DialogInterface.OnCancelListener) : super(context, cancelable, cancelListener) {
        this.contactName = name
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_call_finish)

        if (contactName != null) {
            // The !! makes a view id missing from the layout crash here.
            val txtUserName: TextView = findViewById<TextView>(R.id.txt_callerName)!!
            txtUserName.text = contactName

            val txtUserIcon: TextView = findViewById<TextView>(R.id.txt_callerIcon)!!
            // Takes the first character and uppercases it, so "sam" shows "S". An empty name makes
            // first() throw.
            txtUserIcon.text = contactName?.first().toString().toUpperCase()
        }
        findViewById<Button>(R.id.btn_submit)!!.setOnClickListener(this)
        findViewById<Button>(R.id.btn_cancel)!!.setOnClickListener(this)
        findViewById<ImageButton>(R.id.imgBtn_close)!!.setOnClickListener(this)


    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.btn_submit -> {
                val edit_note = findViewById<EditText>(R.id.edt_note)!!
                val note = edit_note.text.toString()
                // The note leaves this dialog only through this error-level log entry.
                Log.e("NOTES", note)

                this.dismiss()
            }
            R.id.btn_cancel, R.id.imgBtn_close -> this.dismiss()
        }
    }
}
