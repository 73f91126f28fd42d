/*
 * Lays out a centred row holding an indeterminate small ProgressBar and a TextView. The screen
 * sets the text with setFooterText. PowerRefreshLayout drives only the spinner, through
 * onRefreshStatus: it is shown for LOAD_READY and LOAD_DOING and hidden for every other status.
 */
package com.selmevia.sparrows.Components.swiprerefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.selmevia.sparrows.R;

/**
 * PowerRefreshLayout footer: a small spinner, shown while more items load, and a line of text set
 * by the screen ("Loading", "No more results", an error...).
 */
public class FootView extends LinearLayout implements RefreshStatusView {

    private final ProgressBar progressBar;
    private final TextView textView;

    public FootView(Context context) {
        this(context, null);
    }

    public FootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        float density = getResources().getDisplayMetrics().density;
        // The 48 dp minimum keeps the footer tall enough to reveal even when the text is empty and
        // the spinner is gone.
        setMinimumHeight((int) (48 * density));

        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progressBar.setIndeterminate(true);
        // Hidden until a load starts. GONE rather than INVISIBLE removes its space, so the text
        // sits centred on its own.
        progressBar.setVisibility(GONE);
        LayoutParams progressParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        progressParams.setMarginEnd((int) (8 * density));
        addView(progressBar, progressParams);

        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setTextColor(ContextCompat.getColor(context, R.color.widget_text_secondary));
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setFooterText(String text) {
        textView.setText(text);
    }

    @Override
    public void onRefreshStatus(RefreshStatus status, float progress) {
        // The progress value is ignored. Every other status, LOAD_COMPLETE included, hides the
        // spinner.
        boolean loading = status == RefreshStatus.LOAD_READY || status == RefreshStatus.LOAD_DOING;
        progressBar.setVisibility(loading ? VISIBLE : GONE);
    }
}
