package client.vital.models.vitalsbytype

/**
 * One reading in a list; parameters and context are JSON text.
 */
data class ResultItem(
        val id: String?,
        val userId: String?,
        val takenBy: String?,
        val takenByName: String?,
        val takenOn: Long?,
        val vitalType: String?,
        val parameters: String?,
        val context: String?
)
