/*
 * While running, a loop invalidates the view every 40 ms so onDraw repaints three rings based on
 * the time since startRippleAnimation. A startedAt of -1 marks the stopped state, and
 * stopRippleAnimation restores it.
 */
package com.rentador.videocall.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.os.SystemClock
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.View
import com.rentador.videocall.R

/**
 * Draws rings that grow from the centre and fade out while the ripple animation runs; nothing
 * while it is stopped.
 */
class RippleBackground(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val rings = 3
    private val period = 3000L
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = ContextCompat.getColor(context, R.color.vc_ripple) }
    private var startedAt = -1L
    private val frame = object : Runnable {
        override fun run() {
            invalidate()
            postDelayed(this, 40)
        }
    }

    fun startRippleAnimation() {
        // Starting again while already running keeps the first start time and posts no second
        // loop.
        if (startedAt < 0) {
            startedAt = SystemClock.uptimeMillis()
            post(frame)
        }
    }

    fun stopRippleAnimation() {
        startedAt = -1
        removeCallbacks(frame)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        if (startedAt < 0) return
        // Gives the progress within the 3 s period, from 0 to 1: 4500 ms after the start gives
        // 0.5.
        val progress = (SystemClock.uptimeMillis() - startedAt) % period / period.toFloat()
        val maxRadius = Math.min(width, height) / 2f
        for (i in 0 until rings) {
            // The rings are a third of a period apart. At progress 0.5 their phases are 0.5, 0.83
            // and 0.17, and each ring grows to maxRadius while its alpha falls from 255 towards 0.
            val phase = (progress + i.toFloat() / rings) % 1f
            paint.alpha = (255 * (1 - phase)).toInt()
            canvas.drawCircle(width / 2f, height / 2f, maxRadius * phase, paint)
        }
    }
}
