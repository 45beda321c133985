/*
 * Stand-in for kotlin-coroutines-retrofit (ru.gildor), which is not served for experimental
 * coroutines: awaitResult and its Result, the members the app calls.
 */
package ru.gildor.coroutines.retrofit

import kotlinx.coroutines.experimental.suspendCancellableCoroutine
import okhttp3.Response as HttpResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

sealed class Result<out T : Any> {
    /** A 2xx reply with its body. */
    data class Ok<out T : Any>(val value: T, val response: HttpResponse) : Result<T>()

    /** A reply outside 2xx, or a 2xx reply without a body. */
    data class Error(val exception: HttpException, val response: HttpResponse) : Result<Nothing>()

    /** No reply: the call failed. */
    data class Exception(val exception: Throwable) : Result<Nothing>()
}

/** Enqueues the call and suspends until its reply, giving it as a Result; cancelling cancels the call. */
suspend fun <T : Any> Call<T>.awaitResult(): Result<T> = suspendCancellableCoroutine { continuation ->
    enqueue(object : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) {
            val body = response.body()
            continuation.resume(if (response.isSuccessful && body != null) Result.Ok(body, response.raw())
                    else Result.Error(HttpException(response), response.raw()))
        }

        override fun onFailure(call: Call<T>, t: Throwable) {
            if (!continuation.isCancelled) continuation.resume(Result.Exception(t))
        }
    })
    continuation.invokeOnCancellation { cancel() }
}
