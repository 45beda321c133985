package apiUtils

/**
 * Every failure a request can return as a Left; the response classes carry the status code.
 */
sealed class Failure {
    object NetworkConnection : Failure()
    object ServerError : Failure()
    object NoResults : Failure()
    object TransformError : Failure()
    object ResponseExpectedChangedError : Failure()
    data class SuccessFullResponse(val errorCode: Int) : Failure()
    data class RedirectionResponse(val errorCode: Int) : Failure()
    data class ClientErrorResponse(val errorCode: Int) : Failure()
    data class ServerErrorResponse(val errorCode: Int) : Failure()
}
