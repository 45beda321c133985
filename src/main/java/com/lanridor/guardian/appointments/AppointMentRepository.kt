/*
 * Four appointment requests that each build a call from AppointmentService.api, run it with
 * execute() and fold every outcome into an Either, with the body or its appointment list on the
 * right and a Failure on the left. All four use the same steps. A successful response with a body
 * gives Right, and a successful response without one is sorted by status-code range. An
 * unsuccessful response gives ServerError, an IllegalStateException during execution gives
 * ResponseExpectedChangedError, and any other exception is printed and also becomes ServerError.
 * The response is awaited inline, so each function holds its caller until the request returns.
 */
package com.lanridor.guardian.appointments

import apiUtils.Either
import apiUtils.Failure
import client.appointment.AppointmentService
import client.appointment.models.Appointment
import client.appointment.models.AppointmentResponse
import client.appointment.models.ApprovalRequest

/**
 * Fetches one appointment by id with the given token; Right carries the whole AppointmentResponse
 * unchanged.
 */
fun getAppointmentFromServer(id: String, token: String): Either<Failure, AppointmentResponse> {
    return try {
        // Building the call sits only in the outer try, so a failure here skips the inner handlers
        // and ends as a printed ServerError.
        val call = AppointmentService.api.getAppointment(id, token)
        try {
            val execute = call.execute()
            when (execute.isSuccessful) {
                true -> {
                    if (execute.body() != null) {
                        execute.body()!!.let {
                            try {
                                Either.Right(execute.body()!!)
                            } catch (exception: Exception) {
                                Either.Left(Failure.TransformError)
                            }
                        } ?: Either.Left(Failure.NoResults)
                    } else {
                        // A successful response with no body is sorted by code: 204 falls in
                        // 200..207 and yields SuccessFullResponse(204), while a code outside all
                        // four ranges, such as 299, yields ServerError.
                        when (execute.code()) {
                            in 200..207 -> Either.Left(Failure.SuccessFullResponse(execute.code()))
                            in 300..308 -> Either.Left(Failure.RedirectionResponse(execute.code()))
                            in 400..451 -> Either.Left(Failure.ClientErrorResponse(execute.code()))
                            in 500..511 -> Either.Left(Failure.ServerErrorResponse(execute.code()))
                            else -> Either.Left(Failure.ServerError)
                        }
                    }
                }
                false -> {
                    // Unsuccessful responses are not sorted by code, so a 404 here becomes
                    // ServerError rather than ClientErrorResponse.
                    Either.Left(Failure.ServerError)
                }

            }
        } catch (e: IllegalStateException) {
            // Only IllegalStateException is caught here; other exceptions from execute() or from
            // reading the response fall through to the outer catch.
            Either.Left(Failure.ResponseExpectedChangedError)
        }
    } catch (e: Exception) {
        // Any other exception is printed to standard error and reported as the generic
        // ServerError.
        e.printStackTrace()
        Either.Left(Failure.ServerError)
    }
}

/**
 * Sends an approval request; the Right side is typed Void, so it only signals that the response
 * carried a non-null body.
 */
fun changeAppointmentStatus(
    token: String,
    request: ApprovalRequest
): Either<Failure, Void> {
    return try {
        val call = AppointmentService.api.approveAppointment(token, request)
        try {
            val execute = call.execute()
            when (execute.isSuccessful) {
                true -> {
                    if (execute.body() != null) {
                        execute.body()!!.let {
                            try {
                                Either.Right(execute.body()!!)
                            } catch (exception: Exception) {
                                Either.Left(Failure.TransformError)
                            }
                        } ?: Either.Left(Failure.NoResults)
                    } else {
                        // Same code-range mapping as the single fetch, so a bodiless 302 yields
                        // RedirectionResponse(302).
                        when (execute.code()) {
                            in 200..207 -> Either.Left(Failure.SuccessFullResponse(execute.code()))
                            in 300..308 -> Either.Left(Failure.RedirectionResponse(execute.code()))
                            in 400..451 -> Either.Left(Failure.ClientErrorResponse(execute.code()))
                            in 500..511 -> Either.Left(Failure.ServerErrorResponse(execute.code()))
                            else -> Either.Left(Failure.ServerError)
                        }
                    }
                }
                // Any unsuccessful approval response, whatever its code, is reported as
                // ServerError.
                false -> {
                    Either.Left(Failure.ServerError)
                }

            }
        } catch (e: IllegalStateException) {
            Either.Left(Failure.ResponseExpectedChangedError)
        }
    } catch (e: Exception) {
        e.printStackTrace()
        Either.Left(Failure.ServerError)
    }
}


/**
 * Loads a page of a patient's appointments, passing offset and limit (default 100) to the service.
 */
fun getAllAppointments(
    patient_id: String?,
    usertoken: String,
    offset: Int,
    limit: Int = 100
): Either<Failure, List<Appointment>> {
    return try {
        val api: AppointmentService = AppointmentService.api
        // patient_id!! throws on null inside the outer try, so a null id returns ServerError; an
        // empty string is passed as the fixed third argument.
        val call = api.getAllAppointments(patient_id!!, usertoken, "", offset, limit)
        try {
            val execute = call.execute()
            when (execute.isSuccessful) {
                true -> {
                    if (execute.body() != null) {
                        // An empty list gives NoResults; a null list makes !! throw a
                        // NullPointerException, which the inner catch does not handle, so it ends
                        // as ServerError.
                        if (execute.body()!!.appointment?.isEmpty()!!) {
                            Either.Left(Failure.NoResults)
                        } else {
                            try {
                                Either.Right(execute.body()!!.appointment)
                            } catch (exception: Exception) {
                                Either.Left(Failure.TransformError)
                            }
                        }
                    } else {
                        when (execute.code()) {
                            in 200..207 -> Either.Left(Failure.SuccessFullResponse(execute.code()))
                            in 300..308 -> Either.Left(Failure.RedirectionResponse(execute.code()))
                            in 400..451 -> Either.Left(Failure.ClientErrorResponse(execute.code()))
                            in 500..511 -> Either.Left(Failure.ServerErrorResponse(execute.code()))
                            else -> Either.Left(Failure.ServerError)
                        }
                    }
                }
                false -> {
                    Either.Left(Failure.ServerError)
                }

            }
        } catch (e: IllegalStateException) {
            Either.Left(Failure.ResponseExpectedChangedError)
        }
    } catch (e: Exception) {
        e.printStackTrace()
        Either.Left(Failure.ServerError)
    }
}

/**
 * Loads appointments for a guardian within a tenant, passing offset, startTime and limit (default
 * 100) to the service.
 */
fun getAllAppointmentsForGuardian(
    tenantId: String?,
    guardianId: String?,
    usertoken: String,
    offset: Int,
    limit: Int = 100,
    startTime: Long
): Either<Failure, List<Appointment>> {
    return try {
        val api: AppointmentService = AppointmentService.api
        // Both ids are forced non-null, so a null one ends as ServerError; the service receives
        // startTime before limit, the reverse of this function's parameter order.
        val call =
            api.getAllAppointmentsForGuardian(
                tenantId!!,
                guardianId!!,
                usertoken,
                "",
                offset,
                startTime,
                limit
            )
        try {
            val execute = call.execute()
            when (execute.isSuccessful) {
                true -> {
                    if (execute.body() != null) {
                        // Same handling as getAllAppointments: an empty list gives NoResults, and
                        // a null list gives ServerError through the outer catch.
                        if (execute.body()!!.appointment?.isEmpty()!!) {
                            Either.Left(Failure.NoResults)
                        } else {
                            try {
                                Either.Right(execute.body()!!.appointment)
                            } catch (exception: Exception) {
                                Either.Left(Failure.TransformError)
                            }
                        }
                    } else {
                        when (execute.code()) {
                            in 200..207 -> Either.Left(Failure.SuccessFullResponse(execute.code()))
                            in 300..308 -> Either.Left(Failure.RedirectionResponse(execute.code()))
                            in 400..451 -> Either.Left(Failure.ClientErrorResponse(execute.code()))
                            in 500..511 -> Either.Left(Failure.ServerErrorResponse(execute.code()))
                            else -> Either.Left(Failure.ServerError)
                        }
                    }
                }
                false -> {
                    Either.Left(Failure.ServerError)
                }

            }
        } catch (e: IllegalStateException) {
            // An IllegalStateException while executing or reading the guardian list is reported as
            // ResponseExpectedChangedError.
            Either.Left(Failure.ResponseExpectedChangedError)
        }
    } catch (e: Exception) {
        e.printStackTrace()
        Either.Left(Failure.ServerError)
    }
}
