/*
 * Shows a three-row list of authentication categories, opens a matching list screen when a row is
 * tapped, and keeps the rows' count badges current while the screen is visible. init builds the
 * rows and hands them to MoreItemsAdapter, which calls onItemClicked with the tapped position;
 * that row's item_id picks the screen to open. Between onStart and onStop the fragment listens on
 * the app-wide RxBus. A notification-data event redraws the list so the adapter re-reads the
 * stored counts, and certain socket messages start a new AppNotificationCall. A static timestamp,
 * shared by every instance, drops taps that come too close together.
 */
package com.selmevia.sparrows.Home.more;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Data.socket.SocketDataUpdate;
import com.selmevia.sparrows.Home.BackRootFragment;
import com.selmevia.sparrows.Home.Channels.authentication.ListAuthentication.AuthenticationListFragment_;
import com.selmevia.sparrows.Home.appnotifications.AppNotificationCall;
import com.selmevia.sparrows.Home.appnotifications.AppNotificationDataEvent;
import com.selmevia.sparrows.Home.more.listaccountauth.AccountAuthenticationListFragment_;
import com.selmevia.sparrows.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.flowables.ConnectableFlowable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_more_items)
public class AuthenticationItemsFragment extends BackRootFragment implements MoreItemsAdapter.OnMoreItemClick {
    /**
     * Row ids stored in AuthenticationItems.item_id and matched by the switch in onItemClicked;
     * the adapter picks badges by title, not by these ids.
     */
    static final int CHANNEL_AUTHENTICATION = 0;
    static final int CHARITY_AUTHENTICATION = 1;
    static final int USER_AUTHENTICATION = 2;
    /**
     * Display order equals list order, so the position the adapter reports indexes straight into
     * this list.
     */
    List<AuthenticationItemsFragment.AuthenticationItems> moreListItems;
    @ViewById(R.id.recycler_view_more_items)
    RecyclerView recyclerViewMore;
    MoreItemsAdapter moreItemsAdapter;
    /**
     * Assigned in init and read in onStart, which runs after the view has been created and init
     * has run.
     */
    private RxBus _rxBus;
    /**
     * A fresh composite is made on every onStart and cleared on onStop, so bus subscriptions live
     * only while the fragment is started.
     */
    private CompositeDisposable _disposables;

    /**
     * Runs each time the view is created, through the generated subclass's onViewChanged, so the
     * list and adapter are rebuilt every time rather than reused.
     */
    @AfterViews
    public void init() {
        moreListItems = new ArrayList<>();
        _rxBus = SparrowApplication.getInstance().getRxBusSingleton();
        moreListItems.add(new AuthenticationItems(R.drawable.ic_channel_authentication, getString(R.string.title_channel_authentication), getString(R.string.content_channel_authentication), CHANNEL_AUTHENTICATION));
        moreListItems.add(new AuthenticationItems(R.drawable.ic_charity_authentication, getString(R.string.title_charity_authentication), getString(R.string.content_charity_authentication), CHARITY_AUTHENTICATION));
        moreListItems.add(new AuthenticationItems(R.drawable.ic_user_authentication_request, getString(R.string.title_user_authentication), getString(R.string.content_account_authentication), USER_AUTHENTICATION));
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerViewMore.setLayoutManager(llm);
        recyclerViewMore.setHasFixedSize(true);
        recyclerViewMore.setItemAnimator(new DefaultItemAnimator());
        // Passing an AuthenticationItems list and this fragment selects the adapter constructor
        // that sets fromAuthentication, so rows bind from authenticationListItems.
        moreItemsAdapter = new MoreItemsAdapter(getActivity(), moreListItems, this);
        recyclerViewMore.setAdapter(moreItemsAdapter);
    }

    @Override
    public void onItemClicked(int pos) {
        // The branch follows the row's item_id, not its position; an id that matches no case does
        // nothing.
        switch (moreListItems.get(pos).item_id) {
            case CHANNEL_AUTHENTICATION:
                // The debounce check sits inside each case, so a tap that passes it also records
                // the time of the click.
                if (isInvalidClick()) {
                    return;
                }
                AuthenticationListFragment_ authenticationListFragment = new AuthenticationListFragment_();
                // Channel and charity rows open the same list screen; only the isCharityChannel
                // flag passed through the builder tells them apart.
                replaceFragment(AuthenticationListFragment_.builder().isCharityChannel(false).build(), R.id.fragment_mainLayout, true);
                break;
            case CHARITY_AUTHENTICATION:
                if (isInvalidClick()) {
                    return;
                }
                authenticationListFragment = new AuthenticationListFragment_();
                replaceFragment(AuthenticationListFragment_.builder().isCharityChannel(true).build(), R.id.fragment_mainLayout, true);
                break;
            case USER_AUTHENTICATION:
                if (isInvalidClick()) {
                    return;
                }
                AccountAuthenticationListFragment_ authenticationAccountListFragment = new AccountAuthenticationListFragment_();
                // Account requests open a different screen, built directly with no arguments.
                replaceFragment(authenticationAccountListFragment, R.id.fragment_mainLayout, true);
                break;
        }
    }

    /**
     * Static, so the last-click time is shared by all instances and by any caller of the public
     * isInvalidClick; it starts at 0.
     */
    private static long mLastClickTime;

    public static boolean isInvalidClick() {
        // Prevent accidental double taps.
        final int double_click_time_ms = 600;
        // elapsedRealtime counts from boot and ignores wall-clock changes. Example: accepted tap
        // at 10,000 ms, next at 10,400 gives 400 < 600, so it is rejected and the stored time is
        // unchanged. A tap at 10,700 is accepted and stored, so the window is measured from the
        // last accepted tap.
        if (SystemClock.elapsedRealtime() - mLastClickTime < double_click_time_ms) {
            return true;
        } else {
            mLastClickTime = SystemClock.elapsedRealtime();
            return false;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first removes any items already in the menu, so this screen shows none of its
        // own.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e("APPSFragment", "onStart");
        _disposables = new CompositeDisposable();
        // publish() gives a ConnectableFlowable; the subscriber is attached first and events start
        // flowing only at connect(), so none are emitted before it is listening.
        ConnectableFlowable<Object> _publisher = _rxBus.asFlowable().publish();
        _disposables.add(_publisher.subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object event) throws Exception {
                // Rebinding makes the adapter parse the stored notification JSON again, which
                // updates the badges.
                if (event instanceof AppNotificationDataEvent) {
                    try {
                        moreItemsAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (event instanceof SocketDataUpdate.Message) {
                    SocketDataUpdate.Message _message = (SocketDataUpdate.Message) event;
                    // Only these message strings start a new AppNotificationCall; other socket
                    // messages are ignored here.
                    if (_message.getMessage().equals("sparrows_user_follow")
                            || _message.getMessage().equals("sparrows_channel_auth_request")
                            || _message.getMessage().equals("sparrows_charity_auth_request")
                            || _message.getMessage().equals("sparrows_newnotification_in_list")
                            || _message.getMessage().equals("sparrows_notification_read")
                            || _message.getMessage().equals("USER_AUTH_REQUEST")) {
                        try {
                            new AppNotificationCall(getContext());
                        } catch (Exception e) {
                            Log.e("AppNotificationCall", "error" + e.getMessage());
                        }
                    }
                }
            }
        }));
        // Keeping the connection's Disposable in the composite means clear() in onStop cuts the
        // upstream as well as the subscriber.
        _disposables.add(_publisher.connect());
    }

    @Override
    public void onStop() {
        super.onStop();
        _disposables.clear();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The fragment takes part in the options menu so onCreateOptionsMenu and
        // onPrepareOptionsMenu are called for it.
        setHasOptionsMenu(true);
        afterView();
        displayBackNavigation();
        setTitle(getActivity().getString(com.selmevia.sparrows.R.string.title_authentication));
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Back navigation and the title are set again every time the menu is prepared, not only on
        // attach.
        displayBackNavigation();
        setTitle(getActivity().getString(com.selmevia.sparrows.R.string.title_authentication));
        super.onPrepareOptionsMenu(menu);
    }


    /**
     * Row model read by MoreItemsAdapter: icon is a drawable resource id, and title is also
     * compared against string resources to decide which badge count to show. It is a non-static
     * inner class, so each row holds a reference to its fragment.
     */
    public class AuthenticationItems {
        final int icon;
        final String title;
        final String content;
        final int item_id;

        AuthenticationItems(int icon, String title, String content, int item_id) {
            this.icon = icon;
            this.title = title;
            this.content = content;
            this.item_id = item_id;
        }
    }


}
