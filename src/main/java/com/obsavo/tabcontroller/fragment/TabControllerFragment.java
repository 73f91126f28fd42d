/*
 * Fragment that inflates a layout and gives it a TabController, which swaps child fragments inside
 * the layout's container view. The controller is built in onViewCreated on the child fragment
 * manager. It is restored from the saved Bundle when one exists and written back in
 * onSaveInstanceState.
 */
package com.obsavo.tabcontroller.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.obsavo.tabcontroller.R;
import com.obsavo.tabcontroller.TabController;

/**
 * A simple {@link Fragment} subclass which hosts a {@link TabController}
 * working on its child fragment manager.
 */
public class TabControllerFragment extends Fragment {

    private TabController tabController;

    public TabControllerFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tab_controller, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final FragmentManager fragmentManager = getChildFragmentManager();
        // Created here rather than in onCreate because R.id.container exists only after the view
        // is inflated.
        tabController = new TabController(fragmentManager, R.id.container);

        if (savedInstanceState != null)
            tabController.restore(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        tabController.save(outState);
    }

    /**
     * Returns null until onViewCreated has run.
     */
    public TabController getTabController() {
        return tabController;
    }
}
