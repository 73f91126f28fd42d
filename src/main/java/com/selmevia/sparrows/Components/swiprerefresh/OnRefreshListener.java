package com.selmevia.sparrows.Components.swiprerefresh;

/**
 * Told by PowerRefreshLayout when the user asks for fresh data (pulled the header down) or for
 * more data (pulled the footer up, or reached the end of the list with auto load on). The layout
 * keeps showing the header or footer until stopRefresh or stopLoadMore is called.
 */
public interface OnRefreshListener {

    void onRefresh();

    void onLoadMore();
}
