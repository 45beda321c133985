/*
 * Timeline entry for a text note, with shared author, id and time fields.
 */
package com.lanridor.guardian.revamp.patient.timeline

data class NoteTimeLineUIModel(
        val content: String,
        override var addedBy: String? = null,
        override var id: String? = null,
        override var time: Long? = null
) : TimeLineUIModel()
