package client.patient.models

import client.careplan.models.Careplan

/**
 * A patient's summary: details, the care plan with its progress per item type, the health score
 * and the next appointment (null when none is coming).
 */
data class PatientSummaryResponse(
        val userDetails: UserDetails?,
        val careplanSummary: CareplanSummary?,
        val healthScore: HealthScore?,
        val upcomingAppointment: UpcomingAppointment?
)

/** A measured value of the patient's details, as the user record keeps it. */
typealias Measurement = client.users.models.Measurement

data class AllergiesItem(val name: String?)

data class CareplanSummary(val careplan: Careplan?, val actionItemsSummary: List<ActionItemsSummaryItem?>?)

/** The care plan's to-dos of one type, done and not yet done. */
data class ActionItemsSummaryItem(
        val itemType: String?,
        val completedActionItems: Int?,
        val incompleteActionItems: Int?,
        val message: String?
)

data class HealthScore(val totalScore: Int, val outOfScore: Int)

data class UpcomingAppointment(val title: String?, val attenderName: String?, val schedule: Schedule?)

data class Schedule(val startDate: Long)
