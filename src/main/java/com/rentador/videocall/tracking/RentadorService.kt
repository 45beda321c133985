/*
 * Retrofit API that posts a participation event as JSON and expects the same model back.
 */
package com.rentador.videocall.tracking

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface RentadorService {

    @Headers("Accept:application/json")
    @POST("v2/health_score/requirements/patients/{patientId}")
    fun postParticipationEvent(@Body participationEvent: ParticipationEventModel)
            : Call<ParticipationEventModel>
}
