package com.lanridor.guardian.revamp.patient.timeline

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.rentador.forms.FormConstants
import com.rentador.forms.intervention_form.ActionItemFormActivity
import com.hannesdorfmann.adapterdelegates3.AdapterDelegate
import com.lanridor.guardian.R
import com.lanridor.guardian.todoDetailPage.gotoTodoDetailPage
import com.lanridor.guardian.utils.DateHelper
import kotlinx.android.synthetic.main.timeline_actionitem_row.view.*

class ActionItemDelegate : AdapterDelegate<TimeLineUIModel>() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view: View? = layoutInflater.inflate(R.layout.timeline_actionitem_row, parent, false)
        return ActionItemViewHolder(view!!)
    }

    // The adapter asks each delegate about the item at a position; answering true only for
    // action-item models is what keeps both casts in onBindViewHolder from failing.
    override fun isForViewType(items: TimeLineUIModel, position: Int): Boolean {
        return items is ActionItemTimeLineUIModel
    }

    // Payloads are ignored, so every bind rewrites the whole row.
    override fun onBindViewHolder(
        items: TimeLineUIModel,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        (holder as ActionItemViewHolder).bindItem(items as ActionItemTimeLineUIModel)
    }


    class ActionItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindItem(item: ActionItemTimeLineUIModel) {
            itemView?.run {


                if (item.isDateStampRequired) {
                    row_action_item_time_month.text = DateHelper.getMonthShort(item.time)
                    txt_action_item_time_day.text = DateHelper.getDay(item.time)
                    img_dateDot.visibility = View.VISIBLE
                } else {
                    img_dateDot.visibility = View.GONE
                }

                addedby_name.text = context.getString(R.string.text_added_by_value, item.addedBy)
                added_by_time.text = DateHelper.getTime(item.time)
                // The status label shows the isCompleted string itself; later checks compare that
                // same string with the localized "completed" resource rather than a boolean.
                row_action_item_status.text = item.isCompleted
                row_action_item_status_icon.setImageResource(item.statusIcon)
                row_action_item_title.text = item.actionItem
                // With null instructions the body is hidden and the heading text switches to the
                // "no instructions" string instead.
                if (item.instructions != null) {
                    row_action_item_instruction_heading.text = itemView.context.getString(R.string.instructions)
                    row_action_item_instructions.text = item.instructions
                    row_action_item_instructions.visibility = View.VISIBLE
                } else {
                    row_action_item_instructions.visibility = View.GONE
                    row_action_item_instruction_heading.text = itemView.context.getString(R.string.no_instructions)
                }


                // Visibility of the more control: a FORM that is completed shows it, any other
                // FORM hides it, and a non-form item shows it only when its feedback list has
                // entries. An empty list also hides both feedback labels.
                if (item.type == "FORM" && item.isCompleted.equals(itemView.context.getString(R.string.completed))) {
                    actionItemMore.visibility = View.VISIBLE
                } else if (item.type == "FORM") {
                    actionItemMore.visibility = View.GONE
                } else {
                    if(item.feedbackList.toList().isEmpty()) {
                        actionItemMore.visibility=View.GONE
                        txt_feedback.visibility = View.GONE
                        txt_feedback_value.visibility = View.GONE
                    } else{
                        actionItemMore.visibility=View.VISIBLE
                    }
                }

                // This listener does not check completion itself; it relies on the control being
                // visible only for completed forms or for non-forms with feedback.
                actionItemMore.setOnClickListener {
                    if (item.type.equals("FORM")) {
                        navigateToViewForm(item)
                    } else if(item.id!=null) {
                        gotoTodoDetailPage(action_item_card.context,item)
                    }
                }

                // Forms open only once completed; other items open their detail page
                action_item_card.setOnClickListener {
                    if (item.type.equals("FORM")) {
                        if (item.isCompleted.equals(itemView.context.getString(R.string.completed))) {
                            navigateToViewForm(item)
                        }
                    } else if (item.id != null) {

                        gotoTodoDetailPage(action_item_card.context, item)
                    }
                }
            }

        }

        /**
         * Does nothing when completedEntityId is null. Otherwise it passes the form, patient and
         * assigner ids, with the assigner sent under the caretaker key. The editable flag is set
         * to false so the form opens for viewing only.
         */
        private fun navigateToViewForm(item: ActionItemTimeLineUIModel) {
            if (item.completedEntityId != null) {
                val intent = Intent(itemView.context, ActionItemFormActivity::class.java)
                intent.putExtra(FormConstants.FORMID, item.completedEntityId)
                intent.putExtra(FormConstants.PATIENTID, item.patientId)
                intent.putExtra(FormConstants.CARETAKERID, item.assignerId)
                intent.putExtra(FormConstants.IS_EDITABLE_KEY, false)
                itemView.context.startActivity(intent)
            }
        }
    }

}
