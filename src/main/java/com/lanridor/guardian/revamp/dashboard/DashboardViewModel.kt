/*
 * Loads a guardian's dependants, profile and notification count for a dashboard screen, and
 * uploads or clears the guardian's profile picture. Each outcome is published to an observable
 * holder as a loading, error or success state. Each loader sets a loading state, runs the
 * repository call on CommonPool and maps the Either result: Right becomes Success and Left becomes
 * the error state. The guardian record fetched by getGuardianData is kept and reused by the
 * picture upload and delete paths, which change its photo URL and send the whole record back.
 * initialize must run before the dependant, guardian and picture calls, because they read the
 * lateinit id and token.
 */
package com.lanridor.guardian.revamp.dashboard

import android.app.Application
import android.arch.lifecycle.MutableLiveData

import apiUtils.Either

import client.forms.models.Dependant
import client.users.models.User

import com.lanridor.guardian.revamp.BaseViewModel
import com.lanridor.guardian.revamp.SingleLiveEvent
import com.lanridor.guardian.utils.DateHelper

import okhttp3.RequestBody
import unnamed.Networking

import kotlinx.coroutines.experimental.CommonPool
import kotlinx.coroutines.experimental.Job
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.async
import kotlinx.coroutines.experimental.launch
import kotlinx.coroutines.experimental.withContext

class DashboardViewModel(application : Application) : BaseViewModel(application) {

    private lateinit var guardianId: String
    private var tenantId: String? = null
    private lateinit var xToken: String
    val dashboardRepository = DashboardRepository()
    /**
     * Guards initialize so only the first call sets the ids and token; later calls with other
     * values are ignored.
     */
    private var isInitialized = false
    var guardian: User? = null
    /**
     * Job of the latest getGuardianData coroutine, kept so delete can wait for the guardian record
     * before editing it.
     */
    private var guardianLoad: Job? = null
    var notificationCountResult = MutableLiveData<NotificationCountResponse>()
    val dependantDetails = SingleLiveEvent<DependantDetailsResponse>()
    val guardianDetails = SingleLiveEvent<GuardianDetailsResponse>()
    var profPicUpload = SingleLiveEvent<ProfilePictureUploadData>()

    /**
     * The four response types share one shape: a loading object, an error object and a Success
     * carrying the payload.
     */
    sealed class DependantDetailsResponse {
        data class Success(val dependantsList: List<Dependant>) : DependantDetailsResponse()
        object IsLoading : DependantDetailsResponse()
        object IsError : DependantDetailsResponse()
    }

    sealed  class NotificationCountResponse {
        object IsLoading : NotificationCountResponse()
        object IsError : NotificationCountResponse()
        data class Success (var count: Int) : NotificationCountResponse()

    }

    sealed class GuardianDetailsResponse {
        data class Success(val guardian : User) : GuardianDetailsResponse()
        object IsLoading : GuardianDetailsResponse()
        object IsError : GuardianDetailsResponse()
    }

    sealed class ProfilePictureUploadData {
        data class Success(val profPicUrl: String?) : ProfilePictureUploadData()
        object IsLoading : ProfilePictureUploadData()
        object IsError : ProfilePictureUploadData()
    }

    fun initialize(tenantId: String, guardianId: String, token: String) {
        if (!isInitialized) {
            this.tenantId = tenantId
            this.guardianId = guardianId
            this.xToken = token
            isInitialized = true
        }
    }

    fun getDependantsData() {
        launch(UI) {
            // Loading is set before the background call so observers see it first. The assignment
            // after withContext runs back on the UI dispatcher.
            dependantDetails.value = DependantDetailsResponse.IsLoading
            val result = withContext(CommonPool) {
                dashboardRepository.fetchDependants(guardianId, xToken)
            }
            dependantDetails.value = when (result) {
                is Either.Right -> {
                    DependantDetailsResponse.Success(result.b)
                }
                is Either.Left -> {
                    DependantDetailsResponse.IsError
                }
            }
        }
    }

    fun getNotificationCount() {
        // Unlike the other loaders, the loading state is set before launching, and async is given
        // no dispatcher, unlike the CommonPool calls elsewhere.
        notificationCountResult.value = NotificationCountResponse.IsLoading
        launch(UI) {
            notificationCountResult.value = async {
                getNotificationCountResponse()
            }.await()
        }
    }

    private fun getNotificationCountResponse(): NotificationCountResponse {
        // The ids come from the base class's session rather than from initialize, so this path
        // does not read the lateinit fields.
        val results = dashboardRepository.getNotificationCount(session.id, session.userId)
        return when (results) {
            is Either.Right -> {
                NotificationCountResponse.Success(results.b)
            }
            is Either.Left -> {
                NotificationCountResponse.IsError
            }
        }
    }

    fun getGuardianData() {
        // A second call replaces this reference, so delete only awaits the most recent load.
        guardianLoad = launch(UI) {
            guardianDetails.value = GuardianDetailsResponse.IsLoading
            val result = withContext(CommonPool) {
                dashboardRepository.fetchGuardianDetails(guardianId, xToken)
            }
            guardianDetails.value = when (result) {
                is Either.Right -> {
                    // Stored before publishing so that upload and delete can edit and resend this
                    // same record.
                    guardian = result.b
                    GuardianDetailsResponse.Success(result.b!!)
                }
                is Either.Left -> {
                    GuardianDetailsResponse.IsError
                }
            }
        }
    }

    fun uploadProfPic(requestBody: RequestBody) {
        // An upload needs a loaded guardian to attach the URL to; without one, IsError is
        // published at once and nothing is sent.
        if (guardian != null) {
            profPicUpload.value = ProfilePictureUploadData.IsLoading
            launch(UI) {
                profPicUpload.value = upload(requestBody)
            }
        } else
            profPicUpload.value = ProfilePictureUploadData.IsError
    }

    // Uploads the file, then saves its media URL as the guardian's profile photo.
    private suspend fun upload(requestBody: RequestBody): ProfilePictureUploadData {
        profPicUpload.value = ProfilePictureUploadData.IsLoading
        // The name is the current time value as decimal text, so uploads made at different times
        // get different names.
        val fileName = DateHelper.getCurrentTimeLong().toString()

        val uploadResult = async(CommonPool) {
            dashboardRepository.postUploadFile(fileName, requestBody)
        }.await()

        return when (uploadResult) {
            is Either.Right -> {
                // Right carries the stored file's id; for example, if b is "abc", the URL is the
                // base URL followed by "v2/media/abc".
                val url = "${Networking.baseUrl}v2/media/${uploadResult.b}"
                guardian?.profilePhotoURL = url
                // The profile update runs only after the file upload succeeded. It sends the whole
                // guardian with the new URL, and a Left result gives IsError.
                val profileUpdateResult = async(CommonPool) {
                    dashboardRepository.updateProfileData(xToken, guardian!!)
                }.await()
                when (profileUpdateResult) {
                    is Either.Right -> {
                        ProfilePictureUploadData.Success(url)
                    }
                    else -> {
                        ProfilePictureUploadData.IsError
                    }
                }
            }
            is Either.Left -> {
                ProfilePictureUploadData.IsError
            }
        }
    }

    private suspend fun delete(): ProfilePictureUploadData {
        // A guardian load still running is awaited first, since the update needs its result.
        guardianLoad?.join()
        // Removing the picture means sending the record with a null URL; on success, Success
        // carries null instead of a URL.
        guardian?.profilePhotoURL = null
        val result = async(CommonPool) {
            // Throws if no guardian load succeeded, because deleteProfilePic has no null check like
            // uploadProfPic.
            dashboardRepository.updateProfileData(xToken, guardian!!)
        }.await()
        return when (result) {
            is Either.Right -> {
                ProfilePictureUploadData.Success(null)
            }
            is Either.Left -> {
                ProfilePictureUploadData.IsError
            }
        }
    }

    fun deleteProfilePic() {
        // Loading is shown at once, covering the time delete spends waiting on any running
        // guardian load.
        profPicUpload.value = ProfilePictureUploadData.IsLoading
        launch(UI) {
            profPicUpload.value = delete()
        }
    }
}
