/*
 * Turns bottom-bar tab selections from the BottomBar library into one callback per tab on a
 * BottomBarTabListener, so the receiver never inspects tab ids itself.
 */
package com.selmevia.sparrows.Base.tabcontroller;

import androidx.annotation.IdRes;

import com.selmevia.sparrows.R;
import com.roughike.bottombar.OnTabSelectListener;

public class BottomBarListener implements OnTabSelectListener {

    /**
     * Receives every matched selection; a null listener would throw on the first matching tab.
     */
    private BottomBarTabListener listener;

    public BottomBarListener(BottomBarTabListener listener) {
        this.listener = listener;
    }

    @Override
    public void onTabSelected(@IdRes int tabId) {
        // Ids not listed here, including any tab added to the bar later, are ignored without a
        // callback.
        switch (tabId) {
            case R.id.tab_channels:
                listener.onChannelsSelected();
                break;
            case R.id.tab_me:
                listener.onMeSelected();
                break;
            case R.id.tab_news:
                listener.onNewsSelected();
                break;
            case R.id.tab_notification:
                listener.onNotificationsSelected();
                break;
            case R.id.tab_sparrowsline:
                listener.onSparrowsLineSelected();
                break;
        }
    }

    public interface BottomBarTabListener {

        void onChannelsSelected();

        void onSparrowsLineSelected();

        void onNewsSelected();

        void onNotificationsSelected();

        void onMeSelected();
    }
}
