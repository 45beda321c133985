/*
 * Stand-in for the parts of MPAndroidChart's axis, description and legend that the vital history
 * screen sets (MPAndroidChart is not served here). The stand-in chart draws the x axis's labels
 * (its formatter and text colour) when it is enabled; the other settings change nothing.
 */
package com.github.mikephil.charting.components

import android.graphics.Color
import com.github.mikephil.charting.formatter.IAxisValueFormatter

open class ComponentBase {
    var isEnabled = true
    var textColor = Color.BLACK
}

class Description : ComponentBase()

class Legend : ComponentBase()

open class AxisBase : ComponentBase() {
    var granularity = 1f
    var axisMaximum = Float.NaN
    var valueFormatter: IAxisValueFormatter? = null

    /* Grid lines, the axis line and limit lines are not drawn by the stand-in. */
    fun setDrawGridLines(enabled: Boolean) {}

    fun setDrawAxisLine(enabled: Boolean) {}

    fun removeAllLimitLines() {}
}

class XAxis : AxisBase() {
    enum class XAxisPosition { TOP, BOTTOM }

    var position = XAxisPosition.TOP

    fun setAvoidFirstLastClipping(enabled: Boolean) {}
}

class YAxis : AxisBase() {
    /* The stand-in always scales to the values drawn. */
    fun setStartAtZero(startAtZero: Boolean) {}
}
