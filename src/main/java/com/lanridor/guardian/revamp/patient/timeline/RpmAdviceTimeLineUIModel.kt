package com.lanridor.guardian.revamp.patient.timeline

/**
 * Timeline entry for an RPM review with advice; only title is non-null, and the inherited fields
 * default to null.
 */
data class RpmAdviceTimeLineUIModel(var contextId: String?, var contextType: String?, var review: String?,
                                     var advise: String?, var title: String, override var addedBy: String? = null, override var id: String? = null, override var time: Long? = null) : TimeLineUIModel()
