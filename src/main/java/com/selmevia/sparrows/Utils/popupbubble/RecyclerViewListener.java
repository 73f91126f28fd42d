/*
 * Ties a PopupBubble's visibility to a RecyclerView's vertical scroll direction. Scrolling toward
 * later items shows the bubble, and scrolling back hides it. Once item 0 becomes visible while
 * scrolling back, the bubble is deactivated.
 */
package com.selmevia.sparrows.Utils.popupbubble;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewListener extends RecyclerView.OnScrollListener {

    private PopupBubble popupBubble;

    public RecyclerViewListener(PopupBubble popupBubble) {
        this.popupBubble = popupBubble;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // A dy of 0, as RecyclerView sends after a layout pass, counts as the showing case.
        if (dy >= 0) {
            if (popupBubble != null) {
                popupBubble.setVisibility(View.VISIBLE);
            }
        } else {
            if (popupBubble != null) {
                popupBubble.setVisibility(View.INVISIBLE);
            }
            if (isTopVisible(recyclerView) && popupBubble != null) {
                popupBubble.deactivate();
            }

        }
    }

    private boolean isTopVisible(RecyclerView recyclerView) {
        // Requires a LinearLayoutManager or a subclass of it. Any other manager makes this cast
        // throw ClassCastException.
        return ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition() == 0;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        switch (newState) {
        }
    }
}
