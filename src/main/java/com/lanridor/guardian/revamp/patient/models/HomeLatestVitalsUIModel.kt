/*
 * Wraps HomeVitalUIModel entries as one parcelable HomeUIModel, passing type on as viewType.
 */
package com.lanridor.guardian.revamp.patient.models

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class HomeLatestVitalsUIModel(
    val type: Int,
    val vitalsList: List<HomeVitalUIModel>
) : HomeUIModel(type), Parcelable
