package com.rentador.videocall.tracking

/**
 * Failure carrying the status code when a 5xx response arrives with an empty body.
 */
data class ServerErrorResponse(val errorCode: Int) : Failure()
