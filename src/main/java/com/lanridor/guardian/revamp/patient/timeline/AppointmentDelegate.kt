/*
 * Renders appointment entries of a mixed timeline list in a RecyclerView through the
 * AdapterDelegates library. The adapter asks each delegate's isForViewType which one owns an item.
 * This one claims AppointmentTimeLineUIModel items, inflates the appointment row layout, and binds
 * the item's date stamp, author, time, status, attendee and services into it.
 */
package com.lanridor.guardian.revamp.patient.timeline

import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.hannesdorfmann.adapterdelegates3.AdapterDelegate
import com.lanridor.guardian.R
import com.lanridor.guardian.utils.DateHelper

class AppointmentDelegate : AdapterDelegate<TimeLineUIModel>() {

    /**
     * attachToRoot is false because the RecyclerView attaches the row itself, and adding a view
     * that already has a parent throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.timeline_appointment_row, parent, false)
        return AppointmentViewHolder(view)
    }

    override fun isForViewType(items: TimeLineUIModel, position: Int): Boolean {
        return items is AppointmentTimeLineUIModel
    }

    /**
     * The casts rely on the adapter passing this delegate only items for which isForViewType
     * returned true. Payloads are ignored, so a partial update rebinds the whole row.
     */
    override fun onBindViewHolder(items: TimeLineUIModel, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
        (holder as AppointmentViewHolder).run {
            bindItem(items as AppointmentTimeLineUIModel)
        }
    }

    class AppointmentViewHolder (itemView : View): RecyclerView.ViewHolder(itemView) {
        /**
         * Every view is written on each bind because a recycled holder still shows the previous
         * appointment's values.
         */
        fun bindItem(item: AppointmentTimeLineUIModel) {
            itemView?.run {
                // Both branches set the dot's visibility so that a recycled row cannot keep a
                // stale stamp. GONE also removes the space the dot takes up.
                if (item.isDateStampRequired) {
                    findViewById<TextView>(R.id.row_action_item_time_month).setText(DateHelper.getMonthShort(item.time))
                    findViewById<TextView>(R.id.txt_action_item_time_day).setText(DateHelper.getDay(item.time))
                    findViewById<ConstraintLayout>(R.id.img_dateDot).visibility = View.VISIBLE
                }
                else {
                    findViewById<ConstraintLayout>(R.id.img_dateDot).visibility = View.GONE
                }
                findViewById<TextView>(R.id.addedby_name).text = context.getString(R.string.text_added_by_value, item.addedBy)
                findViewById<TextView>(R.id.added_by_time).text = DateHelper.getTime(item.time)

                findViewById<TextView>(R.id.row_appointment_status).setText(item.status)
                // The !! means binding expects every appointment to carry a status icon resource.
                findViewById<ImageView>(R.id.row_appointment_status_icon).setImageResource(item.statusIcon!!)

                findViewById<TextView>(R.id.row_appointment_attender).setText(item.attendeeName)

                // Both branches set the heading and the summary, for the same recycling reason.
                item.services?.let {
                    findViewById<TextView>(R.id.services_appointment_heading).setText(itemView.context.getString(R.string.services))
                    findViewById<TextView>(R.id.row_appointment_service_summary).setText(it)
                } ?: run {
                    // With no services, the heading says so and the summary is emptied.
                    findViewById<TextView>(R.id.row_appointment_service_summary).setText("")
                    findViewById<TextView>(R.id.services_appointment_heading).setText(itemView.context.getString(R.string.no_service))
                }
            }
        }
    }
}
