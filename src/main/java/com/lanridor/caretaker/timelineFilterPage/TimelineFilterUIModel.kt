package com.lanridor.caretaker.timelineFilterPage

import client.timeLine.models.TimeLineItemType

/** A timeline item type the timeline can be filtered by, checked when it is to be shown. */
data class TimelineFilterUIModel(val name: String, var checked: Boolean = false, val timelineType: TimeLineItemType)
