/*
 * Timeline entry for an RPM acknowledgement; contextId, contextType and title are sent to
 * RpmHistoryActivity when the entry is tapped.
 */
package com.lanridor.guardian.revamp.patient.timeline

data class RpmAcknowledgementTimeLineUIModel(
        var contextId: String?,
        var contextType: String?,
        var title : String,
        override var addedBy: String? = null,
        override var id: String? = null,
        override var time: Long? = null
) : TimeLineUIModel()
