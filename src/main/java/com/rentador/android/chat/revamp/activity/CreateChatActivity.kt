/*
 * Builds a group chat for one patient's team. onCreate fetches the guardian's contacts and picks
 * the entry whose patient user matches the patient id from the intent. It fills members with that
 * patient and their caretakers and lists their names. create then sends the trimmed group name,
 * the patient id and the members' ids. On success it opens ChatConversationActivity for the new
 * session with the same user, patient and token, and closes this screen.
 */
package com.rentador.android.chat.revamp.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import apiUtils.Either
import client.chat.ChatService
import client.chat.models.CreateGroupRequest
import client.users.models.User
import com.rentador.android.chat.CTConstants
import com.rentador.android.chat.R
import kotlinx.coroutines.experimental.CommonPool
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch
import kotlinx.coroutines.experimental.withContext
import unnamed.processRequest

/**
 * A new group chat with a patient's care team (the patient and the caretakers): the user names it,
 * creates it and lands in its conversation.
 */
class CreateChatActivity : AppCompatActivity() {

    /**
     * Filled once, by the load in onCreate, and read by create. It stays empty until that load
     * succeeds.
     */
    private val members = ArrayList<User>()
    private lateinit var userId: String
    private lateinit var patientId: String
    private lateinit var token: String
    private lateinit var name: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.chat_create_activity)
        userId = intent.getStringExtra(CTConstants.KEY_USERID)
        patientId = intent.getStringExtra(CTConstants.KEY_PATIENTID)
        token = intent.getStringExtra(CTConstants.KEY_X_TOKEN)
        name = findViewById(R.id.chat_group_name)
        val memberText = findViewById<TextView>(R.id.chat_group_members)
        findViewById<TextView>(R.id.chat_group_create).setOnClickListener { create() }
        launch(UI) {
            val result = withContext(CommonPool) { processRequest(ChatService.api.getContactsForGuardian(token, userId)) }
            // A failed call, an empty contact list or no entry for this patient all give null,
            // which shows the load error below.
            val team = (result as? Either.Right)?.b?.firstOrNull { it.patient.user?.id == patientId }
            if (team == null) {
                memberText.setText(R.string.chat_load_error)
                return@launch
            }
            // The patient comes first, and anyone without a user is dropped. For example, a
            // patient and two caretakers, one of whom has no user, give two members.
            members.addAll((listOf(team.patient) + team.caretakers).mapNotNull { it.user })
            memberText.text = members.joinToString("\n") { "${it.firstName} ${it.lastName}" }
        }
    }

    private fun create() {
        val groupName = name.text.toString().trim()
        if (groupName.isEmpty()) {
            name.error = getString(R.string.chat_group_name_missing)
            return
        }
        // Returns with no message while members is empty, which happens before the load finishes
        // or after it has failed.
        if (members.isEmpty()) return
        launch(UI) {
            val result = withContext(CommonPool) {
                // Members without an id are left out of the request.
                processRequest(ChatService.api.createGroup(token,
                        CreateGroupRequest(groupName, patientId, members.mapNotNull { it.id })))
            }
            if (result is Either.Right) {
                startActivity(Intent(this@CreateChatActivity, ChatConversationActivity::class.java)
                        .putExtra(CTConstants.KEY_CHAT_SESSIONID, result.b.id)
                        .putExtra(CTConstants.KEY_USERID, userId)
                        .putExtra(CTConstants.KEY_PATIENTID, patientId)
                        .putExtra(CTConstants.KEY_X_TOKEN, token)
                        .putExtra(CTConstants.KEY_CAN_EDIT, true))
                // finish removes this form from the back stack, so pressing back in the
                // conversation does not return to it.
                finish()
            } else {
                Toast.makeText(this@CreateChatActivity, R.string.chat_group_error, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
