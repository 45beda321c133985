package com.lanridor.guardian.revamp.patient.vitalHistory

import com.rentador.android.vitals.Field

/**
 * A vital type's graphable fields and every value read for them, newest first.
 */
data class VitalGraphUIModel(
        val vitalType: String,
        val totalCount: Int,
        val parameterList: ArrayList<Field>,
        val parameterValueList: ArrayList<VitalParameter>
)
