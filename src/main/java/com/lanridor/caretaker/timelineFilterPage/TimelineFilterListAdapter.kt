/*
 * Shows a list of named filters as checkbox rows and keeps each row's checked flag in the backing
 * model list, so the list itself holds the filter state. Binding copies the name and flag onto the
 * row's checkbox. A tap flips the model flag and asks the RecyclerView to rebind that row.
 * clearItems resets every flag, and getItems hands the same list back to the caller so it can read
 * the selection.
 */
package com.lanridor.caretaker.timelineFilterPage

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton

import com.lanridor.guardian.R
import kotlinx.android.synthetic.main.row_filter_timeline.view.*

class TimelineFilterListAdapter(private var sheetItems: MutableList<TimelineFilterUIModel>) : RecyclerView.Adapter<TimelineFilterListAdapter.FilterTypeViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterTypeViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.row_filter_timeline, parent, false)

        return FilterTypeViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return sheetItems.size
    }

    override fun onBindViewHolder(holder: FilterTypeViewHolder, position: Int) {
        // Detach the previous listener so binding the checked state does not trigger it
        holder.itemView.filterCheck.setOnCheckedChangeListener(null)
        bind(holder, sheetItems[position])

        holder.itemView.filterCheck
                .setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                    // Flips the stored flag rather than copying isChecked, and the item is picked
                    // by the position captured when the row was bound.
                    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                        val item = sheetItems[position]
                        item.checked = !item.checked
                        sheetItems[position] = item
                       // Rebinding runs onBindViewHolder again, which detaches this listener,
                       // re-applies the model state and then attaches a new listener.
                       notifyItemChanged(position)
                    }
                })
    }

    fun clearItems() {
        // On an empty list the range 0..-1 has no elements, so the loop body never runs.
        for (i in 0..sheetItems.size-1) {
            val item = sheetItems[i]
            item.checked = false
            sheetItems[i] = item
            notifyItemChanged(i)
        }
    }

    fun getItems(): List<TimelineFilterUIModel> {
        // Returns the adapter's own list, not a copy, so later taps and clearItems calls show
        // through the returned reference.
        return sheetItems
    }

    fun bind(holder: FilterTypeViewHolder, item: TimelineFilterUIModel) {
        holder.itemView.filterCheck.text = item.name
        holder.itemView.filterCheck.isChecked = item.checked
    }

    class FilterTypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
