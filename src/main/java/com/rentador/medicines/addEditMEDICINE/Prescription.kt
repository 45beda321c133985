/*
 * A saved prescription: its id, who prescribed it and when, parcelable for passing between
 * screens.
 */
package com.rentador.medicines.addEditMEDICINE

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Prescription(val id: String?, val prescribed_by: String?, val prescribed_on: String?) : Parcelable
