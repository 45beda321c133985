/*
 * Turns a list of care plan action items into list rows, each showing an icon and label picked
 * from the item's type, its message, and a circular gauge of how much of it is done.
 * onCreateViewHolder inflates a row layout, and CarePlanViewHolder looks up its views once.
 * onBindViewHolder then fills those views from the item at the row's position, handing icon and
 * label to getOverViewIcon. The list is used as given, so the row count always equals its size.
 */
package com.lanridor.guardian.revamp.patient.careplan.adapters

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import antonkozyriatskyi.circularprogressindicator.CircularProgressIndicator

import com.lanridor.guardian.R
import com.lanridor.guardian.revamp.patient.models.CarePlanActionItem

import org.jetbrains.anko.withAlpha

class CarePlanOverViewAdapter(val context: Context, private val carePlanOverViewList: List<CarePlanActionItem>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val carePlanOverViewRow = LayoutInflater.from(context)
            .inflate(R.layout.rv_item_careplan_overview, parent, false)
        return CarePlanViewHolder(carePlanOverViewRow)

    }

    override fun getItemCount() = carePlanOverViewList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever returns CarePlanViewHolder.
        getOverViewIcon(holder as CarePlanViewHolder, carePlanOverViewList[position].actionItemType)
        holder.txtCarePlanItemMessage.text = carePlanOverViewList[position].message
        val totalItems = carePlanOverViewList[position].completed + carePlanOverViewList[position].inComplete
        val completedItems = carePlanOverViewList[position].completed
        // Integer division runs before the conversion, so the percentage is truncated: 1 completed
        // and 2 incomplete give 100/3 = 33, shown as 33.0. A total of zero yields 0.0 instead of
        // dividing by zero.
        val progress = if (totalItems == 0) 0.0
        else ((completedItems * 100)/totalItems).toDouble()
        val color = ContextCompat.getColor(context, R.color.colorAccent)
        holder.cirVwCarePlanItemProgress.setProgressColor(color)
        // The track uses the same accent color with alpha 64 out of 255, roughly a quarter
        // opacity, so the filled arc stands out against it.
        holder.cirVwCarePlanItemProgress.setProgressBackgroundColor(color.withAlpha(64))
        // A maximum of 100.0 makes the value read as a percentage.
        holder.cirVwCarePlanItemProgress.setProgress(progress, 100.0)

    }

    /**
     * Matches the type string exactly, so any other value, including a different letter case,
     * falls to the stethoscope icon and the generic care plan label. Every branch sets both icon
     * and label, so a recycled row never keeps the previous item's values.
     */
    private fun getOverViewIcon(holder: CarePlanViewHolder, itemType: String) {
        when (itemType) {
            "MEDICINE" -> {
                holder.imgCarePlanItemIcon.setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.pill
                    )
                )
                holder.txtCarePlanItemName.text = context.getString(R.string.medicine)
            }
            "DIET" -> {
                holder.imgCarePlanItemIcon.setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.food
                    )
                )
                holder.txtCarePlanItemName.text = context.getString(R.string.diet)
            }
            "TODO" -> {
                holder.imgCarePlanItemIcon.setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.format_list_checks
                    )
                )
                holder.txtCarePlanItemName.text = context.getString(R.string.todo)
            }
            "VITAL" -> {
                holder.imgCarePlanItemIcon.setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.ic_vital_reading_black
                    )
                )
                holder.txtCarePlanItemName.text = context.getString(R.string.vital)
            }
            "ACTIVITY" -> {
                holder.imgCarePlanItemIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.run))
                holder.txtCarePlanItemName.text = context.getString(R.string.activity)
            }
            else -> {
                holder.imgCarePlanItemIcon.setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.stethoscope
                    )
                )
                holder.txtCarePlanItemName.text = context.getString(R.string.careplan)
            }

        }

    }


    /**
     * Each !! lookup throws if the inflated row layout lacks that id.
     */
    class CarePlanViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var imgCarePlanItemIcon: ImageView = itemView.findViewById<ImageView>(R.id.img_overViewIcon)!!
        var txtCarePlanItemName: TextView = itemView.findViewById<TextView>(R.id.txt_overViewType)!!
        var txtCarePlanItemMessage: TextView = itemView.findViewById<TextView>(R.id.txt_overViewMessage)!!
        var cirVwCarePlanItemProgress: CircularProgressIndicator =
            itemView.findViewById<CircularProgressIndicator>(R.id.circProgress_overView)!!
    }

}
