/*
 * Runs a Retrofit call synchronously and turns its outcome into EitherVideoCall, with a Failure on
 * the left and the transformed body on the right. The checks go in order: HTTP success, then a
 * body present, then the no-results predicate, then transform.
 */
package com.rentador.videocall.tracking

import java.io.IOException
import retrofit2.Call

@Throws(IOException::class)
fun <T, R> request(
    call: Call<T>,
    transform: (T) -> R,
    noResultsPredicate: (T) -> Boolean
): EitherVideoCall<Failure, R> {
    return try {
        // Blocks the calling thread; an IOException from the network is not caught here and
        // reaches the caller.
        val response = call.execute()
        when (response.isSuccessful) {
            true -> {
                when (response.body()) {
                    // A 2xx reply with no body, e.g. 204, ends as Left(SuccessFullResponse(204))
                    // rather than Right.
                    null -> when (response.code()) {
                        in 200..207 -> EitherVideoCall.Left(
                            SuccessFullResponse(
                                response.code()
                            )
                        )
                        in 300..308 -> EitherVideoCall.Left(
                            RedirectionResponse(
                                response.code()
                            )
                        )
                        in 400..451 -> EitherVideoCall.Left(
                            ClientErrorResponse(
                                response.code()
                            )
                        )
                        in 500..511 -> EitherVideoCall.Left(
                            ServerErrorResponse(
                                response.code()
                            )
                        )
                        else -> {
                            EitherVideoCall.Left(
                                ServerError()
                            )
                        }
                    }
                    else -> {
                        // The predicate sees the raw body before transform, so a body it flags
                        // becomes NoResults and transform never runs.
                        if (noResultsPredicate(response.body()!!))
                            EitherVideoCall.Left(
                                NoResults()
                            )
                        else {
                            try {
                                EitherVideoCall.Right(transform(response.body()!!))
                            } catch (exception: Exception) {
                                // Any exception thrown by transform becomes TransformError, and
                                // its cause is dropped.
                                EitherVideoCall.Left(
                                    TransformError()
                                )
                            }
                        }
                    }
                }
            }
            // Every non-2xx status, e.g. 404 or 500, ends here as ServerError, and its code is
            // dropped.
            false -> EitherVideoCall.Left(
                ServerError()
            )
        }
    } catch (exception: IllegalStateException) {
        // Executing a Call that has already run throws IllegalStateException, which is reported as
        // ResponseExpectedChangedError.
        EitherVideoCall.Left(
            ResponseExpectedChangedError()
        )
    }
}
