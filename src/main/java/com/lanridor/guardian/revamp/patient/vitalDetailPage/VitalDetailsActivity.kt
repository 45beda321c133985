/*
 * Shows the details of one vital reading. onCreate hands the vital id and parcelable model from
 * the intent to VitalDetailsViewModel, then observes its vitalDetails LiveData. A loading state
 * hides the details layout. Success fills the views and reveals the layout. An error shows a toast
 * and closes the screen. fillUIDetails takes any "note"/"notes" reading out of the readings list
 * and shows it in its own text view. The remaining readings go into a grid, and context entries
 * are listed only when there are some.
 */
package com.lanridor.guardian.revamp.patient.vitalDetailPage

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.view.MenuItem
import android.view.View
import android.widget.GridView
import android.widget.Toast

import com.lanridor.guardian.R
import com.lanridor.guardian.revamp.Utils
import com.lanridor.guardian.revamp.patient.timeline.VitalReadings
import com.lanridor.guardian.revamp.patient.timeline.VitalTimeLineUIModel
import com.lanridor.guardian.utils.DateHelper

import kotlinx.android.synthetic.main.activity_vital_details.*

class VitalDetailsActivity : AppCompatActivity() {

    // Holds the last reading whose label matches note or notes, ignoring case. It is set inside
    // fillUIDetails and read later in the same method.
    private var note: VitalReadings? = null
    // Created lazily on first access in onCreate, and scoped to this activity through
    // ViewModelProviders.
    private val viewModel: VitalDetailsViewModel by lazy {
        ViewModelProviders.of(this).get(VitalDetailsViewModel::class.java)
    }

    companion object {
        /**
         * Intent extra keys that callers use to pass the vital id and the parcelable UI model into
         * this screen.
         */
        const val VITAL_ID_KEY : String = "com.lanridor.patient.vitalId"
        const val VITAL_MODEL_KEY : String = "com.lanridor.patient.vitaldetail"
    }

    override fun onBackPressed() {
        finish()
        super.onBackPressed()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vital_details)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeButtonEnabled(true)

        viewModel.initialize(intent.getStringExtra(VITAL_ID_KEY), intent.getParcelableExtra(VITAL_MODEL_KEY))
        setUpDataObserver()
    }

    private fun setUpDataObserver() {
        // The observer is tied to this activity's lifecycle, so responses are delivered only while
        // it is active.
        viewModel.vitalDetails.observe(this, Observer<VitalDetailsViewModel.VitalDetailsResponse> {
            when (it) {
                is VitalDetailsViewModel.VitalDetailsResponse.Success -> {
                    fillUIDetails(it.vitalDetails)
                    stopShimmer()
                }
                is VitalDetailsViewModel.VitalDetailsResponse.IsLoading -> startShimmer()
                is VitalDetailsViewModel.VitalDetailsResponse.Error -> {
                    stopShimmer()
                    // After an error there is nothing to show, so the toast explains why and the
                    // screen closes.
                    Utils.showToast(this, it.message, Toast.LENGTH_SHORT)
                    finish()
                }
            }
        })
    }

    private fun fillUIDetails(vitalDetails: VitalTimeLineUIModel) {
        txt_vitalName.text = vitalDetails.title
        txt_takenOn.text = getString(R.string.text_taken_at_date_time, DateHelper.getDateTime(vitalDetails.time))
        vitalDetails.addedBy?.let {
            txt_takenBy.text = getString(R.string.text_added_by_value, vitalDetails.addedBy)
        }

        grdVw_vitalParameterValues.setExpanded(true)
        grdVw_vitalParameterValues.stretchMode = GridView.STRETCH_COLUMN_WIDTH
        grdVw_vitalParameterValues.setSelector(android.R.color.transparent)

        // The note reading is shown separately, not in the parameter grid
        for (reading in vitalDetails.readings!!) {
            // The match ignores case, and a later match replaces an earlier one. For labels
            // [Systolic, Diastolic, Notes], note becomes the Notes reading, and only that one is
            // removed before the grid is built.
            if (reading.label.equals("note", true) || reading.label.equals("notes", true)) {
                note = reading
            }
        }
        // The grid gets the readings without the note, so the note never appears as a grid cell.
        // The model's own list is left whole: a recreated screen gets the same model again.
        grdVw_vitalParameterValues.adapter = ParameterValuesGridAdapter(this, vitalDetails.readings!!.filter { it !== note })

        txt_takenUsing.visibility = View.GONE

        // The literal text "null" counts as no note. An empty or single-space value shows the dash
        // placeholder instead.
        if (note != null && !note?.value?.equals("null")!!) {
            if (note!!.value != "" && note!!.value != " ") {
                txt_notesTitle.visibility = View.VISIBLE
                txt_notesValue.visibility = View.VISIBLE
                txt_notesValue.text = note!!.value
            } else {
                txt_notesValue.text = getString(R.string.text_no_val_hiphen)
            }
        } else {
            txt_notesTitle.visibility = View.INVISIBLE
            txt_notesValue.visibility = View.INVISIBLE
        }

        // The context list is set up only when it has entries. Otherwise both its title and the
        // list are removed from the layout.
        if (vitalDetails.context != null && !vitalDetails.context!!.isEmpty()) {
            val contextDetailsAdapter = VitalDetailContextAdapter(this, vitalDetails.context)
            recyclVw_contextList.setNestedScrollingEnabled(true)
            recyclVw_contextList.setLayoutManager(LinearLayoutManager(this))
            recyclVw_contextList.setAdapter(contextDetailsAdapter)
        } else {
            txt_contextTitle.visibility = View.GONE
            recyclVw_contextList.visibility = View.GONE
        }
    }

    // The loading state only makes the details layout invisible; its space in the layout is kept.
    private fun startShimmer() {
        lyt_vitalDetails.visibility = View.INVISIBLE
    }

    private fun stopShimmer() {
        lyt_vitalDetails.visibility = View.VISIBLE
    }
}
