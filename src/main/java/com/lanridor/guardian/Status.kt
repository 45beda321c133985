/*
 * Sealed result with three outcomes: Success holds data, Error a message and optional Int image,
 * IsLoading a message.
 */
package com.lanridor.guardian

sealed class Status<out R> {
    data class Success<out R>(val data: R) : Status<R>()
    data class Error<out R>(val message: String, val errorImage: Int? = null) : Status<R>()
    data class IsLoading<out R>(val message: String) : Status<R>()
}
