/*
 * States of a mark-as-read request: loading, success with the notification id, or an error
 * message.
 */
package com.lanridor.guardian.revamp.dashboard.notificationcenter

sealed class MarkReadResponse {
    data class Success(var notificationId : String) : MarkReadResponse()
    data class Error(var message : String) : MarkReadResponse()
    object IsLoading : MarkReadResponse()
}
