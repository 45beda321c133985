package com.rentador.medicines.base_packages

import android.support.annotation.DrawableRes
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.rentador.medicines.R

/**
 * A screen showing a list, or a message with a picture in its place, under pull-to-refresh. Its
 * layout includes medicine_base_list.
 */
abstract class MedicineBaseListActivity : AppCompatActivity(), SwipeRefreshLayout.OnRefreshListener {
    val recyclerView: RecyclerView by lazy { findViewById<RecyclerView>(R.id.recyclerView) }
    private val swipeRefreshLayout by lazy { findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout) }
    private val errorView by lazy { findViewById<TextView>(R.id.txt_error) }

    /** Hands the list's pull-to-refresh to onRefresh; called once the layout is set. */
    fun initializeViews() {
        swipeRefreshLayout.setOnRefreshListener(this)
    }

    fun showResults() {
        hidePullToRefresh()
        errorView.visibility = View.GONE
        recyclerView.visibility = View.VISIBLE
    }

    fun showError(message: String, @DrawableRes image: Int) {
        hidePullToRefresh()
        recyclerView.visibility = View.GONE
        errorView.text = message
        errorView.setCompoundDrawablesWithIntrinsicBounds(0, image, 0, 0)
        errorView.visibility = View.VISIBLE
    }

    fun hidePullToRefresh() {
        swipeRefreshLayout.isRefreshing = false
    }
}
