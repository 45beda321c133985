/*
 * Carries timeline load state to observers: a list, an error message, or loading.
 */
package com.lanridor.guardian.revamp.patient.timeline

sealed class TimeLineResponse {
    data class Success(val list: List<TimeLineUIModel>) : TimeLineResponse()
    data class Error(val message: String) : TimeLineResponse()
    object isLoading : TimeLineResponse()
}
