/*
 * A text view that always reports itself as focused and passes focus and window-focus changes to
 * its parent class only when focus is gained, so every loss of focus is ignored.
 */
package com.selmevia.sparrows.Components.CustomView;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class ScrollingTextView extends AppCompatTextView {
    public ScrollingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ScrollingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollingTextView(Context context) {
        super(context);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        if(focused)
            super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

    @Override
    public void onWindowFocusChanged(boolean focused) {
        if(focused)
            super.onWindowFocusChanged(focused);
    }

    /**
     * Always true, so TextView behaviour that depends on focus keeps running whether or not the
     * view actually holds focus.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
