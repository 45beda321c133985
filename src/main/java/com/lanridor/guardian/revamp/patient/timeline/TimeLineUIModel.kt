/*
 * Mutable base for timeline rows holding optional id, time, addedBy and addedFor, plus a
 * date-stamp flag.
 */
package com.lanridor.guardian.revamp.patient.timeline

abstract class TimeLineUIModel(
        open var id: String? = null,
        open var time: Long? = null,
        open var isDateStampRequired: Boolean = false,
        open var addedBy: String? = null,
        open var addedFor: String? = null)
