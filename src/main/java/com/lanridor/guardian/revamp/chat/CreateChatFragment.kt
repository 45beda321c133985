/*
 * A bottom sheet that lists each of a guardian's patients, with their caretakers, as contacts for
 * starting a chat. onViewCreated reads the guardian id and token from the arguments and passes
 * them to the activity-scoped ChatViewModel. It then attaches the adapter and watches the view
 * model's contact list. When a list arrives, it is converted into UI models and copied into
 * viewModel.patientContactList, which is the same list the adapter holds. The adapter is then told
 * to redraw, and the progress bar follows the loading, success and error states.
 */
package com.lanridor.guardian.revamp.chat

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.design.widget.BottomSheetDialogFragment
import android.support.design.widget.Snackbar
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import client.chat.models.ChatContactModel
import client.users.models.User
import com.lanridor.guardian.R
import com.lanridor.guardian.revamp.Utils
import com.lanridor.guardian.revamp.chat.adapters.ChatContactsAdapter
import com.lanridor.guardian.revamp.chat.models.ContactUIModel
import com.lanridor.guardian.revamp.chat.models.PatientContactListUIModel
import kotlinx.android.synthetic.main.create_chat_fragment.view.*

class CreateChatFragment : BottomSheetDialogFragment(){

    // Filled from the arguments in onViewCreated; both must be non-null before the adapter is
    // first touched, because the lazy adapter unwraps them with !!.
    var guardianId: String? = null
    var xToken: String? = null

    // Built on first access and given the view model's list object itself, so later updates must
    // change that list in place rather than replace it.
    private val adapter by lazy {
        ChatContactsAdapter(guardianId!!,xToken!!, context!!, viewModel.patientContactList)
    }

    // Scoped to the host activity, so this view model and its lists outlive the sheet.
    private val viewModel by lazy {
        ViewModelProviders.of(activity!!).get(ChatViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.create_chat_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Read before setUpRecyclerView runs, because building the adapter needs these values.
        guardianId = arguments!!.get(USERID_KEY).toString()
        xToken = arguments!!.get(TOKEN_KEY).toString()
        viewModel.initialize(guardianId!!, xToken!!)

        setUpRecyclerView()
        setUpContactListObserver()

    }

    private fun setUpRecyclerView() {

        // Uses view!!, so this is only valid after onCreateView has returned a view.
        view!!.recyclvW_contactsList.layoutManager = LinearLayoutManager(context)
        view!!.recyclvW_contactsList.adapter = adapter
        view!!.recyclvW_contactsList.isNestedScrollingEnabled = true

    }

    private fun setUpContactListObserver() {
        // Tied to the sheet's view, so the observer goes when the sheet is dismissed.
        viewModel.contactList.observe(viewLifecycleOwner, Observer<ChatViewModel.ContactListResponse> { contactListResponse ->

            if (contactListResponse is ChatViewModel.ContactListResponse.Success) {
                // Clear and addAll keep the adapter's list reference; assigning a new list would
                // leave the adapter showing stale data.
                viewModel.patientContactList.clear()
                viewModel.patientContactList.addAll(convertToUIModel(contactListResponse.contactList))
                adapter.notifyDataSetChanged()
                // The ?.let skips the change when the inflated layout has no progress bar.
                view!!.progressBar_chatList?.let {
                    view!!.progressBar_chatList.visibility = View.GONE
                }
            } else if (contactListResponse is ChatViewModel.ContactListResponse.IsError) {
                Log.e("CHAT", "ERROR")
                // The snackbar is anchored to the contact list so it appears inside the sheet.
                Utils.showSnackBar(view!!.recyclvW_contactsList, context!!, getString(R.string.new_chat_error), Snackbar.LENGTH_SHORT)
                view!!.progressBar_chatList?.let {
                    view!!.progressBar_chatList.visibility = View.GONE
                }
            } else if (contactListResponse is ChatViewModel.ContactListResponse.IsLoading) {
                view!!.progressBar_chatList?.let {
                    view!!.progressBar_chatList.visibility = View.VISIBLE
                }
            }
        })
    }

    // Order per patient: the patient first, then the caretakers that have both a user and a
    // session id, then the group entry. Example: a patient with two caretakers, one missing a
    // chatSessionId, gives three entries: patient, one caretaker, group.
    private fun convertToUIModel(contactsList: List<ChatContactModel>): List<PatientContactListUIModel> {
        val patientContactList = mutableListOf<PatientContactListUIModel>()

        contactsList.forEach {
            // Contacts without a patient user or a chat session id are dropped entirely.
            if (it.patient.user != null && it.patient.chatSessionId != null) {
                val patientDetails =
                        convertToContactUIModel(it.patient.user!!, it.patient.chatSessionId!!, 0)
                val contactList: MutableList<ContactUIModel> = mutableListOf(patientDetails)

                it.caretakers.forEach {
                    if (it.user != null && it.chatSessionId != null) {
                        contactList.add(convertToContactUIModel(it.user!!, it.chatSessionId!!, 0))
                    }
                }

                // Extra entry for starting a group conversation with this patient's contacts
                val grpConversationContact = ContactUIModel(patientDetails.id, context?.getString(R.string.create_group), "", "", "", "", 1)

                contactList.add(grpConversationContact)

                patientContactList.add(PatientContactListUIModel(patientDetails, contactList))
            }
        }
        return patientContactList
    }

    // Builds the name as "first last". Gender is unwrapped with !!, so every user passed in must
    // have a gender.
    private fun convertToContactUIModel(user: User, chatSessionId: String, chatType: Int): ContactUIModel {
        return ContactUIModel(
                user.id,
                "${user.firstName} ${user.lastName}",
                user.gender!!, user.profilePhotoURL, user.type, chatSessionId, chatType)
    }

    companion object {

        private const val USERID_KEY = "guardianId"
        private const val TOKEN_KEY = "token"

        /**
         * Stores both values under the keys that onViewCreated reads back; null values are stored
         * as they are.
         */
        fun newInstance(guardianId: String?, xToken: String?): CreateChatFragment {

            val bundle = Bundle()
            bundle.putString(USERID_KEY, guardianId)
            bundle.putString(TOKEN_KEY, xToken)

            val fragment = CreateChatFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
