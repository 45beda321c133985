/*
 * Kinds of participation a user can report for a call.
 */
package com.rentador.videocall.tracking

enum class EventType {
    CALL_JOINED,
    CALL_REJECTED,
    CALL_EXITED,
}
