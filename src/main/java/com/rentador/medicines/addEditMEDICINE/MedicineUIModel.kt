package com.rentador.medicines.addEditMEDICINE

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A medicine of a prescription with its schedules. `id` is set once the prescription holding it is
 * saved; `medicineId` names the medicine it was picked from.
 */
@Parcelize
data class MedicineUIModel(val id: String?, val medicineId: String?, val name: String?,
                           val schedules: List<Schedules>?) : Parcelable

/** One dose: at `time` ("HH:mm"), or whenever taken when it has none. */
@Parcelize
data class Schedules(val time: String?, val dosage: String?, val unit: String?,
                     val schedule_summary: String?) : Parcelable
