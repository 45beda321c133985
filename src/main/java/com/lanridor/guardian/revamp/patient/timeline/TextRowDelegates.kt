/*
 * Provides the timeline's adapter delegates, one per TimeLineUIModel subtype, all sharing one row
 * layout. TextRowDelegate claims items by the Class passed to its constructor, binds the shared
 * date stamp, author and time, and asks subclasses only for a title, a text and an optional tap
 * action. Several subclasses build their text by joining the non-null pieces with line breaks.
 */
package com.lanridor.guardian.revamp.patient.timeline

import android.content.Context
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.hannesdorfmann.adapterdelegates3.AdapterDelegate
import com.lanridor.guardian.R
import com.lanridor.guardian.revamp.patient.vitalDetailPage.VitalDetailsActivity
import com.lanridor.guardian.utils.DateHelper

/**
 * A timeline row of one kind of item shown as a title and a text, under the date stamp that
 * starts each day and with who added it and when.
 */
abstract class TextRowDelegate<T : TimeLineUIModel>(private val type: Class<T>) : AdapterDelegate<TimeLineUIModel>() {

    /**
     * An anonymous holder is enough because binding finds each view by id on the item view.
     */
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.timeline_text_row, parent, false)) {}

    /**
     * isInstance also accepts subclasses of T and never matches null.
     */
    override fun isForViewType(items: TimeLineUIModel, position: Int): Boolean = type.isInstance(items)

    override fun onBindViewHolder(items: TimeLineUIModel, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
        // isForViewType has already matched this item's class, so cast returns it typed as T.
        val item = type.cast(items)
        holder.itemView.run {
            // The dot is set both ways because a recycled row may still carry the previous item's
            // visibility.
            if (item.isDateStampRequired) {
                findViewById<TextView>(R.id.row_action_item_time_month).text = DateHelper.getMonthShort(item.time)
                findViewById<TextView>(R.id.txt_action_item_time_day).text = DateHelper.getDay(item.time)
                findViewById<View>(R.id.img_dateDot).visibility = View.VISIBLE
            } else {
                findViewById<View>(R.id.img_dateDot).visibility = View.GONE
            }
            findViewById<TextView>(R.id.addedby_name).text = context.getString(R.string.text_added_by_value, item.addedBy)
            findViewById<TextView>(R.id.added_by_time).text = DateHelper.getTime(item.time)
            findViewById<TextView>(R.id.txt_rowTitle).text = title(context, item)
            findViewById<TextView>(R.id.txt_rowText).text = text(context, item)
            // The listener is replaced on every bind so a recycled row never opens an earlier
            // item.
            setOnClickListener { onClick(it, item) }
        }
    }

    /**
     * A null title or text leaves that TextView empty.
     */
    abstract fun title(context: Context, item: T): String?

    abstract fun text(context: Context, item: T): String?

    open fun onClick(view: View, item: T) {}
}

/** A vital reading with its values; a tap opens the reading's details. */
class VitalAdapterDelegate(val patientId: String) : TextRowDelegate<VitalTimeLineUIModel>(VitalTimeLineUIModel::class.java) {
    override fun title(context: Context, item: VitalTimeLineUIModel) = item.title

    /**
     * Same reading format as the secondary vitals list: one "label: value unit" line per reading,
     * trimmed when the unit is missing.
     */
    override fun text(context: Context, item: VitalTimeLineUIModel) =
            item.readings.orEmpty().joinToString("\n") { "${it.label}: ${it.value} ${it.unit.orEmpty()}".trim() }

    override fun onClick(view: View, item: VitalTimeLineUIModel) {
        // item.id here is the id VitalParserHelper copies from the vital; the model is sent too,
        // so the details screen needs no fetch.
        view.context.startActivity(Intent(view.context, VitalDetailsActivity::class.java)
                .putExtra(VitalDetailsActivity.VITAL_ID_KEY, item.id)
                .putExtra(VitalDetailsActivity.VITAL_MODEL_KEY, item))
    }
}

/** An assigned care plan: its name, length and description. */
class CarePlanDelegate : TextRowDelegate<CareplanTimeLineUIModel>(CareplanTimeLineUIModel::class.java) {
    override fun title(context: Context, item: CareplanTimeLineUIModel) = item.name

    /**
     * Example: days "7 days", instructions "Instructions" and a null description give "7 days"
     * then "Instructions: " followed by the no-description string.
     */
    override fun text(context: Context, item: CareplanTimeLineUIModel) =
            "${item.days}\n${item.instructions}: ${item.description ?: context.getString(R.string.no_description)}"
}

/** A note someone wrote. */
class NoteDelegate : TextRowDelegate<NoteTimeLineUIModel>(NoteTimeLineUIModel::class.java) {
    override fun title(context: Context, item: NoteTimeLineUIModel) = context.getString(R.string.text_note)

    override fun text(context: Context, item: NoteTimeLineUIModel) = item.content
}

/** A video call: who called whom and how it ended. */
class VideoCallDelegate : TextRowDelegate<VideoCallTimelineUiModel>(VideoCallTimelineUiModel::class.java) {
    override fun title(context: Context, item: VideoCallTimelineUiModel) = context.getString(R.string.video_call)

    /**
     * listOfNotNull drops a null event, leaving only the caller line.
     */
    override fun text(context: Context, item: VideoCallTimelineUiModel) =
            listOfNotNull(context.getString(R.string.text_call_between, item.calledBy, item.receiver), item.event).joinToString("\n")
}

/** A care-team call: who called, who took part, how long it lasted and its notes. */
class TmsSummaryDelegate : TextRowDelegate<TmsSummaryTimelineUIModel>(TmsSummaryTimelineUIModel::class.java) {
    override fun title(context: Context, item: TmsSummaryTimelineUIModel) = context.getString(R.string.text_tms_summary)

    /**
     * Participants without names still add an empty line, since joinToString of nothing gives "",
     * which is not null.
     */
    override fun text(context: Context, item: TmsSummaryTimelineUIModel) = listOfNotNull(
            context.getString(R.string.text_call_between, item.calledBy, item.receiver),
            item.participants.mapNotNull { it.name }.joinToString(", "), item.durationMsg, item.notes).joinToString("\n")
}
