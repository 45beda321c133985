/*
 * Shows one user's timeline in a RecyclerView, fed by a TimelineViewModel that is shared through
 * the host activity. newInstance puts the user id in the arguments, onCreate passes it to the view
 * model, and every onResume asks for a refresh. timeLineData drives the main list states of
 * loader, error and results. refreshDataHolder drives the pull-to-refresh spinner and hands
 * refreshed lists back to the view model through mergeWithData. A filter button opens
 * FilterTimelineFragment as a bottom sheet.
 */
package com.lanridor.guardian.revamp.patient.timeline

import android.annotation.TargetApi
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Build
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lanridor.guardian.R
import com.lanridor.guardian.revamp.patient.timelineFilterPage.FilterTimelineFragment
import kotlinx.android.synthetic.main.fragment_time_line.view.*
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch

/**
 * Bundle key for the user id, written by newInstance and read by both onCreate and the adapter.
 */
private const val USER_ID = "TIMELINEFRAGMENT.USERID"

class TimeLineFragment : Fragment() {

    private val adapter by lazy {
        // Lazy, so arguments is read only on first use; the !! throws if the fragment was created
        // without arguments.
        TimeLineAdapter(null, arguments!!.getString(USER_ID))
    }
    private val viewmodel by lazy {
        // Scoped to the activity, so any fragment of the same activity that asks for
        // TimelineViewModel gets this same instance.
        ViewModelProviders.of(activity!!).get(TimelineViewModel::class.java)
    }
    private val linearLayoutManager: LinearLayoutManager by lazy {
        LinearLayoutManager(activity)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one after onCreate has called initialize.
        viewmodel.refreshData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            viewmodel.initialize(it.getString(USER_ID))
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_time_line, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter and layout manager are attached before the observers start, so the first
        // Success can fill the list.
        initializeRecyclerView(this.view!!.timeLinelist.recyclerView)
        setUpObserver()
        setUpRefreshObserver()
        this.view!!.timeLinelist.retryButton.setOnClickListener {
            viewmodel.getInitialData()
        }
        this.view!!.timeLinelist.swipeRefreshLayout.setOnRefreshListener {
            viewmodel.refreshData()
        }

        this.view!!.filter_timeLine.setOnClickListener {
            launchBottomSheet()
        }
    }

    private fun launchBottomSheet() {
        val bottomSheetDialogFragment = FilterTimelineFragment()
        bottomSheetDialogFragment.show(fragmentManager, bottomSheetDialogFragment.tag)
    }

    private fun setUpObserver() {
        // Bound to viewLifecycleOwner, so the observer is removed when the view is destroyed and a
        // new one is added for each new view.
        viewmodel.timeLineData.observe(viewLifecycleOwner, Observer { response ->
            when (response) {
                is TimeLineResponse.Success -> {
                    // Each new result is shown from the top rather than at the old scroll
                    // position.
                    view!!.timeLinelist.recyclerView.layoutManager?.scrollToPosition(0)
                    showResults(response.list)
                }
                is TimeLineResponse.Error -> view!!.timeLinelist.showError(response.message, null)
                is TimeLineResponse.isLoading -> view!!.timeLinelist.showLoader()

            }
        })
    }

    // Pull-to-refresh results are merged into the existing timeline data
    private fun setUpRefreshObserver() {
        viewmodel.refreshDataHolder.observe(viewLifecycleOwner, Observer { response ->
            when (response) {
                is TimeLineResponse.Success -> {
                    view!!.timeLinelist.swipeRefreshLayout.isRefreshing = false
                    // A refreshed list goes back to the view model to be merged, not straight into
                    // the adapter.
                    viewmodel.mergeWithData(response.list)
                }
                is TimeLineResponse.Error -> {
                    view!!.timeLinelist.swipeRefreshLayout.isRefreshing = false
                    // Calls this fragment's showError, which keeps any existing items visible and
                    // reports the failure in a snackbar.
                    showError(response.message, null)
                }
                is TimeLineResponse.isLoading ->
                    view!!.timeLinelist.swipeRefreshLayout.isRefreshing = true
            }
        })
    }

    /**
     * Context.getColor(int) needs API 23, and this annotation marks the method for that level.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private fun showError(error: String, image: Int? = null) {
        // With an empty list, the error fills the list area as an empty-state message; otherwise a
        // short snackbar shows.
        if (adapter.itemCount == 0) {
            view!!.timeLinelist.showError(error, image)
            view!!.timeLinelist.textView.setTextColor(context!!.getColor(R.color.medium_emphasis))
        } else {
            Snackbar.make(view!!.timeLinelist, error, Snackbar.LENGTH_SHORT).show()
        }
    }

    private fun showResults(list: List<TimeLineUIModel>) {
        // The first load goes straight into the empty adapter, and later loads go through
        // updateTimeLineUIModel.
        if (adapter.itemCount == 0) {
            adapter.addItems(false, list)
        } else {
            updateTimeLineUIModel(list)
        }
        // Runs on both paths, so the list component leaves its loader or error state.
        view!!.timeLinelist.showResults()
    }

    private fun initializeRecyclerView(recyclerView: RecyclerView) {
        recyclerView.adapter = adapter
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.isNestedScrollingEnabled = false
    }

    companion object {
        @JvmStatic
        fun newInstance(userId: String) =
                TimeLineFragment().apply {
                    arguments = Bundle().apply {
                        // Stored in arguments so the user id is kept when the system recreates the
                        // fragment.
                        putString(USER_ID, userId)
                    }
                }
    }

    private fun updateTimeLineUIModel(list: List<TimeLineUIModel>) {
        // Dispatched to the main thread as a coroutine, so the add can happen after showResults
        // has already called timeLinelist.showResults().
        launch(UI) {
            adapter.addItems(true, list)
            // Redraws the whole list after the add.
            adapter.notifyDataSetChanged()
        }
    }
}
