/*
 * Groups the dashboard's backend calls. Each builds its API call and hands it to processRequest,
 * which returns the body as Right or the failure as Left. The repository keeps no state, so any
 * instance serves as well as another.
 */
package com.lanridor.guardian.revamp.dashboard

import apiUtils.Either
import apiUtils.Failure
import client.forms.models.Dependant
import client.media.MediaService
import client.notification.NotificationService
import client.users.UsersApi
import client.users.models.User
import okhttp3.RequestBody
import unnamed.processRequest

/**
 * The dashboard's backend calls. Each blocks until its reply, so callers run it off the main
 * thread.
 */
class DashboardRepository {
    fun fetchDependants(guardianId: String, token: String): Either<Failure, List<Dependant>> =
            processRequest(UsersApi.getApi().getDependants(guardianId, token))

    fun getNotificationCount(token: String, userId: String): Either<Failure, Int> =
            processRequest(NotificationService.api.getNotificationCount(token, userId))

    /**
     * The type allows a successful reply that carries no user details.
     */
    fun fetchGuardianDetails(guardianId: String, token: String): Either<Failure, User?> =
            processRequest(UsersApi.getApi().getUserDetails(guardianId, token))

    /**
     * Right holds the string that the media service replies with. The caller builds the file name
     * and the request body.
     */
    fun postUploadFile(fileName: String, requestBody: RequestBody): Either<Failure, String> =
            processRequest(MediaService.getApi().uploadFile(fileName, requestBody))

    /**
     * The token comes first here, while the fetch calls take it after the id.
     */
    fun updateProfileData(token: String, user: User): Either<Failure, User> =
            processRequest(UsersApi.getApi().updateUserDetails(token, user))
}
