/*
 * Shows a patient's to-do items in a RecyclerView card list, with incomplete items ordered ahead
 * of completed ones. The constructor sorts the shared list in place and loads the current session
 * once. Each bind fills in the time, title, skipped state and instructions. It then enables or
 * greys out the row according to ActionItemHelper's permission status. Taps on the checkbox or the
 * card go to ActionItemHelper with the session and listener, and two seconds later the list is
 * sorted again.
 */
package com.lanridor.guardian.revamp.patient.todo

import android.content.Context
import android.content.res.ColorStateList
import android.rentador.com.database.session.Session
import android.rentador.com.database.session.SessionDatabase
import android.os.Handler
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.CardView
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import client.patient.models.ToDoItem

import com.lanridor.guardian.R
import com.lanridor.guardian.revamp.patient.helper.ActionItemHelper
import com.lanridor.guardian.utils.DateHelper

class ViewAllTodoAdapter (val context: Context, private var toDoItems: MutableList<ToDoItem>,
                          var actionItemUpdateListener : ActionItemHelper.ActionItemUpdateListener,
                          var patientId : String? = ""): RecyclerView.Adapter<ViewAllTodoAdapter.TodoAllItemHolder>() {

    /**
     * Read once at construction and passed with every checkbox or card action, so later session
     * changes are not seen by this adapter.
     */
    val session: Session

    init {
        // Sorts the caller's list object itself, so the caller sees the same new order.
        filterByStatus()
        session = SessionDatabase.getInstance(context).sessionDao().currentSession
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TodoAllItemHolder {
       val inflatedView = LayoutInflater.from(parent.context).inflate(R.layout.item_todo_all_layout,parent, false)
        return  TodoAllItemHolder(inflatedView)
    }

    override fun getItemCount(): Int {
        return toDoItems.size
    }

    override fun onBindViewHolder(holder: TodoAllItemHolder, position: Int) {
        val toDoItem = toDoItems[position]

        val scheduledTime = toDoItem.scheduledOn
        // A null or zero scheduledOn counts as unscheduled; INVISIBLE rather than GONE keeps the
        // time column's space so titles stay aligned.
        if (scheduledTime != null && scheduledTime != 0L) {
            holder.todoTime.text = DateHelper.getTime(scheduledTime)
            holder.todoTime.visibility = View.VISIBLE
        } else {
            holder.todoTime.visibility = View.INVISIBLE
        }

        val todoActionPermissionStatus = ActionItemHelper.getPermissionStatus(toDoItem)

        holder.todoName.text = toDoItem.title ?: context.getString(R.string.text_na)

        // A skipped item shows a label instead of a checkbox; for all other items every item needs
        // a non-null completed, or the !! throws.
        if (toDoItem.state == "SKIPPED") {
            holder.txt_task_skipped.visibility = View.VISIBLE
            holder.todoCb.visibility = View.GONE
        } else {
            holder.txt_task_skipped.visibility = View.GONE
            holder.todoCb.visibility = View.VISIBLE
            // Set on every bind because recycled holders keep the previous item's checked state.
            holder.todoCb.isChecked = toDoItem.completed!!
        }

        // Null and empty instructions are handled the same way: both the label and the value are
        // hidden.
        val instructions = ActionItemHelper.getInstructions(toDoItem)
        if (instructions != null) {
            if (instructions.isNotEmpty()) {
                holder.todoInstructionValue.text = instructions
                holder.todoInstructionValue.visibility = View.VISIBLE
                holder.todoInstructionLabel.visibility = View.VISIBLE
            } else {
                holder.todoInstructionValue.visibility = View.GONE
                holder.todoInstructionLabel.visibility = View.GONE
            }
        } else {
            holder.todoInstructionValue.visibility = View.GONE
            holder.todoInstructionLabel.visibility = View.GONE
        }

        // VIEW items are made untappable and greyed out. The else branch restores every property
        // set here, because a recycled holder may still carry the disabled styling.
        if(todoActionPermissionStatus == ActionItemHelper.VIEW){
            holder.run {
                lytTodoItem.isEnabled = false
                todoName.isEnabled = false
                todoCb.isEnabled = false

                todoInstructionLabel.setTextColor(ContextCompat.getColor(context, R.color.disabled_todo))
                todoInstructionValue.setTextColor(ContextCompat.getColor(context , R.color.disabled_todo))

                todoCb.buttonTintList= ColorStateList.valueOf(ContextCompat.getColor(context , R.color.grey))
                todoName.setTextColor(ContextCompat.getColor(context , R.color.disabled_todo))
                todoTime.setTextColor(ContextCompat.getColor(context , R.color.disabled_todo))
            }
        }else{
            holder.run {
                lytTodoItem.isEnabled = true
                todoName.isEnabled = true
                todoCb.isEnabled = true

                todoInstructionLabel.setTextColor(ContextCompat.getColor(context, R.color.textColorPrimary))
                todoInstructionValue.setTextColor(ContextCompat.getColor(context, R.color.textColorPrimary))

                todoCb.buttonTintList=ColorStateList.valueOf(ContextCompat.getColor(context , R.color.medium_emphasis))
                todoName.setTextColor(ContextCompat.getColor(context , R.color.textColorPrimary))
                todoTime.setTextColor(ContextCompat.getColor(context , R.color.textColorPrimary))
            }
        }

        // By the time onClick runs the checkbox has already toggled, so isChecked is the state the
        // user just chose. The context must be an AppCompatActivity for the fragment manager cast.
        holder.todoCb.setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View?) {
                ActionItemHelper.onActionItemCheckboxClicked(toDoItem, patientId, holder.todoCb.isChecked,
                        (context as AppCompatActivity).supportFragmentManager, session,
                        context, actionItemUpdateListener)

                // The two-second delay lets the tick show before the row moves. filterByStatus
                // then redraws the whole list.
                Handler().postDelayed({
                    filterByStatus()
                }, 2000)
            }
        })

        holder.lytTodoItem.setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View?) {
                // A card tap does not toggle the checkbox itself, so it passes the negation of the
                // current state as the requested one.
                ActionItemHelper.onActionItemCheckboxClicked(toDoItem, patientId, !holder.todoCb.isChecked,
                        (context as AppCompatActivity).supportFragmentManager, session,
                        context, actionItemUpdateListener)

                Handler().postDelayed({
                    filterByStatus()
                }, 2000)
            }
        })

    }

    // Reorders the list so incomplete items come before completed ones.
    private fun filterByStatus(){
        // A stable split: for example, [A done, B open, C done] becomes [B, A, C], so order within
        // each group is kept.
        val inCompleteToDoList = mutableListOf<ToDoItem>()
        val completedToDoList = mutableListOf<ToDoItem>()

        for(toDoItem : ToDoItem in toDoItems){
           if(toDoItem.completed!!){
                completedToDoList.add(toDoItem)
            }else{
               inCompleteToDoList.add(toDoItem)
           }
        }

        toDoItems.removeAll(toDoItems)
        toDoItems.addAll(inCompleteToDoList)
        toDoItems.addAll(completedToDoList)
        notifyDataSetChanged()
    }

    /**
     * Looks up each child view once per holder, so binding does no findViewById calls; every id
     * must exist in item_todo_all_layout or the cast fails.
     */
    class TodoAllItemHolder (itemView: View):RecyclerView.ViewHolder(itemView){
        var todoName = itemView.findViewById(R.id.txt_todo_name) as TextView
        var todoTime = itemView.findViewById(R.id.txt_todo_time) as TextView
        var todoInstructionLabel = itemView.findViewById(R.id.txt_instruction_label) as TextView
        var todoInstructionValue = itemView.findViewById(R.id.txt_instr_value) as TextView
        var todoCb = itemView.findViewById(R.id.cb_todo) as CheckBox
        var txt_task_skipped = itemView.findViewById(R.id.txt_task_skipped) as TextView
        var lytTodoItem = itemView.findViewById(R.id.lyt_todo_card) as CardView

    }
}
