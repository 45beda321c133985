package com.lanridor.guardian.revamp.patient.timeline

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A vital reading as a timeline row and as the vital details screen shows it. id, time and addedBy
 * are constructor properties so that copy() keeps them.
 */
@Parcelize
data class VitalTimeLineUIModel(
        val title: String?,
        val readings: ArrayList<VitalReadings>?,
        val context: List<VitalContext>?,
        val author: String? = null,
        val vitalId: String? = null,
        val date: Long? = null,
        override var id: String? = null,
        override var time: Long? = null,
        override var addedBy: String? = null
) : TimeLineUIModel(), Parcelable

/**
 * One value of a reading with its blueprint field's unit and limits ("" when the field has none).
 */
@Parcelize
data class VitalReadings(
        val label: String?,
        val value: String,
        val unit: String?,
        val minLimit: String,
        val maxLimit: String
) : Parcelable

/**
 * A context question of the blueprint and the answer given with the reading.
 */
@Parcelize
data class VitalContext(val question: String?, val answer: VitalAnswer) : Parcelable

sealed class VitalAnswer : Parcelable {
    @Parcelize
    data class ImageRadio(val vitalContextAnswer: VitalContextAnswer) : VitalAnswer()

    @Parcelize
    data class ImageCheckBox(val list: List<VitalContextAnswer>) : VitalAnswer()

    @Parcelize
    data class Radio(val answer: String?) : VitalAnswer()
}

/**
 * A chosen option: its label and the image the blueprint gives it.
 */
@Parcelize
data class VitalContextAnswer(val imageUrl: String?, val label: String?) : Parcelable
