package com.selmevia.sparrows.Utils.popupbubble;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.selmevia.sparrows.R;

/**
 * A small rounded "new posts" bubble floating over a feed. It starts hidden; a RecyclerViewListener
 * shows it while the list is scrolled down. Tapping it tells the PopupBubbleClickListener (which
 * typically reloads the feed and hides the bubble). Once deactivated (the list was scrolled back
 * to its top) it stays hidden, even when the scroll listener asks to show it.
 */
public class PopupBubble extends FrameLayout {

    private static final long ANIMATION_DURATION = 300;

    private PopupBubbleClickListener listener;
    private boolean active = true;

    public PopupBubble(Context context) {
        this(context, null);
    }

    public PopupBubble(Context context, AttributeSet attrs) {
        super(context, attrs);

        float density = getResources().getDisplayMetrics().density;
        TextView text = new TextView(context);
        text.setText(R.string.widget_popup_bubble_text);
        text.setTextColor(ContextCompat.getColor(context, R.color.widget_on_accent));
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        int horizontal = (int) (16 * density);
        int vertical = (int) (6 * density);
        text.setPadding(horizontal, vertical, horizontal, vertical);

        GradientDrawable background = new GradientDrawable();
        background.setColor(ContextCompat.getColor(context, R.color.widget_accent));
        background.setCornerRadius(20 * density);
        text.setBackground(background);

        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        setOnClickListener(v -> {
            if (listener != null) {
                listener.bubbleClicked(getContext());
            }
        });

        // Hidden until a scroll listener shows it.
        super.setVisibility(GONE);
    }

    public void setPopupBubbleListener(PopupBubbleClickListener listener) {
        this.listener = listener;
    }

    /**
     * Shrinks the bubble away; it is GONE when the animation ends.
     */
    public void hide() {
        AnimationUtils.popout(this, ANIMATION_DURATION, null).start();
    }

    /**
     * Hides the bubble and keeps it hidden from then on.
     */
    public void deactivate() {
        active = false;
        if (getVisibility() == VISIBLE) {
            hide();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        if (visibility == VISIBLE && !active) {
            return;
        }
        super.setVisibility(visibility);
    }

    public interface PopupBubbleClickListener {
        void bubbleClicked(Context context);
    }
}
