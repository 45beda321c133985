/*
 * Loads pages of notifications and marks single notifications as read through a Retrofit service,
 * publishing each outcome as LiveData that observers watch. Each public action first posts a
 * loading state, then launches a coroutine on the UI context. That coroutine runs the network call
 * on CommonPool and maps Ok to a success value, and Error or Exception to an error with a
 * localized message. initialize must run before getData or getMoreNotification, since both read
 * token and userid. The first page goes to results and later pages to notificationMoreData, while
 * addMoreData writes a caller-supplied list back to results.
 */
package com.lanridor.guardian.revamp.dashboard.notificationcenter

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.MutableLiveData

import client.notification.models.ReadNotifications

import com.lanridor.guardian.NetworkModule
import com.lanridor.guardian.R

import kotlinx.coroutines.experimental.CommonPool
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.async
import kotlinx.coroutines.experimental.launch

import ru.gildor.coroutines.retrofit.Result
import ru.gildor.coroutines.retrofit.awaitResult

class NotificationListViewModel(application: Application) : AndroidViewModel(application) {
    var results: MutableLiveData<NotificationResponse> = MutableLiveData()
    var notificationMoreData: MutableLiveData<NotificationResponse> = MutableLiveData()

    private var dataManager: NotificationService = NetworkModule.getRetrofitInstance().create(NotificationService::class.java)
    private lateinit var token: String
    private lateinit var userid: String
    /**
     * Set only after the first load has been started, so a second initialize call does nothing.
     */
    private var isInitialized: Boolean = false
    private val somethingWentWrong = application.getString(R.string.something_went_wrong)

    var markReadResult: MutableLiveData<MarkReadResponse> = MutableLiveData()

    /**
     * Later calls with a different token or userId are ignored and trigger no reload.
     */
    fun initialize(token: String, userId: String, offset: Int, limit: Int) {
        if (!isInitialized) {
            this.token = token
            this.userid = userId
            getData(offset, limit)
            isInitialized = true
        }
    }

    /**
     * token and userid are lateinit, so calling this before initialize makes the coroutine fail
     * with UninitializedPropertyAccessException.
     */
    fun getData(offset: Int, limit: Int) {
        results.value = NotificationResponse.isLoading
        launch(UI) {
            results.value = getNotificationResponse(offset, limit)
        }
    }

    fun markAsRead(notification: Notifications) {
        markReadResult.value = MarkReadResponse.IsLoading
        launch(UI) {
            // The shared notification object is flagged read before the request is sent, so anyone
            // holding it sees the change at once.
            notification.read = true
            markReadResult.value = async {
                putMarkReadResponse(notification)
            }.await()
        }
    }

    /**
     * Sends a one-element id list and, on success, returns that id so the observer can tell which
     * item changed.
     */
    private suspend fun putMarkReadResponse(notification: Notifications): MarkReadResponse {
        val notificationIdsList = arrayListOf<String>()
        notificationIdsList.add(notification.id)
        // awaitResult returns Ok, Error for a non-success HTTP status, or Exception for a failed
        // call, instead of throwing.
        val response = async(CommonPool) {
            dataManager.putNotificationAsRead(ReadNotifications(notificationIdsList))
        }.await().awaitResult()

        return when (response) {
            is Result.Ok -> {
                MarkReadResponse.Success(notification.id)
            }
            is Result.Error -> {
                MarkReadResponse.Error(somethingWentWrong)
            }
            is Result.Exception -> {
                MarkReadResponse.Error(somethingWentWrong)
            }
        }
    }

    fun getMoreNotification(offset: Int, limit: Int) {
        notificationMoreData.value = NotificationResponse.isLoading
        launch(UI) {
            notificationMoreData.value = getNotificationResponse(offset, limit)
        }
    }

    /**
     * Wraps a copy of the given list as a new Success value.
     */
    fun addMoreData(list: List<Notifications>, totalCount: Int) {
        results.value = NotificationResponse.Success(list.toMutableList(), totalCount)
    }

    private suspend fun getNotificationResponse(offset: Int, limit: Int): NotificationResponse {
        val response = async(CommonPool) {
            dataManager.getNotifications(token, userid, offset, limit)
        }.await().awaitResult()
        return when (response) {
            is Result.Ok -> {
                // The body's result list is copied together with the server's totalCount, and the
                // two failure kinds below give the same message.
                NotificationResponse.Success(response.value.result.toMutableList(), response.value.totalCount)
            }
            is Result.Error -> {
                NotificationResponse.Error(somethingWentWrong)
            }
            is Result.Exception -> {
                NotificationResponse.Error(somethingWentWrong)
            }
        }
    }
}
