/*
 * Sends blocking Retrofit requests to the vitals, patient, users and media services and turns each
 * reply into an Either holding a Failure or the parsed body. Every method has the same shape. It
 * builds the Call, executes it on the calling thread, checks for a successful status and a
 * non-null body, applies its own emptiness test that maps to NoResults, and otherwise sorts the
 * status code into a Failure by range. An IllegalStateException in the inner block becomes
 * ResponseExpectedChangedError, and any other Exception is printed and becomes ServerError. No
 * state is kept between calls.
 */
package com.lanridor.guardian.revamp.patient

import apiUtils.Either
import apiUtils.Failure
import client.media.MediaService
import client.patient.PatientApi
import client.patient.models.Contact
import client.patient.models.ContactByType
import client.patient.models.FeedContent
import client.patient.models.PatientSummaryResponse
import client.patient.models.ToDoItem
import client.users.UsersApi
import client.users.models.User
import client.vital.VitalsService
import client.vital.models.latestvitals.LatestVitalsResponse
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Response

/**
 * Has no fields, so the methods are independent and can be called in any order. Each catches every
 * Exception and returns a Left instead of throwing, though an Error still propagates.
 */
class HomeRepository{

    /**
     * Succeeds only for a 2xx reply whose body has non-null vitalsSections. A body with null
     * vitalsSections gives NoResults, not Right.
     */
    fun getLatestVitals(userId: String, xToken: String): Either<Failure, LatestVitalsResponse> = try {
        // The arguments are positional and must match the service declaration's order, with the
        // token first here. The literals 2 and false are sent unchanged on every call.
        val getLatestVitals: Call<LatestVitalsResponse> = VitalsService.api.getLatestVitals(xToken,userId, 2, false)
        try {
            // execute() blocks until the reply arrives or fails, so the caller's thread is held
            // for the whole round trip.
            val response: Response<LatestVitalsResponse> = getLatestVitals.execute()
            // The dangling else clauses bind to the nearest if. The NoResults/Right pair belongs
            // to the body check. The block with the status-code mapping takes every other reply:
            // a non-2xx status, or a 2xx one without a body.
            if (response.isSuccessful && response.body() != null) if (response.body()!!.vitalsSections == null) Either.Left(Failure.NoResults) else try { Either.Right(response.body()!!) } catch (exception: Exception) { Either.Left(Failure.TransformError) } else {
                // For example, 204 with no body gives SuccessFullResponse(204), 401 gives
                // ClientErrorResponse(401) and 503 ServerErrorResponse(503). Codes outside the
                // listed ranges, such as 208..299, give ServerError.
                Either.Left(when (response.code()) { in 200..207 -> Failure.SuccessFullResponse(response.code()); in 300..308 -> Failure.RedirectionResponse(response.code()); in 400..451 -> Failure.ClientErrorResponse(response.code()); in 500..511 -> Failure.ServerErrorResponse(response.code()); else -> Failure.ServerError })
            }
        } catch (exception: IllegalStateException) {
            // Only IllegalStateException is caught at this level. Any other exception from
            // execute() or from reading the body skips this catch and reaches the outer one.
            Either.Left(Failure.ResponseExpectedChangedError)
        }
    } catch (exception: Exception) {
        // Network failures such as timeouts, and exceptions thrown while building the Call, end
        // here. Callers then get ServerError, the same value produced for status codes outside the
        // mapped ranges.
        exception.printStackTrace()
        Either.Left(Failure.ServerError)
    }

    /**
     * Unlike getLatestVitals, the user id goes before the token in this service call.
     */
    fun getProfileSummary(userId: String, xToken: String): Either<Failure, PatientSummaryResponse> = try {
        val profileSummary: Call<PatientSummaryResponse> = PatientApi.api.getPatientSummary(userId,xToken)
        try {
            val response: Response<PatientSummaryResponse> = profileSummary.execute()
            // Both userDetails and careplanSummary must be non-null for Right. If either is
            // missing, for example a profile with no care plan, the result is NoResults even
            // though the request succeeded.
            if (response.isSuccessful && response.body() != null) if (response.body()!!.userDetails == null || response.body()!!.careplanSummary == null) Either.Left(Failure.NoResults) else try { Either.Right(response.body()!!) } catch (exception: Exception) { Either.Left(Failure.TransformError) } else {
                Either.Left(when (response.code()) { in 200..207 -> Failure.SuccessFullResponse(response.code()); in 300..308 -> Failure.RedirectionResponse(response.code()); in 400..451 -> Failure.ClientErrorResponse(response.code()); in 500..511 -> Failure.ServerErrorResponse(response.code()); else -> Failure.ServerError })
            }
        } catch (exception: IllegalStateException) {
            Either.Left(Failure.ResponseExpectedChangedError)
        }
    } catch (exception: Exception) {
        exception.printStackTrace()
        Either.Left(Failure.ServerError)
    }

    /**
     * The type string is forwarded unchanged as the third argument.
     */
    fun getContactsByTypeForPatient(userId: String, xToken: String, type: String): Either<Failure, List<ContactByType>> = try {
        val contactByTypeforPatient: Call<List<ContactByType>> = PatientApi.api.getContactsByTypeforPatient(userId, xToken, type)
        try {
            val response: Response<List<ContactByType>> = contactByTypeforPatient.execute()
            // An empty list counts as NoResults, so callers never receive Right(emptyList()). A
            // reply of [] with status 200 therefore lands in the same branch as a missing result.
            if (response.isSuccessful && response.body() != null) if (response.body()!!.isEmpty()) Either.Left(Failure.NoResults) else try { Either.Right(response.body()!!) } catch (exception: Exception) { Either.Left(Failure.TransformError) } else {
                Either.Left(when (response.code()) { in 200..207 -> Failure.SuccessFullResponse(response.code()); in 300..308 -> Failure.RedirectionResponse(response.code()); in 400..451 -> Failure.ClientErrorResponse(response.code()); in 500..511 -> Failure.ServerErrorResponse(response.code()); else -> Failure.ServerError })
            }
        } catch (exception: IllegalStateException) {
            Either.Left(Failure.ResponseExpectedChangedError)
        }
    } catch (exception: Exception) {
        exception.printStackTrace()
        Either.Left(Failure.ServerError)
    }

    /**
     * Follows the same empty-list rule as the contacts lookup: a successful reply of [] gives
     * NoResults.
     */
    fun getCareTakersForPatient(userId: String, xToken: String): Either<Failure, List<Contact>> = try {
        val careTakersforPatient: Call<List<Contact>> = PatientApi.api.getCareTakersforPatient(userId, xToken)
        try {
            val response: Response<List<Contact>> = careTakersforPatient.execute()
            if (response.isSuccessful && response.body() != null) if (response.body()!!.isEmpty()) Either.Left(Failure.NoResults) else try { Either.Right(response.body()!!) } catch (exception: Exception) { Either.Left(Failure.TransformError) } else {
                Either.Left(when (response.code()) { in 200..207 -> Failure.SuccessFullResponse(response.code()); in 300..308 -> Failure.RedirectionResponse(response.code()); in 400..451 -> Failure.ClientErrorResponse(response.code()); in 500..511 -> Failure.ServerErrorResponse(response.code()); else -> Failure.ServerError })
            }
        } catch (exception: IllegalStateException) {
            Either.Left(Failure.ResponseExpectedChangedError)
        }
    } catch (exception: Exception) {
        exception.printStackTrace()
        Either.Left(Failure.ServerError)
    }

    fun getToDoItems(userId: String, xToken: String, limit: Int): Either<Failure, List<ToDoItem>> = try {
        val todoForPatient: Call<List<ToDoItem>> = PatientApi.api.getToDoForPatient(userId, xToken, "", 0, 0)
        try {
            val response: Response<List<ToDoItem>> = todoForPatient.execute()
            // Empty to-do lists are reported as NoResults, so callers must treat that Failure as
            // "nothing to do" rather than as an error.
            if (response.isSuccessful && response.body() != null) if (response.body()!!.isEmpty()) Either.Left(Failure.NoResults) else try { Either.Right(response.body()!!) } catch (exception: Exception) { Either.Left(Failure.TransformError) } else {
                Either.Left(when (response.code()) { in 200..207 -> Failure.SuccessFullResponse(response.code()); in 300..308 -> Failure.RedirectionResponse(response.code()); in 400..451 -> Failure.ClientErrorResponse(response.code()); in 500..511 -> Failure.ServerErrorResponse(response.code()); else -> Failure.ServerError })
            }
        } catch (exception: IllegalStateException) {
            Either.Left(Failure.ResponseExpectedChangedError)
        }
    } catch (exception: Exception) {
        exception.printStackTrace()
        Either.Left(Failure.ServerError)
    }

    /**
     * The API object comes from MediaService.getApi(), not from a property as in the patient and
     * vitals calls. The file name and the prepared request body are passed through unchanged.
     */
    fun postUploadFile(fileName: String, requestBody: RequestBody): Either<Failure, String> = try {
        val uploadFile: Call<String> = MediaService.getApi().uploadFile(fileName, requestBody)
        try {
            val response: Response<String> = uploadFile.execute()
            // The null test in the inner if runs after the outer body check, so any 2xx reply with
            // a body becomes Right with that body string.
            if (response.isSuccessful && response.body() != null) if (response.body()!! == null) Either.Left(Failure.NoResults) else try { Either.Right(response.body()!!) } catch (exception: Exception) { Either.Left(Failure.TransformError) } else {
                Either.Left(when (response.code()) { in 200..207 -> Failure.SuccessFullResponse(response.code()); in 300..308 -> Failure.RedirectionResponse(response.code()); in 400..451 -> Failure.ClientErrorResponse(response.code()); in 500..511 -> Failure.ServerErrorResponse(response.code()); else -> Failure.ServerError })
            }
        } catch (exception: IllegalStateException) {
            Either.Left(Failure.ResponseExpectedChangedError)
        }
    } catch (exception: Exception) {
        exception.printStackTrace()
        Either.Left(Failure.ServerError)
    }

    /**
     * Sends the given User and returns the User object from the reply body, not the one passed in.
     */
    fun updateProfileData(xToken: String, userDetails: User): Either<Failure, User> = try {
        val updateUserDetails: Call<User> = UsersApi.getApi().updateUserDetails(xToken, userDetails)
        try {
            val response: Response<User> = updateUserDetails.execute()
            if (response.isSuccessful && response.body() != null) if (response.body()!! == null) Either.Left(Failure.NoResults) else try { Either.Right(response.body()!!) } catch (exception: Exception) { Either.Left(Failure.TransformError) } else {
                Either.Left(when (response.code()) { in 200..207 -> Failure.SuccessFullResponse(response.code()); in 300..308 -> Failure.RedirectionResponse(response.code()); in 400..451 -> Failure.ClientErrorResponse(response.code()); in 500..511 -> Failure.ServerErrorResponse(response.code()); else -> Failure.ServerError })
            }
        } catch (exception: IllegalStateException) {
            Either.Left(Failure.ResponseExpectedChangedError)
        }
    } catch (exception: Exception) {
        exception.printStackTrace()
        Either.Left(Failure.ServerError)
    }

    /**
     * The parameters are declared as (xToken, userId), but the service call receives them as
     * (userId, xToken). Callers follow this signature, and any change must keep the swap at the
     * call site.
     */
    fun getUserDetails(xToken: String, userId: String):  Either<Failure, User> = try {
        val   userDetailsById = UsersApi.getApi().getUserDetails(userId, xToken)
        try {
            val response: Response<User> = userDetailsById.execute()
            // The same null-body rule applies: any 2xx reply with a body becomes Right with the
            // User parsed from it.
            if (response.isSuccessful && response.body() != null) if (response.body()!! == null) Either.Left(Failure.NoResults) else try { Either.Right(response.body()!!) } catch (exception: Exception) { Either.Left(Failure.TransformError) } else {
                Either.Left(when (response.code()) { in 200..207 -> Failure.SuccessFullResponse(response.code()); in 300..308 -> Failure.RedirectionResponse(response.code()); in 400..451 -> Failure.ClientErrorResponse(response.code()); in 500..511 -> Failure.ServerErrorResponse(response.code()); else -> Failure.ServerError })
            }
        } catch (exception: IllegalStateException) {
            Either.Left(Failure.ResponseExpectedChangedError)
        }
    } catch (exception: Exception) {
        exception.printStackTrace()
        Either.Left(Failure.ServerError)
    }

    fun completeToDoItems(xToken: String, toDoActionId: String, toDoItem: ToDoItem): Either<Failure, ToDoItem> = try {
        val postTodoForPatient: Call<ToDoItem> = PatientApi.api.postToDoForPatient(toDoActionId, xToken, toDoItem)
        try {
            val response: Response<ToDoItem> = postTodoForPatient.execute()
            if (response.isSuccessful && response.body() != null) if (response.body()!! == null) Either.Left(Failure.NoResults) else try { Either.Right(response.body()!!) } catch (exception: Exception) { Either.Left(Failure.TransformError) } else {
                Either.Left(when (response.code()) { in 200..207 -> Failure.SuccessFullResponse(response.code()); in 300..308 -> Failure.RedirectionResponse(response.code()); in 400..451 -> Failure.ClientErrorResponse(response.code()); in 500..511 -> Failure.ServerErrorResponse(response.code()); else -> Failure.ServerError })
            }
        } catch (exception: IllegalStateException) {
            Either.Left(Failure.ResponseExpectedChangedError)
        }
    } catch (exception: Exception) {
        exception.printStackTrace()
        Either.Left(Failure.ServerError)
    }

    /**
     * The limit is forwarded to the feed request.
     */
    fun getFeedContent(userId: String, xToken: String, limit: Int): Either<Failure, FeedContent> = try {
        val feedContent: Call<FeedContent> = PatientApi.api.getFeedContent(userId, xToken, limit)
        try {
            val response: Response<FeedContent> = feedContent.execute()
            // result is dereferenced with !!, so a 2xx body whose result is null throws a
            // NullPointerException. The inner catch does not handle it, so it reaches the outer
            // catch and gives ServerError. An empty result gives NoResults.
            if (response.isSuccessful && response.body() != null) if (response.body()!!.result!!.isEmpty()) Either.Left(Failure.NoResults) else try { Either.Right(response.body()!!) } catch (exception: Exception) { Either.Left(Failure.TransformError) } else {
                Either.Left(when (response.code()) { in 200..207 -> Failure.SuccessFullResponse(response.code()); in 300..308 -> Failure.RedirectionResponse(response.code()); in 400..451 -> Failure.ClientErrorResponse(response.code()); in 500..511 -> Failure.ServerErrorResponse(response.code()); else -> Failure.ServerError })
            }
        } catch (exception: IllegalStateException) {
            Either.Left(Failure.ResponseExpectedChangedError)
        }
    } catch (exception: Exception) {
        // Reached by the null-result case above as well as by transport failures, so ServerError
        // from this method does not always mean the server failed.
        exception.printStackTrace()
        Either.Left(Failure.ServerError)
    }

    fun skipTasks(toDoItem: ToDoItem): Either<Failure, ToDoItem> = try {
        val postTodoForPatient: Call<ToDoItem> = PatientApi.api.skipTodo(toDoItem)
        try {
            val response: Response<ToDoItem> = postTodoForPatient.execute()
            if (response.isSuccessful && response.body() != null) if (response.body()!! == null) Either.Left(Failure.NoResults) else try { Either.Right(response.body()!!) } catch (exception: Exception) { Either.Left(Failure.TransformError) } else {
                Either.Left(when (response.code()) { in 200..207 -> Failure.SuccessFullResponse(response.code()); in 300..308 -> Failure.RedirectionResponse(response.code()); in 400..451 -> Failure.ClientErrorResponse(response.code()); in 500..511 -> Failure.ServerErrorResponse(response.code()); else -> Failure.ServerError })
            }
        } catch (exception: IllegalStateException) {
            Either.Left(Failure.ResponseExpectedChangedError)
        }
    } catch (exception: Exception) {
        // As in every method, the stack trace is printed before the Failure is returned, so the
        // caller receives ServerError without the exception.
        exception.printStackTrace()
        Either.Left(Failure.ServerError)
    }
}
