/*
 * Hosts the channel section. A tab bar switches a child container between the featured list and
 * the user's own channels, and the menu offers search and channel creation. The badge on the
 * second tab totals channel notification counts read as JSON from shared preferences, and it is
 * refreshed at setup, on every tab change and on bus events. While started, the fragment listens
 * on the shared RxBus for notification events and certain socket messages. The tab field is static
 * so that the static badge method can reach it.
 */
package com.selmevia.sparrows.Home.Channels;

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
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Base.tabcontroller.BaseFragment;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Data.socket.SocketDataUpdate;
import com.selmevia.sparrows.Home.Channels.search.FragmentSearchChannels_;
import com.selmevia.sparrows.Home.appnotifications.AppNotificationCall;
import com.selmevia.sparrows.Home.appnotifications.AppNotificationData;
import com.selmevia.sparrows.Home.appnotifications.AppNotificationDataEvent;
import com.selmevia.sparrows.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.flowables.ConnectableFlowable;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * AndroidAnnotations generates an underscore-suffixed subclass that inflates this layout, injects
 * the views and calls init afterwards. This is why classes such as FragmentFeaturedChannel_ are
 * the ones created here.
 */
@EFragment(R.layout.fragment_channel)
public class ChannelsFragment extends BaseFragment implements TabLayout.OnTabSelectedListener {

    /**
     * Argument key under which the submitted query is passed to the search fragment.
     */
    public static final String SEARCH_EXTRA = "searchWord";
    /**
     * Static so that updateTabNotificationIcon can use it without an instance. It holds whichever
     * tab bar was injected most recently.
     */
    @ViewById(R.id.tabs_channel)
    public static TabLayout mTabChannel;

    private RxBus _rxBus;
    private CompositeDisposable _disposables;
    /**
     * True while the second tab is selected and false on the first. It is set in onTabSelected.
     */
    boolean isMyChannel = false;
    /**
     * Time of the last accepted create-channel tap, in elapsedRealtime milliseconds. It is used to
     * drop repeated taps.
     */
    private long mLastClickTime = 0;

    @AfterViews
    protected void init() {
        mTabChannel.addOnTabSelectedListener(this);
        _rxBus = SparrowApplication.getInstance().getRxBusSingleton();
        // The featured list is shown first, matching the first tab.
        replaceChannelFragment(new FragmentFeaturedChannel_());

        // Each tab gets the custom layout carrying its original text, so the badge view inside it
        // can be found later by id.
        for (int i = 0; i < mTabChannel.getTabCount(); i++) {
            TabLayout.Tab tab = mTabChannel.getTabAt(i);
            RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.tab_custom, mTabChannel, false);
            TextView tabTextView = (TextView) relativeLayout.findViewById(R.id.tab_title);
            tabTextView.setVisibility(View.VISIBLE);
            tabTextView.setText(tab.getText());
            tab.setCustomView(relativeLayout);
        }

        // The badge is set after the custom views exist, because it looks up tab_badge inside
        // them.
        updateTabNotificationIcon();

    }


    /**
     * Sums five channel counters from the stored notification JSON. For example, 60 joins plus 50
     * approvals give 110, shown as "99+", while a total of 7 shows "7". A zero total hides the
     * badge. When the stored text is missing or empty, or the channel block is null, the badge is
     * left unchanged.
     */
    public static void updateTabNotificationIcon() {
        try {
            String appNotif = SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.APP_NOTIF);
            if (appNotif != null && appNotif.length() > 0) {
                AppNotificationData appNotificationData = new Gson().fromJson(appNotif, AppNotificationData.class);
                if(appNotificationData!=null && appNotificationData.getData()!=null && appNotificationData.getData().getChannel()!=null){
              // intValue throws if any counter is null. The outer catch logs the error and the
              // badge keeps its previous state.
              int count = appNotificationData.getData().getChannel().getChannelmemberJoinCount().intValue()+
                      appNotificationData.getData().getChannel().getChannelmemberRemoveCount().intValue()+
                      appNotificationData.getData().getChannel().getChannelauthRejectCount().intValue()+
                      appNotificationData.getData().getChannel().getChannelauthRevertCount().intValue()+
                      appNotificationData.getData().getChannel().getChannelauthApproveCount().intValue();

              String mCount = "" + count;

                if (count > 99) {
                    mCount = "99+";
                }

                if (count > 0) {
                    try {
                        // Index 1 is the my-channels tab. Its badge is placed after the title,
                        // with 12/8 pixel padding and a 20 pixel left margin.
                        View tab = mTabChannel.getTabAt(1).getCustomView();
                        TextView tabText = tab.findViewById(R.id.tab_badge);
                        tabText.setVisibility(View.VISIBLE);
                        tabText.setText(mCount);
                        tabText.setPadding(12, 8, 12, 8);

                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);
                        params.addRule(RelativeLayout.END_OF, R.id.tab_title);
                        params.setMargins(20, 0, 0, 0);
                        tabText.setLayoutParams(params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        View tab = mTabChannel.getTabAt(1).getCustomView();
                        TextView tabText = tab.findViewById(R.id.tab_badge);
                        // INVISIBLE keeps the badge's space in the layout, so the tab title does
                        // not move.
                        tabText.setVisibility(View.INVISIBLE);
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


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Setting the flag here is what makes the system call this fragment's menu callbacks.
        setHasOptionsMenu(true);
        afterView();
        displayBackNavigation();

        setTitle(getString(R.string.Channel_title));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first stops items from the host or earlier screens from being added a second
        // time.
        menu.clear();
        inflater.inflate(R.menu.channel_menu, menu);
        MenuItem menuItem = menu.findItem(R.id.searchView);
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) menuItem.getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));

        final SearchView finalSearchView = searchView;
        final MenuItem finalMenuItem = menuItem;

        searchView.setOnSearchClickListener((View v) -> {

        });

        // Sets the search title, and returning false leaves the SearchView's default close
        // handling in place.
        searchView.setOnCloseListener(() -> {
            setTitle(getActivity().getString(R.string.title_search_channel));
            return false;
        });


        TextView searchText = (TextView) searchView.findViewById(R.id.search_src_text);
        searchText.setTextColor(Color.WHITE);
        searchText.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        searchView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.black_opacity_14));


        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String searchTxt) {
                // The query reaches the search fragment as an argument under SEARCH_EXTRA, and
                // that fragment replaces the main layout.
                FragmentSearchChannels_ searchChannelFragment = new FragmentSearchChannels_();
                Bundle b = new Bundle();
                b.putString(SEARCH_EXTRA, searchTxt);
                searchChannelFragment.setArguments(b);
                replaceChildishFragment(searchChannelFragment, R.id.fragment_mainLayout, false);
                // After a submit the search field is iconified and collapsed, so it is not left
                // open over the results.
                if (!finalSearchView.isIconified()) {
                    finalSearchView.setIconified(true);

                }
                finalMenuItem.collapseActionView();

                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                return false;
            }
        });
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Runs after each invalidateOptionsMenu call from a tab change and resets the back
        // navigation and title.
        displayBackNavigation();
        setTitle(getString(R.string.Channel_title));
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_create_channel) {
            // Taps within 500 ms of the last accepted one are consumed but ignored. With taps at
            // 1000 ms and 1300 ms, only the first opens the create screen.
            if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
                return true;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
            replaceChildishFragment(new FragmentCreateChannel_(), R.id.fragment_mainLayout, true);
        } else return super.onOptionsItemSelected(item);
        return true;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

        // Only positions 0 and 1 change the content. Any other position still refreshes the badge.
        switch (tab.getPosition()) {
            case 0:
                isMyChannel = false;
                getActivity().invalidateOptionsMenu();
                replaceChannelFragment(new FragmentFeaturedChannel_());
                break;
            case 1:
                isMyChannel = true;
                getActivity().invalidateOptionsMenu();
                replaceChannelFragment(new FragmentMyChannel_());
                break;
        }

        updateTabNotificationIcon();

    }

    /**
     * Uses the child fragment manager, so the swapped fragment lives inside channel_container and
     * is scoped to this fragment.
     */
    public void replaceChannelFragment(Fragment fragment) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.channel_container, fragment);
        transaction.commit();
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e("APPSFragment","onStart");
        // A new container is created on every start. onStop clears it, so nothing stays subscribed
        // while the fragment is stopped.
        _disposables = new CompositeDisposable();
        // publish returns a ConnectableFlowable. The subscriber is attached before connect, so
        // nothing is emitted before it listens, and the connection is added to the same container.
        ConnectableFlowable<Object> tapEventEmitter = _rxBus.asFlowable().publish();

        // Subscribe to tap events
        _disposables.add(tapEventEmitter.subscribe((Object o) -> {
            if (o instanceof AppNotificationDataEvent) {
                updateTabNotificationIcon();
            }
            else if (o instanceof SocketDataUpdate.Message) {
                SocketDataUpdate.Message socketDataUpdate = (SocketDataUpdate.Message) o;
                // These four socket messages and USER_AUTH_REQUEST each create an
                // AppNotificationCall with the current context. Any failure is logged and
                // swallowed, so the subscription keeps running.
                if (socketDataUpdate.getMessage().equals("sparrows_user_follow")
                        || socketDataUpdate.getMessage().equals("sparrows_channel_auth_request")
                        || socketDataUpdate.getMessage().equals("sparrows_newnotification_in_list")
                        || socketDataUpdate.getMessage().equals("sparrows_notification_read")) {
                    try {
                        AppNotificationCall appNotificationCall = new AppNotificationCall(getContext());
                    } catch (Exception e) {
                        Log.e("AppNotificationCall", "error" + e.getMessage());
                    }
                } else if(socketDataUpdate.getMessage().equals("USER_AUTH_REQUEST")){

                    try {
                        AppNotificationCall appNotificationCall = new AppNotificationCall(getContext());
                    } catch (Exception e) {
                        Log.e("AppNotificationCall", "error" + e.getMessage());
                    }
                }
            }
        }));

        // Connect to start emitting events
        _disposables.add(tapEventEmitter.connect());
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clearing disposes the subscription and the connection together, so bus events stop
        // reaching this fragment until the next onStart.
        _disposables.clear();

    }


    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
