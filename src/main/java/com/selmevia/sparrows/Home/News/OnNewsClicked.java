/*
 * Callback for a tapped news channel, given a cursor and row position.
 */
package com.selmevia.sparrows.Home.News;

import android.database.Cursor;

public interface OnNewsClicked {
    public void onNewsChannelClicked(Cursor cursor,int position);
}
