package com.rentador.videocall.tracking

/**
 * Failure returned when noResultsPredicate accepts the response body.
 */
class NoResults : Failure()
