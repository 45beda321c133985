/*
 * Shows RPM review-and-advice entries as rows in the timeline list, as one delegate inside an
 * adapter-delegates manager. isForViewType claims a position only for RpmAdviceTimeLineUIModel
 * items. onCreateViewHolder inflates the row, and onBindViewHolder casts the holder and the item
 * and passes them to bindItem. bindItem fills in the date stamp, reviewer, time, title, review and
 * advice. It then makes both the details button and the whole row open RpmHistoryActivity for that
 * item. The casts hold because the manager binds this delegate's holders only to items this
 * delegate accepted.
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

class RpmAdviceItemDelegate() : AdapterDelegate<TimeLineUIModel>() {
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself, while passing parent
        // still gives the inflated root its layout params.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.timeline_rpm_advise, parent, false);
        return RpmAdviceItemViewHolder(view)
    }

    override fun isForViewType(items: TimeLineUIModel, position: Int): Boolean {
        return items is RpmAdviceTimeLineUIModel
    }

    override fun onBindViewHolder(items: TimeLineUIModel, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
        (holder as RpmAdviceItemViewHolder).bindItem(items as RpmAdviceTimeLineUIModel)
    }

    class RpmAdviceItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Every bind rewrites the texts and listeners, so a recycled row shows the latest item and
         * not the one it held before.
         */
        fun bindItem(item: RpmAdviceTimeLineUIModel) {
            itemView?.run {
                // Only rows flagged for a date stamp show the month and day; other rows set the
                // date block to GONE so it takes no space.
                if (item.isDateStampRequired) {
                    findViewById<TextView>(R.id.row_action_item_time_month).setText(DateHelper.getMonthShort(item.time));
                    findViewById<TextView>(R.id.txt_action_item_time_day).setText(DateHelper.getDay(item.time));
                    findViewById<ConstraintLayout>(R.id.img_dateDot).setVisibility(View.VISIBLE)

                } else {
                    findViewById<ConstraintLayout>(R.id.img_dateDot).setVisibility(View.GONE)


                }
                // The reviewer name is inserted as the format argument of the
                // text_reviewed_by_value string resource.
                findViewById<TextView>(R.id.addedby_name).setText(context.getString(R.string.text_reviewed_by_value, item.addedBy))
                findViewById<TextView>(R.id.added_by_time).setText(DateHelper.getTime(item.time))
                findViewById<TextView>(R.id.txt_rpmRevwTitle).setText(item.title)
                if (item.review != null) {
                    findViewById<TextView>(R.id.txt_rpmRevwTitle).setVisibility(View.VISIBLE)
                    // The review text is wrapped in the quotes resource on both sides.
                    findViewById<TextView>(R.id.txt_rpmReview).setText(context.getString(R.string.quotes) + item.review + context.getString(R.string.quotes))
                } else {
                    // A null review shows the text_na resource instead of quoted text.
                    findViewById<TextView>(R.id.txt_rpmReview).setText(itemView.context.getString(R.string.text_na))
                }
                if (item.advise != null) {
                    findViewById<TextView>(R.id.txt_advTitle).setVisibility(View.VISIBLE)
                    // The advice is quoted the same way, and null advice falls back to text_na
                    // below.
                    findViewById<TextView>(R.id.txt_rpmAdvice).setText(context.getString(R.string.quotes) + item.advise + context.getString(R.string.quotes))
                } else {
                    findViewById<TextView>(R.id.txt_rpmAdvice).setText(itemView.context.getString(R.string.text_na))
                }
                // The button listener and the row listener below build the same intent, so both
                // open the same history screen.
                findViewById<Button>(R.id.btn_details).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // The context comes from the row's root layout, which shares the context
                        // of the inflated item view.
                        val context = findViewById<ConstraintLayout>(R.id.constraint_item_rpm_advise).context
                        val intent = Intent(context, RpmHistoryActivity::class.java);
                        // RpmHistoryActivity receives the item id, context type, context id and
                        // title under these four string keys.
                        intent.putExtra("actionItemId", item.id)
                        intent.putExtra("contextType", item.contextType)
                        intent.putExtra("contextId", item.contextId)
                        intent.putExtra("title", item.title)
                        findViewById<ConstraintLayout>(R.id.constraint_item_rpm_advise).context.startActivity(intent)
                    }
                })
                findViewById<ConstraintLayout>(R.id.constraint_item_rpm_advise).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        val context = findViewById<ConstraintLayout>(R.id.constraint_item_rpm_advise).context
                        val intent = Intent(context, RpmHistoryActivity::class.java);
                        intent.putExtra("actionItemId", item.id)
                        intent.putExtra("contextType", item.contextType)
                        intent.putExtra("contextId", item.contextId)
                        intent.putExtra("title", item.title)
                        findViewById<ConstraintLayout>(R.id.constraint_item_rpm_advise).context.startActivity(intent)
                    }
                })
            }
        }
    }
}
