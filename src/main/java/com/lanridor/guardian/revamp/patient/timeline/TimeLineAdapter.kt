/*
 * Feeds the patient timeline RecyclerView by sending each item to one of nine adapter delegates
 * held in a single AdapterDelegatesManager. The view type of a position is whatever the manager
 * picks for that item. Creating and binding views are forwarded to the manager for that same type.
 * A new kind of timeline item needs its own delegate registered in init.
 */
package com.lanridor.guardian.revamp.patient.timeline

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.rentador.android.views.adapter.BaseRecylerAdapter
import com.hannesdorfmann.adapterdelegates3.AdapterDelegatesManager

/**
 * The given list is copied into a mutable list for the base adapter, and a null list passes null
 * through.
 */
class TimeLineAdapter(val list: List<TimeLineUIModel>? = ArrayList(),
                      val patientId: String) :
        BaseRecylerAdapter<TimeLineUIModel,
                RecyclerView.ViewHolder>(list?.toMutableList()) {

    private val delegateManager = AdapterDelegatesManager<TimeLineUIModel>()

    init {
        // Only the vital delegate receives patientId.
        delegateManager.addDelegate(VitalAdapterDelegate(patientId = patientId));
        delegateManager.addDelegate(ActionItemDelegate())
        delegateManager.addDelegate(CarePlanDelegate())
        delegateManager.addDelegate(AppointmentDelegate())
        delegateManager.addDelegate(NoteDelegate())
        delegateManager.addDelegate(RpmAcknowledgementItemDelegate())
        delegateManager.addDelegate(RpmAdviceItemDelegate())
        delegateManager.addDelegate(VideoCallDelegate())
        delegateManager.addDelegate(TmsSummaryDelegate())

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The items!! assertion is not reached when items is null, because getItemCount then
        // reports zero rows.
        delegateManager.onBindViewHolder(items!!.get(position), position, holder)
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return delegateManager.onCreateViewHolder(parent, viewType)
    }

    override fun getItemViewType(position: Int): Int {
        return delegateManager.getItemViewType(items!!.get(position), position)
    }
}
