/*
 * Shows the user's notifications in a list that reads from a local content provider through a
 * CursorLoader, while server fetches, read/unread/delete results, socket pushes and poll lookups
 * reach it as objects on the application's RxBus. getNotifications sends a server request that
 * starts at the shared offset field. The bus consumer registered in onStart reacts to each reply
 * by changing the provider's rows or the empty-state views, and onLoadFinished redraws the list
 * whenever the loader delivers a cursor. Tapping a row reads that row's columns back from the
 * provider, opens a screen chosen by its notification_type and then marks the row read; a long
 * press or the menu opens an actions dialog. The showMenu flag, changed through setShowMenu,
 * decides whether the options menu keeps its items, and the bus subscription lasts from onStart to
 * onStop.
 */
package com.selmevia.sparrows.Home.Notification;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Base.tabcontroller.BaseFragment;
import com.selmevia.sparrows.Components.CustomView.SparrowProgressDialog;
import com.selmevia.sparrows.Components.swiprerefresh.CircleHeaderView;
import com.selmevia.sparrows.Components.swiprerefresh.FootView;
import com.selmevia.sparrows.Components.swiprerefresh.OnRefreshListener;
import com.selmevia.sparrows.Components.swiprerefresh.PowerRefreshLayout;
import com.selmevia.sparrows.Data.Database.contracts.NotificationContract;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.GetMyNotifications;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.NotificationActions;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.polls.PollDetailsCall;
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.SimpleResults;
import com.selmevia.sparrows.Data.Retrofit.Model.notifications.NotificationBase;
import com.selmevia.sparrows.Data.Retrofit.Model.poll.PollDatas;
import com.selmevia.sparrows.Data.Retrofit.Model.poll.PollDatum;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Data.socket.SocketDataUpdate;
import com.selmevia.sparrows.Helper.EndlessRecyclerViewScrollListener;
import com.selmevia.sparrows.Helper.GlobalConstants;
import com.selmevia.sparrows.Helper.GlobalMethods;
import com.selmevia.sparrows.Home.Channels.FragmentFeaturedChannel;
import com.selmevia.sparrows.Home.Channels.authentication.AuthenticationDetailed.AuthenticationDetailedView;
import com.selmevia.sparrows.Home.Channels.authentication.AuthenticationDetailed.AuthenticationDetailedView_;
import com.selmevia.sparrows.Home.Channels.details.FragmentChannelDetails_;
import com.selmevia.sparrows.Home.Channels.model.ChannelUserRole;
import com.selmevia.sparrows.Home.Channels.pickers.NotificationActionsFragment;
import com.selmevia.sparrows.Home.appnotifications.AppNotificationCall;
import com.selmevia.sparrows.Home.me.myprofile.FragmentUser;
import com.selmevia.sparrows.Home.me.myprofile.FragmentUser_;
import com.selmevia.sparrows.Home.more.listaccountauth.AccountAuthDetailedViewFragment;
import com.selmevia.sparrows.Home.more.listaccountauth.AccountAuthDetailedViewFragment_;
import com.selmevia.sparrows.Home.more.listcoupon.CouponListFragment;
import com.selmevia.sparrows.Home.more.listcoupon.CouponListFragment_;
import com.selmevia.sparrows.Home.more.polls.FragmentAnsweredPoll;
import com.selmevia.sparrows.Home.more.polls.FragmentAnsweredPoll_;
import com.selmevia.sparrows.Home.more.polls.FragmentNotAnsweredPoll;
import com.selmevia.sparrows.Home.more.polls.FragmentNotAnsweredPoll_;
import com.selmevia.sparrows.Home.postdetails.FragmentPostDetails_;
import com.selmevia.sparrows.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.flowables.ConnectableFlowable;
import io.reactivex.functions.Consumer;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(R.layout.fragment_notifications)
public class NotificationFragment extends BaseFragment implements
        LoaderManager.LoaderCallbacks<Cursor>, NotificationClickListener {
    /**
     * One text view shows the loading text, the server's empty or error message and the
     * no-connection text; its visibility is always switched opposite to the recycler's.
     */
    @ViewById(R.id.no_data_featured_channels)
    TextView mTxtNoData;

    @ViewById(R.id.recycler_notifications)
    RecyclerView mRecyclerNotifications;
    @ViewById(R.id.progress_my_channel)
    ProgressBar mProgress;
    /**
     * Pull-to-refresh layout: its header triggers onRefresh, and its footer triggers onLoadMore
     * and shows paging text such as "no more notifications".
     */
    @ViewById(R.id.power_refresh_notification)
    PowerRefreshLayout mRefreshLayout;
    /**
     * The same id is passed to initLoader and restartLoader, so a restart replaces this one loader
     * and its callbacks here.
     */
    private static final int LOADER_NOTIFICATIONS = 0;
    /**
     * Stays null until init runs, which is why getNotifications and the Throwable branch check it
     * before asking for the item count.
     */
    NotificationAdapter notificationAdapter = null;
    /**
     * Kept as a field so the bus consumer can later set the footer to the no-more-notifications
     * text.
     */
    FootView footView;
    RxBus _rxBus;
    /**
     * Recreated on every onStart and cleared in onStop, so it only holds the subscription for the
     * current started period.
     */
    private CompositeDisposable _disposables;
    /**
     * Read by onCreateOptionsMenu; when false the inflated menu is cleared again, leaving no
     * action items.
     */
    private boolean showMenu = false;
    /**
     * One timestamp is shared by the menu action, row taps and long presses, so any two of them
     * within 500 ms collapse into one: a long press accepted at 10000 ms makes a tap at 10300 ms
     * (300 < 500) be ignored.
     */
    private long mLastClickTime = 0;
    /**
     * Item position the next server request starts from; refresh, the retry click, delete actions
     * and socket updates reset it to 0, and the scroll listener sets it to the number of items
     * loaded.
     */
    int offset = 0;

    /**
     * Installs a vertical LinearLayoutManager unless isHorizontal is true, adds animation, caching
     * and a vertical divider, and returns the same view it was given; init passes false and later
     * casts the layout manager back to LinearLayoutManager.
     */
    public RecyclerView initialiseRecyclerView(
            final RecyclerView recyclerView, boolean isHorizontal) {
        // use a linear layout manager
        final LinearLayoutManager layoutManager = new LinearLayoutManager(
                getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(isHorizontal ? new LinearLayoutManager(
                getActivity(), LinearLayoutManager.HORIZONTAL, false)
                : layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Tells the recycler that adapter changes do not change its own size, so item updates skip
        // a full re-measure of the view.
        recyclerView.setHasFixedSize(true);
        // Keeps up to 20 off-screen item views ready before they go back to the shared recycled
        // pool.
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        recyclerView.setDrawingCacheQuality(
                View.DRAWING_CACHE_QUALITY_HIGH);
        return recyclerView;
    }

    @Click(R.id.txt_no_data_error_click)
    void onErrorClicked() {
        // Restarting from 0 makes the retry fetch the first page rather than continuing after rows
        // that failed to load.
        offset = 0;
        getNotifications();
    }

    /**
     * Handles a push stored in SharedPreference: only when PUSH_NOTIF is exactly "Y" does it parse
     * CONTENT, whose notification_data is itself JSON text carrying channel_id and
     * channel_category.
     */
    private void checkingForExtras() {
        try {
            SharedPreference _sharedPreference = SharedPreference.getInstance();
            String pushMessage = null;
            String pushHas = _sharedPreference.getStringPreference("PUSH_NOTIF");

            Log.e("onResume Channel", "pushMessage: " + pushMessage);
            Log.e("onResume Channel", "pushHas " + pushHas);

            // Any value other than "Y", including a missing preference, leaves this method doing
            // nothing.
            if (pushHas != null && pushHas.length() > 0 && pushHas.equals("Y")) {

                String notification_data = _sharedPreference.getStringPreference("CONTENT");

                try {
                    // getString throws JSONException when a key is absent, so a push missing
                    // notification_type, channel_id or channel_category is only logged by the
                    // inner catch and nothing opens.
                    JSONObject pushMessageObj = new JSONObject(notification_data);
                    String notification_type = pushMessageObj.getString("notification_type");
                    String data = pushMessageObj.getString("notification_data");
                    // notification_data holds JSON encoded as a string, so it is parsed a second
                    // time to reach the channel fields.
                    JSONObject jobj = new JSONObject(data.toString());
                    String channelId = jobj.getString("channel_id");
                    String channelCategory = jobj.getString("channel_category");

                    if (channelId != null && !channelId.isEmpty()) {

                        // Only the four rejected/reverted auth types navigate; other types leave
                        // PUSH_NOTIF at "Y", so they are seen again on the next call.
                        switch (notification_type) {
                            case "CHANNEL_AUTH_REJECTED":
                            case "CHARITY_AUTH_REJECTED":
                            case "CHANNEL_AUTH_REVERTED":
                            case "CHARITY_AUTH_REVERTED":
                                // Setting the flag to "O" before opening the screen means a later
                                // call finds no "Y" and does not open the same push again.
                                _sharedPreference.setStringPreference("PUSH_NOTIF", "O");
                                Log.e("Notification", channelId + " channelId");
                                AuthenticationDetailedView fragment = new AuthenticationDetailedView_();
                                Bundle bundleAuth = new Bundle();
                                // The auth screen receives no parcelable data and gets the channel
                                // id, category and the "notification" origin as strings instead.
                                bundleAuth.putParcelable("data", null);
                                bundleAuth.putString("channelId", String.valueOf(channelId));
                                bundleAuth.putString("from", "notification");
                                bundleAuth.putString("channelCategory", channelCategory);
                                fragment.setArguments(bundleAuth);
                                replaceChildishFragment(fragment, R.id.fragment_mainLayout, true);
                                break;
                            default:
                                break;
                        }
                    }

                    Log.e("Exception", "notificationData::" + data.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("Exception", e.getLocalizedMessage());
                }
            }
        } catch (Exception e) {
            // The outer catch logs any other exception so that reading a stored push cannot stop
            // init.
            Log.e(FragmentFeaturedChannel.class.getName(), "error::" + e.getMessage());
        }
    }

    @AfterViews
    protected void init() {
        // The bus must be fetched here, before onStart subscribes to it; init runs when the views
        // are built, ahead of onStart.
        _rxBus = SparrowApplication.getInstance().getRxBusSingleton();
        // The adapter is created with this fragment as its NotificationClickListener, so row taps
        // and long presses arrive at onNotificationClicked and onNotificationLongClicked.
        notificationAdapter = new NotificationAdapter(getActivity(), this);
        mRecyclerNotifications = initialiseRecyclerView(mRecyclerNotifications, false);
        mRecyclerNotifications.setAdapter(notificationAdapter);

        // The cast only holds because initialiseRecyclerView was called with false and installed a
        // LinearLayoutManager.
        EndlessRecyclerViewScrollListener scrollListener = new EndlessRecyclerViewScrollListener((LinearLayoutManager) mRecyclerNotifications.getLayoutManager()) {

            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // Only records where the next page begins; the request itself comes from the
                // refresh layout's onLoadMore, and getNotifications reads this value. With 20 rows
                // loaded, offset becomes 20 and the next request asks from 20.
                NotificationFragment.this.offset = totalItemsCount;
            }

            @Override
            public void onFabHide() {

            }

            @Override
            public void onFabShow() {

            }
        };

        mRecyclerNotifications.addOnScrollListener(scrollListener);

        CircleHeaderView headerView = new CircleHeaderView(getContext());
        footView = new FootView(getContext());
        mRefreshLayout.addHeader(headerView);
        mRefreshLayout.addFooter(footView);
        // Auto load-more lets the footer fire onLoadMore when the list is scrolled to its end,
        // without a pull.
        mRefreshLayout.setAutoLoadMore(true);
        mRefreshLayout.setLoadEnable(true);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A pull-to-refresh always reloads from the first item.
                offset = 0;
                getNotifications();
            }

            @Override
            public void onLoadMore() {
                // The footer shows the loading text, the next page is requested, and after 1000 ms
                // the load-more state is stopped and re-enabled whether or not the reply has
                // arrived yet; the stop is skipped if the layout field is null by then.
                footView.setFooterText(getString(R.string.loading));
                getNotifications();
                mRefreshLayout.postDelayed(() -> {
                    if (mRefreshLayout != null) {
                        mRefreshLayout.stopLoadMore(true);
                        mRefreshLayout.setLoadEnable(true);
                    }
                }, 1000);
            }
        });
        // First fetch starts as soon as the views exist; the loader set up in onActivityCreated
        // shows any rows already stored.
        getNotifications();
        // AppNotificationCall is constructed only for its effect, and a failure here is logged so
        // that init still goes on to the push check.
        try {
            new AppNotificationCall(getContext());
        } catch (Exception e) {
            Log.e("AppNotificationCall", "error" + e.getMessage());
        }
        // Runs last so that a push that opens another screen does so after the list, adapter and
        // refresh layout are set up.
        checkingForExtras();

    }

    @Override
    public void onAttach(Context context) {
        // Views do not exist yet here, so this only asks for an options menu and sets the back
        // navigation and title.
        super.onAttach(context);
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are never invoked for
        // this fragment.
        setHasOptionsMenu(true);
        afterView();
        displayBackNavigation();
        setTitle(getString(R.string.Notification_title));

    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Registers this fragment as the loader callbacks; LoaderManager reuses a loader that
        // already exists under this id, for example after a configuration change.
        getLoaderManager().initLoader(LOADER_NOTIFICATIONS, null, this);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first removes items from any earlier inflation so they are not duplicated; the
        // second clear below empties the menu whenever showMenu is false.
        menu.clear();
        inflater.inflate(R.menu.notification_menu, menu);
        if (!showMenu) {
            menu.clear();
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Re-applied each time the menu is prepared so that this screen's title and back arrow
        // show again.
        displayBackNavigation();
        setTitle(getString(R.string.Notification_title));
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The menu action opens the actions dialog with id "0", status "X" and the tag
        // from_notifications_all, whereas a long press passes a real id and status under
        // from_notifications_single.
        if (item.getItemId() == R.id.menu_notification_actions) {
            // avoid double click
            if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
                // Returning true consumes a repeated tap inside 500 ms, so it never reaches the
                // super call either.
                return true;
            }
            mLastClickTime = SystemClock.elapsedRealtime();

            NotificationActionsFragment dialogFragment =
                    new NotificationActionsFragment();

            Bundle args = new Bundle();
            args.putString("notification_id", "0");
            args.putString("notification_status", "X");
            dialogFragment.setArguments(args);


            dialogFragment.show(getFragmentManager(), "from_notifications_all");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();

        // A new composite is needed each start because onStop clears the previous one.
        _disposables = new CompositeDisposable();

        // publish turns the bus flowable into one shared connectable stream; nothing reaches the
        // consumer until connect is called below, after the subscription exists.
        ConnectableFlowable<Object> _rxEventFlowable = _rxBus.asFlowable().publish();

        Consumer<Object> consumer = new Consumer<Object>() {

            @Override
            public void accept(Object object) throws Exception {
                if (object instanceof GetMyNotifications.NotificationsEvent) {
                    // The refresh spinner is stopped for every server reply before the error
                    // status is examined.
                    mRefreshLayout.stopRefresh(true);

                    GetMyNotifications.NotificationsEvent notificationsEvent =
                            (GetMyNotifications.NotificationsEvent) object;
                    NotificationBase notificationBase =  notificationsEvent.getNotificationBase();

                    String error_message = notificationBase.getErrorMessage();
                    String error_status = notificationBase.getError();

                    // With no notifications on the server, every local row is deleted and the
                    // server's message replaces the list, and the menu is hidden.
                    if (error_status.equals("no_notifications")) {
                            getActivity().getContentResolver().delete(
                                    NotificationContract.NotificationEntry.CONTENT_URI,
                                    null, null);
                        mTxtNoData.setVisibility(View.VISIBLE);
                        mRecyclerNotifications.setVisibility(View.GONE);
                        mProgress.setVisibility(View.GONE);
                        mTxtNoData.setText(error_message);
                        setShowMenu(false);
                    } else if (error_status.equals("no_more_notifications")) {
                        // End of paging only changes the footer text; the rows already shown stay
                        // in place.
                        footView.setFooterText(getString(R.string.no_more_notifications));
                    } else if (error_status.equals("error_server_html")) {
                        mTxtNoData.setVisibility(View.VISIBLE);
                        mTxtNoData.setText(error_message);
                        mRecyclerNotifications.setVisibility(View.GONE);
                        setShowMenu(false);
                    } else if (error_status.equals("error_no_connection")) {
                        mProgress.setVisibility(View.GONE);
                        mTxtNoData.setVisibility(View.VISIBLE);
                        mTxtNoData.setText(error_message);
                        mRecyclerNotifications.setVisibility(View.GONE);
                        setShowMenu(false);
                        getLoaderManager().restartLoader(LOADER_NOTIFICATIONS, null, NotificationFragment.this);
                    }
                } else if (object instanceof NotificationActions.NotificationActionEvent) {
                    NotificationActions.NotificationActionEvent notificationActionEvent =
                            (NotificationActions.NotificationActionEvent) object;
                    SimpleResults simpleResults = notificationActionEvent.getSimpleResults();
                    String success = simpleResults.getSuccess_message();
                    String error = simpleResults.getError_message();

                    // Only a reply with a success message changes local rows; the same change the
                    // server made is applied to the provider, so the loader refreshes the list
                    // without a new fetch.
                    if (success != null) {
                        String notification_id = notificationActionEvent.getNotificationId();
                        int actionType = notificationActionEvent.getNotificationAction();

                        ContentValues values = new ContentValues();

                        switch (actionType) {
                            // mark all read
                            case NotificationActions.READ_ALL:
                                // A null selection updates every row, so all notifications become
                                // "R"; AppNotificationCall is then constructed again, as it is at
                                // the end of a row tap.
                                values.put("notification_status", "R");
                                getActivity().getContentResolver().update(
                                        NotificationContract.NotificationEntry.CONTENT_URI,
                                        values,
                                        null,
                                        null
                                );

                                new AppNotificationCall(getContext());
                                break;
                            // mark all unread
                            case NotificationActions.UNREAD_ALL:
                                values.put("notification_status", "U");
                                getActivity().getContentResolver().update(
                                        NotificationContract.NotificationEntry.CONTENT_URI,
                                        values,
                                        null,
                                        null
                                );
                                break;
                            // remove all
                            case NotificationActions.DELETE_ALL:
                                // Deleting every row empties the list, and a fetch from offset 0
                                // then reloads whatever the server still has.
                                getActivity().getContentResolver().delete(
                                        NotificationContract.NotificationEntry.CONTENT_URI,
                                        null, null);
                                offset = 0;
                                getNotifications();
                                break;
                            // mark single read
                            case NotificationActions.READ_SINGLE:
                                values.put("notification_status", "R");
                                getActivity().getContentResolver().update(
                                        NotificationContract.NotificationEntry.CONTENT_URI,
                                        values,
                                        "notification_id=?",
                                        new String[]{notification_id}
                                );
                                break;
                            // mark single unread
                            case NotificationActions.UNREAD_SINGLE:
                                values.put("notification_status", "U");
                                getActivity().getContentResolver().update(
                                        NotificationContract.NotificationEntry.CONTENT_URI,
                                        values,
                                        "notification_id=?",
                                        new String[]{notification_id}
                                );
                                break;
                            // remove single
                            case NotificationActions.DELETE_SINGLE:
                                getActivity().getContentResolver().delete(
                                        NotificationContract.NotificationEntry.CONTENT_URI,
                                        "notification_id=?",
                                        new String[]{notification_id}
                                );
                                // After a single delete, paging restarts from 0 because the
                                // positions of the rows after the deleted one have shifted.
                                offset = 0;
                                getNotifications();
                                break;
                        }
                    } else if (error != null) {
                        // A failed action only logs; the local rows stay unchanged.
                        Log.e("Error", error);
                    }
                } else if (object instanceof Throwable) {
                    // A Throwable on the bus is treated as a failed fetch; the error text is shown
                    // only when the adapter is empty, so rows already shown remain visible.
                    mRefreshLayout.stopRefresh(false);
                    int itemCount = notificationAdapter != null ? notificationAdapter.getItemCount() : 0;
                    if (itemCount == 0) {
                        setShowMenu(false);
                        // show error here
                        mTxtNoData.setVisibility(View.VISIBLE);
                        mTxtNoData.setText(R.string.m_isNetwork);
                        mRecyclerNotifications.setVisibility(View.GONE);
                        mProgress.setVisibility(View.GONE);
                    }
                } else if (object instanceof SocketDataUpdate.Message) {
                    SocketDataUpdate.Message message = (SocketDataUpdate.Message) object;
                    try {
                        // Only this exact socket message reloads from offset 0; a null message
                        // text throws inside the try, which just prints the exception.
                        if (message.getMessage().equals("sparrows_newnotification_in_list")) {
                            offset = 0;

                            getNotifications();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }  else if (object instanceof PollDetailsCall.PollDetailsEventToNotification) {

                    // Reply to the poll lookup that a NEW_POLL_CREATED tap starts; the progress
                    // dialog that tap opened is hidden first, whatever the result.
                    PollDatas pollList = ((PollDetailsCall.PollDetailsEventToNotification) object).getPollData();

                    String error = pollList.getError_message();
                    List<PollDatum> data = pollList.getData();
                    SparrowProgressDialog.hideProgressDialog(getContext());
                    if (error != null) {
                        // The error message needs a view to attach to, so it is skipped when the
                        // fragment has no view.
                        if (getView() != null) {
                            SparrowProgressDialog.show(getContext(), getView(), error);
                        }
                    } else if (data != null) {

                        // Only the first poll in the reply is used for routing.
                        PollDatum datum = data.get(0);
                        pollRedirection(datum);

                    }
                }
            }
        };
        Disposable disposable = _rxEventFlowable.subscribe(consumer);
        _disposables.add(disposable);
        _disposables.add(_rxEventFlowable.connect());
    }

    /**
     * The order of checks matters: a creator always goes to the answered-poll screen whatever the
     * status, so a creator's poll with status "S" never reaches the isAnswered check. Statuses
     * other than E, S, C and R, and S with isAnswered other than 0 or 1, open nothing.
     */
    private void pollRedirection(PollDatum datum) {

        if (datum.isIsCreator()) {

            goToParticipatedPoll(datum.getId());
        } else if (datum.getStatus().equals("E")) {
            goToParticipatedPoll(datum.getId());
        } else if (datum.getStatus().equals("S")) {
            if (datum.getIsAnswered() == 0) {
                FragmentNotAnsweredPoll fragmentNotAnsweredPoll = new FragmentNotAnsweredPoll_();
                // The builder fills the poll id as a string, the status and fromList false, and
                // its result is the fragment that is opened.
                fragmentNotAnsweredPoll = FragmentNotAnsweredPoll_.builder().
                        pollsId(String.valueOf(datum.getId())).
                        pollStatus(datum.getStatus()).
                        fromList(false).build();
                replaceChildishFragment(fragmentNotAnsweredPoll, R.id.fragment_mainLayout, true);
            } else if (datum.getIsAnswered() == 1) {
                goToParticipatedPoll(datum.getId());
            }
        } else if (datum.getStatus().equals("C")) {
            FragmentNotAnsweredPoll fragmentNotAnsweredPoll = new FragmentNotAnsweredPoll_();
            fragmentNotAnsweredPoll = FragmentNotAnsweredPoll_.builder().
                    pollsId(String.valueOf(datum.getId())).
                    pollStatus(datum.getStatus()).
                    fromList(false).build();
            replaceChildishFragment(fragmentNotAnsweredPoll, R.id.fragment_mainLayout, true);
        } else if (datum.getStatus().equals("R")) {
            // Status "R" opens no screen and only shows the poll_reported message.
            SparrowProgressDialog.show(getContext(), getView(), getActivity().getString(R.string.poll_reported));
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clearing disposes both the subscription and the publish connection, so bus events sent
        // while the fragment is stopped are never handled here.
        _disposables.clear();
    }

    /**
     * String.valueOf on an Integer picks the Object overload, so a null id becomes the text "null"
     * instead of throwing.
     */
    private void goToParticipatedPoll(Integer id) {
        FragmentAnsweredPoll fragmentAnsweredPoll = new FragmentAnsweredPoll_();
        fragmentAnsweredPoll = FragmentAnsweredPoll_.builder().
                pollsId(String.valueOf(id)).fromList(false).build();
        replaceChildishFragment(fragmentAnsweredPoll, R.id.fragment_mainLayout, true);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {


        // The one loader reads every stored notification, with the columns in
        // GlobalConstants.NOTIFICATION_COLUMNS and the newest created_at first; id and args are
        // ignored.
        Uri uri = NotificationContract.NotificationEntry.CONTENT_URI;

        return new CursorLoader(
                getActivity(),
                uri,
                GlobalConstants.NOTIFICATION_COLUMNS,
                null,
                null,
                "created_at DESC"
        );
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // A non-empty cursor shows the list and enables the menu; an empty one shows "getting
        // posts" with a spinner when the network is up, since a server reply is expected, or the
        // no-connection text without a spinner when it is down.
        if (data != null && data.getCount() > 0) {
            setShowMenu(true);
            mRecyclerNotifications.setVisibility(View.VISIBLE);
            notificationAdapter.swapCursor(data);
            mTxtNoData.setVisibility(View.GONE);
            mProgress.setVisibility(View.GONE);
            mRefreshLayout.stopRefresh(true);
        } else {
            // check network status
            if (GlobalMethods.isNetworkAvailable(getActivity())) {
                setShowMenu(false);
                // wait and show loading..
                mRecyclerNotifications.setVisibility(View.GONE);
                mTxtNoData.setVisibility(View.VISIBLE);
                mProgress.setVisibility(View.VISIBLE);
                mTxtNoData.setText(getString(R.string.getting_posts));
                mRefreshLayout.stopRefresh(false);
            } else {
                setShowMenu(false);
                // no network
                mRecyclerNotifications.setVisibility(View.GONE);
                mTxtNoData.setVisibility(View.VISIBLE);
                mProgress.setVisibility(View.GONE);
                mTxtNoData.setText(getString(R.string.no_connection_please_try_again));
                mRefreshLayout.stopRefresh(false);
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Detaches the cursor when the loader is reset, so the adapter stops reading one the
        // loader is about to drop.
        notificationAdapter.swapCursor(null);
    }

    //**************  NOTIFICATIONS LIST CALL FROM SERVER **************
    final void getNotifications() {
        // Hides the menu while a fetch runs; the loading text and spinner appear only when the
        // adapter is empty, so existing rows stay on screen during refresh or paging. The offset
        // is sent as a string, for example 20 becomes "20".
        setShowMenu(false);
        int itemCount = notificationAdapter != null ? notificationAdapter.getItemCount() : 0;
        if (itemCount == 0) {
            mTxtNoData.setVisibility(View.VISIBLE);
            mTxtNoData.setText(getActivity().getString(R.string.loading));
            mProgress.setVisibility(View.VISIBLE);
        }
        // The request object is not kept; its outcome is handled by the NotificationsEvent or
        // Throwable branch of the onStart consumer.
        new GetMyNotifications(getActivity(), String.valueOf(offset));

    }

    // clicked the notification
    @Override
    public void onNotificationClicked(String notificationId) {
        // avoid double click
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            // A tap within 500 ms of any accepted click, long press or menu action is dropped.
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();


        // Offline taps show a message and return before anything is opened or marked read.
        if (!GlobalMethods.isNetworkAvailable(getContext())) {
            SparrowProgressDialog.show(getContext(), getView(), getString(R.string.no_internet_connection));
            return;
        }

        Uri notificationUri = NotificationContract.NotificationEntry.CONTENT_URI;
        // The position of each column here fixes the index passed to getString or getInt below, so
        // adding or reordering entries shifts those reads; only USER_FOLLOW looks its column up by
        // name.
        String[] projection = {
                "notification_type",// 0
                "channel_id",// 1
                "user_post_id", // 2
                "user_id",// 3
                "notification_to", // 4
                "data_user_id", // 5
                "channel_category", // 6
                "coupon_id", // 7
                "polls_id", //8
                "user_authentication_status", // 9
                "channel_authentication_status", // 10
                "charity_authentication_status" // 11
        };

        String[] valueArray = {notificationId};
        // Queries the row with the tapped id; only its first row is read after moveToFirst.
        Cursor cursor = getActivity().getContentResolver().query(notificationUri, projection, "notification_id=?", valueArray, null);
        String notificationType, channel_id, user_post_id, user_id;

        // If no row matches, nothing opens, but the notification is still marked read below.
        if (cursor != null && cursor.moveToFirst()) {
            notificationType = cursor.getString(0);

            switch (notificationType) {
                case "USER_FOLLOW":
                    int columnIndexUserId = cursor.getColumnIndexOrThrow("user_id");
                    user_id = cursor.getString(columnIndexUserId);
                    FragmentUser fragment = new FragmentUser_();
                    Bundle bundle = new Bundle();
                    bundle.putString("id", user_id);
                    bundle.putString("user_name", "");
                    fragment.setArguments(bundle);
                    replaceChildishFragment(fragment, R.id.fragment_mainLayout, true);
                    break;
                case "CHANNEL_AUTH_REQUEST":
                case "CHANNEL_AUTH_APPROVED":
                case "CHANNEL_AUTH_REJECTED":
                case "CHANNEL_AUTH_REVERTED":
                case "CHARITY_AUTH_REQUEST":
                case "CHARITY_AUTH_APPROVED":
                case "CHARITY_AUTH_REJECTED":
                case "CHARITY_AUTH_REVERTED":
                     // The channel id is read as an int and turned back into a string for the auth
                     // screen's arguments.
                     channel_id = String.valueOf(cursor.getInt(1));
                    Log.e("Notification", channel_id + " channelId");
                    AuthenticationDetailedView authFragment = new AuthenticationDetailedView_();
                    Bundle bundleAuth = new Bundle();
                    bundleAuth.putParcelable("data", null);
                    bundleAuth.putString("channelId", String.valueOf(channel_id));
                    bundleAuth.putString("from", "notification");
                    bundleAuth.putString("channelCategory", cursor.getString(6));
                    authFragment.setArguments(bundleAuth);
                    replaceChildishFragment(authFragment, R.id.fragment_mainLayout, true);
                    break;
                case "USER_AUTHENTICATION_APPROVED":
                case "USER_AUTHENTICATION_REJECTED":
                case "USER_AUTHENTICATION_REVERTED":
                case "USER_AUTHENTICATION":
                        // A stored user type of "0" takes the id from data_user_id, column 5; any
                        // other type takes it from notification_to, column 4.
                        String userType = SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.USER_TYPE);
                        String userId = userType.equals("0") ? cursor.getString(5) :
                                cursor.getString(4);

                        AccountAuthDetailedViewFragment accountAuthDetailedView = new AccountAuthDetailedViewFragment_();
                        accountAuthDetailedView = AccountAuthDetailedViewFragment_.builder()
                                .accountAuthListModel(null).from("notification").userId(userId).build();
                        replaceChildishFragment(accountAuthDetailedView, R.id.fragment_mainLayout, true);
                    break;
                case "CHANNEL_MEMBER_LEFT":
                case "CHANNEL_MEMBER_JOINED":
                    // The channel details screen gets a role built here with admin and member both
                    // false and payment method 0; only the channel id comes from the row.
                    int mChannelId = cursor.getInt(1);
                    FragmentChannelDetails_ fragmentChannelDetails = new FragmentChannelDetails_();
                    Bundle bundleUserRole = new Bundle();
                    ChannelUserRole channelUserRole = new ChannelUserRole();
                    channelUserRole.setAdmin(false);
                    channelUserRole.setMember(false);
                    channelUserRole.setChannelId(mChannelId);
                    channelUserRole.setPaymentMethod(0);
                    bundleUserRole.putParcelable("user_role", channelUserRole);
                    fragmentChannelDetails.setArguments(bundleUserRole);
                    replaceChildishFragment(fragmentChannelDetails, R.id.fragment_mainLayout, true);
                    break;
                case "CHANNEL_POST_CREATE":
                case "PUBLIC_POST_CREATE":
                case "CHANNEL_POST_EDITED":
                case "PUBLIC_POST_EDITED":
                case "CHANNEL_POST_SHARED":
                case "POST_LIKE":
                case "POST_DISLIKE":
                case "POST_COMMENT":
                case "CHANNEL_BREAKING_NEWS":
                case "CHARITY_BREAKING_NEWS":
                case "CHARITY_POST_CREATE":
                    user_post_id = cursor.getString(2);
                    // A post notification without a post id opens nothing but is still marked
                    // read.
                    if (user_post_id == null) break;
                    FragmentPostDetails_ fragmentPostDetails = new FragmentPostDetails_();
                    Bundle bundlePost = new Bundle();

                    bundlePost.putString("postId", user_post_id);
                    bundlePost.putString("from", "sparrowline");
                    bundlePost.putString("redirected_from", "notification");
                    fragmentPostDetails.setArguments(bundlePost);
                    replaceChildishFragment(fragmentPostDetails, R.id.fragment_mainLayout, true);
                    break;
                case "NEW_COUPON_CREATED":
                    String couponId = cursor.getString(7);
                    CouponListFragment couponListFragment = new CouponListFragment_();
                    couponListFragment = CouponListFragment_.builder()
                            .fromNotification(true)
                            .couponId(couponId)
                            .build();
                    replaceChildishFragment(couponListFragment, R.id.fragment_mainLayout, true);
                    break;
                case "NEW_POLL_CREATED":
                    // Poll notifications do not open a screen directly: a progress dialog is shown
                    // and PollDetailsCall is started, and the PollDetailsEventToNotification
                    // branch in onStart later hides the dialog and routes through pollRedirection.
                    String pollsId = cursor.getString(8);
                    SparrowProgressDialog.showProgressDialog(getContext());
                    PollDetailsCall pollDetailsCall = new PollDetailsCall(getActivity(), pollsId, true);
                    break;
                default:
                    break;
            }
        }
        if (cursor != null) {
            // All cursor reads are done by this point, so closing here frees the cursor on every
            // path, including when no row matched.
            cursor.close();
        }
        // mark notification read
        NotificationActions notificationActions = new NotificationActions(notificationId, NotificationActions.READ_SINGLE);
        // The NotificationActions request above uses READ_SINGLE, and a successful reply is what
        // sets this row's status to "R" locally in the onStart consumer.
        new AppNotificationCall(getContext());
    }

    @Override
    public void onNotificationLongClicked(String notificationId, String notificationStatus) {
        // avoid double click
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            // Long presses share the same 500 ms guard with taps and the menu action.
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        // Opens the actions dialog for this row, passing its real id and current status under the
        // tag from_notifications_single.
        NotificationActionsFragment notificationActionsFragment = new NotificationActionsFragment();

        Bundle args = new Bundle();
        args.putString("notification_id", notificationId);
        args.putString("notification_status", notificationStatus);
        notificationActionsFragment.setArguments(args);

        notificationActionsFragment.show(getFragmentManager(), "from_notifications_single");
    }

    private void setShowMenu(boolean showMenu) {
        // Stores the flag and invalidates the menu so onCreateOptionsMenu runs again and applies
        // it; this needs the fragment to be attached to an activity.
        this.showMenu = showMenu;
        getActivity().invalidateOptionsMenu();
    }
}
