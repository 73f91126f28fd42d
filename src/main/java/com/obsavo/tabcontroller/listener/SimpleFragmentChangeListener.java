/*
 * No-op implementation of OnFragmentChangeListener with empty bodies for all three callbacks, so a
 * subclass overrides only the events it needs.
 */
package com.obsavo.tabcontroller.listener;

import androidx.fragment.app.Fragment;

import com.obsavo.tabcontroller.FragmentProvider;

public class SimpleFragmentChangeListener implements OnFragmentChangeListener {

    @Override
    public void onFragmentShown(FragmentProvider fragmentProvider, Fragment fragment) {
    }

    @Override
    public void onFragmentAlreadyVisible(FragmentProvider fragmentProvider, Fragment fragment) {
    }

    @Override
    public void onFragmentCreated(FragmentProvider fragmentProvider, Fragment fragment) {
    }

}
