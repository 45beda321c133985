/*
 * Runs a Retrofit call synchronously and turns the outcome into an Either, with the body on the
 * right only for a 200 and a Failure on the left for every other status or exception.
 */
package unnamed

import apiUtils.Either
import apiUtils.Failure
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import retrofit2.Call

fun <T> processRequest(
    call: Call<T>
): Either<Failure, T> {
    return try {
        // execute() blocks the calling thread until the response arrives or an exception is
        // thrown.
        val response = call.execute()
        when (response.code()) {
            200 -> {
                if (response.body() != null) {
                    Either.Right(response.body()!!)
                } else {
                    Either.Left(Failure.NoResults)
                }
            }
            in 201..207 -> {
                // Other 2xx codes count as failures too, e.g. a 204 gives
                // SuccessFullResponse(204).
                Either.Left(Failure.SuccessFullResponse(response.code()))
            }
            in 300..308 -> {
                Either.Left(Failure.RedirectionResponse(response.code()))
            }
            in 400..451 -> {
                Either.Left(Failure.ClientErrorResponse(response.code()))
            }
            in 500..511 -> {
                Either.Left(Failure.ServerErrorResponse(response.code()))
            }
            else -> {
                // Codes outside the listed ranges, such as 299 or 512, land here.
                Either.Left(Failure.ServerError)
            }
        }
    } catch (error: IllegalStateException) {
        // This catch sits ahead of the general Exception catch, which would otherwise handle it
        // first.
        Either.Left(Failure.ResponseExpectedChangedError)
    } catch (error: UnknownHostException) {
        Either.Left(Failure.NetworkConnection)
    } catch (error: SocketTimeoutException) {
        Either.Left(Failure.NetworkConnection)
    } catch (error: Exception) {
        // Other I/O failures are network failures; anything else, such as a body that fails to
        // parse, is a server error.
        error.printStackTrace()
        Either.Left(if (error is IOException) Failure.NetworkConnection else Failure.ServerError)
    }
}
