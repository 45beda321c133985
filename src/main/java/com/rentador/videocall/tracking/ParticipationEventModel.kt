/*
 * Request and response body for one participation event, each field marked for Gson by Expose.
 */
package com.rentador.videocall.tracking

import com.google.gson.annotations.Expose

data class ParticipationEventModel(
    @Expose var sessionId: String? = null,
    @Expose var userId: String? = null,
    @Expose var event: EventType,
    @Expose var createdOn: Long = 0
)
