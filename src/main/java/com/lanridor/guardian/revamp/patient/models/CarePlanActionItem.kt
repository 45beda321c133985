/*
 * Carries one action type's completed and incomplete counts plus an optional message; @Parcelize
 * generates the Parcel code.
 */
package com.lanridor.guardian.revamp.patient.models

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class CarePlanActionItem(
        val actionItemType: String,
        val completed: Int,
        val inComplete: Int,
        val message: String?
) : Parcelable
