/*
 * Shows a medicine's schedules as one-line rows, with connector views above and below each row
 * that are hidden at the ends of the list. The row text depends on isToday and on whether the
 * schedule has a time. When isInCardAdapter is set, getItemCount caps the list, and that capped
 * count also decides which row hides its lower connector.
 */
package com.rentador.medicines.patientMEDICINES

import android.annotation.SuppressLint
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.rentador.medicines.R
import com.rentador.medicines.addEditMEDICINE.Schedules
import com.rentador.medicines.base_packages.MedicineBaseRecyclerviewAdapter
import com.rentador.medicines.helpers.DateHelper
import com.rentador.medicines.helpers.TimeOfDayEnum

class ScheduleMedicinesExpandedAdapterMedicine(objects: MutableList<Schedules>? = mutableListOf())
    : MedicineBaseRecyclerviewAdapter<Schedules, ScheduleMedicinesExpandedAdapterMedicine.MedicineScheduleViewHolder>(objects) {
    /**
     * When true, getItemCount caps the list at two rows.
     */
    var isInCardAdapter: Boolean = false
    /**
     * When true, a timed schedule shows its dosage and a time-of-day word instead of its stored
     * summary.
     */
    var isToday: Boolean = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MedicineScheduleViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.med_card_schedule_item, parent, false)
        return MedicineScheduleViewHolder(view)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: MedicineScheduleViewHolder, position: Int) {
        val item = getItem(position)
        // There are three cases: today with a time, a time on another day, and no time at all. An
        // empty time string counts as no time. For example, today with a morning time gives
        // "dosage unit in" followed by the morning string.
        if (isToday && item.time != null && item.time != "") {
            val timeOfDay = DateHelper.getTimeOfDay(item.time!!)
            val timeOfDayText = when (timeOfDay) {
                TimeOfDayEnum.MORNING -> R.string.text_morning
                TimeOfDayEnum.NOON -> R.string.text_noon
                TimeOfDayEnum.EVENING -> R.string.text_evening
                TimeOfDayEnum.NIGHT -> R.string.text_night
            }
            holder.schedule.text = "${item.dosage} ${item.unit} in ${holder.schedule.context.getString(timeOfDayText)}"
        } else if (item.time != null && item.time != "") {
            // A timed schedule that is not shown as today displays its stored summary.
            holder.schedule.text = item.schedule_summary.toString()
        } else {
            // A schedule without a time shows the dosage and unit followed by the per-consumption
            // text.
            holder.schedule.text = "${item.dosage}${item.unit} ${holder.schedule.context.getString(R.string.text_per_consumption)}"
        }
        // Holders are recycled, so both connectors are set on every bind.
        holder.vw1.visibility = if (position == 0) View.INVISIBLE else View.VISIBLE
        // This uses the capped itemCount, so in a card with five schedules the row at position 1
        // hides its lower connector.
        holder.vw2.visibility = if (position == itemCount - 1) View.INVISIBLE else View.VISIBLE
    }

    // Inside a card at most two schedules are shown.
    override fun getItemCount() = when {
        !isInCardAdapter -> super.getItemCount()
        super.getItemCount() <= 2 -> super.getItemCount()
        else -> 2
    }

    /**
     * Looks up the schedule text view and the two connector views once per inflated row.
     */
    class MedicineScheduleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val schedule: TextView = itemView.findViewById<TextView>(R.id.txt_schedule)
        val vw1: View = itemView.findViewById<View>(R.id.vw_1)
        val vw2: View = itemView.findViewById<View>(R.id.vw_2)
    }
}
