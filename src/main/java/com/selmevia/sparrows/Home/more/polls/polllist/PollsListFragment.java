/*
 * Shows a paged, filterable list of polls and routes every user action on a poll to the screen or
 * dialog that handles it. The presenter fetches pages and calls back into the view methods here,
 * which show a first page or append later ones to one shared list that the adapter also holds.
 * Tabs and the menu set the two filter flags that every fetch passes along. Bus events reach the
 * presenter only between onStart and onStop. Sharing builds text plus a chooser that leaves out
 * this app's own package, and first downloads the poll's first media image when it has one.
 */
package com.selmevia.sparrows.Home.more.polls.polllist;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.TransitionManager;

import com.google.android.material.tabs.TabLayout;
import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Components.CustomView.SparrowProgressDialog;
import com.selmevia.sparrows.Components.swiprerefresh.CircleHeaderView;
import com.selmevia.sparrows.Components.swiprerefresh.FootView;
import com.selmevia.sparrows.Components.swiprerefresh.OnRefreshListener;
import com.selmevia.sparrows.Components.swiprerefresh.PowerRefreshLayout;
import com.selmevia.sparrows.Data.Database.SparrowContract;
import com.selmevia.sparrows.Data.Retrofit.Model.coupon.CouponDetails;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Helper.GlobalMethods;
import com.selmevia.sparrows.Helper.ImageUtils;
import com.selmevia.sparrows.Home.BackRootFragment;
import com.selmevia.sparrows.Home.SparrowLine.DeleteConfirmationListener;
import com.selmevia.sparrows.Home.SparrowLine.DeletePostConfirmationDialog;
import com.selmevia.sparrows.Home.appnotifications.ReadAppNotificationCall;
import com.selmevia.sparrows.Home.me.myprofile.ReportFragment;
import com.selmevia.sparrows.Home.me.myprofile.ReportFragment_;
import com.selmevia.sparrows.Home.more.polls.FragmentAnsweredPoll_;
import com.selmevia.sparrows.Home.more.polls.FragmentNotAnsweredPoll_;
import com.selmevia.sparrows.Home.more.polls.createpoll.FragmentCreatePoll_;
import com.selmevia.sparrows.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.flowables.ConnectableFlowable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * The fragment is both the presenter's view and the listener for list clicks, more-option actions,
 * delete confirmation and image download results, so most methods below are callbacks with no
 * caller in this class.
 */
@EFragment(R.layout.fragment_polls_list)

public class PollsListFragment extends BackRootFragment implements IPollListPresenter.View,
        PollListAdapter.IPollClick, IPollListPresenter.MoreOptionsClicked,
        DeleteConfirmationListener, IImageDownloadCompleteListener {

    /**
     * Created in initViews; every fetch, refresh and bus event goes through it, so nothing may
     * call into it before the views are bound.
     */
    private PollListPresenter pollListPresenter;
    /**
     * These strings serve as filter types and, for ALL_POLLS, also as the fetch offset "0" that
     * setPollItemsToAdapter treats as a first page.
     */
    protected static final String ALL_POLLS = "0";
    protected static final String MY_POLLS = "1";
    protected static final String PARTICIPATED_POLLS = "2";
    /**
     * Passed unchanged to every getPollList call; the tab handlers set at most one of the two
     * flags to true.
     */
    private boolean isMyPolls = false;
    private boolean participatedPolls = false;

    @ViewById(R.id.recycler_view_feeds)
    RecyclerView recyclerView;

    @ViewById(R.id.power_refresh_sparrowsline)
    PowerRefreshLayout powerRefreshLayout;

    @ViewById(R.id.progress_sparrowsline)
    ProgressBar progressBar;

    @ViewById(R.id.tabBar_polls_filter)
    TabLayout tabLayout;

    @ViewById(R.id.poll_base_layout)
    ViewGroup transitionLayout;

    @ViewById(R.id.retry_list)
    TextView retryPollList;

    @ViewById(R.id.no_data)
    TextView message;

    /**
     * The adapter and pollItemList share one list: a first page replaces both, and later pages are
     * appended to the list and handed back to the adapter.
     */
    private PollListAdapter pollListAdapter;
    private List<PollItem> pollItemList;
    /**
     * Kept so its text can switch between the loading label during load-more and an error message
     * from setErrorMessageToRecyclerEnd.
     */
    private FootView footView;
    /**
     * Rebuilt in each onStart and cleared in onStop, so bus events only reach the presenter while
     * the fragment is started.
     */
    private CompositeDisposable _disposables;
    private RxBus _rxBus;
    /**
     * Tracks whether the filter tabs are shown; it starts false and is flipped by the filter menu
     * item.
     */
    private boolean visible;
    /**
     * Set only by reportDialog; the report result callbacks hide it when it exists.
     */
    private View progressViewDialog;
    /**
     * Holds the last dialog shown, either the image-processing dialog or the report dialog, so
     * whichever callback finishes the work can dismiss it.
     */
    private AlertDialog alertDialog = null;

    /**
     * Remembers the poll to share while the storage permission request is pending, so
     * onRequestPermissionsResult can finish the share.
     */
    private PollItem pollItem;

    @AfterViews
    public void initViews() {

        // onStart subscribes to this bus, so it relies on the bus being fetched here first.
        _rxBus = SparrowApplication.getInstance().getRxBusSingleton();

        pollListPresenter = new PollListPresenter(getContext(), ALL_POLLS, this);

        // The first load uses offset "0" with refresh false, which makes setPollItemsToAdapter
        // replace the list rather than append to it.
        pollListPresenter.getPollList(ALL_POLLS, false, isMyPolls, participatedPolls);

        ReadAppNotificationCall readNotifications = new ReadAppNotificationCall(getContext(), "NEW_POLL_CREATED");

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());

        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.setHasFixedSize(true);


        // Keeps up to 20 off-screen item views ready, so scrolling back does not rebind them.
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        /* create a header and a footer. */
        final CircleHeaderView headerView = new CircleHeaderView(getContext());
        footView = new FootView(getContext());

        powerRefreshLayout.addHeader(headerView);
        powerRefreshLayout.addFooter(footView);

        // Load-more fires on its own when the user reaches the footer, which calls onLoadMore
        // below.
        powerRefreshLayout.setAutoLoadMore(true);
        powerRefreshLayout.setLoadEnable(true);

        // Set listener:
        powerRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {

                // A pull-to-refresh asks for offset "0" with refresh true, so the reply rebuilds
                // the adapter and stops the refresh header.
                pollListPresenter.getPollList(ALL_POLLS, true, isMyPolls, participatedPolls);
            }

            @Override
            public void onLoadMore() {

                // With no first page yet there is no size to page from, so the footer is stopped
                // as a failed load.
                if (pollItemList == null) {
                    powerRefreshLayout.stopLoadMore(false);
                    return;
                }

                if (footView != null) {
                    footView.setFooterText(getActivity().getString(R.string.m_Loading));
                }

                // The offset is the number of items already held: with 20 items loaded it asks for
                // "20", and because that is not "0" the reply is appended.
                pollListPresenter.getPollList(String.valueOf(pollItemList.size()), false, isMyPolls, participatedPolls);

            }

        });


        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                if (tab != null) {

                    int pos = tab.getPosition();
                    // Position 1 is matched by its text because initViews may remove the middle
                    // tab, which moves the participated tab from position 2 to position 1.
                    String tabText = tab.getText().toString();
                    // Clearing before the new request makes stale rows disappear at once instead
                    // of staying until the reply arrives.
                    if (null != pollItemList)
                        pollItemList.clear();

                    if (null != pollListAdapter)
                        pollListAdapter.notifyDataSetChanged();

                    switch (pos) {

                        // The all-polls tab resets both flags, so the next fetch carries no
                        // filter.
                        case 0:

                            pollListPresenter.setFilterType(ALL_POLLS);
                            if (null != pollItemList)
                                pollItemList.clear();
                            isMyPolls = false;
                            participatedPolls = false;
                            pollListPresenter.getPollList(ALL_POLLS, false, isMyPolls, participatedPolls);
                            break;

                        case 1:

                            // With all three tabs present, position 1 is "my polls"; after the
                            // removal in initViews, position 1 reads as participated polls and
                            // takes the second branch.
                            if (tabText.equals(getActivity().getString(R.string.my_polls))) {

                                pollListPresenter.setFilterType(MY_POLLS);
                                if (null != pollItemList)
                                    pollItemList.clear();

                                isMyPolls = true;
                                participatedPolls = false;
                                pollListPresenter.getPollList(ALL_POLLS, false, isMyPolls, participatedPolls);

                            } else if (tabText.equals(getActivity().getString(R.string.participated_polls))) {

                                pollListPresenter.setFilterType(PARTICIPATED_POLLS);
                                if (null != pollItemList)
                                    pollItemList.clear();

                                isMyPolls = false;
                                participatedPolls = true;
                                pollListPresenter.getPollList(ALL_POLLS, false, isMyPolls, participatedPolls);
                            }
                            break;

                        // Reached only when all three tabs exist, that is when the middle tab was
                        // kept.
                        case 2:

                            pollListPresenter.setFilterType(PARTICIPATED_POLLS);
                            if (null != pollItemList)
                                pollItemList.clear();
                            isMyPolls = false;
                            participatedPolls = true;
                            pollListPresenter.getPollList(ALL_POLLS, false, isMyPolls, participatedPolls);
                            break;
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // Reads the stored login row to decide whether this user may see the "my polls" tab.
        Cursor userLoginCursor = getContext().getContentResolver().query(SparrowContract.SparrowLoginEntry.CONTENT_URI,
                null,
                null,
                null,
                null);
        if (userLoginCursor != null && userLoginCursor.getCount() > 0) {
            if (userLoginCursor.moveToFirst()) {
                int columnIndex = userLoginCursor.getColumnIndex("user_authentication_status");
                String authenticationStatus = userLoginCursor.getString(columnIndex);
                String userType = SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.USER_TYPE);

                // The tab goes only when the status is not "2" and the user type is not "0"; with
                // no login row at all, every tab stays.
                if (!authenticationStatus.equals("2") && !userType.equals("0"))
                    tabLayout.removeTabAt(1);
            }
        }
        // The cursor is closed whether or not a row was read.
        if (userLoginCursor != null)
            userLoginCursor.close();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Click(R.id.retry_list)
    void onRetyClicked() {
        retryPollList.setVisibility(View.GONE);
        // Retries with the current filter flags from offset "0", so the reply is treated as a
        // first page.
        pollListPresenter.getPollList(ALL_POLLS, false, isMyPolls, participatedPolls);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.menu_filter_line:

                // Guards against double taps; see isInvalidClick.
                if (!isInvalidClick()) {

                    // If tab 0 is already selected, selecting it again does not fire
                    // onTabSelected, so this direct fetch makes sure the unfiltered list is loaded
                    // either way.
                    pollListPresenter.getPollList(ALL_POLLS, false, false, false);
                    if (tabLayout != null)
                        tabLayout.getTabAt(0).select();
                    TransitionManager.beginDelayedTransition(transitionLayout);

                    // Each press flips the tab bar; hiding it clears both flags, so later
                    // refreshes and pages are unfiltered.
                    visible = !visible;
                    tabLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
                    if (tabLayout.getVisibility() == View.GONE) {
                        isMyPolls = false;
                        participatedPolls = false;
                    }
                    // Rebuilds the menu so onCreateOptionsMenu and onPrepareOptionsMenu run again.
                    getActivity().invalidateOptionsMenu();
                }

                return true;

            case R.id.menu_add_new_poll:

                // Opens poll creation in the shared frame and adds it to the back stack.
                if (!isInvalidClick())
                    replaceFragment(new FragmentCreatePoll_(), R.id.frame_filter, true);

                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    public void onStart() {
        super.onStart();

        // Recreated on every start because onStop clears the previous container.
        _disposables = new CompositeDisposable();

        // publish turns the bus into a connectable stream; subscribing before connect means no
        // event is emitted before the consumer is attached.
        final ConnectableFlowable<Object> eventEmitter = _rxBus.asFlowable().publish();
        _disposables.add(eventEmitter.subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object event) throws Exception {
                pollListPresenter.handleEvent(event);
            }
        }));
        // Adding the connection to the container means clearing it in onStop detaches from the bus
        // as well as from the consumer.
        _disposables.add(eventEmitter.connect());

    }

    @Override
    public void onStop() {
        super.onStop();

        // Stops forwarding bus events while the fragment is not visible.
        _disposables.clear();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Clearing first means only this fragment's poll menu is shown, not items left by earlier
        // menus.
        menu.clear();
        inflater.inflate(R.menu.sparrowline_polls, menu);

        Cursor userLoginCursor = getContext().getContentResolver().query(SparrowContract.SparrowLoginEntry.CONTENT_URI,
                null,
                null,
                null,
                null);
        if (userLoginCursor != null && userLoginCursor.getCount() > 0) {
            if (userLoginCursor.moveToFirst()) {
                int columnIndex = userLoginCursor.getColumnIndex("user_authentication_status");
                String authenticationStatus = userLoginCursor.getString(columnIndex);
                String userType = SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.USER_TYPE);

                // Uses the same rule as the tab removal in initViews, so item 1 is hidden exactly
                // for users who also lose the "my polls" tab.
                if (!authenticationStatus.equals("2") && !userType.equals("0"))
                    menu.getItem(1).setVisible(false);
                else
                    menu.getItem(1).setVisible(true);
            }
        }
        if (userLoginCursor != null)
            userLoginCursor.close();

        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Required for the options menu callbacks below to be called for this fragment.
        setHasOptionsMenu(true);
        afterView();
        displayBackNavigation();
        setTitle(getString(R.string.sparrows_polls));

    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {

        // Reapplied on each menu preparation so the back arrow and title stay set after other
        // screens have changed them.
        displayBackNavigation();
        setTitle(getString(R.string.sparrows_polls));
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * The list is hidden and the message view shows the loading text while a request runs.
     */
    @Override
    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        message.setText(getActivity().getString(R.string.m_Loading));
        message.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {
        progressBar.setVisibility(View.GONE);
        // The text is reset to the loading label before hiding, so the message view holds no old
        // error when it is shown again.
        message.setText(getActivity().getString(R.string.m_Loading));
        message.setVisibility(View.GONE);
        retryPollList.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setPollItemsToAdapter(GetPollList.PollDataEvent event) {

        String offSet = event.getOffset();

        List<PollItem> newPollItemList = event.getPollData().getPollItems();

        if (offSet.equals(ALL_POLLS)) {

            // The old list is emptied before the reference is replaced, so an adapter still
            // holding it shows nothing stale.
            if (pollItemList != null && pollItemList.size() > 0) {
                pollItemList.clear();
            }
            pollItemList = newPollItemList;
            pollListAdapter = new PollListAdapter(getContext(), pollItemList, this);
            recyclerView.setAdapter(pollListAdapter);

            powerRefreshLayout.stopRefresh(true);
        }
        else {

            // This branch expects a first page to have set pollItemList and pollListAdapter
            // already.
            pollItemList.addAll(newPollItemList);

            pollListAdapter.setData(pollItemList);

            pollListAdapter.notifyDataSetChanged();

            powerRefreshLayout.stopLoadMore(true);
            // Load-more is turned back on so the next scroll to the end can ask for the following
            // page.
            powerRefreshLayout.setLoadEnable(true);
        }
    }

    @Override
    public void showErrorMessage(String message) {
        // Shows the error in the message view in place of the list and leaves the retry button as
        // it is.
        progressBar.setVisibility(View.GONE);
        this.message.setText(message);
        this.message.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void showRetryFetchPollList(String message) {

        // Only the retry view stays visible, with its message and a retry icon drawn above the
        // text.
        progressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        this.message.setVisibility(View.GONE);
        retryPollList.setVisibility(View.VISIBLE);
        retryPollList.setText(message);
        retryPollList.setCompoundDrawablesRelativeWithIntrinsicBounds(null, getActivity().getResources().getDrawable(R.drawable.ic_retry), null, null);

    }

    @Override
    public int getListSize() {
        // Returns 0 both before the first page arrives and when the list is empty.
        if(pollItemList != null && pollItemList.size() != 0)
            return pollItemList.size();
        return 0;
    }


    @Override
    public void setErrorMessageToRecyclerEnd(String message) {

        // Load-more failures show their message in the footer instead of replacing the whole list.
        if (footView != null) {
            footView.setFooterText(message);
        }

        // The load-more is ended as failed, and loading is re-enabled so a later scroll can try
        // again.
        powerRefreshLayout.stopLoadMore(false);
        powerRefreshLayout.setLoadEnable(true);
    }

    @Override
    public void showReportSuccess(int pollId) {

        // Removes the first poll with the reported id; the break right after the removal ends the
        // for-each loop before it tries to step through the changed list.
        for (PollItem item : pollItemList) {
            if (pollId == item.getId()) {
                pollItemList.remove(item);
                pollListAdapter.setData(pollItemList);
                pollListAdapter.notifyDataSetChanged();
                break;
            }
        }

        // Closes the report UI from reportDialog, the spinner and the dialog, before showing the
        // confirmation.
        if (progressViewDialog != null) {
            progressViewDialog.setVisibility(View.GONE);
        }

        if (alertDialog != null) {
            alertDialog.dismiss();
        }

        SparrowProgressDialog.show(getContext(), getView(), getActivity().getString(R.string.poll_reported));

    }

    @Override
    public void showReportFailed() {

        // A failed report closes the same spinner and dialog as a success but leaves the list
        // unchanged.
        if (progressViewDialog != null) {
            progressViewDialog.setVisibility(View.GONE);
        }
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        SparrowProgressDialog.show(getContext(), getView(), getActivity().getString(R.string.failed_report_poll));

    }


    @Override
    public void showDeleteSuccess(int pollId) {

        // Removes the deleted poll the same way as a reported one; the break ends the loop right
        // after the removal.
        for (PollItem item : pollItemList) {
            if (pollId == item.getId()) {
                pollItemList.remove(item);
                pollListAdapter.setData(pollItemList);
                pollListAdapter.notifyDataSetChanged();
                break;
            }
        }
        SparrowProgressDialog.show(getContext(), getView(), getActivity().getString(R.string.poll_deleted));
    }

    @Override
    public void showDeleteFailed() {

    }

    @Override
    public void getPollList() {

        // Runs on the UI thread because it changes the list and starts a fetch that updates views,
        // and the caller may be on another thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (null != pollItemList)
                    pollItemList.clear();

                // Refresh true with offset "0" rebuilds the list with the current filter flags.
                pollListPresenter.getPollList(ALL_POLLS, true, isMyPolls, participatedPolls);
            }
        });
    }

    @Override
    public void updatePollItem(String itemId) {

        // Finds the poll by id; a non-numeric itemId throws NumberFormatException from
        // Integer.parseInt.
        for (int i = 0; i < pollItemList.size(); i++) {
            PollItem item = pollItemList.get(i);
            if (item.getId() == Integer.parseInt(itemId)) {
                // Marks the poll as answered and adds one to its participant count, for example 4
                // becomes 5, then redraws the list.
                item.setIsAnswered(1);
                item.setParticipatedCount(item.getParticipatedCount() + 1);
                pollItemList.set(i, item);
                pollListAdapter.setData(pollItemList);
                pollListAdapter.notifyDataSetChanged();
                break;
            }
        }

    }

    @Override
    public void onPollItemClick(PollItem item) {

        if (isInvalidClick())
            return;

        // Get a pollsId for a current poll, then compare the status of poll and isAnswered to show poll's details.

        // Poll status is 'S' and isAnswered is 0 for user to answer for poll.
        if (item.getIsCreator()) {

            goToParticipatedPoll(item.getId());
        } else if (item.getStatus().equals("E")) {

            goToParticipatedPoll(item.getId());
        } else if (item.getStatus().equals("S")) {

            // An unanswered "S" poll opens the answer screen; an isAnswered value other than 0 or
            // 1 opens nothing.
            if (item.getIsAnswered() == 0) {

                new FragmentNotAnsweredPoll_();
                replaceFragment(FragmentNotAnsweredPoll_.builder()
                        .pollsId(String.valueOf(item.getId()))
                        .pollStatus(item.getStatus())
                        .fromList(true)
                        .build(), R.id.frame_filter, true);

            } else if (item.getIsAnswered() == 1) {

                // Poll status is 'S' and isAnswered is 1 for user to update his/her vote.
                goToParticipatedPoll(item.getId());

            }
        } else if (item.getStatus().equals("C")) {

            new FragmentNotAnsweredPoll_();
            // A "C" poll opens the answer screen whether or not it was answered, passing "C" as
            // its status.
            replaceFragment(FragmentNotAnsweredPoll_.builder()
                    .pollsId(String.valueOf(item.getId()))
                    .pollStatus(item.getStatus())
                    .fromList(true)
                    .build(), R.id.frame_filter, true);

        }
    }

    /**
     * Opens the results screen for the given id in the shared frame and adds it to the back stack.
     */
    private void goToParticipatedPoll(Integer id) {

        new FragmentAnsweredPoll_();
        replaceFragment(FragmentAnsweredPoll_.builder()
                .pollsId(String.valueOf(id))
                .fromList(true)
                .build(), R.id.frame_filter, true);

    }

    @Override
    public void onPollMoreItemClicked(PollItem item) {

        if (isInvalidClick())
            return;

        // The bottom sheet receives the poll as a Parcelable under "data", and its chosen action
        // comes back to onShareClicked, onReportClicked or onDeleteClicked here.
        Bundle args = new Bundle();
        args.putParcelable("data", item);

        PollMoreOptionsBottomSheet bottomSheet = new PollMoreOptionsBottomSheet();
        bottomSheet.setMoreOptionsClicked(this);
        bottomSheet.setArguments(args);
        bottomSheet.show(getFragmentManager(), bottomSheet.getTag());

    }

    /**
     * Static, so one click timestamp is shared by every instance of this fragment.
     */
    private static long mLastClickTime;

    /**
     * Rejects a click that comes less than 600 ms after the last accepted one; a rejected click
     * does not move the timestamp, so with acceptance at 1000 ms, a tap at 1400 ms is rejected and
     * one at 1700 ms is accepted.
     */
    public static boolean isInvalidClick(){

        if ((SystemClock.elapsedRealtime() - mLastClickTime) < 600){
            return true;
        }

        mLastClickTime = SystemClock.elapsedRealtime();

        return false;
    }

    @Override
    public void onShareClicked(PollItem pollItem) {

        // Storage permission is requested only when the poll has media to download; a text-only
        // share, or a share with permission already granted, goes straight to sharePollItem.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                && pollItem != null && (pollItem.getMedia() != null && pollItem.getMedia().size() != 0)) {

            this.pollItem = pollItem;
            String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
            // Request code 102 is checked again in onRequestPermissionsResult to recognise this
            // request.
            requestPermissions(permissions, 102);
        } else {
            sharePollItem(pollItem);
        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 102) {
            // On grant the saved poll is shared; on denial or an empty result a message explains
            // that storage access is needed.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                sharePollItem(pollItem);
            } else {
                SparrowProgressDialog.show(getContext(), getView(), getString(R.string.code_allow_storage_share_poll));
            }
        }
    }

    private void sharePollItem(PollItem pollItem) {

        if (isClickedInvalid()) {
            return;
        }
        // Stops the keyboard from resizing the layout while the share flow runs.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        if (pollItem == null) {
            return;
        }

        // With media present, the first item is downloaded, and the share continues in
        // onImageDownloadSuccess or onImageDownloadFailed, which also close the processing dialog
        // shown here.
        if (!(pollItem.getMedia() == null || pollItem.getMedia().size() == 0)) {

            // there are media files, so download the first one and share it.
            String url = getString(R.string.media_download_url) + pollItem.getMedia().get(0).getMediaUrl();

            ImageUtils.DownloadFromServer download = new ImageUtils.DownloadFromServer(this, pollItem);
            download.execute(url);
            showProcessDialog();

        } else {

            // show the share dialog
            DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            DateFormat outputFormat = new SimpleDateFormat("dd-MMM-yyyy, hh:mm a", Locale.ENGLISH);
            String startDateTime = null;
            String endDateTime = null;
            String poll_startDate = pollItem.getStartedAt();
            String poll_endDate = pollItem.getEndedAt();

            if (poll_startDate != null && poll_endDate != null &&
                    !poll_endDate.equals("0000-00-00 00:00:00") && !poll_startDate.equals("0000-00-00 00:00:00")) {

                Date startDate, endDate;
                try {
                    startDate = inputFormat.parse(poll_startDate);
                    endDate = inputFormat.parse(poll_endDate);
                    startDateTime = outputFormat.format(startDate);
                    endDateTime = outputFormat.format(endDate);
                } catch (ParseException e) {
                    // If parsing fails, the range line is still built with whatever values were
                    // formatted before the failure.
                    e.printStackTrace();
                }
                // The left-to-right marks keep each date next to its GMT label when the
                // surrounding text runs right to left.
                poll_startDate = getActivity().getString(R.string.from) + "\u200E " + startDateTime +
                        "\u200E " + getActivity().getString(R.string.gmt) + " " + getActivity().getString(R.string.to) +
                        "\u200E " + endDateTime + "\u200E " + getActivity().getString(R.string.gmt) + " ";
            } else {
                poll_startDate = null;
            }

            String pollTitle = getActivity().getString(R.string.vro_poll) + " - " + pollItem.getTitle() + "\n\n";
            // The range sentence and its period are added only when both dates were usable.
            String pollQuestion = getActivity().getString(R.string.question) + ": " + pollItem.getQuestion() + (poll_startDate != null ? "\n\n" + poll_startDate + "." : "");
            String finalShareText = pollTitle + pollQuestion;

            List<Intent> shareIntentList = new ArrayList<>();
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            final PackageManager packageManager = getContext().getPackageManager();
            // Lists every activity that accepts plain-text sends, then builds one intent per
            // package and leaves this app's own package out so it does not offer itself.
            List<ResolveInfo> activityList = packageManager.queryIntentActivities(createShareIntent(finalShareText), 0);

            if (!activityList.isEmpty()) {
                for (ResolveInfo app : activityList) {
                    Intent intent = createShareIntent(finalShareText);
                    if (!app.activityInfo.packageName.equalsIgnoreCase("com.selmevia.sparrows")) {
                        intent.setPackage(app.activityInfo.packageName);
                        shareIntentList.add(intent);
                    }
                }
                // The first intent becomes the chooser's main target and the rest are added as
                // extra entries, so each remaining package appears once.
                Intent chooserIntent = Intent.createChooser(shareIntentList.remove(0), getActivity().getString(R.string.select_app_share));
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, shareIntentList.toArray(new Parcelable[shareIntentList.size()]));
                startActivity(chooserIntent);
            }
        }
    }

    /**
     * The coupon form of the download callback is not used for polls, so it does nothing.
     */
    @Override
    public void onImageDownloadSuccess(String imagePath, CouponDetails couponDetails) {

    }

    /**
     * Builds a plain-text send intent; a new one is made for each target because setPackage
     * changes the intent.
     */
    private Intent createShareIntent(String shareText) {
        Intent sharingIntent;
        sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        sharingIntent.setType("text/plain");
        return sharingIntent;
    }

    private Intent createShareMediaIntent(String shareText, String path) {

        Intent sharingIntent;
        sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        // The downloaded file is shared through a FileProvider whose authority is the package name
        // plus ".fileprovider", and FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read it.
        sharingIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileprovider", new File(path)));
        sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        sharingIntent.setType("image/*");
        return sharingIntent;
    }

    @Override
    public void onReportClicked(PollItem item) {

        if (isClickedInvalid()) {
            return;
        }
        // The report screen goes into this fragment's child manager, replacing the content of
        // R.id.fragment_mainLayout.
        FragmentManager childFragmentManager = getChildFragmentManager();
        int backStackCount = childFragmentManager.getBackStackEntryCount();
        FragmentTransaction fragmentTransaction = childFragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.zoom_enter, R.anim.zoom_exit, R.anim.zoom_enter, R.anim.zoom_exit);
        new ReportFragment_();
        fragmentTransaction.replace(R.id.fragment_mainLayout,
                ReportFragment_.builder()
                        .pageTitle(getResources().getString(R.string.report))
                        .pollID("" + item.getId())
                        .build());
        // The back stack entry name joins a ReportFragment tag and the current entry count, so
        // successive reports get different names, for example ending in ":2" after two entries.
        fragmentTransaction.addToBackStack(String.format(Locale.US, "%s:%d",
                new ReportFragment().getTag(), backStackCount));
        // commitAllowingStateLoss lets the commit go through even after state was saved, and
        // executePendingTransactions applies it at once rather than later.
        fragmentTransaction.commitAllowingStateLoss();
        childFragmentManager.executePendingTransactions();

    }

    @Override
    public void onDeleteClicked(PollItem item) {

        if (isClickedInvalid()) {
            return;
        }
        // Targeting this fragment lets the dialog call onDeleteButtonClicked here; the poll id
        // travels as a string under "id".
        DeletePostConfirmationDialog deletePostDialog = new DeletePostConfirmationDialog();
        deletePostDialog.setTargetFragment(this, 0);
        Bundle bundle = new Bundle();
        bundle.putString("id", String.valueOf(item.getId()));
        deletePostDialog.setArguments(bundle);
        deletePostDialog.show(getFragmentManager(), "from_polls");
    }

    /**
     * Not cancelable, so it stays until a download callback dismisses it through alertDialog.
     */
    private void showProcessDialog() {

        AlertDialog.Builder builderProcessDialog = new AlertDialog.Builder(getContext());
        LayoutInflater inflaterProcessDialog = getActivity().getLayoutInflater();
        View viewProcess = inflaterProcessDialog.inflate(R.layout.dialog_image_process, null);
        builderProcessDialog.setCancelable(false);
        builderProcessDialog.setView(viewProcess);
        alertDialog = builderProcessDialog.create();
        alertDialog.show();
    }

    /**
     * The report button is enabled only while the trimmed reason is not empty, and the click
     * checks the length again before sending.
     */
    private void reportDialog(int pollID) {

        AlertDialog.Builder builderReportDialog = new AlertDialog.Builder(getContext());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View viewReport = inflater.inflate(R.layout.dialog_report_coupon, null);
        builderReportDialog.setView(viewReport);
        EditText textReason = viewReport.findViewById(R.id.etxt_reason);
        TextView txtReport = viewReport.findViewById(R.id.txt_report);
        progressViewDialog = viewReport.findViewById(R.id.progressView_dialog);

        txtReport.setEnabled(false);
        textReason.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String reason = textReason.getText().toString().trim();
                if (reason.length() > 0) {
                    txtReport.setEnabled(true);
                } else {
                    txtReport.setEnabled(false);
                }
            }
        });

        txtReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                GlobalMethods.hideKeyboard(getContext(), textReason);

                String reason = textReason.getText().toString();
                if (reason != null && reason.length() > 0) {
                    // The spinner stays until showReportSuccess or showReportFailed hides it and
                    // dismisses this dialog.
                    progressViewDialog.setVisibility(View.VISIBLE);
                    new ReportPollCall(pollID, reason);
                } else {
                    textReason.setError(getActivity().getString(R.string.field_required));
                }

            }
        });
        // Stored in alertDialog so the report result callbacks can dismiss it.
        alertDialog = builderReportDialog.create();
        alertDialog.show();
    }

    @Override
    public void onDeleteButtonClicked(String id, String from) {
        // The id arrives as the string put in the bundle by onDeleteClicked and is parsed back to
        // an int; the from value is not used.
        new DeletePollCall(Integer.parseInt(id));
    }

    @Override
    public void onImageDownloadSuccess(String imagePath, PollItem pollItem) {

        // Closes the processing dialog from sharePollItem before building the share.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }

        // after process, show the share dailog
        DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        // Builds the same title, question and date-range text as the text-only path in
        // sharePollItem.
        DateFormat outputFormat = new SimpleDateFormat("dd-MMM-yyyy, hh:mm a", Locale.ENGLISH);
        String startDateTime = null;
        String endDateTime = null;
        String poll_startDate = pollItem.getStartedAt();
        String poll_endDate = pollItem.getEndedAt();

        if (poll_startDate != null && poll_endDate != null &&
                !poll_endDate.equals("0000-00-00 00:00:00") && !poll_startDate.equals("0000-00-00 00:00:00")) {

            Date startDate, endDate;
            try {
                startDate = inputFormat.parse(poll_startDate);
                endDate = inputFormat.parse(poll_endDate);
                startDateTime = outputFormat.format(startDate);
                endDateTime = outputFormat.format(endDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            poll_startDate = getActivity().getString(R.string.from) + "\u200E " + startDateTime +
                    "\u200E " + getActivity().getString(R.string.gmt) + " " + getActivity().getString(R.string.to) +
                    "\u200E " + endDateTime + "\u200E " + getActivity().getString(R.string.gmt);
        } else {
            poll_startDate = null;
        }

        String pollTitle = getActivity().getString(R.string.vro_poll) + " - " + pollItem.getTitle() + "\n\n";
        String pollQuestion = getActivity().getString(R.string.question) + ": " + pollItem.getQuestion() + (poll_startDate != null ? "\n\n" + poll_startDate + "." : "");
        String finalShareText = pollTitle + pollQuestion;

        List<Intent> shareIntentList = new ArrayList<>();
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        final PackageManager packageManager = getContext().getPackageManager();
        // Only apps that accept an image send with this text and file are offered, again without
        // this app's own package.
        List<ResolveInfo> activityList = packageManager.queryIntentActivities(createShareMediaIntent(finalShareText, imagePath), 0);

        if (!activityList.isEmpty()) {
            for (ResolveInfo app : activityList) {
                Intent intent = createShareMediaIntent(finalShareText, imagePath);
                if (!app.activityInfo.packageName.equalsIgnoreCase("com.selmevia.sparrows")) {
                    intent.setPackage(app.activityInfo.packageName);
                    shareIntentList.add(intent);
                }
            }
            // The first media intent is the main chooser target and the others are extra entries.
            Intent chooserIntent = Intent.createChooser(shareIntentList.remove(0), getActivity().getString(R.string.select_app_share));
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, shareIntentList.toArray(new Parcelable[shareIntentList.size()]));
            startActivity(chooserIntent);
        }

    }

    @Override
    public void onImageDownloadFailed() {

        // Closes the processing dialog and tells the user the image could not be prepared, so
        // nothing is shared.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }

        SparrowProgressDialog.show(getContext(), getView(), getActivity().getString(R.string.failed_to_process_image));
    }

}
