/*
 * Preference-screen counterpart of BaseFragment, built on PreferenceFragmentCompat: it passes the
 * same toolbar calls to the hosting BaseActivity, registers for keyboard events and hides the
 * keyboard. afterView must run before onActivityCreated and before any toolbar method, since it
 * sets the activity field they use.
 */
package com.selmevia.sparrows.Base.tabcontroller;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.preference.PreferenceFragmentCompat;

import com.selmevia.sparrows.KeyBoard.KeyboardVisibilityEvent;
import com.selmevia.sparrows.KeyBoard.KeyboardVisibilityEventListener;

public class BasePreferenceFragment extends PreferenceFragmentCompat implements KeyboardVisibilityEventListener {

    /**
     * Null until afterView runs; the cast there fails if the host is not a BaseActivity.
     */
    public BaseActivity activity;
    private Handler handler = new Handler();

    public void afterView() {
        activity = (BaseActivity) getActivity();
        setupToolBar();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        KeyboardVisibilityEvent.setEventListener(activity, this);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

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

    public void hideSoftKeyboard() {
        // Does nothing when no view in the activity holds focus, since the keyboard is dismissed
        // through that view's window token.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
