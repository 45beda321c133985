package client.vital.models

/**
 * One reading; parameters and context are JSON text.
 */
data class Vital(
        val id: String?,
        val vitalType: String?,
        val takenOn: Long?,
        val takenByName: String?,
        val parameters: String?,
        val context: String?
)
