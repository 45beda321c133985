package com.rentador.devices

import com.rentador.devices.vo.UserInfo

/**
 * Settings the app hands to the devices module: who the readings belong to, whether the voice
 * monitor may be offered, and the backend the readings are saved to with the session token.
 */
object RentadorDeviceManager {
    var userInfo: UserInfo? = null
    var isVoiceEnabled: Boolean = false
    var sessionId: String? = null
    private var baseUrl: String? = null

    fun setBaseUrl(url: String) {
        baseUrl = url
    }

    fun getBaseUrl(): String? = baseUrl
}
