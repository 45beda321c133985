/*
 * Binds each MedicineUIModel to a row showing its name, a nested list of its schedules and a
 * delete button. The items are held by the base adapter, and getItem reads them by position.
 * Clicks are passed on with the holder's position at the moment of the click: the delete button
 * calls the MedicineModifyListener's deleteMedicine, and the row calls the onClick lambda.
 */
package com.rentador.medicines.addEditPRESCRIPTIONS

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.rentador.medicines.R
import com.rentador.medicines.addEditMEDICINE.MedicineUIModel
import com.rentador.medicines.base_packages.MedicineBaseRecyclerviewAdapter
import com.rentador.medicines.patientMEDICINES.ScheduleMedicinesExpandedAdapterMedicine

/**
 * The medicines of a prescription with their schedules. Only when `canEditAndDelete` is set does a
 * row click open the medicine (`onClick`) and its delete button show.
 */
class PrescriptionMedicineAdapterMedicine(objects: MutableList<MedicineUIModel>?, private val listener: MedicineModifyListener,
                                          private val canEditAndDelete: Boolean, private val onClick: (Int) -> Unit)
    : MedicineBaseRecyclerviewAdapter<MedicineUIModel, PrescriptionMedicineAdapterMedicine.MedicineViewHolder>(objects) {

    interface MedicineModifyListener {
        fun editMedicine(position: Int)
        fun deleteMedicine(position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = MedicineViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_prescription_medicine, parent, false))

    override fun onBindViewHolder(holder: MedicineViewHolder, position: Int) {
        val item = getItem(position)
        holder.name.text = item.name
        // A new schedules adapter is made on every bind, so a recycled row never keeps the
        // previous medicine's doses. A null schedule list shows as an empty one.
        holder.schedules.adapter = ScheduleMedicinesExpandedAdapterMedicine(item.schedules.orEmpty().toMutableList())
        // Visibility is set on every bind, but listeners are set only when editing is allowed.
        // canEditAndDelete never changes for one adapter, so rows never carry listeners that don't
        // belong to them.
        holder.delete.visibility = if (canEditAndDelete) View.VISIBLE else View.GONE
        if (canEditAndDelete) {
            // adapterPosition is read when the click happens, not when the row is bound, so the
            // index stays correct after items move. It can be RecyclerView.NO_POSITION (-1) while
            // the row is being removed.
            holder.delete.setOnClickListener { listener.deleteMedicine(holder.adapterPosition) }
            holder.itemView.setOnClickListener { onClick(holder.adapterPosition) }
        }
    }

    class MedicineViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById(R.id.txt_medicine_name)
        val delete: View = itemView.findViewById(R.id.btn_delete_medicine)
        /**
         * Nested scrolling is turned off so the outer list does the scrolling instead of the inner
         * schedule list.
         */
        val schedules: RecyclerView = itemView.findViewById<RecyclerView>(R.id.recyclVw_schedules).apply {
            layoutManager = LinearLayoutManager(itemView.context)
            isNestedScrollingEnabled = false
        }
    }
}
