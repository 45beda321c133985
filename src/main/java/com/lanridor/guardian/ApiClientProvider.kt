package com.lanridor.guardian

import com.rentador.common.services.ApiClient
import unnamed.Networking

/**
 * Each invoke builds a new ApiClient for this activity and the backend base URL in use.
 */
internal class ApiClientProvider(private val activity: LoginActivity) : () -> ApiClient {
    override fun invoke(): ApiClient = ApiClient(activity, Networking.baseUrl)
}
