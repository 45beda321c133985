package client.careplan.models

/** A care plan: its days run from beginTime to endTime (epoch ms). */
data class Careplan(
        val id: String?,
        val name: String?,
        val description: String?,
        val active: Boolean?,
        val beginTime: Long?,
        val endTime: Long?,
        val numOfDays: Int?
)
