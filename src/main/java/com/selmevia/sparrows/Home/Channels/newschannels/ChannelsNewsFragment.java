/*
 * Shows the news sources of one channel as a scrolling list, with search and a way into a single
 * source. Rows come from a CursorLoader over the news-channel content URI, limited to rows tagged
 * channel_news. Pages are requested by constructing GetChannelNewsResources for the channel: on
 * first bind, on each page the scroll listener asks for, and after a child screen is popped.
 * No-result and error outcomes arrive as RxBus events, handled only between onStart and onStop,
 * and switch the screen to the no-data text. The loader, bus and click callbacks all rely on the
 * adapter that init creates.
 */
package com.selmevia.sparrows.Home.Channels.newschannels;

import android.app.SearchManager;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Database.SparrowContract;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.GetChannelNewsResources;
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.SimpleResults;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Helper.EndlessRecyclerViewScrollListener;
import com.selmevia.sparrows.Helper.GlobalConstants;
import com.selmevia.sparrows.Home.BackRootFragment;
import com.selmevia.sparrows.Home.News.OnNewsClicked;
import com.selmevia.sparrows.Home.postnewfeed.OnParentFragmentPopped;
import com.selmevia.sparrows.R;

import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.flowables.ConnectableFlowable;
import io.reactivex.functions.Consumer;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_news)
public class ChannelsNewsFragment extends BackRootFragment implements OnNewsClicked, OnParentFragmentPopped, LoaderManager.LoaderCallbacks<Cursor> {


    @ViewById(R.id.recycler_view_feeds)
    RecyclerView mRecyclerFeeds;
    @ViewById(R.id.no_data)
    TextView mTxtNoData;

    @ViewById(R.id.progress_news_resources)
    ProgressBar mProgress;

    private CompositeDisposable _disposables;
    private RxBus _rxBus;

    /**
     * Built in init with this fragment as its OnNewsClicked listener, and swapped to each cursor
     * the loader delivers.
     */
    private ChannelNewsAdapter adapter;
    /**
     * Read from the "channelId" argument in init and sent as a string in every request and child
     * bundle, so it stays 0 until init has run.
     */
    private int channelId;

    // Used to ignore repeated clicks on a channel
    private long mLastClickTime = 0;

    /**
     * Id passed to initLoader; onCreateLoader ignores the id, so any id gets the same query.
     */
    public static final int SPARROW_NEWS_CHANNEL_LOADER = 0;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Without this, onCreateOptionsMenu and onPrepareOptionsMenu are not called for this
        // fragment.
        setHasOptionsMenu(true);
        afterView();
        displayBackNavigation();
        setTitle(getString(R.string.News_title));

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Starts loader 0 with this fragment as callbacks, or reconnects to it if it already
        // exists; an existing loader that holds data delivers it again to onLoadFinished.
        getLoaderManager().initLoader(SPARROW_NEWS_CHANNEL_LOADER, null, this);
        super.onActivityCreated(savedInstanceState);
    }


    @AfterViews
    protected void init() {

        _rxBus = SparrowApplication.getInstance().getRxBusSingleton();
        // getArguments() must be non-null here; if the channelId key is missing, getInt returns 0.
        channelId = getArguments().getInt("channelId");
        LinearLayoutManager _linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerFeeds.setLayoutManager(_linearLayoutManager);
        mRecyclerFeeds.setItemAnimator(new DefaultItemAnimator());
        mRecyclerFeeds.setHasFixedSize(true);
        mRecyclerFeeds.setItemViewCacheSize(20);
        mRecyclerFeeds.setDrawingCacheEnabled(true);
        mRecyclerFeeds.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        mRecyclerFeeds.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));

        adapter = new ChannelNewsAdapter(this);
        mRecyclerFeeds.setAdapter(adapter);
        /*Call News Channel Api */
        new GetChannelNewsResources(getActivity(), false, channelId + "", "1");

        mRecyclerFeeds.addOnScrollListener(new EndlessRecyclerViewScrollListener(_linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // The listener supplies the next page number, which is sent as a string; page 1
                // was already requested when init ran.
                new GetChannelNewsResources(getActivity(), false, channelId + "", page + "");
            }

            @Override
            public void onFabShow() {

            }

            @Override
            public void onFabHide() {

            }
        });
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        displayBackNavigation();
        setTitle(getString(R.string.News_title));
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes any items already in the menu before inflating news_menu, so only this
        // fragment's entries show.
        menu.clear();
        inflater.inflate(R.menu.news_menu, menu);
        final MenuItem menu_search = menu.findItem(R.id.menu_search_news);
        final MenuItem menu_filter = menu.findItem(R.id.menu_filter_news);
        menu_filter.setVisible(false);
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);

        final SearchView searchView = (SearchView) menu_search.getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));

        searchView.setOnSearchClickListener(v -> {
        });
        searchView.setOnCloseListener(() -> {
            // Closing the search sets the title to the search-channel string, not the News title;
            // returning false lets the default close handling run.
            setTitle(getActivity().getString(R.string.title_search_channel));

            return false;
        });

        TextView textView = (TextView) searchView.findViewById(R.id.search_src_text);
        textView.setTextColor(Color.WHITE);
        textView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // A submitted query opens the search fragment with the word and this channel id as
                // strings. The field is then iconified and the action view collapsed, so the
                // search bar is shut when the user comes back. Returning false also lets
                // SearchView run its default submit handling.
                ChannelNewsFragmentSearch_ fragment = new ChannelNewsFragmentSearch_();
                Bundle bundle = new Bundle();
                bundle.putString("searchWord", query);
                bundle.putString("channel_id", channelId + "");
                fragment.setArguments(bundle);
                enterActionFragment(fragment, GlobalConstants.FRAGMENT_TRANSIT_NONE, 5);
                if (!searchView.isIconified()) {
                    searchView.setIconified(true);
                }
                menu_search.collapseActionView();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                return false;
            }
        });
        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Selects only rows whose type_search_or_list is channel_news, sorted by news_channel_id
        // ascending; neither id nor args changes the query.
        Uri newsUri = SparrowContract.SparrowNewsChannelEntry.CONTENT_URI;
        return new CursorLoader(getActivity(),
                newsUri,
                GlobalConstants.SPARROW_NEWS_COLUMNS,
                "type_search_or_list=?",
                new String[]{"channel_news"},
                "news_channel_id ASC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // The adapter always takes the delivered cursor. The empty state is set only by the bus
        // handler.
        adapter.swapCursor(data);
        // Only a cursor with rows switches to the list; a null or empty cursor leaves every view's
        // visibility as it was.
        if (data != null && data.getCount() > 0) {
            mRecyclerFeeds.setVisibility(View.VISIBLE);
            mTxtNoData.setVisibility(View.GONE);
            mProgress.setVisibility(View.GONE);

        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's cursor so it no longer reads one the loader is releasing.
        adapter.swapCursor(null);
    }


    @Override
    public void onStart() {
        super.onStart();
        // A new container each start; onStop clears it, which ends both the subscription and the
        // connection made below.
        _disposables = new CompositeDisposable();
        Flowable<Object> flowable_bus = _rxBus.asFlowable();

        // ************  Now Pass that Rx bus Object to the observable. *******

        ConnectableFlowable<Object> flowableAll = flowable_bus.publish();
        Consumer<Object> consumer = o -> {

            if (o instanceof GetChannelNewsResources.ChannelNewsResourcesEvent) {
                SimpleResults results = ((GetChannelNewsResources.ChannelNewsResourcesEvent) o).getSimpleResults();
                String errorMsg = results.getError_message();
                String reason = results.getError();
                // Only the no_search_results reason changes the screen, showing the result's
                // message in place of the list; any other reason is ignored here.
                if (reason.equals("no_search_results")) {
                    mTxtNoData.setVisibility(View.VISIBLE);
                    mRecyclerFeeds.setVisibility(View.GONE);
                    mProgress.setVisibility(View.GONE);
                    mTxtNoData.setText(errorMsg);
                }

            } else if (o instanceof Throwable) {
                // A Throwable shows the network message only when the list is empty. With 0 items
                // the no-data text replaces the list; with, say, 12 items already shown, nothing
                // changes.
                int count = adapter != null ? adapter.getItemCount() : 0;
                if (count == 0) {
                    mTxtNoData.setVisibility(View.VISIBLE);
                    mTxtNoData.setText(R.string.m_isNetwork);
                    mRecyclerFeeds.setVisibility(View.GONE);
                    mProgress.setVisibility(View.GONE);
                }
            }

        };
        // Subscribe Event Change
        _disposables.add(flowableAll.subscribe(consumer));
        // Subscribe initial Stage
        _disposables.add(flowableAll.connect());

    }


    @Override
    public void onStop() {
        super.onStop();
        // Disposes the consumer subscription and the connection, so bus events are not handled
        // while the fragment is stopped; onStart builds both again.
        _disposables.clear();
    }


    @Override
    public void onNewsChannelClicked(Cursor _cursor, int position) {
        // Preventing multiple clicks, using threshold of 500 ms
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }
        // The time is stored only for accepted clicks. Clicks at 1000 ms and 1300 ms are 300 ms
        // apart, under 500, so the second is ignored. A third click at 1600 ms is 600 ms after the
        // stored 1000 and is accepted.
        mLastClickTime = SystemClock.elapsedRealtime();
        // Columns are read by position in the SPARROW_NEWS_COLUMNS projection. Column 1 becomes
        // news_channel_id, 2 the title, 7 the tags, and 6 the subscribe flag, where any value
        // above 0 means true.
        if (_cursor != null && _cursor.isClosed() == false) {
            _cursor.moveToPosition(position);
            ChannelNewsSubscribeFragment_ fragment = new ChannelNewsSubscribeFragment_();
            Bundle _bundle = new Bundle();
            _bundle.putString("news_channel_id", _cursor.getString(1));
            _bundle.putString("channel_id", channelId + "");
            _bundle.putBoolean("is_subscribe", _cursor.getInt(6) > 0);
            _bundle.putString("tags", _cursor.getString(7));
            _bundle.putString("title", _cursor.getString(2));
            // Sets this fragment as the target with request code 0, so the pushed fragment holds a
            // reference back to it.
            fragment.setTargetFragment(this, 0);
            fragment.setArguments(_bundle);
            replaceFragment(fragment, R.id.fragment_mainLayout, true);
        }
    }

    @Override
    public void onFragmentPopped(int targetRequestCode) {
        // Requests page 1 again, with the flag true instead of false; targetRequestCode is not
        // checked, so every pop triggers the same reload.
        new GetChannelNewsResources(getActivity(), true, channelId + "", "1");
    }
}
