package com.selmevia.sparrows.Components.swiprerefresh;

/**
 * Implemented by header and footer views that show the state of a PowerRefreshLayout.
 */
interface RefreshStatusView {

    /**
     * @param status   the layout's new state
     * @param progress how far the view has been pulled out, 1 being its full height
     */
    void onRefreshStatus(RefreshStatus status, float progress);
}
