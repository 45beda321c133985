/*
 * Stand-in for MPAndroidChart's line data (MPAndroidChart is not served here): the points a screen
 * computed, held for the stand-in LineChart to draw as a line in the set's colour and width.
 */
package com.github.mikephil.charting.data

import android.graphics.Color
import android.graphics.drawable.Drawable
import com.github.mikephil.charting.formatter.IFillFormatter
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet

open class Entry(val x: Float, val y: Float)

class LineDataSet(val values: List<Entry>, val label: String) : ILineDataSet {
    enum class Mode { LINEAR, CUBIC_BEZIER }

    var mode = Mode.LINEAR
    var cubicIntensity = 0.2f
    var lineWidth = 1f
    var color = Color.BLACK
    var valueTextColor = Color.BLACK
    var isHighlightEnabled = true
    var fillDrawable: Drawable? = null
    var fillFormatter: IFillFormatter? = null

    /* The stand-in draws the line only: no fill, circles or highlight. */
    fun setFillColor(color: Int) {}

    fun setDrawCircles(enabled: Boolean) {}

    fun setDrawFilled(enabled: Boolean) {}

    fun setDrawHorizontalHighlightIndicator(enabled: Boolean) {}
}

class LineData(vararg sets: LineDataSet) {
    val dataSets: List<LineDataSet> = sets.toList()

    /** The largest x of all points, 0 without points. */
    val xMax: Float get() = dataSets.flatMap { it.values }.map { it.x }.max() ?: 0f

    /* Point values are not written on the stand-in chart. */
    fun setValueTextSize(size: Float) {}
}
