package com.rentador.videocall.tracking

/**
 * Failure returned when request catches an IllegalStateException.
 */
class ResponseExpectedChangedError : Failure()
