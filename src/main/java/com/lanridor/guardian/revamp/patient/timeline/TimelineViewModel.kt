/*
 * Builds a patient's timeline for the UI by fetching one page of typed entries from TimeLineApi,
 * decoding each entry's JSON entity with Gson into a row model, and posting the result through
 * LiveData. initialize must run first: it stores the user id, loads the vital blueprints on a
 * background dispatcher and only then starts the first fetch, which vital rows depend on. getData
 * runs on DefaultDispatcher, calls the blocking getTimelineData, turns each Failure into a
 * user-facing message, and converts entries one by one. Entries that fail to convert are dropped,
 * and a date stamp is flagged wherever the calendar day changes. The checked filter entries are
 * sent to the server as a comma-joined type list.
 */
package com.lanridor.guardian.revamp.patient.timeline

import android.app.Application
import android.arch.lifecycle.MutableLiveData
import android.text.TextUtils

import apiUtils.Either
import apiUtils.Failure

import client.patient.models.ToDoItem
import client.timeLine.TimeLineApi
import client.timeLine.models.AppointmentTimeLineModel
import client.timeLine.models.CareplanTimeLineModel
import client.timeLine.models.NoteTimelineModel
import client.timeLine.models.TimeLineItemType
import client.timeLine.models.TimelIneResult
import client.timeLine.models.Timeline
import client.timeLine.models.TmsSummaryEntity
import client.timeLine.models.VideoCallEntity
import client.vital.models.vitalsbytype.ResultItem

import com.rentador.android.vitals.VitalBlueprint
import com.google.gson.Gson
import com.lanridor.caretaker.timelineFilterPage.TimelineFilterUIModel
import com.lanridor.guardian.GuardianApp
import com.lanridor.guardian.R
import com.lanridor.guardian.revamp.BaseViewModel
import com.lanridor.guardian.revamp.SingleLiveEvent
import com.lanridor.guardian.revamp.patient.helper.ActionItemHelper
import com.lanridor.guardian.revamp.patient.vitalHistory.VitalParserHelper
import com.lanridor.guardian.revamp.patient.vitalHistory.VitalParserHelper.fromJson
import com.lanridor.guardian.utils.DateHelper

import java.net.SocketTimeoutException
import java.net.UnknownHostException

import kotlinx.coroutines.experimental.DefaultDispatcher
import kotlinx.coroutines.experimental.launch
import kotlinx.coroutines.experimental.withContext
import kotlinx.coroutines.experimental.android.UI

import timber.log.Timber

/**
 * Keeps per-screen timeline state: filters, paging numbers, loaded blueprints and two output
 * streams.
 */
class TimelineViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Every label is resolved once from resources at construction, so text shown in rows follows
     * the locale active when this view model was created.
     */
    private val me = application.getString(R.string.text_me)
    private val connectionError = application.getString(R.string.check_internet)
    private val somethingWentWrong = application.getString(R.string.something_went_wrong_try_again)
    private val noTimelineItems = application.getString(R.string.no_items_on_timeline)
    private val completed = application.getString(R.string.completed)
    private val notCompleted = application.getString(R.string.not_completed)
    private val numberOfDays = application.getString(R.string.careplan_days)
    private val instructions = application.getString(R.string.instructions)
    private val missed_video_call = application.getString(R.string.missed_video_call)
    private val rejected_video_call = application.getString(R.string.rejected_call)
    private val call_duration = application.getString(R.string.call_duration)

    /**
     * Display names for the filter entries that initializeFilter builds.
     */
    private val videoCallFilter = application.getString(R.string.video_call)
    private val actionItemScheduledFilter = application.getString(R.string.action_item_scheduled_filter)
    private val actionItemCompletedFilter = application.getString(R.string.action_item_completed_filter)
    private val noteFilter = application.getString(R.string.text_note)
    private val vitalFilter = application.getString(R.string.vital)
    private val careplanFilter = application.getString(R.string.careplan)
    private val tmsFilter = application.getString(R.string.text_tms_summary)
    /**
     * Stays null until initialize's background load finishes; vital rows read it with !!.
     */
    private var vitalBlueprints: MutableList<VitalBlueprint>? = null
    var isTimeLineRefreshNeeded = false
    private var filter: ArrayList<TimelineFilterUIModel> = arrayListOf()
    /**
     * Set only by initialize; a fetch before that throws when getTimelineData reads it, and
     * getData's catch turns that into the generic error.
     */
    private lateinit var userId: String
    fun getCurrentFilter(): ArrayList<TimelineFilterUIModel> = filter

    /**
     * Guards initialize so a second call, for any user id, is ignored.
     */
    private var isInitialized = false
    val timeLineData = MutableLiveData<TimeLineResponse>()
    /**
     * Page size sent with every fetch from getData.
     */
    var limit = 60
    /**
     * Updated only by mergeWithData; getData always requests from position 0 regardless of this
     * value.
     */
    var offset = 0

    /**
     * Refresh results go to this one-shot event instead of timeLineData, so the main list keeps
     * its state until the observer merges them.
     */
    val refreshDataHolder = SingleLiveEvent<TimeLineResponse>()

    /**
     * Runs once per instance: the blueprint load and first fetch go into a coroutine, while the
     * filter list is filled immediately on the calling thread.
     */
    fun initialize(userId: String) {
        if (!isInitialized) {
            this.userId = userId
            isInitialized = true
            // The first fetch starts once the blueprints its vital rows are parsed with are loaded.
            launch(UI) {
                vitalBlueprints =
                        withContext(DefaultDispatcher) {
                            // A null repository or DAO makes !! throw inside the coroutine, so no
                            // first fetch would start.
                            GuardianApp.vitalBlueprintRepository?.vitalBlueprintDao?.getAllSync()!!.toMutableList()
                        }
                getInitialData()
            }

            //timeline filter data
            initializeFilter()
        }
    }

    /**
     * Builds eight entries in a fixed order; getFilters keeps that order when joining the checked
     * ones.
     */
    private fun initializeFilter() {
        filter.add(TimelineFilterUIModel(actionItemCompletedFilter, timelineType = TimeLineItemType.ActionItemCompleted))
        filter.add(TimelineFilterUIModel(actionItemScheduledFilter, timelineType = TimeLineItemType.ActionItemScheduled))
        filter.add(TimelineFilterUIModel("To do Skipped", timelineType = TimeLineItemType.ActionItemSkipped))
        filter.add(TimelineFilterUIModel(vitalFilter, timelineType = TimeLineItemType.VitalAdded))
        filter.add(TimelineFilterUIModel(videoCallFilter, timelineType = TimeLineItemType.VideoCall))
        filter.add(TimelineFilterUIModel(careplanFilter, timelineType = TimeLineItemType.CareplanAssigned))
        filter.add(TimelineFilterUIModel(noteFilter, timelineType = TimeLineItemType.Note))
        filter.add(TimelineFilterUIModel(tmsFilter, timelineType = TimeLineItemType.TmsSummary))
    }

    /**
     * Posts isLoading first so observers can show progress, then replaces it with the Success or
     * Error from getData once the background call returns.
     */
    fun getInitialData() {
        launch(UI) {
            timeLineData.value = TimeLineResponse.isLoading
            timeLineData.value = withContext(DefaultDispatcher) {
                getData()
            }
        }
    }

    /**
     * Same loading-then-result sequence as getInitialData, but delivered to refreshDataHolder.
     */
    fun refreshData() {
        launch(UI) {
            refreshDataHolder.value = TimeLineResponse.isLoading
            refreshDataHolder.value = withContext(DefaultDispatcher) {
                getData()
            }
        }
    }

    /**
     * Returns the server type value of each checked entry, in list order.
     */
    private fun getappliedFilters(): List<String> {
        val filters = filter.filter { it.checked }
        return filters.map { it.timelineType.value }
    }

    /**
     * Joins the checked types with commas, for example two checked entries become "a,b"; with none
     * checked the result is an empty string.
     */
    fun getFilters(): String = TextUtils.join(",", getappliedFilters())


    /**
     * Replaces the whole list with the caller's instance, so later changes to that list also
     * change what getFilters sends, then refetches from the start.
     */
    fun setFilters(list: ArrayList<TimelineFilterUIModel>) {
        filter = list
        getInitialData()
    }

    /**
     * Blocking: it performs network I/O, so callers run it on DefaultDispatcher. Any exception not
     * handled below, including a null result list, yields the generic error message.
     */
    fun getData(): TimeLineResponse = try {
        // Always fetches the first page of limit entries.
        val result = getTimelineData(0, limit)
        when (result) {
            is Either.Left -> {
                // Each Failure becomes a message; an empty body and 201–207 codes read as "no
                // items", network faults as the connection hint, all others as the generic text.
                TimeLineResponse.Error(
                        when (result.a) {
                            Failure.NetworkConnection -> connectionError
                            Failure.ServerError -> somethingWentWrong
                            Failure.NoResults -> noTimelineItems
                            Failure.TransformError -> somethingWentWrong
                            Failure.ResponseExpectedChangedError -> somethingWentWrong
                            is Failure.SuccessFullResponse -> noTimelineItems
                            is Failure.RedirectionResponse -> somethingWentWrong
                            is Failure.ClientErrorResponse -> somethingWentWrong
                            is Failure.ServerErrorResponse -> somethingWentWrong
                        })
            }
            is Either.Right -> {
                // A null body list makes !! throw here, which the outer catch reports as the
                // generic error.
                val items = ArrayList<TimeLineUIModel>(result.b?.result?.size!!)
                var previousitem: TimelIneResult? = null

                // Date stamps compare against the last entry that converted, so a dropped entry
                // never decides whether a stamp appears.
                result.b.result.forEach {
                    val item = convertToTimeLineModel(it)
                    if (item != null) {
                        // The first kept row is always stamped; later rows only when the day
                        // differs. Entries dated D1, D1, D2 give stamps on rows one and three.
                        if (previousitem != null) {
                            previousitem?.let { previous ->
                                if (DateHelper.getDate(previous.timestamp) != DateHelper.getDate(it.timestamp)) {
                                    item.isDateStampRequired = true
                                }
                                items.add(item)
                            }
                        } else {
                            item.isDateStampRequired = true
                            items.add(item)
                        }
                        // Updated only for entries that produced a row.
                        previousitem = it
                    }
                }
                // A page where every entry was dropped is reported like an empty timeline.
                if (!items.isEmpty())
                    TimeLineResponse.Success(items)
                else
                    TimeLineResponse.Error(noTimelineItems)
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
        Timber.e(Unit.toString())
        TimeLineResponse.Error(somethingWentWrong)
    }

    /**
     * Caller and receiver labels come from the same helpers used for video calls; the duration
     * text may be null.
     */
    private fun convertToTmsSummaryUIModel(fromJson: TmsSummaryEntity): TmsSummaryTimelineUIModel =
            TmsSummaryTimelineUIModel(
                    getCalledByString(fromJson),
                    getReceiverName(fromJson),
                    fromJson.calledById,
                    getCallDurationMessage(fromJson),
                    fromJson.event,
                    fromJson.notes,
                    getCallParticipants(fromJson))

    /**
     * Copies each participant summary field by field; a null summary still yields a participant
     * whose fields are all null, and a null list yields an empty result.
     */
    private fun getCallParticipants(fromJson: TmsSummaryEntity): ArrayList<TmsParticipant> {
        val participants = arrayListOf<TmsParticipant>()

        fromJson.participantSummaries?.forEach {
            participants.add(
                    TmsParticipant(it?.id,
                            it?.name,
                            it?.profilePicURL,
                            it?.participantType))
        }
        return participants
    }

    /**
     * Returns null for unknown types or for any exception while decoding, so one malformed entity
     * drops only its own row.
     */
    private fun convertToTimeLineModel(it: TimelIneResult): TimeLineUIModel? {
        return try {
            val model = when {
                it.type == TimeLineItemType.ActionItemScheduled || it.type == TimeLineItemType.ActionItemCompleted || it.type == TimeLineItemType.ActionItemSkipped -> {
                    val actionItemModel = Gson().fromJson<ToDoItem>(it.entity)
                    when {
                        // Acknowledgement and review items appear only once completed; a null
                        // completed flag throws and the entry is dropped.
                        actionItemModel.type == TimeLineItemType.RpmAcknowledgement.value -> if (actionItemModel.completed!!) convertToRpmAckUIModel(actionItemModel) else null
                        actionItemModel.type == TimeLineItemType.RpmReview.value -> if (actionItemModel.completed!!) convertToRpmAdvUIModel(actionItemModel) else null
                        else -> convertToActionUIModel(actionItemModel)
                    }
                }
                it.type == TimeLineItemType.AppointmentScheduled -> {
                    convertToAppointmentUIModel(Gson().fromJson<AppointmentTimeLineModel>(it.entity))
                }
                it.type == TimeLineItemType.VitalAdded -> {
                    // Depends on initialize having loaded the blueprints; if they are still null,
                    // !! throws and this entry is dropped.
                    VitalParserHelper.convertToVitalTimeLineUIModel(Gson().fromJson<ResultItem>(it.entity), vitalBlueprints!!.toList())
                }
                it.type == TimeLineItemType.CareplanAssigned -> {
                    convertToCareplanUIModel(Gson().fromJson<CareplanTimeLineModel>(it.entity))
                }
                it.type == TimeLineItemType.Note -> {
                    convertToNoteUIModel(Gson().fromJson<NoteTimelineModel>(it.entity))
                }
                it.type == TimeLineItemType.VideoCall -> {
                    convertToVideoCallUIModel(Gson().fromJson<VideoCallEntity>(it.entity))
                }
                it.type == TimeLineItemType.TmsSummary -> {
                    convertToTmsSummaryUIModel(Gson().fromJson<TmsSummaryEntity>(it.entity))
                }
                else -> null
            }
            // An actor who is the signed-in user is labelled "me"; a missing name also falls back
            // to "me". The same rule applies to addedFor.
            model?.addedBy = if (it.actorId == session.userId) me else it.actorName ?: me
            model?.addedFor = if (it.forId == session.userId) me else it.forName ?: me
            model?.id = it.entityId
            model?.time = it.timestamp
            model
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Maps the call event to display text; events other than the three listed leave it null.
     */
    private fun convertToVideoCallUIModel(fromJson: VideoCallEntity): VideoCallTimelineUiModel {
        val event = when {
            fromJson.event == "MISSED_CALL" -> missed_video_call
            fromJson.event == "REJECTED_CALL" -> rejected_video_call
            fromJson.event == "ACCEPTED_CALL" -> getCallDuration(fromJson)
            else -> null
        }
        return VideoCallTimelineUiModel(
                getCalledByString(fromJson),
                getReceiverName(fromJson),
                null,
                null,
                null,
                event
        )
    }

    /**
     * Video call names compare against session.userId, as the TMS overloads below and the actor
     * labels do, so "me" is the signed-in user and not the person whose timeline this is.
     */
    private fun getCalledByString(fromJson: VideoCallEntity): String? =
            if (fromJson.calledById == session.userId)
                me
            else {
                fromJson.participantSummaries?.firstOrNull { it?.id != session.userId }?.name
            }

    /**
     * Same caller rule as the video call overload, for TMS summaries.
     */
    private fun getCalledByString(fromJson: TmsSummaryEntity): String? =
            if (fromJson.calledById == session.userId)
                me
            else {
                fromJson.participantSummaries?.firstOrNull { it?.id != session.userId }?.name
            }

    /**
     * The receiver is "me" whenever someone else placed the call; otherwise it is the first
     * participant who is not this user.
     */
    private fun getReceiverName(fromJson: TmsSummaryEntity): String? =
            if (fromJson.calledById != session.userId)
                me
            else {
                fromJson.participantSummaries?.firstOrNull { it?.id != session.userId }?.name
            }

    /**
     * Yields null when no duration is present, so the row can omit it.
     */
    private fun getCallDurationMessage(fromJson: TmsSummaryEntity): String? = fromJson.callDuration?.run {
        "$call_duration ${getVideoCallDuration(this)}"
    }

    /**
     * Mirror of the TMS receiver rule, for video call entities.
     */
    private fun getReceiverName(fromJson: VideoCallEntity): String? =
            if (fromJson.calledById != session.userId)
                me
            else {
                fromJson.participantSummaries?.firstOrNull { it?.id != session.userId }?.name
            }

    /**
     * Reached only for accepted calls; a missing duration gives a single apostrophe instead of
     * null.
     */
    private fun getCallDuration(fromJson: VideoCallEntity): String = fromJson.callDuration?.run {
        "$call_duration${getVideoCallDuration(this)}"
    } ?: "'"


    /**
     * Splits seconds into hours, minutes and seconds; 3725 gives 3725/3600 = 1, 125/60 = 2,
     * 3725%60 = 5, that is "01:02:05".
     */
    private fun getVideoCallDuration(seconds: Int): String =
            String.format("%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60)

    private fun convertToRpmAckUIModel(actionItemModel: ToDoItem): RpmAcknowledgementTimeLineUIModel {
        return RpmAcknowledgementTimeLineUIModel(actionItemModel.contextId, actionItemModel.contextType, "${actionItemModel.title}")
    }

    /**
     * REVIEW and ADVISE are read in separate try blocks, so a missing or unparsable value nulls
     * only its own field. A null title becomes the text "null" through the string template.
     */
    private fun convertToRpmAdvUIModel(actionItemModel: ToDoItem): RpmAdviceTimeLineUIModel {
        return RpmAdviceTimeLineUIModel(actionItemModel.contextId, actionItemModel.contextType, try {
            VitalParserHelper.getValuesAsMap(actionItemModel.parameters!!)["REVIEW"] as String?
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }, try {
            VitalParserHelper.getValuesAsMap(actionItemModel.parameters!!)["ADVISE"] as String?
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }, "${actionItemModel.title}")
    }

    /**
     * A null content throws and the entry is dropped by convertToTimeLineModel.
     */
    private fun convertToNoteUIModel(fromJson: NoteTimelineModel): TimeLineUIModel = NoteTimeLineUIModel(fromJson.content!!)

    private fun convertToCareplanUIModel(careplanModel: CareplanTimeLineModel): TimeLineUIModel {

        // Name is required; days render as count plus label, such as "30 " followed by the
        // careplan days text.
        return CareplanTimeLineUIModel(
                careplanModel.name!!,
                instructions,
                "${careplanModel.numOfDays} $numberOfDays",
                careplanModel.description)
    }

    /**
     * Attendee name and overall status are required; a null in either drops the entry.
     */
    private fun convertToAppointmentUIModel(appointmentModel: AppointmentTimeLineModel): TimeLineUIModel {
        return AppointmentTimeLineUIModel(appointmentModel.attendeeName!!,
                appointmentModel.overallStatus!!,
                R.drawable.check_circle_outline,
                appointmentModel.offerings?.toString())
    }

    private fun convertToActionUIModel(actionItemModel: ToDoItem): ActionItemTimeLineUIModel {
        // SKIPPED is checked before completed, so a skipped item never reads its completed flag;
        // otherwise a null flag throws and the entry is dropped.
        var actionState = if (actionItemModel.state == "SKIPPED") "Skipped"
        else if (actionItemModel.completed!!) completed
        else notCompleted

        val actionIcon = if (actionItemModel.state == "SKIPPED") R.drawable.close_box_outline
        else if (actionItemModel.completed!!) R.drawable.ic_check_box_grey_24dp
        else R.drawable.ic_check_box_outline_blank_black_24dp

        // A missing or unparsable parameters map leaves the instruction text null without dropping
        // the row.
        val actionData: String? = try {
            VitalParserHelper.getValuesAsMap(actionItemModel.parameters!!)["instruction"] as String?
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        return ActionItemTimeLineUIModel(
                actionItemModel.title ?: "",
                actionState, actionIcon, actionItemModel.patientName,
                actionItemModel.completedOn, actionData,
                actionItemModel.type, actionItemModel.contextId, null,
                null, null, ActionItemHelper.getFeedbackList(actionItemModel.postAction),
                actionItemModel.notes,
                actionItemModel.state,
                actionItemModel.completedEntityId,
                actionItemModel.patientId, actionItemModel.assignerId)
    }

    /**
     * Performs a synchronous Retrofit call and maps its outcome to Either, so callers never see
     * network exceptions.
     */
    private fun getTimelineData(offset: Int, limit: Int): Either<Failure, Timeline> {
        val call = TimeLineApi.api.getTimelineItems(userId, session.id, null,
                null, offset, limit, getFilters())
        return try {
            val response = call.execute()

            when (response.isSuccessful) {
                // isSuccessful covers only 2xx codes, so in practice this branch sees 200 or
                // another 2xx value.
                true -> when (response.code()) {
                    200 -> when (response.body()) {
                        // A 200 with an empty body is treated as having no timeline items.
                        null -> Either.Left(Failure.NoResults)
                        else -> Either.Right(response.body()!!)
                    }
                    in 201..207 -> Either.Left(Failure.SuccessFullResponse(response.code()))
                    in 300..308 -> Either.Left(Failure.RedirectionResponse(response.code()))
                    in 400..451 -> Either.Left(Failure.ClientErrorResponse(response.code()))
                    in 500..511 -> Either.Left(Failure.ServerErrorResponse(response.code()))
                    else -> Either.Left(Failure.ServerError)
                }
                // Any unsuccessful HTTP status collapses to ServerError, shown as the generic
                // message.
                false -> Either.Left(Failure.ServerError)
            }
        } catch (e: IllegalStateException) {
            // Mapped to the generic message by getData.
            Either.Left(Failure.ResponseExpectedChangedError)
        } catch (e: UnknownHostException) {
            Either.Left(Failure.NetworkConnection)
        } catch (e: SocketTimeoutException) {
            Either.Left(Failure.NetworkConnection)
        } catch (e: Exception) {
            e.printStackTrace()
            // Every other exception is reported as a connection problem.
            Either.Left(Failure.NetworkConnection)
        }
    }

    /**
     * Publishes a list the caller has already combined as the new content, and records its size in
     * offset.
     */
    fun mergeWithData(list: List<TimeLineUIModel>) {
        offset = list.size
        timeLineData.value = TimeLineResponse.Success(list)
    }
}
