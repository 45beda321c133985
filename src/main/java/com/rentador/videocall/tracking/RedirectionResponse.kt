package com.rentador.videocall.tracking

/**
 * Failure carrying the status code when a 3xx response arrives with an empty body.
 */
data class RedirectionResponse(val errorCode: Int) : Failure()
