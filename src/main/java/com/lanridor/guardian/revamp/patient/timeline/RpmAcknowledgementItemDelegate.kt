/*
 * Renders RPM acknowledgement entries in a timeline RecyclerView through an adapter delegate.
 * isForViewType claims only RpmAcknowledgementTimeLineUIModel items, onCreateViewHolder inflates
 * the timeline_rpm_ack row, and onBindViewHolder passes the item to the view holder. The holder
 * fills in the optional date stamp, the acknowledger line and the title. It also makes both the
 * whole row and its detail button open RpmHistoryActivity with the item's id, context type,
 * context id and title.
 */
package com.lanridor.guardian.revamp.patient.timeline

import android.content.Intent
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.hannesdorfmann.adapterdelegates3.AdapterDelegate
import com.lanridor.guardian.R
import com.lanridor.guardian.rpmdetail.RpmHistoryActivity
import com.lanridor.guardian.utils.DateHelper

class RpmAcknowledgementItemDelegate   : AdapterDelegate<TimeLineUIModel>() {

  override fun onCreateViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder {
    return RpmAcknowledgementItemViewHolder(LayoutInflater
        .from(parent.context)
        .inflate(R.layout.timeline_rpm_ack, parent, false))
  }

  /**
   * Receives one TimeLineUIModel; returning true for the acknowledgement subtype is what routes
   * that type to this delegate's holder and binding.
   */
  override fun isForViewType(items: TimeLineUIModel, position: Int): Boolean {
    return items is RpmAcknowledgementTimeLineUIModel
  }

  /**
   * Both casts depend on isForViewType having matched this item; payloads are ignored, so every
   * bind, including partial updates, rewrites the whole row.
   */
  override fun onBindViewHolder(items: TimeLineUIModel,
                                position: Int,
                                holder: RecyclerView.ViewHolder,
                                payloads: MutableList<Any>) {
    (holder as RpmAcknowledgementItemViewHolder).bindItem(items as RpmAcknowledgementTimeLineUIModel)
  }

  class RpmAcknowledgementItemViewHolder(itemView : View) : RecyclerView.ViewHolder(itemView) {

    fun bindItem (item : RpmAcknowledgementTimeLineUIModel) {
      // Rows are recycled, so the else branch must hide the date dot explicitly, otherwise a
      // reused row would keep a stamp from an earlier item.
      if (item.isDateStampRequired) {
        itemView.findViewById<TextView>(R.id.row_action_item_time_month).text = DateHelper.getMonthShort(item.time)
        itemView.findViewById<TextView>(R.id.txt_action_item_time_day).text = DateHelper.getDay(item.time)
        itemView.findViewById<ConstraintLayout>(R.id.img_dateDot).visibility = View.VISIBLE
      } else {
        itemView.findViewById<ConstraintLayout>(R.id.img_dateDot).visibility = View.GONE
      }

      itemView.findViewById<TextView>(R.id.addedby_name).text = itemView.context.getString(R.string.text_acknowledged_by_value, item.addedBy)
      itemView.findViewById<TextView>(R.id.added_by_time).text = DateHelper.getTime(item.time)
      itemView.findViewById<TextView>(R.id.txt_rpmAckTitle).text = item.title
      // Tapping anywhere on the row and tapping btn_detail below send the same four extras, so
      // RpmHistoryActivity receives identical input from either path.
      itemView.findViewById<ConstraintLayout>(R.id.constraint_item_rpm_ack).setOnClickListener{
        val intent = Intent(itemView.findViewById<ConstraintLayout>(R.id.constraint_item_rpm_ack).context, RpmHistoryActivity::class.java)
        intent.putExtra("actionItemId", item.id)
        intent.putExtra("contextType", item.contextType)
        intent.putExtra("contextId", item.contextId)
        intent.putExtra("title", item.title)
        itemView.findViewById<ConstraintLayout>(R.id.constraint_item_rpm_ack).context.startActivity(intent)
      }
      itemView.findViewById<TextView>(R.id.row_rpm_ack_content).text = item.addedBy + " "+ itemView.context.getString(R.string.text_rpm_ack_content)
      itemView.findViewById<Button>(R.id.btn_detail).setOnClickListener{
        val intent = Intent(itemView.findViewById<ConstraintLayout>(R.id.constraint_item_rpm_ack).context, RpmHistoryActivity::class.java)
        intent.putExtra("actionItemId", item.id)
        intent.putExtra("contextType", item.contextType)
        intent.putExtra("contextId", item.contextId)
        intent.putExtra("title", item.title)
        itemView.findViewById<ConstraintLayout>(R.id.constraint_item_rpm_ack).context.startActivity(intent)
      }
    }

  }

}
