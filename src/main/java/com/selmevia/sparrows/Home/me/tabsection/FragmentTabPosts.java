/*
 * Shows a list of posts read from the local content provider and filtered by a type tag:
 * "me_posts" when no user id is given, "user_post" when one is. It refreshes that data through
 * network calls whose results come back as events on a shared RxBus. A CursorLoader feeds rows to
 * SparrowLineAdapter. getPostsFeeds starts a fetch and sets isApiCallInitiated, and any loader
 * delivery that arrives during a fetch is parked in mSkippedCursor. onPostsFetchDone replays it
 * once the bus reports that the fetch ended, or when the fragment stops. The adapter reports taps
 * back to the many listener methods here, which open child screens, dialogs, browser tabs or share
 * sheets, or queue like, reply, delete, edit and repost work. The results of that work are handled
 * in the bus subscriber that onStart sets up, and most non-empty tap handlers share mLastClickTime
 * as a 500 ms debounce.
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
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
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
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.GetMyPosts;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.RetweetFeed;
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.SimpleResults;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.Data.priorityjobs.LikeJob;
import com.selmevia.sparrows.Data.priorityjobs.ReplyJob;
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
import com.selmevia.sparrows.Home.more.polls.polllist.PollItem;
import com.selmevia.sparrows.Home.postdetails.FragmentPostDetails;
import com.selmevia.sparrows.Home.postdetails.FragmentPostDetails_;
import com.selmevia.sparrows.Home.postnewfeed.AddNewPost_;
import com.selmevia.sparrows.Home.postnewfeed.PostActionListener;
import com.selmevia.sparrows.R;

import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.flowables.ConnectableFlowable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * Implements the adapter and dialog callback interfaces, so the adapter (given this fragment in
 * init) and the dialogs and child screens opened here (given it as target or listener) all report
 * back to this one instance.
 */
@EFragment(R.layout.fragment_me_posts)
public class FragmentTabPosts extends BackRootFragment implements OnItemClicked, LoaderManager.LoaderCallbacks<Cursor>,
        ReplyEntryListener, OnEditPostClicked,
        DeleteConfirmationListener, PostActionListener, RepostConfirmationListener {

    /**
     * Loader id that onLoadFinished and onPostsFetchDone match against; it must stay unique among
     * the loaders of this fragment's LoaderManager.
     */
    public static final int SPARROWLINE_FEEDS_LOADER = 100;


    /**
     * Selection for the provider query; onCreateLoader fills its single placeholder with postTag.
     */
    public static final String sSparrowLinePostsTypeMe = "type = ?";


    @ViewById(R.id.recycler_view_feeds)
    RecyclerView mRecyclerFeeds;

    @ViewById(R.id.progress_sparrowsline)
    ProgressBar mProgressSparrowsLine;

    @ViewById(R.id.no_data)
    TextView mTxtNoData;


    /********
     * Jobs
     *******/
    JobManager jobManager;

    /**
     * Created in init; it owns the cursor currently on screen until swapCursor replaces it or
     * onLoaderReset clears it.
     */
    private SparrowLineAdapter adapter;
    /**
     * Argument key that init reads for the profile owner's id; it is also reused as the bundle key
     * for the poster's id passed to the feed options dialog.
     */
    public static final String USER_ID_EXTRA = "user_id_extra";

    /**
     * Holds the bus subscription and its connection; onStart creates it anew and onStop clears it,
     * so events are handled only while the fragment is started.
     */
    private CompositeDisposable _disposables;
    private RxBus _rxBus;


    /**
     * Null or empty for the signed-in user's own posts; passed unchanged to every GetMyPosts call.
     */
    private String userId;
    /**
     * Time of the last accepted tap, in SystemClock.elapsedRealtime milliseconds; the handlers
     * that check it ignore taps within 500 ms of it.
     */
    private long mLastClickTime = 0;

    /**
     * Value of the type column that the loader selects; init sets it before onActivityCreated
     * creates the loader.
     */
    private String postTag;
    /**
     * True from the moment getPostsFeeds starts a fetch until onPostsFetchDone runs; while it is
     * true, onLoadFinished parks cursors instead of showing them.
     */
    private boolean isApiCallInitiated = false;
    /**
     * Latest cursor delivered while a fetch was pending; each new delivery overwrites it, so only
     * the newest is kept. It is cleared on replay and on loader reset.
     */
    private Cursor mSkippedCursor;


    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        displayBackNavigation();
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * Runs after the injected views are bound, so mRecyclerFeeds and the other view fields are
     * non-null here. It dereferences getArguments, so the fragment must be created with an
     * arguments bundle.
     */
    @AfterViews
    protected void init() {
        afterView();
        setHasOptionsMenu(true);
        displayBackNavigation();
        jobManager = SparrowApplication.getInstance().getJobManager();
        _rxBus = SparrowApplication.getInstance().getRxBusSingleton();
        userId = getArguments().getString(USER_ID_EXTRA);


        // A null or empty userId keeps "me_posts"; any other value, for example "42", switches the
        // query to rows tagged "user_post".
        postTag = "me_posts";
        if (userId != null && !userId.isEmpty()) {

            postTag = "user_post";
        }

        // The adapter gets this fragment as its click listener, so every tap on a row comes back
        // to the callback methods below.
        adapter = new SparrowLineAdapter(getActivity(), this, "ME_TAB_POSTS");
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerFeeds.setLayoutManager(layoutManager);
        mRecyclerFeeds.setAdapter(adapter);
        mRecyclerFeeds.setItemAnimator(new DefaultItemAnimator());
        mRecyclerFeeds.setHasFixedSize(true);
        // Keeps up to 20 off-screen item views, so scrolling back a short way does not rebind
        // them.
        mRecyclerFeeds.setItemViewCacheSize(20);
        mRecyclerFeeds.setDrawingCacheEnabled(true);
        mRecyclerFeeds.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        mRecyclerFeeds.setNestedScrollingEnabled(false);


        // Only a visible tab fetches at startup; a tab that becomes visible later fetches from
        // setUserVisibleHint instead.
        if (getUserVisibleHint()) {
            // The list stays hidden until the loader or a bus event decides whether to show rows
            // or the no-data text.
            mRecyclerFeeds.setVisibility(View.GONE);
            getPostsFeeds(true);
        }


        // Each scroll near the end starts another fetch. The page number and item count are not
        // passed on, so the rows that fetch writes reach the list through the loader.
        endlessRecyclerViewScrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                getPostsFeeds(false);
            }

            @Override
            public void onFabHide() {

            }

            @Override
            public void onFabShow() {

            }


        };
        // The listener is added after the first fetch starts; the null checks before reset in the
        // bus handlers and in setUserVisibleHint guard against its field still being null.
        mRecyclerFeeds.addOnScrollListener(endlessRecyclerViewScrollListener);


    }

    EndlessRecyclerViewScrollListener endlessRecyclerViewScrollListener = null;

    // RxJava observers and call backs to receive data once the job has completed
    @Override
    public void onStart() {
        super.onStart();

        // A fresh container is needed on each start because onStop clears the old one.
        _disposables = new CompositeDisposable();
        Flowable<Object> bus = _rxBus.asFlowable();

        // The subscriber is attached to the published flowable before connect is called, so no
        // event emitted after connection is missed.
        ConnectableFlowable<Object> publisher = bus.publish();
        _disposables.add(publisher
                .subscribe(event -> {

                    // A MePostsEvent ends the pending fetch. onPostsFetchDone first replays any
                    // parked cursor; a "posts_no_content" error then overrides that with the
                    // server's message and hides the list.
                    if (event instanceof GetMyPosts.MePostsEvent) {

                        onPostsFetchDone();

                        final SimpleResults simpleResults = ((GetMyPosts.MePostsEvent) event).getSimpleResults();

                        if (simpleResults != null) {

                            String error_message = simpleResults.getError_message();

                            if ("posts_no_content".equals(simpleResults.getError())) {
                                // The view updates are wrapped so that an exception while touching
                                // the views is printed instead of propagating out of the
                                // subscriber.
                                try {
                                    mTxtNoData.setVisibility(View.VISIBLE);
                                    mRecyclerFeeds.setVisibility(View.GONE);
                                    mProgressSparrowsLine.setVisibility(View.INVISIBLE);
                                    mTxtNoData.setText(error_message);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }

                    } else if (event instanceof DeletePost.DeletePostEvent) {
                        // Outcome of a DeletePost call. Success takes precedence over error, and
                        // error over a throwable, so at most one message is shown.
                        final DeletePost.DeletePostEvent deletePostEvent = (DeletePost.DeletePostEvent) event;

                        String error_message = null;
                        String success_message = null;
                        String postId = null;
                        final SimpleResults simpleResults = deletePostEvent.getSimpleResults();
                        if (simpleResults != null) {
                            error_message = simpleResults.getError_message();
                            success_message = simpleResults.getSuccess_message();
                        }

                        // The post id comes from the event itself, even when simpleResults is
                        // null.
                        postId = deletePostEvent.getPostId();
                        Throwable throwable = deletePostEvent.getThrowable();


                        if (success_message != null) {
                            // Removing the matching rows from the local table, filtered on
                            // channel_userspost_id, is what takes the post out of this list.
                            Uri mUri = SparrowContract.SparrowLineEntry.CONTENT_URI;

                            // Now delete the post from database
                            getActivity().getContentResolver().delete(mUri, "channel_userspost_id = ? ",
                                    new String[]{String.valueOf(postId)});

                            SparrowProgressDialog.show(getContext(), getView(), success_message);

                        } else if (error_message != null) {

                            SparrowProgressDialog.show(getContext(), getView(), error_message);

                        } else if (throwable != null) {

                            SparrowProgressDialog.show(getContext(), getView(), getString(R.string.m_isNetwork));
                        }

                    } else if (event instanceof EditPost.EditPostEvent) {
                        // Outcome of an EditPost call. On success the feed is fetched again and
                        // the list scrolls to the top; the scroll listener is reset on every
                        // outcome so that paging starts over.
                        final EditPost.EditPostEvent editPostEvent = (EditPost.EditPostEvent) event;
                        String error_message = null;
                        String success_message = null;
                        String postId = null;
                        final SimpleResults simpleResults = editPostEvent.getSimpleResults();
                        if (simpleResults != null) {
                            error_message = simpleResults.getError_message();
                            success_message = simpleResults.getSuccess_message();
                        }

                        postId = editPostEvent.getPostId();
                        Throwable throwable = editPostEvent.getThrowable();

                        if (success_message != null) {

                            getPostsFeeds(true);

                            SparrowProgressDialog.show(getContext(), getView(), success_message);
                            mRecyclerFeeds.scrollToPosition(0);

                        } else if (error_message != null) {

                            SparrowProgressDialog.show(getContext(), getView(), error_message);

                        } else if (throwable != null) {

                            SparrowProgressDialog.show(getContext(), getView(), getString(R.string.m_isNetwork));
                        }

                        // Resetting to page 0 lets the endless listener ask for more data again
                        // after the list has changed.
                        if (endlessRecyclerViewScrollListener != null)
                            endlessRecyclerViewScrollListener.reset(0, true);

                    } else if (event instanceof ReplyJob.CommentEvent) {
                        // Outcome of a reply queued by onReplyButtonClicked through ReplyJob; only
                        // a reply with a success message triggers a refetch.
                        final ReplyJob.CommentEvent commentEvent = (ReplyJob.CommentEvent) event;

                        if (commentEvent.getReplyModel().getSuccessMessage() != null) {
                            getPostsFeeds(true);
                        }


                        if (endlessRecyclerViewScrollListener != null)
                            endlessRecyclerViewScrollListener.reset(0, true);

                    } else if (event instanceof RetweetFeed.RetweetEvent) {
                        // Outcome of RetweetFeed, started from onRepostButtonClicked. Success
                        // shows the message, refetches and scrolls to the top; an error only shows
                        // its message.
                        final RetweetFeed.RetweetEvent commentEvent = (RetweetFeed.RetweetEvent) event;

                        final SimpleResults simpleResults = commentEvent.getSimpleResults();

                        String error_message = simpleResults.getError_message();
                        String success_message = simpleResults.getSuccess_message();

                        if (success_message != null) {
                            SparrowProgressDialog.show(getContext(), getView(), success_message);
                            getPostsFeeds(true);
                            mRecyclerFeeds.scrollToPosition(0);
                        } else if (error_message != null) {
                            SparrowProgressDialog.show(getContext(), getView(), error_message);
                        }

                        if (endlessRecyclerViewScrollListener != null)
                            endlessRecyclerViewScrollListener.reset(0, true);

                    } else if (event instanceof Throwable) {
                        // A Throwable also ends the pending fetch. The network message replaces
                        // the list only when the adapter holds no rows; for example, after a first
                        // failed load the count is 0. If rows are present they stay on screen.
                        onPostsFetchDone();
                        int count = adapter != null ? adapter.getItemCount() : 0;

                        if (count == 0) {
                            mTxtNoData.setVisibility(View.VISIBLE);
                            mTxtNoData.setText(R.string.m_isNetwork);
                            mRecyclerFeeds.setVisibility(View.GONE);
                            mProgressSparrowsLine.setVisibility(View.INVISIBLE);
                        }

                    }
                }));
        // Connecting starts the upstream subscription to the bus; adding the returned Disposable
        // lets onStop's clear disconnect it as well.
        _disposables.add(publisher.connect());
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clearing disposes both the subscriber and the connection.
        _disposables.clear();
        // No fetch-end event can arrive once the subscription is gone, so the pending flag is
        // reset here and any parked cursor is shown. Without this, the list would keep holding
        // back loader deliveries until a later fetch ended.
        onPostsFetchDone();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        // AndroidAnnotations runs init from onViewCreated, which comes before onActivityCreated,
        // so postTag is already set when onCreateLoader builds its query.
        getLoaderManager().initLoader(SPARROWLINE_FEEDS_LOADER, null, this);
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Starts a GetMyPosts call for userId and marks a fetch as pending. The bus handlers treat a
     * MePostsEvent or a Throwable as the end of the fetch and call onPostsFetchDone.
     */
    private void getPostsFeeds(boolean isOnResume) {
        new GetMyPosts(getActivity(), userId);
        isApiCallInitiated = true;
    }

    /**
     * The flag is cleared before the replay so that onLoadFinished shows the parked cursor instead
     * of parking it again. A parked cursor that has since been closed is dropped rather than
     * shown.
     */
    private void onPostsFetchDone() {
        isApiCallInitiated = false;
        Cursor cursor = mSkippedCursor;
        mSkippedCursor = null;
        if (cursor != null && !cursor.isClosed()) {
            onLoadFinished(getLoaderManager().getLoader(SPARROWLINE_FEEDS_LOADER), cursor);
        }
    }


    /**
     * Selects rows whose type equals postTag, newest first by updated_at. The column indices such
     * as COL_POST_TYPE that the click handlers use refer to positions in this GlobalConstants
     * projection.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        Uri uri = SparrowContract.SparrowLineEntry.CONTENT_URI;
        return new CursorLoader(getActivity(), uri, GlobalConstants.SPARROWLINE_FEEDS_COLUMNS,
                sSparrowLinePostsTypeMe, new String[]{postTag}, "updated_at DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {


        if (loader.getId() == SPARROWLINE_FEEDS_LOADER) {
            // While a fetch started by getPostsFeeds is pending, the latest cursor delivery is
            // held back. It is shown when a MePostsEvent or a Throwable event on the bus clears
            // the flag, or when the fragment stops.
            if (!isApiCallInitiated) {
                // Rows are shown only from an open, non-empty cursor. A null or empty result shows
                // the no-posts text, for example after the only post has been deleted locally.
                if (cursor != null && cursor.getCount() > 0 && !cursor.isClosed()) {
                    mRecyclerFeeds.setVisibility(View.VISIBLE);
                    adapter.swapCursor(cursor);
                    mTxtNoData.setVisibility(View.GONE);
                    mProgressSparrowsLine.setVisibility(View.GONE);
                } else {
                    mRecyclerFeeds.setVisibility(View.GONE);
                    mTxtNoData.setVisibility(View.VISIBLE);
                    mTxtNoData.setText(getString(R.string.no_posts_available));
                    mProgressSparrowsLine.setVisibility(View.INVISIBLE);
                }
            } else {
                // Parking the cursor here instead of swapping it keeps the previous rows on screen
                // until the fetch reports back.
                mSkippedCursor = cursor;
            }
        }

    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

        // The adapter lets go of its cursor here, and the parked one is dropped too so that a
        // later onPostsFetchDone cannot replay it.
        adapter.swapCursor(null);
        mSkippedCursor = null;
    }

    /**
     * Routes a tap by post type. "NS_T" and "NS_I" open the row's external URL in a Custom Tab,
     * "L" treats the post content as the URL, and any other type opens FragmentPostDetails with
     * the post id and "sparrowline" as its origin. A tap 300 ms after an accepted one is ignored,
     * because 300 is under 500.
     */
    @Override
    public void onSparrowLineItemClicked(Cursor cursor, int position) {

        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {

            return;
        }

        if (cursor != null && cursor.moveToPosition(position)) {
            if (cursor.isClosed()) return;

            String postType = cursor.getString(GlobalConstants.COL_POST_TYPE);
            if (postType.equals("NS_T") || postType.equals("NS_I")) {
                dispatchChromeTabIntent(cursor.getString(GlobalConstants.COL_EXTERNAL_URL));
            } else if (postType.equals("L")) {
                dispatchChromeTabIntent(cursor.getString(GlobalConstants.COL_POST_CONTENT));
            } else {

                FragmentPostDetails detailsFragment = new FragmentPostDetails_();
                // The details screen is shown through replaceParentFragment in the
                // fragment_mainLayout container and added to the back stack.
                FragmentManager fm = getParentFragment().getChildFragmentManager();

                FragmentTransaction transaction = fm.beginTransaction();
                Bundle bundle = new Bundle();
                bundle.putString("postId", cursor.getString(GlobalConstants.COL_POST_ID));
                bundle.putString("from", "sparrowline");
                detailsFragment.setArguments(bundle);
                transaction.setCustomAnimations(R.anim.zoom_enter, R.anim.zoom_exit, R.anim.zoom_enter, R.anim.zoom_exit);
                replaceParentFragment(detailsFragment, R.id.fragment_mainLayout, true);
            }

        }
        // The time is recorded only after routing, so the 500 ms check in dispatchChromeTabIntent,
        // reached from above, still sees the previous time and passes.
        mLastClickTime = SystemClock.elapsedRealtime();


    }

    /**
     * Opens the link in a Custom Tab with slide animations and the primary color on the toolbar.
     * Callers that have not yet updated mLastClickTime pass its debounce.
     */
    private void dispatchChromeTabIntent(String postLink) {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) return;

        CustomTabsIntent.Builder intentBuilder = new CustomTabsIntent.Builder();
        intentBuilder.setStartAnimations(getActivity(), R.anim.left_in, R.anim.left_out);
        intentBuilder.setExitAnimations(getActivity(), R.anim.right_in, R.anim.right_out);
        intentBuilder.setToolbarColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        CustomTabsIntent customTabsIntent = intentBuilder.build();
        customTabsIntent.launchUrl(getActivity(), Uri.parse(postLink));
    }


    @Override
    public void onLikeClicked(String postId) {

        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {

            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        // The like is queued as a background job on the shared JobManager, so the tap returns at
        // once.
        jobManager.addJobInBackground(new LikeJob(postId));
    }

    /**
     * News types ("NS_T", "NS_I") get the description followed by app store download lines; every
     * other type gets a short attribution. The description is postTitle after
     * removingPrefixedText.
     */
    private Intent createShareIntent(String screen, String postTitle) {
        final Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        String description = GlobalMethods.removingPrefixedText(postTitle);

        if (screen != null && (screen.equals("NS_T") || screen.equals("NS_I"))) {
            shareIntent.putExtra(Intent.EXTRA_TEXT, description
                    + " " + getString(R.string.news_shared_from_vro_sparrows)
                    + "\n" + getString(R.string.to_download_this_app)
                    + "\n" + getString(R.string.play_store)
                    + " " + getString(R.string.play_store_link)
                    + "\n" + getString(R.string.app_store)
                    + " " + getString(R.string.app_store_link));

        } else {
            shareIntent.putExtra(Intent.EXTRA_TEXT, description
                    + " " + getString(R.string.shared_from_vro_sparrows));

        }
        shareIntent.setType("text/plain");
        return shareIntent;
    }


    /**
     * Builds one plain-text share intent per app that can take it, leaving out this app's own
     * package, and shows them in a chooser. For example, if three apps resolve and one is
     * com.selmevia.sparrows, two intents remain: the first becomes the chooser target and the
     * other goes into EXTRA_INITIAL_INTENTS.
     */
    @Override
    public void onShareClicked(Cursor cursor, int position) {

        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {

            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        // ADJUST_NOTHING stops the window from resizing for the keyboard while the chooser is up.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);


        if (cursor != null && cursor.moveToPosition(position)) {

            if (cursor.isClosed()) return;

            String postTitle = cursor.getString(GlobalConstants.COL_POST_TITLE);
            String postContent = cursor.getString(GlobalConstants.COL_POST_CONTENT);
            String screen = cursor.getString(GlobalConstants.COL_POST_TYPE);


            // Non-news posts share the title plus a newline; news types also put the external URL
            // on its own line.
            if (!screen.equals("NS_T") && !screen.equals("NS_I")) {
                postTitle = postTitle + "\n";

            } else {

                postTitle = postTitle + "\n" + cursor.getString(GlobalConstants.COL_EXTERNAL_URL) + "\n";

            }

            postTitle = GlobalMethods.removingPrefixedText(postTitle);

            final List<Intent> targetShareIntents = new ArrayList<Intent>();
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            // The query uses the same intent that each target is later built from, so only apps
            // able to receive that text are listed.
            final List<ResolveInfo> resInfos = getContext().getPackageManager().queryIntentActivities(createShareIntent(screen, postTitle), 0);


            if (!resInfos.isEmpty()) {
                for (ResolveInfo resInfo : resInfos) {
                    Intent targetShare = createShareIntent(screen, postTitle);
                    if (!resInfo.activityInfo.packageName.equalsIgnoreCase("com.selmevia.sparrows")) {
                        targetShare.setPackage(resInfo.activityInfo.packageName);
                        targetShareIntents.add(targetShare);
                    }
                }


                // remove(0) takes the first target out of the list, so it is not offered a second
                // time as an initial intent.
                Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0), getActivity().getString(R.string.select_app_share));
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[targetShareIntents.size()]));
                startActivity(chooserIntent);
            }
        }

    }

    /**
     * Copies the row's post, poster and relationship fields into the arguments of
     * FeedOptionsDialogFragment, with this fragment as its target. Here the cursor is checked for
     * being closed before moveToPosition is called.
     */
    @Override
    public void onFeedOptionsClicked(Cursor cursor, int position) {

        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {

            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        if (cursor != null && !cursor.isClosed() && cursor.moveToPosition(position)) {
            Bundle bundle = new Bundle();
            String id = cursor.getString(GlobalConstants.COL_ID);
            String postId = cursor.getString(GlobalConstants.COL_POST_ID);
            String channelId = cursor.getString(GlobalConstants.COL_RSS_CHANNEL_ID);
            String isRss = cursor.getString(GlobalConstants.COL_IS_RSS_POST);
            String postedUserId = cursor.getString(GlobalConstants.COL_USER_ID);
            String isMyPost = cursor.getString(GlobalConstants.COL_IS_MYPOST);
            String postTitle = cursor.getString(GlobalConstants.COL_POST_TITLE);
            String postContent = cursor.getString(GlobalConstants.COL_POST_CONTENT);
            String isDisliked = cursor.getString(GlobalConstants.COL_IS_DISLIKED);
            String isFollower = cursor.getString(GlobalConstants.COL_IS_FOLLOWER);
            String isFollowing = cursor.getString(GlobalConstants.COL_IS_FOLLOWING);
            String isMuted = cursor.getString(GlobalConstants.COL_IS_MUTED);
            String isBlocked = cursor.getString(GlobalConstants.COL_IS_BLOCKED);
            String postAction = cursor.getString(GlobalConstants.COL_SHARED_POST);
            int dynamicChannelId = cursor.getInt(GlobalConstants.COL_CHANNEL_ID);
            String toUserId = cursor.getString(GlobalConstants.COL_TO_USER_ID);


            // Default newsChannel id
            int isDefaultNewsChannel = cursor.getInt(GlobalConstants.COL_IS_DEFAULT_NEWS);

            bundle.putString("postId", postId);
            bundle.putString("id", id);
            bundle.putString("isMyPost", isMyPost);
            bundle.putString("channelId", channelId);
            // The poster's id travels under USER_ID_EXTRA, the same key this fragment reads for
            // its own argument.
            bundle.putString(USER_ID_EXTRA, postedUserId);
            bundle.putString("is_rss", isRss);
            bundle.putString("post_title", postTitle);
            bundle.putString("post_content", postContent);
            bundle.putInt("post_position", position);
            bundle.putString("is_disliked", isDisliked);
            bundle.putString("is_follower", isFollower);
            bundle.putString("is_following", isFollowing);
            bundle.putString("is_muted", isMuted);
            bundle.putString("is_blocked", isBlocked);
            bundle.putString("is_shared", postAction);
            bundle.putString("to_user_id", toUserId);
            bundle.putInt("is_default_news", isDefaultNewsChannel);
            bundle.putBoolean("is_from_channel_extra", true);

            bundle.putInt("channel_id", dynamicChannelId);
            // is_channel follows the numeric channel id: 5 gives true, while 0 or a negative value
            // gives false.
            bundle.putBoolean("is_channel", dynamicChannelId > 0);

            FeedOptionsDialogFragment optionsDialogFragment = new FeedOptionsDialogFragment();
            optionsDialogFragment.setArguments(bundle);
            optionsDialogFragment.setTargetFragment(FragmentTabPosts.this, 0);
            optionsDialogFragment.show(getFragmentManager(), optionsDialogFragment.getTag());
        }
    }

    /**
     * Opens FragmentReplyEntry_ in the parent's container, with this fragment, a
     * ReplyEntryListener, as its target. The transaction goes on the back stack, so back returns
     * to the list.
     */
    @Override
    public void onReplyItemClicked(String postId) {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {

            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        FragmentManager fm = getParentFragment().getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        FragmentReplyEntry_ fragment = new FragmentReplyEntry_();
        Bundle bundle = new Bundle();
        bundle.putString("postId", postId);
        fragment.setTargetFragment(FragmentTabPosts.this, 0);
        fragment.setArguments(bundle);

        ft.setCustomAnimations(R.anim.zoom_enter, R.anim.zoom_exit, R.anim.zoom_enter, R.anim.zoom_exit);
        ft.replace(R.id.fragment_mainLayout, fragment)
                .addToBackStack(null).commit();
    }

    @Override
    public void onReplyButtonClicked(String postId, String replyText) {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {

            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        // The reply is sent as a text comment ("T") on the given post through a background
        // ReplyJob; its CommentEvent is handled in onStart.
        HashMap<String, String> params = new HashMap<>();
        params.put("commentType", "T");
        params.put("commentContent", replyText);
        params.put("channelUserPostId", postId);

        jobManager.addJobInBackground(new ReplyJob(params));
    }


    /**
     * Refuses a second repost when either repost flag is "1"; a null flag counts as not reposted.
     * Otherwise RepostConfirmationDialog gets the post fields, and this fragment, a
     * RepostConfirmationListener, is its target.
     */
    @Override
    public void onRepostItemClicked(Cursor cursor, int position) {

        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {

            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        if (cursor != null && cursor.moveToPosition(position)) {
            if (cursor.isClosed()) return;

            String id = cursor.getString(GlobalConstants.COL_ID);
            String postId = cursor.getString(GlobalConstants.COL_POST_ID);
            String isMyPost = cursor.getString(GlobalConstants.COL_IS_MYPOST);
            String postTitle = cursor.getString(GlobalConstants.COL_POST_TITLE);
            String postContent = cursor.getString(GlobalConstants.COL_POST_CONTENT);
            String postAction = cursor.getString(GlobalConstants.COL_SHARED_POST);
            String channelId = cursor.getString(GlobalConstants.COL_CHANNEL_ID);
            String isRetweeted = cursor.getString(GlobalConstants.COL_IS_MY_RETWEETED_POST);
            String isRePostedByMe = cursor.getString(GlobalConstants.COL_IS_RETWEETED_BY_ME);

            if ((isRePostedByMe != null && isRePostedByMe.equals("1"))
                    || (isRetweeted != null && isRetweeted.equals("1"))) {

                SparrowProgressDialog.show(getContext(), getView(), getString(R.string.error_already_reposted));

                return;
            }


            DialogFragment confirmationDialog = new RepostConfirmationDialog();
            Bundle bundle = new Bundle();
            bundle.putString("id", id);
            bundle.putString("postId", postId);
            bundle.putString("isMyPost", isMyPost);
            bundle.putString("post_title", postTitle);
            bundle.putString("post_content", postContent);
            bundle.putString("channel_id", channelId);

            confirmationDialog.setTargetFragment(FragmentTabPosts.this, 0);
            confirmationDialog.setArguments(bundle);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                confirmationDialog.show(getFragmentManager(), confirmationDialog.getTag());
            } else {

                confirmationDialog.show(getFragmentManager(), confirmationDialog.getTag());
            }
        }
    }

    /**
     * The post is not deleted here; DeletePostConfirmationDialog is shown first, with this
     * fragment, a DeleteConfirmationListener, as its target.
     */
    @Override
    public void onDeletePostItemClicked(String postId) {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {

            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        DialogFragment confirmationDialogFragment = new DeletePostConfirmationDialog();
        confirmationDialogFragment.setTargetFragment(FragmentTabPosts.this, 0);
        Bundle bundle = new Bundle();
        bundle.putString("id", postId);

        confirmationDialogFragment.setArguments(bundle);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            confirmationDialogFragment.show(getFragmentManager(), "from_sparrowsline");
        } else {

            confirmationDialogFragment.show(getFragmentManager(), "from_sparrowsline");
        }


    }

    // When clicked on delete button from delete post dialog.
    @Override
    public void onDeleteButtonClicked(String id, String postItemId) {

        // Only the first id is sent to DeletePost; the result comes back as a DeletePostEvent,
        // which removes the row locally on success.
        new DeletePost(id);
    }

    /**
     * Opens AddNewPost_ filled in with the post for editing, with this fragment as its
     * PostActionListener. channelId is joined to an empty string, so a null value is stored as the
     * text "null".
     */
    @Override
    public void onEditPostItemClicked(String id, String postTitle, String postContent, String channelId) {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {

            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        AddNewPost_ addNewPostFragment = new AddNewPost_();
        FragmentManager fm = getParentFragment().getChildFragmentManager();

        FragmentTransaction transaction = fm.beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putString("post_title", postTitle);
        bundle.putString("post_content", postContent);
        bundle.putString("id", id);
        bundle.putString("channelId", channelId + "");

        addNewPostFragment.setArguments(bundle);
        transaction.addToBackStack(null);
        addNewPostFragment.setPostActionListener(this);
        transaction.setCustomAnimations(R.anim.bottom_in, R.anim.top_out, R.anim.top_out, R.anim.top_out);
        transaction.replace(R.id.fragment_mainLayout, addNewPostFragment)
                .addToBackStack(null).commit();
    }

    // When clicked on edit button from add post frag
    @Override
    public void onEditPostButtonClicked(HashMap<String, String> params) {

        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {

            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        // The keyboard is hidden before the call, since the edit screen usually has it open.
        hideSoftKeyboard();
        // The outcome returns on the bus as an EditPostEvent, which refetches on success.
        new EditPost(params);

    }

    @Override
    public void onNoNetworkConnection(String message) {
        // Show error.
        SparrowProgressDialog.show(getContext(), getView(), message);
    }

    /**
     * An isNewsPostId of "1" sends the id as newsPostID; any other value sends it as postID. Both
     * open the report screen in the same container.
     */
    @Override
    public void onReportItemClicked(String postId, String isNewsPostId) {

        if (isNewsPostId.equals("1")) { // News feed



            ReportFragment_ reportFragment = ReportFragment_.builder().pageTitle(getResources().getString(R.string.report))
                    .newsPostID(postId).build();
            replaceChildFragment(reportFragment, R.id.fragment_mainLayout, true);

        } else { // USER POST

            ReportFragment_ reportFragment = ReportFragment_.builder().pageTitle(getResources().getString(R.string.report))
                    .postID(postId).build();
            replaceChildFragment(reportFragment, R.id.fragment_mainLayout, true);

        }

    }

    /**
     * Shows the image full screen in FragmentPhotoFrame_ and adds it to the back stack, so back
     * returns to the list.
     */
    @Override
    public void onImageClicked(String imageUri) {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {

            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        FragmentManager fm = getParentFragment().getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        FragmentPhotoFrame_ photoFrame = new FragmentPhotoFrame_();
        Bundle bundle = new Bundle();
        bundle.putString("image_uri", imageUri);
        photoFrame.setArguments(bundle);
        transaction.setCustomAnimations(R.anim.zoom_enter, R.anim.zoom_exit, R.anim.zoom_enter, R.anim.zoom_exit);
        transaction.replace(R.id.fragment_mainLayout, photoFrame)
                .addToBackStack(null).commit();
    }

    @Override
    public void onAudioVideoClicked(String videoUri) {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {

            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        FragmentManager fm = getParentFragment().getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        FragmentVideoFrame_ videoFrame = new FragmentVideoFrame_();
        Bundle bundle = new Bundle();
        // The video URI is passed under the key "image_uri", the same key the photo frame gets.
        bundle.putString("image_uri", videoUri);
        videoFrame.setArguments(bundle);

        transaction.setCustomAnimations(R.anim.zoom_enter, R.anim.zoom_exit, R.anim.zoom_enter, R.anim.zoom_exit);

        transaction.replace(R.id.fragment_mainLayout, videoFrame)
                .addToBackStack(null).commit();
    }

    @Override
    public void onYoutubeVideoClicked(String youTubeVideoUri) {
        onYouTubeQuickView(youTubeVideoUri);
    }

    // NewsChannel Item Clicked
    @Override
    public void onChannelClicked(final Cursor cursor, int position) {

    }

    @Override
    public void onAdRedirectionClicked(Cursor cursor, int position) {

    }

    /**
     * An isRepostAPI of "1" means the dialog was used to edit: the post fields go to
     * onEditPostButtonClicked, with channelId and privacy "2" added only when channelId is set and
     * not "0" (for example, "7" adds both and "0" adds neither). Any other value reposts through
     * RetweetFeed. The edit path leaves mLastClickTime unchanged, so the debounce in
     * onEditPostButtonClicked passes and records the time itself.
     */
    @Override
    public void onRepostButtonClicked(String isRepostAPI, String eachPostId, String id, String postTitle, String postContent, String channelId) {

        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {

            return;
        }

        boolean isEditPost = isRepostAPI != null && isRepostAPI.equals("1");
        if (isEditPost) {
            HashMap<String, String> params = new HashMap<>();
            params.put("post_id", eachPostId);
            params.put("postTitle", postTitle);
            params.put("postContent", postContent);

            if (channelId != null && !channelId.isEmpty() && !channelId.equals("0")) {
                params.put("channelId", channelId);
                params.put("privacy", "2");
            }

            onEditPostButtonClicked(params);
        } else {
            new RetweetFeed(getContext(), id);
            // The list scrolls to the top right away; the refreshed rows arrive later with the
            // RetweetEvent.
            mRecyclerFeeds.scrollToPosition(0);
            mLastClickTime = SystemClock.elapsedRealtime();

        }

    }

    @Override
    public void onBroadcastPlayClicked(String broadcastId, String broadCastUri, String eventName, String channelId) {

    }

    @Override
    public void onDefaultNewsItemClicked() {

    }

    @Override
    public void onCompletePaymentClicked(Cursor channelsCursor, int itemPosition) {

    }

    @Override
    public void onPollMoreClicked(PollItem pollItem) {

    }


    @Override
    public void onPostButtonClicked(final HashMap<String, String> params, String userId, List<String> imageUris, boolean isTriviaOrPollAttachment) {
    }

    @Override
    public void onUserClicked(String userName, String userId) {
    }


    /**
     * When this tab becomes visible while resumed, it fetches again and resets paging; a tab that
     * is visible at creation is handled by init instead.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);


        if (isVisibleToUser && isResumed()) {

            getPostsFeeds(false);

            if (endlessRecyclerViewScrollListener != null)
                endlessRecyclerViewScrollListener.reset(0, true);
        }

    }

    private void onYouTubeQuickView(String videoUrl) {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {

            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        String profilePic = "https://media.example/" + SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.USER_PROFILE_PIC);
        String fullName = SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.FULL_NAME);
        String videoURl = GlobalMethods.isValidYouTubeCode(videoUrl);

        Intent intent = new Intent(getActivity(), YouTubeVideoPlayer.class);
        intent.putExtra("proPic", profilePic);
        intent.putExtra("userName", fullName);
        intent.putExtra("youTubeURI", videoURl);


        // The id taken from the URL is opened with the vnd.youtube scheme first; if no app handles
        // it, the ActivityNotFoundException leads to the watch page in a browser.
        String videoKey = ImageUtils.getYoutubeVideoIdFromUrl(videoUrl);
        Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + videoKey));
        Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + videoKey));
        try {
            startActivity(appIntent);
        } catch (ActivityNotFoundException ex) {
            startActivity(webIntent);
        }

    }

}
