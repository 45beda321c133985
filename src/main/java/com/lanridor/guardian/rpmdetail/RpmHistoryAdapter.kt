/*
 * Shows a timeline of history entries in a RecyclerView, one row per RpmHistoryUIModel in the
 * adapter's list. onCreateViewHolder inflates item_rpm_history, and the ViewHolder looks up its
 * views once. onBindViewHolder then copies one model's strings into those views and sets their
 * visibility from the model and from the row's position. Every visibility or image change has a
 * matching opposite branch, so a recycled holder never keeps what an earlier row set. The list is
 * read directly by position, so any change to it needs a matching notify call before the next
 * layout.
 */
package com.lanridor.guardian.rpmdetail

import android.content.Context
import android.graphics.drawable.Drawable
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.lanridor.guardian.R

/**
 * The context is used both to inflate rows and to load the status drawable. Both constructor
 * values are public vars, so either can be replaced after construction.
 */
class RpmHistoryAdapter(
    var context: Context,
    var rpmHistoryUIModelList: ArrayList<RpmHistoryUIModel>
) :
    RecyclerView.Adapter<RpmHistoryAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View =
            LayoutInflater.from(context).inflate(R.layout.item_rpm_history, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return rpmHistoryUIModelList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val rpmUIModel = rpmHistoryUIModelList[position]
        holder.taskHeaderName?.text = rpmUIModel.taskHeaderName
        // taskReview is asserted non-null, so a null review throws instead of hiding the text.
        // Only an empty string takes the hiding branch.
        if(rpmUIModel.taskReview!!.isEmpty()){
            // INVISIBLE rather than GONE keeps the row height stable. The else branch shows it
            // again, so a recycled holder does not stay hidden.
            holder.textReview?.visibility = View.INVISIBLE
        }else{
            holder.textReview?.visibility = View.VISIBLE
            holder.textReview?.text= rpmUIModel.taskReview
        }
        holder.txtCompletedBy?.text = rpmUIModel.completedBy
        holder.textTime?.text = rpmUIModel.completedTime
        holder.txtDate?.text = rpmUIModel.completedDate

        // The last entry hides its connector line so the timeline ends at the final item. Other
        // rows show it.
        if(position == rpmHistoryUIModelList.size-1){
            holder.vertical_line?.visibility=View.GONE
        } else {
            holder.vertical_line?.visibility=View.VISIBLE
        }
        if(!rpmUIModel.taskStatus){
            // An incomplete task gets a hollow circle faded to alpha 40 of 255, about 16% opaque.
            // The drawable lookup is asserted non-null.
            var drawable:Drawable= context.getDrawable(R.drawable.ic_panorama_fish_eye_black_24dp)!!
            drawable.alpha=40
            holder.imgStatus?.setImageDrawable(drawable)

            // Time and date are hidden for a task that is not done, but completedBy is still bound
            // and shown.
            holder.textTime?.visibility=View.INVISIBLE
            holder.txtDate?.visibility=View.INVISIBLE
        } else {
            // A completed task shows the done icon of the layout and its completion moment.
            holder.imgStatus?.setImageResource(R.drawable.step_done)
            holder.textTime?.visibility=View.VISIBLE
            holder.txtDate?.visibility=View.VISIBLE
        }
    }

    /**
     * The view fields are nullable because findViewById returns null when the layout lacks that
     * id. The binding code uses safe calls, so a missing view is skipped rather than failing.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView!!) {
        var imgStatus: ImageView? = null
        val taskHeaderName: TextView?
        val txtCompletedBy: TextView?
        val textReview: TextView?
        val textTime: TextView?
        val txtDate: TextView?
        val vertical_line: View?

        init {
            imgStatus = itemView.findViewById(R.id.img_status)
            taskHeaderName = itemView.findViewById(R.id.tex_task_completed)
            txtCompletedBy = itemView.findViewById(R.id.text_task_completed_by)
            textReview = itemView.findViewById(R.id.text_review_response)
            textTime = itemView.findViewById(R.id.text_time)
            txtDate = itemView.findViewById(R.id.text_date)
            vertical_line=itemView.findViewById(R.id.view_vertical_line)

        }
    }
}
