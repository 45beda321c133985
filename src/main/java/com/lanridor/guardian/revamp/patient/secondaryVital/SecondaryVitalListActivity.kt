/*
 * Shows a patient's secondary vitals from SecondaryVitalsViewModel through three LiveData streams.
 * timeLineData carries the list to show and is the only stream that fills the adapter;
 * refreshDataHolder and moreitemDataHolder carry refresh and next-page results, which are handed
 * back to viewModel.mergeWithData rather than shown directly. The loadingMore flag links the
 * next-page observer with the scroll listener so only one page request runs at a time. initialize
 * is called last, after the observers and listeners are registered.
 */
package com.lanridor.guardian.revamp.patient.secondaryVital

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lanridor.guardian.R
import com.lanridor.guardian.revamp.patient.timeline.TimeLineResponse
import com.lanridor.guardian.revamp.patient.timeline.TimeLineUIModel
import com.lanridor.guardian.revamp.patient.timeline.VitalTimeLineUIModel
import com.lanridor.guardian.revamp.patient.vitalDetailPage.VitalDetailsActivity
import com.lanridor.guardian.utils.DateHelper
import com.rentador.android.views.adapter.BaseRecylerAdapter
import kotlinx.android.synthetic.main.activity_secondary_vital_list.*

/**
 * A patient's secondary vitals, newest first, as the timeline shows vitals: a date stamp at each
 * new day, pull to refresh, the next page when the list is scrolled to its end after full pages.
 * A row opens the vital's details.
 */
class SecondaryVitalListActivity : AppCompatActivity() {
    // Lazy, so the provider is asked only once the activity exists; the same ViewModel instance is
    // returned across configuration changes.
    private val viewModel by lazy { ViewModelProviders.of(this).get(SecondaryVitalsViewModel::class.java) }
    private val adapter = VitalRowAdapter()
    // True while a next-page request is loading; written by the moreitemDataHolder observer and
    // read by the scroll listener.
    private var loadingMore = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_secondary_vital_list)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val layoutManager = LinearLayoutManager(this)
        recyclVw_secondaryVitals.layoutManager = layoutManager
        recyclVw_secondaryVitals.adapter = adapter
        recyclVw_secondaryVitals.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val count = adapter.itemCount
                // A count that is a multiple of limit means every page so far came back full. With
                // limit 10 and 20 rows, reaching index 19 requests another page; with 17 rows the
                // last page was short and nothing is fetched. count > 0 stops an empty list, where
                // 0 % limit is 0, from requesting.
                if (!loadingMore && count > 0 && count % viewModel.limit == 0
                        && layoutManager.findLastVisibleItemPosition() == count - 1) {
                    // moreitemDataHolder is passed in, the stream observed below for next-page
                    // results.
                    viewModel.getData(viewModel.moreitemDataHolder)
                }
            }
        })
        swipe_secondaryVitals.setOnRefreshListener { viewModel.refreshData() }

        viewModel.timeLineData.observe(this, Observer { response ->
            when (response) {
                is TimeLineResponse.Success -> {
                    pb_secondaryVitals.visibility = View.GONE
                    txt_secondaryVitalsMessage.visibility = View.GONE
                    // Success hides the spinner and any earlier message before the list goes to
                    // the adapter.
                    adapter.addItems(true, response.list)
                }
                is TimeLineResponse.Error -> {
                    pb_secondaryVitals.visibility = View.GONE
                    showError(response.message)
                }
                is TimeLineResponse.isLoading -> pb_secondaryVitals.visibility = View.VISIBLE
            }
        })
        viewModel.refreshDataHolder.observe(this, Observer { response ->
            swipe_secondaryVitals.isRefreshing = response is TimeLineResponse.isLoading
            when (response) {
                is TimeLineResponse.Success -> viewModel.mergeWithData(response.list)
                is TimeLineResponse.Error -> showError(response.message)
            }
        })
        viewModel.moreitemDataHolder.observe(this, Observer { response ->
            loadingMore = response is TimeLineResponse.isLoading
            // The next page is appended to the rows already shown before merging; orEmpty covers
            // an adapter with no items yet.
            when (response) {
                is TimeLineResponse.Success -> viewModel.mergeWithData(adapter.items.orEmpty() + response.list)
                is TimeLineResponse.Error -> showError(response.message)
            }
        })
        // The patient id comes from the launching intent; a missing extra passes null.
        viewModel.initialize(intent.getStringExtra("com.user.id.secondaryvitallist"))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) finish()
        return super.onOptionsItemSelected(item)
    }

    /**
     * With nothing listed the message takes the list's place; otherwise a snackbar keeps the rows.
     */
    private fun showError(message: String) {
        if (adapter.itemCount == 0) {
            txt_secondaryVitalsMessage.visibility = View.VISIBLE
            txt_secondaryVitalsMessage.text = message
        } else {
            Snackbar.make(recyclVw_secondaryVitals, message, Snackbar.LENGTH_SHORT).show()
        }
    }

    private class VitalRowAdapter : BaseRecylerAdapter<TimeLineUIModel, VitalRowAdapter.ViewHolder>(ArrayList()) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.rv_item_secondary_vital, parent, false))

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // The list must hold only VitalTimeLineUIModel items; any other subtype makes this
            // cast throw.
            val vital = getItem(position) as VitalTimeLineUIModel
            holder.dateStamp.visibility = if (vital.isDateStampRequired) View.VISIBLE else View.GONE
            holder.dateStamp.text = DateHelper.getDate(vital.date)
            holder.title.text = vital.title
            holder.time.text = DateHelper.getTime(vital.date)
            // One line per reading: label Pulse, value 72, unit bpm gives "Pulse: 72 bpm"; without
            // a unit the trailing space is trimmed, giving "Pulse: 72".
            holder.readings.text = vital.readings.orEmpty().joinToString("\n") { "${it.label}: ${it.value} ${it.unit.orEmpty()}".trim() }
            holder.author.text = vital.author
            holder.itemView.setOnClickListener {
                val intent = Intent(it.context, VitalDetailsActivity::class.java)
                // Both the id and the model are sent; VitalDetailsViewModel shows the model
                // directly and uses the id only when no model is given.
                intent.putExtra(VitalDetailsActivity.VITAL_ID_KEY, vital.vitalId)
                intent.putExtra(VitalDetailsActivity.VITAL_MODEL_KEY, vital)
                it.context.startActivity(intent)
            }
        }

        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val dateStamp: TextView = itemView.findViewById(R.id.txt_dateStamp)
            val title: TextView = itemView.findViewById(R.id.txt_vitalTitle)
            val time: TextView = itemView.findViewById(R.id.txt_vitalTime)
            val readings: TextView = itemView.findViewById(R.id.txt_vitalReadings)
            val author: TextView = itemView.findViewById(R.id.txt_vitalAuthor)
        }
    }
}
