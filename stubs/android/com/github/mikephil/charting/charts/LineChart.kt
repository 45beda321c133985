/*
 * Stand-in for MPAndroidChart's LineChart (MPAndroidChart is not served here): a plain view that
 * holds its LineData and draws each set as a straight line through its points, scaled to the view,
 * over the visible x range (the newest points after moveViewToX), with the x axis's labels below.
 * Touch, scrolling and zoom settings are accepted but change nothing.
 */
package com.github.mikephil.charting.charts

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider

class LineChart(context: Context, attrs: AttributeSet?) : View(context, attrs), LineDataProvider {
    /**
     * Description, legend and axisRight are held only for setup, and axisLeft only for its
     * maximum; none of them is drawn. MPAndroidChart draws the description, legend and y-axis
     * labels when they are enabled.
     */
    val description = Description()
    val legend = Legend()
    val xAxis = XAxis()
    val axisLeft = YAxis()
    val axisRight = YAxis()
    var isDragEnabled = true

    var data: LineData? = null
        set(value) {
            field = value
            invalidate()
        }

    private var offsets = floatArrayOf(0f, 0f, 0f, 0f)
    private var visibleXRange = Float.MAX_VALUE
    private var viewX: Float? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    fun setViewPortOffsets(left: Float, top: Float, right: Float, bottom: Float) {
        offsets = floatArrayOf(left, top, right, bottom)
    }

    fun enableScroll() {}

    fun setTouchEnabled(enabled: Boolean) {}

    fun setScaleEnabled(enabled: Boolean) {}

    fun setPinchZoom(enabled: Boolean) {}

    fun setDrawGridBackground(enabled: Boolean) {}

    fun setVisibleXRangeMaximum(range: Float) {
        visibleXRange = range
    }

    /** Shows the x range that ends at x. */
    fun moveViewToX(x: Float) {
        // MPAndroidChart's moveViewToX puts x at the left edge of the view. Here x becomes the
        // right end, so the newest points stay in view.
        viewX = x
        invalidate()
    }

    fun clear() {
        data = null
        viewX = null
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val wanted = (200 * resources.displayMetrics.density).toInt()
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), resolveSize(wanted, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val sets = data?.dataSets ?: return
        val end = viewX ?: data!!.xMax
        val start = maxOf(end - visibleXRange, sets.flatMap { it.values }.map { it.x }.min() ?: 0f)
        val shown = sets.flatMap { it.values }.filter { it.x in start..end }
        if (shown.isEmpty()) return
        val left = offsets[0]
        val top = offsets[1]
        val width = width - offsets[0] - offsets[2]
        val height = height - offsets[1] - offsets[3]
        val minY = shown.map { it.y }.min()!!
        val maxY = if (axisLeft.axisMaximum.isNaN()) shown.map { it.y }.max()!! else axisLeft.axisMaximum
        fun px(x: Float) = left + if (end > start) (x - start) / (end - start) * width else width / 2
        fun py(y: Float) = top + if (maxY > minY) (maxY - y) / (maxY - minY) * height else height / 2
        paint.style = Paint.Style.STROKE
        for (set in sets) {
            val points = set.values.filter { it.x in start..end }
            val path = Path()
            points.forEachIndexed { i, e -> if (i == 0) path.moveTo(px(e.x), py(e.y)) else path.lineTo(px(e.x), py(e.y)) }
            paint.color = set.color
            paint.strokeWidth = set.lineWidth * resources.displayMetrics.density
            canvas.drawPath(path, paint)
        }
        val formatter = xAxis.valueFormatter
        if (xAxis.isEnabled && formatter != null) {
            paint.style = Paint.Style.FILL
            paint.color = xAxis.textColor
            paint.textSize = 10 * resources.displayMetrics.scaledDensity
            paint.textAlign = Paint.Align.CENTER
            var x = Math.ceil(start.toDouble()).toFloat()
            while (x <= end) {
                canvas.drawText(formatter.getFormattedValue(x, xAxis), px(x), top + height + paint.textSize * 2, paint)
                x += maxOf(xAxis.granularity, 1f)
            }
        }
    }
}
