/*
 * Mutable label and value pair, both nullable, passed through Parcels via @Parcelize.
 */
package com.lanridor.guardian.revamp.patient.models

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class FeedbackItem(
        var label: String?,
        var value: String?
) : Parcelable
