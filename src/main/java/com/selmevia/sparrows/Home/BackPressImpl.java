/*
 * Back-press logic shared by fragments that host a child back stack. It returns false only when
 * there is no parent fragment or that parent's child back stack is empty, so the caller can fall
 * back to default handling. Otherwise the first child fragment gets the press first. If that child
 * declines it, the top entry is popped only while the BACK_STACK boolean preference is set, and
 * the press counts as consumed either way.
 */
package com.selmevia.sparrows.Home;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;

public class BackPressImpl implements OnBackPressListener {
    private Fragment parentFragment;

    public BackPressImpl(Fragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    @Override
    public boolean onBackPressed() {
        if (parentFragment == null) {
            return false;
        }
        if (parentFragment.getChildFragmentManager().getBackStackEntryCount() == 0) {
            return false;
        }
        FragmentManager fragmentManager = parentFragment.getChildFragmentManager();

        // Only index 0 of the child list is consulted, and that fragment must implement
        // OnBackPressListener.
        OnBackPressListener currentFragment = (OnBackPressListener) fragmentManager.getFragments().get(0);
        if (currentFragment == null) {
            fragmentManager.popBackStack();
            return true;
        }
        if (!currentFragment.onBackPressed()) {
            /*This will remove current Fragment */
            Boolean isBackPress = SharedPreference.getInstance().getBooleanPreference(SharedPreferenceKeys.BACK_STACK);
            if (isBackPress) {
                fragmentManager.popBackStack();
            }
        }
        return true;
    }
}
