// Stand-in for the MPAndroidChart charting library (com.github.mikephil.charting), which no
// registry here serves. Written from the app's calls only: it keeps the data and settings it is
// given and draws nothing of its own.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;

/**
 * A pie chart, with the entry labels drawn on or beside the slices.
 */
public class PieChart extends Chart<PieData> {

    private int entryLabelColor = 0xFFFFFFFF;
    private float entryLabelTextSize = 13f;
    private Typeface entryLabelTypeface;
    private boolean drawEntryLabels = true;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setEntryLabelColor(int color) {
        this.entryLabelColor = color;
    }

    public void setEntryLabelTextSize(float size) {
        this.entryLabelTextSize = size;
    }

    public void setEntryLabelTypeface(Typeface typeface) {
        this.entryLabelTypeface = typeface;
    }

    public void setDrawEntryLabels(boolean enabled) {
        this.drawEntryLabels = enabled;
    }
}
