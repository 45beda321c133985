/*
 * Same Success, Error and Loading shape as NonVitalItemResponse, except its properties are
 * read-only vals, fixed once constructed.
 */
package com.lanridor.guardian.rpmdetail

import client.todo.models.ActionItem

sealed class NonVitalItemResponses {
    data class Success(val actionItem: ActionItem) : NonVitalItemResponses()
    data class Error(val errorMessage: String) : NonVitalItemResponses()
    object Loading : NonVitalItemResponses()
}
