/*
 * Sealed outcome states around one ActionItem: Success and Error keep reassignable var properties,
 * while Loading is a singleton without data.
 */
package com.lanridor.guardian.rpmdetail

import client.todo.models.ActionItem

sealed class NonVitalItemResponse {
  data class Success(var actionItem: ActionItem) : NonVitalItemResponse()
  data class Error(var errorMessage: String) : NonVitalItemResponse()
  object Loading : NonVitalItemResponse()
}
