/*
 * Binds notifications into RecyclerView rows, each showing a title, content, a formatted creation
 * time, an icon picked by the TYPE entry of the notification's map, and a Mark read link for
 * unread items. onCreateViewHolder inflates item_notification, NotificationViewHolder looks up the
 * row's views once, and onBindViewHolder fills them for each position. The icon and its circular
 * background share one color, with the background drawn at reduced alpha. Taps on Mark read go to
 * the OnMarkReadClickListener given at construction, which decides what follows.
 */
package com.lanridor.guardian.revamp.dashboard.notificationcenter

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.rentador.android.views.CircleImageView
import com.rentador.android.views.adapter.BaseRecylerAdapter
import com.lanridor.guardian.R
import com.lanridor.guardian.utils.DateHelper
import org.jetbrains.anko.withAlpha

class NotificationCenterAdapter(
    private val context: Context,
    var notificationList: List<Notifications>? = ArrayList(),
    var onMarkReadClickListener: NotificationsFragment.OnMarkReadClickListener
) : BaseRecylerAdapter<Notifications, NotificationCenterAdapter.NotificationViewHolder>(
    notificationList?.toMutableList()
) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_notification, parent, false)
        return NotificationViewHolder(view)
    }

    override fun onBindViewHolder(holder: NotificationViewHolder, position: Int) {
        val notification = getItem(holder.adapterPosition)
        // A missing TYPE key becomes the empty string, which falls to the else branch and shows
        // the bell icon in colorAccent.
        if (notification.map["TYPE"] != null) {
            val type = notification.map["TYPE"]!!
            setIconForNotification(type, holder)
        } else {
            setIconForNotification("", holder)
        }
        // Only an explicit true hides the link, so a null read flag is shown as unread.
        if (notification.read == true) {
            holder.txtMarkRead.visibility = View.GONE
        } else {
            holder.txtMarkRead.visibility = View.VISIBLE
            // The click listener is set only on the unread branch; on read rows the link is
            // hidden, so a listener left from an earlier bind cannot be tapped.
            holder.txtMarkRead.setOnClickListener {
                onMarkReadClickListener.onMarkReadClicked(notification)
            }
        }
        holder.txtNotificationContent?.text = notification.content
        // A null title falls back to the generic notification string.
        holder.txtNotificationTitle?.text =
            notification.title ?: context.getString(R.string.text_notification)
        holder.txtTimeAgo?.text = DateHelper.getDateTime(notification.createdOn)
    }

    /**
     * Maps a type string to an icon and tint; VITAL_ADDED and VITAL_LIMIT_CROSSED share the pulse
     * icon and vital color.
     */
    fun setIconForNotification(type: String, holder: NotificationViewHolder) {
        when (type) {
            "APPOINTMENT_CREATED" -> {
                holder.imgIcon.setImageResource(R.drawable.calendar_range)
                setNotificationColor(holder, R.color.appointment_color_16)
            }
            "NEW_CHAT_MESSAGE" -> {
                holder.imgIcon.setImageResource(R.drawable.ic_baseline_chat_24px)
                setNotificationColor(holder, R.color.chat_color_16)
            }
            "CAREPLAN_ASSIGN" -> {
                holder.imgIcon.setImageResource(R.drawable.ic_stethoscope)
                setNotificationColor(holder, R.color.careplan_color_16)
            }
            "VITAL_ADDED" -> {
                holder.imgIcon.setImageResource(R.drawable.ic_pulse)
                setNotificationColor(holder, R.color.vital_color_16)
            }
            "VITAL_LIMIT_CROSSED" -> {
                holder.imgIcon.setImageResource(R.drawable.ic_pulse)
                setNotificationColor(holder, R.color.vital_color_16)
            }
            else -> {
                holder.imgIcon.setImageResource(R.drawable.ic_bell_outline)
                setNotificationColor(holder, R.color.colorAccent)
            }
        }
    }

    private fun setNotificationColor(holder: NotificationViewHolder, colorId: Int) {
        val color = ContextCompat.getColor(context, colorId)
        val alphaValue = 64 // Corresponds to 0.25 opacity
        // SRC_ATOP paints the color only where the icon has pixels, keeping the icon's shape but
        // replacing its own colors.
        holder.imgIcon.setColorFilter(
            color,
            PorterDuff.Mode.SRC_ATOP
        )
        // The background gets the same color with its alpha byte set to 64, so a red icon sits on
        // a faint red circle.
        holder.imgBackground.setImageDrawable(ColorDrawable(color.withAlpha(alphaValue)))
    }

    /**
     * Views are found once when the holder is created and reused on every rebind.
     */
    class NotificationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var txtNotificationTitle = itemView.findViewById<TextView>(R.id.txt_notification_title)
        var txtNotificationContent =
            itemView.findViewById<TextView>(R.id.txt_notification_content)
        var txtTimeAgo = itemView.findViewById<TextView>(R.id.txt_time_ago)
        var imgIcon = itemView.findViewById<ImageView>(R.id.img_icon)
        var imgBackground = itemView.findViewById<CircleImageView>(R.id.img_background)
        var txtMarkRead = itemView.findViewById<TextView>(R.id.txt_notificationMarkRead)
    }
}
