package com.obsavo.tabcontroller;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obsavo.tabcontroller.listener.OnFragmentChangeListener;

/**
 * Keeps one root fragment per tab in a single container. Switching tabs hides the visible root
 * fragment and shows the requested one, creating it on first use. The fragments themselves live in
 * the fragment manager, so their own stacks (child fragment managers) survive tab switches; only
 * the tag of the visible tab is kept here, and save/restore carry it across recreation.
 */
public class TabController {

    private static final String KEY_CURRENT_TAG = TabController.class.getName() + ":currentTag";

    private final FragmentManager fragmentManager;
    private final int containerId;
    private final AttachDetachHandler handler;
    private OnFragmentChangeListener changeListener;
    private String currentTag;

    public TabController(FragmentManager fragmentManager, int containerId) {
        this(fragmentManager, containerId, new AttachDetachHandler());
    }

    public TabController(FragmentManager fragmentManager, int containerId, AttachDetachHandler handler) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
        this.handler = handler;
    }

    public void setChangeListener(OnFragmentChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * Shows the root fragment of the given tab. Asking for the tab that is already shown changes
     * nothing and reports onFragmentAlreadyVisible. The transaction runs at once, so
     * getVisibleFragment returns the new fragment when this returns.
     */
    public void switchTo(FragmentProvider provider) {
        String tag = provider.getTag();
        Fragment visible = getVisibleFragment();

        if (tag.equals(currentTag) && visible != null && !visible.isDetached()) {
            if (changeListener != null) {
                changeListener.onFragmentAlreadyVisible(provider, visible);
            }
            return;
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (visible != null && !tag.equals(currentTag)) {
            handler.hide(transaction, visible);
        }

        Fragment target = fragmentManager.findFragmentByTag(tag);
        boolean created = false;
        if (target == null) {
            target = provider.createFragment();
            transaction.add(containerId, target, tag);
            created = true;
        } else {
            handler.show(transaction, target);
        }
        currentTag = tag;
        transaction.commitNowAllowingStateLoss();

        if (changeListener != null) {
            if (created) {
                changeListener.onFragmentCreated(provider, target);
            }
            changeListener.onFragmentShown(provider, target);
        }
    }

    /**
     * The root fragment of the tab shown last, or null before the first switch.
     */
    public Fragment getVisibleFragment() {
        if (currentTag == null) {
            return null;
        }
        return fragmentManager.findFragmentByTag(currentTag);
    }

    public void save(Bundle outState) {
        outState.putString(KEY_CURRENT_TAG, currentTag);
    }

    /**
     * The fragments are restored by the fragment manager itself; this only brings back which tab
     * was visible.
     */
    public void restore(Bundle savedInstanceState) {
        currentTag = savedInstanceState.getString(KEY_CURRENT_TAG, currentTag);
    }
}
