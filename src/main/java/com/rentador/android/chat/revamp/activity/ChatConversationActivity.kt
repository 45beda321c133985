/*
 * Shows one chat session and sends new messages to it through ChatService. onCreate reads the
 * session id, user id and token from the intent. It then loads the session's name into the title,
 * followed by its messages; each call runs on CommonPool and its result is handled on the UI
 * thread. Loaded messages and newly sent ones both go through show, which appends to the single
 * messages list the adapter reads and then scrolls to the end. The user id decides which messages
 * are drawn as the user's own.
 */
package com.rentador.android.chat.revamp.activity

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import apiUtils.Either
import client.chat.ChatService
import client.chat.models.ChatMessage
import com.rentador.android.chat.CTConstants
import com.rentador.android.chat.R
import kotlinx.coroutines.experimental.CommonPool
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch
import kotlinx.coroutines.experimental.withContext
import unnamed.processRequest
import java.text.DateFormat
import java.util.Date

/**
 * One chat: its messages, oldest first, the user's own on the right, and a box to send a new one.
 * A message of only blanks is not sent.
 */
class ChatConversationActivity : AppCompatActivity() {

    /**
     * Shared by show and the adapter. It is only appended to, and only on the UI thread.
     */
    private val messages = ArrayList<ChatMessage>()
    private lateinit var sessionId: String
    private lateinit var userId: String
    private lateinit var token: String
    private lateinit var list: RecyclerView
    private lateinit var box: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.chat_conversation_activity)
        sessionId = intent.getStringExtra(CTConstants.KEY_CHAT_SESSIONID)
        userId = intent.getStringExtra(CTConstants.KEY_USERID)
        token = intent.getStringExtra(CTConstants.KEY_X_TOKEN)
        list = findViewById(R.id.chat_messages)
        box = findViewById(R.id.chat_message_box)
        // stackFromEnd keeps a short list pinned to the bottom, the way a chat reads.
        list.layoutManager = LinearLayoutManager(this).apply { stackFromEnd = true }
        list.adapter = MessageAdapter()
        findViewById<TextView>(R.id.chat_send).setOnClickListener { send() }
        launch(UI) {
            // The session and the messages load one after the other. If the session load fails,
            // the default title stays and the messages still load.
            val session = withContext(CommonPool) { processRequest(ChatService.api.getChatSession(token, sessionId)) }
            if (session is Either.Right) title = session.b.name
            val result = withContext(CommonPool) { processRequest(ChatService.api.getMessages(token, sessionId)) }
            // On failure a toast appears and the list stays empty.
            if (result is Either.Right) show(result.b) else toast(R.string.chat_load_error)
        }
    }

    private fun send() {
        // The text is trimmed first, so "  hi  " is sent as "hi" and a message of only spaces
        // counts as empty.
        val text = box.text.toString().trim()
        if (text.isEmpty()) {
            box.error = getString(R.string.chat_empty_message)
            return
        }
        // The box is cleared only after the server accepts the message, so a failed send keeps the
        // text for another try.
        launch(UI) {
            val result = withContext(CommonPool) {
                processRequest(ChatService.api.sendMessage(token, sessionId, ChatMessage(text)))
            }
            if (result is Either.Right) {
                box.setText("")
                box.error = null
                // Appends the message the server returned, not a locally built copy.
                show(listOf(result.b))
            } else {
                toast(R.string.chat_send_error)
            }
        }
    }

    private fun show(added: List<ChatMessage>) {
        messages.addAll(added)
        // A full refresh, then a jump to the last item. The isNotEmpty check keeps
        // scrollToPosition from being called with -1.
        list.adapter!!.notifyDataSetChanged()
        if (messages.isNotEmpty()) list.scrollToPosition(messages.size - 1)
    }

    private fun toast(message: Int) = Toast.makeText(this, message, Toast.LENGTH_SHORT).show()

    private inner class MessageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = messages.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.chat_message_item, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val message = messages[position]
            // Compares the sender with the intent's user id. A match is aligned to the end side
            // and labelled chat_me; any other sender goes to the start side with their name.
            val own = message.senderId == userId
            (holder.itemView as LinearLayout).gravity = if (own) Gravity.END else Gravity.START
            holder.itemView.findViewById<TextView>(R.id.chat_message_sender).text =
                    if (own) getString(R.string.chat_me) else message.senderName
            holder.itemView.findViewById<TextView>(R.id.chat_message_text).text = message.text
            // Formats as a medium date with a short time in the device locale. sentOn is read as
            // epoch milliseconds, and a null sentOn is treated as 0.
            holder.itemView.findViewById<TextView>(R.id.chat_message_time).text = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(Date(message.sentOn ?: 0L))
        }
    }
}
