/*
 * Runs a post search and lists its results: the "query" argument starts a SearchSparrowsLine
 * request, and a CursorLoader shows the locally stored rows of type "search", newest first. While
 * the fragment is started, a handler on the shared RxBus reacts to the search outcome and to the
 * results of post actions (repost, edit, delete, reply, dislike, mute, report, block, follow,
 * unsubscribe). After a successful action it runs the same search again 600 ms later. Adapter
 * callbacks open details, media, browser tabs, dialogs or background jobs, and most of them share
 * one 500 ms click debounce in mLastClickTime. init must set jobManager and _rxBus before onStart
 * subscribes, and delayed searches are dropped in onDestroyView.
 */
package com.selmevia.sparrows.Home.SparrowLine.search;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.os.SystemClock;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.birbit.android.jobqueue.JobManager;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Components.CustomView.SparrowProgressDialog;
import com.selmevia.sparrows.Components.FragmentPhotoFrame_;
import com.selmevia.sparrows.Components.FragmentVideoFrame_;
import com.selmevia.sparrows.Data.Database.SparrowContract;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.DeletePost;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.EditPost;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.RetweetFeed;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.SearchSparrowsLine;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.UnsubscribeNews;
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.SimpleResults;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.Data.priorityjobs.BlockUserJob;
import com.selmevia.sparrows.Data.priorityjobs.DislikeJob;
import com.selmevia.sparrows.Data.priorityjobs.FollowJob;
import com.selmevia.sparrows.Data.priorityjobs.LikeJob;
import com.selmevia.sparrows.Data.priorityjobs.MuteJob;
import com.selmevia.sparrows.Data.priorityjobs.ReplyJob;
import com.selmevia.sparrows.Data.priorityjobs.ReportJob;
import com.selmevia.sparrows.Data.priorityjobs.UnBlockJob;
import com.selmevia.sparrows.Data.priorityjobs.UnfollowJob;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Helper.EndlessRecyclerViewScrollListener;
import com.selmevia.sparrows.Helper.GlobalConstants;
import com.selmevia.sparrows.Helper.GlobalMethods;
import com.selmevia.sparrows.Helper.ImageUtils;
import com.selmevia.sparrows.Home.BackRootFragment;
import com.selmevia.sparrows.Home.SparrowLine.DeleteConfirmationListener;
import com.selmevia.sparrows.Home.SparrowLine.DeletePostConfirmationDialog;
import com.selmevia.sparrows.Home.SparrowLine.FeedOptionsDialogFragment;
import com.selmevia.sparrows.Home.SparrowLine.FragmentReplyEntry_;
import com.selmevia.sparrows.Home.SparrowLine.OnEditPostClicked;
import com.selmevia.sparrows.Home.SparrowLine.OnItemClicked;
import com.selmevia.sparrows.Home.SparrowLine.ReplyEntryListener;
import com.selmevia.sparrows.Home.SparrowLine.RepostConfirmationDialog;
import com.selmevia.sparrows.Home.SparrowLine.RepostConfirmationListener;
import com.selmevia.sparrows.Home.SparrowLine.SparrowLineAdapter;
import com.selmevia.sparrows.Home.me.myprofile.FragmentUser;
import com.selmevia.sparrows.Home.me.myprofile.FragmentUser_;
import com.selmevia.sparrows.Home.me.myprofile.ReportFragment_;
import com.selmevia.sparrows.Home.me.settings.Settings_;
import com.selmevia.sparrows.Home.me.tabsection.YouTubeVideoPlayer;
import com.selmevia.sparrows.Home.more.polls.polllist.PollItem;
import com.selmevia.sparrows.Home.postdetails.FragmentPostDetails;
import com.selmevia.sparrows.Home.postdetails.FragmentPostDetails_;
import com.selmevia.sparrows.Home.postnewfeed.AddNewPost_;
import com.selmevia.sparrows.Home.postnewfeed.OnParentFragmentPopped;
import com.selmevia.sparrows.Home.postnewfeed.PostActionListener;
import com.selmevia.sparrows.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.flowables.ConnectableFlowable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * The type Sparrows Searchfeeds Fragment.
 */
@EFragment(R.layout.fragment_home)
public class FragmentPostSearch extends BackRootFragment implements OnItemClicked, LoaderManager.LoaderCallbacks<Cursor>,
        OnParentFragmentPopped, ReplyEntryListener, PostActionListener, OnEditPostClicked, DeleteConfirmationListener, RepostConfirmationListener {
    /**
     * Loader id given both to initLoader in onActivityCreated and to restartLoader in
     * onFragmentPopped, so both calls act on the same CursorLoader.
     */
    public static final int SPARROWLINE_FEEDS_LOADER = 0;
    /**
     * Search text read from the arguments in init; it is used for the toolbar title and for every
     * repeated SearchSparrowsLine request. It stays null when no arguments were passed.
     */
    private String query;
    @ViewById(R.id.progress_new_post)
    ProgressBar mProgressDialog;
    @ViewById(R.id.no_data)
    TextView mTxtNoData;
    @ViewById(R.id.recycler_view_feeds)
    RecyclerView mRecyclerFeeds;
    @ViewById(R.id.fab_scroll_top)
    FloatingActionButton mFabScrollTop;
    @ViewById(R.id.ll_progress)
    LinearLayout mLLProgress;
    EndlessRecyclerViewScrollListener endlessRecyclerViewScrollListener = null;
    /**
     * Elapsed-realtime stamp of the last accepted tap, shared by the click handlers. A tap
     * arriving less than 500 ms after it is ignored. For example, with a stamp of 10000, a tap at
     * 10300 returns early and a tap at 10600 goes through.
     */
    private long mLastClickTime = 0;
    /**
     * Posts the delayed 600 ms re-searches. It is bound to the looper of the thread that
     * constructs the fragment, and onDestroyView removes its pending callbacks.
     */
    private Handler handler = new Handler();
    @ViewById(R.id.progress_sparrowsline)
    ProgressBar mProgressSparrowsLine;
    // Adapter for the Cursor
    private SparrowLineAdapter adapter;
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears the menu first, so items added by other fragments or the host do not appear over
        // the search results.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Runs on every menu preparation, so the back arrow and the query title are restored
        // whenever the menu is rebuilt, for example after returning from a child fragment.
        displayBackNavigation();
        setTitle(query);
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Starts the loader (or reconnects to an existing one with the same id); onCreateLoader
        // defines the query and onLoadFinished receives the cursor.
        getLoaderManager().initLoader(SPARROWLINE_FEEDS_LOADER, null, this);
        super.onActivityCreated(savedInstanceState);
    }

    @AfterViews
    protected void init() {
        // AndroidAnnotations calls this method once the @ViewById fields are injected, so the
        // views used below are non-null here.
        afterView();
        setHasOptionsMenu(true);
        displayBackNavigation();
        // jobManager and _rxBus are needed later by the click handlers and by onStart's
        // subscription, so they must be set before either of those runs.
        jobManager = SparrowApplication.getInstance().getJobManager();
        _rxBus = SparrowApplication.getInstance().getRxBusSingleton();
        // Shows the spinner and the "getting posts" text until onLoadFinished or a no-content
        // search event replaces them.
        mProgressSparrowsLine.setVisibility(View.VISIBLE);
        mTxtNoData.setText(getActivity().getString(R.string.getting_posts));
        mTxtNoData.setVisibility(View.VISIBLE);

        // Without arguments, query stays null and no search request is made; the list then shows
        // only the rows the loader finds locally.
        if (getArguments() != null) {
            query = getArguments().getString("query");

            setTitle(query);

            // The request object is created and not kept; its result returns through the bus as
            // the search event handled in onStart.
            new SearchSparrowsLine(getActivity(), query);
        }

        // create an Adapter for the cursor
        adapter = new SparrowLineAdapter(getActivity(), this, "SEARCH_SPARROWLINE");

        // initialize a layout manager for the RecyclerView
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());

        // attach the layout manager and adapter to the RecyclerView
        mRecyclerFeeds.setLayoutManager(layoutManager);
        mRecyclerFeeds.setAdapter(adapter);
        mRecyclerFeeds.setItemAnimator(new DefaultItemAnimator());

        // Improves performance of scrolling when the RecyclerView has uniform sized items
        mRecyclerFeeds.setHasFixedSize(true);

        // Keeps up to 20 off-screen item views attached, so that short scrolls back and forth
        // reuse them without rebinding.
        mRecyclerFeeds.setItemViewCacheSize(20);
        mRecyclerFeeds.setDrawingCacheEnabled(true);
        mRecyclerFeeds.setDrawingCacheQuality(RecyclerView.DRAWING_CACHE_QUALITY_HIGH);
    }

    @Click(R.id.fab_scroll_top)
    public void onScrollTopClicked() {
        // Jumps straight to the newest row, which is at position 0 because the loader sorts by
        // updated_at descending, and then hides the button.
        mRecyclerFeeds.scrollToPosition(0);
        mFabScrollTop.setVisibility(View.GONE);
    }

    private CompositeDisposable _disposables;
    private RxBus _rxBus;

    @Override
    public void onStart() {
        super.onStart();

        // A fresh CompositeDisposable is made on each start, because onStop clears the previous
        // one.
        _disposables = new CompositeDisposable();
        // publish() makes the bus stream connectable. The subscriber is attached first and
        // connect() is called afterwards, so no event can arrive before the handler is in place.
        ConnectableFlowable<Object> compositeObservable = _rxBus.asFlowable()
                .publish();

        // Subscribe to the events emitted on the bus
        _disposables.add(compositeObservable
                .subscribe(event -> {
                    // For a search event, only the "posts_no_content" error changes the UI here.
                    // Successful results reach the screen through the loader.
                    if (event instanceof SearchSparrowsLine.SparrowsLineSearchEvent) {

                        SimpleResults simpleResults = ((SearchSparrowsLine.SparrowsLineSearchEvent) event).getSimpleResults();
                        // A null result is ignored, which leaves the spinner and the "getting
                        // posts" text as they were.
                        if (simpleResults == null) return;

                        String error_message = simpleResults.getError_message();

                        if (simpleResults.getError().equals("posts_no_content")) {
                            mTxtNoData.setVisibility(View.VISIBLE);
                            mRecyclerFeeds.setVisibility(View.GONE);
                            mProgressSparrowsLine.setVisibility(View.GONE);
                            mTxtNoData.setText(error_message);
                        }

                    } else if (event instanceof RetweetFeed.RetweetEvent) {

                        // Retweet outcome. On success the search runs again after 600 ms and the
                        // list scrolls to the top. On error only the message is shown. The scroll
                        // listener is reset in both cases.
                        SimpleResults simpleResults = ((RetweetFeed.RetweetEvent) event).getSimpleResults();

                        String error_message = simpleResults.getError_message();
                        String success_message = simpleResults.getSuccess_message();

                        if (success_message != null) {
                            // The 600 ms delay gives the server time to apply the change before
                            // the search is repeated.
                            handler.postDelayed(() -> new SearchSparrowsLine(getActivity(), query), 600);
                            SparrowProgressDialog.show(getContext(), getView(), success_message);

                            mRecyclerFeeds.scrollToPosition(0);

                        } else if (error_message != null) {

                            SparrowProgressDialog.show(getContext(), getView(), error_message);
                        }

                        // The scroll listener is reset with 0 and true only when one is set. The
                        // same guard follows every action branch below.
                        if (endlessRecyclerViewScrollListener != null) {
                            endlessRecyclerViewScrollListener.reset(0, true);
                        }
                    } else if (event instanceof DeletePost.DeletePostEvent) {

                        DeletePost.DeletePostEvent deletePostEvent = (DeletePost.DeletePostEvent) event;

                        SimpleResults simpleResults = deletePostEvent.getSimpleResults();

                        // Both messages start as null, because this event may carry no
                        // SimpleResults; the throwable branch below then decides what is shown.
                        String error_message = null, success_message = null;

                        if (simpleResults != null) {
                            error_message = simpleResults.getError_message();
                            success_message = simpleResults.getSuccess_message();
                        }

                        String postId = deletePostEvent.getPostId();
                        Throwable throwable = deletePostEvent.getThrowable();

                        // Messages are checked in a fixed order: success, then the server error,
                        // then a transport throwable, which shows the generic network text. Only
                        // the first one present is displayed.
                        if (success_message != null) {

                            //Deleting item from the local database
                            Uri sparrowLineUri = SparrowContract.SparrowLineEntry.CONTENT_URI;
                            // Removes the deleted post's local row. The CursorLoader watches
                            // CONTENT_URI, so the list can refresh without a new search; this
                            // branch does not run the search again.
                            getActivity().getContentResolver().delete(sparrowLineUri, "channel_userspost_id = ? ", new String[]{String.valueOf(postId)});

                            SparrowProgressDialog.show(getContext(), getView(), success_message);

                        } else if (error_message != null) {

                            SparrowProgressDialog.show(getContext(), getView(), error_message);

                        } else if (throwable != null) {

                            SparrowProgressDialog.show(getContext(), getView(), getString(R.string.m_isNetwork));

                        }


                    } else if (event instanceof EditPost.EditPostEvent) {

                        EditPost.EditPostEvent editPostEvent = (EditPost.EditPostEvent) event;

                        SimpleResults simpleResults = editPostEvent.getSimpleResults();

                        // Same null-tolerant reading as the delete branch. On success, though, the
                        // search runs again instead of a local row being removed.
                        String error_message = null, success_message = null;

                        if (simpleResults != null) {
                            error_message = simpleResults.getError_message();
                            success_message = simpleResults.getSuccess_message();
                        }

                        editPostEvent.getPostId();
                        Throwable throwable = editPostEvent.getThrowable();

                        if (success_message != null) {
                            handler.postDelayed(() -> new SearchSparrowsLine(getActivity(), query), 600);
                            SparrowProgressDialog.show(getContext(), getView(), success_message);

                            mRecyclerFeeds.scrollToPosition(0);

                        } else if (error_message != null) {

                            SparrowProgressDialog.show(getContext(), getView(), error_message);

                        } else if (throwable != null) {

                            SparrowProgressDialog.show(getContext(), getView(), getString(R.string.m_isNetwork));

                        }

                        if (endlessRecyclerViewScrollListener != null) {
                            endlessRecyclerViewScrollListener.reset(0, true);
                        }

                    } else if (event instanceof ReplyJob.CommentEvent) {

                        // The success message is read now but checked inside the delayed runnable,
                        // so a failed reply leaves the list as it is and still resets the scroll
                        // listener.
                        String successMessage = ((ReplyJob.CommentEvent) event).getReplyModel().getSuccessMessage();

                        handler.postDelayed(() -> {

                            if (successMessage != null) {
                                new SearchSparrowsLine(getActivity(), query);
                            }
                        }, 600);

                        if (endlessRecyclerViewScrollListener != null) {
                            endlessRecyclerViewScrollListener.reset(0, true);
                        }

                    } else if (event instanceof DislikeJob.DislikeEvent) {

                        // A dislike always runs the search again, whatever its outcome, because
                        // this event is not inspected further.
                        handler.postDelayed(() -> new SearchSparrowsLine(getActivity(), query), 600);

                        if (endlessRecyclerViewScrollListener != null) {
                            endlessRecyclerViewScrollListener.reset(0, true);
                        }
                    } else if (event instanceof MuteJob.MuteEvent) {

                        // Mute, report, block, unblock and follow share one pattern: on success,
                        // run the search again after 600 ms and show the message; otherwise show
                        // the error if there is one. These branches read SimpleResults without a
                        // null check.
                        MuteJob.MuteEvent muteEvent = (MuteJob.MuteEvent) event;

                        SimpleResults simpleResults = muteEvent.getSimpleResults();

                        String success_message = simpleResults.getSuccess_message();
                        String error_message = simpleResults.getError_message();

                        if (success_message != null) {
                            handler.postDelayed(() -> new SearchSparrowsLine(getActivity(), query), 600);
                            SparrowProgressDialog.show(getContext(), getView(), success_message);
                        } else if (error_message != null) {
                            SparrowProgressDialog.show(getContext(), getView(), error_message);
                        }


                        if (endlessRecyclerViewScrollListener != null) {
                            endlessRecyclerViewScrollListener.reset(0, true);
                        }


                    } else if (event instanceof ReportJob.ReportEvent) {

                        ReportJob.ReportEvent reportEvent = (ReportJob.ReportEvent) event;

                        SimpleResults simpleResults = reportEvent.getSimpleResults();

                        String success_message = simpleResults.getSuccess_message();
                        String error_message = simpleResults.getError_message();

                        if (success_message != null) {
                            handler.postDelayed(() -> new SearchSparrowsLine(getActivity(), query), 600);
                            SparrowProgressDialog.show(getContext(), getView(), success_message);
                        } else if (error_message != null) {
                            SparrowProgressDialog.show(getContext(), getView(), error_message);
                        }


                        if (endlessRecyclerViewScrollListener != null) {
                            endlessRecyclerViewScrollListener.reset(0, true);
                        }


                    } else if (event instanceof BlockUserJob.BlockUserEvent) {

                        BlockUserJob.BlockUserEvent blockUserEvent = (BlockUserJob.BlockUserEvent) event;

                        SimpleResults simpleResults = blockUserEvent.getSimpleResults();

                        String success_message = simpleResults.getSuccess_message();
                        String error_message = simpleResults.getError_message();

                        if (success_message != null) {
                            handler.postDelayed(() -> new SearchSparrowsLine(getActivity(), query), 600);
                            SparrowProgressDialog.show(getContext(), getView(), success_message);
                        } else if (error_message != null) {
                            SparrowProgressDialog.show(getContext(), getView(), error_message);
                        }


                        if (endlessRecyclerViewScrollListener != null) {
                            endlessRecyclerViewScrollListener.reset(0, true);
                        }


                    } else if (event instanceof UnBlockJob.UnBlockEvent) {

                        UnBlockJob.UnBlockEvent unBlockEvent = (UnBlockJob.UnBlockEvent) event;

                        SimpleResults simpleResults = unBlockEvent.getSimpleResults();

                        String success_message = simpleResults.getSuccess_message();
                        String error_message = simpleResults.getError_message();

                        if (success_message != null) {
                            handler.postDelayed(() -> new SearchSparrowsLine(getActivity(), query), 600);

                            SparrowProgressDialog.show(getContext(), getView(), success_message);
                        } else if (error_message != null) {
                            SparrowProgressDialog.show(getContext(), getView(), error_message);
                        }


                        if (endlessRecyclerViewScrollListener != null) {
                            endlessRecyclerViewScrollListener.reset(0, true);
                        }


                    } else if (event instanceof UnsubscribeNews.UnSubScribeNewsEvent) {

                        UnsubscribeNews.UnSubScribeNewsEvent unSubScribeNewsEvent = (UnsubscribeNews.UnSubScribeNewsEvent) event;

                        SimpleResults simpleResults = unSubScribeNewsEvent.getSimpleResults();

                        String channelId = unSubScribeNewsEvent.getChannelId();

                        String success_message = simpleResults.getSuccess_message();
                        String error_message = simpleResults.getError_message();

                        if (success_message != null) {
                            // Delete channel from internal database
                            Uri sparrowLineUri = SparrowContract.SparrowLineEntry.CONTENT_URI;
                            // Removes the stored rows of the unsubscribed channel that have type
                            // "sparrowsline". The stored id has a "channel" prefix, so channelId
                            // "7" matches rss_channel_id "channel7".
                            getActivity().getContentResolver().delete(sparrowLineUri, "rss_channel_id=? AND type=?", new String[]{"channel" + channelId, "sparrowsline"});

                            handler.postDelayed(() -> new SearchSparrowsLine(getActivity(), query), 600);

                            SparrowProgressDialog.show(getContext(), getView(), success_message);

                        } else if (error_message != null) {
                            SparrowProgressDialog.show(getContext(), getView(), error_message);
                        }

                        if (endlessRecyclerViewScrollListener != null) {
                            endlessRecyclerViewScrollListener.reset(0, true);
                        }

                    } else if (event instanceof FollowJob.FollowJobEvent) {

                        FollowJob.FollowJobEvent followJobEvent = (FollowJob.FollowJobEvent) event;

                        SimpleResults simpleResults = followJobEvent.getSimpleResults();

                        String success_message = simpleResults.getSuccess_message();
                        String error_message = simpleResults.getError_message();

                        if (success_message != null) {
                            handler.postDelayed(() -> new SearchSparrowsLine(getActivity(), query), 600);
                            SparrowProgressDialog.show(getContext(), getView(), success_message);
                        } else if (error_message != null) {
                            SparrowProgressDialog.show(getContext(), getView(), error_message);
                        }

                        if (endlessRecyclerViewScrollListener != null) {
                            endlessRecyclerViewScrollListener.reset(0, true);
                        }

                    } else if (event instanceof UnfollowJob.UnFollowEvent) {

                        UnfollowJob.UnFollowEvent unFollowEvent = (UnfollowJob.UnFollowEvent) event;

                        SimpleResults simpleResults = unFollowEvent.getSimpleResults();

                        String success_message = simpleResults.getSuccess_message();
                        String error_message = simpleResults.getError_message();

                        if (success_message != null) {

                            // The user id is read only on success. All local rows from the
                            // unfollowed user are deleted before the repeated search is scheduled.
                            String userId = unFollowEvent.getUserId();

                            //Deleting the user's items from the local database
                            Uri sparrowLineUri = SparrowContract.SparrowLineEntry.CONTENT_URI;
                            getActivity().getContentResolver().delete(sparrowLineUri, "from_user_id = ? ", new String[]{String.valueOf(userId)});

                            handler.postDelayed(() -> new SearchSparrowsLine(getActivity(), query), 600);

                            SparrowProgressDialog.show(getContext(), getView(), success_message);

                        } else if (error_message != null) {
                            SparrowProgressDialog.show(getContext(), getView(), error_message);
                        }

                        if (endlessRecyclerViewScrollListener != null) {
                            endlessRecyclerViewScrollListener.reset(0, true);
                        }

                    } else if (!(event instanceof Throwable)) {

                    } else{
                        // A Throwable on the bus replaces the list with the network message only
                        // when nothing is shown yet. Rows already displayed stay visible.
                        int feedCount = adapter != null ? adapter.getItemCount() : 0;
                        if (feedCount == 0) {
                            mTxtNoData.setVisibility(View.VISIBLE);
                            mTxtNoData.setText(R.string.m_isNetwork);
                            mRecyclerFeeds.setVisibility(View.GONE);
                            mProgressSparrowsLine.setVisibility(View.GONE);
                        }
                    }
                }));

        // When setting up the pipeline, use the publish() operator to share a single subscription
        // start the subscription
        _disposables.add(compositeObservable
                .connect());

    }

    @Override
    public void onStop() {
        super.onStop();
        // Clearing disposes of both the subscriber and the connect() handle, so bus events are
        // handled only between onStart and onStop.
        _disposables.clear();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // CursorLoader for the feeds results
        Uri queryUri = SparrowContract.SparrowLineEntry.CONTENT_URI;

        // Selects the locally stored rows whose type is "search", in the column order of
        // SPARROWLINE_FEEDS_COLUMNS, newest updated_at first. The numeric column indexes used
        // throughout this class depend on that order.
        return new CursorLoader(getActivity(), queryUri,
                GlobalConstants.SPARROWLINE_FEEDS_COLUMNS,
                "type= ?",
                new String[]{"search"},
                "updated_at DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        Log.e("onLoadFinished", "Here");
        // An empty or null cursor is still given to the adapter, which clears the list. The
        // no-data text and spinner are left as init or the search event set them.
        if (data == null || data.getCount() == 0) {
            adapter.swapCursor(data);
            return;
        }
        mRecyclerFeeds.setVisibility(View.VISIBLE);

        String errorMessage = null;
        // Column 3 of the first row is read as a marker; the cursor stays at row 0 after
        // moveToFirst.
        if (data != null && !data.isClosed() && data.moveToFirst()) {
            errorMessage = data.getString(3);
        }

        // A single row whose column 3 equals "FS" is shown as "no posts available", and the cursor
        // is not given to the adapter. With two or more rows, or any other value, the cursor is
        // swapped in and the text is hidden.
        if (data.getCount() == 1 && errorMessage != null && errorMessage.equals("FS")) {
            mTxtNoData.setVisibility(View.VISIBLE);
            mTxtNoData.setText(getActivity().getString(R.string.no_posts_available));
        } else {
            adapter.swapCursor(data);
            mTxtNoData.setVisibility(View.GONE);
        }

        mProgressSparrowsLine.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (handler != null) {
            // Passing null removes every pending delayed re-search, so none of them calls
            // getActivity() after the view is gone.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Gives up the adapter's cursor, because the loader is about to close it.
        adapter.swapCursor(null);
    }

    @Override
    public void onSparrowLineItemClicked(Cursor cursor, int position) {
        // The stamp is updated only after navigation below. Because of that, the same check inside
        // dispatchChromeTabIntent sees the same last time and lets the call through.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }

        // Move to the cursor represented by the position
        if (cursor != null && !cursor.isClosed() && cursor.moveToPosition(position)) {

            String type = cursor.getString(3);

            // Column 3 selects the action. "NS_T" and "NS_I" open the URL in column 9, "L" opens
            // the URL in column 2, and any other type opens the post details for the id in column
            // 8.
            if (type.equals("NS_T") || type.equals("NS_I")) {

                String clickUrl = cursor.getString(9);

                dispatchChromeTabIntent(clickUrl);

            } else if (type.equals("L")) {

                String clickUrl = cursor.getString(2);

                dispatchChromeTabIntent(clickUrl);

            } else {
                // Opens the post details
                FragmentPostDetails fragmentPostDetails = new FragmentPostDetails_();

                Bundle args = new Bundle();
                args.putString("postId", cursor.getString(8));
                args.putString("from", "sparrowline");

                fragmentPostDetails.setArguments(args);

                replaceFragment(fragmentPostDetails, R.id.fragment_mainLayout, true);
            }
        }
        mLastClickTime = SystemClock.elapsedRealtime();
    }

    JobManager jobManager;

    @Override
    public void onLikeClicked(String id) {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        jobManager.addJobInBackground(new LikeJob(id));
    }

    /**
     * Builds a new ACTION_SEND text intent on each call, because onShareClicked needs a separate
     * instance for every target package. News types get the extra app-promotion lines; other types
     * get one suffix.
     */
    private Intent createShareIntent(String type, String shareText) {
        Intent shareIntent = new Intent();

        shareIntent.setAction(Intent.ACTION_SEND);

        // Prefixed text is stripped here too, because the caller's text passes through this method
        // once for every target app.
        shareText = GlobalMethods.removingPrefixedText(shareText);

        if (type != null && (type.equals("NS_T") || type.equals("NS_I"))) {
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareText + " " + getString(R.string.news_shared_from_vro_sparrows) +
                    "\n" + getString(R.string.to_download_this_app) + "\n" + getString(R.string.play_store)+ " " +
                    getString(R.string.play_store_link) + "\n" + getString(R.string.app_store)+ " " + getString(R.string.app_store_link));
        } else {

            shareIntent.putExtra(Intent.EXTRA_TEXT, shareText + " " + getString(R.string.shared_from_vro_sparrows));
        }

        shareIntent.setType("text/plain");

        return shareIntent;
    }

    @Override
    public void onShareClicked(Cursor cursor, int position) {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        // Sets the soft-input mode before the chooser opens, so the window does not resize for the
        // keyboard during sharing.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        String shareText = "", postContent = "";

        // Move to the cursor represented by the position
        if (cursor != null && !cursor.isClosed() && cursor.moveToPosition(position)) {

            shareText = cursor.getString(1);
            postContent = cursor.getString(2);
            String type = cursor.getString(3);

            if (type.equals("NS_T") || type.equals("NS_I")) {

                String newsUrl = cursor.getString(9);
                // News rows append the news URL from column 9 on its own line after the text from
                // column 1.
                shareText += "\n" + newsUrl + "\n";
            }

            shareText = GlobalMethods.removingPrefixedText(shareText);

            final List<Intent> targetedSharesIntents = new ArrayList<>();
            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            // Lists every activity that accepts the share intent, so the app's own share targets
            // can be left out of the chooser.
            List<ResolveInfo> resInfo =  getContext().getPackageManager().queryIntentActivities(createShareIntent(type, shareText), 0);
            if (!resInfo.isEmpty()){
                for (ResolveInfo resolveInfo : resInfo) {
                    Intent targetedShareIntent = createShareIntent(type, shareText);
                    // Skips targets in this app's own package, so posts cannot be shared back into
                    // it.
                    if (resolveInfo.activityInfo.packageName.equalsIgnoreCase("com.selmevia.sparrows")) {
                        continue;
                    }

                    targetedShareIntent.setPackage(resolveInfo.activityInfo.packageName);
                    targetedSharesIntents.add(targetedShareIntent);
                }
                // The first targeted intent becomes the chooser's main intent, and the rest are
                // offered as extra initial intents. With targets A, B and C, A is the base and B
                // and C are the extras.
                Intent chooserIntent = Intent.createChooser(targetedSharesIntents.remove(0), getActivity().getString(R.string.select_app_share));
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedSharesIntents.toArray(new Parcelable[targetedSharesIntents.size()]));
                startActivity(chooserIntent);
            }
        }
    }

    @Override
    public void onFeedOptionsClicked(Cursor cursor, int position) {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        // Move to the cursor represented by the position
        if (cursor != null && !cursor.isClosed() && cursor.moveToPosition(position)) {

            // Reads the row's flags by fixed column index, in the order set by
            // SPARROWLINE_FEEDS_COLUMNS, and passes them to the options dialog as string
            // arguments.
            String id = cursor.getString(26);
            String postId = cursor.getString(8);
            String channelId = cursor.getString(14);
            String isRss = cursor.getString(16);
            String userId = cursor.getString(15);
            String isMyPost = cursor.getString(13);
            String postTitle = cursor.getString(1);
            String postContent = cursor.getString(2);
            String isDisliked = cursor.getString(21);
            String isFollower = cursor.getString(22);
            String isFollowing = cursor.getString(23);
            String isMuted = cursor.getString(24);
            String isBlocked = cursor.getString(25);
            String isShared = cursor.getString(18);
            // Column 32 is read as an int. The dialog's is_channel flag is true only for values
            // above 0: a value of 5 gives true, and 0 gives false.
            int channelId_rowId = cursor.getInt(32);
            String toUserId = cursor.getString(35);

            int show_news = cursor.getInt(51);
            String is_rss_channel_subscribed = cursor.getString(52);

            Bundle args = new Bundle();

            args.putString("postId", postId);
            args.putString("id", id);

            args.putString("isMyPost", isMyPost);
            args.putString("channelId", channelId);
            args.putString("userId", userId);
            args.putString("is_rss", isRss);
            args.putString("post_title", postTitle);
            args.putString("post_content", postContent);
            args.putInt("post_position", position);
            args.putString("is_disliked", isDisliked);
            args.putString("is_follower", isFollower);
            args.putString("is_following", isFollowing);
            args.putString("is_muted", isMuted);
            args.putString("is_blocked", isBlocked);
            args.putString("is_shared", isShared);
            args.putString("to_user_id", toUserId);

            args.putInt("is_default_news", show_news);
            args.putString("is_rss_channel_subscribed", is_rss_channel_subscribed);

            args.putBoolean("is_from_channel_extra", false);

            args.putInt("channel_id", channelId_rowId);
            args.putBoolean("is_channel", channelId_rowId > 0);

            FeedOptionsDialogFragment fragment = new FeedOptionsDialogFragment();
            fragment.setArguments(args);
            // Sets this fragment as the target, so the dialog's choices return through this
            // fragment's listener methods, such as onDeletePostItemClicked or onReportItemClicked.
            fragment.setTargetFragment(this, 0);
            fragment.show(getFragmentManager(), fragment.getTag());
        }
    }

    @Override
    public void onReplyItemClicked(String postId) {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        FragmentReplyEntry_ fragmentReplyEntry = new FragmentReplyEntry_();
        Bundle bundle = new Bundle();
        bundle.putString("postId", postId);

        // Sets this fragment as the target, so the reply screen can call onReplyButtonClicked here
        // with the entered text.
        fragmentReplyEntry.setTargetFragment(this, 0);
        fragmentReplyEntry.setArguments(bundle);

        replaceFragment(fragmentReplyEntry, R.id.fragment_mainLayout, true);
    }

    @Override
    public void onReplyButtonClicked(String postId, String commentText) {
        // Builds a text comment ("T") for the post. The job runs in the background, and its
        // outcome returns as the CommentEvent handled in onStart.
        HashMap<String, String> params = new HashMap<>();
        params.put("commentType", "T");
        params.put("commentContent", commentText);
        params.put("channelUserPostId", postId);

        jobManager.addJobInBackground(new ReplyJob(params));
    }

    @Override
    public void onRepostItemClicked(Cursor cursor, int position) {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        // Move to the cursor represented by the position
        if (cursor != null && !cursor.isClosed() && cursor.moveToPosition(position)) {

            String id = cursor.getString(26);
            String postId = cursor.getString(8);
            String isMyPost = cursor.getString(13);
            String postTitle = cursor.getString(1);
            String postContent = cursor.getString(2);
            String isShared = cursor.getString(18);
            String channelId = cursor.getString(32);
            String isReposted = cursor.getString(33);
            String shared = cursor.getString(34);

            // A value of "1" in either column 34 (shared) or column 33 (reposted) stops the repost
            // with an "already reposted" message, and no dialog opens.
            if ((shared != null && shared.equals("1")) || (isReposted != null && isReposted.equals("1"))) {

                SparrowProgressDialog.show(getContext(), getView(), getString(R.string.error_already_reposted));

                return;
            }

            DialogFragment repostConfirmationDialog = new RepostConfirmationDialog();

            Bundle args = new Bundle();

            args.putString("id", id);
            args.putString("postId", postId);
            args.putString("isMyPost", isMyPost);
            args.putString("post_title", postTitle);
            args.putString("post_content", postContent);
            args.putString("channel_id", channelId);

            // The confirmation dialog reports back through onRepostButtonClicked on this fragment.
            repostConfirmationDialog.setTargetFragment(this, 0);
            repostConfirmationDialog.setArguments(args);
            repostConfirmationDialog.show(getFragmentManager(), repostConfirmationDialog.getTag());
        }
    }

    @Override
    public void onRepostButtonClicked(String isMyPost, String postId, String channelPostId, String postTitle, String postContent, String channelId) {
        // When isMyPost is "1", the repost becomes an edit of the post with the given
        // title and content. channelId and privacy "2" are added only when channelId is non-null,
        // non-empty and not "0". Any other value issues a RetweetFeed for channelPostId, and its
        // outcome returns as a RetweetEvent on the bus.
        if (isMyPost != null && isMyPost.equals("1")) {
            HashMap<String, String> editPostParams = new HashMap<>();
            editPostParams.put("post_id", postId);
            editPostParams.put("postTitle", postTitle);
            editPostParams.put("postContent", postContent);
            if (channelId != null && !channelId.isEmpty() && !channelId.equals("0")) {
                editPostParams.put("channelId", channelId);
                editPostParams.put("privacy", "2");
            }
            //Update post
            onEditPostButtonClicked(editPostParams);
        } else {

            new RetweetFeed(getContext(), channelPostId);

            // Scrolls to the top right away. The repeated search that follows a successful
            // RetweetEvent also scrolls there.
            mRecyclerFeeds.scrollToPosition(0);
        }
    }

    @Override
    public void onDeletePostItemClicked(String id) {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        DialogFragment newFragment = new DeletePostConfirmationDialog();
        // Sets this fragment as the target, so the confirmation returns through
        // onDeleteButtonClicked.
        newFragment.setTargetFragment(this, 0);

        Bundle bundle = new Bundle();
        bundle.putString("id", id);

        newFragment.setArguments(bundle);

        newFragment.show(getFragmentManager(), "from_sparrowsline");
    }

    @Override
    public void onNoNetworkConnection(String message) {

        // Shows the message in the app's snackbar-style progress dialog over this fragment's view.
        SparrowProgressDialog.show(getContext(), getView(), message);
    }

    @Override
    public void onAdRedirectionClicked(Cursor cursor, int position) {

    }

    @Override
    public void onDefaultNewsItemClicked() {
        // The default-news entry opens the settings screen on the main container, and it is added
        // to the back stack.
        replaceFragment(new Settings_(), R.id.fragment_mainLayout, true);

    }

    @Override
    public void onReportItemClicked(String postId, String isNewsPostOrNot) {
        // "1" builds the report screen for a news post id; any other value reports a regular post
        // id. isNewsPostOrNot must not be null.
        if (isNewsPostOrNot.equals("1")) {

            ReportFragment_ reportFragment = new ReportFragment_();


            replaceChildFragment(ReportFragment_.builder().pageTitle(getResources().getString(R.string.report)).newsPostID(postId).build(),R.id.fragment_mainLayout,true);

        } else {

            ReportFragment_ reportFragment = new ReportFragment_();
            replaceChildFragment(ReportFragment_.builder().pageTitle(getResources().getString(R.string.report)).postID(postId).build(),R.id.fragment_mainLayout,true);

        }
    }

    @Override
    public void onDeleteButtonClicked(String postId, String is_rss_post) {

        // The outcome arrives as the DeletePostEvent handled in onStart, which removes the local
        // row on success.
        DeletePost deletePostJob = new DeletePost(postId);
    }

    @Override
    public void onEditPostItemClicked(String id, String postTitle, String postContent, String channelId) {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();


        // Opens the post editor with the current title, content and id. channelId is concatenated
        // onto an empty string, so a null value becomes the text "null".
        AddNewPost_ addNewPost_ = new AddNewPost_();

        Bundle args = new Bundle();

        args.putString("post_title", postTitle);
        args.putString("post_content", postContent);
        args.putString("id", id);
        args.putString("channelId", "" + channelId);

        addNewPost_.setArguments(args);
        // The editor reports the finished edit through onEditPostButtonClicked on this fragment.
        addNewPost_.setPostActionListener(this);

        replaceFragment(addNewPost_, R.id.fragment_mainLayout, true);
    }

    @Override
    public void onEditPostButtonClicked(HashMap<String, String> updateParams) {

        // The keyboard is hidden before the request is sent. The edit's outcome returns as the
        // EditPostEvent handled in onStart.
        hideSoftKeyboard();

        new EditPost(updateParams);
    }

    @Override
    public void onAudioVideoClicked(String data) {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        // Opens the full-screen video frame for the media URI and adds it to the back stack, so
        // back returns to the results.
        FragmentVideoFrame_ fragmentVideoFrame = new FragmentVideoFrame_();

        Bundle bundle = new Bundle();

        bundle.putString("image_uri", data);

        fragmentVideoFrame.setArguments(bundle);

        replaceFragment(fragmentVideoFrame, R.id.fragment_mainLayout, true);
    }

    @Override
    public void onYoutubeVideoClicked(String data) {

        // The debounce is applied inside onYouTubeQuickView rather than here.
        onYouTubeQuickView(data);
    }

    @Override
    public void onPollMoreClicked(PollItem pollItem) {

    }

    @Override
    public void onImageClicked(String data) {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        // Opens the full-screen photo frame for the image URI, with the same back-stack behaviour
        // as the video frame.
        FragmentPhotoFrame_ fragmentPhotoFrame = new FragmentPhotoFrame_();

        Bundle bundle = new Bundle();

        bundle.putString("image_uri", data);

        fragmentPhotoFrame.setArguments(bundle);

        replaceFragment(fragmentPhotoFrame, R.id.fragment_mainLayout, true);
    }

    @Override
    public void onUserClicked(String fullName, String userId) {

        // The profile screen opens only when a network is available; otherwise the no-connection
        // message is shown through onNoNetworkConnection.
        if (GlobalMethods.isNetworkAvailable(getContext())) {
            FragmentUser fragmentUser = new FragmentUser_();

            Bundle bundle = new Bundle();

            bundle.putString("id", userId);
            bundle.putString("user_name", fullName);

            fragmentUser.setArguments(bundle);
            replaceFragment(fragmentUser, R.id.fragment_mainLayout, true);
        }
        else {
            onNoNetworkConnection(getContext().getString(R.string.no_internet_connection));
        }
    }

    @Override
    public void onCompletePaymentClicked(Cursor cursor, int position) {

    }
    @Override
    public void onBroadcastPlayClicked(String isLiveFinished, String streamName, String postId, String userspostId) {

    }

    @Override
    public void onChannelClicked(Cursor cursor, int position) {

    }

    @Override
    public void onPostButtonClicked(HashMap<String, String> postParams, String postType, List<String> mediaUris, boolean isPaidPost) {

    }

    /**
     * Opens the URL in a Custom Tab that uses the app's slide animations and primary toolbar
     * colour. Uri.parse is given the text directly.
     */
    private void dispatchChromeTabIntent(String messageText) {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }

        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.setStartAnimations(getActivity(), R.anim.left_in,
                R.anim.left_out);
        builder.setExitAnimations(getActivity(), R.anim.right_in,
                R.anim.right_out);
        builder.setToolbarColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        CustomTabsIntent customTabsIntent = builder.build();

        customTabsIntent.launchUrl(getActivity(), Uri.parse(messageText));
    }


    @Override
    public void onFragmentPopped(int requestCode) {

        // Restarts the loader after a child fragment is popped, so the list shows rows that the
        // child may have changed.
        getLoaderManager().restartLoader(SPARROWLINE_FEEDS_LOADER, null, this);
    }

    private void onYouTubeQuickView(String data) {
        // Shares the 500 ms debounce with the other click handlers.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        String proPicUrl = "https://mediafiles-sparrows.s3.amazonaws.com/"+ SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.USER_PROFILE_PIC);
        String userName = SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.FULL_NAME);
        // The user's picture, name and validated video code are packed into an intent for
        // YouTubeVideoPlayer. The video itself is then opened through the VIEW intents below.
        String youTubeVideo = GlobalMethods.isValidYouTubeCode(data);

        Intent intent = new Intent(getActivity(), YouTubeVideoPlayer.class);
        intent.putExtra("proPic", proPicUrl);
        intent.putExtra("userName", userName);
        intent.putExtra("youTubeURI", youTubeVideo);

        // The video id is taken from the URL and used for both the app scheme and the web
        // fallback.
        String videoId = ImageUtils.getYoutubeVideoIdFromUrl(data);

        // Prefer the YouTube app, fall back to the browser
        Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + videoId));
        Intent webIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://www.youtube.com/watch?v=" + videoId));
        // The vnd.youtube intent opens the YouTube app. If no activity handles that scheme,
        // startActivity throws ActivityNotFoundException and the web watch page is opened instead.
        try {
            startActivity(appIntent);
        } catch (ActivityNotFoundException ex) {
            startActivity(webIntent);
        }

    }


}
