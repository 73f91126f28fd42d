/*
 * Runs a news-channel search built from the filters selected in NewsFilterModel and lists the
 * results from the local content provider. doFilterSearch starts each request. The bus subscriber
 * set up in onStart receives GetFilteredNewsEvent, stores the returned last id, bulk-inserts the
 * channels tagged "filter" and restarts the cursor loader, whose rows feed NewsAdapter.
 * LAST_ID_FILTER_NEWS is reset to "0" whenever a search should start from the first page: on view
 * setup, on pull-to-refresh and on return from a channel's subscribe screen. Load-more keeps the
 * stored value. The bus subscription lives only between onStart and onStop.
 */
package com.selmevia.sparrows.Home.News.filter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Components.CustomView.SparrowProgressDialog;
import com.selmevia.sparrows.Components.swiprerefresh.CircleHeaderView;
import com.selmevia.sparrows.Components.swiprerefresh.FootView;
import com.selmevia.sparrows.Components.swiprerefresh.OnRefreshListener;
import com.selmevia.sparrows.Components.swiprerefresh.PowerRefreshLayout;
import com.selmevia.sparrows.Data.Database.SparrowContract;
import com.selmevia.sparrows.Data.Database.SparrowDbUtils;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.newsfilters.GetFilteredNews;
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.NewsChannel;
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.NewsChannelData;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Helper.GlobalConstants;
import com.selmevia.sparrows.Home.BackRootFragment;
import com.selmevia.sparrows.Home.News.NewsAdapter;
import com.selmevia.sparrows.Home.News.NewsSubscribeFragment_;
import com.selmevia.sparrows.Home.News.OnNewsClicked;
import com.selmevia.sparrows.Home.postnewfeed.OnParentFragmentPopped;
import com.selmevia.sparrows.R;

import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.flowables.ConnectableFlowable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@SuppressWarnings("ALL")
@EFragment(R.layout.fragment_news)
public class FragmentFilteredNews extends BackRootFragment implements OnNewsClicked ,
        OnParentFragmentPopped , LoaderManager.LoaderCallbacks<Cursor> {

    public static final String TAG = "FragmentFilteredNews";
    /**
     * Loader id on the activity's loader manager; onActivityCreated and the bus handler use it to
     * init and restart the same loader.
     */
    public static final int SPARROW_NEWS_CHANNEL_LOADER = 10 ;
    @ViewById(R.id.recycler_view_feeds)
    RecyclerView mRecyclerFeeds;
    @ViewById(R.id.no_data)
    TextView mTxtNoData;
    @ViewById(R.id.progress_news_resources)
    ProgressBar mProgress;
    @ViewById(R.id.power_refresh_news)
    PowerRefreshLayout mRefreshLayout;
    FootView footView;
    /**
     * Latest cursor delivered by the loader; set to null when the loader resets.
     */
    Cursor newsCursor = null;
    /**
     * Request code set on the subscribe screen's target; onFragmentPopped reacts only to this
     * value.
     */
    public static final int REQUEST_CODE_FILTERED_NEWS = 2000;
    private RxBus _rxBus;
    private NewsAdapter adapter;
    private CompositeDisposable _disposables;
    /**
     * Number of filters applied in the last doFilterSearch, kept so onCreateOptionsMenu can show
     * it if the menu is built after the search.
     */
    private int badgeCount;
    private TextView mTxtFilterCount;
    /**
     * Time of the last accepted channel tap on the elapsedRealtime clock, used for the 500 ms
     * debounce.
     */
    private long mLastClickTime = 0;


    @AfterViews
    protected void init() {
        _rxBus = SparrowApplication.getInstance().getRxBusSingleton();
        setTitle(getActivity().getString(R.string.filter_search));
        
        //deletes all news channels from  database related to filter
        getActivity().getContentResolver().delete(SparrowContract.SparrowNewsChannelEntry.CONTENT_URI,
                "type_search_or_list=?", new String[]{"filter"});
        
        //Start the filter flow afresh.
        SharedPreference.getInstance().setStringPreference(SharedPreferenceKeys.LAST_ID_FILTER_NEWS, "0");
        // Runs after the old filter rows are deleted and the last id is "0", so the first page is
        // not mixed with results from an earlier search.
        doFilterSearch();

        adapter = new NewsAdapter(getActivity(), this);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerFeeds.setLayoutManager(mLayoutManager);
        mRecyclerFeeds.setItemAnimator(new DefaultItemAnimator());
        mRecyclerFeeds.setAdapter(adapter);
        // Starts in the loading state, with the list hidden and the progress bar and "getting
        // posts" text shown, until the bus handler receives a response.
        mRecyclerFeeds.setVisibility(View.GONE);
        mTxtNoData.setVisibility(View.VISIBLE);
        mProgress.setVisibility(View.VISIBLE);
        mTxtNoData.setText(getActivity().getString(R.string.getting_posts));
        CircleHeaderView circleHeaderView = new CircleHeaderView(getContext());
        footView = new FootView(getContext());
        mRefreshLayout.addHeader(circleHeaderView);
        mRefreshLayout.addFooter(footView);
        mRefreshLayout.setAutoLoadMore(true);
        mRefreshLayout.setLoadEnable(true);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts paging from the first page; rows already in the table
                // are not removed here.
                SharedPreference.getInstance().setStringPreference(SharedPreferenceKeys.LAST_ID_FILTER_NEWS, "0");
                doFilterSearch();
            }

            @Override
            public void onLoadMore() {
                footView.setFooterText(getString(R.string.loading));
                // Load-more keeps the stored last id, which the bus handler updates after each
                // page, so the request follows on from the last page received.
                doFilterSearch();
                // After one second the footer is closed and loading is re-enabled, whether or not
                // the response has arrived. The null check covers a destroyed view, since
                // FragmentFilteredNews_.onDestroyView nulls mRefreshLayout.
                mRefreshLayout.postDelayed(() -> {
                    if(mRefreshLayout != null){
                        mRefreshLayout.stopLoadMore(true);
                        mRefreshLayout.setLoadEnable(true);
                    }
                }, 1000);
            }
        });
    }

    private void setBadgeCount(int count){
        // The badge view exists only after onCreateOptionsMenu; before that, the count is only
        // kept in badgeCount.
        if (mTxtFilterCount != null) mTxtFilterCount.setText(String.valueOf(count));
    }

    final void doFilterSearch() {
        List<String> titleList = new ArrayList<>();
        List<String> langList = new ArrayList<>();
        List<String> rssList = new ArrayList<>();
        List<NewsFilter> newsFilterList;
        // Get selected filters
        newsFilterList = NewsFilterModel.getInstance().getNewsFilterList();
        // Sorts each selected filter by type: category names go to the title list, country codes
        // to the language list and language codes to the rss list. Other types are ignored.
        for (int i = 0; i < newsFilterList.size(); i++) {
            NewsFilter newsFilter = newsFilterList.get(i);
            int filterType = newsFilter.getFilterType();
            String filterCode = newsFilter.getFilterCode();
            String filterName = newsFilter.getFilterName();
            
          //Calculate the list based on the filter categories- filter_title, filter_language, filter_rss
            if (filterType == NewsFilterModel.TYPE_CATEGORY) {
                titleList.add(filterName);
            } else if (filterType == NewsFilterModel.TYPE_COUNTRY) {
                langList.add(filterCode);
            } else if (filterType == NewsFilterModel.TYPE_LANGUAGE) {
                rssList.add(filterCode);
            }
        }
        //Counting the no of rss, language and title filters applied.
        badgeCount = titleList.size()+langList.size()+rssList.size();
        
        //Joining each filter list to a comma separated string
        String title = TextUtils.join(",", titleList);
        String language = TextUtils.join(",", langList);
        String rss = TextUtils.join(",", rssList);

        // The object is not kept; the response is handled by the bus subscriber in onStart as a
        // GetFilteredNewsEvent.
        new GetFilteredNews(title,language,rss);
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
        // Registers the channel loader on the activity's loader manager under
        // SPARROW_NEWS_CHANNEL_LOADER, before the superclass call.
        getActivity().getSupportLoaderManager().initLoader(SPARROW_NEWS_CHANNEL_LOADER, null, this);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears items put in by the host so only this screen's results menu shows.
        menu.clear();
        inflater.inflate(R.menu.filtered_news_results_menu, menu);
        MenuItem filterResultMenuItem = menu.findItem(R.id.menu_filtered_news_results);
        View actionView = MenuItemCompat.getActionView(filterResultMenuItem);
        mTxtFilterCount = (TextView) actionView.findViewById(R.id.txt_filter_count);
        setBadgeCount(badgeCount);
        // A custom action view takes the tap itself, so the tap is routed to onOptionsItemSelected
        // by hand to match selecting the item.
        actionView.setOnClickListener(v -> onOptionsItemSelected(filterResultMenuItem));
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //handle item selection
        switch (id) {
            case R.id.menu_filtered_news_results:
                getFragmentManager().popBackStack();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        displayBackNavigation();
        setTitle(getActivity().getString(R.string.filter_search));
        super.onPrepareOptionsMenu(menu);
    }
    //setting the loader to pick the news from news channel table
	@Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Uri newsUri =  SparrowContract.SparrowNewsChannelEntry.CONTENT_URI;
        // Only rows tagged "filter" are read, the same tag the bus handler writes and init
        // deletes; the null sort order leaves row order to the provider.
        return new CursorLoader(getActivity(),
                newsUri,
                GlobalConstants.SPARROW_NEWS_COLUMNS,
                "type_search_or_list=?",
                new String[]{"filter"},
                null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        newsCursor = cursor;
        // A null or empty cursor is not swapped in, so the adapter keeps whatever it showed
        // before.
        if (newsCursor != null && newsCursor.getCount() > 0) {
            adapter.swapCursor(newsCursor);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        newsCursor = null;
        // Drops the adapter's reference to the old cursor, which the loader is about to close.
        adapter.swapCursor(null);
    }

    @Override
    public void onStart() {
        super.onStart();
        _disposables = new CompositeDisposable();
        final Flowable<Object> bus = _rxBus.asFlowable();
        // publish() makes a ConnectableFlowable, and the subscriber is attached before connect()
        // so no bus event emitted between the two is missed. Both disposables go into
        // _disposables, so the clear() in onStop ends the subscription.
        final ConnectableFlowable<Object> publisher = bus.publish();
        _disposables.add(publisher.subscribe(event -> {
            if (event instanceof GetFilteredNews.GetFilteredNewsEvent) {
                // Every response ends the pull-to-refresh spinner, whether it carries data or an
                // error.
                mRefreshLayout.stopRefresh(true);
                NewsChannelData  newsChannelData = ((GetFilteredNews.GetFilteredNewsEvent) event).getFilteredNews();
                String errorMessage = newsChannelData.getErrorMessage();
                String error = newsChannelData.getError();
                List<NewsChannel> data  = newsChannelData.getData();
                // A response with data is handled as data even if it also has an error. One with
                // neither data nor errorMessage changes nothing beyond the stopped refresh.
                if (data!=null) {
                    String lastId = newsChannelData.getLastId();
                    // Stored so the next load-more request follows on from this page.
                    SharedPreference.getInstance().setStringPreference(SharedPreferenceKeys.LAST_ID_FILTER_NEWS,lastId );
                    mRecyclerFeeds.setVisibility(View.VISIBLE);
                    mTxtNoData.setVisibility(View.GONE);
                    mProgress.setVisibility(View.GONE);
                    int listSize = data.size();
                    ContentValues[] cv = new ContentValues[listSize];
                    for(int i=0; i<listSize; i++){
                        // Each channel becomes a row tagged "filter", which is what the loader's
                        // selection and init's delete match.
                        cv[i] = SparrowDbUtils.ObjectToNewsChannel( data.get(i),"filter");
                    }
                    getActivity().getContentResolver().bulkInsert(SparrowContract.SparrowNewsChannelEntry.CONTENT_URI, cv);
                    // Restarting forces a fresh query so the inserted rows appear.
                    getActivity().getSupportLoaderManager().restartLoader(SPARROW_NEWS_CHANNEL_LOADER, null, FragmentFilteredNews.this);
                } else if (errorMessage != null) {
                    // A "no_more_news_channels" error with items already listed only updates the
                    // footer. The same error with an empty list, or any other error, falls through
                    // to the full error display.
                    if ("no_more_news_channels".equals(error) && adapter.getItemCount()>0) {
                        footView.setFooterText(getString(R.string.no_more_news_channels_to_sho));
                        mRefreshLayout.postDelayed(() -> {
                            if(mRefreshLayout != null){
                                mRefreshLayout.stopLoadMore(true);
                                mRefreshLayout.setLoadEnable(true);
                            }
                        }, 1000);
                    } else {
                        // Shows the message in a dialog and in place of the hidden list.
                        SparrowProgressDialog.show(getContext(), getView(), errorMessage);
                        mRecyclerFeeds.setVisibility(View.GONE);
                        mTxtNoData.setVisibility(View.VISIBLE);
                        mTxtNoData.setText(errorMessage);
                        mProgress.setVisibility(View.GONE);
                    }
                }
            }
        }));
        _disposables.add(publisher.connect());
    }

    @Override
    public void onStop() {
        super.onStop();
        _disposables.clear();
    }

    @Override
    public void onNewsChannelClicked(Cursor cursor, int position) {
        // Taps within 500 ms of the last accepted tap are ignored; e.g. a tap at 1200 ms after one
        // accepted at 900 ms is dropped.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500){
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        if(cursor!=null && !cursor.isClosed()) {
            // Column indices follow the order of GlobalConstants.SPARROW_NEWS_COLUMNS used in
            // onCreateLoader; changing that projection shifts every value read below.
            cursor.moveToPosition(position);
            NewsSubscribeFragment_ newsSubscribeFragment = new NewsSubscribeFragment_();
            Bundle data = new Bundle();
            data.putString("news_channel_id", cursor.getString(1));
            // The channel counts as subscribed when column 6 holds a positive number.
            data.putBoolean("is_subscribe", (cursor.getInt(6) > 0));
            data.putString("tags", cursor.getString(7));
            data.putString("title", cursor.getString(2));
            data.putString("content", cursor.getString(3));
            data.putString("logo", cursor.getString(4));
            data.putString("no_of_subscribers", cursor.getString(5));
            // Sets this fragment as the target with REQUEST_CODE_FILTERED_NEWS, the code
            // onFragmentPopped checks for.
            newsSubscribeFragment.setTargetFragment(this, REQUEST_CODE_FILTERED_NEWS);
            newsSubscribeFragment.setArguments(data);
            FragmentManager fm = getParentFragment().getChildFragmentManager();
            // The back-stack name is the tag plus the entry count before this one; e.g. with two
            // entries already on the stack, the name ends in ":2".
            int backStackId = fm.getBackStackEntryCount();
            FragmentTransaction ft = fm.beginTransaction();
            // The transaction runs on the parent fragment's child manager and replaces
            // fragment_mainLayout, so this screen is swapped out of that container.
            ft.replace(R.id.fragment_mainLayout, newsSubscribeFragment);
            ft.addToBackStack(String.format(Locale.US, "%s:%d", newsSubscribeFragment.getTag(), backStackId));
            // Allows the commit even after state has been saved, at the cost of the transaction
            // possibly being lost on restore.
            ft.commitAllowingStateLoss();
            getChildFragmentManager().executePendingTransactions();
        }
    }

    @Override
    public void onFragmentPopped(int requestCode) {
        // Re-runs the search from the first page. The null check skips this when
        // the view is gone.
        if (requestCode == REQUEST_CODE_FILTERED_NEWS) {
            if (mRecyclerFeeds != null) {
                // Returns to the same loading state that init starts with, until the next response
                // arrives.
                mRecyclerFeeds.setVisibility(View.GONE);
                mTxtNoData.setVisibility(View.VISIBLE);
                mProgress.setVisibility(View.VISIBLE);
                mTxtNoData.setText(getActivity().getString(R.string.getting_posts));
                SharedPreference.getInstance().setStringPreference(SharedPreferenceKeys.LAST_ID_FILTER_NEWS, "0");
                doFilterSearch();
            }
        }
    }
}
