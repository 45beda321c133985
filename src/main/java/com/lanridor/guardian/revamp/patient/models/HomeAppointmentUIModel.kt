/*
 * Carries one appointment entry's display fields, passes type on to the HomeUIModel constructor,
 * and implements Parcelable by hand.
 */
package com.lanridor.guardian.revamp.patient.models

import android.os.Parcel
import android.os.Parcelable

data class HomeAppointmentUIModel(
        val type: Int,
        val title: String? = null,
        val careTakerName: String? = null,
        val startDateDay: String? = null,
        val startDateMonth: String? = null, val startDateTime: String? = null,
        val appointmentAvailable: Boolean = true) : HomeUIModel(type), Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them, so adding a field means
     * changing both at matching positions; any nonzero byte becomes true.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readByte() != 0.toByte())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type)
        parcel.writeString(title)
        parcel.writeString(careTakerName)
        parcel.writeString(startDateDay)
        parcel.writeString(startDateMonth)
        parcel.writeString(startDateTime)
        // The Boolean is stored as one byte, 1 for true and 0 for false.
        parcel.writeByte(if (appointmentAvailable) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so it becomes the static field Android looks up to rebuild this class from a
     * Parcel.
     */
    companion object CREATOR : Parcelable.Creator<HomeAppointmentUIModel> {
        override fun createFromParcel(parcel: Parcel): HomeAppointmentUIModel {
            return HomeAppointmentUIModel(parcel)
        }

        /**
         * Returns an all-null array of the requested size.
         */
        override fun newArray(size: Int): Array<HomeAppointmentUIModel?> {
            return arrayOfNulls(size)
        }
    }
}
