package com.obsavo.tabcontroller;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

/**
 * Shows and hides tab root fragments by attaching and detaching them. A detached fragment stays in
 * the fragment manager with its state (its child fragment stack included), only its view is
 * destroyed, so a tab comes back where it was left.
 */
public class AttachDetachHandler {

    public void show(FragmentTransaction transaction, Fragment fragment) {
        transaction.attach(fragment);
    }

    public void hide(FragmentTransaction transaction, Fragment fragment) {
        transaction.detach(fragment);
    }
}
