/*
 * Renders a list of FeedBackInput entries as two kinds of rows: a label with a radio group for
 * entries whose type is Boolean, and a text field for all others. getItemViewType maps each
 * entry's type to a view-type constant, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills in the label. Each input view is tagged with its entry's label, and the
 * hosting activity searches by that tag to read the answers back. Two entries with the same label
 * would therefore share one tag.
 */
package com.lanridor.guardian.revamp.patient.todo

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import android.widget.TextView

import com.lanridor.guardian.R

class ActionItemFeedBackAdapter(private val context: Context?,
                                private val feedBackList: MutableList<FeedBackInput>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val TEXTTYPE = 1
    private val BOOLEANTYPE = 2

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than BOOLEANTYPE gets the text layout.
        return if (viewType == BOOLEANTYPE) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_feedback_type_boolean,
                parent, false)
            BooleanTypeViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.item_feedback_type_text, parent, false)
            TextTypeViewHolder(view)

        }
    }

    /**
     * A null list yields zero rows, so nothing is ever bound.
     */
    override fun getItemCount(): Int = feedBackList?.size ?: 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is BooleanTypeViewHolder) {
            holder.textLabel.text = feedBackList?.get(position)?.label
            holder.radioGroup.tag = feedBackList?.get(position)?.label
        } else if (holder is TextTypeViewHolder) {
            holder.textLabel.hint = feedBackList?.get(position)?.label
            // The label is shown as a hint, not as text, so the field starts empty and holds only
            // what the user types.
            holder.textLabel.tag = feedBackList?.get(position)?.label
        }
    }

    /**
     * Both comparisons ignore case, so "boolean" or "BOOLEAN" maps to BOOLEANTYPE. "Text", any
     * other string and a null type all map to TEXTTYPE.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            this.feedBackList?.get(position)?.type.equals("Text", true) -> {
                TEXTTYPE
            }
            this.feedBackList?.get(position)?.type.equals("Boolean", true) -> {
                BOOLEANTYPE
            }
            else -> {
                TEXTTYPE
            }
        }
    }

    class TextTypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textLabel = itemView.findViewById<TextView>(R.id.txt_label_feedback)
    }

    class BooleanTypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textLabel = itemView.findViewById<TextView>(R.id.txt_view_feedback_title)
        val radioGroup = itemView.findViewById<RadioGroup>(R.id.rdbg_boolean)
    }


}
