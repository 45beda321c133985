/*
 * Sealed outcome states: Success holds a reassignable ArrayList of RpmHistoryUIModel, Error a
 * message, and Loading carries no data.
 */
package com.lanridor.guardian.rpmdetail

sealed class ActionItemForStepperResponse {
  data class Success(var actionItemContextResponse: ArrayList<RpmHistoryUIModel>) :
    ActionItemForStepperResponse()
  data class Error(var errorMessage: String) : ActionItemForStepperResponse()
  object Loading : ActionItemForStepperResponse()
}
