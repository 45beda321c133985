/*
 * Shows one appointment fetched by id and lets the guardian answer it. onCreate reads the
 * appointment id and an optional chat session id from the intent, wires the three buttons and
 * calls load. load fetches on a background pool, then either fills the fields through show or
 * writes an error into the status field. answer sends the chosen status and, once the backend
 * accepts it, calls load again, so the fields and buttons come from what the backend stored.
 */
package com.lanridor.guardian.appointments.appointmentDetail

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.TextView
import android.widget.Toast
import apiUtils.Either
import apiUtils.Failure
import client.appointment.models.Appointment
import client.appointment.models.ApprovalRequest
import com.lanridor.guardian.R
import com.lanridor.guardian.SessionManager
import com.lanridor.guardian.appointments.changeAppointmentStatus
import com.lanridor.guardian.appointments.getAppointmentFromServer
import com.lanridor.guardian.utils.DateHelper
import com.rentador.android.chat.CTConstants
import com.rentador.android.chat.revamp.activity.ChatConversationActivity
import kotlinx.android.synthetic.main.activity_appointment_detail.*
import kotlinx.coroutines.experimental.CommonPool
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch
import kotlinx.coroutines.experimental.withContext

/**
 * One appointment: who, when, what for and its status. While it waits for the guardian (PENDING)
 * it can be approved or rejected; once approved, its chat opens from here.
 */
class AppointmentDetailActivity : AppCompatActivity() {

    /**
     * Lazy, so the session is read when first used. The !! makes a missing session throw.
     */
    private val session by lazy { SessionManager.getInstance(application).session!! }
    private lateinit var appointmentId: String
    private var chatSessionId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_appointment_detail)
        // This id is the only input to both load and answer.
        appointmentId = intent.getStringExtra("COM.RENTADOR.NOTIFICATIONS.APPOINTMENTID")
        // Only a starting value: show replaces it when the backend's appointment carries its own
        // chat session id.
        chatSessionId = intent.getStringExtra("chatSessionId")
        btn_approveAppointment.setOnClickListener { answer("APPROVED") }
        btn_rejectAppointment.setOnClickListener { answer("REJECTED") }
        // Opens the chat read-only (KEY_CAN_EDIT false). The session id is the token, and the
        // patient id is read from the intent at click time.
        btn_appointmentChat.setOnClickListener {
            startActivity(Intent(this, ChatConversationActivity::class.java)
                    .putExtra(CTConstants.KEY_CHAT_SESSIONID, chatSessionId)
                    .putExtra(CTConstants.KEY_USERID, session.userId)
                    .putExtra(CTConstants.KEY_PATIENTID, intent.getStringExtra("patientId"))
                    .putExtra(CTConstants.KEY_X_TOKEN, session.id)
                    .putExtra(CTConstants.KEY_CAN_EDIT, false))
        }
        load()
    }

    private fun load() {
        launch(UI) {
            val result = withContext(CommonPool) { getAppointmentFromServer(appointmentId, session.id) }
            // A Left reply or an empty appointment list both leave appointment null, and the error
            // is shown instead.
            val appointment = (result as? Either.Right)?.b?.appointment?.firstOrNull()
            if (appointment == null) txt_appointmentDetailStatus.setText(R.string.appointments_error) else show(appointment)
        }
    }

    private fun show(appointment: Appointment) {
        txt_appointmentDetailAttender.text = appointment.attenderName
        txt_appointmentDetailPatient.text = appointment.attendeeName
        txt_appointmentDetailTime.text = DateHelper.getReadableStringFromLong(appointment.schedule?.startDate)
        txt_appointmentDetailServices.text = appointment.offerings?.joinToString(", ")
        txt_appointmentDetailStatus.text = appointment.status
        // Keeps the intent's value when the reply has none, so the chat button can still appear.
        chatSessionId = appointment.chatSessionId ?: chatSessionId
        // Example: PENDING shows approve and reject and hides chat. APPROVED with a chat session
        // id shows only chat. REJECTED shows none of the three.
        val pending = appointment.status == "PENDING"
        btn_approveAppointment.visibility = if (pending) View.VISIBLE else View.GONE
        btn_rejectAppointment.visibility = if (pending) View.VISIBLE else View.GONE
        btn_appointmentChat.visibility =
                if (appointment.status == "APPROVED" && chatSessionId != null) View.VISIBLE else View.GONE
    }

    private fun answer(status: String) {
        launch(UI) {
            val result = withContext(CommonPool) {
                // The guardian's user id goes with the answer, and the session id serves as the
                // token.
                changeAppointmentStatus(session.id, ApprovalRequest(appointmentId, session.userId, status))
            }
            // The reply has no body: a 2xx without one arrives as SuccessFullResponse.
            if (result is Either.Right || (result as Either.Left).a is Failure.SuccessFullResponse) {
                Toast.makeText(this@AppointmentDetailActivity,
                        if (status == "APPROVED") R.string.appointment_approved else R.string.appointment_rejected,
                        Toast.LENGTH_SHORT).show()
                // Reloads from the backend instead of changing fields here. After an approval this
                // reload is what can bring up the chat button.
                load()
            } else {
                Toast.makeText(this@AppointmentDetailActivity, R.string.appointment_status_error, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
