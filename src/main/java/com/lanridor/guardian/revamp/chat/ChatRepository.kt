/*
 * Fetches a guardian's chat contacts with a blocking call and folds each outcome into an Either,
 * with Right holding the contact list and Left a Failure, so exceptions reach callers as Failures.
 * It has to run off the main thread, as ChatViewModel does by calling it inside a CommonPool
 * context.
 */
package com.lanridor.guardian.revamp.chat

import apiUtils.Either
import apiUtils.Failure

import client.chat.ChatService
import client.chat.models.ChatContactModel

class ChatRepository {

    fun fetchChatContacts(guardianId: String, xToken: String): Either<Failure, List<ChatContactModel>> {

        try {
            val call = ChatService
                    .api
                    .getContactsForGuardian(xToken, guardianId)
            return try {
                // execute blocks the calling thread until the response arrives; any exception
                // other than IllegalStateException passes to the outer catch and becomes
                // ServerError.
                val response = call.execute()
                when{
                    response.isSuccessful -> {
                        when (response!!.body()) {
                            null -> {
                                // No body: classify the failure by HTTP status code
                                val errorCode = response.code()
                                // For example, a successful response with no body and code 204
                                // becomes Left(SuccessFullResponse(204)), while a code outside all
                                // four ranges falls to ServerError.
                                when {
                                    errorCode in 200..207 -> Either.Left(Failure.SuccessFullResponse(errorCode))
                                    errorCode in 300..308 -> Either.Left(Failure.RedirectionResponse(errorCode))
                                    errorCode in 400..451 -> Either.Left(Failure.ClientErrorResponse(errorCode))
                                    errorCode in 500..511 -> Either.Left(Failure.ServerErrorResponse(errorCode))
                                    else -> Either.Left(Failure.ServerError)
                                }
                            }
                            else -> {
                                val body = response.body()!!
                                if (body == null) {
                                    Either.Left(Failure.NoResults)
                                } else {
                                    try {
                                        Either.Right(response.body()!!)
                                    } catch (e: Exception) {
                                        Either.Left(Failure.TransformError)
                                    }
                                }
                            }
                        }
                    }
                    else -> {
                        // Any response not marked successful gets ServerError, whatever its status
                        // code.
                        Either.Left(Failure.ServerError)
                    }
                }
            } catch (e: IllegalStateException){
                // An IllegalStateException from executing or reading the response is reported as
                // ResponseExpectedChangedError rather than ServerError.
                Either.Left(Failure.ResponseExpectedChangedError)
            }
        }catch (e:Exception) {
            e.printStackTrace()
            return Either.Left(Failure.ServerError)
        }
    }
}
