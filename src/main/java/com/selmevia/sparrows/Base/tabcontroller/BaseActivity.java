package com.selmevia.sparrows.Base.tabcontroller;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import android.graphics.drawable.ColorDrawable;

/**
 * Base of the app's activities: the toolbar calls that BaseFragment and BasePreferenceFragment
 * forward, and the fragment that takes part in back handling.
 */
public class BaseActivity extends AppCompatActivity {

    protected FragmentBackListener fragmentBackListener;

    public void setFragmentBackListener(FragmentBackListener fragmentBackListener) {
        this.fragmentBackListener = fragmentBackListener;
    }

    public void setupToolBar() {
        showToolBar();
    }

    public void hideToolBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    public void showToolBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.show();
        }
    }

    public void setToolbarColor(int id) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, id)));
        }
    }

    public void hideBackNavigation() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
    }

    public void displayBackNavigation() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }
}
