package com.lanridor.guardian.notification

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.widget.Toast
import apiUtils.Either
import apiUtils.Failure
import client.appointment.models.ApprovalRequest
import com.lanridor.guardian.R
import com.lanridor.guardian.appointments.changeAppointmentStatus
import kotlinx.coroutines.experimental.CommonPool
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch
import kotlinx.coroutines.experimental.withContext

/**
 * The accept and reject actions of an appointment notification: sends the guardian's answer with
 * the notification's token and, once the backend took it, removes the notification.
 */
class AppointmentActionReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val status = intent.getStringExtra("status")
        val request = ApprovalRequest(intent.getStringExtra("appointmentId"), intent.getStringExtra("guardianId"), status)
        val pending = goAsync()
        launch(UI) {
            val result = withContext(CommonPool) { changeAppointmentStatus(intent.getStringExtra("token"), request) }
            // The reply has no body: a 2xx without one arrives as SuccessFullResponse.
            if (result is Either.Right || (result as Either.Left).a is Failure.SuccessFullResponse) {
                (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancel(intent.getIntExtra("notificationId", 0))
                Toast.makeText(context, if (status == "APPROVED") R.string.appointment_approved else R.string.appointment_rejected, Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(context, R.string.appointment_status_error, Toast.LENGTH_SHORT).show()
            }
            pending.finish()
        }
    }
}
