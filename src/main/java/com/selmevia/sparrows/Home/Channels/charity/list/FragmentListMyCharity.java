/*
 * Shows the user's own charity channels in a four-column grid with pull-to-refresh, and opens a
 * channel's details when one is tapped. onCreate() runs once the views are bound. It sets up the
 * grid, shows a loading state and creates a GetMyCharityChannels call. The grid itself is filled
 * only when a GetMyCharityChannelsEvent arrives on the shared RxBus. onStart() subscribes to that
 * bus and onStop() disposes the subscription, so events are handled only while the fragment is
 * started. The same bus also carries item clicks, and socket messages that reload the list after a
 * charity approval.
 */
package com.selmevia.sparrows.Home.Channels.charity.list;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Components.CustomView.SparrowProgressDialog;
import com.selmevia.sparrows.Components.swiprerefresh.CircleHeaderView;
import com.selmevia.sparrows.Components.swiprerefresh.FootView;
import com.selmevia.sparrows.Components.swiprerefresh.OnRefreshListener;
import com.selmevia.sparrows.Components.swiprerefresh.PowerRefreshLayout;
import com.selmevia.sparrows.Data.Database.SparrowDbUtils;
import com.selmevia.sparrows.Data.Database.contracts.ChannelsContract;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.charity.GetMyCharityChannels;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.Channels;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.charity.CharityData;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.charity.MyCharityData;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Data.socket.SocketDataUpdate;
import com.selmevia.sparrows.Helper.GlobalMethods;
import com.selmevia.sparrows.Home.BackRootFragment;
import com.selmevia.sparrows.Home.Channels.details.FragmentChannelDetails_;
import com.selmevia.sparrows.Home.Channels.model.ChannelUserRole;
import com.selmevia.sparrows.Home.appnotifications.ReadAppNotificationCall;
import com.selmevia.sparrows.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.flowables.ConnectableFlowable;
import io.reactivex.functions.Consumer;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.layout_list_charity)
public class FragmentListMyCharity extends BackRootFragment {

    /**
     * Created anew in every onStart() and cleared in onStop(). It holds both the bus subscription
     * and the connection of the published flowable.
     */
    private CompositeDisposable _disposables;
    /**
     * Fetched in onCreate(). onStart() dereferences it without a check; the views are bound, and
     * so onCreate() has run, before the fragment starts.
     */
    private RxBus _rxBus;

    @ViewById(R.id.recycler_list_charity)
    RecyclerView mListCharity;
    @ViewById(R.id.refresh_list_charity)
    PowerRefreshLayout mRefresh;

    @ViewById(R.id.progress_list_charity)
    ProgressBar mProgress;

    @ViewById(R.id.txt_no_data)
    TextView mTxtNoData;

    /**
     * String resource id of the title set in onAttach().
     */
    int fragmentTitle = R.string.title_channel_charity_list;
    /**
     * Per-instance flag, so the notification-read call in onCreate() is made only the first time
     * this instance builds its views, not on later view re-creation.
     */
    private boolean isFirstTime = false;

    @AfterViews
    public void onCreate() {
        // Resizes the window for the soft keyboard.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        _rxBus = SparrowApplication.getInstance().getRxBusSingleton();

        mListCharity = initialiseRecyclerView(mListCharity);

        // Leaves only the progress bar visible. The consumer in onStart() restores the list when
        // the result event arrives.
        getCharityChannels();

        CircleHeaderView headerView = new CircleHeaderView(getContext());
        FootView loadMoreFooterView = new FootView(getContext());
        mRefresh.addHeader(headerView);
        mRefresh.addFooter(loadMoreFooterView);
        mRefresh.setLoadEnable(true);
        // A pull-to-refresh builds a new GetMyCharityChannels but does not change any visibility.
        // The consumer in onStart() stops the spinner with stopRefresh(true) when a result event
        // comes in.
        mRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                GetMyCharityChannels getMyCharityChannels = new GetMyCharityChannels(getActivity());
            }

            @Override
            public void onLoadMore() {
                // Load-more fetches nothing. It shows the "no more" text, and after 1500 ms it
                // ends the load-more animation and re-enables loading, so the footer can be pulled
                // again.
                loadMoreFooterView.setFooterText(getString(R.string.no_more_charity_available));
                if (mRefresh != null) {
                    mRefresh.postDelayed(() -> {
                        // onDestroyView in the generated subclass nulls mRefresh, so this second
                        // check covers the view being gone by the time the delayed task runs.
                        if (mRefresh != null) {
                            mRefresh.stopLoadMore(true);
                            mRefresh.setLoadEnable(true);
                        }
                    }, 1500);
                }
            }
        });
        if (!isFirstTime) {
            isFirstTime = true;
            // Passes three comma-separated notification types in one call: charity authorisation
            // approved, rejected and reverted.
            ReadAppNotificationCall readAppNotificationCall = new ReadAppNotificationCall(getContext(), "CHARITY_AUTH_APPROVED,CHARITY_AUTH_REJECTED,CHARITY_AUTH_REVERTED");
        }

    }


    /**
     * Puts the screen into its loading state and starts a fetch. onCreate() and the socket
     * approval branch in onStart() both call it, and the result event undoes the loading state.
     */
    private void getCharityChannels() {
        mTxtNoData.setVisibility(View.GONE);
        mProgress.setVisibility(View.VISIBLE);
        mListCharity.setVisibility(View.GONE);
        GetMyCharityChannels getMyCharityChannels = new GetMyCharityChannels(getActivity());
    }

    /**
     * Four columns per row, default item animations, a fixed-size hint, and up to 20 off-screen
     * item views kept for reuse. Returns the same instance it was given.
     */
    public RecyclerView initialiseRecyclerView(RecyclerView mList) {
        mList.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        mList.setItemAnimator(new DefaultItemAnimator());
        mList.setHasFixedSize(true);
        mList.setItemViewCacheSize(20);
        mList.setDrawingCacheEnabled(true);
        mList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        return mList;
    }


    /**
     * Back navigation and the title are set at attach time, before any view exists.
     */
    @Override
    public void onAttach(Context mContext) {
        super.onAttach(mContext);
        afterView();
        displayBackNavigation();
        setTitle(getString(fragmentTitle));
    }


    @Override
    public void onStart() {
        super.onStart();
        this._disposables = new CompositeDisposable();
        // publish() lets one upstream subscription feed the consumer. Nothing flows until
        // connect() is called below.
        ConnectableFlowable<Object> flowable = _rxBus.asFlowable().publish();
        Consumer consumer = (event -> {
            // Fetch result. It leaves the loading state first and then shows one of four outcomes.
            // A list gets a new adapter. No list but a message puts the message in the empty text
            // and a dialog. No data and no network shows the connection text. No data with a
            // network shows the "no charity" text.
            if (event instanceof GetMyCharityChannels.GetMyCharityChannelsEvent) {
                try {
                    mProgress.setVisibility(View.GONE);
                    mRefresh.stopRefresh(true);
                    mListCharity.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                MyCharityData charityData = ((GetMyCharityChannels.GetMyCharityChannelsEvent) event).getChannelsArray();
                CharityData data = charityData.getData();
                if (data != null) {
                    List<Channels> mListArray = data.getCharity();
                    String message = charityData.getErrorMessage();
                    // Each result builds a new adapter, so a refresh redraws the whole grid. If
                    // both the list and the message are null, the grid is shown without a new
                    // adapter.
                    if (mListArray != null) {
                        try {
                            mTxtNoData.setVisibility(View.GONE);
                            CharityListAdapter mAdapter = new CharityListAdapter(mListArray);
                            mListCharity.setAdapter(mAdapter);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (message != null) {
                        try {
                            mTxtNoData.setVisibility(View.VISIBLE);
                            mTxtNoData.setText(message);
                            SparrowProgressDialog.show(getContext(), getView(), message);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    if (!GlobalMethods.isNetworkAvailable(getActivity())) {
                        try {
                            mTxtNoData.setVisibility(View.VISIBLE);
                            mTxtNoData.setText(getActivity().getString(R.string.no_connection_please_try_again));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            mTxtNoData.setVisibility(View.VISIBLE);
                            mTxtNoData.setText(getActivity().getString(R.string.no_charity_available));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

            } else if (event instanceof CharityListAdapter.CharityClickedEvent) {
                // Item tapped in CharityListAdapter. The tap is debounced, the channel is stored
                // locally, and the details fragment is opened.
                Channels channel = ((CharityListAdapter.CharityClickedEvent) event).getChannels();
                // Drops clicks that come within 500 ms of the last accepted click or the time last
                // stored by isInvalidClick. An accepted click updates mLastClickTime.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                int channelId = channel.getId();
                boolean channelAdmin = channel.getIsAdmin();
                boolean channelMember = channel.getIsMember();
                int paymentMethod = channel.getPaymentMethod();
                String channelCategory = channel.getCategory();
                String verificationStatus = channel.getVerificationStatus();
                /* Insert Channels Details into Db */
                ContentValues mChannelValues = SparrowDbUtils.ObjectToFeaturedChannelsValues(channel, "Free");
                Uri uri = ChannelsContract.ChannelsEntry.CONTENT_URI;
                getActivity().getContentResolver().insert(uri, mChannelValues);
                // Setting User Roles
                FragmentChannelDetails_ details = new FragmentChannelDetails_();
                Bundle args = new Bundle();
                // The role and channel fields reach the details fragment as a Parcelable under the
                // key "user_role". The payment status is set to "1" on every tap.
                ChannelUserRole channelUserRole = new ChannelUserRole();
                channelUserRole.setAdmin(channelAdmin);
                channelUserRole.setMember(channelMember);
                channelUserRole.setChannelId(channelId);
                channelUserRole.setPaymentMethod(paymentMethod);
                channelUserRole.setChannelCategory(channelCategory);
                channelUserRole.setVerificationStatus(verificationStatus);
                channelUserRole.setPaymentStatus("1");
                args.putParcelable("user_role", channelUserRole);
                //  Replace Channel Details Fragment
                details.setArguments(args);
                replaceParentFragment(details, R.id.fragment_mainLayout, true);

            } else if (event instanceof SocketDataUpdate.Message) {
                // Only the exact message "charity_auth_approved" reloads the list.
                // LAST_ID_CHARITY_LIST is reset to "0" before the reload starts.
                if (((SocketDataUpdate.Message) event).getMessage().equals("charity_auth_approved")) {
                    try {
                        SharedPreference.getInstance().setStringPreference(SharedPreferenceKeys.LAST_ID_CHARITY_LIST, "0");
                        getCharityChannels();
                    } catch (Exception e) {
                        Log.e(FragmentListCharity.class.getName(), "Error" + e.getMessage());
                    }
                }
            }

        });
        // Subscribing before connecting lets the consumer receive everything emitted once
        // connect() runs.
        _disposables.add(flowable.subscribe(consumer));
        _disposables.add(flowable.connect());
    }

    @Override
    public void onStop() {
        super.onStop();
        // clear() disposes both the subscription and the connection, so bus events stop reaching
        // the consumer while the fragment is stopped.
        this._disposables.clear();
    }

    /**
     * Helper function to detect if the click is valid or not.
     *
     * @return true if the click time difference is small then the threshold or false if fine.
     */
    private static long mLastClickTime;

    /**
     * Shares mLastClickTime with the bus click handler, which uses a 500 ms window instead of 600.
     * Example: the last accepted click was at 10000 ms. A click at 10550 gives 550, which is under
     * 600, so it returns true and the time stays 10000. A click at 10650 returns false and stores
     * 10650.
     */
    public static boolean isInvalidClick() {

        if (SystemClock.elapsedRealtime() - mLastClickTime < 600) {
            return true;
        }

        mLastClickTime = SystemClock.elapsedRealtime();
        return false;
    }

}
