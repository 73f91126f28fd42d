// Stand-in for the MPAndroidChart charting library (com.github.mikephil.charting), which no
// registry here serves. Written from the app's calls only: it keeps the data and settings it is
// given and draws nothing of its own.
package com.github.mikephil.charting.components;

/**
 * A vertical axis of a chart (left or right).
 */
public class YAxis extends AxisBase {

    private boolean drawZeroLine = false;

    public YAxis() {
    }

    public void setDrawZeroLine(boolean enabled) {
        this.drawZeroLine = enabled;
    }
}
