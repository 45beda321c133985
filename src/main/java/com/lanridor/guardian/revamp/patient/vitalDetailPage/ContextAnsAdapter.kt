/*
 * Shows the answer to one context question as a row of cells, each with an optional icon and a
 * label. The row's shape depends on the kind of answer. An ImageCheckBox answer gives one cell per
 * entry in its list. Any other answer gives one cell. ImageRadio and ImageCheckBox cells load
 * their icon from a URL through Picasso, while Radio cells show text only.
 */
package com.lanridor.guardian.revamp.patient.vitalDetailPage

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.lanridor.guardian.R
import com.lanridor.guardian.revamp.patient.timeline.VitalAnswer
import com.squareup.picasso.Picasso

class ContextAnsAdapter(
    val context: Context,
    var ansList: VitalAnswer
) : RecyclerView.Adapter<ContextAnsAdapter.ContextAnsViewHolder>() {

    /**
     * holds the inflated xml layout views
     */
    class ContextAnsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The non-null assertions make creating the holder throw at once if the inflated layout
         * lacks any of these three ids.
         */
        var lytContextAns = itemView.findViewById<ConstraintLayout>(R.id.lyt_contextAns)!!
        var txtContextValue = itemView.findViewById<TextView>(R.id.txt_contextValue)!!
        var imgContextValue = itemView.findViewById<ImageView>(R.id.img_contextValueIcon)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContextAnsViewHolder {

        val itemView = LayoutInflater.from(context)
            .inflate(R.layout.rv_item_vital_context_ans, parent, false)

        return ContextAnsViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        val data = ansList
        // An ImageCheckBox with three entries yields three cells, and one with an empty list
        // yields none. ImageRadio, Radio or any other kind always yields exactly one.
        return if (data is VitalAnswer.ImageCheckBox) {
            data.list.size
        } else {
            1
        }
    }

    /**
     * Binds View from the Datasource
     */
    override fun onBindViewHolder(holder: ContextAnsViewHolder, position: Int) {
        val data = ansList

        when(data) {
            is VitalAnswer.ImageRadio -> {
                // If loading or labelling throws, the error is printed and this cell keeps
                // whatever it showed before, so the list does not crash.
                try {
                    Picasso.get()
                        .load(data.vitalContextAnswer.imageUrl)
                        .error(R.drawable.white_circle)
                        .into(holder.imgContextValue)

                    holder.txtContextValue.setText(data.vitalContextAnswer.label)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
            is VitalAnswer.ImageCheckBox -> {
                try {
                    // Indexing the list by position stays in range because getItemCount reported
                    // this list's size.
                    Picasso.get()
                        .load(data.list[position].imageUrl)
                        .error(R.drawable.white_circle)
                        .into(holder.imgContextValue)

                    holder.txtContextValue.setText(data.list[position].label)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
            is VitalAnswer.Radio -> {
                try {
                    holder.txtContextValue.setText(data.answer)
                    // A plain radio answer has no picture, so the icon is removed from the layout
                    // and the label fills the cell.
                    holder.imgContextValue.visibility = View.GONE
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        }
    }
}
