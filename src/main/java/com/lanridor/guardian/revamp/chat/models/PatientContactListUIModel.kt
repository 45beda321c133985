/*
 * Pairs one patient's contact details with that patient's contact list.
 */
package com.lanridor.guardian.revamp.chat.models

data class PatientContactListUIModel(
    var patientDetails: ContactUIModel,
    var contactList: List<ContactUIModel>
)
