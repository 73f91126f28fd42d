/*
 * Settings screen that, once its view exists, places a PreferenceFragment in the container. It
 * sets the title and back navigation at attach and when the menu is created or prepared.
 */
package com.selmevia.sparrows.Home.me.settings;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;

import com.selmevia.sparrows.Home.BackRootFragment;
import com.selmevia.sparrows.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.frag_settings)
public class Settings extends BackRootFragment
{
    /**
     * A no-argument method, separate from the lifecycle onCreate(Bundle), that runs after the
     * views are bound.
     */
    @AfterViews
    public void onCreate()
    {
        replaceChildFragment(new PreferenceFragment(), R.id.container, true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes items already in the menu before setting the title and back arrow.
        menu.clear();
        setTitle(getString(R.string.settings_title));
        displayBackNavigation();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu)
    {
        setTitle(getString(R.string.settings_title));
        displayBackNavigation();
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        afterView();
        setHasOptionsMenu(true);
        setTitle(getString(R.string.settings_title));
    }
}
