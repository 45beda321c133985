/*
 * Stand-in for the CircularProgressIndicator view the care-plan screens use (that library is not
 * served here): a ring whose arc shows progress out of a maximum, with the percentage inside.
 */
package antonkozyriatskyi.circularprogressindicator

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * XML attributes reach only the View superclass here. The library's own styling attributes, such
 * as progressColor, are not read, unlike the real view, which applies them.
 */
class CircularProgressIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private var progress = 0.0
    private var maxProgress = 100.0
    private val ring = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; color = Color.LTGRAY }
    private val arc = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; color = Color.DKGRAY }
    private val text = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER; color = Color.DKGRAY }
    private val bounds = RectF()

    fun setProgress(current: Double, max: Double) {
        progress = current
        maxProgress = max
        invalidate()
    }

    fun setProgressColor(color: Int) {
        arc.color = color
        invalidate()
    }

    fun setProgressBackgroundColor(color: Int) {
        ring.color = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val stroke = Math.min(width, height) / 10f
        ring.strokeWidth = stroke
        arc.strokeWidth = stroke
        text.textSize = Math.min(width, height) / 4f
        bounds.set(stroke, stroke, width - stroke, height - stroke)
        canvas.drawOval(bounds, ring)
        val share = if (maxProgress > 0) (progress / maxProgress).coerceIn(0.0, 1.0) else 0.0
        canvas.drawArc(bounds, -90f, (360 * share).toFloat(), false, arc)
        canvas.drawText("${Math.round(share * 100)}%", width / 2f, height / 2f - (text.ascent() + text.descent()) / 2, text)
    }
}
