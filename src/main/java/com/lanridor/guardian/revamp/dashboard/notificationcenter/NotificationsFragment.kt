/*
 * Shows a user's notifications as a paged list, loading the first page through an activity-scoped
 * view model and later pages as the user scrolls near the end. The user id and token come from the
 * arguments that newInstance sets, and onViewCreated needs both. onViewCreated wires the adapter,
 * scroll listener and three observers before it asks the view model for the first page. The
 * results observer switches between shimmer, list and error views. The more-data observer passes
 * further pages to the view model, and the mark-read observer flags items and refreshes the
 * dashboard's count. The fields offset, loading and totalNotificationCount are shared by the
 * scroll listener, the observers and pull to refresh.
 */
package com.lanridor.guardian.revamp.dashboard.notificationcenter

import android.app.ProgressDialog
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v4.app.Fragment
import android.support.v4.widget.ContentLoadingProgressBar
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.util.DiffUtil
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.facebook.shimmer.ShimmerFrameLayout
import com.lanridor.guardian.R
import com.lanridor.guardian.revamp.dashboard.DashboardActivity
import com.lanridor.guardian.utils.DialogUtil
import com.lanridor.guardian.utils.NetworkUtils

import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch

class NotificationsFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener {

    companion object {
        private const val TOKEN_KEY = "TOKEN"
        private const val USERID_KEY = "USERID"

        /**
         * Puts both values in the arguments bundle; onViewCreated unwraps them with !!, so a
         * fragment created without these arguments throws there.
         */
        fun newInstance(
            userId: String,
            token: String
        ): NotificationsFragment {
            val args = Bundle()
            args.putString(USERID_KEY, userId)
            args.putString(TOKEN_KEY, token)

            val fragment = NotificationsFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private var userId: String? = null
    private var token: String? = null
    /**
     * Handed to the adapter when it is first built; the fragment does not change this list itself.
     */
    var notificationsList: List<Notifications> = mutableListOf()
    val linearLayoutManager: LinearLayoutManager by lazy {
        LinearLayoutManager(context)
    }
    /**
     * Start index of the next page; the scroll listener advances it by a fixed 20, not by limit.
     */
    private var offset: Int = 0
    private var limit: Int = 20
    /**
     * Stays 0 until the first page succeeds, so until then the scroll listener asks for no further
     * page.
     */
    private var totalNotificationCount: Int = 0

    /**
     * Set when a next page is requested and cleared on its success or failure, so the scroll
     * listener asks for at most one page at a time.
     */
    private var loading: Boolean = false
    private var lastVisibleItem: Int = 0
    private var totalItemCount: Int = 0
    /**
     * A page is requested once the last visible row is within this many rows of the end.
     */
    private var visibleThreshold: Int = 5


    /**
     * Root of the inflated layout; the lazy view fields and the Snackbar use it, and each lazy
     * field looks its view up only once.
     */
    private var currentView: View? = null

    private fun initializeViews() {
        view!!.findViewById<RecyclerView>(R.id.base_recycler_home).apply {
            layoutManager =
                linearLayoutManager
        }
        view!!.findViewById<SwipeRefreshLayout>(R.id.lyt_notification_content)
            .setOnRefreshListener(this)
    }

    /**
     * Used for an empty first page and for a missing connection as well as for request errors; it
     * stops every loading indicator along with showing the message.
     */
    fun showError(error: String) {
        view!!.findViewById<RecyclerView>(R.id.base_recycler_home)
            .invisible()
        textView.visible()
        errorImageview.visible()
        textView.text = error
        loadingProgressBar.hide()
        hidePullToRefresh()
        view!!.findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container)
            .setVisibility(View.GONE)
        view!!.findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container).stopShimmer()

    }

    /**
     * The opposite of showError: shows the list and hides the message, image, shimmer and both
     * spinners.
     */
    private fun showResults() {
        view!!.findViewById<RecyclerView>(R.id.base_recycler_home)
            .visible()
        textView.invisible()
        errorImageview.invisible()
        loadingProgressBar.hide()

        view!!.findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container)
            .setVisibility(View.GONE)
        view!!.findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container).stopShimmer()

        hidePullToRefresh()
    }

    private fun hidePullToRefresh() {
        (view!!.findViewById<SwipeRefreshLayout>(R.id.lyt_notification_content)).isRefreshing =
            false
    }

    /**
     * Shows the shimmer placeholder in place of the list while the first page loads.
     */
    private fun showLoader() {
        loadingProgressBar.hide()
        view!!.findViewById<RecyclerView>(R.id.base_recycler_home)
            .invisible()
        view!!.findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container)
            .setVisibility(View.VISIBLE)
        hidePullToRefresh()
        textView.invisible()
        errorImageview.invisible()
        view!!.findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container).startShimmer()
    }

    private fun showPullToRefresh() {
        (view!!.findViewById<SwipeRefreshLayout>(R.id.lyt_notification_content)).isRefreshing =
            true
    }


    fun View.visible() {
        visibility = View.VISIBLE
    }

    /**
     * Sets GONE rather than INVISIBLE, so hidden views take no layout space.
     */
    fun View.invisible() {
        visibility = View.GONE
    }

    /**
     * With null arguments both fields stay null.
     */
    private fun readBundle(arguments: Bundle?) {
        arguments?.let {
            token = it.getString(TOKEN_KEY)
            userId = it.getString(USERID_KEY)
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Not attached to the container, because the fragment manager adds the returned view
        // itself.
        currentView = inflater.inflate(R.layout.fragment_notification, container, false)
        readBundle(arguments)
        return currentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initializeViews()
        this.view!!.findViewById<RecyclerView>(R.id.base_recycler_home)
            .apply { adapter = notificationAdapter }
        // The view model is scoped to the activity and outlives this view, so a new observer can
        // receive the last page again; emptying the adapter first keeps those rows from being
        // added twice.
        notificationAdapter.removeall()
        setScrollListener()
        setDataObserver()
        // Throws if the fragment was created without the user id or token arguments.
        viewModel.initialize(token!!, userId!!, offset, limit)
    }

    private fun setDataObserver() {
        viewModel.results.observe(viewLifecycleOwner,
            Observer<NotificationResponse>
            { response ->
                when (response) {
                    is NotificationResponse.Success -> {
                        loading = false
                        showResults(response.list)
                        // Stored on every first-page success; the scroll listener compares offset
                        // with this value before it asks for another page.
                        totalNotificationCount = response.totalCount
                    }
                    is NotificationResponse.Error -> {
                        showError(response.message)
                    }
                    is NotificationResponse.isLoading -> {
                        showLoader()
                    }
                }
            })
        // Handles later pages only; it has no loading case, so paging shows no loader through this
        // observer.
        viewModel.notificationMoreData.observe(viewLifecycleOwner, Observer<NotificationResponse> { response ->
            when (response) {
                is NotificationResponse.Error -> {
                    loadingProgressBar.hide()
                    // The failed page is asked for again on the next scroll to the end; an error
                    // delivered again to a new view leaves the offset as it is.
                    if (loading) offset -= 20
                    loading = false
                    Snackbar.make(currentView!!, response.message, Snackbar.LENGTH_SHORT)
                        .show()
                }
                is NotificationResponse.Success -> {
                    loadingProgressBar.hide()
                    loading = false
                    // The adapter is not touched here; the page goes to the view model along with
                    // the new total.
                    viewModel.addMoreData(response.list, response.totalCount)

                }
            }
        })

        viewModel.markReadResult.observe(viewLifecycleOwner, Observer<MarkReadResponse> { response ->
            when (response) {
                is MarkReadResponse.IsLoading -> {
                    // The dialog is built on first use and then reused for each mark-read request.
                    progressDialog.show()
                }
                is MarkReadResponse.Error -> {
                    progressDialog.dismiss()
                }
                is MarkReadResponse.Success -> {
                    progressDialog.dismiss()
                    Log.e("READ RESPONSE", response.notificationId)
                    // Items may be null. Every item whose id matches is flagged, and the whole
                    // list is then rebound, since positions are not tracked.
                    notificationAdapter.items?.forEach {
                        if (it.id == response.notificationId)
                            it.read = true
                    }
                    notificationAdapter.notifyDataSetChanged()
                    (activity as DashboardActivity).updateNotificationCount()
                }
            }

        })
    }

    private fun showResults(list: List<Notifications>) {
        // An empty first page is shown as the no-notifications message instead of an empty list.
        if (list.isEmpty()) {
            val error = getString(R.string.no_notifiaction)
            showError(error)
        } else {
            addData(list)
            showResults()
        }
    }


    // Requests the next page once the list is scrolled close to its end
    private fun setScrollListener() {
        view!!.findViewById<RecyclerView>(R.id.base_recycler_home)
            .addOnScrollListener(object :
                RecyclerView.OnScrollListener() {
                override fun onScrolled(
                    recyclerView: RecyclerView,
                    dx: Int,
                    dy: Int
                ) {

                    totalItemCount = linearLayoutManager.itemCount
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition()
                    // Example: with 20 rows loaded and row 16 as the last visible one, 20 <= 16 +
                    // 5 holds, so offset goes to 20. With a total of 45 this asks for rows 20 to
                    // 39, and the next time it asks for rows 40 to 59. After that offset reaches
                    // 60, which is not below 45, so no page is asked for.
                    if (!loading && (totalItemCount <= (lastVisibleItem + visibleThreshold))) {
                        offset += 20
                        if (offset < totalNotificationCount) {
                            viewModel.getMoreNotification(offset, limit)
                            // Set after the request so that further scroll events are ignored
                            // until the more-data observer clears it.
                            loading = true
                        }
                    }
                }
            })
    }

    private fun addData(list: List<Notifications>) {
        notificationAdapter.addItems(false, list)
    }

    fun updateNotificationList(list: List<Notifications>) {
        updateNewNotifications(list)
    }

    /**
     * The diff compares the incoming list with a copy of the current items. The copy is taken
     * before addItems changes them, so the old contents are kept. The layout manager's state is
     * saved before the updates are dispatched and restored after, which keeps the scroll position
     * the same.
     */
    private fun updateNewNotifications(list: List<Notifications>) {
        launch(UI) {
            val diffResult = DiffUtil.calculateDiff(
                NotificationDiffCallback(
                    list, ArrayList(notificationAdapter.items)
                ), true
            )
            notificationAdapter.addItems(false, list)
            val recyclerViewState =
                view!!.findViewById<RecyclerView>(R.id.base_recycler_home).layoutManager?.onSaveInstanceState()
            diffResult.dispatchUpdatesTo(notificationAdapter)
            view!!.findViewById<RecyclerView>(R.id.base_recycler_home).layoutManager?.onRestoreInstanceState(
                recyclerViewState
            )
        }
    }

    private fun getNotification(skip: Int) {
        // Without a connection, only the error view is shown and nothing is requested.
        if (NetworkUtils.isNetworkConnected(context!!)) {
            showPullToRefresh()
            viewModel.getData(skip, limit)
            (activity as DashboardActivity).updateNotificationCount()
        } else {
            val error = getString(R.string.no_internet)
            showError(error)
        }
    }

    /**
     * Resets paging and empties the adapter, so the refreshed first page replaces the list instead
     * of being added to it.
     */
    override fun onRefresh() {
        offset = 0
        notificationAdapter.removeall()
        getNotification(offset)
    }

    /**
     * Refreshes the dashboard's notification count each time this fragment becomes visible again.
     */
    override fun onResume() {
        super.onResume()
        (activity as DashboardActivity).updateNotificationCount()
    }

    interface OnMarkReadClickListener {
        fun onMarkReadClicked(notification: Notifications)
    }

    /**
     * Sends the tapped notification to the view model. The adapter captures this listener when it
     * is first built, so a listener assigned after that never reaches the adapter.
     */
    var onMarkReadClickListener: OnMarkReadClickListener = object : OnMarkReadClickListener {
        override fun onMarkReadClicked(notification: Notifications) {
            viewModel.markAsRead(notification)
        }
    }

    /**
     * Built on first access in onViewCreated; it needs an attached context.
     */
    private val notificationAdapter: NotificationCenterAdapter by lazy {
        NotificationCenterAdapter(context!!, notificationsList, onMarkReadClickListener)
    }

    private val progressDialog: ProgressDialog by lazy {
        DialogUtil.showProgressDialog(context!!)
    }

    private val viewModel: NotificationListViewModel by lazy {
        // Taken from the activity, so the view model and its observed data survive this fragment's
        // view being destroyed and created again.
        ViewModelProviders.of(activity!!).get(NotificationListViewModel::class.java)
    }

    private val textView: TextView by lazy {
        currentView!!.findViewById<TextView>(R.id.base_home_textview)
    }

    private val loadingProgressBar: ContentLoadingProgressBar by lazy {
        currentView!!.findViewById<ContentLoadingProgressBar>(R.id.base_contentLoading)
    }

    private val errorImageview: ImageView by lazy {
        currentView!!.findViewById<ImageView>(R.id.base_error_imageview)
    }
}
