/*
 * Checks how the vital detail grid labels each reading against its limits, and that the label is
 * hidden for a reading without limits, even in a recycled cell.
 */
package com.lanridor.guardian.revamp.patient.vitalDetailPage

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.lanridor.guardian.R
import com.lanridor.guardian.revamp.patient.timeline.VitalReadings
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ParameterValuesGridAdapterTest {
    @Test
    fun limitsTagLowHighAndNormalInclusively() {
        val context = RuntimeEnvironment.getApplication()
        // Five systolic values are checked against limits 90 to 140: just under, just over, each
        // bound, and a non-number. The notes reading has empty limits.
        val readings = listOf("89.9", "140.1", "90", "140", "abc").map { VitalReadings("Systolic", it, "mmHg", "90", "140") } +
                VitalReadings("Notes", "ok", null, "", "")
        val adapter = ParameterValuesGridAdapter(context, readings)
        val tags = readings.indices.map {
            // Each reading gets a fresh cell, and a hidden tag counts as "".
            adapter.getView(it, null, FrameLayout(context)).findViewById<TextView>(R.id.txt_limit)
                    .let { tag -> if (tag.visibility == View.VISIBLE) tag.text.toString() else "" }
        }
        // Both bounds come out Normal, so the comparison is inclusive, and "abc" gets no tag.
        assertEquals(listOf("Low", "High", "Normal", "Normal", "", ""), tags)
        // A cell reused for a reading without limits shows no tag of the reading before.
        val cell = adapter.getView(0, null, FrameLayout(context))
        // Cell 0 shows a visible "Low" tag before it is reused.
        assertEquals(View.GONE, adapter.getView(5, cell, FrameLayout(context)).findViewById<TextView>(R.id.txt_limit).visibility)
    }
}
