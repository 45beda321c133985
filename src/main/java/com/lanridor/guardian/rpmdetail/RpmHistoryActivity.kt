package com.lanridor.guardian.rpmdetail

import android.app.Activity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.GridView
import android.widget.Toast

import client.patient.models.ToDoItem
import client.todo.models.ActionItem
import client.vital.models.Vital

import com.rentador.android.vitals.VitalBlueprint
import com.lanridor.guardian.R
import com.lanridor.guardian.RpmFeedbackItemAdapter
import com.lanridor.guardian.revamp.Utils
import com.lanridor.guardian.revamp.patient.helper.ActionItemHelper
import com.lanridor.guardian.revamp.patient.models.FeedbackItem
import com.lanridor.guardian.revamp.patient.vitalDetailPage.ParameterValuesGridAdapter
import com.lanridor.guardian.revamp.patient.vitalDetailPage.VitalDetailContextAdapter
import com.lanridor.guardian.revamp.patient.vitalHistory.VitalParserHelper
import com.lanridor.guardian.utils.DateHelper

import kotlinx.android.synthetic.main.activity_rpm_history.*

import java.util.Calendar

class RpmHistoryActivity : AppCompatActivity() {

    /**
     * Obtained through ViewModelProviders with this activity as owner, so the same instance
     * survives configuration changes while the observers below are re-registered in each onCreate.
     */
    lateinit var todoItemViewModel: TodoItemDetailViewModel
    /**
     * These three ids come from getDataFromIntent. Each stays null when neither of its keys is
     * present, and is then passed to the view model as null.
     */
    var actionItemId: String? = null
    var contextType: String? = null
    var contextId: String? = null
    lateinit var rpmHistoryList: java.util.ArrayList<RpmHistoryUIModel>
    /**
     * Assigned only by the parent observer on Success. onBackPressed checks isInitialized before
     * reading it, because it stays unset if that load fails or has not finished.
     */
    lateinit var actionItem: ActionItem

    companion object {
        /**
         * A contextType equal to this selects the vital branch. Any other value, null included,
         * takes the action item branch.
         */
        private const val VITAL = "VITAL"
        /**
         * Its value matches the camel-case key that getDataFromIntent reads first.
         */
        const val ACTION_ITEM_ID: String = "actionItemId"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rpm_history)
        todoItemViewModel = ViewModelProviders.of(this).get(TodoItemDetailViewModel::class.java)
        setUpToolbar()

        getDataFromIntent()
        // The parent observer is registered before its load is requested, and so is each context
        // observer in the branch below.
        setupParentActionItemObserver()
        todoItemViewModel.getActionItem(actionItemId)
        setStepperResponseObserver()

        rpmHistoryList = ArrayList()

        // For example, contextType "VITAL" loads getContextVitalItem(contextId), while null or any
        // other type loads getcontextActionItem(contextId).
        if (contextType == VITAL) {
            setUpVitalObserver()
            todoItemViewModel.getContextVitalItem(contextId)
        } else {
            setUpContextActionItemObserver()
            todoItemViewModel.getcontextActionItem(contextId)
        }

        // Stepper responses are requested by contextId, not by actionItemId.
        todoItemViewModel.getStepperResponse(contextId)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The toolbar's up arrow goes through onBackPressed, so it gets the same notification
        // handling and result. The superclass result is still returned.
        when (item?.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // `actionItem` is lateinit: when launched from a notification it is handed on only once the
        // parent item has loaded.
        if (intent.getBooleanExtra("fromNotification", false) && ::actionItem.isInitialized) {
            convertToTodoItem(actionItem)
        }
        // The launching intent itself is returned as the result data, with its extras unchanged.
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    private fun setUpContextActionItemObserver() {
        // On Success, completed-by shows the item's patientName. completedOn must be non-null,
        // because the !! throws inside the observer otherwise.
        todoItemViewModel.contextActionItemLiveData.observe(this, Observer { nonVitalItemResponse ->
            nonVitalItemResponse?.let { itemResponse ->
                when (itemResponse) {
                    is NonVitalItemResponse.Success -> {
                        txt_completedBy_value.text = itemResponse.actionItem.patientName
                        txt_completed_on_value.text = DateHelper.getReadableStringFromLong(itemResponse.actionItem.completedOn!!)

                        showNonVitalDetails(itemResponse.actionItem)
                        initUI()
                    }
                    is NonVitalItemResponse.Error -> {
                        Utils.showToast(this, itemResponse.errorMessage, Toast.LENGTH_SHORT)
                    }
                    is NonVitalItemResponse.Loading -> {
                        // Neither context observer hides the progress bar; only the stepper
                        // observer does.
                        pb_rpm_history.visibility = View.VISIBLE
                    }
                }
            }
        })
    }

    private fun setupParentActionItemObserver() {
        // Only Success is handled; Error and Loading are ignored here. actionItem is assigned
        // before the title and feedback are set, so it is already available to onBackPressed even
        // if a later step throws and is caught.
        todoItemViewModel.actionItemLiveData.observe(this, Observer { nonVitalItemResponse ->
            nonVitalItemResponse?.let { itemResponse ->
                if (itemResponse is NonVitalItemResponse.Success) {
                    try {
                        actionItem = itemResponse.actionItem
                        supportActionBar?.title = actionItem.title
                        getFeedbackList(itemResponse.actionItem)
                    } catch (e: NullPointerException) {
                        e.printStackTrace()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            }
        })
    }

    /**
     * Called by both context observers on success, so exactly one of the two detail includes is
     * visible afterwards.
     */
    private fun initUI() {
        if (contextType == VITAL) {
            include_vital_detail.visibility = View.VISIBLE
            include_non_vital_detail.visibility = View.GONE
        } else {
            include_non_vital_detail.visibility = View.VISIBLE
            include_vital_detail.visibility = View.GONE
        }
        // For example, this yields the completed_by string followed by " :".
        txt_completed_by_label.text = getString(R.string.completed_by) + " :"
        txt_completed_on_label.text = getString(R.string.completed_on) + " :"
    }

    private fun setUpVitalObserver() {
        // Completed-by for a vital is the logged-in session user, not a field of the vital. user!!
        // requires the session to hold user details.
        todoItemViewModel.vitalItemResponseLiveData.observe(this, Observer { vitalItemResponse ->
            when (vitalItemResponse) {
                is VitalItemResponse.Success -> {
                    initUI()
                    val user = todoItemViewModel.session.userDetails
                    txt_completedBy_value.text = "${user!!.firstName} ${user.lastName}"
                    txt_completed_on_value.text = DateHelper.getReadableStringFromLong(vitalItemResponse.vital.takenOn)
                    showVitalDetails(vitalItemResponse.vital)
                }
                is VitalItemResponse.Error -> {
                    Utils.showToast(this, vitalItemResponse.errorMessage, Toast.LENGTH_SHORT)
                }
                is VitalItemResponse.Loading -> {
                    pb_rpm_history.visibility = View.VISIBLE
                }
            }
        })
    }

    // Each extra is read under its camel-case key first, falling back to the upper-case key.
    private fun getDataFromIntent() {
        actionItemId = if (intent.getStringExtra("actionItemId") != null) {
            intent.getStringExtra("actionItemId")
        } else {
            intent.getStringExtra("ACTION_ITEM_ID")
        }
        contextType = if (intent.getStringExtra("contextType") != null) {
            intent.getStringExtra("contextType")
        } else {
            intent.getStringExtra("CONTEXT_TYPE")
        }
        contextId = if (intent.getStringExtra("contextId") != null) {
            intent.getStringExtra("contextId")
        } else {
            intent.getStringExtra("CONTEXT_ID")
        }
        Log.e("rpmHistiry", "actionitemId: $actionItemId contextType: $contextType contextId: $contextId")
    }

    private fun setUpToolbar() {
        // The toolbar comes from the synthetic layout binding, so this must run after
        // setContentView. Enabling home-as-up shows the arrow handled in onOptionsItemSelected.
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    private fun showVitalDetails(vital: Vital) {
        // Any exception while building the parameter grid or the context list is printed and
        // swallowed. The screen is then left with whatever was set before the failure.
        try {
            val parameterList = todoItemViewModel.getVitalDetail(vital)
            var parameterValuesAdapter = ParameterValuesGridAdapter(this, parameterList)
            expandable_grid_vital_params.isExpanded = true
            expandable_grid_vital_params.stretchMode = GridView.STRETCH_COLUMN_WIDTH
            // A transparent selector removes the highlight on pressed grid cells.
            expandable_grid_vital_params.setSelector(android.R.color.transparent)
            expandable_grid_vital_params.adapter = parameterValuesAdapter

            showVitalContext(vital)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun showVitalContext(vital: Vital) {
        var vitalBlueprint: VitalBlueprint? = null
        // The context list is built only when the vital's context is non-null and non-empty;
        // otherwise the recycler is left untouched.
        if (vital.context != null) {
            if (vital.context!!.isNotEmpty()) {
                // The blueprint is looked up by vitalType. A null DAO or a missing blueprint makes
                // the !! below throw, which the catch in showVitalDetails absorbs.
                vitalBlueprint = todoItemViewModel.vitalBlueprintDao?.getVitalBlueprintForType(vital.vitalType)
                val vitalContextList = VitalParserHelper.getContext(vital.context!!, vitalBlueprint!!)
                var vitalContextAdapter = VitalDetailContextAdapter(this, vitalContextList)
                rpm_recyclVw_contextList.layoutManager = LinearLayoutManager(this)
                rpm_recyclVw_contextList.adapter = vitalContextAdapter
                rpm_recyclVw_contextList.isNestedScrollingEnabled = true
            }
        }
    }

    private fun showNonVitalDetails(actionItem: ActionItem) {
        txt_non_vital_title.text = actionItem.title
    }

    /**
     * The feedback label and list are made visible only here, and only when postAction is non-null
     * and yields a non-empty list; otherwise they keep their layout visibility.
     */
    private fun getFeedbackList(actionItem: ActionItem) {
        try {
            actionItem.postAction?.let {
                val feedbackList = ActionItemHelper.getFeedbackList(it)
                if (feedbackList.isNotEmpty()) {
                    txt_feedback_label.visibility = View.VISIBLE
                    recycler_feedback.visibility = View.VISIBLE
                    val linearLayoutManager = LinearLayoutManager(this,
                            LinearLayoutManager.VERTICAL, false)
                    recycler_feedback.layoutManager = linearLayoutManager
                    // The list from ActionItemHelper is cast to ArrayList for the adapter. A
                    // failing cast falls into the catch below.
                    var feedbackAdapter = RpmFeedbackItemAdapter(this, feedbackList as ArrayList<FeedbackItem>)
                    recycler_feedback.adapter = feedbackAdapter
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setStepperResponseObserver() {
        // Loading shows the progress bar, and both Success and Error hide it, so this observer
        // decides when loading ends on screen.
        todoItemViewModel.stepperActionItemsResponseLiveData.observe(this, Observer { actionItemForStepperResponse ->
            when (actionItemForStepperResponse) {
                is ActionItemForStepperResponse.Loading -> {
                    pb_rpm_history.visibility = View.VISIBLE
                }
                is ActionItemForStepperResponse.Success -> {
                    pb_rpm_history.visibility = View.GONE
                    // Each load replaces the adapter with a new RpmHistoryAdapter built from
                    // actionItemContextResponse.
                    val stepperHistoryAdapter = RpmHistoryAdapter(this, actionItemForStepperResponse.actionItemContextResponse)
                    recycle_stepper_history.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
                    recycle_stepper_history.adapter = stepperHistoryAdapter
                }
                is ActionItemForStepperResponse.Error -> {
                    pb_rpm_history.visibility = View.GONE
                    // The progress bar serves only as the anchor view for the Snackbar.
                    Utils.showSnackBar(pb_rpm_history, this, getString(R.string.something_went_wrong), Snackbar.LENGTH_SHORT)
                }
            }
        })
    }

    // Copies the action item into a to-do item and hands it to ActionItemHelper.
    private fun convertToTodoItem(actionItem: ActionItem) {
        // One timestamp is taken so that createdLocalOn and updatedLocalOn are equal.
        val currentTime = Calendar.getInstance().timeInMillis
        // Null coordinates become 0.0, and pendingSync is always false. completedByUserId is the
        // session user, not a field copied from the item.
        val todoItem = ToDoItem(
                resolutionId = actionItem.resolutionId,
                notes = actionItem.notes,
                patientLatitude = actionItem.patientLatitude ?: 0.0,
                patientId = actionItem.patientId,
                latitude = actionItem.latitude ?: 0.0,
                title = actionItem.title,
                type = actionItem.type,
                ownerId = actionItem.ownerId,
                createdOn = actionItem.createdOn,
                pendingSync = false,
                scheduledOn = actionItem.scheduledOn,
                receiverId = actionItem.receiverId,
                visitId = actionItem.visitId,
                permissions = actionItem.permissions?.toString(),
                contextType = actionItem.contextType,
                startTime = actionItem.startTime,
                id = actionItem.id,
                state = actionItem.state,
                patientLongitude = actionItem.patientLongitude ?: 0.0,
                longitude = actionItem.longitude ?: 0.0,
                patientName = actionItem.patientName,
                externalId = actionItem.externalId,
                active = actionItem.active,
                contextId = actionItem.contextId,
                postAction = actionItem.postAction,
                updatedOn = actionItem.updatedOn,
                completed = actionItem.completed,
                parentType = actionItem.parentType,
                updatedLocalOn = currentTime,
                tenantId = actionItem.tenantId,
                createdLocalOn = currentTime,
                applicationId = actionItem.applicationId,
                parameters = actionItem.parameters,
                interventionId = actionItem.interventionId,
                completedByUserId = todoItemViewModel.session.userId,
                assignerId = actionItem.assignerId,
                completedEntityId = actionItem.completedEntityId
        )

        ActionItemHelper.setTodoItem(todoItem)
    }
}
