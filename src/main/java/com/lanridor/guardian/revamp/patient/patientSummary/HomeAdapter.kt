package com.lanridor.guardian.revamp.patient.patientSummary

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.lanridor.guardian.revamp.patient.models.HomeUIModel

/**
 * The summary cards: each card model's viewType picks its holder from HomeViewHolderFactory. The
 * list is the caller's own, so its changes show after a notify.
 */
class HomeAdapter(private val context: Context,
                  private val patientId: String,
                  private val xToken: String,
                  private val list: MutableList<HomeUIModel>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemViewType(position: Int): Int = list[position].viewType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            HomeViewHolderFactory.createViewHolder(context, parent, viewType)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
            (holder as HomeViewHolderFactory.HomeViewHolder).bindViews(list[position], context, patientId, xToken)

    override fun getItemCount(): Int = list.size
}
