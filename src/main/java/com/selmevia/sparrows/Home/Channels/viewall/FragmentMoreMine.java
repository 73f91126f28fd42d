/*
 * Shows one channel category as a paged list that refreshes on pull, loads more at the bottom and
 * reloads on socket updates. onCreate runs once the views are bound: it sets the title, installs
 * MoreChannelsAdapter, resets the paging key LAST_ID_MY_CHANNELS to "0" and builds a
 * GetMoreMyChannels for the category. Listings are read only from RxBus events, through a consumer
 * that onStart subscribes and onStop disposes. So replies reach the list only while the fragment
 * is started, and each ChannelsArray stores its meta last id under that key and appends its
 * channels.
 */
package com.selmevia.sparrows.Home.Channels.viewall;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Components.swiprerefresh.CircleHeaderView;
import com.selmevia.sparrows.Components.swiprerefresh.FootView;
import com.selmevia.sparrows.Components.swiprerefresh.OnRefreshListener;
import com.selmevia.sparrows.Components.swiprerefresh.PowerRefreshLayout;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.GetMoreMyChannels;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.Channels;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.ChannelsArray;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.charity.CharityMeta;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Data.socket.SocketDataUpdate;
import com.selmevia.sparrows.Home.BackRootFragment;
import com.selmevia.sparrows.Home.Channels.ChannelUtils;
import com.selmevia.sparrows.R;
import com.selmevia.sparrows.Utils.LanguageUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.flowables.ConnectableFlowable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_channel_members)
public class FragmentMoreMine extends BackRootFragment {

    /**
     * Holds the shown rows; once clearData runs in onCreate it no longer shares channelsList, so
     * rows are read and changed only through it.
     */
    MoreChannelsAdapter moreChannelsAdapter;
    @ViewById(R.id.recycler_list_members)
    RecyclerView mRecyclerMemberList;
    @ViewById(R.id.text_no_members)
    TextView mTxtNoData;
    @ViewById(R.id.progress_members)
    ProgressBar mProgress;

    @ViewById(R.id.layout_power_refresh)
    PowerRefreshLayout powerRefreshLayout;

    private CompositeDisposable _disposables;
    private RxBus _rxBus;
    List<Channels> channelsList = new ArrayList<>();
    private String categoryName;

    FootView footView;
    String categoryId;
    String title;

    /**
     * Must run after the layout views are bound, because it configures powerRefreshLayout and the
     * recycler straight away.
     */
    @AfterViews
    public void onCreate() {
        setHasOptionsMenu(true);
        afterView();
        categoryName = getString(R.string.more_channels);
        _rxBus = SparrowApplication.getInstance().getRxBusSingleton();

        // getArguments must be non-null, and category_id and category_name are expected from
        // whoever built the fragment.
        categoryId = getArguments().getString("category_id");

        categoryName = getArguments().getString("category_name");

        // An Arabic UI shows the mapped category name and any other language shows the raw name;
        // onPrepareOptionsMenu applies it.
        if (LanguageUtils.isSetToArabic())
        title = ChannelUtils.getArabicForChannelCategory(categoryName);
        else
            title = categoryName;

        moreChannelsAdapter = new MoreChannelsAdapter(channelsList);
        initialiseRecyclerView(mRecyclerMemberList, false).setAdapter(moreChannelsAdapter);
        // Leaves the adapter on a fresh empty list, so setData adopts the first reply's list
        // instead of appending to it.
        moreChannelsAdapter.clearData();

        // "0" marks the first page, and each reply with meta overwrites it, so it must be reset
        // before any fresh load.
        SharedPreference.getInstance().setStringPreference(SharedPreferenceKeys.LAST_ID_MY_CHANNELS,"0");

        // The instance is not kept, so any effect lies in its constructor; the fragment reads
        // listings only from ChannelsArray events in onStart.
        GetMoreMyChannels getMoreMyChannels = new GetMoreMyChannels(getActivity(), categoryId);

        CircleHeaderView circleHeaderView = new CircleHeaderView(getContext());
        footView = new FootView(getContext());

        powerRefreshLayout.addHeader(circleHeaderView);
        powerRefreshLayout.addFooter(footView);

        powerRefreshLayout.setAutoLoadMore(true);
        powerRefreshLayout.setLoadEnable(true);

        powerRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {

                // The spinner stops after one second whatever the reply; the null check covers the
                // view being released in onDestroyView before the delay ends.
                powerRefreshLayout.postDelayed(() -> {
                    if (powerRefreshLayout != null)  powerRefreshLayout.stopRefresh(true);
                }, 1000);

                // A refresh starts from an empty list and key "0", so the reply replaces the rows
                // rather than extending them.
                moreChannelsAdapter.clearData();

                SharedPreference.getInstance().setStringPreference(SharedPreferenceKeys.LAST_ID_MY_CHANNELS,"0");
                GetMoreMyChannels getMoreMyChannels = new GetMoreMyChannels(getActivity(), categoryId);

            }

            @Override
            public void onLoadMore() {
                footView.setFooterText(getString(R.string.loading));
                GetMoreMyChannels getMoreMyChannels = new GetMoreMyChannels(getActivity(), categoryId);

                powerRefreshLayout.postDelayed(() -> {
                    if (powerRefreshLayout != null) {
                        powerRefreshLayout.stopLoadMore(true);
                        powerRefreshLayout.setLoadEnable(true);
                    }
                }, 1000);
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        displayBackNavigation();
        setTitle(title);
        super.onPrepareOptionsMenu(menu);
    }

        @Override
    public void onStart() {
        super.onStart();
        _disposables = new CompositeDisposable();
        // publish shares one bus subscription; the consumer is subscribed before connect so no
        // event after connecting is missed.
        ConnectableFlowable<Object> emitter = _rxBus.asFlowable().publish();

        Consumer<Object> consumer = event -> {
            if (event instanceof ChannelsArray) {
                ChannelsArray cData = (ChannelsArray) event;
                List<Channels> dataList = cData.getData();

                String error = cData.getError();
                String err_msg = cData.getErrorMessage();

                CharityMeta lastId = cData.getMeta();

                // Without meta the stored key keeps its previous value.
                if (lastId != null) {
                    String lId = String.valueOf(lastId.getLastId());
                    SharedPreference.getInstance().setStringPreference(SharedPreferenceKeys.LAST_ID_MY_CHANNELS,lId);
                }

                // A non-empty page is appended, e.g. 20 rows shown plus a reply of 10 gives 30.
                if (dataList != null && dataList.size() > 0) {
                    mTxtNoData.setVisibility(View.GONE);
                    mRecyclerMemberList.setVisibility(View.VISIBLE);
                    mProgress.setVisibility(View.GONE);
                    moreChannelsAdapter.setData(dataList);
                    moreChannelsAdapter.notifyDataSetChanged();

                } else  if("no_more_channels".equals(error) && moreChannelsAdapter.getItemCount()>0) {
                    // Reached only with an empty reply while rows are shown: the rows stay, the
                    // footer says there are no more, and loading is re-armed after one second.
                    footView.setFooterText(getActivity().getString(R.string.no_more_channels_to_show));

                    powerRefreshLayout.postDelayed(() -> {
                        if (powerRefreshLayout != null) {
                            powerRefreshLayout.stopLoadMore(true);
                            powerRefreshLayout.setLoadEnable(true);
                        }
                    }, 1000);
                }
                else {
                    // An empty reply with no rows shown, or any other error, hides the list and
                    // shows the reply's error message; "no_more_channels" on the first page ends
                    // here too.
                    mTxtNoData.setText(err_msg);
                    mTxtNoData.setVisibility(View.VISIBLE);
                    mRecyclerMemberList.setVisibility(View.GONE);
                    mProgress.setVisibility(View.GONE);
                }
            }
            else if(event instanceof SocketDataUpdate.Content) {

                // Content updates reset the list and key when an adapter exists, then always build
                // a new GetMoreMyChannels.
                if (moreChannelsAdapter != null) {

                    moreChannelsAdapter.clearData();
                    SharedPreference.getInstance().setStringPreference(SharedPreferenceKeys.LAST_ID_MY_CHANNELS,"0");
                }

                GetMoreMyChannels getMoreMyChannels = new GetMoreMyChannels(getActivity(), categoryId);

            }
            else if(event instanceof SocketDataUpdate.Message) {

                // Message updates reset and reload only when an adapter exists.
                if (moreChannelsAdapter != null) {

                    moreChannelsAdapter.clearData();

                    SharedPreference.getInstance().setStringPreference(SharedPreferenceKeys.LAST_ID_MY_CHANNELS,"0");
                    GetMoreMyChannels getMoreMyChannels = new GetMoreMyChannels(getActivity(), categoryId);

                }
            }
        };
        _disposables.add(emitter.subscribe(consumer));
        _disposables.add(emitter.connect());
    }

    @Override
    public void onStop() {
        super.onStop();
        // Drops both the subscription and the connection; onStart makes a new container each time.
        _disposables.clear();
    }
}
