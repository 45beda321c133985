/*
 * Screen for writing a free-text note about a patient and posting it to the notes service.
 * onCreate sets up the layout and a close-style action bar, then setUpActions wires the save
 * button. A tap with empty text only shows a snackbar. Otherwise it builds a Note and saveNote
 * posts it asynchronously with the session token, then reports the outcome in a snackbar. The
 * patient id and token are read from the session database lazily, on the first save, and kept from
 * then on.
 */
package com.lanridor.guardian.revamp.patient.notes

import android.rentador.com.database.session.SessionDatabase
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.support.v7.app.AppCompatActivity
import android.view.MenuItem
import android.widget.Button
import android.widget.EditText
import client.notes.Note
import client.notes.NoteService
import com.lanridor.guardian.R
import com.lanridor.guardian.revamp.Utils
import java.util.Calendar
import java.util.UUID
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AddNoteActivity() : AppCompatActivity(), Parcelable {

    /**
     * The patient the note is about (extra "PATIENT_ID"), else the signed-in user. Read on first
     * use, not at construction, because the activity context is needed to open the session.
     */
    private val userId by lazy {
        intent.getStringExtra("PATIENT_ID") ?: SessionDatabase.getInstance(this).sessionDao().currentSession.userId
    }

    /**
     * The current session's id, sent with each postNote as the token; because it is lazy, a
     * session change after the first save is not picked up.
     */
    private val xToken by lazy {
        SessionDatabase.getInstance(this).sessionDao().currentSession.id
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The home button shows the close icon set in onCreate; after finishing, it still
            // defers to the superclass and returns that result.
            android.R.id.home -> finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        finish()
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.rv_activity_add_note)
        // The `!!` throws at start-up if the theme provides no action bar.
        supportActionBar!!.title = getString(R.string.add_note)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeButtonEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_close_white_24dp)
        setUpActions()
    }

    private fun setUpActions() {
        findViewById<Button>(R.id.btn_saveNote).setOnClickListener {
            // Only an empty string is refused; text made of spaces counts as a note and is sent.
            if (findViewById<EditText>(R.id.edt_note).text.toString().isNotEmpty()) {
                // Each note gets a fresh random id, the current time in epoch milliseconds, the
                // session's tenant id, and the user it is about.
                val note = Note(
                    UUID.randomUUID().toString(),
                    Calendar.getInstance().timeInMillis,
                    0L,
                    SessionDatabase.getInstance(this).sessionDao().currentSession.tenantId,
                    findViewById<EditText>(R.id.edt_note).text.toString(),
                    userId,
                    "USER"
                )
                saveNote(note)
            } else {
                Utils.showSnackBar(
                    findViewById<Button>(R.id.btn_saveNote),
                    this,
                    getString(R.string.text_empty_note),
                    -1
                )
            }
        }
    }

    private fun saveNote(note: Note) {
        // The call runs in the background and Retrofit on Android delivers the callbacks on the
        // main thread. The button is not disabled while a request is pending, so each tap enqueues
        // another post with a new random id.
        NoteService.api.postNote(xToken, note).enqueue(object : Callback<ResponseBody> {
            // Reached when no HTTP reply arrives, for example on a network failure; the activity
            // stays open with the typed text kept, so the user can tap save again.
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                t.printStackTrace()
                Utils.showSnackBar(
                    currentFocus,
                    applicationContext,
                    getString(R.string.text_note_error),
                    -1
                )
            }

            // Retrofit calls this for every HTTP reply, whatever its status code; only a success
            // closes the screen, a refused note stays to be sent again.
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                Utils.showSnackBar(
                    currentFocus,
                    applicationContext,
                    getString(if (response.isSuccessful) R.string.text_note_saved else R.string.text_note_error),
                    -1
                )
                if (response.isSuccessful) finish()
            }

        })
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AddNoteActivity> {
        override fun createFromParcel(parcel: Parcel): AddNoteActivity {
            return AddNoteActivity()
        }

        override fun newArray(size: Int): Array<AddNoteActivity?> {
            return arrayOfNulls(size)
        }
    }
}
