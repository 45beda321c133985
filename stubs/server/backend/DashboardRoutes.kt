/*
 * The handlers edit Backend's shared store, so a later GET sees a profile update, an upload, read
 * flags or a new password. Media bytes are stored Base64-encoded and decoded on download, and an
 * upload replies with its id as a JSON string. Notifications are matched on the recieverId key,
 * served newest first by createdOn and paged by skip and limit.
 */
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.util.Base64

/**
 * The dashboard's routes: the guardian's dependants (seed key "dependants"), profile update,
 * media upload and download, notifications (count, pages, mark read), password change and
 * creating a video call.
 */
fun Backend.dashboardRoutes() {
    route("GET", "v2/users/guardians/{guardianId}/dependants") { call ->
        val dependants = list("dependants").map { it.asJsonObject }.filter { it.str("guardianId") == call.params["guardianId"] }
        Backend.Reply(200, dependants.mapNotNull { link ->
            find("users", link.str("patientId"))?.let { patient ->
                JsonObject().also { it.addProperty("relation", link.str("relation")); it.add("patient", patient.public()) }
            }
        })
    }
    route("PUT", "v2/users") { call ->
        val user = call.json()
        val stored = find("users", user.str("id"))
        when {
            stored == null -> Backend.Reply(404)
            user.str("id") != call.userId -> Backend.Reply(403)
            else -> {
                // A PUT holds the whole user: a field it leaves out is cleared.
                stored.keySet().filter { it != "password" && it != "id" }.toList().forEach { stored.remove(it) }
                user.entrySet().filter { it.key != "password" && it.key != "id" }.forEach { stored.add(it.key, it.value) }
                Backend.Reply(200, stored.public())
            }
        }
    }
    route("POST", "v2/media/{fileName}", auth = false) { call ->
        val media = JsonObject()
        media.addProperty("id", newId())
        media.addProperty("fileName", call.params["fileName"])
        media.addProperty("data", Base64.getEncoder().encodeToString(call.bytes))
        list("media").add(media)
        Backend.Reply(200, gson.toJson(media.str("id")))
    }
    route("GET", "v2/media/{mediaId}", auth = false) { call ->
        find("media", call.params["mediaId"])?.let { Backend.Reply(200, Base64.getDecoder().decode(it.str("data"))) } ?: Backend.Reply(404)
    }
    fun notificationsOf(userId: String?) = list("notifications").map { it.asJsonObject }.filter { it.str("recieverId") == userId }
    route("GET", "v2/notifications/users/{userId}/count") { call ->
        Backend.Reply(200, notificationsOf(call.params["userId"]).count { !it.get("read").asBoolean }.toString())
    }
    route("GET", "v2/notifications/users/{userId}") { call ->
        val all = notificationsOf(call.params["userId"]).sortedByDescending { it.get("createdOn").asLong }
        val skip = call.query["skip"]?.toInt() ?: 0
        val page = JsonObject()
        page.addProperty("totalCount", all.size)
        page.addProperty("offset", skip)
        page.add("result", JsonArray().also { array -> all.drop(skip).take(call.query["limit"]?.toInt() ?: all.size).forEach { array.add(it) } })
        Backend.Reply(200, page)
    }
    route("PUT", "v2/notifications/read", auth = false) { call ->
        val ids = call.json().getAsJsonArray("notificationIds").map { it.asString }
        val read = list("notifications").map { it.asJsonObject }.filter { it.str("id") in ids }
        read.forEach { it.addProperty("read", true) }
        if (read.isEmpty()) Backend.Reply(404) else Backend.Reply(200, JsonObject())
    }
    route("PUT", "v2/users/password") { call ->
        val request = call.json()
        val user = find("users", call.userId)!!
        when {
            request.str("userId") != call.userId -> Backend.Reply(403)
            request.str("oldPwd") != user.str("password") || request.str("newPwd").isNullOrEmpty() -> Backend.Reply(400)
            else -> {
                user.addProperty("password", request.str("newPwd"))
                Backend.Reply(200, JsonObject())
            }
        }
    }
    route("POST", "v2/videocalls") { call ->
        val videoCall = call.json()
        videoCall.addProperty("id", newId())
        list("videoCalls").add(videoCall)
        Backend.Reply(200, videoCall)
    }
}
