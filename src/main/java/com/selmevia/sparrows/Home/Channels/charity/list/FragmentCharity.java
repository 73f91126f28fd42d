/*
 * Shows a two-tab charity screen that hosts the all-charities list or the user's own list in
 * charity_container, with a toolbar search and a create action. init runs after views are bound:
 * it reselects the remembered tab, loads the matching child list, builds a custom view for each
 * tab and fills the badge on the second tab. The badge count comes from notification JSON stored
 * in SharedPreference, and it is refreshed whenever an AppNotificationDataEvent arrives on the
 * RxBus. The bus subscription lives from onStart to onStop. The tab layout and the selected
 * position are static, so they are shared across instances, and onDestroy resets the position to
 * 0.
 */
package com.selmevia.sparrows.Home.Channels.charity.list;

import android.app.SearchManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Base.tabcontroller.BaseFragment;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Data.socket.SocketDataUpdate;
import com.selmevia.sparrows.Home.Channels.charity.create.FragmentCreateCharity_;
import com.selmevia.sparrows.Home.Channels.charity.search.FragmentSearchCharity_;
import com.selmevia.sparrows.Home.appnotifications.AppNotificationCall;
import com.selmevia.sparrows.Home.appnotifications.AppNotificationData;
import com.selmevia.sparrows.Home.appnotifications.AppNotificationDataEvent;
import com.selmevia.sparrows.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.flowables.ConnectableFlowable;

import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * Main charity screen with tabs listing all charities and the user's own charities.
 */

@EFragment(R.layout.fragment_charity)
public class FragmentCharity extends BaseFragment implements TabLayout.OnTabSelectedListener {
    /**
     * Bundle key under which the submitted query reaches FragmentSearchCharity_.
     */
    public static final String SEARCH_EXTRA = "searchWord";
    @ViewById(R.id.tabs_charity)
    public static TabLayout charityTabs;
    private CompositeDisposable _disposables;
    private RxBus _rxBus;


    /**
     * Last selected tab, set in onTabSelected()
     */
    private static int mTabSelectedPosition = 0;

    /**
     * Initialize Fragment page
     */
    @AfterViews
    protected void init() {


        // The listener is added only after select(), so select() never reaches onTabSelected
        // here. The list fragment is therefore replaced explicitly below.
        charityTabs.getTabAt(mTabSelectedPosition).select();
        charityTabs.addOnTabSelectedListener(this);

        // Same mapping as onTabSelected: 0 shows all charities, any other stored value shows the
        // user's own.
        if (mTabSelectedPosition == 0) {
            replaceChannelFragment(new FragmentListCharity_());
        } else {
            replaceChannelFragment(new FragmentListMyCharity_());
        }

        //initialize Rxbus
        _rxBus = SparrowApplication.getInstance().getRxBusSingleton();

        // Each tab gets the tab_custom layout, with its title copied from the tab text; the badge
        // lookup depends on tab_badge inside this view.
        for (int i = 0; i < charityTabs.getTabCount(); i++) {
            TabLayout.Tab tab = charityTabs.getTabAt(i);
            RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.tab_custom, charityTabs, false);
            TextView tabTitle = relativeLayout.findViewById(R.id.tab_title);
            tabTitle.setVisibility(View.VISIBLE);
            tabTitle.setText(tab.getText());
            tab.setCustomView(relativeLayout);
        }

        // Must follow the loop, because the badge lives in the custom views just created; before
        // that, the lookup fails and the exception is only printed.
        updateTabNotificationIcon();
    }

    /**
     * Time of the last accepted create click, in elapsedRealtime milliseconds.
     */
    private long mLastClickTime = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);
        afterView();
        displayBackNavigation();
        setTitle(getString(R.string.title_channel_charity_list));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes items already in the menu before inflating channel_menu, so entries do not pile
        // up when the menu is rebuilt.
        menu.clear();
        inflater.inflate(R.menu.channel_menu, menu);
        MenuItem searchItem = menu.findItem(R.id.searchView);
        SearchManager searchManager =
                (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        final SearchView finalSearchView = (SearchView) searchItem.getActionView();
        finalSearchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));

        finalSearchView.setOnSearchClickListener(v -> {

        });
        finalSearchView.setOnCloseListener(() -> {

            // Closing the search restores the search title; returning false keeps the default
            // close behaviour.
            setTitle(getActivity().getString(R.string.title_search_channel));
            return false;
        });

        // The SearchView text field is found by its appcompat id so its text can be made white and
        // start-aligned.
        int id = androidx.appcompat.R.id.search_src_text;
        TextView txtSearch = finalSearchView.findViewById(id);
        txtSearch.setTextColor(Color.WHITE);
        txtSearch.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);

        finalSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // A submitted query opens the search fragment with the query under SEARCH_EXTRA,
                // in place of fragment_mainLayout.
                FragmentSearchCharity_ fragmentSearchCharity_ = new FragmentSearchCharity_();
                Bundle bundle = new Bundle();
                bundle.putString(SEARCH_EXTRA, query);
                fragmentSearchCharity_.setArguments(bundle);
                replaceFragment(fragmentSearchCharity_, R.id.fragment_mainLayout, false);
                // Collapses the field and the action view so the search UI closes after the search
                // screen opens.
                if (!finalSearchView.isIconified()) {
                    finalSearchView.setIconified(true);
                }
                searchItem.collapseActionView();
                // false lets SearchView also carry out its default submit action.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                return false;
            }
        });
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Sets the badge count on the my-charity tab from the stored notification data.
     */
    public static void updateTabNotificationIcon() {
        // Any failure while reading or parsing the stored data is logged, and the badge keeps its
        // current state.
        try {
            String appDefaultData = SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.APP_NOTIF);
            if (appDefaultData != null && appDefaultData.length() > 0) {
                Gson gson = new Gson();
                AppNotificationData appDefaultDataObj = gson.fromJson(appDefaultData, AppNotificationData.class);
                if (appDefaultDataObj != null && appDefaultDataObj.getData() != null && appDefaultDataObj.getData().getChannel() != null) {
                    // The badge total is approve plus reject plus revert counts, e.g. 60 + 30 + 15
                    // = 105, which is shown as "99+"; a total of 0 hides the badge.
                    int count = appDefaultDataObj.getData().getCharity().getCharityauthApproveCount() + appDefaultDataObj.getData().getCharity().getCharityauthRejectCount() + appDefaultDataObj.getData().getCharity().getCharityauthRevertCount();
                    String noti_count = "" + count;
                    if (count > 99) {
                        noti_count = "99+";
                    }
                    if (count > 0) {
                        try {
                            // The badge belongs to tab index 1, the user's own charities.
                            TextView badge = charityTabs.getTabAt(1).getCustomView().findViewById(R.id.tab_badge);
                            badge.setVisibility(View.VISIBLE);
                            badge.setText(noti_count);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            TextView badge = charityTabs.getTabAt(1).getCustomView().findViewById(R.id.tab_badge);
                            // INVISIBLE rather than GONE, so the tab keeps its layout space.
                            badge.setVisibility(View.INVISIBLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("error", "error" + e.getMessage());
        }
    }


    /**
     * Restore back navigation and the title when the menu is prepared
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        displayBackNavigation();
        setTitle(getString(R.string.title_channel_charity_list));
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * Method to control toolbar menu options
     *
     * @param item to open FragmentCreateCharity
     * @return boolean
     */
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.menu_create_channel:
                // Avoid performing the operation, if the user clicks on
                // an item multiple times in quick succession
                if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
                    return true;
                } else {
                    mLastClickTime = SystemClock.elapsedRealtime();
                    replaceFragment(new FragmentCreateCharity_(), R.id.fragment_mainLayout, true);
                }

                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * On Tab select change the fragment list
     *
     * @param tab
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Positions other than 0 and 1 leave the container unchanged.
        switch (tab.getPosition()) {
            case 0:
                mTabSelectedPosition = 0;
                replaceChannelFragment(new FragmentListCharity_());
                break;
            case 1:
                mTabSelectedPosition = 1;
                replaceChannelFragment(new FragmentListMyCharity_());
                break;
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * On Tab select change the fragment list
     *
     * @param fragment for Tab
     */
    public void replaceChannelFragment(Fragment fragment) {
        // The child manager keeps the lists inside this fragment's charity_container, separate
        // from the activity's stack.
        final FragmentManager fm = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.replace(R.id.charity_container, fragment);
        final int stackSize = fm.getBackStackEntryCount();
        // Each switch adds a back-stack entry named from the tag and the stack size; a new
        // fragment has no tag yet, so with two entries the name is "null:2".
        fragmentTransaction.addToBackStack(String.format(Locale.US, "%s:%d", fragment.getTag(), stackSize));
        fragmentTransaction.commit();
    }


    // Rxjava for notification data
    @Override
    public void onStart() {
        super.onStart();
        Log.e("APPSFragment", "onStart");

        _disposables = new CompositeDisposable();

        // publish makes the stream connectable, so the subscriber below is attached before connect
        // starts delivery.
        ConnectableFlowable<Object> _rxBusObservable = _rxBus.asFlowable()
                .publish();

        _disposables.add(_rxBusObservable
                .subscribe(event -> {

                    if (event instanceof AppNotificationDataEvent) {
                        updateTabNotificationIcon();
                    } else if (event instanceof SocketDataUpdate.Message) {
                        SocketDataUpdate.Message obj_message = (SocketDataUpdate.Message) event;
                        // Only these three charity authorisation messages start a new
                        // AppNotificationCall; any exception from it is logged instead of ending
                        // the subscription.
                        if (obj_message.getMessage().equals("charity_auth_reverted") || obj_message.getMessage().equals("charity_auth_rejected") || obj_message.getMessage().equals("charity_auth_approved")) {
                            try{
                                new AppNotificationCall(getContext());
                            }catch (Exception e){
                                Log.e("AppNotificationCall","error"+e.getMessage());
                            }

                        }
                    }

                }));
        // connect the observables
        _disposables.add(_rxBusObservable.connect());
    }


    @Override
    public void onStop() {
        super.onStop();

        // clear disposes the subscription and the connection; onStart creates a fresh
        // CompositeDisposable each time.
        _disposables.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the shared tab position so the next instance opens on the first tab.
        mTabSelectedPosition = 0;
        Log.e("onDestroy", "onDestroy...........");
    }
}
