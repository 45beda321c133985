package com.rentador.common.services

import android.content.Context

/**
 * A client of the backend for one screen: the screen's context and the backend's base URL.
 */
class ApiClient(val context: Context, val baseUrl: String)
