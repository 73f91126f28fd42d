/*
 * Shows a single-line text label on a rounded background and reports its clicks, long clicks and
 * cross taps to an OnTagClickListener, together with the tag's current index in its parent. When
 * the cross is enabled, the constructor reserves extra right padding; onDraw draws the cross in
 * that strip, and onTouchEvent takes every touch there before the normal click handling sees it.
 * The position is looked up when each event happens, so it reflects tags inserted or removed since
 * this one was created.
 */
package com.selmevia.sparrows.Components.TagGroup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.selmevia.sparrows.R;

/**
 * One rounded tag of a TagContainerLayout. It is created with the container's current background
 * colour and cross setting; with the cross on, a small "x" at its right end removes it (through
 * OnTagClickListener.onTagCrossClick). A tap anywhere else reports onTagClick, a long press
 * onTagLongClick. Positions are the tag's index in its container.
 */
@SuppressLint("ViewConstructor")
public class TagView extends AppCompatTextView {

    /**
     * Told about taps on the tags of a TagContainerLayout.
     */
    public interface OnTagClickListener {
        void onTagClick(int position, String text);

        void onTagLongClick(int position, String text);

        void onTagCrossClick(int position);
    }

    private final boolean crossEnabled;
    private final float crossSize;
    private final float crossAreaWidth;
    private final Paint crossPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTagClickListener listener;

    TagView(Context context, String text, int backgroundColor, boolean crossEnabled) {
        super(context);
        this.crossEnabled = crossEnabled;
        float density = getResources().getDisplayMetrics().density;
        crossSize = 8 * density;
        // The cross area is the 8dp cross plus a 16dp margin, 72 px at density 3. The same width
        // serves as the right padding and as the touch strip, so the text never runs under the
        // cross.
        crossAreaWidth = crossSize + 16 * density;

        setText(text);
        setSingleLine(true);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        setTextColor(ContextCompat.getColor(context, R.color.widget_on_accent));
        int horizontal = (int) (12 * density);
        int vertical = (int) (6 * density);
        setPadding(horizontal, vertical, crossEnabled ? (int) crossAreaWidth : horizontal, vertical);

        GradientDrawable background = new GradientDrawable();
        background.setColor(backgroundColor);
        background.setCornerRadius(16 * density);
        setBackground(background);

        crossPaint.setColor(ContextCompat.getColor(context, R.color.widget_on_accent));
        crossPaint.setStrokeWidth(2 * density);
        crossPaint.setStrokeCap(Paint.Cap.ROUND);

        setOnClickListener(v -> {
            if (listener != null) {
                listener.onTagClick(getPosition(), getText().toString());
            }
        });
        // Returning false when no listener is set leaves the long press unconsumed.
        setOnLongClickListener(v -> {
            if (listener != null) {
                listener.onTagLongClick(getPosition(), getText().toString());
                return true;
            }
            return false;
        });
    }

    void setOnTagClickListener(OnTagClickListener listener) {
        this.listener = listener;
    }

    private int getPosition() {
        // Gives -1 when the tag has no ViewGroup parent, for example after it has been removed.
        return getParent() instanceof ViewGroup ? ((ViewGroup) getParent()).indexOfChild(this) : -1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (crossEnabled) {
            // The cross is centred in the reserved strip. For a 300 px wide tag with a 72 px
            // strip, the centre is at x = 264.
            float centerX = getWidth() - crossAreaWidth / 2f;
            float centerY = getHeight() / 2f;
            float half = crossSize / 2f;
            canvas.drawLine(centerX - half, centerY - half, centerX + half, centerY + half, crossPaint);
            canvas.drawLine(centerX - half, centerY + half, centerX + half, centerY - half, crossPaint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event inside the strip is consumed, so the ordinary click listener never fires
        // there. The cross callback fires only on ACTION_UP, and only the UP event's own position
        // is tested, so a press that starts on the text and is released in the strip reports a
        // cross tap.
        if (crossEnabled && event.getX() >= getWidth() - crossAreaWidth) {
            if (event.getActionMasked() == MotionEvent.ACTION_UP && listener != null) {
                listener.onTagCrossClick(getPosition());
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
