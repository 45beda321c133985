/*
 * Wraps two VitalsService calls in processRequest, which returns either a Failure or the response
 * body, and the body may be null. The repository holds no state, and the caller passes the token
 * with each call.
 */
package com.lanridor.guardian.revamp.patient.vitalHistory

import apiUtils.Either
import apiUtils.Failure
import client.vital.VitalsService
import client.vital.models.Vital
import client.vital.models.vitalsbytype.VitalsByTypeResponse
import unnamed.processRequest

/**
 * Blocking calls for vital readings; run them off the main thread.
 */
class VitalsRepository {
    /**
     * The service takes its arguments in a different order: token, userId, type, then the start
     * and end of the range, then offset and limit for paging.
     */
    fun getVitalsByType(userId: String, token: String, start: Long, end: Long, offset: Int, limit: Int,
                        type: String): Either<Failure, VitalsByTypeResponse?> =
            processRequest(VitalsService.api.getVitalsByType(token, userId, type, start, end, offset, limit))

    fun getVitalDetails(vitalId: String, token: String): Either<Failure, Vital?> =
            processRequest(VitalsService.api.getVital(token, vitalId))
}
