/*
 * Lists to-do items in a RecyclerView, showing at most limit of them and keeping incomplete items
 * ahead of completed ones. The list passed in is reordered in place, so the caller's list changes
 * too. Construction sorts the list and reads the current session once. Binding fills each row and
 * enables it by ActionItemHelper permission. Row clicks are handed to ActionItemHelper, and a
 * checkbox click re-sorts the list two seconds later.
 */
package com.lanridor.guardian.revamp.patient.adapters

import android.app.ProgressDialog
import android.content.Context
import android.rentador.com.database.session.Session
import android.rentador.com.database.session.SessionDatabase
import android.os.Handler
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import client.patient.models.ToDoItem

import com.lanridor.guardian.R
import com.lanridor.guardian.revamp.patient.helper.ActionItemHelper
import com.lanridor.guardian.utils.DateHelper

class ToDoItemsAdapter(val context: Context,
                       private var toDoItems: MutableList<ToDoItem>,
                       val limit: Int,
                       val reSelectable: Boolean,
                       var patientId:String? = "",
                       var actionItemUpdateListener: ActionItemHelper.ActionItemUpdateListener? = null): RecyclerView.Adapter<ToDoItemsAdapter.ToDoItemHolder>() {

    /**
     * Read once at construction and passed to every click handler, so a session change later is
     * not picked up by this adapter.
     */
    val session: Session

    init {
        filterByStatus()
        session = SessionDatabase.getInstance(context).sessionDao().currentSession
    }


    /**
     * imgInfo is declared nullable, but onBindViewHolder dereferences it with !!, so the row
     * layout must contain img_todo_info.
     */
    class ToDoItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var txtToDoTime: TextView
        var txtToDoName: TextView
        var ckBox: CheckBox
        var imgInfo: ImageView?

        init {
            txtToDoTime = itemView.findViewById(R.id.txt_todoItemTime)
            txtToDoName = itemView.findViewById(R.id.txt_todoItemName)
            ckBox = itemView.findViewById(R.id.ckBox_todoItem)
            imgInfo = itemView.findViewById(R.id.img_todo_info)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ToDoItemHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.rv_item_todo, parent, false)
        return ToDoItemHolder(view)
    }

    /**
     * Caps the count at limit. With 5 items and limit 3 the count is 3; with 2 items it is 2.
     * Because incomplete items are sorted first, they fill the capped rows first.
     */
    override fun getItemCount(): Int {
        return if (toDoItems.size >= limit) limit else toDoItems.size
    }

    override fun onBindViewHolder(holder: ToDoItemHolder, position: Int) {
        val toDoItem = toDoItems.get(position)
        // A null or zero time hides the text with INVISIBLE, which keeps its space so names stay
        // aligned across rows.
        if (toDoItem.scheduledOn != null && toDoItem.scheduledOn != 0L) {
            holder.txtToDoTime.text = DateHelper.getTime(toDoItem.scheduledOn!!)
            holder.txtToDoTime.visibility = View.VISIBLE
        } else {
            holder.txtToDoTime.visibility = View.INVISIBLE
        }

        val status = ActionItemHelper.getPermissionStatus(toDoItem)
        holder.txtToDoName.text = if (toDoItem.title != null) toDoItem.title else context.getString(R.string.text_na)
        // completed must be non-null here and in filterByStatus, or the !! throws.
        holder.ckBox.isChecked = toDoItem.completed!!

        // Items with view-only permission get a disabled checkbox and name plus the
        // medium-emphasis text colour; the others are enabled again, as a recycled row may have
        // shown a view-only item.
        if (status == ActionItemHelper.VIEW) {
            holder.txtToDoName.isEnabled = false
            holder.ckBox.isEnabled = false
            holder.ckBox.isActivated
            holder.txtToDoName.setTextColor(context.resources.getColor(R.color.medium_emphasis))

        } else {
            holder.txtToDoName.isEnabled = true
            holder.ckBox.isEnabled = true
            holder.txtToDoName.setTextColor(context.resources.getColor(R.color.textColorPrimary))
        }

        val progressDialog = ProgressDialog(context)
        progressDialog.isIndeterminate = true
        progressDialog.setCancelable(false)

        holder.ckBox.setOnClickListener {
            // When reSelectable is false, the checkbox stays disabled after one click, until the
            // row is bound again.
            holder.ckBox.isEnabled = reSelectable

            // The cast requires context to be an AppCompatActivity, whose fragment manager the
            // helper receives.
            ActionItemHelper.onActionItemCheckboxClicked(toDoItem,patientId, holder.ckBox.isChecked, (context as AppCompatActivity).supportFragmentManager,session, context,actionItemUpdateListener )

            // wait 2 seconds and then re-sort the adapter
            Handler().postDelayed({
                filterByStatus()
            }, 2000)
        }

        holder.txtToDoName.setOnClickListener {

           ActionItemHelper.onActionItemTextClicked(toDoItem,context,session.userId,session)
        }

        holder.imgInfo!!.setOnClickListener {
           ActionItemHelper.todoItemInfoClicked(toDoItem,context)
        }
    }
    /**
     * Splits the items into incomplete and completed while keeping their order within each group.
     * For example, [A done, B open, C done, D open] becomes [B, D, A, C].
     */
    fun filterByStatus() {
        val inCompleteToDoList = ArrayList<ToDoItem>()
        val completedToDoList = ArrayList<ToDoItem>()

        for (item in toDoItems) {
            if (item.completed!!) {
                completedToDoList.add(item)
            } else {
                inCompleteToDoList.add(item)
            }
        }

        // Empties the same list object before refilling it. Any reference the caller holds
        // therefore sees the new order.
        toDoItems.removeAll(toDoItems)
        toDoItems.addAll(inCompleteToDoList)
        toDoItems.addAll(completedToDoList)
        // Redraws every row, because positions may have moved anywhere.
        notifyDataSetChanged()

    }

}
