/*
 * Three states of fetching a Vital: Success carries it, Error a message, Loading nothing.
 */
package com.lanridor.guardian.rpmdetail

import client.vital.models.Vital

sealed class VitalItemResponse  {
    data class Success(var vital: Vital): VitalItemResponse()
    data class Error(var errorMessage: String): VitalItemResponse()
    object Loading: VitalItemResponse()
}
