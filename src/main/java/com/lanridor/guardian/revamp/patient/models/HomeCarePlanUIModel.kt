/*
 * Bundles a care plan's state, timing, progress and action items into a HomeUIModel whose viewType
 * is the given type.
 */
package com.lanridor.guardian.revamp.patient.models

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the parcel code from these constructor properties.
 */
@Parcelize
data class HomeCarePlanUIModel(
    val type: Int,
    val noData: Boolean,
    val carePlanId: String,
    val isCarePlanActive: Boolean?,
    val carePlanName: String?,
    val carePlanDesc: String?,
    val carePlanStartTime: Long,
    val carePlanEndTime: Long,
    val carePlanDays: Int,
    val carePlanProgress: Int,
    val carePlanItems: List<CarePlanActionItem>
) : HomeUIModel(type), Parcelable
