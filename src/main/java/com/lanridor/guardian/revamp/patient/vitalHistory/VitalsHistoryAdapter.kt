/*
 * Binds each VitalParameter in the given list to one rv_item_vital_history row, showing the
 * reading's time through DateHelper, its value and unit, and the name of whoever took it. Rows
 * follow the list's order. The adapter keeps a reference to the list it was given, so RecyclerView
 * shows changes to that list only after it is notified of them.
 */
package com.lanridor.guardian.revamp.patient.vitalHistory

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lanridor.guardian.R
import com.lanridor.guardian.utils.DateHelper

/**
 * The past values of the selected parameter: date and time, value with unit, and who took it.
 */
class VitalsHistoryAdapter(private val activity: Activity, private val values: List<VitalParameter>) :
        RecyclerView.Adapter<VitalsHistoryAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            ViewHolder(LayoutInflater.from(activity).inflate(R.layout.rv_item_vital_history, parent, false))

    override fun getItemCount(): Int = values.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val value = values[position]
        holder.date.text = DateHelper.getDateTime(value.takenOn)
        // Value and unit are joined by one space, so 98.6 and "F" show as "98.6 F".
        holder.value.text = "${value.parameterValue} ${value.parameterUnit}"
        holder.takenBy.text = value.takenByName
    }

    /**
     * Looks each TextView up once, when the row is created, so binding only has to set text.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val date: TextView = itemView.findViewById(R.id.txt_historyDate)
        val value: TextView = itemView.findViewById(R.id.txt_historyValue)
        val takenBy: TextView = itemView.findViewById(R.id.txt_historyTakenBy)
    }
}
