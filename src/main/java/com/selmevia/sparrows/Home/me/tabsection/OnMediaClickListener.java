/*
 * Callbacks reporting a tap or long press on a media item by position, and dismissal of the media
 * view.
 */
package com.selmevia.sparrows.Home.me.tabsection;

import android.view.View;

public interface OnMediaClickListener {

    void onMediaItemClick(View view, int position);

    void onMediaLongClick(View view, int position);

    void onMediaViewDismiss();

}
