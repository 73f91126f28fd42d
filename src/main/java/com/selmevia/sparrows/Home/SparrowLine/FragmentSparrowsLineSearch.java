/*
 * Shows post search results read through a CursorLoader from the search table's content URI, and
 * offers a toolbar SearchView that saves the query in SharedPreference and queues a
 * SearchSparrowsLineJob. Item callbacks from the list queue jobs for replying and for editing or
 * reposting, or open the report screen. Between onStart and onStop a subscription to the app RxBus
 * handles bus events. A like or reply event queues a PostDetailsJob for the postId field, and the
 * resulting PostDetail is written back over that row. postId is therefore shared state:
 * onReplyButtonClicked sets it, and the bus handler reads it later.
 */
package com.selmevia.sparrows.Home.SparrowLine;

import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.birbit.android.jobqueue.JobManager;
import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Components.CustomView.SparrowProgressDialog;
import com.selmevia.sparrows.Data.Database.SparrowContract;
import com.selmevia.sparrows.Data.Database.SparrowDbUtils;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.RetweetFeed;
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.SimpleResults;
import com.selmevia.sparrows.Data.Retrofit.Model.Reply.ReplyModel;
import com.selmevia.sparrows.Data.Retrofit.Model.SparrowLine.PostDetail;
import com.selmevia.sparrows.Data.Retrofit.Model.SparrowLine.SparrowLineDatum;
import com.selmevia.sparrows.Data.Retrofit.Model.likepost.LikeDislikeModel;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.Data.priorityjobs.EditPostJob;
import com.selmevia.sparrows.Data.priorityjobs.PostDetailsJob;
import com.selmevia.sparrows.Data.priorityjobs.ReplyJob;
import com.selmevia.sparrows.Data.priorityjobs.SearchSparrowsLineJob;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Helper.GlobalConstants;
import com.selmevia.sparrows.Helper.GlobalMethods;
import com.selmevia.sparrows.Helper.ImageUtils;
import com.selmevia.sparrows.Home.BackRootFragment;
import com.selmevia.sparrows.Home.me.myprofile.ReportFragment_;
import com.selmevia.sparrows.Home.me.settings.Settings_;
import com.selmevia.sparrows.Home.me.tabsection.YouTubeVideoPlayer;
import com.selmevia.sparrows.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.flowables.ConnectableFlowable;

import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_sparrowsline_search)
public class FragmentSparrowsLineSearch extends BackRootFragment implements LoaderManager.LoaderCallbacks<Cursor>,
        OnEditPostClicked,ReplyEntryListener,RepostConfirmationListener {
    public static final int SPARROWLINE_FEEDS_SEARCH_LOADER = 0;
    /**
     * SharedPreference key under which the last submitted query is kept, so the title and the
     * collapsed SearchView can show it again after the menu is rebuilt.
     */
    private final String SPARROW_SEARCH_QUERY = "sparrowsline_search_query";
    @ViewById(R.id.recycler_view_search_feeds)
    RecyclerView mRecyclerSearch;
    @ViewById(R.id.no_data_search)
    TextView TxtNoData;

    private SparrowLineAdapter adapter;
    private CompositeDisposable _disposables;
    private RxBus _rxBus;
    JobManager jobManager;
    String lastQuery = "";

    /**
     * Id of the post last replied to, starting as "" until a reply is sent; bus events refresh the
     * row with this id.
     */
    private String postId = "";
    /**
     * Runs after the views are bound, so mRecyclerSearch is not null here. The adapter starts with
     * a null cursor and gets data only when onLoadFinished swaps one in.
     */
    @AfterViews
    public void onCreate() {
        // May be null when no search has been submitted yet; the title code checks for that.
        lastQuery = SharedPreference.getInstance().getStringPreference(SPARROW_SEARCH_QUERY);
        setTitle(getString(R.string.code_search_posts));
        setHasOptionsMenu(true);
        afterView();
        jobManager = SparrowApplication.getInstance().getJobManager();
        _rxBus = SparrowApplication.getInstance().getRxBusSingleton();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        adapter = new SparrowLineAdapter(getActivity(), null,"SEARCH_SPARROWLINE");
        mRecyclerSearch.setLayoutManager(layoutManager);
        mRecyclerSearch.setItemAnimator(new DefaultItemAnimator());
        mRecyclerSearch.setAdapter(adapter);
        mRecyclerSearch.setHasFixedSize(true);
        mRecyclerSearch.setItemViewCacheSize(20);
        mRecyclerSearch.setDrawingCacheEnabled(true);
        mRecyclerSearch.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
    }

    @Override
    public void onCreateOptionsMenu(final android.view.Menu menu, MenuInflater menuInflater) {
        // Clears items left by other menus so that only the search menu is shown.
        menu.clear();
        menuInflater.inflate(R.menu.sparrowline_search_menu, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search_feed);
        final SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        if (searchItem != null) {
            final SearchView searchView = (SearchView) searchItem.getActionView();
            searchView.setSearchableInfo(
                    searchManager.getSearchableInfo(getActivity().getComponentName()));

            MenuItemCompat.setOnActionExpandListener(searchItem,
                    new MenuItemCompat.OnActionExpandListener() {
                        @Override
                        public boolean onMenuItemActionCollapse(MenuItem item) {
                            lastQuery = SharedPreference.getInstance()
                                    .getStringPreference(SPARROW_SEARCH_QUERY);
                            if (lastQuery != null) {
                                // Rebuilding the menu makes onPrepareOptionsMenu run, which also
                                // sets the title from the saved query.
                                getActivity().invalidateOptionsMenu();
                                searchView.setQuery(lastQuery, false);
                                setTitle(getActivity().getString(R.string.search_for) + " " + lastQuery);
                            }
                            return true; // Return true to collapse action view
                        }

                        @Override
                        public boolean onMenuItemActionExpand(MenuItem item) {
                            return true; // Return true to expand action view
                        }
                    });
            TextView SearchText = (TextView) searchView.findViewById(R.id.search_src_text);
            SearchText.setTextColor(Color.WHITE);
            SearchText.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    mRecyclerSearch.scrollToPosition(0);
                    jobManager.addJobInBackground(new SearchSparrowsLineJob(query));
                    SharedPreference.getInstance().setStringPreference(SPARROW_SEARCH_QUERY, query);
                    if (!searchView.isIconified()) {
                        searchView.setIconified(true);
                    }
                    searchItem.collapseActionView();
                    // Returning false leaves the SearchView free to run its default action for the
                    // searchable info set above.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {

                    return false;
                }
            });
        }

        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public void onPrepareOptionsMenu(android.view.Menu menu) {
        displayBackNavigation();
        lastQuery = SharedPreference.getInstance().getStringPreference(SPARROW_SEARCH_QUERY);
        if (lastQuery != null) {
            setTitle(getString(R.string.search_for) + " " + lastQuery);
        }
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Starts or reattaches the single loader with id 0; onCreateLoader builds its
        // CursorLoader.
        getLoaderManager().initLoader(SPARROWLINE_FEEDS_SEARCH_LOADER, null, this);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new container is made on each start because onStop clears the previous one.
        _disposables = new CompositeDisposable();
        // Reload the current post after a like or reply, store fresh post details, and show repost results
        ConnectableFlowable<Object> notificationRxBusObservable = _rxBus.asFlowable().publish();
        _disposables.add(notificationRxBusObservable
                .subscribe(event -> {
                    if (event instanceof LikeDislikeModel) {
                        // Like and reply events both queue a details fetch for postId. If a reply
                        // was sent on post "42", postId is "42", and the PostDetail that follows
                        // is written to the row whose channel_userspost_id is "42".
                        jobManager.addJobInBackground(new PostDetailsJob(postId));
                    } else if (event instanceof ReplyModel) {
                        ReplyModel replyModel = (ReplyModel) event;
                        jobManager.addJobInBackground(new PostDetailsJob(postId));
                    }else if (event instanceof PostDetail) {
                        PostDetail postDetail = (PostDetail) event;
                        updateNewPost(postDetail.getData(),postId);
                    }else if (event instanceof RetweetFeed.RetweetEvent) {
                        RetweetFeed.RetweetEvent rtEvent = (RetweetFeed.RetweetEvent) event;
                        SimpleResults messageModel = rtEvent.getSimpleResults();
                        String error = messageModel.getError_message();
                        String success = messageModel.getSuccess_message();

                        // A success message takes priority over an error; if both are null,
                        // nothing is shown.
                        if (success != null) {
                            SparrowProgressDialog.show(getContext(), getView(), success);
                        } else if (error != null) {
                            SparrowProgressDialog.show(getContext(), getView(), error);
                        }
                    }
                }));

        _disposables.add(notificationRxBusObservable.connect());
    }


    @Override
    public void onStop() {
        super.onStop();
        // Disposes the subscription and the bus connection so that no events reach the fragment
        // while it is stopped.
        _disposables.clear();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Uri SparrowSearchUri =  SparrowContract.SparrowLineSearchEntry.CONTENT_URI;

        // Selects every row with the columns in SPARROWLINE_FEEDS_COLUMNS and no sort order.
        // CursorLoader queries again when the cursor reports a change in content.
        return new CursorLoader(getActivity(),
                SparrowSearchUri,
                GlobalConstants.SPARROWLINE_FEEDS_COLUMNS,
                null,
                null,
                null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // An empty cursor shows the no-data text and does not reach the adapter, which keeps its
        // previous cursor. A null cursor goes to the else branch and clears the list.
        if(cursor != null && cursor.getCount() == 0){
            TxtNoData.setVisibility(View.VISIBLE);
            mRecyclerSearch.setVisibility(View.GONE);
        }else{
            adapter.swapCursor(cursor);
            TxtNoData.setVisibility(View.GONE);
            mRecyclerSearch.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's cursor so it no longer uses one the loader is about to close.
        adapter.swapCursor(null);
    }

    @Override
    public void onDeletePostItemClicked(String post_id) {

    }

    @Override
    public void onEditPostItemClicked(String post_id, String postTitle, String postDescription, String channel_id) {

    }

    @Override
    public void onReportItemClicked(String post_id,String isRss) {
        // isRss "1" reports through newsPostID, any other value through postID. isRss must
        // not be null.
        if(isRss.equals("1")){
            ReportFragment_ myFragment = new ReportFragment_();
            replaceChildFragment(ReportFragment_.builder()
                    .pageTitle(getResources().getString(R.string.report))
                    .newsPostID(post_id)
                    .build(), R.id.fragment_mainLayout, true);
        }else{
            ReportFragment_ myFragment = new ReportFragment_();
            replaceChildFragment(ReportFragment_.builder()
                    .pageTitle(getResources().getString(R.string.report))
                    .postID(post_id)
                    .build(), R.id.fragment_mainLayout, true);
        }

    }

    /**
     * Tries the YouTube app URI first and falls back to a browser watch URL on
     * ActivityNotFoundException. Both URIs use the video id taken from url.
     */
    private void onYouTubeQuickView(String url) {
        String ProPicUrl = "https://media-files.example/" + SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.USER_PROFILE_PIC);
        String Username = SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.FULL_NAME);
        String youtubeUrl = GlobalMethods.isValidYouTubeCode(url);
        Intent intent = new Intent(getActivity(), YouTubeVideoPlayer.class);
        intent.putExtra("proPic", ProPicUrl);
        intent.putExtra("userName", Username);
        intent.putExtra("youTubeURI", youtubeUrl);
        String id = ImageUtils.getYoutubeVideoIdFromUrl(url);
        Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + id));
        Intent webIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://www.youtube.com/watch?v=" + id));
        try {
            startActivity(appIntent);
        } catch (ActivityNotFoundException ex) {
            startActivity(webIntent);
        }
    }

    /**
     * Opens url in a Custom Tab with slide animations and the primary colour in the toolbar.
     */
    private void dispatchChromeTabIntent(String url) {
        final CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.setStartAnimations(getActivity(), R.anim.left_in, R.anim.left_out);
        builder.setExitAnimations(getActivity(), R.anim.right_in, R.anim.right_out);
        builder.setToolbarColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        final CustomTabsIntent customTabsIntent = builder.build();
        customTabsIntent.launchUrl(getActivity(), Uri.parse(url));
    }
    @Override
    public void onNoNetworkConnection(String message) {
        SparrowProgressDialog.show(getContext(), getView(), message);
    }

    @Override
    public void onDefaultNewsItemClicked() {
        replaceChildishFragment(new Settings_(), R.id.fragment_mainLayout, true);
    }

    @Override
    public void onReplyButtonClicked(String post_id, String reply) {
        // Saves the id so the ReplyModel event that follows refreshes this same post.
        this.postId = post_id;
        HashMap<String, String> quickPostMap = new HashMap<>();
        // The reply is always sent as plain text, using the PostType.NORMAL_TEXT code.
        quickPostMap.put("commentType",PostType.NORMAL_TEXT);
        quickPostMap.put("commentContent",reply);
        quickPostMap.put("channelUserPostId", post_id);

        jobManager.addJobInBackground(new ReplyJob(quickPostMap));

    }

    @Override
    public void onRepostButtonClicked(String isMyPost, String id, String postId, String postTitle, String postDescription, String channelId) {
        // "1" means the user's own post, which takes the EditPostJob path. A null or any other
        // value takes the RetweetFeed path.
        boolean isOwnPost = (isMyPost != null && isMyPost.equals("1"));

        if (isOwnPost) {
            HashMap<String, String> postHashMap = new HashMap<>();
            postHashMap.put("post_id", id);
            postHashMap.put("postTitle", postTitle);
            postHashMap.put("postContent", postDescription);
            // A channel and a privacy value are added only for a non-empty channelId other than
            // "0". For example, "0" leaves the map with only post_id, postTitle and postContent.
            if (channelId != null) {
                if (!channelId.isEmpty() && !channelId.equals("0")) {
                    postHashMap.put("channelId", channelId);
                    postHashMap.put("privacy","2");
                }
            }
            jobManager.addJobInBackground(new EditPostJob(postHashMap));

        } else {
            // This path passes the postId argument, while the edit path above uses id.
            RetweetFeed retweetFeed = new RetweetFeed(getContext(),postId);
        }
    }

    private Cursor getLikeCursor(String selection) {
        Uri SparrowFeedUri = SparrowContract.SparrowLineSearchEntry.CONTENT_URI;
        // The column order matters: queryAndUpdateLike reads like_count by index 0 and is_liked by
        // index 1.
        String[] FEED_LIKE_COLUMN = {"like_count", "is_liked", "is_disliked"};

        return getActivity().getContentResolver().query(SparrowFeedUri,
                FEED_LIKE_COLUMN,
                "channel_userspost_id = ? ",
                new String[]{selection},
                null);
    }

    /**
     * Writes to the row matching the postId field, not an argument, so postId must already hold
     * the id of the post being changed.
     */
    private void updateLikeStatus(boolean isLiked, int count, boolean isDisliked) {
        Uri SparrowFeedUri = SparrowContract.SparrowLineSearchEntry.CONTENT_URI;
        ContentValues values = new ContentValues();
        values.put("like_count", count);
        values.put("is_liked", isLiked);
        values.put("is_disliked", isDisliked);
        getActivity().getContentResolver().update(SparrowFeedUri, values,
                "channel_userspost_id = ? ",
                new String[]{postId});

    }

    /**
     * Flips the like state of a row. With count 5 and is_liked "0", it stores 6 and liked; with
     * is_liked "1", it stores 4 and not liked. A count of 0 never goes below 0, and is_disliked is
     * always written as false. If no row is found, it writes 0 and false. A null is_liked value
     * throws.
     */
    private void queryAndUpdateLike(String selection) {
        boolean isLiked = false;
        boolean isDisliked = false;
        int count = 0;
        Cursor cursor = getLikeCursor(selection);
        if (cursor != null && cursor.moveToFirst()) {
            count = cursor.getInt(0);
            String liked = cursor.getString(1);

            if (!liked.equals("1")) {
                isLiked = true;
                count++;
            } else {
                if (count != 0)
                    count--;
            }
        }
        updateLikeStatus(isLiked, count, isDisliked);
    }

    private void insertNewComment(ReplyModel model, String postId) {
        Uri sparrowCommentUri = SparrowContract.SparrowLineSearchCommentsEntry.CONTENT_URI;
        ContentValues comments = SparrowDbUtils.SearchObjectToSparrowLineCommentValues(
                model.getData(),
                Integer.parseInt(postId));
        getActivity().getContentResolver().insert(sparrowCommentUri, comments);
    }

    /**
     * Overwrites the stored row for post_id with the values converted from postDatum; if no row
     * has that id, nothing changes.
     */
    private void updateNewPost(SparrowLineDatum postDatum,String post_id) {
        Uri sparrowUri =  SparrowContract.SparrowLineSearchEntry.CONTENT_URI;
        ContentValues values = SparrowDbUtils.SearchObjectToContentValues(postDatum);
        getActivity().getContentResolver().update(sparrowUri,values, "channel_userspost_id = ? ",new String[]{post_id});
    }

}
