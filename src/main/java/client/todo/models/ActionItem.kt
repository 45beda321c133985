package client.todo.models

/**
 * A task as the backend sends it; parameters and postAction are JSON text.
 */
data class ActionItem(
        val id: String?,
        val title: String?,
        val type: String?,
        val state: String?,
        val contextType: String?,
        val contextId: String?,
        val parentType: String?,
        val patientId: String?,
        val patientName: String?,
        val ownerId: String?,
        val assignerId: String?,
        val receiverId: String?,
        val tenantId: String?,
        val applicationId: String?,
        val visitId: String?,
        val resolutionId: String?,
        val interventionId: String?,
        val externalId: String?,
        val notes: String?,
        val permissions: List<String>?,
        val active: Boolean?,
        val completed: Boolean?,
        val completedOn: Long?,
        val completedBy: String?,
        val completedEntityId: String?,
        val createdOn: Long?,
        val updatedOn: Long?,
        val scheduledOn: Long?,
        val startTime: Long?,
        val latitude: Double?,
        val longitude: Double?,
        val patientLatitude: Double?,
        val patientLongitude: Double?,
        val parameters: String?,
        val postAction: String?
)
