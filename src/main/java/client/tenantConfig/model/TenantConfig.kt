/*
 * Gson models for a tenant's name, terms link and support contacts; every field defaults to null.
 */
package client.tenantConfig.model

data class TenantConfig(
        var tenantName: String? = null,
        var termsURL: String? = null,
        var tenantSupport: TenantSupport? = null
)

data class TenantSupport(
        var email: String? = null,
        var phoneNumber: String? = null
)
