package com.selmevia.sparrows.Components.autolabel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shows labels (chips) in rows that wrap like words. A label's cross only reports the label to
 * the OnRemoveLabelListener; the listener decides and calls removeLabel. Removing the last label
 * with removeLabel tells the OnLabelsEmptyListener; clear() does not.
 */
public class AutoLabelUI extends ViewGroup {

    public interface OnRemoveLabelListener {
        void onRemoveLabel(Label label, int position);
    }

    public interface OnLabelsEmptyListener {
        void onLabelsEmpty();
    }

    private final int horizontalSpacing;
    private final int verticalSpacing;
    private OnRemoveLabelListener onRemoveLabelListener;
    private OnLabelsEmptyListener onLabelsEmptyListener;

    public AutoLabelUI(Context context) {
        this(context, null);
    }

    public AutoLabelUI(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        horizontalSpacing = (int) (6 * density);
        verticalSpacing = (int) (6 * density);
    }

    public void setOnRemoveLabelListener(OnRemoveLabelListener listener) {
        this.onRemoveLabelListener = listener;
    }

    public void setOnLabelsEmptyListener(OnLabelsEmptyListener listener) {
        this.onLabelsEmptyListener = listener;
    }

    /**
     * Adds a one-line label.
     */
    public void addLabel(String text) {
        addLabelView(new Label(getContext(), text, null));
    }

    /**
     * Adds a label showing title, with subtitle followed by extra as its second line, tagged with
     * id (e.g. "Pizza" over "Food", or "Dubai" over "Dubai, UAE").
     */
    public void addLabels(String title, String subtitle, String extra, String id) {
        String second = (subtitle == null ? "" : subtitle) + (extra == null ? "" : extra);
        Label label = new Label(getContext(), title, second);
        label.setTag(id);
        addLabelView(label);
    }

    /**
     * Removes the label at the position (0 is first).
     */
    public void removeLabel(int position) {
        if (position < 0 || position >= getChildCount()) {
            return;
        }
        removeViewAt(position);
        if (getChildCount() == 0 && onLabelsEmptyListener != null) {
            onLabelsEmptyListener.onLabelsEmpty();
        }
    }

    /**
     * Removes all labels.
     */
    public void clear() {
        removeAllViews();
    }

    protected void addLabelView(final Label label) {
        label.setOnCrossClickListener(v -> onLabelCrossClicked(label));
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * A label's cross was tapped: reports it with its position.
     */
    protected void onLabelCrossClicked(Label label) {
        int position = indexOfChild(label);
        if (position >= 0 && onRemoveLabelListener != null) {
            onRemoveLabelListener.onRemoveLabel(label, position);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();

        int lineWidth = 0;
        int lineHeight = 0;
        int totalHeight = 0;
        int widestLine = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            if (lineWidth > 0 && lineWidth + horizontalSpacing + childWidth > maxLineWidth) {
                widestLine = Math.max(widestLine, lineWidth);
                totalHeight += lineHeight + verticalSpacing;
                lineWidth = childWidth;
                lineHeight = childHeight;
            } else {
                lineWidth += (lineWidth > 0 ? horizontalSpacing : 0) + childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }
        }
        widestLine = Math.max(widestLine, lineWidth);
        totalHeight += lineHeight;

        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : resolveSize(widestLine + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + childWidth > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + verticalSpacing;
                lineHeight = 0;
            }
            int left = rtl ? (r - l) - x - childWidth : x;
            child.layout(left, y, left + childWidth, y + childHeight);
            x += childWidth + horizontalSpacing;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }
}
