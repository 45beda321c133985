/*
 * Loads a guardian's chat contacts for the UI. initialize stores the guardian id and token once
 * and starts getContacts. getContacts posts a loading state, runs ChatRepository off the main
 * thread and then posts Success or IsError to contactList for observers.
 */
package com.lanridor.guardian.revamp.chat

import android.app.Application
import android.arch.lifecycle.AndroidViewModel

import apiUtils.Either

import client.chat.models.ChatContactModel
import client.patient.models.UserDetails

import com.lanridor.guardian.revamp.SingleLiveEvent
import com.lanridor.guardian.revamp.chat.models.PatientContactListUIModel

import kotlinx.coroutines.experimental.CommonPool
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch
import kotlinx.coroutines.experimental.withContext

class ChatViewModel(application: Application) : AndroidViewModel(application) {

    val chatRepository = ChatRepository()
    private lateinit var guardianId: String
    private var isInitialized = false
    var guardian: UserDetails? = null
    private lateinit var xToken: String
    val contactList = SingleLiveEvent<ContactListResponse>()
    var patientContactList = mutableListOf<PatientContactListUIModel>()
    /**
     * Repeat calls are ignored, so a new id or token after the first call is not picked up, and a
     * refresh has to call getContacts directly.
     */
    fun initialize(guardianId: String, token: String){
        if (!isInitialized){
            this.guardianId = guardianId
            this.xToken = token
            getContacts()
            isInitialized = true

        }
    }

    /**
     * initialize has to run first, because guardianId and xToken are lateinit and reading them
     * while unset throws.
     */
    fun getContacts() {
        launch(UI) {
            contactList.value = ContactListResponse.IsLoading
            val result = withContext(CommonPool) {
                chatRepository.fetchChatContacts(guardianId,xToken)
            }

            // Every Left becomes IsError, so observers do not learn which kind of Failure
            // occurred.
            val contactResponse = when (result) {
                is Either.Left -> ContactListResponse.IsError
                is Either.Right -> {
                    ContactListResponse.Success(contactList = result.b)
                }
            }
            contactList.value = contactResponse
        }
    }

    sealed class ContactListResponse{
        object IsLoading: ContactListResponse()
        data class Success(val contactList: List<ChatContactModel>):ContactListResponse()
        object IsError: ContactListResponse()
    }
}
