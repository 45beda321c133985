package client.timeLine.models

import com.google.gson.annotations.SerializedName

data class Timeline(val result: List<TimelIneResult>)

/** One timeline item: entity is the JSON text of the thing it is about, of a shape by type. */
data class TimelIneResult(
        val type: TimeLineItemType?,
        val entity: String,
        val entityId: String?,
        val actorId: String?,
        val actorName: String?,
        val forId: String?,
        val forName: String?,
        val timestamp: Long?
)

/** The kinds of timeline item by the name the backend gives them (value); the RPM kinds are to-do types. */
enum class TimeLineItemType(val value: String) {
    @SerializedName("ACTION_ITEM_SCHEDULED") ActionItemScheduled("ACTION_ITEM_SCHEDULED"),
    @SerializedName("ACTION_ITEM_COMPLETED") ActionItemCompleted("ACTION_ITEM_COMPLETED"),
    @SerializedName("ACTION_ITEM_SKIPPED") ActionItemSkipped("ACTION_ITEM_SKIPPED"),
    @SerializedName("APPOINTMENT_SCHEDULED") AppointmentScheduled("APPOINTMENT_SCHEDULED"),
    @SerializedName("VITAL_ADDED") VitalAdded("VITAL_ADDED"),
    @SerializedName("CAREPLAN_ASSIGNED") CareplanAssigned("CAREPLAN_ASSIGNED"),
    @SerializedName("NOTE") Note("NOTE"),
    @SerializedName("VIDEO_CALL") VideoCall("VIDEO_CALL"),
    @SerializedName("TMS_SUMMARY") TmsSummary("TMS_SUMMARY"),
    RpmAcknowledgement("ACKNOWLEDGEMENT"),
    RpmReview("REVIEW_AND_ADVISE")
}

data class AppointmentTimeLineModel(val attendeeName: String?, val overallStatus: String?, val offerings: List<String>?)

data class CareplanTimeLineModel(val name: String?, val numOfDays: Int?, val description: String?)

data class NoteTimelineModel(val content: String?)

/** A video call: who called, who took part, how long it lasted (seconds) and how it ended. */
data class VideoCallEntity(
        val calledById: String?,
        val participantSummaries: List<ParticipantSummariesItem?>?,
        val callDuration: Int?,
        val event: String?
)

/** A care-team meeting call with its notes. */
data class TmsSummaryEntity(
        val calledById: String?,
        val participantSummaries: List<ParticipantSummariesItem?>?,
        val callDuration: Int?,
        val event: String?,
        val notes: String?
)

data class ParticipantSummariesItem(val id: String?, val name: String?, val profilePicURL: String?, val participantType: String?)
