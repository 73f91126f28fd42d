/*
 * Shows the signed-in user's liked posts in a list fed by a CursorLoader over the local sparrow
 * line table, reading only rows whose type is "me_likes", newest first. A refresh starts by
 * constructing GetMyLikes. Outcomes then arrive on two paths: the loader hands over a new cursor,
 * and the application RxBus delivers events. Between onStart and onStop, one bus subscription
 * sorts events by class, shows messages and, after most successful actions, asks for the likes
 * again. The adapter calls back here for taps, which open details, custom tabs, share choosers,
 * dialogs or child fragments, or queue jobs. Most of these handlers share one 500 ms debounce
 * through mLastClickTime.
 */
package com.selmevia.sparrows.Home.me.tabsection;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.birbit.android.jobqueue.JobManager;
import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Components.CustomView.SparrowProgressDialog;
import com.selmevia.sparrows.Components.FragmentPhotoFrame_;
import com.selmevia.sparrows.Components.FragmentVideoFrame_;
import com.selmevia.sparrows.Data.Database.SparrowContract;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.DeletePost;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.EditPost;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.GetMyLikes;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.RetweetFeed;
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
import com.selmevia.sparrows.Home.me.myprofile.ReportFragment_;
import com.selmevia.sparrows.Home.me.settings.Settings_;
import com.selmevia.sparrows.Home.more.polls.polllist.PollItem;
import com.selmevia.sparrows.Home.postdetails.FragmentPostDetails;
import com.selmevia.sparrows.Home.postdetails.FragmentPostDetails_;
import com.selmevia.sparrows.Home.postnewfeed.AddNewPost_;
import com.selmevia.sparrows.Home.postnewfeed.OnParentFragmentPopped;
import com.selmevia.sparrows.Home.postnewfeed.PostActionListener;
import com.selmevia.sparrows.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.flowables.ConnectableFlowable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * Serves as the adapter's item listener, the loader's callbacks and the target of the reply,
 * repost, delete and edit dialogs. The dialogs and child fragments it opens can therefore call
 * straight back into the methods below.
 */
@EFragment(R.layout.fragment_me_posts)
public class FragmentTabLikes extends BackRootFragment implements OnItemClicked,
        LoaderManager.LoaderCallbacks<Cursor>, OnParentFragmentPopped, ReplyEntryListener, PostActionListener, OnEditPostClicked,
        DeleteConfirmationListener, RepostConfirmationListener {

    /**
     * Loader id used by initLoader, restartLoader and the id check in onLoadFinished; all three
     * must agree or a finished load is ignored.
     */
    public static final int SPARROWLINE_FEEDS_LOADER = 0;
    /**
     * Taken from the application in init; queued jobs report back through bus events, which are
     * handled in onStart.
     */
    JobManager jobManager;
    private RxBus _rxBus;
    /**
     * A new instance is made on every onStart and cleared on every onStop, so the bus subscription
     * only lives while the fragment is started.
     */
    private CompositeDisposable _disposables;
    private SparrowLineAdapter adapter;

    @ViewById(R.id.recycler_view_feeds)
    RecyclerView mRecyclerFeeds;

    @ViewById(R.id.progress_sparrowsline)
    ProgressBar mProgressSparrowsLine;

    @ViewById(R.id.no_data)
    TextView mTxtNoData;
    /**
     * Each reset call below is guarded by a null check on this field, so the handlers work whether
     * or not a scroll listener is attached.
     */
    EndlessRecyclerViewScrollListener endlessRecyclerViewScrollListener = null;
    /**
     * Shared debounce timestamp from SystemClock.elapsedRealtime. A handler returns early when
     * less than 500 ms have passed since the last accepted tap; for example, a tap at 10 200 after
     * one at 9 900 (300 ms apart) is dropped. Starting at 0 lets the first tap through.
     */
    private long mLastClickTime = 0;

    /**
     * Runs once the injected views are bound, which happens before onStart in the fragment
     * lifecycle. That is why _rxBus is ready when onStart subscribes to it.
     */
    @AfterViews
    protected void init() {
        afterView();
        displayBackNavigation();
        // The job manager must be set before any click handler queues a LikeJob or ReplyJob.
        jobManager = SparrowApplication.getInstance().getJobManager();
        _rxBus = SparrowApplication.getInstance().getRxBusSingleton();

        //****RECYCLER VIEW LIST INITIALIZATION****//
        adapter = new SparrowLineAdapter(getActivity(), this, "ME_TAB_LIKE");
        // The list is a single vertical column; items and their order come only from the cursor
        // that onLoadFinished swaps into the adapter.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerFeeds.setLayoutManager(layoutManager);
        mRecyclerFeeds.setAdapter(adapter);
        mRecyclerFeeds.setItemAnimator(new DefaultItemAnimator());
        // Declares that the RecyclerView's own size does not depend on its contents, so changes to
        // the adapter do not trigger a full relayout.
        mRecyclerFeeds.setHasFixedSize(true);
        // Keeps up to 20 off-screen item views bound, so scrolling back over recent rows skips
        // rebinding.
        mRecyclerFeeds.setItemViewCacheSize(20);
        mRecyclerFeeds.setDrawingCacheEnabled(true);
        mRecyclerFeeds.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        // Fetches only when the tab is already visible at creation. When the tab becomes visible
        // later, setUserVisibleHint starts the fetch instead, so the two paths do not both fire
        // for the same showing.
        if (getUserVisibleHint()) {
            mProgressSparrowsLine.setVisibility(View.VISIBLE);
            getLikes();
        }
    }

    /**
     * Jumps straight to the first (newest) row, without animation.
     */
    @Click(R.id.imgScrollTop)
    public void onScrollTopClicked() {
        mRecyclerFeeds.scrollToPosition(0);
    }

    /**
     * Connects a shared copy of the bus to one consumer. The consumer subscribes first and connect
     * is called afterwards, so no event is emitted before the consumer is listening.
     */
    @Override
    public void onStart() {
        super.onStart();
        _disposables = new CompositeDisposable();
        // publish() returns a ConnectableFlowable that emits nothing until connect() is called at
        // the end of this method.
        final ConnectableFlowable<Object> busFlowable = _rxBus.asFlowable().publish();

        // Checks the event type with instanceof in a fixed order, and only the first matching
        // branch runs. Most branches follow one pattern: on success, fetch again and show the
        // message; on error, show only the error; then rewind the scroll listener.
        final Consumer<Object> busConsumer = busEvent -> {
            String errorMessage = null;
            String successMessage = null;

            // Only the empty-result codes are acted on here. A successful fetch changes no views
            // in this branch; the rows reach the screen through the loader.
            if (busEvent instanceof GetMyLikes.MeLikesEvent) {
                com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.SimpleResults data = ((GetMyLikes.MeLikesEvent) busEvent).getSimpleResults();
                if (data != null) {
                    errorMessage = data.getError_message();
                    String errorDescription = data.getError();
                    // The constant-first equals calls stay false when the error code is null. For
                    // either code, the server's error message replaces the list as the empty-state
                    // text.
                    if ("no_post_liked".equals(errorDescription) || "posts_no_content".equals(errorDescription)) {
                        mTxtNoData.setVisibility(View.VISIBLE);
                        mRecyclerFeeds.setVisibility(View.GONE);
                        mProgressSparrowsLine.setVisibility(View.INVISIBLE);
                        mTxtNoData.setText(errorMessage);
                    }
                }
            } else if (busEvent instanceof RetweetFeed.RetweetEvent) {
                RetweetFeed.RetweetEvent retweetEvent = (RetweetFeed.RetweetEvent) busEvent;
                SimpleResults data = retweetEvent.getSimpleResults();

                errorMessage = data.getError_message();
                successMessage = data.getSuccess_message();

                // When both messages are set, success wins: the list is fetched again, the message
                // is shown and the list scrolls back to the top, where the new repost appears.
                if (successMessage != null) {
                    getLikes();
                    SparrowProgressDialog.show(getContext(), getView(), successMessage);
                    mRecyclerFeeds.scrollToPosition(0);
                } else if (errorMessage != null) {
                    SparrowProgressDialog.show(getContext(), getView(), errorMessage);
                }

                // Rewinds the endless-scroll state with (0, true) so paging restarts from the
                // first page of the reloaded list.
                if (endlessRecyclerViewScrollListener != null) {
                    endlessRecyclerViewScrollListener.reset(0, true);
                }

            } else if (busEvent instanceof DeletePost.DeletePostEvent) {
                DeletePost.DeletePostEvent deletePostEvent = (DeletePost.DeletePostEvent) busEvent;
                SimpleResults data = deletePostEvent.getSimpleResults();

                if (data != null) {
                    errorMessage = data.getError_message();
                    successMessage = data.getSuccess_message();
                }

                // Post id and throwable come from the event itself, so they can be read even when
                // the server result is null.
                String postId = deletePostEvent.getPostId();
                Throwable throwable = deletePostEvent.getThrowable();

                // There are three outcomes in priority order: success, then a server error
                // message, then a transport failure, which shows the generic network string.
                if (successMessage != null) {

                    // Removes the cached row whose channel_userspost_id matches, so the loader's
                    // next query no longer returns the deleted post even before the fresh fetch
                    // arrives.
                    getActivity().getContentResolver().delete(SparrowContract.SparrowLineEntry.CONTENT_URI,
                            "channel_userspost_id = ? ",
                            new String[]{String.valueOf(postId)});

                    SparrowProgressDialog.show(getContext(), getView(), successMessage);
                    getLikes();
                } else if (errorMessage != null) {
                    SparrowProgressDialog.show(getContext(), getView(), errorMessage);
                } else if (throwable != null) {
                    SparrowProgressDialog.show(getContext(), getView(), getString(R.string.m_isNetwork));
                }

            } else if (busEvent instanceof EditPost.EditPostEvent) {
                EditPost.EditPostEvent editPostEvent = (EditPost.EditPostEvent) busEvent;
                SimpleResults data = editPostEvent.getSimpleResults();

                if (data != null) {
                    errorMessage = data.getError_message();
                    successMessage = data.getSuccess_message();
                }

                Throwable throwable = editPostEvent.getThrowable();

                // Same success, error and throwable precedence as the delete branch; a successful
                // edit also scrolls to the top so the updated post is in view.
                if (successMessage != null) {
                    getLikes();
                    SparrowProgressDialog.show(getContext(), getView(), successMessage);
                    mRecyclerFeeds.scrollToPosition(0);
                } else if (errorMessage != null) {
                    SparrowProgressDialog.show(getContext(), getView(), errorMessage);
                } else if (throwable != null) {
                    SparrowProgressDialog.show(getContext(), getView(), getString(R.string.m_isNetwork));
                }

                if (endlessRecyclerViewScrollListener != null) {
                    endlessRecyclerViewScrollListener.reset(0, true);
                }

            } else if (busEvent instanceof ReplyJob.CommentEvent) {
                // A comment refreshes the list only when its reply model carries a success
                // message; the scroll state is rewound either way.
                if (((ReplyJob.CommentEvent) busEvent).getReplyModel().getSuccessMessage() != null) {
                    getLikes();
                }
                if (endlessRecyclerViewScrollListener != null) {
                    endlessRecyclerViewScrollListener.reset(0, true);
                }
            } else if (busEvent instanceof DislikeJob.DislikeEvent) {
                // A dislike refreshes without looking at the result, since the event carries
                // nothing this branch checks.
                getLikes();

                if (endlessRecyclerViewScrollListener != null) {
                    endlessRecyclerViewScrollListener.reset(0, true);
                }
            } else if (busEvent instanceof MuteJob.MuteEvent) {
                MuteJob.MuteEvent muteEvent = (MuteJob.MuteEvent) busEvent;
                SimpleResults data = muteEvent.getSimpleResults();

                successMessage = data.getSuccess_message();
                errorMessage = data.getError_message();

                // A successful mute refreshes silently; only a failure puts a message on screen.
                if (successMessage != null) {
                    getLikes();
                } else if (errorMessage != null) {
                    SparrowProgressDialog.show(getContext(), getView(), errorMessage);
                }

                if (endlessRecyclerViewScrollListener != null) {
                    endlessRecyclerViewScrollListener.reset(0, true);
                }

            } else if (busEvent instanceof ReportJob.ReportEvent) {
                ReportJob.ReportEvent reportEvent = (ReportJob.ReportEvent) busEvent;
                SimpleResults data = reportEvent.getSimpleResults();

                successMessage = data.getSuccess_message();
                errorMessage = data.getError_message();

                if (successMessage != null) {
                    getLikes();
                    SparrowProgressDialog.show(getContext(), getView(), successMessage);
                } else if (errorMessage != null) {
                    SparrowProgressDialog.show(getContext(), getView(), errorMessage);
                }

                if (endlessRecyclerViewScrollListener != null) {
                    endlessRecyclerViewScrollListener.reset(0, true);
                }

            } else if (busEvent instanceof BlockUserJob.BlockUserEvent) {
                BlockUserJob.BlockUserEvent blockUserEvent = (BlockUserJob.BlockUserEvent) busEvent;
                SimpleResults data = blockUserEvent.getSimpleResults();

                successMessage = data.getSuccess_message();
                errorMessage = data.getError_message();

                if (successMessage != null) {
                    getLikes();
                    SparrowProgressDialog.show(getContext(), getView(), successMessage);
                } else if (errorMessage != null) {
                    SparrowProgressDialog.show(getContext(), getView(), errorMessage);
                }

                if (endlessRecyclerViewScrollListener != null) {
                    endlessRecyclerViewScrollListener.reset(0, true);
                }

            } else if (busEvent instanceof UnBlockJob.UnBlockEvent) {
                UnBlockJob.UnBlockEvent unBlockEvent = (UnBlockJob.UnBlockEvent) busEvent;
                SimpleResults data = unBlockEvent.getSimpleResults();

                successMessage = data.getSuccess_message();
                errorMessage = data.getError_message();

                if (successMessage != null) {
                    getLikes();
                    SparrowProgressDialog.show(getContext(), getView(), successMessage);
                } else if (errorMessage != null) {
                    SparrowProgressDialog.show(getContext(), getView(), errorMessage);
                }

                if (endlessRecyclerViewScrollListener != null) {
                    endlessRecyclerViewScrollListener.reset(0, true);
                }

            } else if (busEvent instanceof UnsubscribeNews.UnSubScribeNewsEvent) {
                UnsubscribeNews.UnSubScribeNewsEvent unScribeEvent = (UnsubscribeNews.UnSubScribeNewsEvent) busEvent;
                SimpleResults data = unScribeEvent.getSimpleResults();

                String channelId = unScribeEvent.getChannelId();
                successMessage = data.getSuccess_message();
                errorMessage = data.getError_message();

                // Deletes cached rows whose rss_channel_id is "channel" followed by the id and
                // whose type is "sparrowsline". For id 7 the match is "channel7". Rows of type
                // "me_likes", which this tab's loader reads, are not matched by this delete.
                if (successMessage != null) {

                    /*Deleting channels from Sparrow line when channels is unSubscribed.*/
                    getActivity().getContentResolver().delete(SparrowContract.SparrowLineEntry.CONTENT_URI,
                            "rss_channel_id=? AND type=?", new String[]{"channel" + channelId, "sparrowsline"});
                    getLikes();
                    SparrowProgressDialog.show(getContext(), getView(), successMessage);
                } else if (errorMessage != null) {
                    SparrowProgressDialog.show(getContext(), getView(), errorMessage);
                }

                if (endlessRecyclerViewScrollListener != null) {
                    endlessRecyclerViewScrollListener.reset(0, true);
                }

            } else if (busEvent instanceof FollowJob.FollowJobEvent) {
                FollowJob.FollowJobEvent followJobEvent = (FollowJob.FollowJobEvent) busEvent;
                SimpleResults data = followJobEvent.getSimpleResults();

                successMessage = data.getSuccess_message();
                errorMessage = data.getError_message();

                if (successMessage != null) {
                    getLikes();
                    SparrowProgressDialog.show(getContext(), getView(), successMessage);
                } else if (errorMessage != null) {
                    SparrowProgressDialog.show(getContext(), getView(), errorMessage);
                }

                if (endlessRecyclerViewScrollListener != null) {
                    endlessRecyclerViewScrollListener.reset(0, true);
                }

            } else if (busEvent instanceof LikeJob.LikeEvent) {
                // Any like event, successful or not, triggers a fresh fetch of the liked posts.
                getLikes();
                if (endlessRecyclerViewScrollListener != null) {
                    endlessRecyclerViewScrollListener.reset(0, true);
                }
            } else if (busEvent instanceof UnfollowJob.UnFollowEvent) {
                UnfollowJob.UnFollowEvent unfollowJobEvent = ((UnfollowJob.UnFollowEvent) busEvent);
                SimpleResults data = unfollowJobEvent.getSimpleResults();

                successMessage = data.getSuccess_message();
                errorMessage = data.getError_message();

                if (successMessage != null) {
                    // The delete below filters only on from_user_id, with no type condition.
                    // Cached rows from the unfollowed user are removed from every list type,
                    // including this tab's "me_likes" rows.
                    String currentUserId = unfollowJobEvent.getUserId();

                    getActivity().getContentResolver().delete(SparrowContract.SparrowLineEntry.CONTENT_URI,
                            "from_user_id = ? ",
                            new String[]{String.valueOf(currentUserId)});

                    getLikes();
                    SparrowProgressDialog.show(getContext(), getView(), successMessage);
                } else if (errorMessage != null) {
                    SparrowProgressDialog.show(getContext(), getView(), errorMessage);
                }

                if (endlessRecyclerViewScrollListener != null) {
                    endlessRecyclerViewScrollListener.reset(0, true);
                }
            } else if (busEvent instanceof Throwable) {
                int itemCount = 0;
                if (adapter != null) {
                    itemCount = adapter.getItemCount();
                }
                if (itemCount == 0) {
                    mTxtNoData.setVisibility(View.VISIBLE);
                    mTxtNoData.setText(R.string.m_isNetwork);
                    mRecyclerFeeds.setVisibility(View.GONE);
                    mProgressSparrowsLine.setVisibility(View.INVISIBLE);
                }
            }
        };

        // Subscribing before connecting is required; if the order were reversed, events emitted in
        // between would reach no one.
        _disposables.add(busFlowable.subscribe(busConsumer));
        // The connection's Disposable is added too, so clear() in onStop both detaches the
        // consumer and disconnects from the bus.
        _disposables.add(busFlowable.connect());
    }

    @Override
    public void onStop() {
        super.onStop();
        // Disposes the subscription and the connection. Events posted while the fragment is
        // stopped are not seen here, and onStart builds a new subscription.
        _disposables.clear();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // initLoader reuses a loader that already exists for this id, for example after a
        // configuration change, and creates one otherwise.
        getLoaderManager().initLoader(SPARROWLINE_FEEDS_LOADER, null, this);
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * The GetMyLikes constructor does the work. Its results reach this fragment only through the
     * bus events and the loader, not through a return value.
     */
    private void getLikes() {
        new GetMyLikes(getActivity());
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The selection and its argument limit the rows to type "me_likes", and "updated_at DESC"
        // puts the newest first. The projection must match the GlobalConstants.COL_* indexes that
        // the click handlers read by position.
        return new CursorLoader(getActivity(),
                SparrowContract.SparrowLineEntry.CONTENT_URI,
                GlobalConstants.SPARROWLINE_FEEDS_COLUMNS,
                "type = ?",
                new String[]{"me_likes"},
                "updated_at DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // A closed cursor is never swapped in. An empty cursor is swapped in but leaves the views
        // as they are. The empty state is shown only from the MeLikesEvent error codes or a
        // Throwable on the bus.
        if (loader.getId() == SPARROWLINE_FEEDS_LOADER && data != null && !data.isClosed()) {
            adapter.swapCursor(data);
            if (data.getCount() > 0) {
                mRecyclerFeeds.setVisibility(View.VISIBLE);
                mTxtNoData.setVisibility(View.GONE);
                mProgressSparrowsLine.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's reference to the cursor when the loader releases its data, so no row
        // is read from a released cursor.
        adapter.swapCursor(null);
    }

    @Override
    public void onSparrowLineItemClicked(Cursor cursor, int position) {

        // This handler updates mLastClickTime only at the end, after the action, unlike most
        // handlers, which set it before acting.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }

        // Returns without action for a null cursor or a position outside the rows; moveToPosition
        // also places the cursor on the row that the reads below use.
        if (cursor == null || !cursor.moveToPosition(position) || cursor.isClosed()) {
            return;
        }

        String type = cursor.getString(GlobalConstants.COL_POST_TYPE);


        // Types "NS_T" and "NS_I" open the row's external URL in a custom tab. Type "L" opens the
        // post content column as the URL. Every other type opens the post details screen.
        if (type.equals("NS_T") || type.equals("NS_I")) {
            String articleUrl = cursor.getString(GlobalConstants.COL_EXTERNAL_URL);
            dispatchChromeTabIntent(articleUrl);

        } else if (type.equals("L")) {
            String articleUrl = cursor.getString(GlobalConstants.COL_POST_CONTENT);
            dispatchChromeTabIntent(articleUrl);
        } else {
            // Post details receives the post id and the origin "sparrowline", and is shown in the
            // shared main layout container with back-stack support.
            FragmentPostDetails fragPostDetails = new FragmentPostDetails_();
            FragmentTransaction ft = getParentFragment()
                    .getChildFragmentManager()
                    .beginTransaction();
            Bundle args = new Bundle();
            args.putString("postId", cursor.getString(GlobalConstants.COL_POST_ID));
            args.putString("from", "sparrowline");
            fragPostDetails.setArguments(args);
            replaceParentFragment(fragPostDetails, R.id.fragment_mainLayout, true);
        }
        // The debounce inside dispatchChromeTabIntent compares against the value from before this
        // line. It therefore passes whenever this handler's own check passed.
        mLastClickTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void onLikeClicked(String postID) {

        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        // Queued in the background; the resulting LikeEvent arrives on the bus and triggers a
        // fresh fetch.
        jobManager.addJobInBackground(new LikeJob(postID));

    }

    /**
     * Builds a plain-text ACTION_SEND intent. For "NS_T" or "NS_I" posts the text is the content
     * plus lines of promotional text with store labels and links taken from string resources. Any
     * other type, including null, gets a single shared-from footer.
     */
    private Intent createShareIntent(String type, String content) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        // removingPrefixedText is applied here as well as in onShareClicked, so text coming from
        // onShareClicked passes through it twice.
        content = GlobalMethods.removingPrefixedText(content);
        if (type != null && (type.equals("NS_T") || type.equals("NS_I"))) {
            shareIntent.putExtra(Intent.EXTRA_TEXT, content + " "
                    + getString(R.string.news_shared_from_vro_sparrows) + "\n"
                    + getString(R.string.to_download_this_app) + "\n"
                    + getString(R.string.play_store) + " "
                    + getString(R.string.play_store_link) + "\n"
                    + getString(R.string.app_store) + " "
                    + getString(R.string.app_store_link));
        } else {
            shareIntent.putExtra(Intent.EXTRA_TEXT, content + " " + getString(R.string.shared_from_vro_sparrows));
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
        // The soft input mode is changed before the cursor check, so it is set even when the tap
        // is then ignored.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        if (cursor == null || !cursor.moveToPosition(position) || cursor.isClosed()) {
            return;
        }
        String content = cursor.getString(GlobalConstants.COL_POST_TITLE);

        String type = cursor.getString(GlobalConstants.COL_POST_TYPE);
        // For "NS_T" and "NS_I" the shared text becomes title, newline, external URL, newline.
        if (type.equals("NS_T") || type.equals("NS_I")) {
            String shareUrl = cursor.getString(GlobalConstants.COL_EXTERNAL_URL);
            content = content + "\n" + shareUrl + "\n";
        }

        content = GlobalMethods.removingPrefixedText(content);
        List intentList = new ArrayList();
        Intent shareIntent = new Intent(Intent.ACTION_SEND).setType("text/plain");

        // Lists every activity able to take a plain-text share; a fresh intent is built for each
        // one so per-package settings do not leak between them.
        List<ResolveInfo> resolveInfoList = getContext().getPackageManager().queryIntentActivities(createShareIntent(type, content), 0);
        if (!resolveInfoList.isEmpty()) {
            for (ResolveInfo resolveInfo : resolveInfoList) {
                Intent pkgShareIntent = createShareIntent(type, content);
                // Skips the app's own package so it never appears as a share target.
                if (!resolveInfo.activityInfo.packageName.equalsIgnoreCase("com.selmevia.sparrows")) {
                    pkgShareIntent.setPackage(resolveInfo.activityInfo.packageName);
                    intentList.add(pkgShareIntent);
                }

            }
            // The first package intent becomes the chooser's main target and the rest go in as
            // initial intents. For example, three matching apps with one being this app leave two
            // intents: one target and one extra.
            Intent chooserIntent = Intent.createChooser((Intent) intentList.remove(0), getActivity().getString(R.string.select_app_share));
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, (Parcelable[]) intentList.toArray(new Parcelable[intentList.size()]));
            startActivity(chooserIntent);

        }
    }


    /**
     * Copies the tapped row's fields into the arguments of the options dialog, which then acts on
     * the post with no further cursor access. The key "channelId" holds the RSS channel id, while
     * "channel_id" holds the integer channel id.
     */
    @Override
    public void onFeedOptionsClicked(Cursor cursor, int position) {

        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        if (cursor == null || !cursor.moveToPosition(position) || cursor.isClosed()) {
            return;
        }
        Bundle bundle = new Bundle();
        String currentUserId = cursor.getString(GlobalConstants.COL_ID);
        String postById = cursor.getString(GlobalConstants.COL_USER_ID);
        String postId = cursor.getString(GlobalConstants.COL_POST_ID);
        String rssChannelId = cursor.getString(GlobalConstants.COL_RSS_CHANNEL_ID);
        String is_rss = cursor.getString(GlobalConstants.COL_IS_RSS_POST);
        String isMyPost = cursor.getString(GlobalConstants.COL_IS_MYPOST);
        String postTitle = cursor.getString(GlobalConstants.COL_POST_TITLE);
        String postContent = cursor.getString(GlobalConstants.COL_POST_CONTENT);
        String isDisLiked = cursor.getString(GlobalConstants.COL_IS_DISLIKED);
        String isFollower = cursor.getString(GlobalConstants.COL_IS_FOLLOWER);
        String isFollowing = cursor.getString(GlobalConstants.COL_IS_FOLLOWING);
        String isMuted = cursor.getString(GlobalConstants.COL_IS_MUTED);
        String isBlocked = cursor.getString(GlobalConstants.COL_IS_BLOCKED);
        String isRetweet = cursor.getString(GlobalConstants.COL_SHARED_POST);

        int channelId = cursor.getInt(GlobalConstants.COL_CHANNEL_ID);

        String toUserId = cursor.getString(GlobalConstants.COL_TO_USER_ID);

        int isDefaultNews = cursor.getInt(GlobalConstants.COL_IS_DEFAULT_NEWS);
        String isRssChannelSubscribed = cursor.getString(GlobalConstants.COL_IS_RSS_CHANNEL_SUBSCRIBED);

        bundle.putString("postId", postId);
        bundle.putString("id", currentUserId);
        bundle.putString("isMyPost", isMyPost);
        bundle.putString("channelId", rssChannelId);
        bundle.putString("userId", postById);
        bundle.putString("is_rss", is_rss);
        bundle.putString("post_title", postTitle);
        bundle.putString("post_content", postContent);
        bundle.putInt("post_position", position);
        bundle.putString("is_disliked", isDisLiked);
        bundle.putString("is_follower", isFollower);
        bundle.putString("is_following", isFollowing);
        bundle.putString("is_muted", isMuted);
        bundle.putString("is_blocked", isBlocked);
        bundle.putString("is_shared", isRetweet);
        bundle.putString("to_user_id", toUserId);

        bundle.putInt("is_default_news", isDefaultNews);
        bundle.putString("is_rss_channel_subscribed", isRssChannelSubscribed);
        bundle.putBoolean("is_from_channel_extra", false);

        bundle.putInt("channel_id", channelId);
        // Derived from the integer channel id: 0 gives false and 12 gives true.
        bundle.putBoolean("is_channel", channelId > 0);

        FeedOptionsDialogFragment feedOptionsDialogFragment = new FeedOptionsDialogFragment();
        feedOptionsDialogFragment.setArguments(bundle);
        // The target fragment lets the dialog reach this fragment through getTargetFragment and
        // call back into its listener methods.
        feedOptionsDialogFragment.setTargetFragment(this, 0);
        feedOptionsDialogFragment.show(getFragmentManager(), feedOptionsDialogFragment.getTag());

    }

    @Override
    public void onReplyItemClicked(String postId) {

        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        // Uses the parent fragment's child manager, so the reply screen replaces the shared main
        // layout container and Back returns to this tab.
        FragmentTransaction ft = getParentFragment()
                .getChildFragmentManager()
                .beginTransaction();
        FragmentReplyEntry_ replyEntry = new FragmentReplyEntry_();

        Bundle args = new Bundle();
        args.putString("postId", postId);
        // The target is this fragment, which implements ReplyEntryListener, so the entered text
        // comes back through onReplyButtonClicked.
        replyEntry.setTargetFragment(this, 0);
        replyEntry.setArguments(args);
        ft.setCustomAnimations(R.anim.zoom_enter, R.anim.zoom_exit, R.anim.zoom_enter, R.anim.zoom_exit);
        ft.replace(R.id.fragment_mainLayout, replyEntry)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onReplyButtonClicked(String postId, String replyMessage) {

        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        // The job's map keys carry the reply type "T", the message text and the target post id.
        // Its CommentEvent later decides whether the list is fetched again.
        HashMap<String, String> keyValuePair = new HashMap<>();
        keyValuePair.put("commentType", "T");
        keyValuePair.put("commentContent", replyMessage);
        keyValuePair.put("channelUserPostId", postId);
        jobManager.addJobInBackground(new ReplyJob(keyValuePair));
    }

    @Override
    public void onRepostItemClicked(Cursor cursor, int position) {

        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        if (cursor == null || !cursor.moveToPosition(position) || cursor.isClosed()) {
            return;
        }

        String id = cursor.getString(GlobalConstants.COL_ID);
        String postId = cursor.getString(GlobalConstants.COL_POST_ID);
        String isMyPost = cursor.getString(GlobalConstants.COL_IS_MYPOST);
        String postTitle = cursor.getString(GlobalConstants.COL_POST_TITLE);
        String postContent = cursor.getString(GlobalConstants.COL_POST_CONTENT);
        String channel_id = cursor.getString(GlobalConstants.COL_CHANNEL_ID);
        String isRetweeted = cursor.getString(GlobalConstants.COL_IS_MY_RETWEETED_POST);
        String isRePostedByMe = cursor.getString(GlobalConstants.COL_IS_RETWEETED_BY_ME);

        // Either flag equal to "1" stops the repost with the same message. A null flag counts as
        // not reposted.
        if (isRePostedByMe != null && isRePostedByMe.equals("1")) {
            SparrowProgressDialog.show(getContext(), getView(), getString(R.string.error_already_reposted));
            return;
        }

        if (isRetweeted != null && isRetweeted.equals("1")) {
            SparrowProgressDialog.show(getContext(), getView(), getString(R.string.error_already_reposted));
            return;
        }

        // The confirmation dialog receives the post identity and text from the row. It reports
        // back through RepostConfirmationListener, which is onRepostButtonClicked here.
        DialogFragment newFragment = new RepostConfirmationDialog();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("postId", postId);
        bundle.putString("isMyPost", isMyPost);
        bundle.putString("post_title", postTitle);
        bundle.putString("post_content", postContent);
        bundle.putString("channel_id", channel_id);

        newFragment.setTargetFragment(this, 0);
        newFragment.setArguments(bundle);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            newFragment.show(getFragmentManager(), newFragment.getTag());
        } else {
            newFragment.show(getFragmentManager(), newFragment.getTag());
        }


    }

    @Override
    public void onRepostButtonClicked(String isMyPost, String postId, String retweetPostId,
                                      String postTitle, String postContent, String channelId) {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        // Only the exact string "1" marks the post as the user's own; null or any other value
        // takes the retweet path.
        boolean myPost = isMyPost != null && isMyPost.equals("1");
        if (myPost) {
            HashMap<String, String> stringStringHashMap = new HashMap<>();
            stringStringHashMap.put("post_id", postId);
            stringStringHashMap.put("postTitle", postTitle);
            stringStringHashMap.put("postContent", postContent);
            // The channel id and privacy "2" are added only for a real channel: non-null,
            // non-empty and not "0". For example, "0" adds neither key, while "15" adds both.
            if (channelId != null && !channelId.isEmpty() && !channelId.equals("0")) {
                stringStringHashMap.put("channelId", channelId);
                stringStringHashMap.put("privacy", "2");
            }

            onEditPostButtonClicked(stringStringHashMap);
        } else {
            // Someone else's post is reposted by id. The RetweetEvent handler shows the outcome
            // and fetches again.
            new RetweetFeed(getContext(), retweetPostId);
            mRecyclerFeeds.scrollToPosition(0);
        }
    }

    @Override
    public void onDeletePostItemClicked(String id) {

        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        // Confirming in this dialog comes back through DeleteConfirmationListener, that is
        // onDeleteButtonClicked; the tag "from_sparrowsline" identifies the dialog in the fragment
        // manager.
        DialogFragment newFragment = new DeletePostConfirmationDialog();
        newFragment.setTargetFragment(this, 0);
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        newFragment.setArguments(bundle);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            newFragment.show(getFragmentManager(), "from_sparrowsline");
        } else {
            newFragment.show(getFragmentManager(), "from_sparrowsline");
        }
    }

    @Override
    public void onNoNetworkConnection(String message) {
        // Shows the message supplied by the caller unchanged.
        SparrowProgressDialog.show(getContext(), getView(), message);
    }

    /**
     * This callback and the others left empty below are adapter events that this tab ignores.
     */
    @Override
    public void onChannelClicked(Cursor cursor, int position) {

    }

    @Override
    public void onAdRedirectionClicked(Cursor cursor, int position) {

    }

    @Override
    public void onPollMoreClicked(PollItem pollItem) {

    }

    @Override
    public void onPostButtonClicked(HashMap<String, String> stringStringHashMap, String s, List<String> postFromList, boolean isChannel) {

    }

    @Override
    public void onBroadcastPlayClicked(String bId, String bMetaData, String bHlsUrl, String bTitle) {

    }

    @Override
    public void onUserClicked(String userName, String userId) {

    }

    @Override
    public void onCompletePaymentClicked(Cursor cursor, int position) {

    }

    @Override
    public void onDefaultNewsItemClicked() {
        Settings_ settingsFragment = new Settings_();
        // Opens the settings screen in the main layout container through replaceChildishFragment,
        // with back-stack support.
        replaceChildishFragment(settingsFragment, R.id.fragment_mainLayout, true);
    }

    @Override
    public void onReportItemClicked(String postId, String isNewsPost) {

        // "1" sends the id to the report screen as a news post id. Any other value sends it as an
        // ordinary post id; the page title is the same in both cases.
        if (isNewsPost.equals("1")) {
            ReportFragment_ reportFragment = ReportFragment_.builder().pageTitle(getResources().getString(R.string.report))
                    .newsPostID(postId).build();
            replaceChildFragment(reportFragment, R.id.fragment_mainLayout, true);
        } else {
            ReportFragment_ reportFragment = ReportFragment_.builder().pageTitle(getResources().getString(R.string.report))
                    .postID(postId).build();
            replaceChildFragment(reportFragment, R.id.fragment_mainLayout, true);
        }
    }

    @Override
    public void onDeleteButtonClicked(String postId, String from) {
        // Constructing DeletePost sends the request. The DeletePostEvent handler then removes the
        // cached row and fetches the likes again.
        new DeletePost(postId);
    }

    @Override
    public void onEditPostItemClicked(String id, String postTitle, String postContent, String channel_id) {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        // The editor gets this fragment as its PostActionListener, so a confirmed edit comes back
        // through onEditPostButtonClicked.
        AddNewPost_ fragment = new AddNewPost_();
        fragment.setPostActionListener(this);
        FragmentTransaction ft = getParentFragment()
                .getChildFragmentManager()
                .beginTransaction();
        Bundle args = new Bundle();
        args.putString("post_title", postTitle);
        args.putString("post_content", postContent);
        args.putString("id", id);
        // The empty-string concatenation turns the value into text even when it is null; for
        // example, a null channel_id becomes "null".
        args.putString("channelId", "" + channel_id);
        fragment.setArguments(args);
        ft.addToBackStack(null);
        ft.setCustomAnimations(R.anim.bottom_in, R.anim.top_out, R.anim.top_out, R.anim.top_out);
        ft.replace(R.id.fragment_mainLayout, fragment)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onEditPostButtonClicked(HashMap<String, String> stringStringHashMap) {

        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        // Hides the keyboard before sending so the outcome message is not hidden behind it. The
        // EditPostEvent handler shows that outcome.
        hideSoftKeyboard();
        new EditPost(stringStringHashMap);
    }

    @Override
    public void onAudioVideoClicked(String videoUri) {

        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        FragmentTransaction ft = getParentFragment()
                .getChildFragmentManager()
                .beginTransaction();
        // The media address is passed under the key "image_uri", the same key the photo viewer
        // uses.
        FragmentVideoFrame_ fragmentVideoFrame = new FragmentVideoFrame_();
        Bundle bundle = new Bundle();
        bundle.putString("image_uri", videoUri);
        fragmentVideoFrame.setArguments(bundle);
        ft.setCustomAnimations(R.anim.zoom_enter, R.anim.zoom_exit, R.anim.zoom_enter, R.anim.zoom_exit);
        ft.replace(R.id.fragment_mainLayout, fragmentVideoFrame)
                .addToBackStack(null)
                .commit();

    }

    @Override
    public void onYoutubeVideoClicked(String youTubeVideoUri) {
        // All debouncing is done inside onYouTubeQuickView.
        onYouTubeQuickView(youTubeVideoUri);
    }

    @Override
    public void onImageClicked(String imageUrl) {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        FragmentTransaction ft = getParentFragment()
                .getChildFragmentManager()
                .beginTransaction();
        // The photo viewer opens over the main layout container with zoom animations, and Back
        // returns to this tab.
        FragmentPhotoFrame_ fragmentPhotoFrame = new FragmentPhotoFrame_();
        Bundle bundle = new Bundle();
        bundle.putString("image_uri", imageUrl);
        fragmentPhotoFrame.setArguments(bundle);
        ft.setCustomAnimations(R.anim.zoom_enter, R.anim.zoom_exit, R.anim.zoom_enter, R.anim.zoom_exit);
        ft.replace(R.id.fragment_mainLayout, fragmentPhotoFrame)
                .addToBackStack(null)
                .commit();
    }


    /**
     * Opens the address in a custom tab with slide animations and a toolbar in the primary color.
     * It checks the shared debounce but does not update it; its caller does that.
     */
    private void dispatchChromeTabIntent(String articleUrl) {

        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }

        CustomTabsIntent.Builder tabsIntentBuilder = new CustomTabsIntent.Builder();
        tabsIntentBuilder.setStartAnimations(getActivity(), R.anim.left_in, R.anim.left_out);
        tabsIntentBuilder.setExitAnimations(getActivity(), R.anim.right_in, R.anim.right_out);
        tabsIntentBuilder.setToolbarColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        CustomTabsIntent chromeTabIntent = tabsIntentBuilder.build();
        chromeTabIntent.launchUrl(getActivity(), Uri.parse(articleUrl));

    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        // Fetches only if the fragment is already resumed when it becomes visible. Earlier
        // visibility is handled by the getUserVisibleHint check in init.
        if (visible && isResumed()) {

            getLikes();

            if (endlessRecyclerViewScrollListener != null) {
                endlessRecyclerViewScrollListener.reset(0, true);
            }

        }
    }

    @Override
    public void onFragmentPopped(int backStack) {
        // Restarts the loader so rows changed by a screen that has just closed, such as an edit or
        // reply, are read again from the table.
        getLoaderManager().restartLoader(SPARROWLINE_FEEDS_LOADER, null, this);
    }

    private void onYouTubeQuickView(String youTubeVideoURI) {

        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        String profile_picture_url = "https://media-files.example/" + SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.USER_PROFILE_PIC);
        String username = SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.FULL_NAME);
        String validYouTubeCode = GlobalMethods.isValidYouTubeCode(youTubeVideoURI);

        Intent intent = new Intent(getActivity(), YouTubeVideoPlayer.class);
        intent.putExtra("proPic", profile_picture_url);
        intent.putExtra("userName",  username);
        intent.putExtra("youTubeURI", validYouTubeCode);

        // Both intents below use the same extracted video id.
        String youTubeId = ImageUtils.getYoutubeVideoIdFromUrl(youTubeVideoURI);
        Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + youTubeId));
        Intent webIntent = new Intent(
                Intent.ACTION_VIEW,
                Uri.parse("http://www.youtube.com/watch?v=" + youTubeId));
        // Prefer the YouTube app, fall back to the browser
        try {
            startActivity(appIntent);
        } catch (ActivityNotFoundException ex) {
            startActivity(webIntent);

        }
    }

}
