package com.rentador.videocall.tracking

/**
 * Failure for a non-2xx status, or an unmatched code with an empty body.
 */
class ServerError : Failure()
