/*
 * Declares the Retrofit call for a tenant's vital blueprints: tenantId fills the path, limit
 * becomes a query parameter, and a null token leaves out the X-Auth-Token header.
 */
package com.rentador.android.vitals.repositories

import com.rentador.android.vitals.VitalBlueprint
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query

interface VitalBlueprintService {
    @GET("v2/vitals/blueprints/tenants/{tenantId}")
    fun getVitalBlueprintsForTenantAsString(@Header("X-Auth-Token") token: String?,
                                            @Path("tenantId") tenantId: String,
                                            @Query("limit") limit: Int): Call<List<VitalBlueprint>>
}
