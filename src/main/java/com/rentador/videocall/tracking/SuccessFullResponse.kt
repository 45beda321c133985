package com.rentador.videocall.tracking

/**
 * A Failure despite its name: a 2xx status whose body was null.
 */
data class SuccessFullResponse(val errorCode: Int) : Failure()
