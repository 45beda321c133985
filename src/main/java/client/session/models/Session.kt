package client.session.models

/**
 * A session the backend issued: its id is the X-Auth-Token of every later call.
 */
data class Session(
        var id: String?,
        var userId: String?,
        var tenantId: String?
)
