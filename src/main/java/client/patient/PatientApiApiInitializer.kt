/*
 * A function object that creates a PatientApi proxy from the shared Retrofit instance on each
 * invocation.
 */
package client.patient

import unnamed.Networking

object PatientApiApiInitializer : () -> PatientApi {
    override fun invoke(): PatientApi = Networking.retrofit.create(PatientApi::class.java)
}
