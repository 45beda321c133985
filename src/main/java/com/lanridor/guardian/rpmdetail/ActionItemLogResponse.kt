package com.lanridor.guardian.rpmdetail

/**
 * A when over this class covers Success, Error and IsLoading without an else branch.
 */
sealed class ActionItemLogResponse {
    data class Success(val logs: List<RpmTaskUIModel>) : ActionItemLogResponse()
    data class Error(val errorMessage: String) : ActionItemLogResponse()
    object IsLoading : ActionItemLogResponse()
}
