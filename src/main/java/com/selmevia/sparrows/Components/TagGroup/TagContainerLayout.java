/*
 * Places its children left to right, mirrored in RTL, in rows that wrap when the next child would
 * pass the available width. onMeasure and onLayout walk the children in the same order with the
 * same spacing, so the rows they compute agree, and both skip GONE children. Tags are TagView
 * children made by addTag, which gives each one the current background colour, cross flag and
 * click listener. setTags clears the tags and rebuilds them; getTags reads the texts back from
 * TagView children only.
 */
package com.selmevia.sparrows.Components.TagGroup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.selmevia.sparrows.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays out text tags in rows that wrap like words. The background colour and the cross setting are
 * applied to the tags added after they are set (setTags rebuilds every tag with them), so single
 * tags can be shown differently, e.g. one tag in delete mode.
 */
public class TagContainerLayout extends ViewGroup {

    /**
     * The spacings are spacingDp converted to pixels: 8dp by default, which is 24 px at density 3.
     */
    private final int horizontalSpacing;
    private final int verticalSpacing;
    private int tagBackgroundColor;
    private boolean enableCross = false;
    private TagView.OnTagClickListener onTagClickListener;

    public TagContainerLayout(Context context) {
        this(context, null);
    }

    public TagContainerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 8);
    }

    /** For other wrapping rows of views (AutoLabelUI): the gap between them, in dp. */
    protected TagContainerLayout(Context context, AttributeSet attrs, int spacingDp) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        horizontalSpacing = (int) (spacingDp * density);
        verticalSpacing = (int) (spacingDp * density);
        tagBackgroundColor = ContextCompat.getColor(context, R.color.widget_accent);
    }

    public void setOnTagClickListener(TagView.OnTagClickListener listener) {
        this.onTagClickListener = listener;
        // Tags that already exist are also given the new listener, unlike the colour and cross
        // settings, which reach only new tags.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TagView) {
                ((TagView) child).setOnTagClickListener(listener);
            }
        }
    }

    /**
     * Shows a cross on the tags added from now on.
     */
    public void setEnableCross(boolean enableCross) {
        this.enableCross = enableCross;
    }

    /**
     * Background colour of the tags added from now on.
     */
    public void setTagBackgroundColor(int color) {
        this.tagBackgroundColor = color;
    }

    /**
     * Replaces all tags with the given texts, in that order.
     */
    public void setTags(List<String> tags) {
        removeAllViews();
        if (tags != null) {
            for (String tag : tags) {
                addTag(tag);
            }
        }
    }

    public void addTag(String text) {
        addTag(text, getChildCount());
    }

    /**
     * Inserts a tag at the position (0 is first); a position past the end appends.
     */
    public void addTag(String text, int position) {
        TagView tagView = new TagView(getContext(), text, tagBackgroundColor, enableCross);
        tagView.setOnTagClickListener(onTagClickListener);
        // The position is clamped, so a negative value inserts first and, for example, position 10
        // with 3 tags appends at index 3.
        addView(tagView, Math.max(0, Math.min(position, getChildCount())),
                new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void removeTag(int position) {
        // Out-of-range positions are ignored instead of throwing.
        if (position >= 0 && position < getChildCount()) {
            removeViewAt(position);
        }
    }

    /**
     * The texts of the tags, in display order.
     */
    public List<String> getTags() {
        List<String> tags = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TagView) {
                // Children that are not TagView are skipped, so an index in this list need not
                // match a child index.
                tags.add(((TagView) child).getText().toString());
            }
        }
        return tags;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With an UNSPECIFIED width there is no limit, so every child goes into one row.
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
            // A row breaks only if it already holds a child, so a child wider than the limit takes
            // a row of its own instead of leaving an empty row before it. Example: with a 300 px
            // limit, 24 px spacing and a row 200 px wide, a 90 px child gives 200 + 24 + 90 = 314
            // > 300 and starts a new row.
            if (lineWidth > 0 && lineWidth + horizontalSpacing + childWidth > maxLineWidth) {
                widestLine = Math.max(widestLine, lineWidth);
                // Closing a row adds its tallest child plus the vertical spacing. The last row is
                // added after the loop, without trailing spacing.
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

        // An EXACTLY spec keeps the parent's width; otherwise the width shrinks to the widest row
        // plus padding, within the spec.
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
            // x already includes the spacing after the previous child, so this test equals
            // onMeasure's lineWidth + spacing + childWidth > maxLineWidth whenever the laid-out
            // width is the width that was measured against. Rows therefore break at the same
            // children.
            if (x > getPaddingLeft() && x + childWidth > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + verticalSpacing;
                lineHeight = 0;
            }
            // In RTL the offset is mirrored from the right edge of the view, so the first tag sits
            // at the right and each row fills toward the left.
            int left = rtl ? (r - l) - x - childWidth : x;
            child.layout(left, y, left + childWidth, y + childHeight);
            x += childWidth + horizontalSpacing;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }
}
