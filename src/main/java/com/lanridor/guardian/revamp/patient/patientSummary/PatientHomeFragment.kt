/*
 * Shows a patient's home cards in a RecyclerView, fed by a PatientProfileViewModel that is shared
 * with the host activity. The patient id and token come from the fragment arguments. They are read
 * in onCreateView, before onViewCreated first touches the lazy adapter. A loading response shows a
 * shimmer and hides the list and button. A success clears the shared list, refills it, sorts it,
 * notifies the adapter and reveals the list. A separate vitals observer swaps the vitals card in
 * place. onResume asks for fresh card data only once a first success has been rendered.
 */
package com.lanridor.guardian.revamp.patient.patientSummary

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.FloatingActionButton
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.facebook.shimmer.ShimmerFrameLayout
import com.lanridor.guardian.R
import com.lanridor.guardian.revamp.CTConstants
import com.lanridor.guardian.revamp.patient.PatientProfileViewModel
import com.lanridor.guardian.revamp.patient.models.HomeUIModel
import com.lanridor.guardian.revamp.patient.notes.AddNoteActivity

import kotlinx.coroutines.experimental.Job
import kotlinx.coroutines.experimental.launch
import kotlinx.coroutines.experimental.withContext
import kotlinx.coroutines.experimental.android.UI

class PatientHomeFragment : Fragment() {

    /**
     * Set only by readBundle. The lazy adapter force-unwraps this and xToken, so it must not be
     * created before readBundle has run with non-null values.
     */
    private var patientId: String? = null
    private var xToken: String? = null
    private var currentView: View? = null
    /**
     * Scoped to the activity, so every fragment of that activity gets the same instance and the
     * same LiveData.
     */
    private val viewModel: PatientProfileViewModel by lazy {
        ViewModelProviders.of(this.activity!!).get(PatientProfileViewModel::class.java)
    }
    private val adapter: HomeAdapter by lazy {
        HomeAdapter(context!!, patientId!!, xToken!!, cardDataList)
    }

    /**
     * Handed to the adapter by reference, so the adapter displays whatever this list holds. Each
     * change here needs a following notifyDataSetChanged.
     */
    internal val cardDataList: MutableList<HomeUIModel> = mutableListOf()

    /**
     * False while loading and true after a success has been drawn. onResume checks it before
     * requesting cards.
     */
    internal var isInitialDataLoaded = false

    private var cardsJob: Job? = null

    companion object {
        private const val PATIENT_ID_KEY = "PATIENT_ID"
        private const val X_TOKEN_KEY = "TOKEN"

        /**
         * The keys written here are the same constants readBundle reads back.
         */
        fun newInstance(id: String, token: String): PatientHomeFragment {
            val fragment =
                PatientHomeFragment()
            val bundle = Bundle()
            bundle.putString(PATIENT_ID_KEY, id)
            bundle.putString(X_TOKEN_KEY, token)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onResume() {
        super.onResume()
        // On the first resume after creation the flag is still false, so no call is made. On a
        // later resume, such as returning from AddNoteActivity after cards loaded, getCardData is
        // called.
        if (patientId != null && isInitialDataLoaded) {
            viewModel.getCardData()
        }
    }

    /**
     * A null bundle leaves both fields null, and adapter creation would then throw.
     */
    private fun readBundle(bundle: Bundle?) {
        bundle?.apply {
            patientId = getString(PATIENT_ID_KEY)
            xToken = getString(X_TOKEN_KEY)
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        currentView =
                inflater.inflate(R.layout.fragment_patient_home, container, false)

        readBundle(arguments)

        return currentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // this.view is available here because onCreateView has returned. Assigning the adapter
        // triggers its lazy creation with the fields read there.
        this.view!!.findViewById<RecyclerView>(R.id.recyclVw_homeCards).apply {
            layoutManager = LinearLayoutManager(this@PatientHomeFragment.context)
            adapter = this@PatientHomeFragment.adapter
            isNestedScrollingEnabled = false
        }
        setUpResponseDataObserver()
        setUpLatestVitalsDataObserver()

        this.view!!.findViewById<FloatingActionButton>(R.id.btn_fab).setOnClickListener {
            startActivity(Intent(context, AddNoteActivity::class.java).putExtra("PATIENT_ID", patientId))
        }
    }

    private fun setUpLatestVitalsDataObserver() {
        viewModel.latestVitalsData.observe(this,
            Observer { response ->
                if (response is PatientProfileViewModel.LatestVitalsDataResponse.Success) {

                    launch(UI) {
                        try {
                            // Only elements are replaced, never added or removed, so the size
                            // stays the same while iterating. Every vitals-type card is
                            // overwritten, and a list without one stays unchanged.
                            cardDataList.forEachIndexed { index, element ->
                                // view type of the latest vitals card
                                if (element.viewType == CTConstants.TYPE_VITALS) {
                                    cardDataList[index] = response.latestVitalsResponse
                                    adapter.notifyDataSetChanged()
                                }
                            }
                        } catch (ex: Exception) {
                            // A failure is only printed; cards replaced before it stay replaced.
                            ex.printStackTrace()
                        }
                    }
                }
            })
    }

    private fun setUpResponseDataObserver() {
        viewModel.response.observe(this,
            Observer { response ->
                when (response) {
                    is PatientProfileViewModel.HomeData.IsLoading -> {
                        // Clearing the flag stops onResume from requesting data while a load is in
                        // flight.
                        startShimmer()
                        isInitialDataLoaded = false
                    }

                    is PatientProfileViewModel.HomeData.Success -> {
                        // Cleared first so a repeated success replaces the cards instead of
                        // appending to them.
                        cardDataList.clear()
                        // Cancelled in onDestroyView; the observer delivers the cards again to a
                        // new view.
                        cardsJob = launch(UI) {
                            // The list is filled and sorted on the main thread, as the adapter
                            // holds the same list; the adapter is notified after this block.
                            withContext(UI) {
                                try {
                                    response.results.forEach { element ->
                                        insertCardItem(element)
                                    }
                                    arrangeCards()
                                } catch (ex: Exception) {
                                    // After a failure the block still exits normally, so the
                                    // partly filled list is shown and the shimmer stops.
                                    ex.printStackTrace()
                                }
                            }
                            adapter.notifyDataSetChanged()
                            isInitialDataLoaded = true
                            stopShimmer()
                        }
                    }
                }
            })
    }

    override fun onDestroyView() {
        // Cancelled before the view goes away, because the job's later steps use view!! and would
        // fail without one.
        cardsJob?.cancel()
        super.onDestroyView()
    }

    /**
     * Requires a live view because of view!!. The list and button are hidden while the placeholder
     * animates.
     */
    internal fun startShimmer() {
        view!!.findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container)
            ?.startShimmer()
        view!!.findViewById<RecyclerView>(R.id.recyclVw_homeCards)?.visibility =
                View.GONE
        view!!.findViewById<FloatingActionButton>(R.id.btn_fab).visibility =
                View.GONE
        view!!
            .findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container)?.visibility =
                View.VISIBLE
    }

    /**
     * The exact inverse of startShimmer: it stops the animation, shows the list and button, and
     * hides the placeholder.
     */
    internal fun stopShimmer() {
        view!!.findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container)
            ?.stopShimmer()
        view!!
            .findViewById<RecyclerView>(R.id.recyclVw_homeCards)?.visibility = View.VISIBLE
        view!!
            .findViewById<FloatingActionButton>(R.id.btn_fab).visibility = View.VISIBLE
        view!!
            .findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container)?.visibility = View.GONE
    }

    internal fun insertCardItem(cardItem: HomeUIModel) {
        cardDataList.add(cardItem)
    }

    /**
     * sortBy is stable, so cards with equal viewType keep their arrival order. For example, types
     * [3, 1, 3] become [1, 3, 3], with the two 3s in their original order.
     */
    internal fun arrangeCards() {
        if (cardDataList.size > 1)
            cardDataList.sortBy { it.viewType }
    }
}
