package com.rentador.videocall.tracking

/**
 * Sealed root of every failure that request can return as a Left.
 */
sealed class Failure()
