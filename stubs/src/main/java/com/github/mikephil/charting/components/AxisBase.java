// Stand-in for the MPAndroidChart charting library (com.github.mikephil.charting), which no
// registry here serves. Written from the app's calls only: it keeps the data and settings it is
// given and draws nothing of its own.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/**
 * Settings shared by the x and y axes.
 */
public abstract class AxisBase extends ComponentBase {

    protected IAxisValueFormatter valueFormatter;
    protected boolean drawAxisLine = true;
    protected boolean drawGridLines = true;
    protected boolean drawLimitLinesBehindData = false;
    protected boolean granularityEnabled = false;
    protected float granularity = 1f;
    protected boolean centerAxisLabels = false;
    protected int axisLineColor = 0xFF808080;
    protected int labelCount = 6;
    protected Float axisMaximum;
    protected Float axisMinimum;

    public void setValueFormatter(IAxisValueFormatter formatter) {
        this.valueFormatter = formatter;
    }

    public IAxisValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setDrawAxisLine(boolean enabled) {
        this.drawAxisLine = enabled;
    }

    public void setDrawGridLines(boolean enabled) {
        this.drawGridLines = enabled;
    }

    public void setDrawLimitLinesBehindData(boolean enabled) {
        this.drawLimitLinesBehindData = enabled;
    }

    public void setGranularityEnabled(boolean enabled) {
        this.granularityEnabled = enabled;
    }

    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public void setCenterAxisLabels(boolean enabled) {
        this.centerAxisLabels = enabled;
    }

    public void setAxisLineColor(int color) {
        this.axisLineColor = color;
    }

    /**
     * The axis line is drawn solid here whatever dash is asked for.
     */
    public void enableAxisLineDashedLine(float lineLength, float spaceLength, float phase) {
    }

    public void setLabelCount(int count) {
        this.labelCount = count;
    }

    public void setAxisMaximum(float max) {
        this.axisMaximum = max;
    }

    public void setAxisMinimum(float min) {
        this.axisMinimum = min;
    }
}
