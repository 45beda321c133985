/*
 * Declares the devices module's two backend calls, each sending the session token in X-Auth-Token,
 * and builds a Gson-converting Retrofit client for them. create builds a new Retrofit instance
 * every time it is called.
 */
package com.rentador.devices.network

import com.rentador.devices.RentadorDeviceManager
import com.rentador.devices.vo.DeviceSpecification
import com.rentador.devices.vo.Vital
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

/** The backend calls of the devices module, at RentadorDeviceManager's base URL. */
interface DeviceService {
    @GET("v2/devices/tenants/{tenantId}")
    fun getDevicesForTenant(@Header("X-Auth-Token") token: String?, @Path("tenantId") tenantId: String): Call<List<DeviceSpecification>>

    @POST("v2/vitals")
    fun saveVital(@Header("X-Auth-Token") token: String?, @Body vital: Vital): Call<Vital>

    companion object {
        // The base URL is asserted non-null with !!, so create throws if RentadorDeviceManager
        // returns null.
        fun create(): DeviceService = Retrofit.Builder()
                .baseUrl(RentadorDeviceManager.getBaseUrl()!!)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(DeviceService::class.java)
    }
}
