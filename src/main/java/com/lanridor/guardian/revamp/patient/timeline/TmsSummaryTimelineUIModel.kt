package com.lanridor.guardian.revamp.patient.timeline

/**
 * Timeline entry for a care-team call: who called, its duration, how it ended, its notes and who
 * took part.
 */
data class TmsSummaryTimelineUIModel(
        val calledBy: String?,
        val receiver: String?,
        val calledById: String?,
        val durationMsg: String?,
        val event: String?,
        val notes: String?,
        val participants: ArrayList<TmsParticipant>
) : TimeLineUIModel()

data class TmsParticipant(val id: String?, val name: String?, val profilePicURL: String?, val participantType: String?)
