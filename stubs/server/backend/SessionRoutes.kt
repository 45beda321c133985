package backend

import com.google.gson.JsonObject

/** Sign-in, the signed-in user's details and the tenant's vital blueprints. */
fun Backend.sessionRoutes() {
    route("POST", "v2/sessions", auth = false) { call ->
        val request = call.json()
        val user = list("users").map { it.asJsonObject }.firstOrNull {
            it.str("email").equals(request.str("email"), ignoreCase = true) && it.str("type") == request.str("type")
        }
        if (user == null || user.str("password") != request.str("password")) {
            Backend.Reply(401)
        } else {
            val session = JsonObject()
            session.addProperty("id", newId())
            session.addProperty("userId", user.str("id"))
            session.addProperty("tenantId", user.str("tenantId"))
            list("sessions").add(session)
            Backend.Reply(200, session)
        }
    }
    route("GET", "v2/users/{userId}") { call ->
        find("users", call.params["userId"])?.let { Backend.Reply(200, it.public()) } ?: Backend.Reply(404)
    }
    route("GET", "v2/vitals/blueprints/tenants/{tenantId}") { call ->
        val limit = call.query["limit"]?.toInt() ?: Int.MAX_VALUE
        Backend.Reply(200, list("vitalBlueprints").filter { it.asJsonObject.str("tenantId") == call.params["tenantId"] }.take(limit))
    }
}
