package backend

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.io.File

/**
 * A patient's vital readings (by type, secondary types, one by id), the action items that follow a
 * context (a reading or another task) and the images of context answers. Readings, action items
 * and caretakers come from seed.json's "vitals", "actionItems" and "caretakers"; a blueprint with
 * "secondary": true marks a secondary vital type. The seed keeps parameters, context and postAction
 * as JSON, and the stand-in sends them as JSON text, as the app reads them. Blueprint option images
 * are written against "{baseUrl}" in the seed and made absolute here.
 */
fun Backend.vitalRoutes() {
    list("vitalBlueprints").map { it.asJsonObject }.forEach { blueprint ->
        blueprint.getAsJsonArray("context")?.map { it.asJsonObject.getAsJsonObject("options") }?.forEach { options ->
            options?.entrySet()?.forEach { it.setValue(gson.toJsonTree(it.value.asString.replace("{baseUrl}", baseUrl))) }
        }
    }

    fun readings(userId: String?) = list("vitals").map { it.asJsonObject }
            .filter { it.str("userId") == userId }.sortedByDescending { it.get("takenOn").asLong }

    fun page(matches: List<JsonObject>, call: Backend.Call): Backend.Reply {
        val offset = call.query["offset"]?.toInt() ?: 0
        val limit = call.query["limit"]?.toInt() ?: Int.MAX_VALUE
        val reply = JsonObject()
        reply.addProperty("totalCount", matches.size)
        reply.add("result", JsonArray().also { page -> matches.drop(offset).take(limit).forEach { page.add(wire(it)) } })
        return Backend.Reply(200, reply)
    }

    route("GET", "v2/vitals/users/{userId}/secondary") { call ->
        val secondary = list("vitalBlueprints").map { it.asJsonObject }
                .filter { it.get("secondary")?.asBoolean == true }.map { it.str("type") }
        page(readings(call.params["userId"]).filter { it.str("vitalType") in secondary }, call)
    }
    route("GET", "v2/vitals/users/{userId}") { call ->
        val start = call.query["start"]?.toLong() ?: 0L
        val end = call.query["end"]?.toLong() ?: 0L
        page(readings(call.params["userId"]).filter {
            val takenOn = it.get("takenOn").asLong
            it.str("vitalType") == call.query["type"] && (start == 0L || takenOn >= start) && (end == 0L || takenOn <= end)
        }, call)
    }
    route("GET", "v2/vitals/{vitalId}") { call ->
        find("vitals", call.params["vitalId"])?.let { Backend.Reply(200, wire(it)) } ?: Backend.Reply(404)
    }
    route("GET", "v2/vitals/images/{name}", auth = false) { call ->
        val file = File("stubs/server/images", call.params["name"]!!)
        if (file.isFile && file.parentFile.name == "images") Backend.Reply(200, file.readBytes()) else Backend.Reply(404)
    }
    route("GET", "v2/actions/context/{contextId}") { call ->
        val id = call.params["contextId"]
        val items = list("actionItems").map { it.asJsonObject }
                .filter { it.str("contextId") == id || it.str("id") == id || it.str("completedEntityId") == id }
        val names = JsonObject()
        val people = (list("users") + list("caretakers")).map { it.asJsonObject }
        items.mapNotNull { it.str("completedBy") }.forEach { by ->
            people.firstOrNull { it.str("id") == by }?.let { names.addProperty(by, "${it.str("firstName")} ${it.str("lastName")}") }
        }
        val reply = JsonObject()
        reply.add("actionItems", JsonArray().also { all -> items.forEach { all.add(wire(it)) } })
        reply.add("caretakerIdNameMapper", names)
        Backend.Reply(200, reply)
    }
    route("GET", "v2/actions/{actionItemId}") { call ->
        find("actionItems", call.params["actionItemId"])?.let { Backend.Reply(200, wire(it)) } ?: Backend.Reply(404)
    }
}

/** A record as sent: its JSON-valued fields become JSON text. */
fun Backend.wire(record: JsonObject): JsonElement = record.deepCopy().also { copy ->
    listOf("parameters", "context", "postAction").forEach { name ->
        copy.get(name)?.takeIf { it.isJsonObject || it.isJsonArray }?.let { copy.addProperty(name, gson.toJson(it)) }
    }
}
