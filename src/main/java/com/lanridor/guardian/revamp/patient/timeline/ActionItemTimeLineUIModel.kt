/*
 * Holds one action item's display data for the patient timeline as a Parcelable subtype of
 * TimeLineUIModel, so it can sit in the same timeline list as other row types and be passed
 * through a Bundle or Intent.
 */
package com.lanridor.guardian.revamp.patient.timeline

import android.os.Parcelable
import com.lanridor.guardian.revamp.patient.models.FeedbackItem
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ActionItemTimeLineUIModel(
    val actionItem : String,
    val isCompleted : String,
    val statusIcon : Int,
    val completedBy : String? = null,
    val completedOn : Long? = null,
    val instructions : String? = null,
    val type : String? = null,
    val contextId : String? = null,
    override var addedBy : String? = null,
    override var id : String? = null,
    override var time : Long? = null,
    var feedbackList: List<FeedbackItem>,
    var notes:String? = null,
    var state : String? = null,
    var completedEntityId : String? = null,
    var patientId : String? = null,
    var assignerId : String? = null
) : TimeLineUIModel(), Parcelable
