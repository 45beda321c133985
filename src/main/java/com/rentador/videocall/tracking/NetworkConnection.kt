package com.rentador.videocall.tracking

/**
 * Failure for a missing network connection; request never produces it.
 */
class NetworkConnection : Failure()
