/*
 * Shows the user's list of news channels, read from a local content provider through a cursor
 * loader, with pull-to-refresh, automatic load-more, a search box and a filter screen. Network
 * fetches start by constructing GetNewsResources. Results come back as events on the application
 * RxBus, which the fragment listens to only between onStart and onStop. The loader's cursor feeds
 * NewsAdapter, and a tap on a row opens a subscribe screen filled from that row's columns. The
 * loading text and spinner go away once onLoadFinished receives a non-empty cursor, and bus events
 * can replace them with an error message.
 */
package com.selmevia.sparrows.Home.News;

import android.app.SearchManager;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Base.tabcontroller.BaseFragment;
import com.selmevia.sparrows.Components.swiprerefresh.CircleHeaderView;
import com.selmevia.sparrows.Components.swiprerefresh.FootView;
import com.selmevia.sparrows.Components.swiprerefresh.OnRefreshListener;
import com.selmevia.sparrows.Components.swiprerefresh.PowerRefreshLayout;
import com.selmevia.sparrows.Data.Database.SparrowContract;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.GetNewsResources;
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.SimpleResults;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Helper.GlobalConstants;
import com.selmevia.sparrows.Home.News.filter.FragmentNewsFilter_;
import com.selmevia.sparrows.Home.News.filter.NewsFilterModel;
import com.selmevia.sparrows.Home.postnewfeed.OnParentFragmentPopped;
import com.selmevia.sparrows.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.flowables.ConnectableFlowable;
import io.reactivex.functions.Consumer;

import java.lang.reflect.Field;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_news)
public class NewsFragment extends BaseFragment implements OnNewsClicked , OnParentFragmentPopped, LoaderManager.LoaderCallbacks <Cursor> {

    /**
     * Sent as the "from_fragment" argument when the subscribe screen is opened.
     */
    public static final String TAG = NewsFragment.class.getSimpleName();

    /**
     * The only request code onFragmentPopped acts on; the bus handler also passes it when a
     * success message arrives.
     */
    public static final int REQUEST_CODE_NEWS_FRAGMENT = 1000;

    @ViewById(R.id.power_refresh_news)
    PowerRefreshLayout mRefreshLayout;

    @ViewById(R.id.recycler_view_feeds)
    RecyclerView mRecyclerFeeds;

    @ViewById(R.id.no_data)
    TextView mTxtNoData;

    @ViewById(R.id.progress_news_resources)
    ProgressBar mProgress;

    /**
     * Loader id; initLoader with the same id reuses the existing loader instead of starting a new
     * query.
     */
    public static final int SPARROW_NEWS_CHANNEL_LOADER = 0;

    private RxBus _rxBus;

    private CompositeDisposable _disposables;

    private NewsAdapter adapter;

    Cursor newsCursor = null;


    /**
     * Kept as a field so the refresh listener and bus handler can change the footer text after
     * setup.
     */
    FootView footView;

    /**
     * Time of the last accepted row tap, in SystemClock.elapsedRealtime milliseconds; zero lets
     * the first tap through.
     */
    private long mLastClickTime = 0;


    @AfterViews
    protected void init() {
        // Must be set before onStart, which subscribes to this bus.
        _rxBus = SparrowApplication.getInstance().getRxBusSingleton();

            LinearLayoutManager llm = new LinearLayoutManager(getActivity());
            mRecyclerFeeds.setLayoutManager(llm);
            mRecyclerFeeds.setItemAnimator(new DefaultItemAnimator());
            mRecyclerFeeds.setHasFixedSize(true);
            mRecyclerFeeds.setItemViewCacheSize(20);
            // The drawing cache calls are deprecated platform APIs and do nothing on newer Android
            // versions.
            mRecyclerFeeds.setDrawingCacheEnabled(true);
            mRecyclerFeeds.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            mRecyclerFeeds.addItemDecoration(new DividerItemDecoration(getContext(),LinearLayoutManager.VERTICAL));

            adapter = new NewsAdapter(getActivity(),this);
            mRecyclerFeeds.setAdapter(adapter);
            // Runs before the first fetch below, and again whenever the filter screen is opened.
            NewsFilterModel.clear();

            // The placeholder stays until onLoadFinished gets rows or a bus event replaces it with
            // an error.
            if(adapter == null || adapter.getItemCount() == 0) {
                    mTxtNoData.setVisibility(View.VISIBLE);
                    mTxtNoData.setText(getActivity().getString(R.string.m_Loading));
                    mProgress.setVisibility(View.VISIBLE);
                }

        // Only the constructor is called and the object is not kept; the fetch is started by
        // building it. Refresh and first load pass true, load-more passes false.
        new GetNewsResources(getActivity(),true);

        //Refresh layout changes
        CircleHeaderView headerView = new CircleHeaderView(getContext());
        footView = new FootView(getContext());
        mRefreshLayout.addHeader(headerView);
        mRefreshLayout.addFooter(footView);
        // Auto load-more makes onLoadMore fire when the list is scrolled to its end, without a
        // pull.
        mRefreshLayout.setAutoLoadMore(true);
        mRefreshLayout.setLoadEnable(true);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                new GetNewsResources(getActivity(),true);

            }
            @Override
            public void onLoadMore     () {

                footView.setFooterText(getString(R.string.loading));
                new GetNewsResources(getActivity(), false);
                // The load-more indicator is always ended one second later, whatever the fetch
                // returns, and loading is re-enabled. The null check is needed because
                // NewsFragment_ clears mRefreshLayout in onDestroyView, which can happen before
                // the delay ends.
                mRefreshLayout.postDelayed(() -> {
                    if(mRefreshLayout!=null) {
                        mRefreshLayout.stopLoadMore(true);
                        mRefreshLayout.setLoadEnable(true);
                    }
                }, 1000);
            }
        });
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Without this, onCreateOptionsMenu and onPrepareOptionsMenu are never called for this
        // fragment.
        setHasOptionsMenu(true);
        afterView();
        displayBackNavigation();
        setTitle(getString(R.string.News_title));
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Starts or reconnects the cursor loader; its cursor reaches the adapter through
        // onLoadFinished.
        getLoaderManager().initLoader(SPARROW_NEWS_CHANNEL_LOADER, null, this);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops items that other menus added, so only the news menu is shown.
        menu.clear();
        inflater.inflate(R.menu.news_menu, menu);
        MenuItem searchItem = menu.findItem(R.id.menu_search_news);
        MenuItem  menuItemFilter = menu.findItem(R.id.menu_filter_news);

        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) searchItem.getActionView();
        // Connects the search box to the activity's searchable configuration.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        searchView.setLayoutParams(new ActionBar.LayoutParams(Gravity.END));
        searchView.setGravity(Gravity.END);

        searchView.setOnSearchClickListener(v -> {
        });
        // Returning false lets the SearchView carry out its normal close after the title is
        // changed.
        searchView.setOnCloseListener(() -> {
            setTitle(getActivity().getString(R.string.title_search_channel));
            return false;
        });



        // setting search view text color
        TextView tv = searchView.findViewById(R.id.search_src_text);
        tv.setTextColor(Color.WHITE);
        tv.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);

        // change search view cursor color

        SearchView.SearchAutoComplete et = searchView.findViewById(R.id.search_src_text);
        // setTextCursorDrawable exists only from Android 10.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // for Android 10 and greater
            et.setTextCursorDrawable(ContextCompat.getDrawable(getContext(), R.drawable.cursor));
        } else {
            // for Android 9 and lower
            try {
                // On older versions the cursor is set through a private TextView field by
                // reflection. Any failure is ignored, and the default cursor remains.
                Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
                f.setAccessible(true);
                f.set(et, R.drawable.cursor);
            } catch (Exception ignored) {
            }
        }


        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // The query reaches the search screen as the "searchWord" argument. The search
                // view is then closed and collapsed so the news menu returns to its normal state.
                FragmentNewsSearch_  fragmentNewsSearch =  new FragmentNewsSearch_ ();
                Bundle bundle = new Bundle();
                bundle.putString("searchWord", query);
                fragmentNewsSearch.setArguments(bundle);
                replaceChildishFragment(fragmentNewsSearch,R.id.fragment_mainLayout,true);
                if (!searchView.isIconified()) {
                    searchView.setIconified(true);
                }
                searchItem.collapseActionView();
                // Returning false lets the SearchView also perform its default submit handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }

        });
        // The filter item is hidden while search is expanded and shown again on collapse.
        // Returning true lets the expand or collapse go ahead.
        MenuItemCompat.setOnActionExpandListener(searchItem, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                menuItemFilter.setVisible(false);
                return true;
            }
            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                menuItemFilter.setVisible(true);
                return true;
            }
        });

        super.onCreateOptionsMenu(menu, inflater);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_filter_news) {

            // Cleared before the filter screen opens, so that screen starts without earlier
            // choices.
            NewsFilterModel.clear();
            replaceChildishFragment(new FragmentNewsFilter_(),R.id.fragment_mainLayout,false);
            return true;
        }

        return super.onOptionsItemSelected(item);

    }
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Sets the back navigation and title again each time the menu is prepared, so they are
        // restored after another screen has changed them.
        displayBackNavigation();
        setTitle(getString(R.string.News_title));
        super.onPrepareOptionsMenu(menu);
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isResumed is checked because this hint can arrive before the views are bound. Each time
        // the fragment becomes visible it shows the empty-list placeholder and starts a full
        // fetch.
        if (isVisibleToUser && isResumed()) {
            if(adapter == null || adapter.getItemCount() == 0) {
                    mTxtNoData.setVisibility(View.VISIBLE);
                    mTxtNoData.setText(getActivity().getString(R.string.m_Loading));
                    mProgress.setVisibility(View.VISIBLE);
                }
            new GetNewsResources(getActivity(),true);
        }
    }
    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        // Selects only rows whose type_search_or_list is "all_news", sorted by news_channel_id
        // ascending. onNewsChannelClicked reads columns by index, so it depends on the order of
        // GlobalConstants.SPARROW_NEWS_COLUMNS.
        String selection = "type_search_or_list=?";
        Uri uri = SparrowContract.SparrowNewsChannelEntry.CONTENT_URI;
        return new CursorLoader(getActivity(), uri, GlobalConstants.SPARROW_NEWS_COLUMNS, selection, new String[]{"all_news"}, "news_channel_id ASC");
    }
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // Every cursor replaces the adapter's, as the loader closes the old one. An empty or null
        // cursor changes nothing else, so a loading or error message set elsewhere stays on screen.
        adapter.swapCursor(cursor);
        if (cursor != null && cursor.getCount() > 0) {
            mRefreshLayout.stopRefresh(true);
            mRecyclerFeeds.setVisibility(View.VISIBLE);
            mTxtNoData.setVisibility(View.GONE);
            mProgress.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops every reference to the cursor the loader is about to close, so the adapter cannot
        // read from it.
        newsCursor = null;
        adapter.swapCursor(null);
    }

    @Override
    public void onStart() {
        super.onStart();
        //RX Bus code
        _disposables = new CompositeDisposable();
        // publish() yields a ConnectableFlowable that forwards nothing until connect(). The
        // consumer is subscribed first and connected after, so it sees events from the moment of
        // connection. Both disposables go into the composite that onStop clears.
        final ConnectableFlowable<Object> flowable = _rxBus.asFlowable().publish();

        Consumer<Object> consumer = event -> {

            // The two error checks are independent. "no_search_results" replaces the list with the
            // server's message. "no_more_news_channels" only changes the footer, and only when
            // rows are already shown. The pull-to-refresh indicator is stopped in every case.
            if (event instanceof GetNewsResources.NewsResourcesEvent) {
                mRefreshLayout.stopRefresh(true);

                SimpleResults simpleResults = ((GetNewsResources.NewsResourcesEvent) event).getSimpleResults();
                String errorMessage = simpleResults.getError_message();
                String  error =      simpleResults.getError();
                if (error.equals("no_search_results")) {
                    mTxtNoData.setVisibility(View.VISIBLE);
                    mRecyclerFeeds.setVisibility(View.GONE);
                    mProgress.setVisibility(View.GONE);
                    mTxtNoData.setText(errorMessage);
                }
                if (error.equals("no_more_news_channels")) {

                    if (adapter.getItemCount() > 0) {

                        footView.setFooterText(getString(R.string.no_more_news_channels_to_sho));
                        // Same one-second delayed end of load-more as in onLoadMore, with the same
                        // null check for a destroyed view.
                        this.mRefreshLayout.postDelayed(() -> {
                            if(mRefreshLayout!=null) {
                                mRefreshLayout.stopLoadMore(true);
                                mRefreshLayout.setLoadEnable(true);
                            }
                        }, 1000);
                    }

                }

            }

            else if (event instanceof Throwable) {
                // Ends the refresh as failed. The network message is shown only when the list is
                // empty, so rows already on screen stay visible.
                mRefreshLayout.stopRefresh(false);
                if(adapter == null || adapter.getItemCount() == 0) {
                        mTxtNoData.setVisibility(View.VISIBLE);
                        mTxtNoData.setText(R.string.m_isNetwork);
                        mRecyclerFeeds.setVisibility(View.GONE);
                        mProgress.setVisibility(View.GONE);
                    }
            }

            else if (event instanceof SimpleResults) {
                // A success message anywhere on the bus triggers the same full reload as the
                // return from a child screen. Events of other types are ignored.
                SimpleResults simpleResults = (SimpleResults)event;
                if(simpleResults.getSuccess_message()!=null){
                    onFragmentPopped(REQUEST_CODE_NEWS_FRAGMENT);
                }
            }

        };

        //Subscribe
        _disposables.add(flowable.subscribe(consumer));

        //Connect
        _disposables.add(flowable.connect());
    }
    @Override
    public void onStop() {
        super.onStop();
        // Clearing disposes the subscription and the connection, so no views are touched while the
        // fragment is stopped; onStart builds a new composite.
        _disposables.clear();
    }
    @Override
    public void onNewsChannelClicked(Cursor data, int cursorPosition) {

        // Debounces taps. If a tap was accepted at 10,000 ms, a tap at 10,300 ms is ignored (300 <
        // 500) and one at 10,600 ms goes through. The time is recorded before the cursor check, so
        // a tap on a closed cursor still starts the 500 ms window.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        if (data == null || data.isClosed()) {
            return;
        }
        // Columns are read by index from the projection. A subscriber flag above zero counts as
        // subscribed, and zero or below counts as not subscribed.
        data.moveToPosition(cursorPosition);

        NewsSubscribeFragment_ newsSubscribeFragment = new NewsSubscribeFragment_();
        Bundle bundle = new Bundle();
        bundle.putString("news_channel_id", data.getString(1));
        bundle.putBoolean("is_subscribe", data.getInt(6)>0);
        bundle.putString("tags", data.getString(7));
        bundle.putString("title", data.getString(2));
        bundle.putString("content", data.getString(3));
        bundle.putString("logo", data.getString(4));
        bundle.putString("no_of_subscribers", data.getString(5));
        bundle.putString("from_fragment", TAG);

        newsSubscribeFragment.setArguments(bundle);
        replaceChildishFragment(newsSubscribeFragment,R.id.fragment_mainLayout,true);
    }
    @Override
    public void onFragmentPopped(int RequestCode) {
        // Any other request code is ignored. mRecyclerFeeds is null once the view is destroyed, so
        // the method returns without touching the views.
        if(RequestCode == REQUEST_CODE_NEWS_FRAGMENT) {

            if (mRecyclerFeeds == null) {
                return;
            }

            this.mRecyclerFeeds.setVisibility(View.GONE);
            this.mTxtNoData.setVisibility(View.VISIBLE);
            this.mTxtNoData.setText(getActivity().getString(R.string.m_Loading));
            this.mProgress.setVisibility(View.VISIBLE);
            // The list is hidden behind the loading placeholder until onLoadFinished shows it
            // again with the new rows.
            new GetNewsResources(getActivity(), true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
