/*
 * Every route reads and edits the JSON arrays in Backend's store in place; careTeamsOf and
 * oneToOne also serve the appointment routes. Before a session is read or posted in, includes
 * checks the caller against its participants id list. view works on a copy, so the stored session
 * is left unchanged: it names a one-to-one chat after the first participant who is not the viewer
 * and adds the last message by sentOn. A new group lists its creator first and drops duplicate
 * ids.
 */
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject

/**
 * Chat: a guardian's contacts per patient (from `careTeams`, people in `users` and `caretakers`),
 * chat sessions (`chatSessions`: ONE_TO_ONE or GROUP, with participant ids) and their messages
 * (`chatMessages`). Only a participant reads or writes a session.
 */
fun Backend.chatRoutes() {
    route("GET", "v2/chats/guardians/{guardianId}/contacts") { call ->
        val guardianId = call.params["guardianId"]
        if (call.userId != guardianId) return@route Backend.Reply(403)
        Backend.Reply(200, careTeamsOf(guardianId).map { team ->
            val contact = { id: String ->
                JsonObject().also {
                    it.add("user", person(id)?.public())
                    it.addProperty("chatSessionId", oneToOne(guardianId!!, id)?.str("id"))
                }
            }
            JsonObject().also {
                it.add("patient", contact(team.str("patientId")!!))
                it.add("caretakers", JsonArray().also { list -> team.getAsJsonArray("caretakers").forEach { id -> list.add(contact(id.asString)) } })
            }
        })
    }
    route("GET", "v2/chats/users/{userId}/sessions") { call ->
        if (call.userId != call.params["userId"]) return@route Backend.Reply(403)
        Backend.Reply(200, list("chatSessions").map { it.asJsonObject }.filter { it.includes(call.userId) }.map { view(it, call.userId!!) })
    }
    route("GET", "v2/chats/sessions/{sessionId}") { call ->
        val session = find("chatSessions", call.params["sessionId"]) ?: return@route Backend.Reply(404)
        if (!session.includes(call.userId)) Backend.Reply(403) else Backend.Reply(200, view(session, call.userId!!))
    }
    route("GET", "v2/chats/sessions/{sessionId}/messages") { call ->
        val session = find("chatSessions", call.params["sessionId"]) ?: return@route Backend.Reply(404)
        if (!session.includes(call.userId)) Backend.Reply(403) else Backend.Reply(200, messagesOf(session.str("id")))
    }
    route("POST", "v2/chats/sessions/{sessionId}/messages") { call ->
        val session = find("chatSessions", call.params["sessionId"]) ?: return@route Backend.Reply(404)
        val text = call.json().str("text")?.trim().orEmpty()
        when {
            !session.includes(call.userId) -> Backend.Reply(403)
            text.isEmpty() -> Backend.Reply(400)
            else -> {
                val message = JsonObject()
                message.addProperty("id", newId())
                message.addProperty("chatSessionId", session.str("id"))
                message.addProperty("senderId", call.userId)
                message.addProperty("senderName", nameOf(call.userId!!))
                message.addProperty("text", text)
                message.addProperty("sentOn", System.currentTimeMillis())
                list("chatMessages").add(message)
                Backend.Reply(200, message)
            }
        }
    }
    route("POST", "v2/chats/sessions") { call ->
        val request = call.json()
        val name = request.str("name")?.trim().orEmpty()
        val team = careTeamsOf(call.userId).firstOrNull { it.str("patientId") == request.str("patientId") }
                ?: return@route Backend.Reply(403)
        val allowed = team.getAsJsonArray("caretakers").map { it.asString } + team.str("patientId")!!
        val people = request.getAsJsonArray("participants")?.map { it.asString }.orEmpty()
        if (name.isEmpty() || people.isEmpty() || !allowed.containsAll(people)) return@route Backend.Reply(400)
        val session = JsonObject()
        session.addProperty("id", newId())
        session.addProperty("type", "GROUP")
        session.addProperty("name", name)
        session.addProperty("patientId", team.str("patientId"))
        session.add("participants", JsonArray().also { ids -> (listOf(call.userId!!) + people).distinct().forEach { ids.add(it) } })
        list("chatSessions").add(session)
        Backend.Reply(200, view(session, call.userId!!))
    }
}

fun Backend.careTeamsOf(guardianId: String?): List<JsonObject> = list("careTeams").map { it.asJsonObject }
        .filter { team -> team.getAsJsonArray("guardianIds").any { it.asString == guardianId } }

fun Backend.person(id: String): JsonObject? = find("users", id) ?: find("caretakers", id)

private fun Backend.nameOf(id: String) = person(id)?.let { "${it.str("firstName")} ${it.str("lastName")}" }

private fun JsonObject.includes(userId: String?) = getAsJsonArray("participants").any { it.asString == userId }

/** The one-to-one chat of two people, if they have one. */
fun Backend.oneToOne(a: String, b: String): JsonObject? = list("chatSessions").map { it.asJsonObject }.firstOrNull {
    it.str("type") == "ONE_TO_ONE" && it.includes(a) && it.includes(b)
}

private fun Backend.messagesOf(sessionId: String?): List<JsonElement> =
        list("chatMessages").filter { it.asJsonObject.str("chatSessionId") == sessionId }.sortedBy { it.asJsonObject.get("sentOn").asLong }

/** A session as one participant sees it: named after the group or the other party, with its last message. */
private fun Backend.view(session: JsonObject, viewer: String): JsonObject {
    val copy = session.deepCopy()
    if (session.str("type") != "GROUP") {
        val other = session.getAsJsonArray("participants").map { it.asString }.firstOrNull { it != viewer }
        copy.addProperty("name", other?.let { nameOf(it) })
    }
    copy.add("lastMessage", messagesOf(session.str("id")).lastOrNull())
    return copy
}
