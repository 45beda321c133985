package com.lanridor.guardian.revamp.patient.todo

import android.app.Activity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.view.MenuItem
import client.patient.models.ToDoItem
import com.lanridor.guardian.R
import com.lanridor.guardian.revamp.patient.PatientProfileViewModel
import com.lanridor.guardian.revamp.patient.helper.ActionItemHelper
import kotlinx.android.synthetic.main.activity_to_do.*

class ToDoActivity : AppCompatActivity(), ActionItemHelper.ActionItemUpdateListener {

    var toDoItemsAdapter: ViewAllTodoAdapter? = null
    lateinit var todoItemsList: MutableList<ToDoItem>
    // The ViewModel is scoped to this activity and is created on first access in onCreate.
    private val viewModel by lazy { ViewModelProviders.of(this).get(PatientProfileViewModel::class.java) }
    lateinit var patientId: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_to_do)
        setSupportActionBar(toolbar)
        // The list must exist before the observer is attached, because a Success result clears and
        // refills it.
        todoItemsList = ArrayList<ToDoItem>()
        supportActionBar!!.title = getString(R.string.text_todo)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeButtonEnabled(true)
        // The starting intent must carry a PATIENT_ID string extra, since patientId is a non-null
        // String.
        patientId=intent.getStringExtra("PATIENT_ID")
        viewModel.getToDoData(patientId)
        setUpToDoDataObserver()
    }

    private fun setUpToDoDataObserver() {
        // Only Success is handled, so any other response leaves the current list and adapter as
        // they are.
        viewModel.toDoData.observe(this, Observer {
            when (it) {
                is PatientProfileViewModel.ToDoDataResponse.Success -> {
                    todoItemsList.clear()
                    todoItemsList.addAll(it.toDoData.toDoItems)
                    // The adapter gets this same list instance and this activity as its update
                    // listener, so later redraws reflect changes made to the list.
                    toDoItemsAdapter = ViewAllTodoAdapter(this, todoItemsList, this, patientId)
                    recyclVw_toDoList.layoutManager = LinearLayoutManager(this)
                    recyclVw_toDoList.adapter = toDoItemsAdapter
                    recyclVw_toDoList.isNestedScrollingEnabled = true
                }
            }
        })
    }

    // The whole list is redrawn because the updated item may sit anywhere in it.
    override fun onSuccess(todoItem: ToDoItem) {
        toDoItemsAdapter?.notifyDataSetChanged()
    }

    override fun onError() {
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {

            android.R.id.home -> {
                onBackPressed()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }

    }


    override fun onBackPressed() {
        super.onBackPressed()

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            9001 -> {
                // A saved vital is expected to return the vital_save_status and vital_id extras.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    val isVitalSaved = data.getBooleanExtra("vital_save_status", false)
                    if(isVitalSaved){
                        val contextId = data.getStringExtra("vital_id")
                        val todoItem:ToDoItem? = ActionItemHelper.todoItem
                        // The returned vital id is stored as the shared item's contextId before
                        // the feedback dialog opens for it.
                        todoItem?.contextId = contextId
                        updateActionItem(todoItem)
                    }
                } else {
                    // On cancel or a missing result, the item's row is redrawn to refresh its
                    // display.
                    val index: Int = todoItemsList.indexOf(ActionItemHelper.todoItem)
                    toDoItemsAdapter?.notifyItemChanged(index)
                }

            }
        }
    }

    private fun updateActionItem(todoItem: ToDoItem?){
        if (todoItem!=null) {
            val session = viewModel.getSession()
            // This activity is passed as the listener, so the dialog's outcome comes back through
            // onSuccess or onError.
            ActionItemHelper.showFeedbackDialog(
                    todoItem,
                    this.supportFragmentManager,
                    session,
                this,
                    true

            )
        }
    }
}
