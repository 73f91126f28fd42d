package com.selmevia.sparrows.Home.SparrowLine.search;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;
import com.selmevia.sparrows.Home.BackRootFragment;
import com.selmevia.sparrows.Home.me.searchusers.SearchUserFragment_;
import com.selmevia.sparrows.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * Search results of the home feed's search box, in two tabs: posts (FragmentPostSearch) and users
 * (SearchUserFragment). Both get the "query" argument this fragment was opened with and start
 * their search at once. The tab content sits in search_container; screens opened from the results
 * (post details, a user, ...) go into this fragment's fragment_mainLayout, on top of the tabs.
 */
@EFragment(R.layout.fragment_home_search)
public class FragmentHomeSearch extends BackRootFragment implements TabLayout.OnTabSelectedListener {

    public static final int TAB_POSTS = 0;
    public static final int TAB_USERS = 1;

    @ViewById(R.id.tablayout_search)
    TabLayout mTabSearch;

    private String query;

    /**
     * The tab shown last, so a recreated view selects it again.
     */
    private int mTabSelectedPosition = TAB_POSTS;

    @AfterViews
    protected void init() {
        afterView();
        setHasOptionsMenu(true);
        displayBackNavigation();

        if (getArguments() != null) {
            query = getArguments().getString("query");
        }
        setTitle(query);

        if (mTabSearch.getTabCount() == 0) {
            mTabSearch.addTab(mTabSearch.newTab().setText(getString(R.string.search_tab_posts)));
            mTabSearch.addTab(mTabSearch.newTab().setText(getString(R.string.search_tab_users)));
        }
        TabLayout.Tab selectedTab = mTabSearch.getTabAt(mTabSelectedPosition);
        if (selectedTab != null) {
            selectedTab.select();
        }
        mTabSearch.addOnTabSelectedListener(this);

        // The child manager restores the tab content itself after a view recreation, so content is
        // placed only when the container is still empty.
        if (getChildFragmentManager().findFragmentById(R.id.search_container) == null) {
            showTab(mTabSelectedPosition);
        }
    }

    private void showTab(int position) {
        Bundle bundle = new Bundle();
        bundle.putString("query", query);
        Fragment fragment;
        if (position == TAB_USERS) {
            fragment = SearchUserFragment_.builder().build();
        } else {
            fragment = new FragmentPostSearch_();
        }
        fragment.setArguments(bundle);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.search_container, fragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        mTabSelectedPosition = tab.getPosition();
        showTab(mTabSelectedPosition);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        setHasOptionsMenu(true);
        afterView();
        displayBackNavigation();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The feed's own items (search, add, filter) are not shown over the results.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        displayBackNavigation();
        setTitle(query);
        super.onPrepareOptionsMenu(menu);
    }
}
