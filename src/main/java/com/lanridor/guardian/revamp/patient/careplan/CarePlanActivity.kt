/*
 * Shows a read-only summary of one care plan handed in through the launching Intent: name, start
 * and end dates, day count and description at the top, then a vertical list of per-type progress
 * rows. onCreate sets the layout and action bar, reads the plan from the extras and passes it to
 * fillUI, which binds the text views and attaches the list adapter. The Up button closes the
 * screen.
 */
package com.lanridor.guardian.revamp.patient.careplan

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.view.MenuItem

import com.lanridor.guardian.R
import com.lanridor.guardian.revamp.patient.careplan.adapters.CarePlanOverViewAdapter
import com.lanridor.guardian.revamp.patient.models.HomeCarePlanUIModel
import com.lanridor.guardian.utils.DateHelper

import kotlinx.android.synthetic.main.rv_activity_care_plan.*

class CarePlanActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.rv_activity_care_plan)
        // The !! calls require a theme that provides a support action bar; without one they throw.
        supportActionBar!!.title = getString(R.string.text_care_plan_overview)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeButtonEnabled(true)
        // Callers must put a HomeCarePlanUIModel under the key "CAREPLAN"; a missing extra reaches
        // fillUI's non-null parameter and throws.
        val carePlanData = intent.getParcelableExtra<HomeCarePlanUIModel>("CAREPLAN")
        fillUI(carePlanData)
    }


    @SuppressLint("StringFormatMatches")
    private fun fillUI(carePlan: HomeCarePlanUIModel) {
        txt_carePlanName.text = carePlan.carePlanName
        txt_carePlanTime.text = getString(R.string.text_care_plan_start_value, DateHelper.getDate(carePlan.carePlanStartTime))
        txt_carePlanEndTime.text = getString(R.string.text_care_plan_end_value, DateHelper.getDate(carePlan.carePlanEndTime))
        txt_carePlanDays.text = getString(R.string.text_care_plan_days_value, carePlan.carePlanDays)
        // A null description shows the no_description text instead.
        txt_carePlanDesc.text = carePlan.carePlanDesc ?: getString(R.string.no_description)
        recyclVw_carePlanOverViewList.layoutManager = LinearLayoutManager(this@CarePlanActivity)
        val adapter =
            CarePlanOverViewAdapter(this@CarePlanActivity, carePlan.carePlanItems)
        recyclVw_carePlanOverViewList.adapter = adapter
        recyclVw_carePlanOverViewList.isNestedScrollingEnabled = true
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()
        }
        return super.onOptionsItemSelected(item)
    }
}
