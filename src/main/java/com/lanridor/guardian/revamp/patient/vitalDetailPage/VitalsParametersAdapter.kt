/*
 * Shows a row of buttons, one per Field label, on the vitals history screen. The button whose
 * label equals selectedParameter gets the selected background. A tap shows the label in a toast,
 * records it as selected and rebinds every row. Then it reports the label to
 * VitalsHistoryActivity.selectParameter.
 */
package com.lanridor.guardian.revamp.patient.vitalDetailPage

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast

import com.rentador.android.vitals.Field
import com.lanridor.guardian.R
import com.lanridor.guardian.revamp.patient.vitalHistory.VitalsHistoryActivity

import java.util.ArrayList

import org.jetbrains.anko.withAlpha

class VitalsParametersAdapter(val activity: VitalsHistoryActivity, val context: Context, var parameterList: ArrayList<Field>) : RecyclerView.Adapter<VitalsParametersAdapter.VitalParameterViewHolder>() {

    /**
     * The first field starts out selected. An empty parameterList throws here, when the adapter is
     * constructed.
     */
    var selectedParameter = parameterList[0].label
    var color: Int? = ContextCompat.getColor(context, R.color.colorAccent)
    /**
     * An alpha of 128 of 255 gives the accent colour at about half opacity.
     */
    var selectionColor: ColorDrawable? = ColorDrawable(color!!.withAlpha(128))

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VitalParameterViewHolder {
        return VitalParameterViewHolder(
                LayoutInflater.from(context).inflate(R.layout.rv_item_vital_history_parameter, parent, false))
    }

    override fun getItemCount(): Int {
        return parameterList.size
    }

    override fun onBindViewHolder(holder: VitalParameterViewHolder, position: Int) {
        holder.btnParameter.text = parameterList[position].label

        // Selection is compared by label text, so fields that share a label are highlighted
        // together.
        if (selectedParameter.equals(parameterList[position].label)) {
            holder.btnParameter.background = ContextCompat.getDrawable(context, R.drawable.rect_bg_selected)
        } else {
            holder.btnParameter.background = ContextCompat.getDrawable(context, R.drawable.rect_bg)
        }

        holder.btnParameter.setOnClickListener {
            Toast.makeText(context, parameterList[position].label, Toast.LENGTH_SHORT).show()
            holder.btnParameter.background = ContextCompat.getDrawable(context, R.drawable.rect_bg_selected)
            selectedParameter = parameterList[position].label
            // Rebinding all rows resets the previously selected button to the plain background.
            notifyDataSetChanged()
            // A null label throws here, after the selection has already been updated.
            activity.selectParameter(parameterList[position].label!!)
        }
    }

    class VitalParameterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val btnParameter: Button = itemView.findViewById<Button>(R.id.btn_parameter)!!
    }
}
