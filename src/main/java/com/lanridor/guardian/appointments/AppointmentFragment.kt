/*
 * Shows one user's appointments in a paged list with pull-to-refresh, and opens a detail or chat
 * screen from a row. The fragment reads its user id from its arguments and binds the list to an
 * adapter. It then observes three AppointmentListResponse streams from a view model shared with
 * the host activity: the first page, further pages and refreshes. Scrolling near the end asks for
 * the next page, starting at the current row count, and the loading flag stops a second request
 * from being sent. Once the adapter holds rows, a new list is merged into it through a DiffUtil
 * pass instead of being set directly.
 */
package com.lanridor.guardian.appointments

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v4.app.Fragment
import android.support.v7.util.DiffUtil
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.rentador.android.chat.CTConstants
import com.rentador.android.chat.revamp.activity.ChatConversationActivity
import com.rentador.android.views.fragments.RentadorListView
import com.lanridor.guardian.R
import com.lanridor.guardian.appointments.appointmentDetail.AppointmentDetailActivity

import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch

class AppointmentFragment : Fragment() {

    companion object {
        private const val USER_ID = "USERID"

        /**
         * Stores the id under USER_ID in the arguments, and readBundle reads it back in
         * onCreateView.
         */
        fun newInstance(id: String): AppointmentFragment {
            val bundle = Bundle()
            bundle.putString(USER_ID, id)
            return AppointmentFragment().apply { arguments = bundle }
        }
    }

    private var totalItemCount: Int = 0
    private var lastVisibleItem: Int = 0
    /**
     * This is the number of rows past the last visible one at which the next page is requested.
     */
    private var visibleThreshold = 2
    /**
     * Set when a page request is sent. It is cleared by a successful more-data response or by a
     * refresh, and while it is set, scrolling sends no request.
     */
    private var loading = false
    /**
     * Row index where the next page starts: it is set from the item count when paging and reset to
     * 0 on refresh.
     */
    private var offset: Int = 0
    /**
     * Stays empty if the fragment got no arguments, and is the id that refreshAppointments
     * receives.
     */
    var userId: String = ""
    private lateinit var appointmentListView: RentadorListView

    /**
     * Reads the user id from the arguments passed to the fragment, if any.
     */
    private fun readBundle(bundle: Bundle?) {
        if (bundle != null) {

            userId = bundle.getString(USER_ID)
        }
    }


    /**
     * Scoped to the host activity, so other fragments of that activity share it, and the !!
     * requires the fragment to be attached before first use.
     */
    private val viewModel: AppointmentViewModel by lazy {
        ViewModelProviders.of(activity!!).get(AppointmentViewModel::class.java)
    }
    /**
     * Starts with no items, and the two function references let rows open the detail and chat
     * screens.
     */
    private val adapter = AppointmentRecyclerViewAdapter(null, ::onCardClicked, ::onChatClicked)
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val layout = inflater.inflate(R.layout.fragment_list_view, container, false)
        // Runs before onViewCreated, so userId is set before the refresh listener can use it.
        readBundle(arguments)
        return layout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        appointmentListView = view.findViewById(R.id.list_recycler_view)
        appointmentListView.recyclerView.isNestedScrollingEnabled = false

        initRecyclerView()
        viewModel.initialize()
        setUpdataObserver()
        setUpRecyclerViewScrollListener()
        setUpRefreshListener()

    }

    private fun setUpRefreshListener() {
        appointmentListView.swipeRefreshLayout.setOnRefreshListener {
            // Paging starts again from row 0, and clearing the flag lets the next scroll request a
            // page.
            offset = 0
            loading = false
            viewModel.refreshAppointments(userId)
        }

    }

    private fun setUpdataObserver() {
        // Tied to the view's lifecycle, so updates stop once the view is destroyed.
        viewModel.appointmentData.observe(viewLifecycleOwner, Observer {
            // First page: a success goes to showResults, an error shows the empty state with the
            // alert icon, and loading shows the full loader.
            when (it) {
                is AppointmentListResponse.Success -> {
                    this.showResults(it.list)
                }

                is AppointmentListResponse.Error -> {
                    appointmentListView.showError(
                        getString(R.string.no_appointments_found),
                        R.drawable.calendar_alert
                    )
                }

                is AppointmentListResponse.IsLoading -> {
                    appointmentListView.showLoader()
                }

            }
        })

        // Further pages: a success hides the small progress bar, clears the flag and passes the
        // page to the view model, not to the adapter.
        viewModel.appointMoreData.observe(viewLifecycleOwner, Observer {
            when (it) {
                is AppointmentListResponse.Error -> {
                    appointmentListView.loadingProgressBar.hide()
                    Snackbar.make(appointmentListView, it.message, Snackbar.LENGTH_SHORT).show()
                }
                is AppointmentListResponse.Success -> {
                    appointmentListView.loadingProgressBar.hide()
                    loading = false
                    viewModel.addMoreData(it.list)
                }
                else -> {
                    // Only IsLoading reaches this branch, because the other two cases are handled
                    // above.
                    appointmentListView.loadingProgressBar.show()

                }

            }
        })

        // Refresh results: IsLoading is not handled here, a success goes back to the view model,
        // and an error stops both spinners and shows the message.
        viewModel.refreshData.observe(viewLifecycleOwner,
            Observer<AppointmentListResponse> {
                when (it) {
                    is AppointmentListResponse.Error -> {
                        appointmentListView.loadingProgressBar.hide()
                        appointmentListView.swipeRefreshLayout.isRefreshing = false
                        Snackbar.make(appointmentListView, it.message, Snackbar.LENGTH_SHORT).show()
                    }
                    is AppointmentListResponse.Success -> {
                        viewModel.refreshList(it.list)
                    }
                }
            })
    }


    private fun setUpRecyclerViewScrollListener() {
        appointmentListView.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Near the end of the rows shown, the next page starts after them.
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                totalItemCount = layoutManager.itemCount
                lastVisibleItem = layoutManager.findLastVisibleItemPosition()
                // Example: with 20 rows and last visible index 18, 20 <= 18 + 2 holds, so offset
                // becomes 20 and the page from row 20 is requested, and an empty list never
                // triggers paging.
                if (!loading && totalItemCount > 0 && totalItemCount <= lastVisibleItem + visibleThreshold) {
                    loading = true
                    offset = totalItemCount
                    viewModel.getMoreAppointments(offset)
                }
            }
        })
    }


    private fun setUpRecyclerViewClickListener() {


    }

    /**
     * Opens the detail screen with the appointment, chat session and patient ids as extras, where
     * the chat session id may be null.
     */
    private fun onCardClicked(appointmentId: String, chatSessionId: String?, patientId: String) {
        val intent = Intent(activity, AppointmentDetailActivity::class.java)
        intent.putExtra("chatSessionId", chatSessionId)
        intent.putExtra("patientId", patientId)
        intent.putExtra("COM.RENTADOR.NOTIFICATIONS.APPOINTMENTID", appointmentId)
        startActivity(intent)
    }

    private fun onChatClicked(chatSessionId: String?, patientId: String) {
        // Opens the chat with editing turned off, passing the session's user id and id from the
        // view model along with the chat and patient ids.
        val intent = Intent(activity, ChatConversationActivity::class.java)
            .putExtra(CTConstants.KEY_CHAT_SESSIONID, chatSessionId)
            .putExtra(CTConstants.KEY_USERID, viewModel.session.userId)
            .putExtra(CTConstants.KEY_PATIENTID, patientId)
            .putExtra(CTConstants.KEY_X_TOKEN, viewModel.session.id)
            .putExtra(CTConstants.KEY_CAN_EDIT, false)
        startActivity(intent)
    }

    private fun showResults(allItems: ArrayList<AppointmentUIModel>) {
        // An empty success leaves the adapter unchanged and shows the empty state, using a
        // different icon from the error case.
        if (allItems.isNotEmpty()) {
            addData(allItems)
            appointmentListView.showResults()
        } else {
            appointmentListView.showError(
                getString(R.string.no_appointments_found),
                R.drawable.ic_sentiment_dissatisfied_black_24dp
            )
        }
    }

    private fun initRecyclerView() {
        appointmentListView.recyclerView.layoutManager = LinearLayoutManager(activity)
        appointmentListView.recyclerView.adapter = adapter
    }

    /**
     * If the adapter already has rows, the new list is merged by diff, and if it is empty it
     * simply takes the list.
     */
    fun addData(newList: ArrayList<AppointmentUIModel>) {
        //Its either for more data
        // Or fresh data refresh
        if (this.adapter.itemCount > 0) {
            updateAppointmentList(newList)
            return
        }
        // first load into an empty list
        this.adapter.addItems(false, newList)
    }

    private fun updateAppointmentList(list: ArrayList<AppointmentUIModel>) {
        updateAppointmentsWithNewOne(list)
    }

    private fun updateAppointmentsWithNewOne(list: ArrayList<AppointmentUIModel>) {
        // Runs on the UI thread, and the current items are copied before addItems replaces them,
        // so the diff compares the new list with the rows shown now.
        launch(UI) {
            val result = DiffUtil
                .calculateDiff(
                    AppointmentDiffCallback(
                        list,
                        ArrayList(this@AppointmentFragment.adapter.items)
                    ), true
                )

            adapter.addItems(true, list)
            // The scroll state is saved before the updates are dispatched and restored after, so
            // the visible position does not jump.
            val savedState =
                appointmentListView.recyclerView.layoutManager?.onSaveInstanceState()
            result.dispatchUpdatesTo(adapter)
            appointmentListView.recyclerView.layoutManager?.onRestoreInstanceState(savedState)
        }
    }

}
