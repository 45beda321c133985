package com.lanridor.guardian.revamp.dashboard.notificationcenter

import android.support.v7.widget.RecyclerView

import com.lanridor.guardian.R

/**
 * Looks the RecyclerView up in the fragment's current view on each call.
 */
internal class NotificationsFragmentRecyclerViewLambda(private val fragment: NotificationsFragment) :
    () -> RecyclerView {
    override fun invoke(): RecyclerView {
        // The view must exist, or this throws.
        return fragment.view!!.findViewById(R.id.bevel)
    }
}
