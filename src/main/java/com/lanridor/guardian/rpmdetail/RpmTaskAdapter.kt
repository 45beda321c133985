/*
 * Lists tasks as rows and reports a tapped row to the caller. The items go to BaseRecylerAdapter.
 * onCreateViewHolder inflates rpm_task_row and passes the callback to each ItemViewholder.
 * onBindViewHolder fetches the model with getItem and lets the holder fill five text fields.
 */
package com.lanridor.guardian.rpmdetail

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.rentador.android.views.adapter.BaseRecylerAdapter
import com.lanridor.guardian.R

class RpmTaskAdapter(items: ArrayList<RpmTaskUIModel>, val callback: (rpmTaskUIModel: RpmTaskUIModel) -> Unit) :
    BaseRecylerAdapter<RpmTaskUIModel, RpmTaskAdapter.ItemViewholder>(items) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewholder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.rpm_task_row, parent, false)
        return ItemViewholder(view, callback)
    }

    override fun onBindViewHolder(holder: ItemViewholder, position: Int) {
        holder.bind(getItem(position))
    }

    class ItemViewholder(itemView: View, private val callback: (rpmTaskUIModel: RpmTaskUIModel) -> Unit) : RecyclerView.ViewHolder(itemView) {

        fun bind(item: RpmTaskUIModel) {
            // Views are looked up again on every bind rather than cached in the holder.
            itemView.findViewById<TextView>(R.id.task_title).text = item.taskName
            itemView.findViewById<TextView>(R.id.task_comment).text = item.comment
            itemView.findViewById<TextView>(R.id.task_date).text = item.date
            itemView.findViewById<TextView>(R.id.task_time).text = item.time
            itemView.findViewById<TextView>(R.id.task_completion_status).text = item.taskCompletion
            // The listener is replaced on each bind, so a recycled row reports the item it now
            // shows.
            itemView.setOnClickListener {
                callback.invoke(item)
            }
        }

    }
}
