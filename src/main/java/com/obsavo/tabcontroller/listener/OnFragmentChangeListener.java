package com.obsavo.tabcontroller.listener;

import androidx.fragment.app.Fragment;

import com.obsavo.tabcontroller.FragmentProvider;

/**
 * Callback which is notified about changes of the displayed fragment.
 */
public interface OnFragmentChangeListener {
    /**
     * Called when a fragment is shown.
     *
     * @param fragmentProvider provider of the fragment
     * @param fragment the fragment which is going to be displayed
     */
    void onFragmentShown(FragmentProvider fragmentProvider, Fragment fragment);

    /**
     * Called when the requested fragment is already visible.
     *
     * @param fragmentProvider provider of the fragment
     * @param fragment the fragment which is already displayed
     */
    void onFragmentAlreadyVisible(FragmentProvider fragmentProvider, Fragment fragment);

    /**
     * Called after the fragment was created.
     *
     * @param fragmentProvider provider of the fragment
     * @param fragment the fragment which was created
     */
    void onFragmentCreated(FragmentProvider fragmentProvider, Fragment fragment);
}
