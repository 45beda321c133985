/*
 * Stand-in for MPAndroidChart's formatter interfaces (MPAndroidChart is not served here).
 */
package com.github.mikephil.charting.formatter

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet

interface IAxisValueFormatter {
    fun getFormattedValue(value: Float, axis: AxisBase?): String
}

interface IFillFormatter {
    fun getFillLinePosition(dataSet: ILineDataSet?, dataProvider: LineDataProvider?): Float
}
