package com.rentador.android.views.adapter

import android.support.v7.widget.RecyclerView

/**
 * A RecyclerView adapter over a list of items it keeps itself.
 */
abstract class BaseRecylerAdapter<T, VH : RecyclerView.ViewHolder>(var items: MutableList<T>?) : RecyclerView.Adapter<VH>() {

    override fun getItemCount(): Int = items?.size ?: 0

    fun getItem(position: Int): T = items!![position]

    /**
     * Adds the list after the current items, or in their place when clear is set, and redraws.
     */
    fun addItems(clear: Boolean, list: List<T>) {
        items = ((if (clear) emptyList() else items.orEmpty()) + list).toMutableList()
        notifyDataSetChanged()
    }

    fun removeall() {
        items?.clear()
        notifyDataSetChanged()
    }
}
