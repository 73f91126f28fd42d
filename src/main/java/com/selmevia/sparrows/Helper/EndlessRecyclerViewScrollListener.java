package com.selmevia.sparrows.Helper;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks for the next page when the list is scrolled near its end, and reports the scroll direction
 * so a floating button can hide while scrolling down and come back when scrolling up.
 */
public abstract class EndlessRecyclerViewScrollListener extends RecyclerView.OnScrollListener {

    /**
     * How many items may still be below the last visible one when the next page is requested.
     */
    private static final int VISIBLE_THRESHOLD = 5;

    /**
     * Pixels to scroll in one direction before the floating button is hidden or shown.
     */
    private static final int FAB_SCROLL_THRESHOLD = 20;

    private static final int STARTING_PAGE_INDEX = 0;

    private final LinearLayoutManager layoutManager;
    private int currentPage = STARTING_PAGE_INDEX;
    private int previousTotalItemCount = 0;
    private boolean loading = true;
    private int scrolledDistance = 0;
    private boolean fabVisible = true;

    public EndlessRecyclerViewScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
        updateFab(dy);

        int totalItemCount = layoutManager.getItemCount();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

        // The list shrank (for example it was cleared): start over.
        if (totalItemCount < previousTotalItemCount) {
            currentPage = STARTING_PAGE_INDEX;
            previousTotalItemCount = totalItemCount;
            if (totalItemCount == 0) {
                loading = true;
            }
        }

        // The requested page has arrived once the item count grows.
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false;
            previousTotalItemCount = totalItemCount;
        }

        if (!loading && dy > 0 && lastVisibleItemPosition + VISIBLE_THRESHOLD > totalItemCount) {
            currentPage++;
            onLoadMore(currentPage, totalItemCount);
            loading = true;
        }
    }

    private void updateFab(int dy) {
        if (fabVisible && scrolledDistance > FAB_SCROLL_THRESHOLD) {
            onFabHide();
            fabVisible = false;
            scrolledDistance = 0;
        } else if (!fabVisible && scrolledDistance < -FAB_SCROLL_THRESHOLD) {
            onFabShow();
            fabVisible = true;
            scrolledDistance = 0;
        }
        if ((fabVisible && dy > 0) || (!fabVisible && dy < 0)) {
            scrolledDistance += dy;
        }
    }

    /**
     * Starts counting pages again from page, for a list that is reloaded. With loading true the
     * listener waits for the reloaded items before it asks for another page.
     */
    public void reset(int page, boolean loading) {
        this.currentPage = page;
        this.previousTotalItemCount = 0;
        this.loading = loading;
    }

    /**
     * The list needs more items. page counts from 1 for the first extra page.
     */
    public abstract void onLoadMore(int page, int totalItemsCount);

    public abstract void onFabHide();

    public abstract void onFabShow();
}
