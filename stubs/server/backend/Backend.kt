/*
 * The backend stand-in. The real backend can't be had here, so this small HTTP server on
 * 127.0.0.1 serves the endpoints the app calls, over an in-memory store seeded from seed.json
 * beside this file. A sign-in checks the stored password and issues a token; routes that need a
 * token refuse a call without a valid X-Auth-Token; writes change the store and later reads show
 * them. The tests and the start (./run.sh) run it and point the app at it through the system
 * property `ehealth.baseUrl`.
 */
package backend

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID
import java.util.concurrent.Executors

class Backend(seed: File = File("stubs/server/seed.json")) {
    class Call(val params: Map<String, String>, val query: Map<String, String>, val body: String, val userId: String?,
               val bytes: ByteArray) {
        fun json(): JsonObject = JsonParser().parse(body).asJsonObject
    }

    class Reply(val code: Int, val body: Any? = null)

    private class Route(val method: String, val pattern: Regex, val names: List<String>, val auth: Boolean,
                        val handler: (Call) -> Reply)

    val gson = GsonBuilder().serializeNulls().create()
    val store: JsonObject = JsonParser().parse(seed.readText()).asJsonObject
    private val routes = mutableListOf<Route>()
    // Every stand-in of one run binds the port the first one got, so that a service the app built
    // once keeps reaching the stand-in of a later test class.
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", Integer.getInteger("ehealth.backendPort", 0)), 0)

    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}/ehealth/"

    fun start(): Backend {
        sessionRoutes()
        evmeroRoutes()
        videoCallRoutes()
        deviceRoutes()
        vitalRoutes()
        moduleRoutes()
        chatRoutes()
        appointmentRoutes()
        signInRoutes()
        dashboardRoutes()
        patientRoutes()
        server.createContext("/ehealth/") { exchange -> synchronized(store) { handle(exchange) } }
        server.executor = Executors.newCachedThreadPool()
        server.start()
        System.setProperty("ehealth.backendPort", server.address.port.toString())
        return this
    }

    fun stop() = server.stop(0)

    /** Adds a route; `{name}` in the pattern matches one path segment and becomes a param. */
    fun route(method: String, pattern: String, auth: Boolean = true, handler: (Call) -> Reply) {
        val names = Regex("\\{(\\w+)}").findAll(pattern).map { it.groupValues[1] }.toList()
        val regex = Regex(pattern.replace(Regex("\\{\\w+}"), "([^/]+)"))
        routes.add(Route(method, regex, names, auth, handler))
    }

    fun list(name: String): JsonArray = store.getAsJsonArray(name) ?: JsonArray().also { store.add(name, it) }

    fun find(name: String, id: String?): JsonObject? =
            list(name).map { it.asJsonObject }.firstOrNull { it.str("id") == id }

    fun newId(): String = UUID.randomUUID().toString().replace("-", "").substring(0, 24)

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.rawPath.removePrefix("/ehealth/")
        val query = exchange.requestURI.rawQuery.orEmpty().split("&").filter { it.contains("=") }
                .associate { decode(it.substringBefore("=")) to decode(it.substringAfter("=")) }
        val sent = exchange.requestBody.readBytes()
        val body = sent.toString(Charsets.UTF_8)
        val token = exchange.requestHeaders.getFirst("X-Auth-Token")
        val userId = list("sessions").map { it.asJsonObject }.firstOrNull { it.str("id") == token }?.str("userId")
        val reply = try {
            val matches = routes.filter { it.pattern.matches(path) }
            val route = matches.firstOrNull { it.method == exchange.requestMethod }
            when {
                matches.isEmpty() -> Reply(404)
                route == null -> Reply(405)
                route.auth && userId == null -> Reply(401)
                else -> {
                    val values = route.pattern.matchEntire(path)!!.groupValues.drop(1).map { decode(it) }
                    route.handler(Call(route.names.zip(values).toMap(), query, body, userId, sent))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Reply(400)
        }
        val bytes = when (reply.body) {
            null -> ByteArray(0)
            is String -> reply.body.toByteArray()
            is ByteArray -> reply.body
            else -> gson.toJson(reply.body).toByteArray()
        }
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(reply.code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun decode(text: String) = URLDecoder.decode(text, "UTF-8")
}

fun JsonObject.str(name: String): String? = get(name)?.takeUnless { it.isJsonNull }?.asString

/** A user as the app sees it: the stored password never leaves the store. */
fun JsonObject.public(): JsonElement = deepCopy().also { it.remove("password") }
