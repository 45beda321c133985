/*
 * Holds a contact's first name, last name and mobile number; @Parcelize generates the Parcel code.
 */
package com.lanridor.guardian.revamp.patient.models

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ContactUIModel(
        val firstName: String,
        val lastName: String,
        val mobile: String

) : Parcelable
