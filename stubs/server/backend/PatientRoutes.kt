package backend

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File

/**
 * A patient's home: the summary (details, care plan with its progress per to-do type, health
 * score, next appointment), medical contacts, caretakers, to-dos (read, update, skip), suggested
 * content, notes, the timeline of everything that happened around the patient, the latest
 * readings per vital type and the patient's care plan. Seed keys: "patientProfiles" (allergies,
 * waist and hip, health score, contacts by type), "careplans", "feeds", "notes", "calls" (video
 * and care-team calls), with the other areas' "users", "caretakers", "careTeams", "actionItems",
 * "vitals" and "appointments". The timeline is made from those records when it is asked for, so
 * what the app writes shows there.
 */
fun Backend.patientRoutes() {
    list("users").map { it.asJsonObject }.forEach { user ->
        user.str("profilePhotoURL")?.let { user.addProperty("profilePhotoURL", it.replace("{baseUrl}", baseUrl)) }
    }

    fun records(name: String, key: String, value: String?) = list(name).map { it.asJsonObject }.filter { it.str(key) == value }
    fun person(id: String?) = (list("users") + list("caretakers")).map { it.asJsonObject }.firstOrNull { it.str("id") == id }
    fun name(id: String?) = person(id)?.let { "${it.str("firstName")} ${it.str("lastName")}" }
    fun long(record: JsonObject, name: String) = record.get(name)?.takeUnless { it.isJsonNull }?.asLong
    fun careplan(patientId: String?) = records("careplans", "patientId", patientId).maxBy { long(it, "beginTime") ?: 0 }

    /** A to-do as the to-do screens read it: its JSON fields as text, its permissions joined by commas. */
    fun todo(record: JsonObject) = (wire(record) as JsonObject).also { copy ->
        copy.get("permissions")?.takeIf { it.isJsonArray }?.let { list -> copy.addProperty("permissions", list.asJsonArray.joinToString(",") { it.asString }) }
    }

    /** The to-do the app sent, found in the store. */
    fun stored(call: Backend.Call, id: String?): JsonObject? = find("actionItems", id ?: call.json().str("id"))

    route("GET", "v2/users/images/{name}", auth = false) { call ->
        val file = File("stubs/server/images", call.params["name"]!!)
        if (file.isFile && file.parentFile.name == "images") Backend.Reply(200, file.readBytes()) else Backend.Reply(404)
    }

    route("GET", "v2/users/patients/{patientId}/summary") { call ->
        val id = call.params["patientId"]
        val user = person(id)?.takeIf { it.str("type") == "PATIENT" } ?: return@route Backend.Reply(404)
        val profile = records("patientProfiles", "userId", id).firstOrNull() ?: JsonObject()
        val details = JsonObject()
        listOf("firstName", "lastName", "gender", "profilePhotoURL", "height", "weight").forEach { user.get(it)?.let { v -> details.add(it, v) } }
        listOf("waistSize", "hipSize", "allergies").forEach { profile.get(it)?.let { v -> details.add(it, v) } }
        val plan = careplan(id)
        // The plan's to-dos by type: those scheduled while it runs, follow-ups of alerts aside.
        val progress = JsonArray()
        if (plan != null) {
            records("actionItems", "patientId", id).filter {
                it.str("type") !in listOf("ACKNOWLEDGEMENT", "REVIEW_AND_ADVISE") &&
                        (long(it, "scheduledOn") ?: 0) in (long(plan, "beginTime") ?: 0)..(long(plan, "endTime") ?: 0)
            }.groupBy { when (it.str("type")) { "MEDICATION" -> "MEDICINE"; "FORM" -> "TODO"; else -> it.str("type") } }
                    .forEach { (type, items) ->
                        val done = items.count { it.get("completed")?.asBoolean == true }
                        progress.add(JsonObject().apply {
                            addProperty("itemType", type)
                            addProperty("completedActionItems", done)
                            addProperty("incompleteActionItems", items.size - done)
                            addProperty("message", "$done of ${items.size} done")
                        })
                    }
        }
        val next = list("appointments").map { it.asJsonObject }.filter {
            it.str("patientId") == id && it.str("status") != "REJECTED" &&
                    (it.getAsJsonObject("schedule")?.let { s -> long(s, "startDate") } ?: 0) >= System.currentTimeMillis()
        }.minBy { long(it.getAsJsonObject("schedule"), "startDate")!! }
        val reply = JsonObject()
        reply.add("userDetails", details)
        reply.add("careplanSummary", JsonObject().apply { add("careplan", plan); add("actionItemsSummary", progress) })
        reply.add("healthScore", profile.get("healthScore"))
        reply.add("upcomingAppointment", next?.let {
            JsonObject().apply {
                add("title", it.getAsJsonArray("offerings")?.firstOrNull() ?: JsonNull.INSTANCE)
                add("attenderName", it.get("attenderName"))
                add("schedule", it.get("schedule"))
            }
        })
        Backend.Reply(200, reply)
    }
    route("GET", "v2/users/{userId}/contacts") { call ->
        val contacts = records("patientProfiles", "userId", call.params["userId"]).firstOrNull()?.getAsJsonArray("contacts") ?: JsonArray()
        Backend.Reply(200, contacts.map { it.asJsonObject }.filter { call.query["type"].isNullOrEmpty() || it.str("type") == call.query["type"] })
    }
    route("GET", "v2/users/{userId}/caretakers") { call ->
        val team = records("careTeams", "patientId", call.params["userId"]).flatMap { it.getAsJsonArray("caretakers").map { id -> id.asString } }
        Backend.Reply(200, list("caretakers").map { it.asJsonObject }.filter { it.str("id") in team })
    }
    route("GET", "v2/careplans/patients/{patientId}") { call ->
        careplan(call.params["patientId"])?.let { Backend.Reply(200, it) } ?: Backend.Reply(204)
    }

    route("GET", "v2/actions/patients/{patientId}") { call ->
        val begin = call.query["beginTime"]?.toLong() ?: 0L
        val end = call.query["endTime"]?.toLong() ?: 0L
        Backend.Reply(200, records("actionItems", "patientId", call.params["patientId"]).filter {
            val scheduled = long(it, "scheduledOn") ?: 0L
            (call.query["type"].isNullOrEmpty() || it.str("type") == call.query["type"]) &&
                    (begin == 0L || scheduled >= begin) && (end == 0L || scheduled <= end)
        }.sortedBy { long(it, "scheduledOn") ?: 0L }.map { todo(it) })
    }
    // Saves what the app did with a to-do: done or not, its context (the reading of a VITAL
    // to-do), its parameters and feedback. A to-do the caller may only see is refused.
    route("PUT", "v2/actions/{actionId}") { call ->
        val record = stored(call, call.params["actionId"]) ?: return@route Backend.Reply(404)
        val permissions = record.getAsJsonArray("permissions")?.map { it.asString }
        if (permissions != null && "EDIT" !in permissions) return@route Backend.Reply(403)
        val sent = call.json()
        val now = System.currentTimeMillis()
        listOf("parameters", "postAction").forEach { name ->
            sent.str(name)?.let { record.add(name, JsonParser().parse(it)) }
        }
        sent.str("contextId")?.let { record.addProperty("contextId", it) }
        if (sent.get("completed")?.asBoolean == true && record.get("completed")?.asBoolean != true) {
            record.addProperty("completed", true)
            record.addProperty("state", "COMPLETED")
            record.addProperty("completedOn", now)
            record.addProperty("completedBy", call.userId)
            if (record.str("type") == "VITAL") record.addProperty("completedEntityId", record.str("contextId"))
        }
        record.addProperty("updatedOn", now)
        Backend.Reply(200, todo(record))
    }
    // The app sends a skip without a token: the to-do is named by its id. A done to-do stays done.
    route("PATCH", "v2/actions/skip-task", auth = false) { call ->
        val record = stored(call, null) ?: return@route Backend.Reply(404)
        if (record.get("completed")?.asBoolean == true) return@route Backend.Reply(409)
        record.addProperty("state", "SKIPPED")
        record.addProperty("updatedOn", System.currentTimeMillis())
        Backend.Reply(200, todo(record))
    }

    route("GET", "v2/feeds/patients/{patientId}") { call ->
        val limit = call.query["limit"]?.toInt() ?: Int.MAX_VALUE
        val result = records("feeds", "patientId", call.params["patientId"]).sortedByDescending { long(it, "suggestedOn") ?: 0 }.take(limit)
                .map { JsonObject().apply { add("content", it.get("content")); addProperty("suggestedByName", name(it.str("suggestedBy"))) } }
        Backend.Reply(200, JsonObject().apply { add("result", gson.toJsonTree(result)) })
    }
    // A note is kept with the signed-in user as its author.
    route("POST", "v2/notes") { call ->
        val note = call.json()
        if (note.str("content").isNullOrBlank() || note.str("userId") == null) return@route Backend.Reply(400)
        if (note.str("id") == null) note.addProperty("id", newId())
        note.addProperty("authorId", call.userId)
        list("notes").add(note)
        Backend.Reply(200, note)
    }

    route("GET", "v2/timeline/users/{userId}") { call ->
        val id = call.params["userId"]
        val items = mutableListOf<JsonObject>()
        fun add(type: String, entity: JsonElement, entityId: String?, actorId: String?, time: Long?) {
            items.add(JsonObject().apply {
                addProperty("type", type)
                addProperty("entity", gson.toJson(entity))
                addProperty("entityId", entityId)
                addProperty("actorId", actorId)
                addProperty("actorName", name(actorId))
                addProperty("forId", id)
                addProperty("forName", name(id))
                addProperty("timestamp", time ?: 0L)
            })
        }
        // A to-do the caller may not see stays off the timeline.
        records("actionItems", "patientId", id).filter { it.getAsJsonArray("permissions")?.map { p -> p.asString } != listOf("NONE") }.forEach {
            when {
                it.str("state") == "SKIPPED" -> add("ACTION_ITEM_SKIPPED", todo(it), it.str("id"), it.str("ownerId"), long(it, "updatedOn"))
                it.get("completed")?.asBoolean == true -> add("ACTION_ITEM_COMPLETED", todo(it), it.str("id"), it.str("completedBy"), long(it, "completedOn"))
                else -> add("ACTION_ITEM_SCHEDULED", todo(it), it.str("id"), it.str("assignerId"), long(it, "createdOn"))
            }
        }
        records("vitals", "userId", id).forEach { add("VITAL_ADDED", wire(it), it.str("id"), it.str("takenBy"), long(it, "takenOn")) }
        records("notes", "userId", id).forEach { add("NOTE", it, it.str("id"), it.str("authorId"), long(it, "createdOn")) }
        records("careplans", "patientId", id).forEach {
            add("CAREPLAN_ASSIGNED", it, it.str("id"), it.str("assignedBy"), long(it, "beginTime"))
        }
        records("appointments", "patientId", id).forEach {
            val entity = JsonObject().apply { add("attendeeName", it.get("attendeeName")); add("overallStatus", it.get("status")); add("offerings", it.get("offerings")) }
            add("APPOINTMENT_SCHEDULED", entity, it.str("id"), it.str("attenderId"), long(it.getAsJsonObject("schedule"), "startDate"))
        }
        records("calls", "patientId", id).forEach { add(it.str("kind")!!, it, it.str("id"), it.str("calledById"), long(it, "timestamp")) }
        val types = call.query["filters"].orEmpty().split(",").filter { it.isNotBlank() }
        val start = call.query["startTime"]?.toLong()
        val end = call.query["endTime"]?.toLong()
        val offset = call.query["offset"]?.toInt() ?: 0
        val limit = call.query["limit"]?.toInt() ?: Int.MAX_VALUE
        val shown = items.filter {
            val time = it.get("timestamp").asLong
            (types.isEmpty() || it.str("type") in types) && (start == null || time >= start) && (end == null || time <= end)
        }.sortedByDescending { it.get("timestamp").asLong }.drop(offset).take(limit)
        Backend.Reply(200, JsonObject().apply { add("result", gson.toJsonTree(shown)) })
    }

    route("GET", "v2/vitals/users/{userId}/latest") { call ->
        val limit = call.query["limit"]?.toInt() ?: 1
        val secondaryOnly = call.query["secondaryOnly"] == "true"
        val readings = records("vitals", "userId", call.params["userId"]).sortedByDescending { long(it, "takenOn") }
        val sections = list("vitalBlueprints").map { it.asJsonObject }.filter { !secondaryOnly || it.get("secondary")?.asBoolean == true }
                .mapNotNull { blueprint ->
                    val newest = readings.filter { it.str("vitalType") == blueprint.str("type") }.take(limit)
                    if (newest.isEmpty()) null else JsonObject().apply {
                        add("vitalBlueprint", JsonObject().apply { add("name", blueprint.get("name")); add("fields", blueprint.get("fields")) })
                        add("vitals", gson.toJsonTree(newest.map { wire(it) }))
                    }
                }
        Backend.Reply(200, JsonObject().apply { add("vitalsSections", gson.toJsonTree(sections)) })
    }
}
