package com.selmevia.sparrows.Components.numberpicker;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.selmevia.sparrows.R;

import java.util.IllegalFormatException;
import java.util.Locale;

/**
 * A scroll wheel for picking a whole number between a minimum and a maximum, or one of a list of
 * texts (setDisplayedValues, where the value is the index). The wheel is the platform
 * NumberPicker; this class adds a typeface and a number format named by string resources and
 * reports changes with itself as the picker. The layout may give the range with np_min and np_max
 * (default 0 to 59).
 */
public class NumberPicker extends FrameLayout {

    public interface OnValueChangeListener {
        void onValueChange(NumberPicker picker, int oldVal, int newVal);
    }

    /**
     * Range used when the layout gives none (np_min / np_max): it holds every minute and hour.
     */
    private static final int DEFAULT_MIN_VALUE = 0;
    private static final int DEFAULT_MAX_VALUE = 59;

    private final android.widget.NumberPicker wheel;
    private Typeface typeface;

    public NumberPicker(Context context) {
        this(context, null);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        wheel = new android.widget.NumberPicker(context);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SparrowNumberPicker);
        wheel.setMinValue(a.getInt(R.styleable.SparrowNumberPicker_np_min, DEFAULT_MIN_VALUE));
        wheel.setMaxValue(a.getInt(R.styleable.SparrowNumberPicker_np_max, DEFAULT_MAX_VALUE));
        a.recycle();
        addView(wheel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setMinValue(int minValue) {
        wheel.setMinValue(minValue);
    }

    public void setMaxValue(int maxValue) {
        // Texts shown for a smaller range would not cover the new one; new texts follow.
        String[] shown = wheel.getDisplayedValues();
        if (shown != null && shown.length < maxValue - wheel.getMinValue() + 1) {
            wheel.setDisplayedValues(null);
        }
        wheel.setMaxValue(maxValue);
    }

    public void setValue(int value) {
        wheel.setValue(value);
    }

    public int getValue() {
        return wheel.getValue();
    }

    /**
     * Texts shown instead of the numbers; the value is then an index into them. Set the minimum
     * and maximum to match the number of texts first.
     */
    public void setDisplayedValues(String[] displayedValues) {
        wheel.setDisplayedValues(displayedValues);
        applyTypeface();
    }

    public void setOnValueChangedListener(final OnValueChangeListener listener) {
        if (listener == null) {
            wheel.setOnValueChangedListener(null);
            return;
        }
        wheel.setOnValueChangedListener((picker, oldVal, newVal) -> listener.onValueChange(this, oldVal, newVal));
    }

    /**
     * Uses the font family named by the string resource (e.g. "sans-serif-light") for the numbers.
     */
    public void setTypeface(int fontFamilyRes) {
        typeface = Typeface.create(getResources().getString(fontFamilyRes), Typeface.NORMAL);
        applyTypeface();
    }

    /**
     * Formats the numbers with the String.format pattern in the string resource (e.g. "%02d").
     * A text that is not such a pattern leaves the numbers as they are.
     */
    public void setFormatter(int formatRes) {
        final String pattern = getResources().getString(formatRes);
        if (!pattern.contains("%")) {
            wheel.setFormatter(null);
            return;
        }
        wheel.setFormatter(value -> {
            try {
                return String.format(Locale.ENGLISH, pattern, value);
            } catch (IllegalFormatException e) {
                return String.valueOf(value);
            }
        });
    }

    private void applyTypeface() {
        if (typeface == null) {
            return;
        }
        for (int i = 0; i < wheel.getChildCount(); i++) {
            View child = wheel.getChildAt(i);
            if (child instanceof EditText) {
                ((EditText) child).setTypeface(typeface);
            }
        }
        wheel.invalidate();
    }
}
