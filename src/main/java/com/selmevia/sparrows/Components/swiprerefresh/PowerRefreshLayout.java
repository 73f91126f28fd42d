/*
 * Lays out the content child in the padded area, with the header just above its top edge and the
 * footer just below its bottom edge. It reveals them by scrolling the layout itself: negative
 * scrollY shows the header, positive shows the footer. Touches are intercepted once a vertical
 * move passes the touch slop in a direction the content cannot scroll. dragTo then scrolls at half
 * the finger's distance and reports progress, and release either settles at the full edge height
 * and calls the listener or slides back. The status field is the shared state: drags, releases,
 * stop calls and animation ends all go through setStatus, which forwards each status to the edge
 * view.
 */
package com.selmevia.sparrows.Components.swiprerefresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Pull-to-refresh and load-more around one scrolling child (usually a RecyclerView). Pulling the
 * child down while it is at its top reveals the header; releasing it after the header is fully out
 * calls OnRefreshListener.onRefresh and keeps the header shown until stopRefresh. With loading
 * enabled, pulling up at the bottom reveals the footer the same way and calls onLoadMore until
 * stopLoadMore; with auto load on, reaching the bottom of a RecyclerView child does that without a
 * pull. Header and footer are added in code with addHeader and addFooter.
 */
public class PowerRefreshLayout extends ViewGroup {

    /**
     * Scrolling moves half the finger's distance, so a 200 px drag scrolls 100 px.
     */
    private static final float DRAG_RESISTANCE = 0.5f;
    /**
     * Length in ms of each settle or slide-back animation.
     */
    private static final long ANIMATION_DURATION = 250;

    private View header;
    private View footer;
    private View content;
    private OnRefreshListener onRefreshListener;
    private boolean loadEnable = false;
    private boolean autoLoadMore = false;
    /**
     * A new drag or an automatic load may start only while this is DEFAULT.
     */
    private RefreshStatus status = RefreshStatus.DEFAULT;

    private final int touchSlop;
    private float downY;
    private float lastY;
    private boolean dragging = false;
    private boolean pullingHeader = false;
    /**
     * The running settle animation, kept so that a new animation or a detach can cancel it.
     */
    private ValueAnimator scrollAnimator;

    private final RecyclerView.OnScrollListener autoLoadListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            // dy > 0 means the list moved towards its end, and canScrollVertically(1) false means
            // there is nothing more below. startLoadMore checks status again, so the many scroll
            // callbacks at the end start one load only.
            if (autoLoadMore && dy > 0 && !recyclerView.canScrollVertically(1)) {
                startLoadMore();
            }
        }
    };

    public PowerRefreshLayout(Context context) {
        this(context, null);
    }

    public PowerRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.onRefreshListener = listener;
    }

    /**
     * Uses the view as the header shown while pulling down and refreshing.
     */
    public void addHeader(View headerView) {
        if (header != null) {
            removeView(header);
        }
        header = headerView;
        // The header goes in first in the child order, ahead of any content; findContent skips it
        // by identity either way.
        addView(headerView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Uses the view as the footer shown while pulling up and loading more.
     */
    public void addFooter(View footerView) {
        if (footer != null) {
            removeView(footer);
        }
        footer = footerView;
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Allows loading more by pulling up (and automatically, see setAutoLoadMore).
     */
    public void setLoadEnable(boolean loadEnable) {
        this.loadEnable = loadEnable;
    }

    /**
     * Loads more as soon as a RecyclerView child is scrolled to its end.
     */
    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
        View child = findContent();
        // Removing before adding keeps repeated calls from registering the listener twice. Turning
        // auto load off leaves the listener attached, but it then does nothing because it checks
        // autoLoadMore.
        if (child instanceof RecyclerView) {
            ((RecyclerView) child).removeOnScrollListener(autoLoadListener);
            ((RecyclerView) child).addOnScrollListener(autoLoadListener);
        }
    }

    /**
     * Ends a refresh: the header shows the outcome and slides away. Does nothing unless a refresh
     * is going on.
     */
    public void stopRefresh(boolean success) {
        // The refresh statuses include the pull states, so a call during a header drag also sends
        // REFRESH_COMPLETE and slides back.
        if (!isRefreshStatus(status)) {
            return;
        }
        // Success reaches the header as progress 1, failure as 0.
        setStatus(RefreshStatus.REFRESH_COMPLETE, success ? 1f : 0f);
        // Ending at DEFAULT resets both the header and the footer through setStatus.
        animateScrollTo(0, RefreshStatus.DEFAULT);
    }

    /**
     * Ends loading more: the footer slides away. Does nothing unless a load is going on.
     */
    public void stopLoadMore(boolean success) {
        if (!isLoadStatus(status)) {
            return;
        }
        setStatus(RefreshStatus.LOAD_COMPLETE, success ? 1f : 0f);
        animateScrollTo(0, RefreshStatus.DEFAULT);
    }

    // ------------------------------------------------------------------------------------------
    // Layout

    private View findContent() {
        // The cached child is reused while it is still in this layout. Otherwise the first child
        // that is neither header nor footer is taken, or null if there is none.
        if (content != null && content.getParent() == this) {
            return content;
        }
        content = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                content = child;
                break;
            }
        }
        return content;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Only hooks a RecyclerView when auto load is already on; one added before
        // setAutoLoadMore(true) is hooked by that call instead.
        if (autoLoadMore && child instanceof RecyclerView && child != header && child != footer) {
            ((RecyclerView) child).addOnScrollListener(autoLoadListener);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View child = findContent();
        int horizontalPadding = getPaddingLeft() + getPaddingRight();
        int verticalPadding = getPaddingTop() + getPaddingBottom();
        int contentHeight = 0;
        int contentWidth = 0;
        if (child != null && child.getVisibility() != GONE) {
            // The content alone decides this layout's size; the header and footer sit outside it.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            contentHeight = child.getMeasuredHeight();
            contentWidth = child.getMeasuredWidth();
        }
        int width = resolveSize(contentWidth + horizontalPadding, widthMeasureSpec);
        // Header and footer get exactly the inner width and an unspecified height. Their measured
        // heights are then the full-reveal distances that the drag and settle code uses.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(Math.max(0, width - horizontalPadding), MeasureSpec.EXACTLY);
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        if (header != null) {
            header.measure(childWidthSpec, unspecified);
        }
        if (footer != null) {
            footer.measure(childWidthSpec, unspecified);
        }
        setMeasuredDimension(width, resolveSize(contentHeight + verticalPadding, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int right = r - l - getPaddingRight();
        int top = getPaddingTop();
        View child = findContent();
        if (child != null && child.getVisibility() != GONE) {
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
        if (header != null) {
            // Placed above the padded top, so it is off screen at scroll 0; scrolling to minus its
            // height brings it fully in.
            header.layout(left, top - header.getMeasuredHeight(), right, top);
        }
        if (footer != null) {
            int bottom = b - t - getPaddingBottom();
            // Placed from the padded bottom down, so positive scroll reveals it.
            footer.layout(left, bottom, right, bottom + footer.getMeasuredHeight());
        }
    }

    // ------------------------------------------------------------------------------------------
    // Touch

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Any status but DEFAULT, a running refresh included, leaves the touches to the content,
        // so the list stays scrollable while the header is shown.
        if (!isEnabled() || status != RefreshStatus.DEFAULT) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                lastY = downY;
                // Each gesture starts undecided; later MOVE events decide whether this layout
                // takes it over.
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                return startDragIfNeeded(event.getY());
            default:
                return false;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                lastY = downY;
                dragging = false;
                // Returning true on DOWN keeps the rest of the gesture coming here when no child
                // consumed it.
                return true;
            case MotionEvent.ACTION_MOVE:
                // A drag not yet started can still begin here, but only in DEFAULT; until then the
                // moves are consumed without scrolling.
                if (!dragging && (status != RefreshStatus.DEFAULT || !startDragIfNeeded(event.getY()))) {
                    return true;
                }
                dragTo(event.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a started drag settles, so a tap or a move within the slop does nothing.
                if (dragging) {
                    dragging = false;
                    release();
                }
                return true;
            default:
                return true;
        }
    }

    private boolean startDragIfNeeded(float y) {
        float dy = y - downY;
        if (Math.abs(dy) <= touchSlop) {
            return false;
        }
        View child = findContent();
        // A downward move counts only when the content is missing or cannot scroll further up. An
        // upward move counts only with loading enabled and the content unable to scroll further
        // down. Both also need a listener and the matching edge view.
        if (dy > 0 && header != null && onRefreshListener != null
                && (child == null || !child.canScrollVertically(-1))) {
            pullingHeader = true;
        } else if (dy < 0 && loadEnable && footer != null && onRefreshListener != null
                && (child == null || !child.canScrollVertically(1))) {
            pullingHeader = false;
        } else {
            return false;
        }
        dragging = true;
        // Resetting lastY at the point where the slop is crossed keeps the slop distance itself
        // from being turned into scroll.
        lastY = y;
        return true;
    }

    private void dragTo(float y) {
        // Adds half the finger's movement since lastY; moving the finger up makes lastY - y
        // positive, so the scroll grows.
        int scroll = getScrollY() + (int) ((lastY - y) * DRAG_RESISTANCE);
        // lastY advances only by the finger distance that the truncated int step used, so the
        // remainder carries into the next move. From lastY 100 to y 103, the step is (int) -1.5 =
        // -1 and lastY becomes 102.
        lastY -= (scroll - getScrollY()) / DRAG_RESISTANCE;
        if (pullingHeader) {
            int height = Math.max(1, header.getMeasuredHeight());
            // Limits the scroll to between minus twice the header height and 0, so the header can
            // be over-pulled to double its size but never scrolled the other way.
            scroll = Math.max(-height * 2, Math.min(0, scroll));
            scrollTo(0, scroll);
            // Progress is the share of the header revealed. With a 100 px header, scroll -150
            // gives 1.5, which reaches 1 and so gives REFRESH_AFTER.
            float progress = -scroll / (float) height;
            setStatus(progress >= 1f ? RefreshStatus.REFRESH_AFTER : RefreshStatus.REFRESH_BEFORE, progress);
        } else {
            int height = Math.max(1, footer.getMeasuredHeight());
            // Mirrors the header case for the footer, using positive scroll up to twice its
            // height.
            scroll = Math.max(0, Math.min(height * 2, scroll));
            scrollTo(0, scroll);
            float progress = scroll / (float) height;
            setStatus(progress >= 1f ? RefreshStatus.LOAD_AFTER : RefreshStatus.LOAD_BEFORE, progress);
        }
    }

    private void release() {
        // Released with the header fully out, it settles at the full header height and the
        // listener is called as the slide begins, not when it ends.
        if (status == RefreshStatus.REFRESH_AFTER) {
            setStatus(RefreshStatus.REFRESH_READY, 1f);
            animateScrollTo(-header.getMeasuredHeight(), RefreshStatus.REFRESH_DOING);
            onRefreshListener.onRefresh();
        } else if (status == RefreshStatus.LOAD_AFTER) {
            setStatus(RefreshStatus.LOAD_READY, 1f);
            animateScrollTo(footer.getMeasuredHeight(), RefreshStatus.LOAD_DOING);
            onRefreshListener.onLoadMore();
        } else if (status == RefreshStatus.REFRESH_BEFORE) {
            // Released short, the cancel status is sent first; the view then slides back to 0 and
            // ends at DEFAULT.
            setStatus(RefreshStatus.REFRESH_CANCEL, 0f);
            animateScrollTo(0, RefreshStatus.DEFAULT);
        } else if (status == RefreshStatus.LOAD_BEFORE) {
            setStatus(RefreshStatus.LOAD_CANCEL, 0f);
            animateScrollTo(0, RefreshStatus.DEFAULT);
        }
    }

    private void startLoadMore() {
        // Same preconditions as a pull up; the content's position was already checked by the
        // scroll listener.
        if (status != RefreshStatus.DEFAULT || !loadEnable || footer == null || onRefreshListener == null) {
            return;
        }
        setStatus(RefreshStatus.LOAD_READY, 1f);
        animateScrollTo(footer.getMeasuredHeight(), RefreshStatus.LOAD_DOING);
        onRefreshListener.onLoadMore();
    }

    // ------------------------------------------------------------------------------------------
    // State

    private void setStatus(RefreshStatus newStatus, float progress) {
        status = newStatus;
        // Load statuses go to the footer and all others to the header; DEFAULT resets both with
        // progress 0.
        View target = isLoadStatus(newStatus) ? footer : header;
        if (newStatus == RefreshStatus.DEFAULT) {
            notifyView(header, newStatus, 0f);
            notifyView(footer, newStatus, 0f);
        } else {
            notifyView(target, newStatus, progress);
        }
    }

    private static void notifyView(View view, RefreshStatus status, float progress) {
        // An edge view that does not implement RefreshStatusView still moves with the scroll but
        // is told no status.
        if (view instanceof RefreshStatusView) {
            ((RefreshStatusView) view).onRefreshStatus(status, progress);
        }
    }

    private void animateScrollTo(int targetY, final RefreshStatus endStatus) {
        if (scrollAnimator != null) {
            // The listeners are removed before cancel because cancel still fires onAnimationEnd,
            // which would otherwise apply the old end status.
            scrollAnimator.removeAllListeners();
            scrollAnimator.cancel();
        }
        scrollAnimator = ValueAnimator.ofInt(getScrollY(), targetY);
        scrollAnimator.setDuration(ANIMATION_DURATION);
        scrollAnimator.addUpdateListener(animation -> scrollTo(0, (int) animation.getAnimatedValue()));
        scrollAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // A status that moved on meanwhile (e.g. stopRefresh during the slide in) wins.
                boolean stillExpected = endStatus == RefreshStatus.DEFAULT
                        || status == RefreshStatus.REFRESH_READY || status == RefreshStatus.LOAD_READY;
                // A slide back to DEFAULT always ends in DEFAULT. A slide in ends in DOING only
                // while the status is still READY, so a stop call made during the slide is not
                // overwritten.
                if (stillExpected) {
                    // DEFAULT is sent with progress 0 and resets both edge views; DOING is sent
                    // with progress 1.
                    setStatus(endStatus, endStatus == RefreshStatus.DEFAULT ? 0f : 1f);
                }
            }
        });
        scrollAnimator.start();
    }

    private static boolean isRefreshStatus(RefreshStatus status) {
        // Covers all six refresh statuses, the pull and cancel states included.
        return status == RefreshStatus.REFRESH_BEFORE || status == RefreshStatus.REFRESH_AFTER
                || status == RefreshStatus.REFRESH_READY || status == RefreshStatus.REFRESH_DOING
                || status == RefreshStatus.REFRESH_COMPLETE || status == RefreshStatus.REFRESH_CANCEL;
    }

    private static boolean isLoadStatus(RefreshStatus status) {
        return status == RefreshStatus.LOAD_BEFORE || status == RefreshStatus.LOAD_AFTER
                || status == RefreshStatus.LOAD_READY || status == RefreshStatus.LOAD_DOING
                || status == RefreshStatus.LOAD_COMPLETE || status == RefreshStatus.LOAD_CANCEL;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling with no listeners leaves the status to the lines below.
        if (scrollAnimator != null) {
            scrollAnimator.removeAllListeners();
            scrollAnimator.cancel();
            scrollAnimator = null;
        }
        // A layout detached mid-gesture or mid-refresh goes back to scroll 0 and DEFAULT, ready
        // for a new pull if attached again. The OnRefreshListener is not told.
        if (status != RefreshStatus.DEFAULT) {
            scrollTo(0, 0);
            setStatus(RefreshStatus.DEFAULT, 0f);
        }
        super.onDetachedFromWindow();
    }
}
