/*
 * Collects answers to a to-do item's feedback questions and writes them back onto the item.
 * onCreate takes the item from ActionItemHelper and the questions from the "feedbackList" intent
 * extra. It then asks for RECORD_AUDIO if that permission is not granted and lists the questions
 * through ActionItemFeedBackAdapter. Saving from the menu, the up button or back reads each answer
 * from the view tagged with its label. The list is stored as the item's postAction JSON and under
 * "feedBackInput" in its parameters JSON, and the item is passed with the current session id to
 * ActionItemHelper.updateTodoItem.
 */
package com.lanridor.guardian.revamp.patient.todo

import android.Manifest
import android.content.pm.PackageManager
import android.rentador.com.database.session.SessionDatabase
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.RadioGroup

import client.patient.models.ToDoItem

import com.google.gson.Gson
import com.lanridor.guardian.R
import com.lanridor.guardian.revamp.patient.helper.ActionItemHelper

class ActionItemFeedbackActivity : AppCompatActivity() {
    var actionItemFeedBackAdapter: ActionItemFeedBackAdapter? = null
    var actionItem: ToDoItem? = null
    /**
     * This list is filled from the intent in onCreate. saveFeedBack changes its entries in place,
     * so the same objects are serialized afterwards.
     */
    var feedBackInputList: MutableList<FeedBackInput>? = null
    var position: Int = 0
    lateinit var rootView: View
   /**
    * This request code is matched in onRequestPermissionsResult to recognize the answer to the
    * RECORD_AUDIO prompt.
    */
   val REQUEST_CODE_FOR_AUDIO_RECORD = 1000

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_action_item_feedback)
        this.actionItem = ActionItemHelper.getTodoItem()
        rootView = findViewById(R.id.root_view)
        // If the extra is missing, the list stays null: the adapter then shows no rows and
        // saveFeedBack has nothing to read.
        this.feedBackInputList = intent.getParcelableArrayListExtra<FeedBackInput>("feedbackList")
        checkSpeechRecognitionPermission()
        setupToolbar()
        setUpRecylerView()
    }

    private fun checkSpeechRecognitionPermission() {
        // The request is made only when the permission is not already granted. It is asynchronous,
        // so setup goes on without waiting for the answer.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.RECORD_AUDIO), REQUEST_CODE_FOR_AUDIO_RECORD)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == REQUEST_CODE_FOR_AUDIO_RECORD) {
            if (grantResults.isNotEmpty() && permissions[0] == Manifest.permission.RECORD_AUDIO && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            }
        }
    }


    private fun setUpRecylerView() {
        actionItemFeedBackAdapter = ActionItemFeedBackAdapter(this, this.feedBackInputList)
        findViewById<RecyclerView>(R.id.rev_feedback).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rev_feedback).adapter = actionItemFeedBackAdapter
    }

    private fun setupToolbar() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        this.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        this.supportActionBar?.setDisplayShowHomeEnabled(true)
    }


    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_save_feedback_fragment, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Save and up both run saveFeedBack before finish, so leaving through either one
            // stores the answers.
            R.id.save_menu_item -> {
                saveFeedBack()
                finish()
            }
            android.R.id.home -> {
                saveFeedBack()
                finish()

            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun saveFeedBack() {
        this.feedBackInputList?.forEach { feedBackInput ->
            if (feedBackInput.type.equals("Boolean", true)) {
                // The lookup uses the label tag set by the adapter, so the row must be bound to be
                // found. A row that is not bound keeps the input's value.
                val radioGroup = rootView.findViewWithTag<RadioGroup>(feedBackInput.label) ?: return@forEach
                // A checked true button stores "true" and a checked false button stores "false".
                // With no selection, null is stored, which clears any earlier answer.
                when (radioGroup.checkedRadioButtonId) {
                    R.id.rdb_true -> {
                        feedBackInput.value = true.toString()
                    }
                    R.id.rdb_false -> {
                        feedBackInput.value = false.toString()
                    }
                    else -> {
                        feedBackInput.value = null
                    }
                }
            } else {

                // If no field is found, the input keeps its value.
                val txtInputEditText = rootView.findViewWithTag<EditText>(feedBackInput.label) ?: return@forEach
                // The text is stored as typed, so an empty field stores an empty string rather
                // than null.
                feedBackInput.value = txtInputEditText.text.toString()

            }
        }
        // The list is serialized after the loop, so postAction holds the values that were just
        // read.
        val feedBackList = Gson().toJson(this.feedBackInputList)
        // Map::class.java makes Gson build a generic map. If parameters is null, Gson returns
        // null, map stays null, and parameters becomes the JSON text null.
        val parameterMap = Gson().fromJson(this.actionItem?.parameters, Map::class.java)
        val map = parameterMap?.toMutableMap()
        map?.remove("feedBackInput")
        // The list object itself is put under the key, so the next toJson nests the answers as a
        // JSON array inside parameters rather than as an escaped string.
        map?.put("feedBackInput", this.feedBackInputList)
        this.actionItem?.parameters = Gson().toJson(map)
        this.actionItem?.postAction = feedBackList
        postActionItemIntervention()
    }


    private fun postActionItemIntervention() {
        // Nothing is sent when ActionItemHelper supplied no item.
        if (this.actionItem != null) {
            val token = SessionDatabase.getInstance(context = this).sessionDao().currentSession.id
            ActionItemHelper.updateTodoItem(this.actionItem!!,
                token,
                this)
        }
    }



    override fun onBackPressed() {
        super.onBackPressed()
        saveFeedBack()
        finish()
    }

}
