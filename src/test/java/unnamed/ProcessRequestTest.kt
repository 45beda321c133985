/*
 * Checks processRequest against a real local HTTP server. The server answers each request with the
 * status code named in the last path segment, and a Retrofit client calls it. Each Either result
 * is compared; then the server is stopped and one more call shows how a refused connection maps.
 */
package unnamed

import apiUtils.Either
import apiUtils.Failure
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Path

@RunWith(RobolectricTestRunner::class)
class ProcessRequestTest {
    interface Codes {
        @GET("code/{code}")
        fun get(@Path("code") code: Int): Call<ResponseBody>
    }

    @Test
    fun mapsStatusCodesAndExceptions() {
        // Port 0 lets the system pick a free port, which is read back below to build the base URL.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            val code = exchange.requestURI.path.substringAfterLast("/").toInt()
            val body = if (code == 200) "ok".toByteArray() else ByteArray(0)
            // Only 200 gets a body. For any other code, the length -1 tells HttpServer to send no
            // body.
            exchange.sendResponseHeaders(code, if (body.isEmpty()) -1 else body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        val base = "http://127.0.0.1:${server.address.port}/"
        val codes = Retrofit.Builder().baseUrl(base).build().create(Codes::class.java)
        try {
            assertEquals("ok", (processRequest(codes.get(200)) as Either.Right).b.string())
            assertEquals(Either.Left(Failure.SuccessFullResponse(204)), processRequest(codes.get(204)))
            assertEquals(Either.Left(Failure.RedirectionResponse(302)), processRequest(codes.get(302)))
            assertEquals(Either.Left(Failure.ClientErrorResponse(404)), processRequest(codes.get(404)))
            assertEquals(Either.Left(Failure.ServerErrorResponse(500)), processRequest(codes.get(500)))
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0)
        }
        // Nothing listens any more: the failure to connect is a network failure.
        assertEquals(Either.Left(Failure.NetworkConnection), processRequest(codes.get(200)))
    }
}
