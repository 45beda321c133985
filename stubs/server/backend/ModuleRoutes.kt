package backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The sibling modules' calls: a patient's prescriptions and their medicines, the medicines one can
 * prescribe, filled-in forms and care-plan forms, medical reports, and the content suggested to a
 * user.
 */
fun Backend.moduleRoutes() {
    route("GET", "v2/prescriptions/patients/{patientId}") { call ->
        Backend.Reply(200, list("prescriptions").filter { it.asJsonObject.str("patientId") == call.params["patientId"] })
    }
    route("POST", "v2/prescriptions") { call ->
        val request = call.json()
        val medicines = request.getAsJsonArray("medicines") ?: JsonArray()
        val assigner = find("users", request.str("assignerId"))
        if (medicines.size() == 0 || find("users", request.str("patientId")) == null || assigner == null) {
            Backend.Reply(400)
        } else {
            medicines.forEach { it.asJsonObject.addProperty("id", newId()) }
            val prescription = JsonObject()
            prescription.addProperty("id", newId())
            prescription.addProperty("patientId", request.str("patientId"))
            prescription.addProperty("prescribed_by", "${assigner.str("firstName")} ${assigner.str("lastName")}")
            prescription.addProperty("prescribed_on", SimpleDateFormat("dd MMM yyyy", Locale.US).format(Date()))
            prescription.add("medicines", medicines)
            list("prescriptions").add(prescription)
            Backend.Reply(200, prescription)
        }
    }
    route("GET", "v2/prescriptions/{prescriptionId}/medicines") { call ->
        find("prescriptions", call.params["prescriptionId"])?.let { Backend.Reply(200, it.getAsJsonArray("medicines")) }
                ?: Backend.Reply(404)
    }
    route("PUT", "v2/prescriptions/{prescriptionId}/medicines/{medicineId}") { call ->
        val medicines = find("prescriptions", call.params["prescriptionId"])?.getAsJsonArray("medicines")
        val index = medicines?.indexOfFirst { it.asJsonObject.str("id") == call.params["medicineId"] } ?: -1
        if (index < 0) {
            Backend.Reply(404)
        } else {
            val medicine = call.json()
            medicine.addProperty("id", call.params["medicineId"])
            medicines!!.set(index, medicine)
            Backend.Reply(200, medicine)
        }
    }
    route("DELETE", "v2/prescriptions/{prescriptionId}/medicines/{medicineId}") { call ->
        val medicines = find("prescriptions", call.params["prescriptionId"])?.getAsJsonArray("medicines")
        val index = medicines?.indexOfFirst { it.asJsonObject.str("id") == call.params["medicineId"] } ?: -1
        if (index < 0) Backend.Reply(404) else Backend.Reply(200, medicines!!.remove(index))
    }
    route("GET", "v2/medicines") { call ->
        val name = call.query["name"].orEmpty()
        Backend.Reply(200, list("medicines").filter { name.isNotBlank() && it.asJsonObject.str("name")!!.contains(name, ignoreCase = true) })
    }
    route("GET", "v2/forms/patients/{patientId}") { call ->
        Backend.Reply(200, list("forms").filter { it.asJsonObject.str("patientId") == call.params["patientId"] })
    }
    route("GET", "v2/forms/{formId}/patients/{patientId}") { call ->
        find("forms", call.params["formId"])?.takeIf { it.str("patientId") == call.params["patientId"] }
                ?.let { Backend.Reply(200, it) } ?: Backend.Reply(404)
    }
    route("GET", "v2/forms/careplans/{careplanId}") { call ->
        list("careplanForms").firstOrNull { it.asJsonObject.str("careplanId") == call.params["careplanId"] }
                ?.let { Backend.Reply(200, it) } ?: Backend.Reply(404)
    }
    route("GET", "v2/medical-reports/users/{userId}") { call ->
        Backend.Reply(200, list("medicalReports").filter { it.asJsonObject.str("userId") == call.params["userId"] })
    }
    route("GET", "v2/suggestions/users/{userId}") { call ->
        val offset = call.query["offset"]?.toInt() ?: 0
        val limit = call.query["limit"]?.toInt() ?: Int.MAX_VALUE
        val found = list("suggestions").map { it.asJsonObject }.filter {
            it.str("userId") == call.params["userId"] && it.str("internal") == call.query["internal"]
        }
        val reply = JsonObject()
        reply.add("result", gson.toJsonTree(found.drop(offset).take(limit)))
        Backend.Reply(200, reply)
    }
}
