/*
 * Carries a patient's identity and display strings between Android components through a Parcel.
 * writeToParcel writes the six fields in constructor order, and the Parcel constructor reads them
 * back in that same order, so both must change together.
 */
package com.lanridor.guardian.revamp.models

import android.os.Parcel
import android.os.Parcelable

data class PatientUIModel(var id : String?, var mobile: String?, var name: String?, var relation: String?, var gender: String?, var imgURL: String?) : Parcelable {
    /**
     * Each readString result may be null, which the nullable properties accept.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()){

    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(mobile)
        parcel.writeString(name)
        parcel.writeString(relation)
        parcel.writeString(gender)
        parcel.writeString(imgURL)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR because Android rebuilds Parcelable objects through a static field with that
     * name.
     */
    companion object CREATOR : Parcelable.Creator<PatientUIModel> {
        override fun createFromParcel(parcel: Parcel): PatientUIModel {
            return PatientUIModel(parcel)
        }

        override fun newArray(size: Int): Array<PatientUIModel?> {
            return arrayOfNulls(size)
        }
    }

}
