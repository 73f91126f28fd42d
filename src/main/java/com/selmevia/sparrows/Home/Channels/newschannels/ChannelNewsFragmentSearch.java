/*
 * Shows the news channels that match a search word within one channel, taking the word and the
 * channel id from the fragment arguments. init fires a GetSearchedChannelNewsResources request,
 * and while the fragment is started, a consumer on the app's RxBus handles its SearchNewsEvent.
 * When the event carries data, the CursorLoader restarts; it reads the provider rows marked
 * "search" and hands them to the adapter. Server errors, empty data and Throwables replace the
 * list with a message. Tapping a row opens ChannelNewsSubscribeFragment_ with that row's values. A
 * SimpleResults success message or onFragmentPopped sends the search again.
 */
package com.selmevia.sparrows.Home.Channels.newschannels;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Database.SparrowContract;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.GetSearchedChannelNewsResources;
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.NewsChannelData;
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.SimpleResults;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Helper.GlobalConstants;
import com.selmevia.sparrows.Home.BackRootFragment;
import com.selmevia.sparrows.Home.News.OnNewsClicked;
import com.selmevia.sparrows.Home.postnewfeed.OnParentFragmentPopped;
import com.selmevia.sparrows.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.flowables.ConnectableFlowable;
import io.reactivex.functions.Consumer;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_news)
public class ChannelNewsFragmentSearch extends BackRootFragment
        implements OnNewsClicked, LoaderManager.LoaderCallbacks<Cursor>, OnParentFragmentPopped {
    /**
     * initLoader and restartLoader both use this id, so a restart replaces the same loader instead
     * of adding a second one.
     */
    public static final int SPARROW_NEWS_CHANNEL_LOADER = 0;
    @ViewById(R.id.recycler_view_feeds)
    RecyclerView mRecyclerFeeds;
    @ViewById(R.id.no_data)
    TextView mTxtNoData;
    @ViewById(R.id.progress_news_resources)
    ProgressBar mProgress;
    private String query = "";
    private ChannelNewsAdapter adapter;
    private String channelId;
    private CompositeDisposable _disposables;
    private RxBus _rxBus;
    // prevent multi click bug
    private long mLastClickTime = 0;

    public ChannelNewsFragmentSearch() {
        // Required empty public constructor
    }

    /**
     * Runs once the views are bound, through onViewChanged in the subclass. The arguments must
     * exist; a missing "searchWord" leaves query null, and the title then ends in "null".
     */
    @AfterViews
    protected void init() {
        _rxBus = SparrowApplication.getInstance().getRxBusSingleton();
        query = getArguments().getString("searchWord");
        channelId = getArguments().getString("channel_id");
        setTitle(getActivity().getString(R.string.search_for) + " " + query);
        // The request object is not kept. Its result only reaches this screen as a SearchNewsEvent
        // on the bus, handled in onStart.
        new GetSearchedChannelNewsResources(getActivity(), query, channelId);
        adapter = new ChannelNewsAdapter(this);


        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerFeeds.setLayoutManager(layoutManager);
        mRecyclerFeeds.setItemAnimator(new DefaultItemAnimator());
        mRecyclerFeeds.setAdapter(adapter);

        // The screen starts in a loading state, with the list hidden and the progress bar and
        // "getting posts" text shown, until the loader or a bus event changes it.
        mRecyclerFeeds.setVisibility(View.GONE);
        mTxtNoData.setVisibility(View.VISIBLE);
        mProgress.setVisibility(View.VISIBLE);
        mTxtNoData.setText(R.string.getting_posts);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        setHasOptionsMenu(true);
        afterView();
        displayBackNavigation();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // If a loader with this id already exists, initLoader reuses it, so its last cursor is
        // delivered again to onLoadFinished instead of querying afresh.
        getLoaderManager().initLoader(SPARROW_NEWS_CHANNEL_LOADER, null, this);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing removes menu items added elsewhere, so this screen shows no options of its own.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        displayBackNavigation();
        // The title is rebuilt each time the menu is prepared. For the query "sports" it becomes
        // the search_for text, a space, then "sports".
        setTitle(getActivity().getString(R.string.search_for) + " " + query);
        super.onPrepareOptionsMenu(menu);
    }

    @NonNull
    @Override
    public androidx.loader.content.Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Uri sparrowNewsChannelUri = SparrowContract.SparrowNewsChannelEntry.CONTENT_URI;
        // The ? is bound to "search", so only rows stored as search results are returned, not list
        // rows. A null sort order leaves ordering to the provider.
        String selection = "type_search_or_list=?";

        return new CursorLoader(getActivity(),
                sparrowNewsChannelUri,
                GlobalConstants.SPARROW_NEWS_COLUMNS,
                selection,
                new String[]{"search"},
                null
        );
    }

    @Override
    public void onLoadFinished(@NonNull androidx.loader.content.Loader<Cursor> loader, Cursor data) {
        // The adapter always takes the delivered cursor. An empty cursor shows the empty message
        // only when results were shown before; otherwise the messages come from bus events.
        adapter.swapCursor(data);
        // For example, a cursor with 5 rows hides the message and the progress bar and shows the
        // list.
        if (data != null && data.getCount() > 0) {
            mRecyclerFeeds.setVisibility(View.VISIBLE);
            mTxtNoData.setVisibility(View.GONE);
            mProgress.setVisibility(View.GONE);
        } else if (mRecyclerFeeds.getVisibility() == View.VISIBLE) {
            mTxtNoData.setVisibility(View.VISIBLE);
            mRecyclerFeeds.setVisibility(View.GONE);
            mProgress.setVisibility(View.GONE);
            mTxtNoData.setText(R.string.no_news_channels_available);
        }
    }

    @Override
    public void onLoaderReset(@NonNull androidx.loader.content.Loader<Cursor> loader) {
        // Dropping the reference keeps the adapter off a cursor the loader is releasing, and
        // getItemCount then returns 0.
        adapter.swapCursor(null);
    }

    @Override
    public void onStart() {
        super.onStart();

        // A fresh container is made on each start, and onStop clears it, so bus events are handled
        // only between onStart and onStop.
        _disposables = new CompositeDisposable();

        // publish() makes a connectable flowable. The consumer subscribes first and connect is
        // called afterwards, so no event slips through between the two calls.
        ConnectableFlowable<Object> flowable = _rxBus
                .asFlowable()
                .publish();

        Consumer<Object> consumer = o -> {
            if (o instanceof GetSearchedChannelNewsResources.SearchNewsEvent) {
                GetSearchedChannelNewsResources.SearchNewsEvent searchNewsEvent = (GetSearchedChannelNewsResources.SearchNewsEvent) o;
                NewsChannelData newsChannelDataResults = searchNewsEvent.getNewsChannelData();
                SimpleResults simpleResults = searchNewsEvent.getSimpleResults();

                // check for server response
                if (simpleResults != null) {
                    // A server error message takes priority. If simpleResults is non-null but has
                    // no error message, nothing changes and the channel data in the same event is
                    // ignored.
                    String error_message = simpleResults.getError_message();
                    if (error_message != null) {
                        mTxtNoData.setVisibility(View.VISIBLE);
                        mRecyclerFeeds.setVisibility(View.GONE);
                        mProgress.setVisibility(View.GONE);
                        mTxtNoData.setText(error_message);
                    }
                }
                // check for nullability
                else if (newsChannelDataResults != null) {
                    // check for received data
                    if (newsChannelDataResults.getData() == null) {
                        mTxtNoData.setVisibility(View.VISIBLE);
                        mRecyclerFeeds.setVisibility(View.GONE);
                        mProgress.setVisibility(View.GONE);
                        mTxtNoData.setText(R.string.no_news_channels_available);
                    } else
                        getLoaderManager().restartLoader(SPARROW_NEWS_CHANNEL_LOADER, null, this);
                }
            } else if (o instanceof Throwable) {

                // A Throwable on the bus shows the network message only when the list has no rows,
                // so results already loaded stay visible.
                boolean haveAdapterItems;
                if (adapter != null) {
                    haveAdapterItems = adapter.getItemCount() != 0;
                } else {
                    haveAdapterItems = false;
                }

                if (!haveAdapterItems) {
                    mTxtNoData.setVisibility(View.VISIBLE);
                    mTxtNoData.setText(R.string.m_isNetwork);
                    mRecyclerFeeds.setVisibility(View.GONE);
                    mProgress.setVisibility(View.GONE);
                }
            } else if (o instanceof SimpleResults) {
                SimpleResults simpleResults = (SimpleResults) o;
                if (simpleResults.getSuccess_message() != null) {
                    // A success message repeats the search with the same query and channel id. The
                    // request code is ignored.
                    onFragmentPopped(0);
                }
            }
        };

        _disposables.add(flowable.subscribe(consumer));
        _disposables.add(flowable.connect());

    }

    @Override
    public void onStop() {
        super.onStop();
        // clear disposes both the subscription and the connection made in onStart.
        _disposables.clear();
    }

    @Override
    public void onNewsChannelClicked(Cursor cursor, int adapterPosition) {
        // Taps within 500 ms of the last accepted tap are dropped. If the last accepted tap was at
        // 10,000 ms, a tap at 10,300 is ignored and one at 10,600 goes through.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500)
            return;

        mLastClickTime = SystemClock.elapsedRealtime();


        // The adapter also moves this same cursor while binding, so the row is selected again here
        // right before its columns are read.
        cursor.moveToPosition(adapterPosition);
        // pass to subscribe fragment
        ChannelNewsSubscribeFragment_ channelAllNewsFragment = new ChannelNewsSubscribeFragment_();
        Bundle bundle = new Bundle();
        bundle.putString("news_channel_id", cursor.getString(1));
        // Concatenating with "" stores the text "null" when channelId is null, rather than a null
        // extra.
        bundle.putString("channel_id", "" + channelId);

        // check if user subscribed or not
        boolean isSubscribe = cursor.getInt(6) > 0;
        // Any positive value in column 6 counts as subscribed, the same rule the adapter uses for
        // the check mark.
        bundle.putBoolean("is_subscribe", isSubscribe);

        String tags = cursor.getString(7);
        bundle.putString("tags", tags);

        bundle.putString("title", cursor.getString(2));
        // This is the adapter's cursor. The loader owns it, so it stays open here.

        channelAllNewsFragment.setArguments(bundle);
        // The subscribe screen opens with the transit and animation constants from
        // GlobalConstants.
        enterActionFragment(channelAllNewsFragment, GlobalConstants.FRAGMENT_TRANSIT_NONE, GlobalConstants.FRAGMENT_ANIMATE_LEFT);
    }

    @Override
    public void onFragmentPopped(int requestCode) {
        // Sends the same search again. New results come back as a SearchNewsEvent and restart the
        // loader.
        new GetSearchedChannelNewsResources(getActivity(), query, channelId);
    }
}
