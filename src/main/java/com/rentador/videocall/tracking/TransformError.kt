package com.rentador.videocall.tracking

/**
 * Failure returned when transform throws on a non-null body.
 */
class TransformError : Failure()
