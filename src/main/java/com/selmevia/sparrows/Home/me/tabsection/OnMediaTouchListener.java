/*
 * Feeds each touch event that reaches the RecyclerView into one GestureDetector and maps the
 * detected gesture to the adapter position of the child under the finger. The long-press callback
 * sets the shared longPressed flag, and onInterceptTouchEvent reads it to turn the next finger-up
 * or cancel into a dismiss. No event is ever intercepted, so scrolling and the item views keep
 * their touches.
 */
package com.selmevia.sparrows.Home.me.tabsection;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Turns touches on the items of a media grid into OnMediaClickListener calls: a tap gives
 * onMediaItemClick, a long press gives onMediaLongClick (a peek at the media), and lifting the
 * finger after that long press gives onMediaViewDismiss.
 */
public class OnMediaTouchListener implements RecyclerView.OnItemTouchListener {

    private final GestureDetector gestureDetector;
    private final OnMediaClickListener listener;
    /**
     * True from a long press on an item with a valid position until the next ACTION_UP or
     * ACTION_CANCEL.
     */
    private boolean longPressed = false;

    public OnMediaTouchListener(Context context, final RecyclerView recyclerView, final OnMediaClickListener listener) {
        this.listener = listener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes the detector's onTouchEvent return true for the ACTION_UP
                // that completes a tap, which is the only signal onInterceptTouchEvent uses to
                // detect a click.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null && listener != null) {
                    int position = recyclerView.getChildAdapterPosition(child);
                    // A child that has no adapter position gives no peek, so no dismiss follows it
                    // either.
                    if (position != RecyclerView.NO_POSITION) {
                        longPressed = true;
                        listener.onMediaLongClick(child, position);
                    }
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView view, @NonNull MotionEvent e) {
        // Every event, moves included, must reach the detector so it can time the long press and
        // track movement.
        boolean tapped = gestureDetector.onTouchEvent(e);
        int action = e.getActionMasked();
        // Tested before the tap branch so that the finger-up ending a long press only dismisses.
        if (longPressed && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            longPressed = false;
            if (listener != null) {
                listener.onMediaViewDismiss();
            }
            return false;
        }
        if (tapped && listener != null) {
            View child = view.findChildViewUnder(e.getX(), e.getY());
            if (child != null) {
                int position = view.getChildAdapterPosition(child);
                if (position != RecyclerView.NO_POSITION) {
                    listener.onMediaItemClick(child, position);
                }
            }
        }
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView view, @NonNull MotionEvent motionEvent) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
