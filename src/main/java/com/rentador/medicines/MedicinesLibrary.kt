package com.rentador.medicines

/**
 * What the medicine screens may change. A host app sets it before opening them; until then all is
 * allowed.
 */
object MedicinesLibrary {
    class MedicineSettings(val canAddPrescription: Boolean, val canEditPrescription: Boolean,
                           val canAddMedicine: Boolean, val canEditMedicine: Boolean, val canDeleteMedicine: Boolean)

    private var settings = MedicineSettings(true, true, true, true, true)

    val medicineSettings: MedicineSettings
        get() = settings

    fun setMedicineSettings(medicineSettings: MedicineSettings) {
        settings = medicineSettings
    }
}
