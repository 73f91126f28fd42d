// Stand-in for the MPAndroidChart charting library (com.github.mikephil.charting), which no
// registry here serves. Written from the app's calls only: it keeps the data and settings it is
// given and draws nothing of its own.
package com.github.mikephil.charting.utils;

/**
 * The drawing area of a chart, handed to value formatters.
 */
public class ViewPortHandler {
}
