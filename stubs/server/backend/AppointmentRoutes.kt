/*
 * Each handler runs with Backend's whole store locked and edits its JSON arrays in place, so a
 * later read sees an approved status and a new chat session. Access goes through cares: the caller
 * is the patient or shares a care team with them. The checks run in order, so a bad status gives
 * 400 before 403 or 409.
 */
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject

/**
 * Appointments (`appointments`): a guardian's (those of the patients in the guardian's care teams)
 * or one patient's, filtered by status and start time, sorted by start and paged by offset and
 * limit; one by id; and the guardian's answer to a PENDING one, which links an approved
 * appointment to the guardian's chat with its attender.
 */
fun Backend.appointmentRoutes() {
    route("GET", "v2/appointments/tenants/{tenantId}/guardians/{guardianId}") { call ->
        if (call.userId != call.params["guardianId"]) return@route Backend.Reply(403)
        val patients = careTeamsOf(call.userId).map { it.str("patientId") }
        appointmentPage(call) { it.str("tenantId") == call.params["tenantId"] && it.str("patientId") in patients }
    }
    route("GET", "v2/appointments/patients/{patientId}") { call ->
        if (!cares(call.userId, call.params["patientId"])) return@route Backend.Reply(403)
        appointmentPage(call) { it.str("patientId") == call.params["patientId"] }
    }
    route("GET", "v2/appointments/{appointmentId}") { call ->
        val appointment = find("appointments", call.params["appointmentId"]) ?: return@route Backend.Reply(404)
        if (!cares(call.userId, appointment.str("patientId"))) return@route Backend.Reply(403)
        Backend.Reply(200, JsonObject().also { it.add("appointment", JsonArray().also { list -> list.add(appointment) }) })
    }
    route("PUT", "v2/appointments/status") { call ->
        val request = call.json()
        val status = request.str("status")
        val appointment = find("appointments", request.str("appointmentId")) ?: return@route Backend.Reply(404)
        when {
            status != "APPROVED" && status != "REJECTED" -> Backend.Reply(400)
            !cares(call.userId, appointment.str("patientId")) -> Backend.Reply(403)
            appointment.str("status") != "PENDING" -> Backend.Reply(409)
            else -> {
                appointment.addProperty("status", status)
                if (status == "APPROVED" && appointment.str("chatSessionId") == null) {
                    val attender = appointment.str("attenderId")!!
                    val chat = oneToOne(call.userId!!, attender) ?: JsonObject().also {
                        it.addProperty("id", newId())
                        it.addProperty("type", "ONE_TO_ONE")
                        it.add("participants", JsonArray().also { ids -> ids.add(call.userId); ids.add(attender) })
                        list("chatSessions").add(it)
                    }
                    appointment.addProperty("chatSessionId", chat.str("id"))
                }
                Backend.Reply(200)
            }
        }
    }
}

private fun Backend.cares(guardianId: String?, patientId: String?) =
        guardianId == patientId || careTeamsOf(guardianId).any { it.str("patientId") == patientId }

private fun Backend.appointmentPage(call: Backend.Call, mine: (JsonObject) -> Boolean): Backend.Reply {
    val status = call.query["status"].orEmpty()
    val startTime = call.query["startTime"]?.toLong() ?: 0L
    val page = list("appointments").map { it.asJsonObject }
            .filter { mine(it) && (status.isEmpty() || it.str("status") == status) }
            .filter { it.getAsJsonObject("schedule").get("startDate").asLong >= startTime }
            .sortedBy { it.getAsJsonObject("schedule").get("startDate").asLong }
            .drop(call.query["offset"]?.toInt() ?: 0)
            .take(call.query["limit"]?.toInt() ?: Int.MAX_VALUE)
    return Backend.Reply(200, JsonObject().also { it.add("appointment", JsonArray().also { list -> page.forEach { a -> list.add(a) } }) })
}
