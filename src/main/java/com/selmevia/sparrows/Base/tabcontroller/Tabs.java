package com.selmevia.sparrows.Base.tabcontroller;

import androidx.fragment.app.Fragment;

import com.obsavo.tabcontroller.FragmentProvider;
import com.selmevia.sparrows.Home.Channels.ChannelsFragment_;
import com.selmevia.sparrows.Home.News.NewsFragment_;
import com.selmevia.sparrows.Home.Notification.NotificationFragment_;
import com.selmevia.sparrows.Home.SparrowLine.FragmentSparrowsLine;
import com.selmevia.sparrows.Home.more.MoreItemsFragment_;

/**
 * The five home tabs, in bottom bar order, each with its root fragment. The enum name is the
 * fragment tag.
 */
public enum Tabs implements FragmentProvider {

    /** Home feed. */
    TAB_1 {
        @Override
        public Fragment createFragment() {
            return new FragmentSparrowsLine();
        }
    },
    /** Channels. */
    TAB_2 {
        @Override
        public Fragment createFragment() {
            return ChannelsFragment_.builder().build();
        }
    },
    /** News sources. */
    TAB_3 {
        @Override
        public Fragment createFragment() {
            return NewsFragment_.builder().build();
        }
    },
    /** Notifications. */
    TAB_4 {
        @Override
        public Fragment createFragment() {
            return NotificationFragment_.builder().build();
        }
    },
    /** The "More" list. */
    TAB_5 {
        @Override
        public Fragment createFragment() {
            return MoreItemsFragment_.builder().build();
        }
    };

    @Override
    public String getTag() {
        return name();
    }
}
