package com.lanridor.guardian.revamp.patient.models

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * One vital type on the home vitals card: its latest and previous readings with their times
 * (prevTakenOn is 0 and previous empty when there is only one reading).
 */
@Parcelize
data class HomeVitalUIModel(
        val name: String,
        val vitalType: String,
        val lastTakenOn: Long,
        val prevTakenOn: Long,
        val current: List<Parameter>,
        val previous: List<Parameter>
) : Parcelable

/** One value of a reading, under its field's label (lowercased). */
@Parcelize
data class Parameter(val key: String, val value: String) : Parcelable
