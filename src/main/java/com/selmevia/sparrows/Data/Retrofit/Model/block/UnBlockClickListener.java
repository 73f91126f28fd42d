/*
 * Row callbacks: unblock with the row's list position, or plain tap.
 */
package com.selmevia.sparrows.Data.Retrofit.Model.block;

public interface UnBlockClickListener {
    void onUnBlockUserClicked(BlockedUserItem item, int position);

    void onBlockedItemClicked(BlockedUserItem item);
}
