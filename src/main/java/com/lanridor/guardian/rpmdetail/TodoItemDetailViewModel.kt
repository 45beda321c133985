/*
 * Loads vital readings, single action items and the action items of a context from the server, and
 * publishes each result to the LiveData field that belongs to that request. Each public entry
 * point starts a coroutine on the UI dispatcher, runs the request in an async block, awaits it,
 * and assigns the result to the LiveData from the UI coroutine. Server results come back as
 * Either. Left becomes an Error that carries a localized message chosen by errorText, and Right
 * becomes a Success. The stepper request also turns the context's action items into
 * RpmHistoryUIModel rows, keeps one row per type and sorts them by order. getVitalDetail works
 * apart from these requests: it parses a Vital's parameters with a blueprint read from the local
 * vitals database.
 */
package com.lanridor.guardian.rpmdetail

import android.app.Application
import android.arch.lifecycle.MutableLiveData
import apiUtils.Either
import apiUtils.Failure
import client.todo.ActionsApi
import client.todo.models.ActionItemContextResponse
import client.vital.models.Vital
import com.rentador.android.vitals.VitalsDatabase
import com.rentador.android.vitals.dao.VitalBlueprintDao
import com.google.gson.Gson
import com.lanridor.guardian.R
import com.lanridor.guardian.revamp.BaseViewModel
import com.lanridor.guardian.revamp.patient.timeline.VitalReadings
import com.lanridor.guardian.revamp.patient.vitalHistory.VitalParserHelper
import com.lanridor.guardian.revamp.patient.vitalHistory.VitalsRepository
import com.lanridor.guardian.utils.DateHelper
import kotlinx.coroutines.experimental.CommonPool
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.async
import kotlinx.coroutines.experimental.launch
import unnamed.processRequest

class TodoItemDetailViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Used only by getVitalFromServer, which passes it the session id.
     */
    var vitalRepository = VitalsRepository()

    // variables for storing the responses.
    var vitalItemResponseLiveData = MutableLiveData<VitalItemResponse>()
    /**
     * Filled by getActionItem, including an Error when the id is null.
     */
    var actionItemLiveData = MutableLiveData<NonVitalItemResponse>()
    /**
     * Filled by getcontextActionItem. It uses the same getActionItemById call as
     * actionItemLiveData and differs only in which LiveData receives the result.
     */
    var contextActionItemLiveData = MutableLiveData<NonVitalItemResponse>()

    /**
     * These strings are resolved once when the ViewModel is built. errorText and the stepper row
     * builder read them later without needing a Context.
     */
    var somethingWentWrong = application.getString(R.string.something_went_wrong)
    var noResultFound = application.getString(R.string.no_results_found)
    var taskCompleted = application.getString(R.string.task_completed)
    var completedTheTask = application.getString(R.string.complted_task)
    var acknowledge = application.getString(R.string.patient_ack)
    var ackReviewAdvise = application.getString(R.string.acknowledged_review_advise)

    /**
     * Only getContextVitalItem reaches this. It can skip the null check because the caller has
     * already filtered out null ids.
     */
    private fun getVitalItem(vitalId: String) {
        launch(UI) {
            // The value is assigned inside the UI coroutine after await, so the LiveData is set on
            // the main thread.
            vitalItemResponseLiveData.value = async { getVitalFromServer(vitalId) }.await()
        }
    }

    /**
     * The repository call runs on CommonPool and is awaited. A Right with a null payload throws at
     * the !! instead of producing an Error.
     */
    private suspend fun getVitalFromServer(vitalId: String): VitalItemResponse {
        val vitalResponse = async(CommonPool) { vitalRepository.getVitalDetails(vitalId, getSession().id) }.await()
        return when (vitalResponse) {
            is Either.Left -> VitalItemResponse.Error(errorText(vitalResponse.a))
            is Either.Right -> VitalItemResponse.Success(vitalResponse.b!!)
        }

    }

    /**
     * A null contextId does nothing, so vitalItemResponseLiveData keeps its previous value. The
     * action-item getters instead post an Error in that case.
     */
    fun getContextVitalItem(contextId: String?) {
        contextId?.let { getVitalItem(it) }
    }

    /**
     * A null id is still reported to observers as Error(somethingWentWrong), so the screen always
     * gets a response.
     */
    fun getActionItem(actionitemId: String?) {
        launch(UI) {

            if (actionitemId != null) {
                actionItemLiveData.value = async { getActionItemFromServer(actionitemId) }.await()
            } else {
                actionItemLiveData.value = NonVitalItemResponse.Error(somethingWentWrong)
            }

        }
    }

    /**
     * The call runs processRequest directly and is not a suspend function, so it must be called
     * from the async block in getActionItem.
     */
    private fun getActionItemFromServer(actionItemId: String): NonVitalItemResponse {
        val actionItemResponse = processRequest(ActionsApi.api.getActionItemById(getSession().id, actionItemId))
        return when (actionItemResponse) {
            is Either.Left -> NonVitalItemResponse.Error(errorText(actionItemResponse.a))
            is Either.Right -> NonVitalItemResponse.Success(actionItemResponse.b)
        }
    }


    /**
     * The contextId is passed to getActionItemById as the action item id, and the result goes to
     * contextActionItemLiveData.
     */
    fun getcontextActionItem(contextId: String?) {
        launch(UI) {

            if (contextId != null) {
                contextActionItemLiveData.value = async { getContextActionItemFromServer(contextId) }.await()
            } else {
                contextActionItemLiveData.value = NonVitalItemResponse.Error(somethingWentWrong)
            }

        }
    }

    private fun getContextActionItemFromServer(contextId: String): NonVitalItemResponse {
        val actionItemResponse = processRequest(ActionsApi.api.getActionItemById(getSession().id, contextId))
        return when (actionItemResponse) {
            is Either.Left -> NonVitalItemResponse.Error(errorText(actionItemResponse.a))
            is Either.Right -> NonVitalItemResponse.Success(actionItemResponse.b)
        }
    }

    /**
     * Only Failure.NoResults gets its own message. Every other failure type shows the generic
     * somethingWentWrong text.
     */
    private fun errorText(failure: Failure): String {
        return when (failure) {
            is Failure.NoResults -> noResultFound
            else -> somethingWentWrong
        }
    }

    var stepperActionItemsResponseLiveData = MutableLiveData<ActionItemForStepperResponse>()
    /**
     * A null contextId posts Error(somethingWentWrong) instead of sending a request.
     */
    fun getStepperResponse(contextId: String?) {


        launch(UI) {
            if (contextId != null) {
                stepperActionItemsResponseLiveData.value = async { getActionItemsByContextIdFromServer(contextId) }.await()
            } else {
                stepperActionItemsResponseLiveData.value = ActionItemForStepperResponse.Error(somethingWentWrong)
            }
        }
    }

    /**
     * Builds one RpmHistoryUIModel per action item. The branch for each item is chosen by its
     * type, and any item that throws during mapping is left out of the list.
     */
    private fun getActionItemsByContextIdFromServer(contextId: String): ActionItemForStepperResponse {

        val actionItemContextResponse = processRequest(ActionsApi.api.getActionItemContextResponse(getSession().id, contextId))
        return when (actionItemContextResponse) {
            is Either.Left -> ActionItemForStepperResponse.Error(errorText(actionItemContextResponse.a))
            is Either.Right -> {

                val listOfRpmHistoryUiModel = arrayListOf<RpmHistoryUIModel>()

                // If actionItems is null the loop does not run, and the method returns Success
                // with an empty list.
                actionItemContextResponse.b.actionItems?.forEach { actionItem ->

                    try {
                        // A null type or a null completed flag throws here or in the branch below.
                        // The catch at the end of the loop swallows it, and only that item is
                        // dropped.
                        when (actionItem.type!!) {
                            "ACKNOWLEDGEMENT" -> {
                                var rpmHistoryUIModel = RpmHistoryUIModel()
                                rpmHistoryUIModel.taskHeaderName = acknowledge
                                // An order of 4 sorts the acknowledgement row after the advise row
                                // (3) and the other rows (1).
                                rpmHistoryUIModel.order = 4
                                rpmHistoryUIModel.taskStatus = actionItem.completed!!
                                rpmHistoryUIModel.type = actionItem.type!!
                                rpmHistoryUIModel.completedTime = DateHelper.getTimeByLocale(actionItem.completedOn)
                                rpmHistoryUIModel.completedDate = DateHelper.getDateByLocale(actionItem.completedOn)
                                rpmHistoryUIModel.state = actionItem.state
                                rpmHistoryUIModel.taskReview = ""
                                // The ackReviewAdvise text is appended after the name of the
                                // caretaker who completed the item.
                                rpmHistoryUIModel.completedBy = completedByText(actionItem.completedBy, actionItemContextResponse.b, ackReviewAdvise)
                                listOfRpmHistoryUiModel.add(rpmHistoryUIModel)

                            }


                            "REVIEW_AND_ADVISE" -> {
                                // advise stays "" when the item has no parameters or the parsed
                                // map is null. It becomes null when the map lacks the ADVISE key.
                                var advise: String? = ""

                                actionItem.parameters?.let {
                                    val paramMap = VitalParserHelper.getValuesAsMap(it)
                                    if (paramMap != null) {
                                        advise = paramMap["ADVISE"]
                                    }
                                }

                                var rpmHistoryUIModel = RpmHistoryUIModel()
                                // The type is forced to "ADVISE" rather than copied from the item,
                                // so distinctBy below keeps only the first review item.
                                rpmHistoryUIModel.type = "ADVISE"
                                rpmHistoryUIModel.order = 3
                                rpmHistoryUIModel.taskStatus = actionItem.completed!!
                                rpmHistoryUIModel.completedTime = DateHelper.getTimeByLocale(actionItem.completedOn)
                                rpmHistoryUIModel.completedDate = DateHelper.getDateByLocale(actionItem.completedOn)
                                rpmHistoryUIModel.completedBy = completedByText(actionItem.completedBy, actionItemContextResponse.b, "has responded to vital limitation")
                                rpmHistoryUIModel.taskHeaderName = "Response"
                                rpmHistoryUIModel.taskReview = advise
                                listOfRpmHistoryUiModel.add(rpmHistoryUIModel)
                            }


                            else -> {
                                var rpmHistoryUIModel = RpmHistoryUIModel()
                                // Every type not handled above gets order 1 and the generic "task
                                // completed" header and suffix.
                                rpmHistoryUIModel.order = 1
                                rpmHistoryUIModel.taskHeaderName = taskCompleted
                                rpmHistoryUIModel.completedBy = completedByText(actionItem.completedBy, actionItemContextResponse.b, completedTheTask)
                                rpmHistoryUIModel.type = actionItem.type!!
                                rpmHistoryUIModel.taskStatus = actionItem.completed!!
                                rpmHistoryUIModel.completedTime = DateHelper.getTimeByLocale(actionItem.completedOn)
                                rpmHistoryUIModel.completedDate = DateHelper.getDateByLocale(actionItem.completedOn)
                                rpmHistoryUIModel.taskReview = ""
                                listOfRpmHistoryUiModel.add(rpmHistoryUIModel)
                            }

                        }
                    } catch (e: Exception) {
                        // The failing item is skipped and the loop moves on to the next action
                        // item.
                        e.printStackTrace()
                    }

                }

                // distinctBy keeps the first row of each type in input order. For example, the
                // types [X, REVIEW_AND_ADVISE, X, ACKNOWLEDGEMENT] become rows typed [X, ADVISE,
                // X, ACKNOWLEDGEMENT], which reduce to [X(1), ADVISE(3), ACKNOWLEDGEMENT(4)].
                val distList = listOfRpmHistoryUiModel.distinctBy { it.type }
                val sortedList = distList as ArrayList<RpmHistoryUIModel>

                // sortBy is stable, so rows that share order 1 keep their relative order from the
                // server.
                if (sortedList.size > 1)
                    sortedList.sortBy { it.order }

                ActionItemForStepperResponse.Success(sortedList)


            }

        }


    }

    // A completer missing from the name mapper throws, so the item is skipped by the caller's catch.
    private fun completedByText(completedBy: String?, contextResponse: ActionItemContextResponse, completedTheTask: String): String? {
        // A null completedBy returns null without a lookup. Otherwise the result is the mapped
        // name, a space and the suffix, such as a mapped name followed by " has responded to vital
        // limitation". The parameter completedTheTask hides the property of the same name, so the
        // suffix passed by the caller is used.
        return completedBy?.let { contextResponse.caretakerIdNameMapper?.get(it)!! + " " + completedTheTask }
    }

    /**
     * The DAO is obtained once at construction, and getVitalDetail uses it.
     */
    val vitalBlueprintDao: VitalBlueprintDao = VitalsDatabase.getInstance(application).VitalBlueprintDao()

    /**
     * Runs on the caller's thread, both for the DAO lookup and for JSON parsing. It returns an
     * empty list when the vital has no parameters.
     */
    fun getVitalDetail(vital: Vital): ArrayList<VitalReadings> {
        val vitalBlueprint = vitalBlueprintDao.getVitalBlueprintForType(vital.vitalType)

        vital.parameters?.let {
            return if (vital.parameters != null && vital.parameters?.length!! > 0) {
                // The parameters string is parsed as a JSON object into a HashMap. That map and
                // the blueprint for the vital's type go to getParametersList, and its result must
                // not be null because of the !!.
                val vitalMap = Gson().fromJson(vital.parameters, HashMap::class.java)
                VitalParserHelper.getParametersList(vitalMap as Map<String, String>, vitalBlueprint)!!
            } else {
                arrayListOf()
            }
        }

        // Reached only when vital.parameters is null. An empty string returns from the else branch
        // above.
        return arrayListOf()
    }

}
