/*
 * Tells DiffUtil how two AppointmentUIModel lists differ: items match by id, and matched items
 * count as unchanged only when equals holds.
 */
package com.lanridor.guardian.appointments

import android.support.v7.util.DiffUtil

/**
 * The constructor takes the new list first and the old list second.
 */
class AppointmentDiffCallback(
    private val newList: ArrayList<AppointmentUIModel>,
    private val oldList: ArrayList<AppointmentUIModel>
) : DiffUtil.Callback() {

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return newList[newItemPosition].id == oldList[oldItemPosition].id
    }

    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return newList[newItemPosition] == oldList[oldItemPosition]
    }
}
