/*
 * Binds a fixed list of devices to inflated rows, asks the caller's status function on every bind,
 * and sends row taps and Remove presses back through the given callbacks.
 */
package com.rentador.devices

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.rentador.devices.vo.DeviceSpecification

/**
 * Rows of devices: name and model, a status when `status` gives one, a Remove button when
 * `onRemove` is set; a tap on a row calls `onClick`.
 */
class DeviceListAdapter(private val devices: List<DeviceSpecification>,
                        private val status: (DeviceSpecification) -> String?,
                        private val onClick: (DeviceSpecification) -> Unit,
                        private val onRemove: ((DeviceSpecification) -> Unit)?) : RecyclerView.Adapter<DeviceListAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.txt_device_name)
        val model: TextView = view.findViewById(R.id.txt_device_model)
        val status: TextView = view.findViewById(R.id.txt_device_status)
        val remove: View = view.findViewById(R.id.btn_remove)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.device_item_device, parent, false))

    override fun getItemCount() = devices.size

    /**
     * Text, visibility and listeners are all reset on each bind because holders are recycled;
     * otherwise a row could show or act for the device it held before.
     */
    override fun onBindViewHolder(holder: Holder, position: Int) {
        val device = devices[position]
        holder.name.text = device.name
        holder.model.text = device.model
        val text = status(device)
        holder.status.text = text
        // Only null hides the status; an empty string keeps the view visible.
        holder.status.visibility = if (text == null) View.GONE else View.VISIBLE
        holder.remove.visibility = if (onRemove == null) View.GONE else View.VISIBLE
        // With no onRemove the button is hidden and this listener does nothing.
        holder.remove.setOnClickListener { onRemove?.invoke(device) }
        holder.itemView.setOnClickListener { onClick(device) }
    }
}
