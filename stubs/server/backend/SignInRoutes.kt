package backend

import com.google.gson.JsonObject

/**
 * Before and around sign-in: a tenant's public configuration, the forgotten-password request
 * (recorded under `passwordResets`; an unknown e-mail gets 404) and the push channels a device
 * registers (`channels`, one per FCM token) and deletes.
 */
fun Backend.signInRoutes() {
    route("GET", "v2/tenants/{tenantId}/config", auth = false) { call ->
        val tenant = find("tenants", call.params["tenantId"]) ?: return@route Backend.Reply(404)
        Backend.Reply(200, tenant.deepCopy().also { it.remove("id") })
    }
    route("POST", "v2/users/password/{email}", auth = false) { call ->
        val user = list("users").map { it.asJsonObject }.firstOrNull { it.str("email").equals(call.params["email"], ignoreCase = true) }
                ?: return@route Backend.Reply(404)
        val reset = JsonObject()
        reset.addProperty("userId", user.str("id"))
        reset.addProperty("email", user.str("email"))
        reset.addProperty("requestedOn", System.currentTimeMillis())
        list("passwordResets").add(reset)
        Backend.Reply(200, user.public())
    }
    route("POST", "v2/channels", auth = false) { call ->
        val channel = call.json()
        val token = channel.str("fcmToken")
        if (token.isNullOrEmpty() || find("users", channel.str("guardianId")) == null) return@route Backend.Reply(400)
        list("channels").removeAll { it.asJsonObject.str("fcmToken") == token }
        list("channels").add(channel)
        Backend.Reply(200, channel)
    }
    route("DELETE", "v2/channels/{fcmToken}") { call ->
        val removed = list("channels").removeAll { it.asJsonObject.str("fcmToken") == call.params["fcmToken"] && it.asJsonObject.str("guardianId") == call.userId }
        Backend.Reply(if (removed) 200 else 404)
    }
}
