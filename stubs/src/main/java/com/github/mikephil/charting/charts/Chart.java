// Stand-in for the MPAndroidChart charting library (com.github.mikephil.charting), which no
// registry here serves. Written from the app's calls only: it keeps the data and settings it is
// given and draws nothing of its own.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;

/**
 * A chart view holding its data, description and legend.
 */
public abstract class Chart<T extends ChartData<?>> extends View {

    private T data;
    private Description description = new Description();
    private final Legend legend = new Legend();
    private boolean touchEnabled = true;
    private Object[] highlighted;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Chart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setData(T data) {
        this.data = data;
        this.highlighted = null;
        invalidate();
    }

    public T getData() {
        return data;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    /**
     * Marks the given values as highlighted; null clears the highlight.
     */
    public void highlightValues(Object[] highlights) {
        this.highlighted = highlights;
        invalidate();
    }

    /**
     * Shown at once: nothing is animated.
     */
    public void animateX(int durationMillis, Easing.EasingOption easing) {
        invalidate();
    }

    /**
     * Shown at once: nothing is animated.
     */
    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }
}
