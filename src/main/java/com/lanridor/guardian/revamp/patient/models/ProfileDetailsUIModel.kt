package com.lanridor.guardian.revamp.patient.models

/**
 * The patient's details as the profile tab shows them, each already formatted for display.
 */
data class ProfileDetailsUIModel(
        val patientName: String,
        val patientGender: String?,
        val patientProfImgUrl: String?,
        val patientHeight: String,
        val patientWeight: String,
        val patientWaist: String,
        val patientHip: String,
        val healthScore: String,
        val patientCarePlanStatus: String,
        val carePlanName: String,
        val patientAllergies: String,
        val contacts: PatientContactsUIModels
)

/** The patient's caretakers and medical contacts. */
data class PatientContactsUIModels(val caretakers: List<ContactUIModel>, val medicalContacts: List<ContactUIModel>)
