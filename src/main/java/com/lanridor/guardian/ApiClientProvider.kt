/*
 * Builds a new ApiClient, bound to the login activity and a fixed base URL, each time it is
 * invoked.
 */
package com.lanridor.guardian

import com.rentador.common.services.ApiClient

internal class ApiClientProvider(private val activity: LoginActivity) : () -> ApiClient {
    override fun invoke(): ApiClient = ApiClient(activity, "https://api.example/ehealth/")
}
