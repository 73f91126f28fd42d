package com.selmevia.sparrows.Components;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A fast-scroll bar for a RecyclerView: a handle that follows the list's scroll position and can
 * be dragged to jump through the list, with a bubble beside it showing the text the adapter gives
 * for the position under the handle (for a country list, the first letter). Place it over the
 * right edge of the list, then call setRecyclerView and setViewsToUse.
 */
public class SparrowFastScroller extends LinearLayout {

    /**
     * Lets the adapter name the position the handle points at.
     */
    public interface BubbleTextGetter {
        String getTextToShowInBubble(int pos);
    }

    private RecyclerView recyclerView;
    private TextView bubble;
    private View handle;
    private int viewHeight;
    private boolean dragging = false;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
            if (!dragging) {
                updateHandleFromList();
            }
        }
    };

    public SparrowFastScroller(Context context) {
        this(context, null);
    }

    public SparrowFastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setClipChildren(false);
    }

    /**
     * Inflates the scroller's look from layoutResId into this view: a TextView with id
     * bubbleResId for the bubble and any view with id handleResId for the handle.
     */
    public void setViewsToUse(@LayoutRes int layoutResId, @IdRes int bubbleResId, @IdRes int handleResId) {
        LayoutInflater.from(getContext()).inflate(layoutResId, this, true);
        View bubbleView = findViewById(bubbleResId);
        bubble = bubbleView instanceof TextView ? (TextView) bubbleView : null;
        if (bubble != null) {
            bubble.setVisibility(INVISIBLE);
        }
        handle = findViewById(handleResId);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        if (this.recyclerView != null) {
            this.recyclerView.removeOnScrollListener(scrollListener);
        }
        this.recyclerView = recyclerView;
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(scrollListener);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewHeight = h;
        updateHandleFromList();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        if (handle == null || recyclerView == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only a touch on the handle's column starts a drag.
                if (event.getX() < handle.getX() - handle.getPaddingLeft()) {
                    return false;
                }
                dragging = true;
                handle.setSelected(true);
                if (bubble != null) {
                    bubble.setVisibility(VISIBLE);
                }
                // fall through: the handle jumps to the touched height at once
            case MotionEvent.ACTION_MOVE:
                setPositions(event.getY());
                scrollListTo(event.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                handle.setSelected(false);
                if (bubble != null) {
                    bubble.setVisibility(INVISIBLE);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Scrolls the list to the item whose share of the list matches the touch's share of this
     * view's height, and shows that item's bubble text.
     */
    private void scrollListTo(float y) {
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (adapter == null || viewHeight == 0) {
            return;
        }
        int itemCount = adapter.getItemCount();
        if (itemCount == 0) {
            return;
        }
        float proportion;
        if (handle.getY() == 0) {
            proportion = 0f;
        } else if (handle.getY() + handle.getHeight() >= viewHeight) {
            proportion = 1f;
        } else {
            proportion = y / viewHeight;
        }
        int target = clamp(0, itemCount - 1, (int) (proportion * itemCount));
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(target, 0);
        } else {
            recyclerView.scrollToPosition(target);
        }
        if (bubble != null && adapter instanceof BubbleTextGetter) {
            bubble.setText(((BubbleTextGetter) adapter).getTextToShowInBubble(target));
        }
    }

    private void updateHandleFromList() {
        if (handle == null || recyclerView == null || viewHeight == 0) {
            return;
        }
        int offset = recyclerView.computeVerticalScrollOffset();
        int range = recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollExtent();
        float proportion = range > 0 ? (float) offset / range : 0f;
        setPositions(proportion * viewHeight);
    }

    private void setPositions(float y) {
        int handleHeight = handle.getHeight();
        handle.setY(clamp(0, viewHeight - handleHeight, (int) (y - handleHeight / 2f)));
        if (bubble != null) {
            int bubbleHeight = bubble.getHeight();
            bubble.setY(clamp(0, viewHeight - bubbleHeight - handleHeight / 2, (int) (y - bubbleHeight)));
        }
    }

    private static int clamp(int min, int max, int value) {
        return Math.max(min, Math.min(value, Math.max(min, max)));
    }
}
