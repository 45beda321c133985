/*
 * Shows the guardian's dependants as a list and starts a video call with one of them. Once the
 * view exists, a recycler adapter backed by patientsList is attached, the activity-scoped
 * DashboardViewModel's dependant details are observed, and a load is requested. A loading state
 * shows a shimmer placeholder, a success state fills the list or shows the error layout, and any
 * other state shows an error message and a snackbar. The adapter is given videoCallPatient as its
 * callback: that method requests a call room behind a cancellable progress dialog, then launchCall
 * opens ConnectActivity with the returned room id.
 */
package com.lanridor.guardian.revamp.dashboard.fragments

import android.app.ProgressDialog
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.design.widget.Snackbar
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import apiUtils.Either

import client.forms.models.Dependant
import client.videoCall.VideoCallApi
import client.videoCall.VideoCallRequest

import com.rentador.videocall.ConnectActivity
import com.facebook.shimmer.ShimmerFrameLayout
import com.lanridor.guardian.R
import com.lanridor.guardian.revamp.Utils
import com.lanridor.guardian.revamp.dashboard.DashboardViewModel
import com.lanridor.guardian.revamp.dashboard.adapters.HomePatientsAdapter
import com.lanridor.guardian.revamp.models.PatientUIModel
import com.lanridor.guardian.utils.DialogUtil
import com.lanridor.guardian.utils.DialogUtil.positiveButton
import com.lanridor.guardian.utils.DialogUtil.showAlertDialog
import com.lanridor.guardian.utils.NetworkUtils

import java.util.ArrayList
import java.util.Calendar

import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.async
import kotlinx.coroutines.experimental.isActive
import kotlinx.coroutines.experimental.launch

class HomeFragment : Fragment() {

    /**
     * readBundle sets guardianId and xToken from the arguments; both are force-unwrapped when a
     * call is requested, so videoCallPatient needs the arguments that newInstance supplies.
     */
    private var guardianId: String? = null
    private var xToken: String? = null
    /**
     * roomName holds the call id returned by the API and is read by launchCall; userName keeps the
     * callee name passed to videoCallPatient.
     */
    private var roomName: String? = null
    private var userName: String = ""

    companion object {

        private lateinit var fragmentManager: FragmentManager
        private const val GUARDIAN_ID_KEY = "GUARDIAN_ID"
        private const val X_TOKEN_KEY = "TOKEN"

        /**
         * Puts the id and the token into the arguments bundle under the two keys above, where
         * readBundle finds them; the FragmentManager is kept in the companion, so one value is
         * shared by every instance.
         */
        fun newInstance(id: String, token: String, fm: FragmentManager): HomeFragment {
            val bundle = Bundle().apply {
                putString(GUARDIAN_ID_KEY, id)
                putString(X_TOKEN_KEY, token)
            }

            fragmentManager = fm

            return HomeFragment().apply {
                arguments = bundle
            }
        }

    }

    private var currentView: View? = null

    /**
     * With a null bundle, both fields stay as they were.
     */
    private fun readBundle(bundle: Bundle?) {
        bundle?.let {
            guardianId = it.getString(GUARDIAN_ID_KEY)
            xToken = it.getString(X_TOKEN_KEY)
        }
    }

    /**
     * Scoped to the activity, so any other caller in the same activity that asks for
     * DashboardViewModel gets this instance and its data; the first read needs the fragment to be
     * attached.
     */
    private val viewModel: DashboardViewModel by lazy {
        ViewModelProviders.of(activity !!).get(DashboardViewModel::class.java)
    }

    /**
     * Built on first use in onViewCreated and handed the same patientsList instance that the
     * observer refills; notifyDataSetChanged after each refill is what redraws the rows.
     */
    private val adapter: HomePatientsAdapter by lazy {
        HomePatientsAdapter(context !!, patientsList as ArrayList<PatientUIModel>, ::videoCallPatient)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        currentView = inflater.inflate(R.layout.fragment_home, container, false)

        readBundle(arguments)
        return currentView
    }

    /**
     * The list and adapter are set up, then the observer is registered, and only then is the load
     * requested.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        this.view!!.findViewById<RecyclerView>(R.id.recyclVw_homePatients).layoutManager =
            LinearLayoutManager(context)
        this.view!!.findViewById<RecyclerView>(R.id.recyclVw_homePatients).adapter = adapter
        this.view!!.findViewById<RecyclerView>(R.id.recyclVw_homePatients).isNestedScrollingEnabled =
            false
        setUpDataObserver()
        viewModel.getDependantsData()

    }

    private val patientsList: MutableList<PatientUIModel> = ArrayList()

    /**
     * Dependants with a null patient are skipped, so three dependants where one has no patient
     * give two models. The name is first and last name joined by a space, and a missing relation
     * falls back to the text_available string.
     */
    private fun convertToUIModel(dependantsList: List<Dependant>): List<PatientUIModel> {
        val patientsUIModelList = arrayListOf<PatientUIModel>()
        dependantsList.forEach { dependant ->
            dependant.patient?.run {
                patientsUIModelList.add(
                    PatientUIModel(
                        id = id,
                        mobile = mobile,
                        name = "$firstName $lastName",
                        relation = dependant.relation ?: getString(R.string.text_available),
                        imgURL = profilePhotoURL,
                        gender = gender
                    )
                )
            }
        }
        return patientsUIModelList
    }

    private fun setUpDataObserver() {
        // Tied to viewLifecycleOwner, so the observer stops when this view is destroyed and a
        // fresh one is added on each onViewCreated.
        viewModel.dependantDetails.observe(viewLifecycleOwner, Observer {
            when (it) {
                is DashboardViewModel.DependantDetailsResponse.Success -> {
                    // The shimmer stops on every Success, whether the list is empty or filled,
                    // before an empty list hides the list and the title again.
                    stopShimmer()
                    if (it.dependantsList.isEmpty() || it.dependantsList == null) {
                        /**
                         * Error Screen
                         */
                        view!!.findViewById<ConstraintLayout>(R.id.lyt_error).visibility =
                            View.VISIBLE
                        view!!.findViewById<TextView>(R.id.txt_homeTitle).visibility =
                            View.GONE
                        view!!.findViewById<RecyclerView>(R.id.recyclVw_homePatients).visibility =
                            View.GONE
                    } else {
                        // Clearing first makes each Success replace the rows rather than append to
                        // them, so a repeated result does not duplicate entries.
                        patientsList.clear()
                        // If every dependant lacked a patient, the converted list is empty and the
                        // error layout is shown, even though the response list was not empty.
                        patientsList.addAll(convertToUIModel(it.dependantsList))
                        /**
                         * Second Error check
                         */
                        if(patientsList.isEmpty()) {
                            view!!.findViewById<ConstraintLayout>(R.id.lyt_error).visibility =
                                View.VISIBLE
                            view!!.findViewById<TextView>(R.id.txt_homeTitle).visibility =
                                View.GONE
                            view!!.findViewById<RecyclerView>(R.id.recyclVw_homePatients).visibility =
                                View.GONE
                        }
                        adapter.notifyDataSetChanged()
                    }
                }

                is DashboardViewModel.DependantDetailsResponse.IsLoading -> {
                    // The list and title are made visible here, but startShimmer hides them again,
                    // so during loading only the shimmer shows.
                    view!!.findViewById<ConstraintLayout>(R.id.lyt_error).visibility =
                        View.GONE
                    view!!.findViewById<RecyclerView>(R.id.recyclVw_homePatients).visibility =
                        View.VISIBLE
                    view!!.findViewById<TextView>(R.id.txt_homeTitle).visibility =
                        View.VISIBLE
                    startShimmer()
                }

                else -> {
                    // Reached by any response other than Success or IsLoading; the error text is
                    // set to the generic message and a short snackbar repeats it.
                    stopShimmer()
                    view!!.findViewById<ConstraintLayout>(R.id.lyt_error).visibility =
                        View.VISIBLE
                    view!!.findViewById<TextView>(R.id.txt_homeTitle).visibility =
                        View.GONE
                    view!!.findViewById<RecyclerView>(R.id.recyclVw_homePatients).visibility =
                        View.GONE
                    view!!.findViewById<TextView>(R.id.txt_errorMsg).text =
                        getString(R.string.something_went_wrong)
                    Utils.showSnackBar(
                        currentView !!, context !!,
                        getString(R.string.something_went_wrong), Snackbar.LENGTH_SHORT
                    )
                }
            }
        })
    }

    /**
     * Created on the first call and then reused, so later calls show the same dialog again.
     */
    internal val progressDialog: ProgressDialog by lazy {
        DialogUtil.showProgressDialogWithCancel(
            activity !!,
            getString(R.string.connecting_pleaseWait),
            getString(R.string.please_wait)
        )
    }

    internal fun videoCallPatient(
        patientId: String,
        name: String
    ) {
        // Without a network connection only an alert is shown; no dialog opens and no request is
        // sent.
        if (! NetworkUtils.isNetworkConnected(context)) {
            context?.let {
                it.showAlertDialog {
                    setTitle(getString(R.string.error))
                    setMessage(getString(R.string.no_internet_connection))
                    positiveButton(getString(R.string.ok)) { _, dialog ->
                        dialog.dismiss()
                    }
                }
            }
            return
        }
        // userName is stored before the request so that launchCall can pass it on after the
        // response arrives.
        progressDialog.show()
        userName = name
        // The coroutine runs on the UI dispatcher, the API request runs inside async, and await
        // suspends until the request finishes; the result is an Either, with Right holding the
        // created call.
        val job = launch(UI) {
            val result = async {
                VideoCallApi
                    .api.createVideoCall(
                        xToken !!, request = VideoCallRequest(
                            data = null
                            , participants = listOf(guardianId!!, patientId)
                            , initiatorId = guardianId, date = Calendar.getInstance().timeInMillis
                        )
                    )
                    .safeApiCall()
            }.await()

            // The dialog is hidden as soon as the request returns, whichever side of the Either
            // came back.
            DialogUtil.hideProgressDialog(progressDialog)

            // After the user cancels the progress dialog, the job is no longer active; after the
            // user leaves this tab, the view is gone. The response is then ignored: no room is set
            // and no call screen opens.
            if (isActive && view != null) {
                when (result) {
                    is Either.Right -> {
                        // The id of the created call becomes the room name handed to
                        // ConnectActivity.
                        roomName = result.b.id
                        launchCall()
                    }
                    is Either.Left -> {
                        /**
                         * Request Failed
                         */
                        Snackbar.make(
                            view!!.findViewById<RecyclerView>(R.id.recyclVw_homePatients)!!,
                            getString(R.string.unable_to_request_call),
                            Snackbar.LENGTH_LONG
                        )
                            .show()
                    }
                }
            }
        }
        // The listener is set after the launch and replaced on every call, so cancelling the
        // dialog cancels the most recent job and its result is ignored.
        progressDialog.setOnCancelListener {
            job.cancel()
        }
    }

    /**
     * A null roomName only shows a short toast. Otherwise the room id, the callee name and the
     * fixed call type STARTCALL go into the intent under the keys ROOMID, CALLEENAME and CALLTYPE.
     */
    internal fun launchCall() {
        if (roomName == null) {
            Toast.makeText(activity as Context, "INVALID ROOM", Toast.LENGTH_SHORT).show()
        } else {
            val intent = Intent(activity as Context, ConnectActivity::class.java)
            intent.putExtra("ROOMID", roomName)
            intent.putExtra("CALLEENAME", userName)
            intent.putExtra("CALLTYPE", "STARTCALL")
            startActivity(intent)
        }
    }

    /**
     * Shows the shimmer and hides the list, title and error layout. Any exception is printed and
     * ignored, for example the one view!! throws after the view is destroyed.
     */
    private fun startShimmer() {
        try {
            view!!.findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container).visibility =
                View.VISIBLE
            view!!.findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container)
                .startShimmer()
            view!!.findViewById<RecyclerView>(R.id.recyclVw_homePatients).visibility =
                View.GONE
            view!!.findViewById<TextView>(R.id.txt_homeTitle).visibility =
                View.GONE
            view!!.findViewById<ConstraintLayout>(R.id.lyt_error).visibility =
                View.GONE
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Undoes startShimmer except for the error layout, which is left as it is, so callers set its
     * visibility afterwards.
     */
    private fun stopShimmer() {
        try {
            view!!.findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container)
                .stopShimmer()
            view!!.findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container).visibility =
                View.GONE
            view!!.findViewById<RecyclerView>(R.id.recyclVw_homePatients).visibility =
                View.VISIBLE
            view!!.findViewById<TextView>(R.id.txt_homeTitle).visibility =
                View.VISIBLE
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
