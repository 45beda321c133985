/*
 * Stand-in for MPAndroidChart's line data set type (MPAndroidChart is not served here).
 */
package com.github.mikephil.charting.interfaces.datasets

interface ILineDataSet
