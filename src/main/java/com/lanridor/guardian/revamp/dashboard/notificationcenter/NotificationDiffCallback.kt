/*
 * Tells DiffUtil how two notification lists differ; rows count as the same item when their ids
 * match. The constructor takes the new list before the old one.
 */
package com.lanridor.guardian.revamp.dashboard.notificationcenter

import android.support.v7.util.DiffUtil

class NotificationDiffCallback(
    private val newList: List<Notifications>,
    private val oldList: List<Notifications>
) : DiffUtil.Callback() {
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return newList[newItemPosition].id == oldList[oldItemPosition].id
    }

    override fun getOldListSize() = oldList.size

    override fun getNewListSize() = newList.size

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Contents are compared with ==, which calls Notifications.equals.
        return newList[newItemPosition] == oldList[oldItemPosition]
    }
}
