/*
 * Lists the context questions attached to a vital reading. Each row shows the question text above
 * a horizontal list of its answers, which ContextAnsAdapter draws. Every bind builds a fresh
 * answer adapter and layout manager for the row's nested RecyclerView, so a recycled row never
 * keeps the answers of an earlier question.
 */
package com.lanridor.guardian.revamp.patient.vitalDetailPage

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lanridor.guardian.R
import com.lanridor.guardian.revamp.patient.timeline.VitalContext

class VitalDetailContextAdapter(
    val context: Context,
    private val contextList: List<VitalContext>
) : RecyclerView.Adapter<VitalDetailContextAdapter.VitalContextViewHolder>() {

    /**
     * holds the inflated xml layout views
     */
    class VitalContextViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The non-null assertions make creating the holder throw at once if the row layout lacks
         * either view.
         */
        var txtContextQn = itemView.findViewById<TextView>(R.id.txt_contextTitle)!!
        var recyclVwContextAns = itemView.findViewById<RecyclerView>(R.id.recyclVw_contextAnswers)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VitalContextViewHolder {

        val itemView = LayoutInflater.from(context)
            .inflate(R.layout.rv_item_vital_context, parent, false)

        return VitalContextViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return contextList.size
    }

    /**
     * Binds View from the Datasource i.e. arraylist
     */
    override fun onBindViewHolder(holder: VitalContextViewHolder, position: Int) {

        holder.txtContextQn.text = contextList[position].question

        // A new adapter is made on every bind because holders are reused across rows, and each row
        // has its own answer.
        var contextAnsAdapter = ContextAnsAdapter(context, contextList[position].answer)

        var layoutManager = LinearLayoutManager(context)
        // A horizontal orientation places the answer cells side by side in a single row under the
        // question.
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        layoutManager.isSmoothScrollbarEnabled = true

        // Nested scrolling is turned on for the inner list of answers.
        holder.recyclVwContextAns.setNestedScrollingEnabled(true);
        holder.recyclVwContextAns.layoutManager = layoutManager
        holder.recyclVwContextAns.adapter = contextAnsAdapter
    }
}
