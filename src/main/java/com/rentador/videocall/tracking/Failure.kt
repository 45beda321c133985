/*
 * Ways request can end without a transformed body; the data classes also carry the HTTP status
 * code.
 */
package com.rentador.videocall.tracking

sealed class Failure()

data class ClientErrorResponse(val errorCode: Int) : Failure()

class NetworkConnection : Failure()

class NoResults : Failure()

data class RedirectionResponse(val errorCode: Int) : Failure()

class ResponseExpectedChangedError : Failure()

class ServerError : Failure()

data class ServerErrorResponse(val errorCode: Int) : Failure()

data class SuccessFullResponse(val errorCode: Int) : Failure()

class TransformError : Failure()
