package client.patient.models

/**
 * A patient's task as the app keeps it; the local times and pendingSync are the app's own.
 */
data class ToDoItem(
        var id: String?,
        var title: String?,
        var type: String?,
        var state: String?,
        var contextType: String?,
        var contextId: String?,
        var parentType: String?,
        var patientId: String?,
        var patientName: String?,
        var ownerId: String?,
        var assignerId: String?,
        var receiverId: String?,
        var tenantId: String?,
        var applicationId: String?,
        var visitId: String?,
        var resolutionId: String?,
        var interventionId: String?,
        var externalId: String?,
        var notes: String?,
        var permissions: String?,
        var active: Boolean?,
        var completed: Boolean?,
        var completedByUserId: String,
        var completedEntityId: String?,
        var createdOn: Long?,
        var updatedOn: Long?,
        var scheduledOn: Long?,
        var startTime: Long?,
        var latitude: Double,
        var longitude: Double,
        var patientLatitude: Double,
        var patientLongitude: Double,
        var parameters: String?,
        var postAction: String?,
        var pendingSync: Boolean,
        var createdLocalOn: Long,
        var updatedLocalOn: Long
)
