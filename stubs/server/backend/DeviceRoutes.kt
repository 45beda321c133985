/*
 * A vital is saved only when the patient and the signed-in taker share a tenant; takenOn defaults
 * to now.
 */
package backend

import com.google.gson.JsonObject

/**
 * The device models each tenant offers (seed key "deviceModels"), and the vital readings the
 * devices module saves (store key "vitals", taken by the signed-in user).
 */
fun Backend.deviceRoutes() {
    route("GET", "v2/devices/tenants/{tenantId}") { call ->
        Backend.Reply(200, list("deviceModels").filter { it.asJsonObject.str("tenantId") == call.params["tenantId"] })
    }
    route("POST", "v2/vitals") { call ->
        val request = call.json()
        val patient = find("users", request.str("userId"))
        val taker = find("users", call.userId)!!
        when {
            patient == null || request.str("vitalType") == null -> Backend.Reply(400)
            patient.str("tenantId") != taker.str("tenantId") -> Backend.Reply(403)
            else -> {
                val vital = JsonObject()
                vital.addProperty("id", newId())
                vital.addProperty("userId", patient.str("id"))
                vital.addProperty("vitalType", request.str("vitalType"))
                vital.addProperty("takenOn", request.get("takenOn")?.asLong ?: System.currentTimeMillis())
                vital.addProperty("takenBy", taker.str("id"))
                vital.addProperty("takenByName", "${taker.str("firstName")} ${taker.str("lastName")}")
                vital.addProperty("parameters", request.str("parameters"))
                vital.addProperty("context", request.str("context"))
                list("vitals").add(vital)
                Backend.Reply(200, vital)
            }
        }
    }
}
