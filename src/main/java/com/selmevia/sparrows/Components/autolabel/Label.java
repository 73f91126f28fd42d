/*
 * Builds one chip as a horizontal row holding a vertical text column (the title, plus a smaller
 * second line only when that text is non-empty) followed by a cross text view. The owning
 * AutoLabelUI installs the cross's click listener through setOnCrossClickListener. The rounded
 * background is a GradientDrawable created here, which setChipColor later recolours in place. The
 * column and the cross are added last, so a subclass can still insert views before them by index.
 */
package com.selmevia.sparrows.Components.autolabel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.selmevia.sparrows.R;

/**
 * One removable chip of an AutoLabelUI: its text, an optional smaller second line, and a cross that
 * asks the AutoLabelUI to remove it. Labels added with an id carry that id as their view tag.
 */
@SuppressLint("ViewConstructor")
public class Label extends LinearLayout {

    private final TextView titleView;
    private final TextView crossView;
    private final LinearLayout textColumn;

    protected Label(Context context, String title, String subtitle) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Sizes are given in dp and converted to pixels with the display density. At density 2 the
        // start padding is 20 px, the end padding 8 px and the top and bottom 8 px each; the
        // smaller end padding sits next to the cross, which has its own padding.
        float density = getResources().getDisplayMetrics().density;
        int horizontal = (int) (10 * density);
        int vertical = (int) (4 * density);
        setPadding(horizontal, vertical, (int) (4 * density), vertical);

        // Each chip gets its own drawable, so setChipColor recolours one chip without touching the
        // others. setChipColor casts the background back to GradientDrawable, so the background
        // must stay of that type.
        GradientDrawable background = new GradientDrawable();
        background.setColor(ContextCompat.getColor(context, R.color.widget_accent));
        background.setCornerRadius(16 * density);
        setBackground(background);

        int textColor = ContextCompat.getColor(context, R.color.widget_on_accent);

        textColumn = new LinearLayout(context);
        textColumn.setOrientation(VERTICAL);

        titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextColor(textColor);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titleView.setSingleLine(true);
        textColumn.addView(titleView);

        // TextUtils.isEmpty treats null and "" alike, so either one gives a one-line chip with no
        // second view.
        if (!TextUtils.isEmpty(subtitle)) {
            TextView subtitleView = new TextView(context);
            subtitleView.setText(subtitle);
            subtitleView.setTextColor(textColor);
            subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            subtitleView.setSingleLine(true);
            textColumn.addView(subtitleView);
        }
        addView(textColumn);

        crossView = new TextView(context);
        crossView.setText("\u00D7");
        crossView.setTextColor(textColor);
        crossView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        // The cross has horizontal padding only, which widens its tap area without making the chip
        // taller.
        int crossPadding = (int) (6 * density);
        crossView.setPadding(crossPadding, 0, crossPadding, 0);
        addView(crossView);
    }

    /**
     * The label's main text.
     */
    public String getText() {
        return titleView.getText().toString();
    }

    /**
     * Colours the chip, e.g. to mark it as selected.
     */
    protected void setChipColor(int color) {
        ((GradientDrawable) getBackground()).setColor(color);
    }

    void setOnCrossClickListener(OnClickListener listener) {
        crossView.setOnClickListener(listener);
    }
}
