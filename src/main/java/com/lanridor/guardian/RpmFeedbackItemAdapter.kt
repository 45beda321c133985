/*
 * Lists feedback entries as label and value text pairs in a RecyclerView, one row per element of
 * feedbackList, bound by position.
 */
package com.lanridor.guardian

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.lanridor.guardian.revamp.patient.models.FeedbackItem

class RpmFeedbackItemAdapter(var context: Context, var feedbackList: ArrayList<FeedbackItem>) : RecyclerView.Adapter<RpmFeedbackItemAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflates with the adapter's stored context rather than the parent's; the row is attached
        // to parent only when RecyclerView adds it.
        val view = LayoutInflater.from(context).inflate(R.layout.item_rpm_feed_back, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return feedbackList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val feedBackItem = feedbackList[position]
        holder.apply {
            // The safe calls skip any text view that findViewById returned null for, so a layout
            // without these ids shows blank rows instead of crashing.
            txtLabel?.let {
                it.text = feedBackItem.label
            }
            txtValue?.let {
                it.text = feedBackItem.value
            }
        }

    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Views are looked up once per holder and reused on every rebind.
         */
        val txtLabel = itemView.findViewById<TextView>(R.id.txt_rpm_feedback_label)
        val txtValue: TextView? = itemView.findViewById(R.id.txt_rpm_feedback_value)
    }
}
