/*
 * Date label row for the timeline, given a random UUID id by default.
 */
package com.lanridor.guardian.revamp.patient.timeline

import java.util.UUID

data class TimelineHeader(val date: String, override var id: String? = UUID.randomUUID().toString()) : TimeLineUIModel()
