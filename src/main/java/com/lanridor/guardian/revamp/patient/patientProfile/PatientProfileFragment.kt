/*
 * Shows a patient's profile summary in a fragment made by newInstance, which stores the patient id
 * and token as arguments that onCreateView reads back. onViewCreated subscribes to the
 * activity-scoped PatientProfileViewModel's profileSummaryData. A loading state shows a shimmer; a
 * success state hides it, fills the name, measurements, care plan status, allergies, two contact
 * lists and the picture, then wires the medicines and picture actions. The care plan and
 * assessment buttons go through onClick, and the care plan path fetches the patient's care plan
 * over Retrofit before it opens the read-only forms viewer. Every view lookup uses getView()!!, so
 * these methods need the view to exist.
 */
package com.lanridor.guardian.revamp.patient.patientProfile

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v7.widget.CardView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import client.careplan.CareplanService
import client.careplan.models.Careplan

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import com.rentador.android.views.CircleImageView
import com.rentador.forms.FormConstants
import com.rentador.forms.activities.UserFormsActivity
import com.rentador.forms.forms.ViewFormsActivity
import com.rentador.medicines.MedicinesLibrary
import com.rentador.medicines.home_page.MedicineHomeActivity
import com.facebook.shimmer.ShimmerFrameLayout
import com.lanridor.guardian.R
import com.lanridor.guardian.revamp.CTConstants
import com.lanridor.guardian.revamp.ProfilePictureActivity
import com.lanridor.guardian.revamp.Utils
import com.lanridor.guardian.revamp.patient.PatientProfileViewModel
import com.lanridor.guardian.revamp.patient.models.ProfileDetailsUIModel
import com.lanridor.guardian.revamp.patient.patientProfile.adapters.ContactListAdapter

import java.util.Calendar

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import unnamed.Networking

class PatientProfileFragment : Fragment(), View.OnClickListener {

    /**
     * Filled from the arguments in onCreateView. getCareplan unwraps both with !!, so it throws if
     * the arguments did not hold them.
     */
    private var patientId: String? = null
    private var xToken: String? = null

    private var currentView: View? = null
    private val PERMISSION_REQUEST_CODE = 1212
    /**
     * Scoped to the host activity, so fragments of that activity share this instance and its data.
     * The first access is in onViewCreated and needs an attached fragment, because activity!!
     * throws otherwise.
     */
    private val viewModel: PatientProfileViewModel by lazy {
        ViewModelProviders.of(activity!!).get(PatientProfileViewModel::class.java)
    }
    /**
     * Holds the first non-null picture URL from a Success, and fillUI never overwrites it
     * afterwards. A picture click opens the viewer only when this is set.
     */
    var profilePicUrl: String? = null
    /**
     * Drawable shown while the picture loads, when loading fails, and when there is no URL. fillUI
     * picks it from the gender before loading.
     */
    var placeHolder = R.drawable.man

    private fun readBundle(bundle: Bundle?) {
        if (bundle != null) {
            // A null bundle skips both reads and leaves both fields null.
            patientId = bundle.getString(PATIENT_ID_KEY)
            xToken = bundle.getString(X_TOKEN_KEY)
        }
    }

    companion object {
        private const val PATIENT_ID_KEY = "PATIENT_ID"
        private const val X_TOKEN_KEY = "TOKEN"
        fun newInstance(id: String, token: String): PatientProfileFragment {
            val args = Bundle()
            args.putString(PATIENT_ID_KEY,id)
            args.putString(X_TOKEN_KEY,token)
            val fragment = PatientProfileFragment()
            fragment.arguments  = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        currentView = inflater.inflate(R.layout.fragment_patient_profile, container, false)
        readBundle(arguments)
        setHasOptionsMenu(true)
        return currentView
    }

    private fun setUpDataObserver() {
        // The fragment's view is the lifecycle owner, so the observer goes with the view and
        // each onViewCreated adds the only one.
        viewModel.profileSummaryData.observe(viewLifecycleOwner, Observer {
            // Any state other than IsLoading and Success is only logged.
            when (it) {
                is PatientProfileViewModel.ProfileSummaryDataResponse.IsLoading -> {
                    startShimmer()
                }
                is PatientProfileViewModel.ProfileSummaryDataResponse.Success -> {
                    stopShimmer()
                    // A Success with null data still ends the shimmer and still wires the actions,
                    // but it shows an error snackbar instead of filling the views.
                    if (it.profileSummaryData != null) {
                        fillUI(it.profileSummaryData)
                    } else {
                        Utils.showSnackBar(view!!, context!!,
                                context!!.getString(R.string.something_went_wrong),
                                Snackbar.LENGTH_SHORT
                        )
                    }
                    // Runs on every Success, so the listeners are set again on each emission. It
                    // also replaces the medicines button listener that onViewCreated set.
                    setUpActions()
                }
                else -> {
                    Log.e("UNKNOWN", it.toString())
                }
            }
        })


    }

    private fun startShimmer() {
        getView()!!.findViewById<ShimmerFrameLayout>(R.id.shimmer_view_profile).visibility = View.VISIBLE
        getView()!!.findViewById<ShimmerFrameLayout>(R.id.shimmer_view_profile).startShimmer()
    }

    private fun stopShimmer() {
        getView()!!.findViewById<ShimmerFrameLayout>(R.id.shimmer_view_profile).stopShimmer()
        getView()!!.findViewById<ShimmerFrameLayout>(R.id.shimmer_view_profile).visibility = View.GONE
        // The profile card is made visible only here, so it appears after the first Success.
        getView()!!.findViewById<CardView>(R.id.card_profile).visibility = View.VISIBLE

    }

    private fun fillUI(profileSummaryData: ProfileDetailsUIModel?) {
        getView()!!.findViewById<TextView>(R.id.txt_userName).text = profileSummaryData?.patientName
        getView()!!.findViewById<TextView>(R.id.txt_height_value).text = profileSummaryData?.patientHeight
        getView()!!.findViewById<TextView>(R.id.txt_weight_value).text = profileSummaryData?.patientWeight
        getView()!!.findViewById<TextView>(R.id.txt_waist_value).text = profileSummaryData?.patientWaist
        getView()!!.findViewById<TextView>(R.id.txt_hip_value).text = profileSummaryData?.patientHip
        getView()!!.findViewById<TextView>(R.id.txt_careplan_value).text = profileSummaryData?.patientCarePlanStatus
        getView()!!.findViewById<TextView>(R.id.txt_allergies_value).text = profileSummaryData?.patientAllergies

        // Needs contacts and caretakers to be non-null, or the !! throws. After this check
        // profileSummaryData is smart-cast to non-null, which the later unguarded accesses rely
        // on.
        if (profileSummaryData?.contacts?.caretakers?.isNotEmpty()!!) {
            getView()!!.findViewById<RecyclerView>(R.id.recyclVw_caretakers).layoutManager = LinearLayoutManager(context)
            getView()!!.findViewById<RecyclerView>(R.id.recyclVw_caretakers).adapter = ContactListAdapter(requireContext(),
                    profileSummaryData.contacts.caretakers)
            getView()!!.findViewById<RecyclerView>(R.id.recyclVw_caretakers).isNestedScrollingEnabled = false
        } else
        {
            // An empty list relabels the section and hides the list instead of showing an empty
            // one.
            getView()!!.findViewById<TextView>(R.id.txt_caretakers_label).text = requireContext().getString(R.string.text_no_caretakers)
            getView()!!.findViewById<RecyclerView>(R.id.recyclVw_caretakers).visibility = View.GONE
        }

        // Gender is compared with CTConstants.MALE ignoring case. A match picks the male image,
        // any other non-null value picks the female one, and null falls back to male.
        placeHolder = if (profileSummaryData?.patientGender != null) {
            if (profileSummaryData.patientGender!!.equals(CTConstants.MALE,true)) {
                R.drawable.profile_image_male
            } else {
                R.drawable.profile_image_female
            }
        } else
        {
            R.drawable.profile_image_male
        }
        if (profileSummaryData?.patientProfImgUrl!= null){
            // The URL is adopted only once. If a later Success carries a different URL,
            // profilePicUrl keeps the first one, and that is the one that loads.
            if (profilePicUrl==null){
                profilePicUrl = profileSummaryData?.patientProfImgUrl
            }

            // Loads only when this Success has a URL. A Success without one shows the placeholder
            // even if profilePicUrl was set earlier.
            loadImage(profilePicUrl!!)
        }
        else
        {
            getView()!!.findViewById<com.rentador.android.views.CircleImageView>(R.id.img_profileIcon).setImageDrawable(context?.let { ContextCompat.getDrawable(it, placeHolder) })
        }

        // Medical contacts go into recyclVw_careTakers, an id that differs from the caretakers
        // list's id only in letter case. Both lists use ContactListAdapter with nested scrolling
        // off.
        if (profileSummaryData.contacts.medicalContacts.isNotEmpty()) {
            getView()!!.findViewById<RecyclerView>(R.id.recyclVw_careTakers).layoutManager = LinearLayoutManager(context)
            getView()!!.findViewById<RecyclerView>(R.id.recyclVw_careTakers).adapter = ContactListAdapter(requireContext(),
                    profileSummaryData.contacts.medicalContacts)
            getView()!!.findViewById<RecyclerView>(R.id.recyclVw_careTakers).isNestedScrollingEnabled = false
        }
        else
        {
            getView()!!.findViewById<TextView>(R.id.txt_medical_contacts_label).text = requireContext().getString(R.string.text_no_medical_contacts)
            getView()!!.findViewById<RecyclerView>(R.id.recyclVw_careTakers).visibility = View.GONE
        }

    }

    private fun loadImage(profImgUrl: String) {
        val options = RequestOptions()
        // Skipping the disk cache and signing the request with the current time gives each call a
        // distinct cache key, so the picture is fetched again instead of reused from an earlier
        // load.
        options.apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
        options.signature(ObjectKey((System.currentTimeMillis()).toString()))
        // Reads placeHolder at call time, so fillUI must choose it before calling loadImage.
        options.placeholder(placeHolder)
        options.error(placeHolder)
        Glide.with(requireContext()).
                load(profImgUrl).
                apply(options).
                into(getView()!!.findViewById<com.rentador.android.views.CircleImageView>(R.id.img_profileIcon))

    }

    private fun setUpActions() {
        // A view keeps one click listener, so this replaces the listener set in onViewCreated on
        // the same button.
        getView()!!.findViewById<Button>(R.id.btn_profMedicines).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Library settings are set globally before each launch, with all five flags false.
                MedicinesLibrary.setMedicineSettings(MedicinesLibrary.MedicineSettings(false, false, false, false, false))
                // The patient is the target user and the session user is the assigner. The name is
                // read back from the name view that fillUI already filled.
                val intent = Intent(requireContext(), MedicineHomeActivity::class.java)
                        .putExtra("com.lanridor.medicineLibrary.user_id", patientId)
                        .putExtra("ASSIGNERID", viewModel.session.userId)
                        .putExtra("com.lanridor.meicineLibrary.token", viewModel.session.id)
                        .putExtra("com.lanridor.medicineLibrary.user_name", getView()!!.findViewById<TextView>(R.id.txt_userName).text.toString())
                requireContext().startActivity(intent)
            }
        })

        getView()!!.findViewById<CircleImageView>(R.id.img_profileIcon).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // With no URL from any Success, a tap shows a snackbar anchored to the picture
                // view instead of opening the viewer.
                if (profilePicUrl != null) {
                    showPicture()
                }
                else
                {
                    Utils.showSnackBar(getView()?.findViewById<CircleImageView>(R.id.img_profileIcon)!!,requireContext(),getString(R.string.text_no_pro_pic),Snackbar.LENGTH_SHORT)
                }
            }
        })
    }

    private fun showPicture() {
        // The viewer gets the stored URL and is told the picture is not editable.
        startActivity(Intent(requireContext(),ProfilePictureActivity::class.java).
                putExtra(CTConstants.KEY_PROFILE_PIC_URL,profilePicUrl).
                putExtra(CTConstants.KEY_PIC_EDITABLE,false))
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The observer is registered before the buttons are wired. Care plan and assessment clicks
        // reach onClick for the whole life of the view.
        setUpDataObserver()
        getView()!!.findViewById<Button>(R.id.btn_profCarePlan).setOnClickListener(this)
        getView()!!.findViewById<Button>(R.id.btn_profAssessment).setOnClickListener(this)
        getView()!!.findViewById<Button>(R.id.btn_profMedicines).setOnClickListener(this)
        // Nested scrolling on the root scroll view is enabled only from API 21, where
        // View.setNestedScrollingEnabled exists.
        if (Build.VERSION.SDK_INT >= 21) {
            getView()!!.findViewById<ScrollView>(R.id.parent_profile_fragment).isNestedScrollingEnabled = true
        }
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            com.ubora.family_link.R.id.btn_profCarePlan -> {
                getCareplan()
            }
            // Empty branch: before the first Success replaces this button's listener, a medicines
            // click lands here and does nothing.
            com.ubora.family_link.R.id.btn_profMedicines -> {

            }
            com.ubora.family_link.R.id.btn_profAssessment -> {
                navigateToAssessments()
            }
        }
    }

    fun getCareplan() {

        // Each press sends a new request, and the response decides whether to navigate or show a
        // toast.
        CareplanService.api.getCareplanForPatient(xToken!!,patientId!!)
                .enqueue(object: Callback<Careplan> {
                    // Both callbacks call requireContext(), so they do nothing once the fragment
                    // was detached before the response arrived.
                    override fun onFailure(call: Call<Careplan>, t: Throwable) {
                        if (!isAdded) return
                        Toast.makeText(requireContext(), requireContext()?.getString(R.string.something_went_wrong),Toast.LENGTH_SHORT).show()
                    }
                    override fun onResponse(call: Call<Careplan>, response: Response<Careplan>) {
                        if (!isAdded) return
                        // A failed call and a non-2xx response get the same generic toast. A 2xx
                        // response with no body means no care plan is assigned.
                        if (response.isSuccessful){
                            if (response.body() != null){
                                // Opens the plan only if endTime is positive and not yet past. For
                                // example, an endTime of 0, or one earlier than the current
                                // milliseconds, shows the ended toast, while an endTime one hour
                                // ahead navigates. A null endTime makes the !! throw.
                                if(response.body()?.endTime!!>0 && response.body()?.endTime!! >= Calendar.getInstance().timeInMillis) {
                                    navigateToCareplanDetails(response.body()?.id)
                                } else {
                                    Toast.makeText(requireContext(), requireContext()?.getString(R.string.careplan_ended), Toast.LENGTH_SHORT).show()
                                }
                            }
                            else
                                Toast.makeText(requireContext(), requireContext()?.getString(R.string.no_careplan_assigned),Toast.LENGTH_SHORT).show()
                        }
                        else
                            Toast.makeText(requireContext(), requireContext()?.getString(R.string.something_went_wrong),Toast.LENGTH_SHORT).show()
                    }
                })
    }

    fun navigateToCareplanDetails(careplanId:String?){
        // A null care plan id is ignored with no message.
        if(careplanId!=null){
            // Opens the forms viewer read-only and not as caretaker. It passes the stored token as
            // the session id and the shared networking base URL.
            val viewCareplanIntent = Intent(requireContext(), ViewFormsActivity::class.java)
            viewCareplanIntent.putExtra("CAREPLAN", careplanId)
            viewCareplanIntent.putExtra("SESSIONID", xToken)
            viewCareplanIntent.putExtra("BASEURL", Networking.baseUrl)
            viewCareplanIntent.putExtra(FormConstants.IS_EDITABLE_KEY,false)
            viewCareplanIntent.putExtra(FormConstants.ISCARETAKER,false)
            startActivity(viewCareplanIntent)
        }
    }


    fun navigateToAssessments(){
        // Opens the patient's forms list read-only with the stored token and id. Unlike the care
        // plan path, no request is made first.
        val formsIntent = Intent(requireContext(),UserFormsActivity::class.java)
        formsIntent.putExtra(FormConstants.AUTHTOKEN, xToken)
        formsIntent.putExtra(FormConstants.PATIENTID, patientId)
        formsIntent.putExtra(FormConstants.IS_EDITABLE_KEY, false)
        startActivity(formsIntent)
    }
}
