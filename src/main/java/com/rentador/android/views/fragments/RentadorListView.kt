/*
 * A FrameLayout that inflates rentador_list_view into itself and switches between three states:
 * loading, results and error. Each show method sets the visibility of the message, retry button,
 * list, loader and refresh spinner for its state. Callers choose the state, and supply the list's
 * adapter and the retry listener themselves.
 */
package com.rentador.android.views.fragments

import android.content.Context
import android.support.v4.widget.ContentLoadingProgressBar
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import com.rentador.android.views.R

/**
 * A list with pull to refresh, a loading bar and an error message (with an optional icon and a
 * retry button, shown when someone listens to it) in place of the rows.
 */
class RentadorListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        FrameLayout(context, attrs) {

    /**
     * This init block must stay above the view properties below. Properties are initialised in
     * declaration order, and findViewById needs the inflated layout.
     */
    init {
        View.inflate(context, R.layout.rentador_list_view, this)
    }

    val recyclerView: RecyclerView = findViewById(R.id.list_recycler)
    val swipeRefreshLayout: SwipeRefreshLayout = findViewById(R.id.list_swipe_refresh)
    val loadingProgressBar: ContentLoadingProgressBar = findViewById(R.id.list_loading)
    val textView: TextView = findViewById(R.id.list_message)
    val retryButton: Button = findViewById(R.id.list_retry)

    /**
     * Leaves the list and the refresh spinner as they are.
     */
    fun showLoader() {
        textView.visibility = View.GONE
        retryButton.visibility = View.GONE
        loadingProgressBar.show()
    }

    fun showResults() {
        loadingProgressBar.hide()
        swipeRefreshLayout.isRefreshing = false
        textView.visibility = View.GONE
        retryButton.visibility = View.GONE
        recyclerView.visibility = View.VISIBLE
    }

    fun showError(message: String, icon: Int?) {
        loadingProgressBar.hide()
        swipeRefreshLayout.isRefreshing = false
        recyclerView.visibility = View.GONE
        textView.text = message
        // The icon goes above the text; null or 0 means no icon.
        textView.setCompoundDrawablesWithIntrinsicBounds(0, icon ?: 0, 0, 0)
        textView.visibility = View.VISIBLE
        // The retry button shows only if a click listener was set before this call.
        retryButton.visibility = if (retryButton.hasOnClickListeners()) View.VISIBLE else View.GONE
    }
}
