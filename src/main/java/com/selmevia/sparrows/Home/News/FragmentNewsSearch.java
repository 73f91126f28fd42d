/*
 * Shows news channels that match a search word passed in the "searchWord" argument. On view setup
 * it sends the search request and shows a loading state. A CursorLoader reads the stored rows
 * marked as search results, and each cursor it delivers goes straight into NewsAdapter. While the
 * fragment is started, an RxBus subscription handles SearchNewsEvent: an error message replaces
 * the loading text, and a success message restarts the loader so newly stored rows appear. Tapping
 * a row opens the subscribe screen with that row's columns, and returning to this fragment repeats
 * the search.
 */
package com.selmevia.sparrows.Home.News;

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

import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Database.SparrowContract;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.GetSearchedNewsResources;
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.SimpleResults;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Helper.EndlessRecyclerViewScrollListener;
import com.selmevia.sparrows.Helper.GlobalConstants;
import com.selmevia.sparrows.Home.BackRootFragment;
import com.selmevia.sparrows.Home.postnewfeed.OnParentFragmentPopped;
import com.selmevia.sparrows.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.flowables.ConnectableFlowable;
import io.reactivex.functions.Consumer;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_news)
public class FragmentNewsSearch extends BackRootFragment implements OnNewsClicked, OnParentFragmentPopped, LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Loader id used both by initLoader and by restartLoader after a successful search; the two
     * must match so the restart replaces the same loader.
     */
    public static final int SPARROW_NEWS_CHANNEL_LOADER = 0;
    @ViewById(R.id.recycler_view_feeds)
    RecyclerView mRecyclerFeeds;
    @ViewById(R.id.no_data)
    TextView mTxtNoData;
    @ViewById(R.id.progress_news_resources)
    ProgressBar mProgress;
    /**
     * Latest cursor from the loader. It is shared with the adapter and set to null on reset.
     */
    Cursor newsCursor = null;
    private NewsAdapter adapter;
    private CompositeDisposable _disposables;
    private RxBus _rxBus;
    /**
     * Search word from the arguments; it is reused for the title and for the repeat search in
     * onFragmentPopped.
     */
    private String query = "";
    /**
     * Time of the last accepted tap on the elapsedRealtime clock; 0 lets the first tap through.
     */
    private long mLastClickTime = 0;

    /**
     * Runs each time the view is bound, so a recreated view sends the search again and returns to
     * the loading state until rows or an event arrive.
     */
    @AfterViews
    protected void init() {

        _rxBus = SparrowApplication.getInstance().getRxBusSingleton();

        // getArguments() must not be null here; the fragment has to be created with a bundle.
        query = getArguments().getString("searchWord");
        setTitle(getActivity().getString(R.string.search_for) + " " + query);

        // Only constructed; the result is handled through the bus subscription made in onStart.
        new GetSearchedNewsResources(getActivity(), query);

        adapter = new NewsAdapter(getActivity(), this);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        mRecyclerFeeds.setLayoutManager(llm);
        mRecyclerFeeds.setItemAnimator(new DefaultItemAnimator());
        mRecyclerFeeds.setAdapter(adapter);
        mRecyclerFeeds.addOnScrollListener(new EndlessRecyclerViewScrollListener(llm) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
            }

            @Override
            public void onFabHide() {

            }

            @Override
            public void onFabShow() {

            }
        });

        // Initial state: list hidden, loading text and progress shown. onLoadFinished reverses
        // this only for a non-empty cursor, and the bus handler reverses it on an error.
        mRecyclerFeeds.setVisibility(View.GONE);
        mTxtNoData.setVisibility(View.VISIBLE);
        mProgress.setVisibility(View.VISIBLE);

        mTxtNoData.setText(getActivity().getString(R.string.getting_posts));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Without this, onCreateOptionsMenu and onPrepareOptionsMenu are not called for this
        // fragment.
        setHasOptionsMenu(true);
        afterView();
        displayBackNavigation();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Starts, or reconnects to, the cursor loader before the parent runs; rows already stored
        // as search results can show before the network reply.
        getLoaderManager().initLoader(SPARROW_NEWS_CHANNEL_LOADER, null, this);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears items left by other screens so this search screen shows none of its own.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Runs each time the menu is prepared, so navigating back to this fragment restores the
        // back arrow and the title.
        displayBackNavigation();
        setTitle(getActivity().getString(R.string.search_for) + " " + query);
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        // This local Uri hides the query field; the selection below filters only on the "search"
        // type, not on the search word.
        Uri query = SparrowContract.SparrowNewsChannelEntry.CONTENT_URI;

        // The projection is GlobalConstants.SPARROW_NEWS_COLUMNS; NewsAdapter and
        // onNewsChannelClicked read columns by index 1 to 7, so they depend on that order.
        return new CursorLoader(getActivity(),
                query,
                GlobalConstants.SPARROW_NEWS_COLUMNS,
                "type_search_or_list=?",
                new String[]{"search"},
                null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        newsCursor = cursor;
        // Every cursor replaces the adapter's, as the loader closes the old one. An empty cursor
        // changes nothing else, so the loading text stays.
        adapter.swapCursor(newsCursor);
        if (newsCursor.getCount() > 0) {
            mRecyclerFeeds.setVisibility(View.VISIBLE);
            mTxtNoData.setVisibility(View.GONE);
            mProgress.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // The loader is about to close the cursor, so both references are dropped before the
        // adapter can read from it.
        newsCursor = null;
        adapter.swapCursor(null);
    }

    @Override
    public void onStart() {
        super.onStart();

        // A new container on each start; onStop clears it, so no subscription outlives the started
        // state.
        _disposables = new CompositeDisposable();
        // publish() gives a ConnectableFlowable that emits nothing until connect(); subscribing
        // first and connecting after ensures no bus item goes out before the consumer is attached.
        final ConnectableFlowable<Object> observable = _rxBus.asFlowable().publish();

        final Consumer<Object> onNext = o -> {

            if (o instanceof GetSearchedNewsResources.SearchNewsEvent) {
                SimpleResults _simpleResults = ((GetSearchedNewsResources.SearchNewsEvent) o).getSimpleResults();

                String error_message = _simpleResults.getError_message();
                String success_message = _simpleResults.getSuccess_message();

                // An error message wins even if a success message is also set. When both are null,
                // the screen stays as it is.
                if (error_message != null) {
                    mTxtNoData.setVisibility(View.VISIBLE);
                    mRecyclerFeeds.setVisibility(View.GONE);
                    mProgress.setVisibility(View.GONE);
                    mTxtNoData.setText(error_message);
                } else {
                    if (success_message != null) {
                        // Re-queries the stored rows; the new cursor arrives in onLoadFinished.
                        getLoaderManager().restartLoader(SPARROW_NEWS_CHANNEL_LOADER, null, FragmentNewsSearch.this);
                    }
                }
            }
            else if (o instanceof Throwable) {
                // handle error events.
                int news_count = adapter != null ? adapter.getItemCount() : 0;
                // A network error replaces the screen only when nothing is listed, so results
                // already shown stay visible.
                if (news_count == 0) {
                    mTxtNoData.setVisibility(View.VISIBLE);
                    mTxtNoData.setText(R.string.m_isNetwork);
                    mRecyclerFeeds.setVisibility(View.GONE);
                    mProgress.setVisibility(View.GONE);
                }
            }
        };

        // Both the subscription and the connection are kept, so clearing the container in onStop
        // ends both.
        _disposables.add(observable.subscribe(onNext));
        _disposables.add(observable.connect());
    }

    @Override
    public void onStop() {
        super.onStop();
        _disposables.clear();
    }

    @Override
    public void onNewsChannelClicked(Cursor cursor, int adapterPosition) {
        // Ignores taps within 500 ms of the last accepted one. For example, an accepted tap at
        // 1000 ms blocks a tap at 1300 ms; because rejected taps do not update the time, a tap at
        // 1600 ms (600 ms later) is accepted.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        // The adapter's cursor can already be closed or null after a loader reset; the tap is then
        // dropped.
        if (cursor != null && !cursor.isClosed()) {
            cursor.moveToPosition(adapterPosition);

            NewsSubscribeFragment_ newsSubscribeFragment = new NewsSubscribeFragment_();

            Bundle args = new Bundle();
            // Column indexes follow SPARROW_NEWS_COLUMNS: 1 channel id, 2 title, 3 content, 4
            // logo, 5 subscriber count, 6 subscribe flag (above 0 means subscribed), 7 tags.
            args.putString("news_channel_id", cursor.getString(1));
            args.putBoolean("is_subscribe", cursor.getInt(6) > 0);
            args.putString("tags", cursor.getString(7));
            args.putString("title", cursor.getString(2));
            args.putString("content", cursor.getString(3));
            args.putString("logo", cursor.getString(4));
            args.putString("no_of_subscribers", cursor.getString(5));

            // Sets this fragment as the target of the subscribe screen, with request code 0.
            newsSubscribeFragment.setTargetFragment(this, 0);
            newsSubscribeFragment.setArguments(args);
            replaceCurrentFragment(newsSubscribeFragment, R.id.fragment_mainLayout, true);
        }
    }

    @Override
    public void onFragmentPopped(int requestCode) {
            // Repeats the search with the stored word; a success event then restarts the loader,
            // so subscription changes made on the other screen show up.
            new GetSearchedNewsResources(getActivity(), query);
    }
}
