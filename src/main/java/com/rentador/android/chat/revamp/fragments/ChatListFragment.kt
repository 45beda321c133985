/*
 * Lists one user's chat sessions and opens the chosen one in ChatConversationActivity. The ids,
 * token and edit flag travel in the fragment's arguments, set by newInstance, and are read again
 * for each load and each open. onResume fetches the sessions on CommonPool, replaces the sessions
 * list with them sorted by last message time, newest first, and shows a message for empty or
 * failed loads. The adapter reads the same list.
 */
package com.rentador.android.chat.revamp.fragments

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import apiUtils.Either
import client.chat.ChatService
import client.chat.models.ChatSession
import com.rentador.android.chat.CTConstants
import com.rentador.android.chat.R
import com.rentador.android.chat.revamp.activity.ChatConversationActivity
import kotlinx.coroutines.experimental.CommonPool
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch
import kotlinx.coroutines.experimental.withContext
import unnamed.processRequest
import java.text.DateFormat
import java.util.Date

/**
 * The user's chats, newest message first: each with the group or other party's name and the last
 * message. A tap opens the conversation. Loaded again whenever the list comes back into view.
 */
class ChatListFragment : Fragment() {

    /**
     * Read by the adapter. Each load clears it and then refills it on the UI thread.
     */
    private val sessions = ArrayList<ChatSession>()
    private lateinit var list: RecyclerView
    private lateinit var message: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.chat_list_fragment, container, false)
        list = view.findViewById(R.id.chat_sessions)
        message = view.findViewById(R.id.chat_list_message)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = SessionAdapter()
        return view
    }

    /**
     * Loading here rather than in onCreateView refreshes the list when the user comes back from a
     * conversation.
     */
    override fun onResume() {
        super.onResume()
        // The arguments must have been set through newInstance; otherwise !! throws.
        val args = arguments!!
        launch(UI) {
            val result = withContext(CommonPool) {
                // A null token is sent as an empty string.
                processRequest(ChatService.api.getChatSessions(args.getString(KEY_TOKEN).orEmpty(), args.getString(KEY_USER)))
            }
            // Drops the result if the fragment no longer has a view by the time the call returns.
            if (view == null) return@launch
            sessions.clear()
            // Sessions with no last message, or no send time, sort as time 0 and so come last. A
            // failure leaves the list empty.
            if (result is Either.Right) sessions.addAll(result.b.sortedByDescending { it.lastMessage?.sentOn ?: 0L })
            list.adapter!!.notifyDataSetChanged()
            message.visibility = if (sessions.isEmpty()) View.VISIBLE else View.GONE
            // The text is set in both cases but is visible only when the list is empty:
            // chat_no_chats after a success, the load error after a failure.
            message.setText(if (result is Either.Right) R.string.chat_no_chats else R.string.chat_load_error)
        }
    }

    private fun open(session: ChatSession) {
        val args = arguments!!
        // The conversation receives the same user, patient, token and edit flag as this fragment.
        startActivity(Intent(context, ChatConversationActivity::class.java)
                .putExtra(CTConstants.KEY_CHAT_SESSIONID, session.id)
                .putExtra(CTConstants.KEY_USERID, args.getString(KEY_USER))
                .putExtra(CTConstants.KEY_PATIENTID, args.getString(KEY_PATIENT))
                .putExtra(CTConstants.KEY_X_TOKEN, args.getString(KEY_TOKEN))
                .putExtra(CTConstants.KEY_CAN_EDIT, args.getBoolean(KEY_CAN_EDIT)))
    }

    private inner class SessionAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = sessions.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.chat_session_item, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val session = sessions[position]
            val last = session.lastMessage
            holder.itemView.findViewById<TextView>(R.id.chat_session_name).text = session.name
            holder.itemView.findViewById<TextView>(R.id.chat_session_last_message).text =
                    if (last == null) getString(R.string.chat_no_messages) else "${last.senderName}: ${last.text}"
            holder.itemView.findViewById<TextView>(R.id.chat_session_time).text =
                    if (last == null) "" else DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(Date(last.sentOn ?: 0L))
            holder.itemView.setOnClickListener { open(session) }
        }
    }

    companion object {
        private const val KEY_USER = "USER_ID"
        private const val KEY_PATIENT = "PATIENT_ID"
        private const val KEY_TOKEN = "X_TOKEN"
        private const val KEY_CAN_EDIT = "CAN_EDIT"

        /**
         * Sets the arguments that onResume and open read later. xToken may be null.
         */
        fun newInstance(userId: String, patientId: String, xToken: String?, canEdit: Boolean): ChatListFragment {
            val bundle = Bundle()
            bundle.putString(KEY_USER, userId)
            bundle.putString(KEY_PATIENT, patientId)
            bundle.putString(KEY_TOKEN, xToken)
            bundle.putBoolean(KEY_CAN_EDIT, canEdit)
            return ChatListFragment().apply { arguments = bundle }
        }
    }
}
