/*
 * Builds VitalsService from the shared Retrofit; VitalsService.api calls it once through lazy.
 */
package client.vital

import unnamed.Networking

object VitalsServiceApiInitializer : () -> VitalsService {
    override fun invoke(): VitalsService = Networking.retrofit.create(VitalsService::class.java)
}
