/*
 * Shows one channel category as a paged list with pull-to-refresh. A request is made by
 * constructing GetMoreFeaturedChannels with the category and an offset. Its answer is handled when
 * a ChannelsArray arrives on the app-wide RxBus, which is only listened to between onStart and
 * onStop. A refresh or a socket update clears the adapter and asks again from offset 0. Loading
 * more uses the current item count as the next offset. The toolbar title is built from the
 * category, mapped to Arabic when that language is selected.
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
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.GetMoreFeaturedChannels;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.Channels;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.ChannelsArray;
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
public class FragmentMoreFeatured extends BackRootFragment {
    @ViewById(R.id.text_no_members)
    TextView mTxtNoData;
    @ViewById(R.id.progress_members)
    ProgressBar mProgress;
    @ViewById(R.id.recycler_list_members)
    RecyclerView mRecyclerMemberList;
    @ViewById(R.id.layout_power_refresh)
    PowerRefreshLayout powerRefreshLayout;
    MoreChannelsAdapter moreChannelsAdapter;
    FootView footView;
    /**
     * Start position sent with each request: 0 for the first page, then the adapter item count, so
     * with 20 items shown the next request uses offset 20.
     */
    int offset;
    /**
     * Filled from the "category" argument and used both for every request and for the title.
     */
    String categoryName = "";
    String title;
    private RxBus _rxBus;
    private CompositeDisposable _disposables;
    List<Channels> channelsList = new ArrayList<>();

    /**
     * Runs after view binding, not in the Fragment lifecycle onCreate(Bundle), so the view fields
     * are already set here.
     */
    @AfterViews
    public void onCreate() {
        setHasOptionsMenu(true);
        afterView();
        _rxBus = SparrowApplication.getInstance().getRxBusSingleton();
        // Requires the arguments Bundle to hold "category", which the builder's args supply.
        categoryName = getArguments().getString("category");
        if (LanguageUtils.isSetToArabic()){
            title = ChannelUtils.getArabicForChannelCategory(categoryName);
        } else {
            title = categoryName;
        }

        moreChannelsAdapter = new MoreChannelsAdapter(channelsList);
        initialiseRecyclerView(mRecyclerMemberList, false).setAdapter(moreChannelsAdapter);
        // The list starts empty and the first request uses offset 0.
        moreChannelsAdapter.clearData();
        offset = 0;
        GetMoreFeaturedChannels getMoreFeaturedChannels = new GetMoreFeaturedChannels(getActivity(), categoryName, offset);

        final CircleHeaderView headerView = new CircleHeaderView(getContext());
        footView = new FootView(getContext());
        powerRefreshLayout.addHeader(headerView);
        powerRefreshLayout.addFooter(footView);
        powerRefreshLayout.setAutoLoadMore(true);
        powerRefreshLayout.setLoadEnable(true);
        powerRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped after a fixed 1 s rather than on the response; the null
                // check covers views released in onDestroyView.
                powerRefreshLayout.postDelayed(() -> {
                    if (powerRefreshLayout != null) {
                        powerRefreshLayout.stopRefresh(true);
                    }
                }, 1000);
                // Refresh discards shown items and restarts paging from the first page.
                moreChannelsAdapter.clearData();
                offset = 0;
                GetMoreFeaturedChannels getMoreFeaturedChannels = new GetMoreFeaturedChannels(getActivity(), categoryName, offset);
            }

            @Override
            public void onLoadMore() {
                footView.setFooterText(getString(R.string.loading));
                // Next page starts after the items already shown
                if (mRecyclerMemberList!=null){
                    // If the recycler is already gone, the previous offset is reused.
                    offset = mRecyclerMemberList.getAdapter().getItemCount();
                }

                GetMoreFeaturedChannels getMoreFeaturedChannels = new GetMoreFeaturedChannels(getActivity(), categoryName, offset);
                // The footer is closed after 1 s and loading is re-enabled, so auto load-more can
                // fire again on the next scroll.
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
        // Drops items already in the menu, so this screen shows only back navigation and a title.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        displayBackNavigation();
        // The title is made of three parts joined by spaces: the most-subscribed string, the
        // category title, then the channel string.
        setTitle(getString(R.string.most_subscribed) + " " + title + " " + getString(R.string.Channel_title));
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onStart() {
        super.onStart();

        // A new container is needed each start because onStop clears this one.
        _disposables = new CompositeDisposable();
        // publish() makes the stream connectable, so the consumer is subscribed before connect()
        // starts delivery and no event is lost in between.
        ConnectableFlowable<Object> flowable = _rxBus.asFlowable().publish();

        Consumer<Object> objectConsumer = o -> {

            if (o instanceof ChannelsArray) {
                ChannelsArray channelsArray = (ChannelsArray) o;
                List<Channels> channelsList1 = channelsArray.getData();
                String error = channelsArray.getError();
                String errorMessage = channelsArray.getErrorMessage();

                // Any non-empty page shows the list and hides the empty text and the progress bar.
                if (channelsList1 != null && channelsList1.size() > 0){
                    mTxtNoData.setVisibility(View.GONE);
                    mRecyclerMemberList.setVisibility(View.VISIBLE);
                    mProgress.setVisibility(View.GONE);
                    moreChannelsAdapter.setData(channelsList1);
                    moreChannelsAdapter.notifyDataSetChanged();
                }
                else if ("no_more_channels".equals(error) && moreChannelsAdapter.getItemCount() > 0){
                    footView.setFooterText(getActivity().getString(R.string.no_more_channels_to_show));
                    powerRefreshLayout.postDelayed(() -> {
                        if (powerRefreshLayout != null) {
                            powerRefreshLayout.stopLoadMore(true);
                            powerRefreshLayout.setLoadEnable(true);
                        }
                    }, 1000);
                }else {
                    // For an empty result or any other error, the error message text replaces the
                    // list.
                    mTxtNoData.setText(errorMessage);
                    mTxtNoData.setVisibility(View.VISIBLE);
                    mRecyclerMemberList.setVisibility(View.GONE);
                    mProgress.setVisibility(View.GONE);
                }
            } else if (o instanceof SocketDataUpdate.Content) {
                if (moreChannelsAdapter!=null){
                    moreChannelsAdapter.clearData();
                    offset = 0;
                    GetMoreFeaturedChannels getMoreFeaturedChannels = new GetMoreFeaturedChannels(getActivity(), categoryName, offset);
                }
            } else if (o instanceof SocketDataUpdate.Message) {
                if (moreChannelsAdapter!=null){
                    moreChannelsAdapter.clearData();
                    offset = 0;
                    GetMoreFeaturedChannels getMoreFeaturedChannels = new GetMoreFeaturedChannels(getActivity(), categoryName, offset);
                }
            }
        };

        // Both the subscription and the connection go into the container, so one clear() in onStop
        // stops delivery.
        _disposables.add(flowable.subscribe(objectConsumer));
        _disposables.add(flowable.connect());

    }

    @Override
    public void onStop() {
        super.onStop();
        _disposables.clear();
    }

}
