/*
 * Formats MPAndroidChart values and axis labels as percentages with one decimal and digit
 * grouping, using "###,###,##0.0" unless another DecimalFormat is supplied.
 */
package com.selmevia.sparrows.Home.more.facts;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

public class MyPercentFormatter implements IValueFormatter, IAxisValueFormatter {

    protected DecimalFormat mFormat;

    public MyPercentFormatter() {
        mFormat = new DecimalFormat("###,###,##0.0");
    }

    public MyPercentFormatter(DecimalFormat format) {
        super();

        this.mFormat = format;
    }

    // IValueFormatter
    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex,
                                    ViewPortHandler viewPortHandler) {

        // The value is not multiplied by 100, so 42.5f prints "42.5 %". Exact 100 and 0 are then
        // rewritten to drop ".0", but 99.96f still prints "100.0 %" because only an exact match is
        // replaced.
        String percent = mFormat.format(value) + " %";

        if(value == 100d)
            percent = "100 %";

        if(value == 0d)
            percent = "0 %";

        return percent;
    }

    // IAxisValueFormatter
    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // Axis labels skip that rewrite, so 100 shows as "100.0 %".
        return mFormat.format(value) + " %";
    }

    /**
     * Returns 1 even when a different DecimalFormat was passed to the constructor.
     */
    public int getDecimalDigits() {
        return 1;
    }

}
