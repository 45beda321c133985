/*
 * Carries one feedback entry, with a label, three optional alert flags, a type and a value,
 * between Android components as a Parcelable. The secondary constructor reads the fields in the
 * same order that writeToParcel writes them, and CREATOR uses that constructor to rebuild
 * instances.
 */
package com.lanridor.guardian.revamp.patient.todo

import android.os.Parcel
import android.os.Parcelable

data class FeedBackInput(
        var label: String?,
        var caretakerAlert: Boolean?,
        var patientAlert: Boolean?,
        var guardianAlert: Boolean?,
        var type: String?,
        var value: String?
) : Parcelable {
    /**
     * The flags are read with readValue so a null flag survives the round trip. Reordering any
     * read here without matching writeToParcel would shift values into the wrong fields.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
            parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
            parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
            parcel.readString(),
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(label)
        parcel.writeValue(caretakerAlert)
        parcel.writeValue(patientAlert)
        parcel.writeValue(guardianAlert)
        parcel.writeString(type)
        parcel.writeString(value)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FeedBackInput> {
        override fun createFromParcel(parcel: Parcel): FeedBackInput {
            return FeedBackInput(parcel)
        }

        override fun newArray(size: Int): Array<FeedBackInput?> {
            return arrayOfNulls(size)
        }
    }

}
