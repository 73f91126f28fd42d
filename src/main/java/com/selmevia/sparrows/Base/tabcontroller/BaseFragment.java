/*
 * Base fragment that passes toolbar and back-navigation calls to the hosting BaseActivity, listens
 * for keyboard visibility, and offers helpers that swap fragments in a container and hide the soft
 * keyboard. Subclasses must call afterView before onActivityCreated and before any toolbar method,
 * because afterView sets the activity field those calls go through. The swap helpers differ in
 * which FragmentManager they use, in add versus replace, and in how they commit. Each one then
 * runs executePendingTransactions, so the new fragment is in place when the call returns.
 */
package com.selmevia.sparrows.Base.tabcontroller;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.selmevia.sparrows.KeyBoard.KeyboardVisibilityEvent;
import com.selmevia.sparrows.KeyBoard.KeyboardVisibilityEventListener;

import java.util.Locale;

public class BaseFragment extends Fragment implements KeyboardVisibilityEventListener {
    private Handler handler = new Handler();

    /**
     * Null until afterView runs, and every delegating method below dereferences it.
     */
    public BaseActivity activity;

    public void afterView() {
        activity = (BaseActivity) getActivity();
        setupToolBar();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Passes the activity field, so afterView must already have run, as FragmentBlank does
        // from onAttach.
        KeyboardVisibilityEvent.setEventListener(activity, this);

    }

    @Override
    public void onVisibilityChanged(boolean visible) {

    }


    public void setupToolBar() {
        activity.setupToolBar();

    }

    public void hideToolBar() {
        activity.hideToolBar();
    }


    public void showToolBar() {
        activity.showToolBar();
    }


    public void setToolbarColor(int id) {
        activity.setToolbarColor(id);
    }

    public void setTitle(String title) {
        activity.setTitle(title);
    }

    public void hideBackNavigation() {
        activity.hideBackNavigation();
    }

    public void displayBackNavigation() {
        activity.displayBackNavigation();
    }

    @Override
    public void onStop() {
        super.onStop();
        handler.removeCallbacks(null);
    }


    public void replaceChildFragment(Fragment fragment, int frameId, boolean addToBackStack) {
        // Uses the parent fragment's child manager, so this fragment must be nested in another
        // fragment; with no parent, getParentFragment returns null and this line throws.
        FragmentManager fragmentManager = getParentFragment().getChildFragmentManager();
        // The current entry count becomes part of the back-stack name: a fragment tagged home,
        // with two entries already stacked, gives home:2.
        int backStackCount = fragmentManager.getBackStackEntryCount();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(frameId, fragment);
        // Both branches push the transaction onto the back stack; the flag only decides whether
        // the entry gets a name that popBackStack can target.
        if (addToBackStack) {

            ft.addToBackStack(String.format(Locale.US, "%s:%d", fragment.getTag(), backStackCount));
        } else {
            ft.addToBackStack(null);
        }

        // Allowing state loss lets the commit go through after the activity has saved its state,
        // though the change may then not be restored.
        ft.commitAllowingStateLoss();
        // Runs the transaction now instead of on a later main-loop pass, so callers can rely on
        // the fragment being attached.
        fragmentManager.executePendingTransactions();

    }


    public void replaceActivityFragment(Fragment fragment, int frameId, boolean addToBackStack) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        int backStackCount = fragmentManager.getBackStackEntryCount();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(frameId, fragment);
        if (addToBackStack) {
            ft.addToBackStack(String.format(Locale.US, "%s:%d", fragment.getTag(), backStackCount));
        } else {
            ft.addToBackStack(null);
        }

        ft.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();

    }


    /**
     * Unlike its siblings, this pushes to the back stack only when asked, and it uses plain
     * commit, which throws IllegalStateException after the activity has saved its state.
     */
    public void replaceCurrentFragment(Fragment fragment, int frameId, boolean addToBackStack) {
        FragmentManager fragmentManager = getParentFragment().getChildFragmentManager();
        int backStackCount = fragmentManager.getBackStackEntryCount();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(frameId, fragment);
        if (addToBackStack)
            ft.addToBackStack(String.format(Locale.US, "%s:%d", fragment.getTag(), backStackCount));
        ft.commit();

        fragmentManager.executePendingTransactions();

    }


    public void replaceChildishFragment(Fragment fragment, int frameId, boolean addToBackStack) {
        // Uses this fragment's own child manager, so frameId must be a container inside this
        // fragment's view.
        FragmentManager fragmentManager = getChildFragmentManager();
        int backStackCount = fragmentManager.getBackStackEntryCount();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(frameId, fragment);
        if (addToBackStack) {
            ft.addToBackStack(String.format(Locale.US, "%s:%d", fragment.getTag(), backStackCount));
        } else {
            ft.addToBackStack(null);
        }
        ft.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();

    }

    public void replaceFragment(Fragment fragment, int frameId, boolean addToBackStack) {
        FragmentManager fragmentManager = getParentFragment().getChildFragmentManager();
        int backStackCount = fragmentManager.getBackStackEntryCount();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(frameId, fragment);
        if (addToBackStack) {
            ft.addToBackStack(String.format(Locale.US, "%s:%d", fragment.getTag(), backStackCount));
        } else {
            ft.addToBackStack(null);
        }
        ft.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();

    }

    public void addFragment(Fragment fragment, int frameId, boolean addToBackStack) {
        FragmentManager fragmentManager = getParentFragment().getChildFragmentManager();
        int backStackCount = fragmentManager.getBackStackEntryCount();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // Adds on top of the container's current content instead of replacing it, so the previous
        // fragment stays attached underneath.
        ft.add(frameId, fragment);
        if (addToBackStack) {
            ft.addToBackStack(String.format(Locale.US, "%s:%d", fragment.getTag(), backStackCount));
        } else {
            ft.addToBackStack(null);
        }
        ft.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();

    }


    public void hideSoftKeyboard() {
        // The keyboard is dismissed through the focused view's window token, so nothing happens
        // when no view has focus.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
