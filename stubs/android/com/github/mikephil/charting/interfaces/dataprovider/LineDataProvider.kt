/*
 * Stand-in for MPAndroidChart's line data provider type (MPAndroidChart is not served here).
 */
package com.github.mikephil.charting.interfaces.dataprovider

interface LineDataProvider
