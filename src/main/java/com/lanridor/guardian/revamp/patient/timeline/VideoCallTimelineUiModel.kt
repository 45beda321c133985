package com.lanridor.guardian.revamp.patient.timeline

/**
 * Timeline entry for a video call: who called whom and how it ended (missed, rejected or its
 * duration).
 */
data class VideoCallTimelineUiModel(
        val calledBy: String?,
        val receiver: String?,
        val calledById: String?,
        val durationMsg: String?,
        val notes: String?,
        val event: String?
) : TimeLineUIModel()
