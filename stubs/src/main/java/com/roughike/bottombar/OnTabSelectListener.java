// Stand-in for the BottomBar library (com.roughike.bottombar), which no registry here serves.
// Written from the app's calls only.
package com.roughike.bottombar;

import androidx.annotation.IdRes;

/**
 * Told the id of the tab that became selected.
 */
public interface OnTabSelectListener {

    void onTabSelected(@IdRes int tabId);
}
