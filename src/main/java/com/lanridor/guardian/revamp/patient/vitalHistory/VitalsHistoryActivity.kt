/*
 * Shows the recorded history of one vital type for a patient. It reads the patient id and vital
 * type from the launching intent, hands them to the view model, styles the chart, then observes
 * loading, error and success states. On success it stores the payload, builds a horizontal strip
 * of numeric parameters that have values, and selects the first one. Selecting a parameter fills
 * the latest-value header, the line chart and the vertical history list from the stored payload,
 * so selectParameter depends on the success branch having run first.
 */
package com.lanridor.guardian.revamp.patient.vitalHistory

import android.app.ProgressDialog
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.graphics.Color
import android.os.Build.VERSION
import android.os.Build.VERSION_CODES
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.rentador.android.vitals.DataType
import com.rentador.android.vitals.Field
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.formatter.IFillFormatter
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.lanridor.guardian.R
import com.lanridor.guardian.revamp.Utils
import com.lanridor.guardian.revamp.patient.vitalDetailPage.VitalsParametersAdapter
import com.lanridor.guardian.utils.DateHelper
import kotlinx.android.synthetic.main.vitals_history_page.*

class VitalsHistoryActivity : AppCompatActivity() {


    // Scoped to this activity through ViewModelProviders and created on first access, which
    // happens in onCreate.
    private val viewModel by lazy {
        ViewModelProviders.of(this)
            .get(VitalsHistoryViewModel::class.java)
    }

    // A single dialog shared by showLoader, hideLoader and onDestroy; lazy so it is built with the
    // activity as context.
    private val mProgressDialog by lazy {
        ProgressDialog(this)
    }

    private var selectedParameter = ""
    // Holds the latest Success payload and stays null until one arrives; selectParameter reads it
    // with !!.
    private var vitalsGraphData: VitalGraphUIModel? = null
    private var vitalType: String? = null

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
               // The toolbar's up arrow just closes this screen.
               finish()
            }
        }

        return super.onOptionsItemSelected(item)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.vitals_history_page)

        setSupportActionBar(toolbar)
        // The !! calls rely on setSupportActionBar having just installed the toolbar.
        supportActionBar!!.setTitle(intent.getStringExtra(KEY_VITAL_NAME))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeButtonEnabled(true)

        val patientId = intent.getStringExtra(PATIENT_ID_KEY)
        vitalType = intent.getStringExtra(KEY_VITAL_TYPE)

        // vitalType!! throws if the launching intent has no KEY_VITAL_TYPE extra.
        viewModel.initialize(patientId,vitalType!!)

        // The chart is styled before observing, because the observer can deliver a stored value at
        // once and draw into it.
        setUpGraph()

        setUpDataObserver()
    }


    private fun setUpParameterList(parameterList: ArrayList<Field>) {
        val vitalsParameterAdapter = VitalsParametersAdapter(this,this, parameterList)
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        layoutManager.isSmoothScrollbarEnabled = true
        recyclVw_parameterOptions.layoutManager = layoutManager
        recyclVw_parameterOptions.adapter = vitalsParameterAdapter
    }

    private fun setUpDataObserver() {
        viewModel.vitalsByTypeValue.observe(this, Observer { response ->
            when (response) {
                is VitalsHistoryViewModel.VitalsByTypeHistoryResponse.Success -> {
                    hideLoader()
                    // With no recorded values the screen shows a toast and closes itself.
                    if (response.vitalsGraphData.parameterValueList.size > 0 ) {
                        // Keep only non-string parameters that have at least one recorded value
                        val parameterList = ArrayList<Field>()
                        // Example: fields Systolic (number), Notes (STRING) and Pulse (number)
                        // with values only for Systolic and Notes leave just [Systolic].
                        parameterList.addAll(response.vitalsGraphData.parameterList.filter {
                            if (it.dataType != DataType.STRING &&
                                response.vitalsGraphData.parameterValueList.firstOrNull { vitalParameter ->
                                    vitalParameter.parameterName == it.label
                                } != null
                            )
                                true
                            else
                                false
                        })

                        setUpParameterList(parameterList)
                        vitalsGraphData = response.vitalsGraphData
                        // first() throws if no parameter passed the filter, and label!! throws on
                        // a null label; neither is caught here.
                        selectParameter(parameterList.first().label!!)
                    } else {
                        Utils.showToast(this, getString(R.string.no_vitals), Toast.LENGTH_SHORT)
                        finish()
                    }
                }
                is VitalsHistoryViewModel.VitalsByTypeHistoryResponse.Error -> {
                    hideLoader()
                    // An error only shows a toast and leaves the screen open.
                    Utils.showToast(this,response.message, Toast.LENGTH_SHORT)
                }
                is VitalsHistoryViewModel.VitalsByTypeHistoryResponse.IsLoading -> {
                    showLoader()
                }
            }
        })
    }

    private fun showLoader() {
        // INVISIBLE hides the content but keeps its layout space, and the dialog cannot be
        // cancelled, so the user waits for a result.
        main_content.visibility = View.INVISIBLE
        mProgressDialog.setMessage(getString(R.string.please_wait))
        mProgressDialog.setCancelable(false)
        mProgressDialog.isIndeterminate = true
        mProgressDialog.show()
    }

    private fun hideLoader() {
        main_content.visibility = View.VISIBLE
        mProgressDialog.dismiss()
    }

    override fun onDestroy() {
        // Dismissed before destruction so the dialog does not outlive the window; this builds the
        // lazy dialog if it was never shown.
        mProgressDialog.dismiss()
        super.onDestroy()
    }

    fun selectParameter(parameter: String) {
        try {
            selectedParameter = parameter

            // Keeps this parameter's values in source order. The header takes the first element,
            // the chart gets the reversed list, and the vertical list keeps source order. For [v3,
            // v2, v1] the header shows v3 and the chart plots v1 at x 0 and v3 at x 2.
            val vitalParametersList: List<VitalParameter> = vitalsGraphData!!.parameterValueList.filter {
                it.parameterName == parameter
            }
            if (vitalParametersList.isNotEmpty()) {
                txt_lastValDate.text = DateHelper.getDateTime(vitalParametersList.first().takenOn)
                txt_lastVitalValue.text = vitalParametersList.first().parameterValue
                txt_lastVitalUnit.text = vitalParametersList.first().parameterUnit
            }

            val vitalsList = vitalParametersList.reversed()

            setChartData(vitalsList)

            val vitalsHistoryAdapter =
                VitalsHistoryAdapter(this, vitalParametersList)

            recyclVw_vitalsList.isNestedScrollingEnabled = false
            recyclVw_vitalsList.layoutManager = LinearLayoutManager(this)
            recyclVw_vitalsList.adapter = vitalsHistoryAdapter
        } catch (exc: Exception) {
            // Any exception, including a null vitalsGraphData, is printed and swallowed, so the
            // views may be left partly updated.
            exc.printStackTrace()
        }
    }

    private fun setUpGraph() {
        // The large bottom offset leaves room for the date labels under the x-axis.
        mChart.setViewPortOffsets(50f, 10f, 50f, 100f)
        mChart.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary))
        val description = mChart.description
        description.isEnabled = false

        if (VERSION.SDK_INT >= VERSION_CODES.LOLLIPOP)
            mChart.isNestedScrollingEnabled = true

        mChart.enableScroll()
        mChart.isHorizontalScrollBarEnabled = true
        mChart.setTouchEnabled(true)
        mChart.isDragEnabled = true
        // With scaling off and at most three x units visible, the user drags horizontally to see
        // older points.
        mChart.setScaleEnabled(false)
        mChart.setPinchZoom(false)
        mChart.setDrawGridBackground(false)

        val leftAxis = mChart.axisLeft
        // Both y-axes are hidden, so only the x-axis date labels are drawn.
        leftAxis.isEnabled = false
        leftAxis.removeAllLimitLines()

        val rightAxis = mChart.axisRight
        rightAxis.isEnabled = false

        val legend = mChart.legend
        legend.isEnabled = false
    }

    private fun setChartData(vitalsList : List<VitalParameter>) {

        val values = ArrayList<Entry>()
        // Starts at 0, so when every value is zero or negative the axis maximum set below is 0.
        var maxY = 0f
        // The list index becomes x, so points are evenly spaced whatever their dates. A value that
        // fails toFloat is skipped but still uses up its index: ["120", "n/a", "118"] gives (0,
        // 120) and (2, 118), and labels still line up.
        vitalsList.forEachIndexed { index, vitalParameter ->
            try {
                values.add(Entry(index.toFloat(), vitalParameter.parameterValue.toFloat()))
                if (vitalParameter.parameterValue.toFloat() > maxY) maxY = vitalParameter.parameterValue.toFloat()
            } catch (exc: Exception) {
                exc.printStackTrace()
            }
        }
        // Only with two or more points is the axis told not to force zero as its start.
        if (values.size > 1) {
            mChart.axisLeft.setStartAtZero(false)
        }
        val set1: LineDataSet

        set1 = LineDataSet(values, "Vital DataSet")

        set1.mode = LineDataSet.Mode.CUBIC_BEZIER
        set1.cubicIntensity = 0.2f
        set1.setDrawCircles(false)
        set1.lineWidth = 1f
        set1.color = Color.WHITE
        set1.setFillColor(Color.WHITE)
        set1.valueTextColor = Color.WHITE
        set1.setDrawFilled(true)
        val drawable = ContextCompat.getDrawable(this, R.drawable.graph_gradient)
        set1.fillDrawable = drawable
        set1.setDrawFilled(true)
        set1.isHighlightEnabled = false
        set1.setDrawHorizontalHighlightIndicator(false)
        set1.fillFormatter = object : IFillFormatter {
            override fun getFillLinePosition(
                dataSet: ILineDataSet?,
                dataProvider: LineDataProvider?
            ): Float {
                // The fill is drawn down to y = 0 instead of the axis minimum.
                return 0f
            }

        }
        val xAxis = mChart.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawGridLines(false)
        xAxis.textColor = Color.WHITE
        xAxis.isEnabled = true
        xAxis.setDrawAxisLine(false)
        xAxis.setAvoidFirstLastClipping(true)
        // Leaves 20% headroom above the highest value, e.g. 150 gives an axis maximum of 180.
        mChart.axisLeft.axisMaximum = (maxY * 1.2).toFloat()

        // create a data object with the data sets
        val data = LineData(set1)
        data.setValueTextSize(9f)

        // When nothing parsed, the chart is cleared so it shows its empty state instead of an
        // empty data set.
        if (values.isEmpty()) {
            mChart.clear()
        } else {
            mChart.data = data
        }

        mChart.setPinchZoom(false)
        mChart.setVisibleXRangeMaximum(3f)
        // Scrolls to the highest x, which is the last point of the reversed list.
        mChart.moveViewToX(data.xMax)

        val formatter1 = object: IAxisValueFormatter {
            override fun getFormattedValue(value: Float, axis: AxisBase?): String {
                // The axis value is used as an index into the same reversed list the entries came
                // from, so each label shows the date of the point above it.
                return getLabelDate(value.toInt(),vitalsList )
            }
        }

        // Granularity 1 keeps labels on whole indices so no two labels map to the same entry.
        xAxis.granularity = 1f
        xAxis.valueFormatter = formatter1
        mChart.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        mChart.invalidate()
    }


    private fun getLabelDate(index: Int,vitalsList : List<VitalParameter>): String {
        // An index equal to or beyond the list size, or -1, gives an empty label.
        return if (vitalsList.size > index && index != -1) {
            DateHelper.getDateShort(vitalsList[index].takenOn)
        } else
            ""
    }

    companion object {

        /**
         * Intent extra keys that the caller must use to pass the patient id, the title and the
         * vital type.
         */
        const val PATIENT_ID_KEY = "KEY_PATIENT_ID"
        const val KEY_VITAL_NAME =  "KEY_VITAL_VITAL_HISTORY"
        const val KEY_VITAL_TYPE = "KEY_VITAL_VITAL_TYPEX"
    }

}
