/*
 * Represents a tenant configuration request as loaded config, an Int failure code, or loading.
 */
package com.lanridor.guardian.login

import client.tenantConfig.model.TenantConfig

sealed class TenantConfigResponse {
    data class Success(var tenantConfig: TenantConfig): TenantConfigResponse()
    data class Failure(var msg: Int): TenantConfigResponse()
    object Loading : TenantConfigResponse()

}
