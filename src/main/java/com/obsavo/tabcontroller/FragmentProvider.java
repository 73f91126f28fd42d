package com.obsavo.tabcontroller;

import androidx.fragment.app.Fragment;

/**
 * Supplies the root fragment of one tab. The tag names the tab: TabController stores the root
 * fragment in the fragment manager under it and finds it again by it, also after the activity is
 * recreated. Each provider of one controller needs its own tag.
 */
public interface FragmentProvider {

    /**
     * The fragment manager tag of this tab's root fragment.
     */
    String getTag();

    /**
     * Builds a new root fragment. Called only when no fragment with this tab's tag exists yet.
     */
    Fragment createFragment();
}
