package com.rentador.appointments

import android.support.v7.widget.RecyclerView

/**
 * A RecyclerView adapter over a list it owns. addItems replaces the rows with the list given:
 * with detectMoves the caller dispatches a DiffUtil result afterwards, otherwise the adapter
 * redraws every row itself.
 */
abstract class AppointmentBaseRecyclerviewAdapter<T, VH : RecyclerView.ViewHolder>(objects: ArrayList<T>?) :
        RecyclerView.Adapter<VH>() {

    val items: ArrayList<T> = objects ?: ArrayList()

    fun getItem(position: Int): T = items[position]

    override fun getItemCount(): Int = items.size

    fun addItems(detectMoves: Boolean, newItems: ArrayList<T>) {
        val copy = ArrayList(newItems)
        items.clear()
        items.addAll(copy)
        if (!detectMoves) notifyDataSetChanged()
    }
}
