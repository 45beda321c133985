package com.rentador.medicines.base_packages

import android.support.v7.widget.RecyclerView

/** An adapter over a list of items; without a list it starts empty. */
abstract class MedicineBaseRecyclerviewAdapter<T, VH : RecyclerView.ViewHolder>(objects: MutableList<T>?)
    : RecyclerView.Adapter<VH>() {
    private val items: MutableList<T> = objects ?: mutableListOf()

    fun getItem(position: Int): T = items[position]

    override fun getItemCount() = items.size

    /** Adds the list, after dropping the items held when `clear` is set. */
    fun addItemstoList(clear: Boolean, list: MutableList<T>) {
        if (clear) items.clear()
        items.addAll(list)
    }
}
