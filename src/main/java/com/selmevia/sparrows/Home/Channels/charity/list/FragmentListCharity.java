/*
 * Shows charity channels in a four-column grid, paged through a pull-to-refresh layout. Results
 * arrive as events on the app-wide RxBus rather than as return values of the GetCharityChannels
 * request. The string preference LAST_ID_CHARITY_LIST acts as the paging cursor: it is set to "0"
 * before a first load or refresh, overwritten from each response's meta, and compared with "0" to
 * tell an empty first page from the end of paging. onCreate builds the list and refresh views and
 * starts the first load; onStart subscribes to the bus and onStop clears that subscription, so
 * responses, taps and socket messages arriving while stopped are not handled here.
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
import com.selmevia.sparrows.Components.swiprerefresh.CircleHeaderView;
import com.selmevia.sparrows.Components.swiprerefresh.FootView;
import com.selmevia.sparrows.Components.swiprerefresh.OnRefreshListener;
import com.selmevia.sparrows.Components.swiprerefresh.PowerRefreshLayout;
import com.selmevia.sparrows.Data.Database.SparrowDbUtils;
import com.selmevia.sparrows.Data.Database.contracts.ChannelsContract;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.charity.GetCharityChannels;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.Channels;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.ChannelsArray;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.charity.CharityMeta;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Data.socket.SocketDataUpdate;
import com.selmevia.sparrows.Home.BackRootFragment;
import com.selmevia.sparrows.Home.Channels.details.FragmentChannelDetails;
import com.selmevia.sparrows.Home.Channels.details.FragmentChannelDetails_;
import com.selmevia.sparrows.Home.Channels.model.ChannelUserRole;
import com.selmevia.sparrows.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.flowables.ConnectableFlowable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.layout_list_charity)
public class FragmentListCharity extends BackRootFragment {
    /**
     * Static, so one tap timer is shared by every instance, by isInvalidClick and by the tap
     * handler in onStart.
     */
    private static long mLastClickTime = 0;
    int fragmentTitle = R.string.title_channel_charity_list;
    /**
     * Accumulates every page received since the last reset; a refresh or approval message swaps in
     * a new empty list, and the next response's items are added to it and handed to the adapter.
     */
    List<Channels> channelsArrayList = new ArrayList<>();
    CharityListAdapter charityListAdapter = null;
    @ViewById(R.id.recycler_list_charity)
    RecyclerView mListCharity;
    @ViewById(R.id.refresh_list_charity)
    PowerRefreshLayout mRefresh;
    @ViewById(R.id.progress_list_charity)
    ProgressBar mProgress;
    @ViewById(R.id.txt_no_data)
    TextView mTxtNoData;
    /**
     * Set once a later page answers with an error instead of data; while true, onLoadMore leaves
     * the footer showing that error instead of the loading text. Only a refresh clears it.
     */
    private boolean isEnd;
    private CompositeDisposable _disposables;
    private RxBus _rxBus;
    FootView footView = null;

    @AfterViews
    public void onCreate() {
        // Makes the host activity's window resize for the soft keyboard; this applies to the whole
        // window, not just this fragment.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this._rxBus = SparrowApplication.getInstance().getRxBusSingleton();
        // Paging restarts from the beginning every time the view is built.
        SharedPreference.getInstance().setStringPreference(SharedPreferenceKeys.LAST_ID_CHARITY_LIST, "0");
        charityListAdapter = new CharityListAdapter(channelsArrayList);

        charityListAdapter.clearData();
        mListCharity = initialiseRecyclerView(mListCharity);
        mListCharity.setAdapter(charityListAdapter);
        // The first load is started before the refresh header and footer are attached, and it may
        // be skipped entirely by the click guard in getCharityChannels.
        getCharityChannels();
        CircleHeaderView headerView = new CircleHeaderView(getContext());
        footView = new FootView(getContext());
        mRefresh.addHeader(headerView);
        mRefresh.addFooter(footView);
        mRefresh.setLoadEnable(true);

        mRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                Log.e("onRefresh", "Trigger");
                isEnd = false;
                if (footView != null) {
                    footView.setFooterText(getActivity().getString(R.string.m_Loading));
                }

                // Resetting the cursor and the list together makes the next response replace the
                // shown items instead of being appended to them.
                SharedPreference.getInstance().setStringPreference(SharedPreferenceKeys.LAST_ID_CHARITY_LIST, "0");
                if (channelsArrayList != null) {
                    channelsArrayList = new ArrayList<>();
                }
                new GetCharityChannels(getActivity());
            }

            @Override
            public void onLoadMore() {
                Log.e("onLoadMore", "Trigger");
                if (footView != null && !isEnd) {
                    footView.setFooterText(getActivity().getString(R.string.m_Loading));
                }
                // Load-more leaves the cursor as the previous response stored it.
                new GetCharityChannels(getActivity());

            }
        });
    }

    /**
     * Shows the progress bar and hides the list, then sends the request, but only when
     * isInvalidClick allows it; within 600 ms of the last recorded tap or call nothing happens, so
     * the view stays as it was and no request goes out.
     */
    private void getCharityChannels() {
        if (!isInvalidClick()) {
            mProgress.setVisibility(View.VISIBLE);
            mListCharity.setVisibility(View.GONE);
            new GetCharityChannels(getActivity());
        }
    }

    /**
     * Configures the given view in place with a four-column grid, a fixed size and a cache of 20
     * off-screen item views, and returns the same instance.
     */
    public RecyclerView initialiseRecyclerView(RecyclerView recyclerView) {

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        return recyclerView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        afterView();
        displayBackNavigation();
        setTitle(getString(fragmentTitle));
    }

    @Override
    public void onStart() {
        super.onStart();
        this._disposables = new CompositeDisposable();
        // publish() shares one upstream among subscribers; subscribing the consumer before
        // connect() ensures no bus event is emitted before the consumer is attached. Both
        // disposables go into _disposables, so onStop ends the subscription and the connection.
        ConnectableFlowable<Object> flowable = this._rxBus.asFlowable()
                .publish();

        Consumer<Object> consumer = object -> {

            if (object instanceof GetCharityChannels.GetCharityChannelsEvent) {
                mProgress.setVisibility(View.GONE);
                mListCharity.setVisibility(View.VISIBLE);
                mTxtNoData.setVisibility(View.GONE);
                ChannelsArray channelsArray = ((GetCharityChannels.GetCharityChannelsEvent) object).getChannelsArray();
                CharityMeta meta = channelsArray.getMeta();

                // Without meta the cursor keeps its previous value.
                if (meta != null) {
                    int lastId = meta.getLastId();
                    String lastIdStr = String.valueOf(lastId);

                    SharedPreference.getInstance().setStringPreference(SharedPreferenceKeys.LAST_ID_CHARITY_LIST, lastIdStr);
                }

                List<Channels> channelsList = channelsArray.getData();
                String errorMsg = channelsArray.getErrorMessage();

                if (channelsList != null) {
                    // The refresh spinner stops at once; load-more is stopped and re-enabled 500
                    // ms later, and the second mRefresh check is needed because onDestroyView can
                    // null the view fields before the delayed task runs.
                    if (mRefresh != null) {
                        mRefresh.stopRefresh(true);
                        mRefresh.postDelayed(() -> {

                            if (mRefresh != null) {
                                mRefresh.stopLoadMore(true);
                                mRefresh.setLoadEnable(true);

                            }

                        }, 500L);


                    }

                    channelsArrayList.addAll(channelsList);
                    charityListAdapter.setData(channelsArrayList);
                } else if (errorMsg != null) {


                    // Reached only when data is null and an error message is present, and the
                    // cursor read here already includes any meta update above. For example, a
                    // first load whose response carries no meta leaves "0" and shows the error as
                    // the empty-list text; a later page with cursor "40" marks the end, puts the
                    // error in the footer and stops load-more as unsuccessful. When both data and
                    // error are null, only the visibility changes above take effect.
                    String lastId = SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.LAST_ID_CHARITY_LIST);
                    if (!lastId.equals("0")) {
                        isEnd = true;
                        if (footView != null) {
                            footView.setFooterText(errorMsg);
                        }
                        mRefresh.postDelayed(() -> {
                            if (mRefresh != null) {
                                mRefresh.stopLoadMore(false);
                                mRefresh.setLoadEnable(true);

                            }

                        }, 500L);

                    } else {
                        mTxtNoData.setVisibility(View.VISIBLE);
                        mTxtNoData.setText(errorMsg);
                        mRefresh.stopRefresh(true);
                    }


                }
            } else if (object instanceof CharityListAdapter.CharityClickedEvent) {
                Channels clickedChannel = ((CharityListAdapter.CharityClickedEvent) object).getChannels();
                // Ignores taps within 500 ms of the last accepted tap or the last time
                // isInvalidClick accepted a call. An accepted tap updates mLastClickTime.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();


                // The channel's id, membership, admin flag, payment method, category and
                // verification status are copied into a ChannelUserRole passed to the details
                // fragment under the key "user_role".
                int id = clickedChannel.getId();
                boolean isChannelMember = clickedChannel.getIsMember();
                boolean isChannelAdmin = clickedChannel.getIsAdmin();
                int paymentMethod = clickedChannel.getPaymentMethod();
                String category = clickedChannel.getCategory();
                String verificationStatus = clickedChannel.getVerificationStatus();

                ContentValues channelsContentValues = SparrowDbUtils.ObjectToFeaturedChannelsValues(clickedChannel, "Free");

                Uri uri = ChannelsContract.ChannelsEntry.CONTENT_URI;


                // The tapped channel is written to the channels content provider before the
                // details fragment is opened.
                getActivity().getContentResolver().insert(uri, channelsContentValues);


                FragmentChannelDetails fragmentChannelDetails = new FragmentChannelDetails_();
                Bundle bundle = new Bundle();
                ChannelUserRole channelUserRole = new ChannelUserRole();
                channelUserRole.setAdmin(isChannelAdmin);
                channelUserRole.setMember(isChannelMember);
                channelUserRole.setChannelId(id);
                channelUserRole.setPaymentMethod(paymentMethod);
                channelUserRole.setChannelCategory(category);
                channelUserRole.setVerificationStatus(verificationStatus);
                channelUserRole.setPaymentStatus("1");


                bundle.putParcelable("user_role", channelUserRole);
                fragmentChannelDetails.setArguments(bundle);
                replaceParentFragment(fragmentChannelDetails, R.id.fragment_mainLayout, true);


            } else if (object instanceof SocketDataUpdate.Message) {
                String message = ((SocketDataUpdate.Message) object).getMessage();
                // An approval message restarts the list from the first page, subject to the same
                // click guard as the first load; exceptions raised while doing so are only logged.
                if (message.equals("charity_auth_approved")) {
                    try {
                        SharedPreference.getInstance().setStringPreference(SharedPreferenceKeys.LAST_ID_CHARITY_LIST, "0");
                        channelsArrayList = new ArrayList<>();
                        getCharityChannels();

                    } catch (Exception e) {
                        Log.e(FragmentListCharity.class.getName(), "Error" + e.getMessage());
                    }

                }
            }
        };

        _disposables.add(flowable.subscribe(consumer));
        _disposables.add(flowable.connect());

    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops bus delivery until onStart builds a new composite and subscribes again.
        this._disposables.clear();
    }

    /**
     * Returns true when called within 600 ms of mLastClickTime and leaves the time unchanged;
     * otherwise records the current time and returns false. With mLastClickTime at 10,000 ms, a
     * call at 10,400 returns true, and a call at 10,700 returns false and stores 10,700.
     */
    public static boolean isInvalidClick() {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 600) {
            return true;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        return false;
    }
}
