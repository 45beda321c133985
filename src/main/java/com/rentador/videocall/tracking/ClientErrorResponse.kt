package com.rentador.videocall.tracking

/**
 * Failure carrying the status code when a 4xx response arrives with an empty body.
 */
data class ClientErrorResponse(val errorCode: Int) : Failure()
