/*
 * Adapter that shows a list of appointment models as card rows in a RecyclerView.
 * onCreateViewHolder inflates row_appointments, and the holder looks up its child views once.
 * onBindViewHolder gets the item at the position from the base class and fills the holder through
 * bindwith. Taps on the card and on the chat icon are passed to the two callbacks given to the
 * constructor.
 */
package com.lanridor.guardian.appointments

import android.annotation.SuppressLint
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.CardView
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.rentador.appointments.AppointmentBaseRecyclerviewAdapter
import com.lanridor.guardian.R

/**
 * objects defaults to an empty list and is passed on to the base class. The callbacks are vars,
 * and each listener reads them when tapped, so a reassigned callback also applies to rows that are
 * already bound.
 */
class AppointmentRecyclerViewAdapter(
        objects: ArrayList<AppointmentUIModel>? = ArrayList(),
        var onCardClicked: (String, String?, String) -> Unit,
        var onChatIconClicked: (String?, String) -> Unit
) : AppointmentBaseRecyclerviewAdapter<AppointmentUIModel, AppointmentRecyclerViewAdapter.AppointmentViewHolder>(objects) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppointmentViewHolder {
        return AppointmentViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_appointments, parent, false))
    }

    override fun onBindViewHolder(holder: AppointmentViewHolder, position: Int) {
        val item = getItem(position)
        holder.bindwith(item)
    }

    @SuppressLint("StringFormatMatches")
    fun AppointmentViewHolder.bindwith(item: AppointmentUIModel) {
        attendeeName.text = item.attenderName
        time.text = item.appointmentTime
        services.text = item.offeringText
        statusIcon.setImageResource(item.statusDrawable)
        statusText.text = item.status
        val date = item.date
        dateHeader.text = date.date
        monthHeader.text = date.month
        dayHeader.text = date.day

        // Chat is only offered for approved appointments
        if (item.status.equals("APPROVED")) {
            chatIcon.visibility = View.VISIBLE
        } else {
            // The check is exact and case-sensitive, so "Approved" hides the icon; setting both
            // branches stops a recycled row from keeping the previous item's visibility.
            chatIcon.visibility = View.GONE
        }


        // Each bind replaces the listeners, which capture this row's item. patientId must be
        // non-null by tap time, or !! throws.
        cardView.setOnClickListener {
            onCardClicked(item.id, item.chatSessionId, item.patientId!!)
        }
        chatIcon.setOnClickListener {
            onChatIconClicked(item.chatSessionId, item.patientId!!)
        }
    }
    class AppointmentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val services: TextView = itemView.findViewById(R.id.services_summary)
        val attendeeName: TextView = itemView.findViewById(R.id.appointment_attendee_name)
        val time: TextView = itemView.findViewById(com.ubora.family_link.R.id.appointment_time)
        val dateHeader: TextView = itemView.findViewById(R.id.date_appointment_header)
        val monthHeader: TextView = itemView.findViewById(R.id.month_appointment_header)
        val dayHeader: TextView = itemView.findViewById(R.id.day_appointment_header)
        val statusIcon: AppCompatImageView = itemView.findViewById(R.id.appointment_status_icon)
        val statusText = itemView.findViewById<TextView>(com.ubora.family_link.R.id.appointment_status_row)
        val chatIcon = itemView.findViewById<ImageView>(R.id.img_appointment_chat)
        val cardView = itemView.findViewById<CardView>(R.id.cardView)
    }
}
