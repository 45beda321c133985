package com.lanridor.guardian.revamp.dashboard.notificationcenter

import android.support.v4.widget.SwipeRefreshLayout

import com.ubora.family_link.R

/**
 * Looks the SwipeRefreshLayout up in the fragment's current view on each call.
 */
internal class NotificationsFragmentSwipeRefreshLayoutLambda(private val fragment: NotificationsFragment) :
    () -> SwipeRefreshLayout {
    override fun invoke(): SwipeRefreshLayout {
       // The view must exist, or this throws.
       return fragment.view!!.findViewById(R.id.lyt_vitalDetails)
    }
}
