package client.vital.models.vitalsbytype

/**
 * One page of readings; totalCount counts every match, not just this page.
 */
data class VitalsByTypeResponse(
        val result: List<ResultItem?>?,
        val totalCount: Int?
)
