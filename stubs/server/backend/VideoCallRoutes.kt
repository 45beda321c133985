package backend

/**
 * Video-call participation events. The app's path keeps its `{patientId}` placeholder unfilled
 * (it arrives as %7BpatientId%7D), so the route takes any segment there. Each event is recorded
 * under "participationEvents" and sent back as stored.
 */
fun Backend.videoCallRoutes() {
    route("POST", "v2/health_score/requirements/patients/{patientId}", auth = false) { call ->
        val event = call.json()
        list("participationEvents").add(event)
        Backend.Reply(200, event)
    }
}
