package client.tenantConfig

import client.tenantConfig.model.TenantConfig
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import unnamed.Networking

/** A tenant's public configuration (terms link, support contacts); it is read before sign-in, so no token. */
interface TenantConfigApi {
    @GET("v2/tenants/{tenantId}/config")
    fun getTenantConfig(@Path("tenantId") tenantId: String): Call<TenantConfig>

    companion object {
        val api: TenantConfigApi get() = Networking.retrofit.create(TenantConfigApi::class.java)
    }
}
