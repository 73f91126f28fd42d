/*
 * Shows the main post feed. Posts cached in a local content provider table are read through a
 * CursorLoader and bound to a RecyclerView, while network calls refresh that table and report back
 * over an app-wide RxBus. A fetch starts in getSparrowLineFeeds, its result event reaches the bus
 * consumer registered in onStart, and a success restarts the loader so the list re-reads the
 * database. The static line type chosen by the filter tabs decides both which feed is requested
 * and which rows the loader selects. Item, option, poll and dialog callbacks open detail
 * fragments, queue background jobs or call the server, and most results return over the same bus
 * to trigger another refresh.
 */
package com.selmevia.sparrows.Home.SparrowLine;

import android.Manifest;
import android.app.ActivityManager;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.TransitionManager;

import com.birbit.android.jobqueue.JobManager;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Base.tabcontroller.BaseFragment;
import com.selmevia.sparrows.Base.tabcontroller.TabControllerActivity;
import com.selmevia.sparrows.Components.CustomView.SparrowProgressDialog;
import com.selmevia.sparrows.Components.FragmentVideoFrame;
import com.selmevia.sparrows.Components.FragmentVideoFrame_;
import com.selmevia.sparrows.Components.swiprerefresh.CircleHeaderView;
import com.selmevia.sparrows.Components.swiprerefresh.FootView;
import com.selmevia.sparrows.Components.swiprerefresh.OnRefreshListener;
import com.selmevia.sparrows.Components.swiprerefresh.PowerRefreshLayout;
import com.selmevia.sparrows.Data.Database.SparrowContract;
import com.selmevia.sparrows.Data.Database.SparrowDbUtils;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.AdClickCall;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.DeviceRegisterCall;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.DeletePost;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.EditPost;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.GeneratePaymentUrlCall;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.GetDetailedPostCall;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.GetSparrowsLine;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.RetweetFeed;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.UnsubscribeNews;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.me.AddPostCall;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.me.ManageFollowCall;
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.SimpleResults;
import com.selmevia.sparrows.Data.Retrofit.Model.SparrowLine.MediaFile;
import com.selmevia.sparrows.Data.Retrofit.Model.SparrowLine.SparrowLineDatum;
import com.selmevia.sparrows.Data.Retrofit.Model.addnewpost.NewPost;
import com.selmevia.sparrows.Data.Retrofit.Model.coupon.CouponDetails;
import com.selmevia.sparrows.Data.SharedPreference.FCMSharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.Data.awsutils.AwsUploadService;
import com.selmevia.sparrows.Data.awsutils.UploadStatus;
import com.selmevia.sparrows.Data.priorityjobs.BlockUserJob;
import com.selmevia.sparrows.Data.priorityjobs.DislikeJob;
import com.selmevia.sparrows.Data.priorityjobs.FollowJob;
import com.selmevia.sparrows.Data.priorityjobs.LikeJob;
import com.selmevia.sparrows.Data.priorityjobs.MuteJob;
import com.selmevia.sparrows.Data.priorityjobs.NewPostJob;
import com.selmevia.sparrows.Data.priorityjobs.ReplyJob;
import com.selmevia.sparrows.Data.priorityjobs.ReportJob;
import com.selmevia.sparrows.Data.priorityjobs.UnBlockJob;
import com.selmevia.sparrows.Data.priorityjobs.UnMuteJob;
import com.selmevia.sparrows.Data.priorityjobs.UnfollowJob;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Data.rxwebsocket.RxWebSocket;
import com.selmevia.sparrows.Data.socket.SocketDataUpdate;
import com.selmevia.sparrows.Helper.EndlessRecyclerViewScrollListener;
import com.selmevia.sparrows.Helper.GlobalConstants;
import com.selmevia.sparrows.Helper.GlobalMethods;
import com.selmevia.sparrows.Helper.ImageUtils;
import com.selmevia.sparrows.Home.Channels.FragmentFeaturedChannel;
import com.selmevia.sparrows.Home.Channels.details.FragmentChannelDetails_;
import com.selmevia.sparrows.Home.Channels.joinmemberpaid.PaymentWebViewFragment;
import com.selmevia.sparrows.Home.Channels.joinmemberpaid.PaymentWebViewFragment_;
import com.selmevia.sparrows.Home.Channels.model.ChannelUserRole;
import com.selmevia.sparrows.Home.SparrowLine.models.AdsItem;
import com.selmevia.sparrows.Home.SparrowLine.models.MediaHolder;
import com.selmevia.sparrows.Home.SparrowLine.search.FragmentHomeSearch;
import com.selmevia.sparrows.Home.SparrowLine.search.FragmentHomeSearch_;
import com.selmevia.sparrows.Home.SparrowLine.suggestedfollowers.SuggestedAdapter;
import com.selmevia.sparrows.Home.appnotifications.AppNotificationCall;
import com.selmevia.sparrows.Home.me.myprofile.FragmentUser;
import com.selmevia.sparrows.Home.me.myprofile.FragmentUser_;
import com.selmevia.sparrows.Home.me.myprofile.ReportFragment;
import com.selmevia.sparrows.Home.me.myprofile.ReportFragment_;
import com.selmevia.sparrows.Home.me.settings.Settings_;
import com.selmevia.sparrows.Home.more.polls.FragmentAnsweredPoll_;
import com.selmevia.sparrows.Home.more.polls.FragmentNotAnsweredPoll_;
import com.selmevia.sparrows.Home.more.polls.polllist.DeletePollCall;
import com.selmevia.sparrows.Home.more.polls.polllist.IImageDownloadCompleteListener;
import com.selmevia.sparrows.Home.more.polls.polllist.IPollListPresenter;
import com.selmevia.sparrows.Home.more.polls.polllist.PollItem;
import com.selmevia.sparrows.Home.more.polls.polllist.PollMoreOptionsBottomSheet;
import com.selmevia.sparrows.Home.more.polls.polllist.ReportPollCall;
import com.selmevia.sparrows.Home.postdetails.FragmentPostDetails_;
import com.selmevia.sparrows.Home.postnewfeed.AddNewPost;
import com.selmevia.sparrows.Home.postnewfeed.AddNewPost_;
import com.selmevia.sparrows.Home.postnewfeed.OnParentFragmentPopped;
import com.selmevia.sparrows.Home.postnewfeed.PostActionListener;
import com.selmevia.sparrows.Home.sharewithsparrows.FragmentShareWithSparrows_;
import com.selmevia.sparrows.R;
import com.selmevia.sparrows.Utils.popupbubble.PopupBubble;
import com.selmevia.sparrows.broadcast.FragmentBroadcastSetup;
import com.selmevia.sparrows.broadcast.FragmentBroadcastSetup_;
import com.selmevia.sparrows.broadcast.charities.BroadcastSetupModel;
import com.selmevia.sparrows.broadcast.red5setup.FragmentRed5Setup;
import com.selmevia.sparrows.broadcast.red5view.FragmentRed5View;
import com.selmevia.sparrows.broadcast.red5view.FragmentRed5View_;
import com.stfalcon.frescoimageviewer.ImageViewer;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.flowables.ConnectableFlowable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the adapter's item callbacks, the loader callbacks and the listener interfaces of the
 * dialogs and child fragments it opens. Most of those dialogs and screens are given this fragment
 * as their target fragment or listener before they are shown. The bus subscription lives only
 * between onStart and onStop, and one shared tap timestamp throttles repeated taps across all
 * handlers.
 */
public class FragmentSparrowsLine extends BaseFragment implements OnItemClicked, LoaderManager.LoaderCallbacks<Cursor>, OnParentFragmentPopped,
        ReplyEntryListener, PostActionListener, OnEditPostClicked, DeleteConfirmationListener, RepostConfirmationListener,
        IPollListPresenter.MoreOptionsClicked, IImageDownloadCompleteListener {

    private PowerRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerFeeds;
    /**
     * mProgressDialog is the new-post progress bar. mProgressSparrowsLine is the spinner shown
     * with mTxtNoData while the list is hidden during loading.
     */
    private ProgressBar mProgressDialog, mProgressSparrowsLine;
    private LinearLayout mLLProgress;
    /**
     * Doubles as the loading text, the empty-feed message and the no-connection message, depending
     * on which path last set it.
     */
    private TextView mTxtNoData;
    /**
     * Bound to the loader's cursor in onLoadFinished and cleared in onLoaderReset. Its item count
     * is also what the error and visibility paths test for an empty list.
     */
    private SparrowLineAdapter adapter;
    /**
     * Static, so every instance shares the selected feed type, and it survives this view being
     * rebuilt. onCreateLoader reads it to filter rows, and getSparrowLineFeeds passes it to
     * GetSparrowsLine. In this class it only takes the values news_line, most_viewed,
     * most_searched and most_liked. It also forms the paging key timestamp_ plus the type.
     */
    private static String lineType = "news_line";
    /**
     * Id of the single loader this fragment uses. initLoader in onActivityCreated and every
     * restartLoader call pass this same id, so a restart replaces that loader's query.
     */
    public final static int SPARROWLINE_FEEDS_LOADER = 0;
    private JobManager jobManager;
    /**
     * True while the filter tab bar is shown. onPrepareOptionsMenu hides the search item in that
     * state, and the filter menu entry flips it.
     */
    private boolean visible;
    /**
     * Parent of the filter tab bar. The filter toggle animates its children with TransitionManager
     * when the bar appears or disappears.
     */
    private ViewGroup transitionLayout;
    private TabLayout tabLayout;
    /**
     * App-wide event bus from the application singleton. Network calls and jobs post their results
     * to it, and getSparrowLineFeeds also sends a synthetic end-of-feed event through it.
     */
    private RxBus _rxBus;
    /**
     * Recreated in every onStart and cleared in onStop, so bus events are handled only while the
     * fragment is started.
     */
    private CompositeDisposable _disposables;
    private RxWebSocket rxWebSocket;
    /**
     * Used for showing and hiding the scroll-to-top button and for reset after actions. Its
     * onLoadMore is empty; page loading is driven by the refresh layout's onLoadMore.
     */
    private EndlessRecyclerViewScrollListener endlessRecyclerViewScrollListener = null;
    /**
     * Time base for tap throttling, in SystemClock.elapsedRealtime milliseconds. Only
     * isInvalidClick and onImageClicked write it. The other handlers only compare against it with
     * a 500 ms window, so they are gated by the last tap those two recorded.
     */
    private long mLastClickTime = 0;
    private FloatingActionButton mFabScrollTop;
    /**
     * When true, the next onStart scrolls to position 0, and so does the next loader result for a
     * non-news line type. Refreshes caused by actions on a single post set it false so the list
     * keeps its position.
     */
    private boolean needScrollUp = false;
    /**
     * The banner that announces a live broadcast. getSparrowLineFeeds(true) hides it, as do its
     * own tap and the broadcast-finished event.
     */
    private LinearLayout newPostLayout;
    private TextView newPostText;
    /**
     * Tapping the bubble hides it and requests a fresh first page.
     */
    private PopupBubble popupBubble;
    /**
     * Kept so the load-more footer text can be switched between the loading text and the
     * no-more-posts text.
     */
    private FootView footView;
    private AlertDialog newPostDialog;
    private View progressViewDialog;
    /**
     * Set when the socket reports a new post. The next tap on the scroll-to-top button then
     * refreshes the feed before scrolling, and clears the flag.
     */
    private boolean loadPostOnScrollToTop = false;
    private boolean introScreenSearchSelected = false;
    private boolean introScreenAddPostSelected = false;
    private boolean introScreenFilterSelected = false;
    /**
     * User whose follow request from the suggestions row is pending. When the follow status event
     * succeeds, that user's suggestion row is deleted and the field is set back to null.
     */
    private String userIdToFollow;
    /**
     * Requested together when the device token is about to be sent and phone state access is
     * missing. The request uses REQUEST_IMEI_PERMISSION as its request code.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE
    };
    private static final int REQUEST_IMEI_PERMISSION = 1;
    /**
     * Holds whichever dialog was shown last, either the image processing dialog or the poll report
     * dialog. The download callbacks and the poll report result dismiss it through this field.
     */
    private AlertDialog alertDialog = null;
    /**
     * Poll waiting for the storage permission result. onRequestPermissionsResult shares it once
     * request 102 is granted.
     */
    private PollItem pollItem;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Resolves the views, wires the adapter, the refresh header and footer, the filter tabs
        // and the button listeners, and starts the first fetch when this fragment is already the
        // visible page.
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        jobManager = SparrowApplication.getInstance().getJobManager();
        _rxBus = SparrowApplication.getInstance().getRxBusSingleton();
        mRecyclerFeeds = (RecyclerView) rootView.findViewById(R.id.recycler_view_feeds);
        mLLProgress = (LinearLayout) rootView.findViewById(R.id.ll_progress);
        mProgressDialog = (ProgressBar) rootView.findViewById(R.id.progress_new_post);
        mProgressSparrowsLine = (ProgressBar) rootView.findViewById(R.id.progress_sparrowsline);
        mRefreshLayout = rootView.findViewById(R.id.power_refresh_sparrowsline);
        mFabScrollTop = rootView.findViewById(R.id.fab_scroll_top);
        mTxtNoData = (TextView) rootView.findViewById(R.id.no_data);
        newPostLayout = rootView.findViewById(R.id.new_post_layout);
        newPostText = rootView.findViewById(R.id.new_post_text);
        popupBubble = rootView.findViewById(R.id.popup_bubble);
        newPostLayout.setVisibility(View.GONE);
        // The saved upload type is pushed into AddNewPost's static state. onPostButtonClicked
        // later reads it back to decide whether a thumbnail must be built from a video file.
        int upload_type = SharedPreference.getInstance().getIntPreference("upload_type");
        AddNewPost.setUploadType(upload_type);
        // The adapter receives this fragment as its callback target, which is why the click
        // handlers below take a cursor and an adapter position.
        adapter = new SparrowLineAdapter(getActivity(), this, "SPARROW_LINE");
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerFeeds.setLayoutManager(layoutManager);
        mRecyclerFeeds.setAdapter(adapter);
        mRecyclerFeeds.setItemAnimator(new DefaultItemAnimator());
        // setHasFixedSize lets the list skip a full layout pass when items change. The view cache
        // keeps up to 20 off-screen item views, so scrolling back does not rebind them.
        mRecyclerFeeds.setHasFixedSize(true);
        mRecyclerFeeds.setItemViewCacheSize(20);
        mRecyclerFeeds.setDrawingCacheEnabled(true);
        mRecyclerFeeds.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // Only the page visible at creation loads here. The line type is forced back to news_line,
        // the list is hidden behind the loading text, and a fresh first page is requested.
        // needScrollUp is set so the result starts at the top.
        if (this.getUserVisibleHint()) {
            FragmentSparrowsLine.setLineType("news_line");
            visible = false;
            mProgressSparrowsLine.setVisibility(View.VISIBLE);
            mRecyclerFeeds.setVisibility(View.GONE);
            mTxtNoData.setVisibility(View.VISIBLE);
            mTxtNoData.setText(getString(R.string.m_Loading));
            needScrollUp = true;
            getSparrowLineFeeds(true);
        }
        // onLoadMore is empty because paging runs through mRefreshLayout. The listener's other job
        // is toggling the scroll-to-top button as the list scrolls.
        endlessRecyclerViewScrollListener = new EndlessRecyclerViewScrollListener((LinearLayoutManager)layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {

            }

            @Override
            public void onFabHide() {
                mFabScrollTop.hide();
            }

            @Override
            public void onFabShow() {
                mFabScrollTop.show();
            }
        };
        mRecyclerFeeds.addOnScrollListener(endlessRecyclerViewScrollListener);
        CircleHeaderView circleHeaderView = new CircleHeaderView(getContext());
        footView = new FootView(getContext());
        // The circle header is the pull-to-refresh indicator and the foot view carries the
        // load-more text. Load more is enabled so the footer can call onLoadMore below.
        mRefreshLayout.addHeader(circleHeaderView);
        mRefreshLayout.addFooter(footView);
        mRefreshLayout.setAutoLoadMore(true);
        mRefreshLayout.setLoadEnable(true);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh asks for a fresh first page and marks the result to be shown
                // from the top.
                getSparrowLineFeeds(true);
                needScrollUp = true;
            }

            @Override
            public void onLoadMore() {
                // The footer shows the loading text here. The SparrowsLineEvent handler later
                // switches it to the no-more-posts text when the server reports no further page.
                if (footView != null) {
                    footView.setFooterText(getString(R.string.m_Loading));
                }
                // Load more requests the next page using the stored paging state, and needScrollUp
                // is cleared so appended rows do not jump the list.
                getSparrowLineFeeds(false);
                needScrollUp = false;
            }
        });

        // New posts announced over the socket are fetched only on this tap. In every case the list
        // jumps to the first item and the button hides.
        mFabScrollTop.setOnClickListener(view -> {
            if (loadPostOnScrollToTop) {
                getSparrowLineFeeds(true);
                loadPostOnScrollToTop = false;
            }
            mRecyclerFeeds.scrollToPosition(0);
            mFabScrollTop.hide();
        });

        popupBubble.setPopupBubbleListener(context -> {
            if (popupBubble != null) {
                popupBubble.hide();
            }
            getSparrowLineFeeds(true);
        });
        transitionLayout = rootView.findViewById(R.id.frame_my_channel);
        tabLayout = rootView.findViewById(R.id.tabBar_sparrowsline_filter);
        // Tab positions map to feed types: 0 is news_line, 1 most_viewed, 2 most_searched and 3
        // most_liked. Each case stores the type and then either shows the loading state and
        // fetches, or shows the no-connection text when offline. Offline, the list stays hidden
        // and nothing is requested.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 3: {
                        FragmentSparrowsLine.setLineType("most_liked");
                        // This type's offset is zeroed even when offline. When online,
                        // getSparrowLineFeeds(true) zeroes all three offsets again, so the tab
                        // always starts from the first page.
                        SharedPreference.getInstance().setIntPreference("offset_most_liked", 0);
                        if (GlobalMethods.isNetworkAvailable(getContext())) {
                            mProgressSparrowsLine.setVisibility(View.VISIBLE);
                            mRecyclerFeeds.setVisibility(View.GONE);
                            mTxtNoData.setVisibility(View.VISIBLE);
                            mTxtNoData.setText(getString(R.string.m_Loading));
                            needScrollUp = true;
                            getSparrowLineFeeds(true);
                        } else {
                            mProgressSparrowsLine.setVisibility(View.INVISIBLE);
                            mRecyclerFeeds.setVisibility(View.GONE);
                            mTxtNoData.setVisibility(View.VISIBLE);
                            mTxtNoData.setText(getString(R.string.no_internet_connection));
                        }
                        break;
                    }
                    case 2: {
                        FragmentSparrowsLine.setLineType("most_searched");
                        SharedPreference.getInstance().setIntPreference("offset_most_searched", 0);
                        if (GlobalMethods.isNetworkAvailable(getContext())) {
                            mProgressSparrowsLine.setVisibility(View.VISIBLE);
                            mRecyclerFeeds.setVisibility(View.GONE);
                            mTxtNoData.setVisibility(View.VISIBLE);
                            mTxtNoData.setText(getString(R.string.m_Loading));
                            needScrollUp = true;
                            getSparrowLineFeeds(true);
                        } else {
                            mProgressSparrowsLine.setVisibility(View.INVISIBLE);
                            mRecyclerFeeds.setVisibility(View.GONE);
                            mTxtNoData.setVisibility(View.VISIBLE);
                            mTxtNoData.setText(getString(R.string.no_internet_connection));
                        }
                        break;
                    }
                    case 1: {
                        FragmentSparrowsLine.setLineType("most_viewed");
                        SharedPreference.getInstance().setIntPreference("offset_most_viewed", 0);
                        if (GlobalMethods.isNetworkAvailable(getContext())) {
                            mProgressSparrowsLine.setVisibility(View.VISIBLE);
                            mRecyclerFeeds.setVisibility(View.GONE);
                            mTxtNoData.setVisibility(View.VISIBLE);
                            mTxtNoData.setText(getString(R.string.m_Loading));
                            needScrollUp = true;
                            getSparrowLineFeeds(true);
                        } else {
                            mProgressSparrowsLine.setVisibility(View.INVISIBLE);
                            mRecyclerFeeds.setVisibility(View.GONE);
                            mTxtNoData.setVisibility(View.VISIBLE);
                            mTxtNoData.setText(getString(R.string.no_internet_connection));
                        }
                        break;
                    }
                    case 0: {
                        // news_line has no offset preference of its own, so this case resets
                        // nothing before fetching.
                        FragmentSparrowsLine.setLineType("news_line");
                        if (GlobalMethods.isNetworkAvailable(getContext())) {
                            mProgressSparrowsLine.setVisibility(View.VISIBLE);
                            mRecyclerFeeds.setVisibility(View.GONE);
                            mTxtNoData.setVisibility(View.VISIBLE);
                            mTxtNoData.setText(getString(R.string.m_Loading));
                            needScrollUp = true;
                            getSparrowLineFeeds(true);
                        } else {
                            mProgressSparrowsLine.setVisibility(View.INVISIBLE);
                            mRecyclerFeeds.setVisibility(View.GONE);
                            mTxtNoData.setVisibility(View.VISIBLE);
                            mTxtNoData.setText(getString(R.string.no_internet_connection));
                        }
                        break;
                    }
                    default:
                        break;

                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            // Re-tapping the current tab does nothing. This is also what runs when the filter menu
            // selects tab 0 while tab 0 is already current.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Tapping the live-now banner refreshes the first page without scrolling and hides both
        // the banner text and its layout.
        newPostText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                needScrollUp = false;
                getSparrowLineFeeds(true);
                newPostText.setVisibility(View.GONE);
                newPostLayout.setVisibility(View.GONE);
            }
        });
        AppNotificationCall notificationCall = new AppNotificationCall(getContext());
        return rootView;
    }


    /**
     * Consumes content handed over through a separate preferences file. If its had_data_share flag
     * is set, the file is cleared and a share screen opens with the text, or with the image when
     * there is no text. onStart and onResume both call this; the clear during the first call
     * leaves the second call nothing to find.
     */
    private void checkIfShareDataIsThere() {
        SharedPreferences vroShareData = getContext().getSharedPreferences("VROShareData", Context.MODE_PRIVATE);
        boolean had_data_share = vroShareData.getBoolean("had_data_share", false);

        if (had_data_share) {
            // Also resets the app-wide has-data-to-share flag so it no longer reports pending
            // content.
            SharedPreference.getInstance().setBooleanPreference(SharedPreferenceKeys.HAS_DATA_TO_SHARE, false);
            String text = vroShareData.getString("text", null);
            String image = vroShareData.getString("image", null);
            // The file is cleared before either branch is chosen. A set flag with empty text and
            // no image is therefore consumed without opening anything.
            vroShareData.edit().clear().apply();
            if (text != null && !text.isEmpty()) {
                FragmentShareWithSparrows_ share = new FragmentShareWithSparrows_();
                share.setTargetFragment(this, 0);
                Bundle bundle = new Bundle();
                bundle.putString("content", text);
                share.setArguments(bundle);
                // The replacement is posted to a handler, so it runs after the current lifecycle
                // callback returns rather than inside it.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        replaceActivityFragment(share, R.id.fragment_mainLayout, true);
                    }
                });
                // The stored share text preference is blanked once the text share screen has been
                // scheduled. The image branch below blanks the share image preference the same
                // way.
                SharedPreference.getInstance().setStringPreference(SharedPreferenceKeys.SHARE_POST, "");
            } else if (image != null && !image.isEmpty()) {
                FragmentShareWithSparrows_ share = new FragmentShareWithSparrows_();
                share.setTargetFragment(this, 0);
                Bundle bundle = new Bundle();
                bundle.putString("image", image);
                share.setArguments(bundle);
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        replaceActivityFragment(share, R.id.fragment_mainLayout, true);
                    }
                });
                SharedPreference.getInstance().setStringPreference(SharedPreferenceKeys.SHARE_IMAGE, "");
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The same three calls run again in onResume. Turning on options menu participation here
        // means onCreateOptionsMenu is called for this fragment.
        afterView();
        hideBackNavigation();
        setHasOptionsMenu(true);

    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        // Clearing the menu before inflating leaves only this fragment's entries, whatever was in
        // it before.
        menu.clear();
        inflater.inflate(R.menu.sparrowline_menu, menu);
        final MenuItem searchItem = menu.findItem(R.id.searchView);
        final MenuItem broadCastItem = menu.findItem(R.id.menu_broadcast);
        // The broadcast entry is hidden every time this menu is built.
        broadCastItem.setVisible(false);
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);

        final SearchView finalSearchView = (SearchView) searchItem.getActionView();
        finalSearchView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white_opacity_12));
        // The search view is bound to the activity's searchable configuration, obtained through
        // SearchManager for the activity's component name.
        finalSearchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        finalSearchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Closing the search view sets the toolbar title and returns false, which leaves the
        // SearchView's default close behaviour in place.
        finalSearchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                setTitle(getString(R.string.title_search_channel));
                return false;
            }
        });
        // The query text is drawn white and aligned to the view's start.
        TextView searchText = (TextView) finalSearchView.findViewById(R.id.search_src_text);
        searchText.setTextColor(Color.WHITE);
        searchText.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);

        final SearchView.SearchAutoComplete searchAutoComplete = (SearchView.SearchAutoComplete) finalSearchView.findViewById(R.id.search_src_text);
        // From API 29 the cursor drawable has a public setter. Failures of the reflective path
        // below are swallowed, so the default cursor simply remains.
        if (Build.VERSION.SDK_INT >= 29) {
            searchAutoComplete.setTextCursorDrawable(ContextCompat.getDrawable(getContext(), R.drawable.cursor));
        } else {
            try {
                // Older platforms only expose the cursor drawable through reflection
                final Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
                field.setAccessible(true);
                field.set(searchAutoComplete, R.drawable.cursor);
            } catch (Exception e) {
            }
        }

        // Submitting a query opens the search results screen with the query as its argument, then
        // iconifies and collapses the search view. Returning false leaves the SearchView's default
        // submit handling on. Text changes are not handled.
        finalSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String queryString) {
                FragmentHomeSearch fragment = new FragmentHomeSearch_();
                Bundle bundle = new Bundle();
                bundle.putString("query", queryString);
                fragment.setArguments(bundle);
                replaceChildishFragment(fragment, R.id.fragment_mainLayout, true);
                if (!finalSearchView.isIconified()) {
                    finalSearchView.setIconified(true);
                }
                searchItem.collapseActionView();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Runs after every invalidateOptionsMenu. It restores the feed title and shows the search
        // item only while the filter tab bar is hidden.
        hideBackNavigation();
        setTitle(getString(R.string.SparrowLine_title));
        MenuItem searchItem = menu.findItem(R.id.searchView);
        if (searchItem != null) {
            if (visible) {
                searchItem.setVisible(false);
            } else {
                searchItem.setVisible(true);
            }
        }
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        switch (i) {
            case R.id.menu_add_new_feed: {
                // A new post is refused while the upload service is still running or AddPostCall
                // reports a post in progress. The user gets a wait message, and the menu event
                // counts as handled.
                if (isMyServiceRunning(AwsUploadService.class) || AddPostCall.isPosting) {
                    SparrowProgressDialog.show(getActivity(), getView(), getActivity().getString(R.string.please_wait_while_previous_post_completes));
                    return true;
                }
                // isInvalidClick both checks and records the tap, so a second tap within 600 ms is
                // dropped.
                if (!isInvalidClick()) {
                    AddNewPost_ addNewPost = new AddNewPost_();

                    addNewPost.setPostActionListener(this);
                    FragmentManager childFragmentManager = getChildFragmentManager();
                    final int backStackEntryCount = childFragmentManager.getBackStackEntryCount();
                    FragmentTransaction beginTransaction = childFragmentManager.beginTransaction();
                    beginTransaction.setCustomAnimations(R.anim.zoom_enter, R.anim.zoom_exit, R.anim.zoom_enter, R.anim.zoom_exit);
                    beginTransaction.replace(R.id.fragment_mainLayout, addNewPost);
                    // The back stack name is the new fragment's tag plus the child entry count
                    // before this commit. A fragment's tag is still null before it is added, so
                    // with two entries already on the stack the name is null:2.
                    beginTransaction.addToBackStack(String.format(Locale.US, "%s:%d", addNewPost.getTag(), backStackEntryCount));
                    beginTransaction.commitAllowingStateLoss();
                    // executePendingTransactions applies the commit at once, so the child back
                    // stack count is already updated when this case returns.
                    childFragmentManager.executePendingTransactions();
                }
                break;
            }
            // The filter toggle resets the feed to news_line, fetches it and selects tab 0, then
            // animates the tab bar in or out. If another tab was current, selecting tab 0 also
            // fires onTabSelected, which fetches a second time. If tab 0 is already current, only
            // the empty onTabReselected runs.
            case R.id.menu_filter_line: {

                if (!isInvalidClick()) {
                    FragmentSparrowsLine.setLineType("news_line");
                    getSparrowLineFeeds(true);
                    if (tabLayout != null) {
                        tabLayout.getTabAt(0).select();
                    }
                    TransitionManager.beginDelayedTransition(transitionLayout);
                    visible = !visible;
                    // tabLayout is dereferenced here without the null check used two lines above.
                    tabLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
                    // Rebuilding the menu makes onPrepareOptionsMenu show or hide the search item
                    // to match the new value of visible.
                    getActivity().invalidateOptionsMenu();
                }
                break;
            }
            case R.id.menu_broadcast: {
                if (!isInvalidClick()) {
                        // Shared broadcast setup state is cleared before the setup screen opens,
                        // using the same child transaction pattern as the new post screen.
                        BroadcastSetupModel.clear();
                        FragmentBroadcastSetup fragment = new FragmentBroadcastSetup_();
                        FragmentManager childFragmentManager = getChildFragmentManager();
                        final int backStackEntryCount = childFragmentManager.getBackStackEntryCount();
                        FragmentTransaction beginTransaction = childFragmentManager.beginTransaction();
                        beginTransaction.setCustomAnimations(R.anim.zoom_enter, R.anim.zoom_exit, R.anim.zoom_enter, R.anim.zoom_exit);
                        beginTransaction.replace(R.id.fragment_mainLayout, fragment);
                        beginTransaction.addToBackStack(String.format(Locale.US, "%s:%d", fragment.getTag(), backStackEntryCount));
                        beginTransaction.commitAllowingStateLoss();
                        childFragmentManager.executePendingTransactions();
                    }
                break;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Marks the given intro screen key as seen in the intro preferences file. apply writes the
     * change asynchronously.
     */
    private void updateIntroScreen(String key) {
        SharedPreferences introScreen = getActivity().getSharedPreferences("IntroScreen", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = introScreen.edit();
        editor.putBoolean(key, true);
        editor.apply();

    }

    @Override
    public void onStart() {
        super.onStart();
        // Any path that set needScrollUp, such as the initial load or a tab change, puts the list
        // back at the top when the fragment starts again.
        if (needScrollUp) {
            mRecyclerFeeds.scrollToPosition(0);
        }
        // A fresh CompositeDisposable is made on each start because onStop cleared the previous
        // one's subscriptions.
        _disposables = new CompositeDisposable();
        checkIfShareDataIsThere();
        // publish makes the bus stream connectable. The consumer subscribes first and connect is
        // called after it, so no event can slip through between the two. Both disposables go into
        // _disposables and are cleared in onStop.
        ConnectableFlowable<Object> connectableFlowable = _rxBus.asFlowable().publish();
        Consumer consumer = new Consumer<Object>() {
            @Override
            public void accept(Object event) {
                String tag = FragmentSparrowsLine.this.getClass().getName();
                Log.e(tag, "onSTart onResume :: " + isResumed());
                Log.e(tag, "onSTart isVisible :: " + isVisible());
                Log.e(tag, "onSTart getFragmentManager().getFragments() :: " + getChildFragmentManager().getFragments().size());
                // While any child fragment exists, every event produces only these log lines. The
                // whole chain below runs only when the child fragment list is empty, so results
                // that arrive while a detail screen is open are not handled here.
                if (getChildFragmentManager().getFragments().size() > 0) {
                    Log.e(tag, "onSTart getChildFragmentManager().getBackStackEntryAt(0) :: " + getChildFragmentManager().getPrimaryNavigationFragment());
                    Log.e(tag, "onSTart getChildFragmentManager().getBackStackEntryCount() :: " + getChildFragmentManager().getBackStackEntryCount());
                } else if (event instanceof SocketDataUpdate.BroadcastData) {
                    SocketDataUpdate.BroadcastData data = (SocketDataUpdate.BroadcastData) event;
                    // Broadcast events come from the socket. Only the live-start and live-finished
                    // event names are acted on; others fall through the switch.
                    switch (data.getEvent()) {
                        case "sparrows_new_broadcast_live": {
                            //LIVE
                            String fullName = data.getFullName();
                            // Shows the banner with the broadcaster's name followed by the
                            // localized is-live-now text. Tapping it refreshes the feed through
                            // newPostText's listener.
                            new Handler(Looper.getMainLooper()).post(() -> {
                                if (newPostLayout != null) {
                                    newPostText.setText(fullName + " " + newPostText.getContext().getString(R.string.is_live_now));
                                    newPostLayout.setVisibility(View.VISIBLE);
                                    newPostText.setVisibility(View.VISIBLE);
                                }
                            });
                            break;
                        }
                        case "sparrows_live_broadcast_finished": {
                            //Stop Live
                            String postId = data.getPostId();
                            new Handler(Looper.getMainLooper()).post(() -> {
                                if (newPostLayout != null) {
                                    newPostLayout.setVisibility(View.GONE);
                                }
                                // Cached rows whose post_id matches the finished broadcast get
                                // is_live_finished set to 1. The content resolver update runs
                                // inside the posted main-looper task, after the banner is hidden.
                                Uri sparrowLineUri = SparrowContract.SparrowLineEntry.CONTENT_URI;
                                String[] selectionArgs = {
                                        postId
                                };
                                ContentValues liveFinished = new ContentValues();
                                liveFinished.put("is_live_finished", "1");
                                getContext().getContentResolver().update(sparrowLineUri, liveFinished, "post_id=?", selectionArgs);
                            });

                            break;
                        }
                    }

                } else if (event instanceof FragmentRed5Setup.PopFragmentEvent) {
                    // When the broadcast setup screen pops, a fresh first page is requested.
                    getSparrowLineFeeds(true);
                } else if (event instanceof AddPostCall.AddPostEvent) {
                    // Result of creating a post. An error message takes priority. Otherwise, when
                    // both a success message and data are present, a paid post, where getPaid is
                    // Y, starts payment URL generation for the new post's id. A free post shows
                    // the message and refreshes without scrolling.
                    AddPostCall.AddPostEvent addPostEvent = (AddPostCall.AddPostEvent) event;
                    NewPost addPostResponse = addPostEvent.getNewPost();
                    String errorMessage = addPostResponse.getErrorMessage();
                    String successMessage = addPostResponse.getSuccessMessage();
                    SparrowLineDatum data = addPostResponse.getData();
                    try {
                        // The progress dialog opened by onPostButtonClicked is closed first, and a
                        // failure to hide it is only logged.
                        SparrowProgressDialog.hideProgressDialog(getContext());
                    } catch (Exception e) {
                        Log.e(FragmentSparrowsLine.class.getName(), "error when hiding progress dialog");
                    }
                    if (errorMessage != null) {
                        SparrowProgressDialog.show(getContext(), getView(), errorMessage);
                    } else if (successMessage != null && data != null) {
                        if (addPostResponse.getData().getPaid().equals("Y")) {
                            // For a paid post the refresh is deferred. It happens later on the
                            // payment URL failure event or on the payment result event.
                            new GeneratePaymentUrlCall("10", "PAIDPOST", "", "", "", "" + addPostResponse.getData().getChannelUserspostId());
                        } else {
                            SparrowProgressDialog.show(getContext(), getView(), successMessage);
                            needScrollUp = false;
                            getSparrowLineFeeds(true);
                        }
                    }
                } else if (event instanceof AwsUploadService.UploadEvent) {
                    // Upload service results. upload_cancelled refreshes the feed and closes the
                    // progress dialog. Any other error shows its message and stops the upload
                    // service. Events without an error carry progress only, and nothing is shown
                    // for them.
                    UploadStatus uploadStatus = ((AwsUploadService.UploadEvent) event).getUploadStatus();
                    if (uploadStatus.getError() != null) {
                        Log.e("Error", uploadStatus.getError());
                        if (uploadStatus.getError().equals("upload_cancelled")) {
                            needScrollUp = false;
                            getSparrowLineFeeds(true);
                            try {
                                SparrowProgressDialog.hideProgressDialog(getContext());
                            } catch (Exception e) {
                                Log.e(FragmentSparrowsLine.class.getName(), "error when hiding progress dialog");
                            }
                        } else {
                            String errorMessage = uploadStatus.getErrorMessage();
                            SparrowProgressDialog.show(getContext(), getView(), errorMessage);
                            getActivity().stopService(new Intent(getActivity(), AwsUploadService.class));
                        }
                    } else {
                        uploadStatus.getId();
                        uploadStatus.getProgress();
                        uploadStatus.getState();

                    }
                } else if (event instanceof GetSparrowsLine.SparrowsLineEvent) {
                    // The refresh spinner stops for every feed result, success or error.
                    mRefreshLayout.stopRefresh(true);
                    GetSparrowsLine.SparrowsLineEvent sparrowsLineEvent = (GetSparrowsLine.SparrowsLineEvent) event;
                    SimpleResults responseSparrowsLine = sparrowsLineEvent.getSimpleResults();
                    if (responseSparrowsLine.getSuccess() != null) {
                        // A success carries no rows to this screen. The feed is redrawn by
                        // restarting the loader, which re-reads the database.
                        getLoaderManager().restartLoader(SPARROWLINE_FEEDS_LOADER, null, FragmentSparrowsLine.this);
                        // The load-more footer is closed and re-enabled one second after the
                        // loader restart was requested.
                        mRefreshLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mRefreshLayout.stopLoadMore(true);
                                mRefreshLayout.setLoadEnable(true);
                            }
                        }, 1000);
                    } else {
                        // posts_no_content means the feed is empty, so the list is replaced by the
                        // server's message. posts_query_no_content means there is no further page,
                        // so only the footer text changes and load more stops with a false result.
                        // Other error types change nothing here.
                        String error_message = responseSparrowsLine.getError_message();
                        String error_type = responseSparrowsLine.getError();
                        if (error_type.equals("posts_no_content")) {
                            mTxtNoData.setVisibility(View.VISIBLE);
                            mRecyclerFeeds.setVisibility(View.GONE);
                            mProgressSparrowsLine.setVisibility(View.GONE);
                            mTxtNoData.setText(error_message);
                        } else if (error_type.equals("posts_query_no_content")) {
                            if (footView != null) {
                                footView.setFooterText(getActivity().getString(R.string.no_more_post_available));
                            }
                            mRefreshLayout.stopLoadMore(false);
                            mRefreshLayout.setLoadEnable(true);
                        }
                    }
                } else if (event instanceof RetweetFeed.RetweetEvent) {
                    // Retweet, edit, reply, mute, unmute, report, block, unblock and follow
                    // results share one pattern. A success refreshes the first page without the
                    // automatic scroll and shows the message, an error shows its message, and the
                    // endless scroll listener is reset to page 0.
                    RetweetFeed.RetweetEvent retweetEvent = (RetweetFeed.RetweetEvent) event;
                    SimpleResults simpleResults = retweetEvent.getSimpleResults();
                    String errorMessage = simpleResults.getError_message();
                    String successMessage = simpleResults.getSuccess_message();
                    if (successMessage != null) {
                        needScrollUp = false;
                        getSparrowLineFeeds(true);
                        SparrowProgressDialog.show(getContext(), getView(), successMessage);
                        // A successful retweet also jumps to the first item, where the refreshed
                        // list begins.
                        mRecyclerFeeds.scrollToPosition(0);
                    } else if (errorMessage != null) {
                        SparrowProgressDialog.show(getContext(), getView(), errorMessage);
                    }
                    if (endlessRecyclerViewScrollListener != null) {
                        endlessRecyclerViewScrollListener.reset(0, true);
                    }
                } else if (event instanceof DeletePost.DeletePostEvent) {
                    // The delete results object may be null. Both messages then stay null, and
                    // only a throwable on the event produces the generic network message.
                    DeletePost.DeletePostEvent deletePostEvent = (DeletePost.DeletePostEvent) event;
                    SimpleResults deletePost = deletePostEvent.getSimpleResults();
                    String errorMessage = null;
                    String successMessage = null;
                    if (deletePost != null) {
                        errorMessage = deletePost.getError_message();
                        successMessage = deletePost.getSuccess_message();
                    }
                    String postId = deletePostEvent.getPostId();
                    Throwable error = deletePostEvent.getThrowable();
                    if (successMessage != null) {
                        Uri sparrowLineUri = SparrowContract.SparrowLineEntry.CONTENT_URI;
                        // The deleted post's cached rows are removed by channel_userspost_id
                        // before the refresh, whatever their type.
                        getActivity().getContentResolver().delete(sparrowLineUri, "channel_userspost_id = ? ",
                                new String[]{String.valueOf(postId)});

                        // Counts all cached rows regardless of type. If exactly three remain after
                        // the delete, the whole table is emptied, and the cursor is closed once
                        // the count has been read.
                        Cursor cursor = getContext().getContentResolver().query(SparrowContract.SparrowLineEntry.CONTENT_URI,
                                null,
                                null,
                                null,
                                null
                        );
                        if (cursor != null && cursor.getCount() == 3) {
                            getActivity().getContentResolver().delete(sparrowLineUri, null, null);
                        }
                        if (cursor != null) {
                            cursor.close();
                        }
                        SparrowProgressDialog.show(getContext(), getView(), successMessage);
                        needScrollUp = false;
                        getSparrowLineFeeds(true);
                    } else if (errorMessage != null) {
                        SparrowProgressDialog.show(getContext(), getView(), errorMessage);
                    } else if (error != null) {
                        SparrowProgressDialog.show(getContext(), getView(), getString(R.string.m_isNetwork));
                    }
                } else if (event instanceof EditPost.EditPostEvent) {
                    // Edit results follow the shared pattern and also scroll to the first item
                    // after a success.
                    EditPost.EditPostEvent editPostEvent = (EditPost.EditPostEvent) event;
                    SimpleResults editPost = editPostEvent.getSimpleResults();
                    String errorMessage = null;
                    String successMessage = null;
                    if (editPost != null) {
                        errorMessage = editPost.getError_message();
                        successMessage = editPost.getSuccess_message();
                    }
                    String postId = editPostEvent.getPostId();
                    Throwable error = editPostEvent.getThrowable();
                    if (successMessage != null) {
                        needScrollUp = false;
                        getSparrowLineFeeds(true);
                        SparrowProgressDialog.show(getContext(), getView(), successMessage);
                        mRecyclerFeeds.scrollToPosition(0);
                    } else if (errorMessage != null) {
                        SparrowProgressDialog.show(getContext(), getView(), errorMessage);
                    } else if (error != null) {
                        SparrowProgressDialog.show(getContext(), getView(), getString(R.string.m_isNetwork));
                    }
                    if (endlessRecyclerViewScrollListener != null) {
                        endlessRecyclerViewScrollListener.reset(0, true);
                    }
                } else if (event instanceof ReplyJob.CommentEvent) {
                    // A posted reply refreshes silently, without showing a message.
                    ReplyJob.CommentEvent replyEvent = (ReplyJob.CommentEvent) event;
                    String successMessage = replyEvent.getReplyModel().getSuccessMessage();
                    if (successMessage != null) {
                        needScrollUp = false;
                        getSparrowLineFeeds(true);
                    }
                    if (endlessRecyclerViewScrollListener != null) {
                        endlessRecyclerViewScrollListener.reset(0, true);
                    }
                } else if (event instanceof MuteJob.MuteEvent) {
                    MuteJob.MuteEvent muteEvent = (MuteJob.MuteEvent) event;
                    SimpleResults muteResponse = muteEvent.getSimpleResults();
                    String successMessage = muteResponse.getSuccess_message();
                    String errorMessage = muteResponse.getError_message();
                    if (successMessage != null) {
                        needScrollUp = false;
                        getSparrowLineFeeds(true);
                        SparrowProgressDialog.show(getContext(), getView(), successMessage);
                    } else if (errorMessage != null) {
                        SparrowProgressDialog.show(getContext(), getView(), errorMessage);
                    }
                    if (endlessRecyclerViewScrollListener != null) {
                        endlessRecyclerViewScrollListener.reset(0, true);
                    }
                } else if (event instanceof DislikeJob.DislikeEvent) {
                    // A dislike refreshes whatever the job's outcome, because the event's payload
                    // is not inspected.
                    needScrollUp = false;
                    getSparrowLineFeeds(true);
                    if (endlessRecyclerViewScrollListener != null) {
                        endlessRecyclerViewScrollListener.reset(0, true);
                    }
                } else if (event instanceof UnMuteJob.UnMuteEvent) {
                    UnMuteJob.UnMuteEvent unMuteEvent = (UnMuteJob.UnMuteEvent) event;
                    SimpleResults simpleResults = unMuteEvent.getSimpleResults();
                    String successMessage = simpleResults.getSuccess_message();
                    String errorMessage = simpleResults.getError_message();
                    if (successMessage != null) {
                        needScrollUp = false;
                        getSparrowLineFeeds(true);
                        SparrowProgressDialog.show(getContext(), getView(), successMessage);
                    } else if (errorMessage != null) {
                        SparrowProgressDialog.show(getContext(), getView(), errorMessage);
                    }
                    if (endlessRecyclerViewScrollListener != null) {
                        endlessRecyclerViewScrollListener.reset(0, true);
                    }
                } else if (event instanceof ReportJob.ReportEvent) {
                    ReportJob.ReportEvent reportEvent = (ReportJob.ReportEvent) event;
                    SimpleResults simpleResults = reportEvent.getSimpleResults();
                    String successMessage = simpleResults.getSuccess_message();
                    String errorMessage = simpleResults.getError_message();
                    if (successMessage != null) {
                        needScrollUp = false;
                        getSparrowLineFeeds(true);
                        SparrowProgressDialog.show(getContext(), getView(), successMessage);
                    } else if (errorMessage != null) {
                        SparrowProgressDialog.show(getContext(), getView(), errorMessage);
                    }
                    if (endlessRecyclerViewScrollListener != null) {
                        endlessRecyclerViewScrollListener.reset(0, true);
                    }
                } else if (event instanceof BlockUserJob.BlockUserEvent) {
                    BlockUserJob.BlockUserEvent blockListEvent = (BlockUserJob.BlockUserEvent) event;
                    SimpleResults simpleResults = blockListEvent.getSimpleResults();
                    String successMessage = simpleResults.getSuccess_message();
                    String errorMessage = simpleResults.getError_message();
                    if (successMessage != null) {
                        needScrollUp = false;
                        getSparrowLineFeeds(true);
                        SparrowProgressDialog.show(getContext(), getView(), successMessage);
                    } else if (errorMessage != null) {
                        SparrowProgressDialog.show(getContext(), getView(), errorMessage);
                    }
                    if (endlessRecyclerViewScrollListener != null) {
                        endlessRecyclerViewScrollListener.reset(0, true);
                    }
                } else if (event instanceof UnBlockJob.UnBlockEvent) {
                    UnBlockJob.UnBlockEvent unBlockEvent = (UnBlockJob.UnBlockEvent) event;
                    SimpleResults simpleResults = unBlockEvent.getSimpleResults();
                    String successMessage = simpleResults.getSuccess_message();
                    String errorMessage = simpleResults.getError_message();
                    if (successMessage != null) {
                        needScrollUp = false;
                        getSparrowLineFeeds(true);
                        SparrowProgressDialog.show(getContext(), getView(), successMessage);
                    } else if (errorMessage != null) {
                        SparrowProgressDialog.show(getContext(), getView(), errorMessage);
                    }
                    if (endlessRecyclerViewScrollListener != null) {
                        endlessRecyclerViewScrollListener.reset(0, true);
                    }
                } else if (event instanceof UnsubscribeNews.UnSubScribeNewsEvent) {
                    // After a successful unsubscribe, cached rows of that channel are removed
                    // first. They are matched by rss_channel_id as channel plus the id, and type
                    // sparrowsline; for channel id 12 the key is channel12.
                    UnsubscribeNews.UnSubScribeNewsEvent newsEvent = (UnsubscribeNews.UnSubScribeNewsEvent) event;
                    SimpleResults newsResponse = newsEvent.getSimpleResults();
                    String channelId = newsEvent.getChannelId();
                    String successMessage = newsResponse.getSuccess_message();
                    String errorMessage = newsResponse.getError_message();
                    if (successMessage != null) {
                        Uri sparrowLineUri = SparrowContract.SparrowLineEntry.CONTENT_URI;
                        getActivity().getContentResolver().delete(sparrowLineUri, "rss_channel_id=? AND type=?",
                                new String[]{"channel" + channelId, "sparrowsline"});

                        needScrollUp = false;
                        getSparrowLineFeeds(true);
                        SparrowProgressDialog.show(getContext(), getView(), successMessage);
                    } else if (errorMessage != null) {
                        SparrowProgressDialog.show(getContext(), getView(), errorMessage);
                    }
                    if (endlessRecyclerViewScrollListener != null) {
                        endlessRecyclerViewScrollListener.reset(0, true);
                    }
                } else if (event instanceof FollowJob.FollowJobEvent) {
                    FollowJob.FollowJobEvent followEvent = (FollowJob.FollowJobEvent) event;
                    SimpleResults followResponse = followEvent.getSimpleResults();
                    String successMessage = followResponse.getSuccess_message();
                    String errorMessage = followResponse.getError_message();
                    if (successMessage != null) {
                        needScrollUp = false;
                        getSparrowLineFeeds(true);
                        SparrowProgressDialog.show(getContext(), getView(), successMessage);
                    } else if (errorMessage != null) {
                        SparrowProgressDialog.show(getContext(), getView(), errorMessage);
                    }
                    if (endlessRecyclerViewScrollListener != null) {
                        endlessRecyclerViewScrollListener.reset(0, true);
                    }
                } else if (event instanceof UnfollowJob.UnFollowEvent) {
                    UnfollowJob.UnFollowEvent unFollowEvent = (UnfollowJob.UnFollowEvent) event;
                    SimpleResults simpleResults = unFollowEvent.getSimpleResults();
                    String successMessage = simpleResults.getSuccess_message();
                    String errorMessage = simpleResults.getError_message();
                    if (successMessage != null) {
                        // A successful unfollow removes every cached row whose from_user_id is the
                        // unfollowed user, before the refresh.
                        String userId = unFollowEvent.getUserId();
                        Uri sparrowLineUri = SparrowContract.SparrowLineEntry.CONTENT_URI;
                        getActivity().getContentResolver().delete(sparrowLineUri, "from_user_id = ? ",
                                new String[]{String.valueOf(userId)});
                        needScrollUp = false;
                        getSparrowLineFeeds(true);
                        SparrowProgressDialog.show(getContext(), getView(), successMessage);
                    } else if (errorMessage != null) {
                        SparrowProgressDialog.show(getContext(), getView(), errorMessage);
                    }
                    if (endlessRecyclerViewScrollListener != null) {
                        endlessRecyclerViewScrollListener.reset(0, true);
                    }
                } else if (event instanceof Throwable) {
                    // A Throwable on the bus is treated as a failed fetch. The spinner stops, and
                    // only when the list is empty does the network error text replace it.
                    mRefreshLayout.stopRefresh(false);
                    int count = adapter != null ? adapter.getItemCount() : 0;
                    if (count == 0) {
                        mTxtNoData.setVisibility(View.VISIBLE);
                        mTxtNoData.setText(R.string.m_isNetwork);
                        mRecyclerFeeds.setVisibility(View.GONE);
                        mProgressSparrowsLine.setVisibility(View.GONE);
                    }
                } else if (event instanceof SuggestedAdapter.FollowActions) {
                    // Suggestion row actions. Type 0 follows the user. Type 1 dismisses the
                    // suggestion by deleting it from the followers table and rebinding the
                    // suggestions row. The follow path is dropped within 500 ms of the last
                    // recorded tap, but it does not record a tap itself.
                    SuggestedAdapter.FollowActions followActions = (SuggestedAdapter.FollowActions) event;
                    int type = followActions.getType();
                    String userId = followActions.getUserId();
                    if (type == 0) {
                        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
                            return;
                        }
                        userIdToFollow = userId;
                        // ManageFollowCall's result arrives as GetFollowStatusEvent below, which
                        // uses userIdToFollow to drop that user's suggestion.
                        new ManageFollowCall(10, userId);
                    } else if (type == 1) {
                        Uri suggestedFollow = SparrowContract.SparrowLineFollowers.CONTENT_URI;
                        getActivity().getContentResolver().delete(suggestedFollow, "user_id=?", new String[]{userId});
                        if (adapter != null) {
                            adapter.swapFollowerAdapter();
                        }
                    }
                } else if (event instanceof ManageFollowCall.GetFollowStatusEvent) {
                    ManageFollowCall.GetFollowStatusEvent followStatusEvent = (ManageFollowCall.GetFollowStatusEvent) event;
                    followStatusEvent.getAction();
                    SimpleResults simpleResults = followStatusEvent.getSimpleResults();
                    String errorMessage = simpleResults.getError_message();
                    String successMessage = simpleResults.getSuccess_message();
                    if (errorMessage != null) {
                        SparrowProgressDialog.show(getContext(), getView(), errorMessage);
                    } else if (successMessage != null) {
                        SparrowProgressDialog.show(getContext(), getView(), successMessage);
                        // The suggestion is removed only if a follow from the suggestions row is
                        // pending. Follow status results from elsewhere just show their message.
                        if (userIdToFollow != null) {
                            Uri suggestedFollow = SparrowContract.SparrowLineFollowers.CONTENT_URI;
                            getActivity().getContentResolver().delete(suggestedFollow, "user_id=?", new String[]{userIdToFollow});
                            userIdToFollow = null;
                            if (adapter != null) {
                                adapter.swapFollowerAdapter();
                            }
                        }
                    }
                } else if (event instanceof SocketDataUpdate.Message) {
                    SocketDataUpdate.Message socketMessage = (SocketDataUpdate.Message) event;
                    // Socket messages. A new or shared public post only announces itself and arms
                    // the scroll-to-top refresh. A deleted public post or a new comment refreshes
                    // the feed at once, keeping the current needScrollUp value.
                    if (socketMessage.getMessage().equals("sparrows_new_public_post") || socketMessage.getMessage().equals("sparrows_channel_post_shared")) {
                        getActivity().runOnUiThread(() -> {
                            SparrowProgressDialog.show(getContext(), getView(), getActivity().getString(R.string.new_post_available));
                            loadPostOnScrollToTop = true;
                            mFabScrollTop.show();
                        });
                    } else if (socketMessage.getMessage().equals("sparrows_public_post_deleted")) {
                        getSparrowLineFeeds(true);
                    } else if (socketMessage.getMessage().equals("sparrows_comment_post")) {
                        getSparrowLineFeeds(true);
                    }
                } else if (event instanceof SuggestedAdapter.FollowerClicked) {
                    // Tapping a suggested user opens their profile with id and user_name
                    // arguments.
                    SuggestedAdapter.FollowerClicked followerClicked = (SuggestedAdapter.FollowerClicked) event;
                    String userId = followerClicked.getUserId();
                    String userName = followerClicked.getFullName();
                    FragmentUser fragmentUser = new FragmentUser_();
                    Bundle bundle = new Bundle();
                    bundle.putString("id", userId);
                    bundle.putString("user_name", userName);
                    fragmentUser.setArguments(bundle);
                    replaceChildishFragment(fragmentUser, R.id.fragment_mainLayout, true);
                } else if (event instanceof AdClickCall.AdClickEvent) {
                    AdClickCall.AdClickEvent adClickEvent = (AdClickCall.AdClickEvent) event;
                    boolean isAdMedia = adClickEvent.isAdMedia();
                    SimpleResults simpleResults = adClickEvent.getAdClickEventCallBack();
                    if (simpleResults != null) {
                        String successMessage = simpleResults.getSuccess_message();
                        String redirectUrl = simpleResults.getAdRedirectionURL();
                        // Both the success message and the redirect URL must be present. Only
                        // clicks that were not on ad media open the redirect, in a custom tab with
                        // the primary and dark primary colours.
                        if (successMessage != null & redirectUrl != null) {
                            if (!isAdMedia) {
                                Uri redirectUri = Uri.parse(redirectUrl);
                                final CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                                builder.setToolbarColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                                builder.setSecondaryToolbarColor(ContextCompat.getColor(getActivity(), R.color.colorPrimaryDark));
                                CustomTabsIntent customTabsIntent = builder.build();
                                customTabsIntent.launchUrl(activity, redirectUri);
                            }
                        }
                    }
                } else if (event instanceof ReportPollCall.ReportPollEvent) {
                    ReportPollCall.ReportPollEvent reportPollEvent = (ReportPollCall.ReportPollEvent) event;
                    SimpleResults pollReportStatus = reportPollEvent.getSimpleResults();
                    int pollID = reportPollEvent.getPollID();

                    // The report dialog's progress view and the dialog are closed for every poll
                    // report result, success or error.
                    if (null != progressViewDialog && progressViewDialog.getVisibility() == View.VISIBLE)
                        progressViewDialog.setVisibility(View.GONE);
                    if (alertDialog != null)
                        alertDialog.dismiss();
                    // On success, cached rows whose polls_id equals the reported poll's id are
                    // removed. An error shows its message instead.
                    if (pollReportStatus.getSuccess() != null && pollReportStatus.getSuccess_message() != null) {
                        SparrowProgressDialog.show(getContext(), getView(), pollReportStatus.getSuccess_message());
                        //delete from db
                        Uri uri = SparrowContract.SparrowLineEntry.CONTENT_URI;
                        String postIdString = String.valueOf(pollID);
                        String[] selectionArgs = {
                                postIdString
                        };
                        getContext().getContentResolver().delete(uri, "polls_id=?", selectionArgs);
                    } else if (pollReportStatus.getError() != null && pollReportStatus.getError_message() != null) {
                        SparrowProgressDialog.show(getContext(), getView(), pollReportStatus.getError_message());
                    }
                } else if (event instanceof DeletePollCall.DeletePollEvent) {
                    DeletePollCall.DeletePollEvent deletePollEvent = (DeletePollCall.DeletePollEvent) event;
                    SimpleResults pollStatus = deletePollEvent.getSimpleResults();
                    int pollID = deletePollEvent.getPollID();
                    // A successful poll delete removes the poll's cached rows by polls_id. No
                    // refresh call follows here, and an error result shows nothing.
                    if (pollStatus.getSuccess() != null && pollStatus.getSuccess_message() != null) {
                        SparrowProgressDialog.show(getContext(), getView(), pollStatus.getSuccess_message());
                        //delete from db
                        Uri uri = SparrowContract.SparrowLineEntry.CONTENT_URI;
                        String postIdString = String.valueOf(pollID);
                        String[] selectionArgs = {
                                postIdString
                        };
                        getContext().getContentResolver().delete(uri, "polls_id=?", selectionArgs);
                    }
                } else if (event instanceof GeneratePaymentUrlCall.GeneratePaymentUrlEvent) {
                    SparrowProgressDialog.hideProgressDialog(getContext());
                    GeneratePaymentUrlCall.GeneratePaymentUrlEvent paymentGatewayEvent = (GeneratePaymentUrlCall.GeneratePaymentUrlEvent) event;
                    // With a payment URL, the payment web view opens in the child container with
                    // from set to PAID_POST. The PaymentEvent branch below reacts only when its
                    // payment source equals that value.
                    if (paymentGatewayEvent.getPaymentUrl() != null) {
                        try {
                            SparrowProgressDialog.hideProgressDialog(getContext());
                        } catch (Exception e) {
                            Log.e(FragmentSparrowsLine.class.getName(), "error when hiding progress dialog");
                        }
                        String paymentUrl = paymentGatewayEvent.getPaymentUrl();
                        PaymentWebViewFragment_ payment = new PaymentWebViewFragment_();
                        payment.setTargetFragment(FragmentSparrowsLine.this, 0);
                        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                        transaction.setCustomAnimations(R.anim.bottom_in, R.anim.top_out, R.anim.top_out, R.anim.top_out);
                        transaction.addToBackStack(null);
                        transaction.replace(R.id.fragment_mainLayout, PaymentWebViewFragment_.builder()
                                .url(paymentUrl)
                                .from("PAID_POST")
                                .fromFragment("FragmentSparrowsLine")
                                .build()).commit();
                    }
                } else if (event instanceof GeneratePaymentUrlCall.GeneratePaymentUrlFailedEvent) {
                    // A failed URL request refreshes the feed and closes the progress dialog.
                    needScrollUp = false;
                    getSparrowLineFeeds(true);
                    try {
                        SparrowProgressDialog.hideProgressDialog(getContext());
                    } catch (Exception e) {
                        Log.e(FragmentSparrowsLine.class.getName(), "error when hiding progress dialog");
                    }
                } else if (event instanceof PaymentWebViewFragment.PaymentEvent) {
                    PaymentWebViewFragment.PaymentEvent paymentEvent = (PaymentWebViewFragment.PaymentEvent) event;
                    // Both success and failure of a paid-post payment show a message and refresh
                    // the feed. Payment events from other sources are ignored.
                    if (paymentEvent.getPaymentFrom().equals("PAID_POST") && paymentEvent.getPaymentStatus().equals("PAYMENT_SUCCESS")) {
                        SparrowProgressDialog.show(getContext(), getView(), getString(R.string.payment_success));
                        needScrollUp = false;
                        getSparrowLineFeeds(true);
                    } else if (paymentEvent.getPaymentFrom().equals("PAID_POST") && paymentEvent.getPaymentStatus().equals("PAYMENT_FAILED")) {
                        SparrowProgressDialog.show(getContext(), getView(), getString(R.string.payment_failed));
                        needScrollUp = false;
                        getSparrowLineFeeds(true);
                    }
                }
            }
        };

        _disposables.add(connectableFlowable.subscribe(consumer));
        _disposables.add(connectableFlowable.connect());
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clearing disposes both the subscription and the connection, so events sent while the
        // fragment is stopped are not handled here.
        _disposables.clear();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The welcome message shows once after login because the flag is cleared right after it is
        // displayed.
        if(SharedPreference.getInstance().getBooleanPreference(SharedPreferenceKeys.LOGIN_POPUP_STATE)){
            SparrowProgressDialog.show(getContext(), getView(), getActivity().getString(R.string.welcome_message));
            SharedPreference.getInstance().setBooleanPreference(SharedPreferenceKeys.LOGIN_POPUP_STATE,false);
        }
        // initLoader reuses an existing loader with this id, so a rebuilt view receives the last
        // cursor again instead of running a new query.
        getLoaderManager().initLoader(SPARROWLINE_FEEDS_LOADER, null, this);
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * needNewData true asks for the first page: the live banner is hidden, all paging offsets are
     * reset, and polls_offset is set to 0 before GetSparrowsLine runs. False asks for the next
     * page, unless the stored timestamp for the current type is 0. In that case a
     * posts_query_no_content event goes straight onto the bus, with no network call, and the
     * footer shows its end text. Exceptions are only printed.
     */
    private void getSparrowLineFeeds(boolean needNewData) {
        try {
            if (needNewData) {
                newPostLayout.setVisibility(View.GONE);
                newPostText.setVisibility(View.GONE);
                SharedPreference.getInstance().setIntPreference("offset_most_viewed", 0);
                SharedPreference.getInstance().setIntPreference("offset_most_searched", 0);
                SharedPreference.getInstance().setIntPreference("offset_most_liked", 0);

                //clearing polls offset so that it can take default value 0
                SharedPreference.getInstance().setStringPreference("polls_offset", "0");

                new GetSparrowsLine(getActivity(), needNewData, getLineType());
            } else {
                // Example: with type most_liked the key read is timestamp_most_liked. A stored
                // value of 0 means there is no further page to request.
                if (SharedPreference.getInstance().getStringPreference("timestamp_" + this.getLineType()).equals("0")) {
                    SimpleResults noPostsContentResults = new SimpleResults();
                    noPostsContentResults.setError("posts_query_no_content");
                    noPostsContentResults.setError_message(FragmentSparrowsLine.this.getContext().getString(R.string.no_more_post_available));
                    _rxBus.send(new GetSparrowsLine.SparrowsLineEvent(noPostsContentResults));
                } else {
                    new GetSparrowsLine(getActivity(), needNewData, getLineType());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Selects rows of the current type plus rows of type offline, so offline rows appear in
        // every feed. Only news_line sorts by updated_at, newest first; other types use the
        // provider's default order.
        Uri sparrowLineUri = SparrowContract.SparrowLineEntry.CONTENT_URI;
        String sortOrder = null;
        String lineType = getLineType();
        if (lineType != null && lineType.equals("news_line")) {
            sortOrder = "updated_at DESC";
        }

        String selection = "type = ? OR type = ?  ";

        // The type is read from the static field when the loader is created. A tab change must
        // therefore be followed by a loader restart, which the feed success event performs, for
        // the new type to apply.
        String[] selectionArgs = {
                getLineType(),
                "offline"
        };
        Log.e(FragmentSparrowsLine.class.getName(), "Condition :: " + selection);


        return new CursorLoader(getActivity(),
                sparrowLineUri,
                GlobalConstants.SPARROWLINE_FEEDS_COLUMNS,
                selection,
                selectionArgs,
                sortOrder
        );
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // A non-empty, open cursor is handed to the adapter and the list is shown. For non-news
        // types the list also jumps to the top when needScrollUp is set. news_line never scrolls
        // here.
        if (null != data && data.getCount() > 0 && !data.isClosed()) {
            Log.e("onLoadFinished", "Has Data " + this.getLineType());
            mRecyclerFeeds.setVisibility(View.VISIBLE);
            adapter.swapCursor(data);
            mTxtNoData.setVisibility(View.GONE);
            mProgressSparrowsLine.setVisibility(View.GONE);
            mRefreshLayout.stopRefresh(true);
            if (!this.getLineType().equals("news_line") && needScrollUp) {
                mRecyclerFeeds.scrollToPosition(0);
            }
        } else {
            Log.e("onLoadFinished", "No Data");
            // An empty or closed result clears the adapter and shows the text view. After the
            // current message it shows either the getting-posts text with the spinner, or the
            // no-connection text.
            mRecyclerFeeds.setVisibility(View.GONE);
            adapter.swapCursor(null);
            adapter.notifyDataSetChanged();
            mTxtNoData.setVisibility(View.VISIBLE);
            mRefreshLayout.stopRefresh(false);
            // A delay of 0 defers the connectivity check to the next pass of the handler's message
            // queue.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (GlobalMethods.isNetworkAvailable(getContext())) {
                        mProgressSparrowsLine.setVisibility(View.VISIBLE);
                        mTxtNoData.setText(getString(R.string.getting_posts));
                    } else {
                        mProgressSparrowsLine.setVisibility(View.GONE);
                        mTxtNoData.setText(getString(R.string.no_internet_connection));
                    }
                }
            }, 0);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // The loader's cursor is no longer usable, so the adapter is given null.
        adapter.swapCursor(null);
    }


    /**
     * Invoked when an item in the list is clicked.
     *
     * @param cursor  The data Cursor from which to get the data bound to this item.
     * @param itemPos The Adapter position of the clicked item.
     */
    @Override
    public void onSparrowLineItemClicked(Cursor cursor, int itemPos) {
        // Taps within 500 ms of the last recorded tap are dropped. For example, with the last tap
        // at 10000 ms, a tap at 10300 ms returns here.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }
        if (null != cursor && cursor.moveToPosition(itemPos) && !cursor.isClosed()) {
            // Columns are read by position, so these indexes must match the cursor's projection
            // order. Column 3 chooses the action. NS_T and NS_I open the link in column 9. L opens
            // column 2 and also requests the detailed post for column 8. P and AD parse JSON from
            // columns 41 and 43. Anything else opens post details.
            String sparrowLinePostType = cursor.getString(3);
            if (sparrowLinePostType.equals("NS_T")|| sparrowLinePostType.equals("NS_I")) {
                String newsLink = cursor.getString(9);
                dispatchChromeTabIntent(newsLink);
            } else if (sparrowLinePostType.equals("L")) {
                String linkUrl = cursor.getString(2);
                dispatchChromeTabIntent(linkUrl);
                String postID = cursor.getString(8);
                GetDetailedPostCall detailedPostCall = new GetDetailedPostCall(getActivity(),postID);
            } else if (sparrowLinePostType.equals("P")) {
                // Poll routing. The creator and ended polls, status E, open the answered view.
                // Started polls, status S, open the answer screen when getIsAnswered is 0 and the
                // answered view when it is 1. Status C opens the answer screen. Other statuses do
                // nothing.
                String polls = cursor.getString(41);
                Gson gson = new Gson();
                PollItem pollItem = gson.fromJson(polls, PollItem.class);

                if (pollItem.getIsCreator()) {
                    //creator polls view
                    goToParticipatedPoll(pollItem.getId());
                } else {
                    //polls of other users
                    if (pollItem.getStatus().equals("E")) {
                        //ended polls
                        goToParticipatedPoll(pollItem.getId());
                    } else if (pollItem.getStatus().equals("S")) {
                        //started polls
                        if (pollItem.getIsAnswered() == 0) {
                            //not participated yet
                            new FragmentNotAnsweredPoll_();
                            replaceChildishFragment(FragmentNotAnsweredPoll_.builder()
                                    .pollsId(String.valueOf(pollItem.getId()))
                                    .pollStatus(pollItem.getStatus())
                                    .fromList(false)
                                    .build(), R.id.fragment_mainLayout, true);
                        } else if (pollItem.getIsAnswered() == 1) {
                            //participated polls
                            goToParticipatedPoll(pollItem.getId());
                        }
                    } else if (pollItem.getStatus().equals("C")) {
                        new FragmentNotAnsweredPoll_();
                        replaceChildishFragment(FragmentNotAnsweredPoll_.builder()
                                .pollsId(String.valueOf(pollItem.getId()))
                                .pollStatus(pollItem.getStatus())
                                .fromList(false)
                                .build(), R.id.fragment_mainLayout, true);
                    }
                }
            } else if (sparrowLinePostType.equals("AD")) {
                String adsData = cursor.getString(43);
                Gson gson = new Gson();
                AdsItem adsItem = gson.fromJson(adsData, AdsItem.class);
                if (adsItem.getAdsType().equals("V")) {
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
                        return;
                    }
                    String videoURL = "https://media-storage.example/" + adsItem.getAdsVideo();
                    FragmentVideoFrame fragmentVideoFrame = new FragmentVideoFrame_();
                    Bundle bundle = new Bundle();
                    bundle.putString("image_uri", videoURL);
                    fragmentVideoFrame.setArguments(bundle);
                    replaceChildishFragment(fragmentVideoFrame, R.id.fragment_mainLayout, true);
                } else if (adsItem.getAdsType().equals("I")) {
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
                        return;
                    }
                    String imageURL = "https://media-storage.example/" + adsItem.getAdsImage();
                    String[] images = {imageURL};
                    new ImageViewer.Builder<>(getActivity(), images)
                            .setStartPosition(0)
                            .show();
                } else if (adsItem.getAdsType().equals("U")) {
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
                        return;
                    }
                    onYouTubeQuickView(adsItem.getAdsUrl());
                }
            } else {
                // Any other post type opens the post details screen, with from and redirected_from
                // set to sparrowline.
                FragmentPostDetails_ fragment = new FragmentPostDetails_();
                Bundle bundle = new Bundle();
                bundle.putString("postId", cursor.getString(8));
                bundle.putString("from", "sparrowline");
                bundle.putString("redirected_from", "sparrowline");
                fragment.setArguments(bundle);
                FragmentManager childFragmentManager = getChildFragmentManager();
                final int backStackEntryCount = childFragmentManager.getBackStackEntryCount();
                FragmentTransaction beginTransaction = childFragmentManager.beginTransaction();
                beginTransaction.setCustomAnimations(R.anim.zoom_enter, R.anim.zoom_exit, R.anim.zoom_enter, R.anim.zoom_exit);
                beginTransaction.replace(R.id.fragment_mainLayout, fragment);
                // Same back stack naming as elsewhere: the not-yet-added fragment's tag, which is
                // null, a colon, and the entry count.
                beginTransaction.addToBackStack(String.format(Locale.US, "%s:%d", fragment.getTag(), backStackEntryCount));
                beginTransaction.commitAllowingStateLoss();
                childFragmentManager.executePendingTransactions();
            }

        }
    }

    /**
     * Opens the answered-poll view for the given id. It is used for the poll owner, for ended
     * polls and for polls already answered.
     */
    private void goToParticipatedPoll(Integer pollId) {
        new FragmentAnsweredPoll_();
        replaceChildishFragment(FragmentAnsweredPoll_.builder()
                .pollsId(String.valueOf(pollId))
                .fromList(false)
                .build(), R.id.fragment_mainLayout, true);
    }

    @Override
    public void onLikeClicked(String id) {
        // isInvalidClick records the tap, so at most one like is queued per 600 ms. The like runs
        // as a background job through jobManager, and its outcome is not handled in this class.
        if (isInvalidClick())
            return;
        needScrollUp = false;
        jobManager.addJobInBackground(new LikeJob(id));
    }


    private Intent createShareIntent(String type, String shareText) {
        // Builds a plain-text send intent after stripping prefixed text with
        // GlobalMethods.removingPrefixedText. The news types NS_T and NS_I get the longer footer
        // with the two store lines. All other types, including a null type, get the short
        // shared-from footer.
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareText = GlobalMethods.removingPrefixedText(shareText);
        if (null != type && (type.equals("NS_T")|| type.equals("NS_I"))) {
            String shareBody = shareText
                    + " " + getString(R.string.news_shared_from_vro_sparrows) + "\n"
                    + getString(R.string.to_download_this_app) + "\n"
                    + getString(R.string.play_store) + " " + getString(R.string.play_store_link) + "\n"
                    + getString(R.string.app_store) + " " + getString(R.string.app_store_link);

            shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        } else {
            String shareBody = shareText + " " + getString(R.string.shared_from_vro_sparrows);
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        }
        shareIntent.setType("text/plain");
        return shareIntent;
    }

    @Override
    public void onShareClicked(Cursor cursor, int position) {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }
        // The window is set not to resize for the soft keyboard before the share chooser starts.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);


        if (null != cursor && cursor.moveToPosition(position) && !cursor.isClosed()) {
            String title = cursor.getString(1);
            String description = cursor.getString(2);
            String type = cursor.getString(3);
            // A non-empty description adds a newline after the title, so the share text gets a
            // blank line after the title. News posts then append their link from column 9. The
            // description itself is not shared.
            if (!description.isEmpty()) {
                title += "\n";
            }
            String shareText = null;
            if (type.equals("NS_T") || type.equals("NS_I")) {
                shareText = title + "\n" + cursor.getString(9) + "\n";
            } else {
                shareText = title + "\n";
            }
            shareText = GlobalMethods.removingPrefixedText(shareText);
            List<Intent> list = new ArrayList<>();
            Intent shareIntent = new Intent(Intent.ACTION_SEND).setType("text/plain");
            PackageManager packageManager = getContext().getPackageManager();
            // One intent is built per activity that can take the share, skipping this app's own
            // package. The first becomes the chooser target and the rest are offered as initial
            // intents. With three handlers, one of them this app, the chooser gets one target and
            // one extra.
            List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(createShareIntent(type, shareText), 0);
            if (!resolveInfos.isEmpty()) {
                for (ResolveInfo resolveInfo : resolveInfos) {
                    Intent sharingIntent = createShareIntent(type, shareText);
                    if (!resolveInfo.activityInfo.packageName.equalsIgnoreCase("com.selmevia.sparrows")) {
                        sharingIntent.setPackage(resolveInfo.activityInfo.packageName);
                        list.add(sharingIntent);
                    }
                }
                Intent chooserIntent = Intent.createChooser(list.remove(0), getActivity().getString(R.string.select_app_share));
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, list.toArray(new Parcelable[list.size()]));
                startActivity(chooserIntent);
            }

        }

    }

    @Override
    public void onFeedOptionsClicked(Cursor cursor, int position) {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }
        // Cleared so a refresh caused by any option chosen in the dialog keeps the list position.
        needScrollUp = false;

        if (null != cursor && cursor.moveToPosition(position) && !cursor.isClosed()) {
            Bundle bundle = new Bundle();
            // Copies the row's ids and relation flags into the options dialog arguments, reading
            // each from a fixed column index.
            String chanelRowId = cursor.getString(26);
            String post_id = cursor.getString(8);
            String channel_id = cursor.getString(14);
            String isRss = cursor.getString(16);
            String user_id = cursor.getString(15);
            String isMyPost = cursor.getString(13);
            String post_title = cursor.getString(1);
            String post_content = cursor.getString(2);
            String is_disliked = cursor.getString(21);
            String is_follower = cursor.getString(22);
            String is_following = cursor.getString(23);
            String is_muted = cursor.getString(24);
            String is_blocked = cursor.getString(25);
            String is_shared = cursor.getString(18);
            int _channel_id = cursor.getInt(32);
            String to_user_id = cursor.getString(35);
            int default_news = cursor.getInt(51);
            String is_channel_rss_subsribed = cursor.getString(52);

            bundle.putString("postId", post_id);
            bundle.putString("id", chanelRowId);
            bundle.putString("isMyPost", isMyPost);
            bundle.putString("channelId", channel_id);
            bundle.putString("userId", user_id);
            bundle.putString("is_rss", isRss);
            bundle.putString("post_title", post_title);
            bundle.putString("post_content", post_content);
            bundle.putInt("post_position", position);
            bundle.putString("is_disliked", is_disliked);
            bundle.putString("is_follower", is_follower);
            bundle.putString("is_following", is_following);
            bundle.putString("is_muted", is_muted);
            bundle.putString("is_blocked", is_blocked);
            bundle.putString("is_shared", is_shared);
            bundle.putString("to_user_id", to_user_id);
            bundle.putInt("is_default_news", default_news);
            bundle.putString("is_rss_channel_subscribed", is_channel_rss_subsribed);
            bundle.putBoolean("is_from_channel_extra", false);
            bundle.putInt("channel_id", _channel_id);
            // is_channel is true when the numeric channel id from column 32 is above 0. For
            // example, 0 gives false and 15 gives true.
            bundle.putBoolean("is_channel", _channel_id > 0 ? true : false);
            FeedOptionsDialogFragment dialogFragment = new FeedOptionsDialogFragment();
            dialogFragment.setArguments(bundle);
            // SETS THIS FRAGMENT AS TARGET FRAGMENT OF THE OPTIONS DIALOG
            dialogFragment.setTargetFragment(FragmentSparrowsLine.this, 0);
            // DISPLAY THE OPTIONS DIALOG ON THE SCREEN
            dialogFragment.show(getFragmentManager(), dialogFragment.getTag());
        }
    }

    @Override
    public void onReplyItemClicked(String postID) {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }
        // Opens the reply entry screen in the activity container, with this fragment as its
        // target. onReplyButtonClicked below is this fragment's ReplyEntryListener method.
        FragmentReplyEntry replyEntry = new FragmentReplyEntry_();
        Bundle args = new Bundle();
        args.putString("postId", postID);
        replyEntry.setTargetFragment(FragmentSparrowsLine.this, 0);
        replyEntry.setArguments(args);
        replaceActivityFragment(replyEntry, R.id.fragment_mainLayout, true);
    }

    @Override
    public void onReplyButtonClicked(String post_id, String addReply) {
        needScrollUp = false;
        HashMap<String, String> hashMap = new HashMap<String, String>();
        // Queues a text reply as a background job. Its CommentEvent on the bus refreshes the feed
        // when it succeeds.
        hashMap.put("commentType", "T");            //reply is always of type text
        hashMap.put("commentContent", addReply);
        hashMap.put("channelUserPostId", post_id);
        jobManager.addJobInBackground(new ReplyJob(hashMap));
    }

    @Override
    public void onRepostItemClicked(Cursor cursor, int itemPos) {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }
        if (null != cursor && cursor.moveToPosition(itemPos) && !cursor.isClosed()) {
            String id = cursor.getString(26);
            String postId = cursor.getString(8);
            String isMyPost = cursor.getString(13);
            String postTitle = cursor.getString(1);
            String postContent = cursor.getString(2);
            String isShared = cursor.getString(18);
            String channelId = cursor.getString(32);
            String toUserRepostFlag = cursor.getString(33);
            String toChannelRepostFlag = cursor.getString(34);
            // Because && binds tighter than ||, either flag equal to 1 blocks the repost: column
            // 34 for a repost to a channel, column 33 for a repost to a user.
            if (toChannelRepostFlag != null && toChannelRepostFlag.equals("1") || (toUserRepostFlag != null && toUserRepostFlag.equals("1"))) {
                SparrowProgressDialog.show(getContext(), getView(), getString(R.string.error_already_reposted));
                return;
            }
            // The confirmation dialog receives the ids, the title, the content and the channel id,
            // with this fragment as its target.
            DialogFragment repostConfirmationDialog = new RepostConfirmationDialog();
            Bundle bundle = new Bundle();
            bundle.putString("id", id);
            bundle.putString("postId", postId);
            bundle.putString("isMyPost", isMyPost);
            bundle.putString("post_title", postTitle);
            bundle.putString("post_content", postContent);
            bundle.putString("channel_id", channelId);
            repostConfirmationDialog.setTargetFragment(FragmentSparrowsLine.this, 0);
            repostConfirmationDialog.setArguments(bundle);
            if (Build.VERSION.SDK_INT >= 26) {
                repostConfirmationDialog.show(getFragmentManager(), repostConfirmationDialog.getTag());
            } else {
                repostConfirmationDialog.show(getFragmentManager(), repostConfirmationDialog.getTag());
            }
        }
    }

    @Override
    public void onRepostButtonClicked(String isMyPost, String id, String postId, String postTitle, String postContent, String channelId) {
        needScrollUp = false;
        // Reposting one's own post ("1") goes through the edit call. A channel id that is neither
        // empty nor "0" adds channelId and privacy "2". Posts by others are retweeted by postId
        // and the list is scrolled to the top.
        if (isMyPost != null && isMyPost.equals("1")) {
            HashMap<String, String> parameters = new HashMap<>();
            parameters.put("post_id", id);
            parameters.put("postTitle", postTitle);
            parameters.put("postContent", postContent);
            if (channelId != null && !channelId.isEmpty() && !channelId.equals("0")) {
                parameters.put("channelId", channelId);
                parameters.put("privacy", "2");
            }
            onEditPostButtonClicked(parameters);
        } else {
            // RetweetFeed's result arrives as RetweetEvent on the bus, which refreshes the feed
            // and scrolls to the top again.
            new RetweetFeed(getContext(), postId);
            mRecyclerFeeds.scrollToPosition(0);
        }
    }

    @Override
    public void onDeletePostItemClicked(String postID) {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }
        // The dialog is shown with the tag from_sparrowsline. That string is the post case in
        // onDeleteButtonClicked.
        DialogFragment dialogFragment = new DeletePostConfirmationDialog();
        dialogFragment.setTargetFragment(FragmentSparrowsLine.this, 0);
        Bundle bundle = new Bundle();
        bundle.putString("id", postID);
        dialogFragment.setArguments(bundle);
        if (Build.VERSION.SDK_INT >= 26) {
            dialogFragment.show(getFragmentManager(), "from_sparrowsline");
        } else {
            dialogFragment.show(getFragmentManager(), "from_sparrowsline");
        }
    }

    @Override
    public void onNoNetworkConnection(String errorMessage) {
        // Shows the given message through the shared progress dialog helper, anchored to this
        // fragment's view.
        SparrowProgressDialog.show(getContext(), getView(), errorMessage);
    }

    @Override
    public void onDefaultNewsItemClicked() {
        // Opens the settings screen as a child fragment.
        replaceChildishFragment(new Settings_(), R.id.fragment_mainLayout, true);
    }

    @Override
    public void onReportItemClicked(String postID, String isRss) {

        FragmentManager childFragmentManager = getChildFragmentManager();
        final int backStackEntryCount = childFragmentManager.getBackStackEntryCount();
        FragmentTransaction beginTransaction = childFragmentManager.beginTransaction();
        beginTransaction.setCustomAnimations(R.anim.zoom_enter, R.anim.zoom_exit, R.anim.zoom_enter, R.anim.zoom_exit);
        ReportFragment reportFragment;
        // isRss "1" reports a news post through newsPostID. Any other value reports a normal post
        // through postID.
        if (isRss.equals("1")) {
            reportFragment = new ReportFragment_();
            reportFragment = ReportFragment_.builder()
                    .pageTitle(getResources().getString(R.string.report))
                    .newsPostID(postID)
                    .build();
            beginTransaction.replace(R.id.fragment_mainLayout, reportFragment);
        } else {
            reportFragment = new ReportFragment_();
            reportFragment = ReportFragment_.builder()
                    .pageTitle(getResources().getString(R.string.report))
                    .postID(postID)
                    .build();
            beginTransaction.replace(R.id.fragment_mainLayout, reportFragment);
        }
        // The back stack name uses the tag of a separate, newly constructed ReportFragment. It has
        // not been added, so the tag part is null.
        beginTransaction.addToBackStack(String.format(Locale.US, "%s:%d", new ReportFragment().getTag(), backStackEntryCount));
        beginTransaction.commitAllowingStateLoss();
        childFragmentManager.executePendingTransactions();
    }

    @Override
    public void onDeleteButtonClicked(String id, String type) {
        // type is from_sparrowsline for posts, deleted through DeletePost, whose event then
        // refreshes the feed. It is from_polls for polls, where id is parsed as an int for
        // DeletePollCall; a non-numeric id throws NumberFormatException. Other values do nothing.
        if (type.equals("from_sparrowsline")) {
            needScrollUp = false;
            new DeletePost(id);
        } else if (type.equals("from_polls")) {
            new DeletePollCall(Integer.parseInt(id));
        }
    }

    @Override
    public void onEditPostItemClicked(String post_id, String post_title, String post_content, String channelId) {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }
        // Opens the post editor in the activity container, prefilled with title, content and id.
        // channelId + "" turns a null channel id into the text null.
        AddNewPost addNewPost = new AddNewPost_();
        Bundle bundle = new Bundle();
        bundle.putString("post_title", post_title);
        bundle.putString("post_content", post_content);
        bundle.putString("id", post_id);
        bundle.putString("channelId", channelId + "");
        addNewPost.setPostActionListener(this);
        addNewPost.setArguments(bundle);
        replaceActivityFragment(addNewPost, R.id.fragment_mainLayout, true);
    }

    @Override
    public void onEditPostButtonClicked(HashMap<String, String> editPost) {
        // Hides the keyboard and sends the edit. The EditPostEvent handler refreshes the feed and
        // scrolls to the top on success.
        hideSoftKeyboard();
        needScrollUp = false;
        new EditPost(editPost);
    }


    @Override
    public void onPostButtonClicked(HashMap<String, String> newPost, String postType, List<String> mediaUris, boolean showProgress) {
        // Post types T, Y and L go to NewPostJob with their media URIs. Every other type is
        // treated as a media post: each URI gets a pending row, all media go into one feed row,
        // and the upload service is started. showProgress opens the progress dialog in both paths,
        // and that dialog is closed by the AddPostEvent or upload handlers.
        needScrollUp = false;
        if(!postType.equals("T") &&!postType.equals("Y")&&!postType.equals("L")) {
            String post_title = newPost.get("postTitle");
            String post_content = newPost.get("postContent");
            List<MediaFile> mediaFiles = new ArrayList<>();
            for (int i = 0; i < mediaUris.size(); i++) {
                // One pending-post row per media URI is inserted into the pending posts table
                // before its MediaFile entry is built.
                ContentValues contentValuesSparrowLine = SparrowDbUtils.StorePendingPostInfoOnDB(1234567890, 0, postType, post_title, post_content, mediaUris.get(i), showProgress);
                getActivity().getContentResolver().insert(SparrowContract.SparrowLinePendingPosts.CONTENT_URI, contentValuesSparrowLine);
                long currentTimeStamp = System.currentTimeMillis();
                // Local media ids are the negated current time in ms plus the item index, so 1500
                // becomes "-1500" for the first item and "-1501" for the second.
                currentTimeStamp = -(currentTimeStamp + i);
                String downloadThumbUri;
                String mediaUri = mediaUris.get(i);
                // The video upload type builds a thumbnail from the video's file path. Other types
                // use the media URI itself as the thumbnail.
                if (AddNewPost.getUploadType() == AddNewPost.REQUEST_UPLOAD_VIDEO) {
                    String path = ImageUtils.getPath(getActivity(), Uri.parse(mediaUri));
                    downloadThumbUri = Uri.fromFile(ImageUtils.createVideoThumb(new File(path))).toString();
                } else
                    downloadThumbUri = mediaUri;
                MediaFile mediaFile = new MediaFile();
                mediaFile.setId(currentTimeStamp + "");
                mediaFile.setMediaFile(mediaUri);
                mediaFile.setMediaFileThumb(downloadThumbUri);
                mediaFiles.add(mediaFile);
            }
            // The media list is stored as MediaHolder JSON. The media count is stored as
            // mediaUris.size() in text form.
            String mediaJson = new Gson().toJson(new MediaHolder(mediaFiles));

            ContentValues cvPendingNewPostValues = SparrowDbUtils.newPostValuesToSparrowLineDB(1234567890, postType, post_title, post_content, String.valueOf(mediaUris.size()), mediaJson, 0, "", "", "", showProgress);
            // The single feed row for the whole post goes into the same table the loader reads,
            // with an empty-string value for each of the trailing text fields.
            getActivity().getContentResolver().insert(SparrowContract.SparrowLineEntry.CONTENT_URI, cvPendingNewPostValues);
            //Start AWS Service
            getActivity().startService(new Intent(getActivity(), AwsUploadService.class));
            if (showProgress)
                SparrowProgressDialog.showProgressDialog(getContext(), true);
        }else{
            jobManager.addJobInBackground(new NewPostJob(newPost, mediaUris));
            if (showProgress)
                SparrowProgressDialog.showProgressDialog(getContext(), true);
        }
    }

    @Override
    public void onAudioVideoClicked(String imageURL) {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }
        // Opens the media player screen with the URL passed as image_uri, subject to the 500 ms
        // tap guard.
        FragmentVideoFrame fragmentVideoFrame = new FragmentVideoFrame_();
        Bundle bundle = new Bundle();
        bundle.putString("image_uri", imageURL);
        fragmentVideoFrame.setArguments(bundle);
        replaceChildishFragment(fragmentVideoFrame, R.id.fragment_mainLayout, true);
    }

    @Override
    public void onYoutubeVideoClicked(String link) {
        // YouTube links go through onYouTubeQuickView, which applies its own 500 ms tap guard.
        onYouTubeQuickView(link);
    }

    @Override
    public void onImageClicked(String imageURL) {
        // Unlike the other 500 ms guards, this one also records the dropped tap, so the window
        // moves forward. Taps arriving every 300 ms never open the viewer; a tap opens it only
        // after a 500 ms pause.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            mLastClickTime = SystemClock.elapsedRealtime();
            return;
        }
        String[] images = {imageURL};
        new ImageViewer.Builder<>(getActivity(), images)
                .setStartPosition(0)
                .show();
    }

    @Override
    public void onUserClicked(String user_name, String user_id) {
        // A profile opens only when a network connection is available. Otherwise the no-connection
        // message is shown.
        if (GlobalMethods.isNetworkAvailable(getContext())) {
            FragmentUser fragmentUser = new FragmentUser_();
            Bundle bundle = new Bundle();
            bundle.putString("id", user_id);
            bundle.putString("user_name", user_name);
            fragmentUser.setArguments(bundle);
            replaceChildishFragment(fragmentUser, R.id.fragment_mainLayout, true);
        } else {
            onNoNetworkConnection(getContext().getString(R.string.no_internet_connection));
        }
    }

    /**
     * Payment completion from a list item has no action in this screen.
     */
    @Override
    public void onCompletePaymentClicked(Cursor cursor, int itemPos) {

    }

    @Override
    public void onAdRedirectionClicked(Cursor cursor, int position) {
        // Parses the ad JSON from column 43 and reports the click with isAdMedia false. The
        // AdClickEvent handler then opens the redirect URL. The tap guard runs after parsing, so a
        // dropped tap still parses the row.
        if (null != cursor && cursor.moveToPosition(position) && !cursor.isClosed()) {
            String ads = cursor.getString(43);
            Gson gson = new Gson();
            AdsItem adsItem = gson.fromJson(ads, AdsItem.class);
            if (isInvalidClick()) {
                return;
            }
            new AdClickCall(getActivity(), "" + adsItem.getId(), false);
        }
    }

    @Override
    public void onPollMoreClicked(PollItem pollItem) {
        if (isInvalidClick()) {
            return;
        }
        // The poll is passed to the bottom sheet as a Parcelable under data. This fragment becomes
        // the sheet's MoreOptionsClicked listener.
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", pollItem);

        PollMoreOptionsBottomSheet pollBottom = new PollMoreOptionsBottomSheet();
        pollBottom.setMoreOptionsClicked(this);
        pollBottom.setArguments(bundle);
        pollBottom.show(getFragmentManager(), pollBottom.getTag());
    }

    @Override
    public void onChannelClicked(Cursor cursor, int position) {
        if (null != cursor && cursor.moveToPosition(position) && !cursor.isClosed()) {

            // Builds a ChannelUserRole from the row's channel columns and opens channel details.
            // The user is always marked as a member, and counts as admin only when column 54 is
            // the text true.
            String channelDisplayName = cursor.getString(0);
            String channelLogo = cursor.getString(12);
            String channelType = cursor.getString(50);
            int channelId = cursor.getInt(32);
            String isChannelAdmin = cursor.getString(54);
            String isChannelMember = cursor.getString(53);
            String channelCategory = cursor.getString(55);
            String paymentMethodText = cursor.getString(56);
            String paymentStatus = cursor.getString(57);
            FragmentChannelDetails_ fragmentChannelDetails = new FragmentChannelDetails_();
            Bundle channelDetailsBundle = new Bundle();
            ChannelUserRole userRole = new ChannelUserRole();
            userRole.setChannelId(channelId);
            userRole.setChannelname(channelDisplayName);
            userRole.setMember(true);
            userRole.setAdmin(isChannelAdmin.equals("true"));
            userRole.setPaymentStatus(paymentStatus);

            userRole.setPaymentMethod(Integer.parseInt(paymentMethodText));
            // Only channel type "46" sets a category title; other types leave it unset. parseInt
            // throws if column 56 is not a number.
            if (channelType.equals("46"))
                userRole.setChannelCategory(getContext().getString(R.string.title_charity_channels));
            channelDetailsBundle.putParcelable("user_role", userRole);
            fragmentChannelDetails.setArguments(channelDetailsBundle);
            FragmentManager childFragmentManager = getChildFragmentManager();
            final int backStackEntryCount = childFragmentManager.getBackStackEntryCount();
            FragmentTransaction beginTransaction = childFragmentManager.beginTransaction();
            beginTransaction.setCustomAnimations(R.anim.zoom_enter, R.anim.zoom_exit, R.anim.zoom_enter, R.anim.zoom_exit);
            beginTransaction.replace(R.id.fragment_mainLayout, fragmentChannelDetails);
            beginTransaction.addToBackStack(String.format(Locale.US, "%s:%d", fragmentChannelDetails.getTag(), backStackEntryCount));
            beginTransaction.commitAllowingStateLoss();
            childFragmentManager.executePendingTransactions();
        }
    }

    @Override
    public void onBroadcastPlayClicked(String isLiveFinished, String streamName, String postId, String userspostId) {
        // Opens the live stream viewer with the stream name, the finished flag and both post ids,
        // using the same child transaction and back stack naming as the other detail screens.
        FragmentRed5View fragmentRed5View = new FragmentRed5View_();
        Bundle arg = new Bundle();
        arg.putString("streamName", streamName);
        arg.putString("isLiveFinished", isLiveFinished);
        arg.putString("postId", postId);
        arg.putString("userspost_id", userspostId);
        fragmentRed5View.setArguments(arg);
        FragmentManager childFragmentManager = getChildFragmentManager();
        final int backStackEntryCount = childFragmentManager.getBackStackEntryCount();
        FragmentTransaction beginTransaction = childFragmentManager.beginTransaction();
        beginTransaction.setCustomAnimations(R.anim.zoom_enter, R.anim.zoom_exit, R.anim.zoom_enter, R.anim.zoom_exit);
        beginTransaction.replace(R.id.fragment_mainLayout, fragmentRed5View);
        beginTransaction.addToBackStack(String.format(Locale.US, "%s:%d", fragmentRed5View.getTag(), backStackEntryCount));
        beginTransaction.commitAllowingStateLoss();
        childFragmentManager.executePendingTransactions();
    }


    private void dispatchChromeTabIntent(String url) {
        // Opens a URL in a custom tab with slide-in and slide-out animations and the primary
        // toolbar colour, unless the tap falls within 500 ms of the last recorded tap.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.setStartAnimations(getActivity(), R.anim.left_in, R.anim.left_out);
        builder.setExitAnimations(getActivity(), R.anim.right_in, R.anim.right_out);
        builder.setToolbarColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        CustomTabsIntent intent = builder.build();
        intent.launchUrl(getActivity(), Uri.parse(url));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Called when the page becomes shown or hidden. It always tries to send the device token.
        // When the page is shown and already resumed, it shows the loading state if the list is
        // empty, requests the next page rather than a fresh one, and resets the endless scroll
        // listener.
        super.setUserVisibleHint(isVisibleToUser);
        sendDeviceTokenToServer();
        if (isVisibleToUser) {
            if (isResumed()) {
                int count = adapter != null ? adapter.getItemCount() : 0;
                if (count == 0) {
                    mTxtNoData.setVisibility(View.VISIBLE);
                    mTxtNoData.setText(getActivity().getString(R.string.m_Loading));
                    mProgressSparrowsLine.setVisibility(View.VISIBLE);
                }
                getSparrowLineFeeds(false);
                if (endlessRecyclerViewScrollListener != null) {
                    endlessRecyclerViewScrollListener.reset(0, true);
                }
            }
        }
    }

    @Override
    public void onFragmentPopped(int requestCode) {
        // Returning from a child fragment re-queries the cache by restarting the loader. No
        // network fetch is made.
        getLoaderManager().restartLoader(SPARROWLINE_FEEDS_LOADER, null, this);
    }

    private void onYouTubeQuickView(String url) {
        // Extracts the video id and first tries the YouTube app's vnd.youtube scheme. When no
        // activity can handle that, it falls back to the web watch page.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }
        String videoId = ImageUtils.getYoutubeVideoIdFromUrl(url);
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("vnd.youtube:" + videoId));
        Intent webIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://www.youtube.com/watch?v=" + videoId));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            startActivity(webIntent);
        }
    }

    private boolean isMyServiceRunning(Class<?> serviceClass) {
        // Scans the running services for one whose class name matches. onOptionsItemSelected uses
        // it to block a new post while the upload service runs.
        ActivityManager manager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static String getLineType() {
        return lineType;
    }

    public static void setLineType(String lineType) {
        FragmentSparrowsLine.lineType = lineType;
    }

    public boolean isInvalidClick() {
        // Returns true when the last recorded tap is under 600 ms old, without updating it.
        // Otherwise it records the current time and returns false. Example: last tap at 5000 ms, a
        // call at 5400 ms returns true and leaves the time at 5000, and a call at 5700 ms returns
        // false and stores 5700.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 600) {
            return true;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // On every resume this handles pending push and channel navigation, repeats the
        // attach-time setup, rebuilds the menu, and checks for shared content a second time after
        // onStart.
        checkIfPushData();
        afterView();
        hideBackNavigation();
        setHasOptionsMenu(true);
        getActivity().invalidateOptionsMenu();
        checkIfShareDataIsThere();
    }

    /**
     * A stored PUSH_NOTIF of Y means a notification is pending. The CONTENT JSON's
     * notification_type picks the case, and each of the three handled types opens post details for
     * channel_userspost_id from notification_data. PUSH_NOTIF is set to O before navigating, so
     * the same push does not open again on the next resume.
     */
    private void checkIfPushData() {
        try {
            SharedPreference sharedPreference = SharedPreference.getInstance();
            String pushHas = sharedPreference.getStringPreference("PUSH_NOTIF");
            String pushMessage = null;
            Log.e("onResume Channel", "pushMessage: " + pushMessage);
            Log.e("onResume Channel", "pushHas " + pushHas);
            if (pushHas != null && pushHas.length() > 0) {
                if (pushHas.equals("Y")) {
                    pushMessage = sharedPreference.getStringPreference("CONTENT");
                    if (pushMessage != null) {
                        try {
                            // A malformed payload is caught as JSONException and only logged.
                            // Unknown notification types fall through and leave PUSH_NOTIF at Y.
                            JSONObject jsonObject = new JSONObject(pushMessage);
                            jsonObject.getString("notification_type");
                            String notification_data = jsonObject.getString("notification_data");
                            String notificationType = jsonObject.getString("notification_type");
                            switch (notificationType) {
                                case "CHANNEL_BREAKING_NEWS": {
                                    JSONObject notificationData = new JSONObject(notification_data);
                                    String postId = notificationData.getString("channel_userspost_id");
                                    if (postId != null && !postId.isEmpty()) {
                                        sharedPreference.setStringPreference("PUSH_NOTIF", "O");
                                        FragmentPostDetails_ fragment = new FragmentPostDetails_();
                                        Bundle bundle = new Bundle();
                                        bundle.putString("postId", postId);
                                        bundle.putString("from", "sparrowline");
                                        bundle.putString("redirected_from", "sparrowline");
                                        fragment.setArguments(bundle);
                                        FragmentManager childFragmentManager = getChildFragmentManager();
                                        final int backStackEntryCount = childFragmentManager.getBackStackEntryCount();
                                        FragmentTransaction beginTransaction = childFragmentManager.beginTransaction();
                                        beginTransaction.setCustomAnimations(R.anim.zoom_enter, R.anim.zoom_exit, R.anim.zoom_enter, R.anim.zoom_exit);
                                        beginTransaction.replace(R.id.fragment_mainLayout, fragment);
                                        beginTransaction.addToBackStack(String.format(Locale.US, "%s:%d", fragment.getTag(), backStackEntryCount));
                                        beginTransaction.commitAllowingStateLoss();
                                        childFragmentManager.executePendingTransactions();
                                    }
                                    break;
                                }
                                case "CHARITY_BREAKING_NEWS": {
                                    JSONObject notificationData = new JSONObject(notification_data);
                                    String postId = notificationData.getString("channel_userspost_id");
                                    if (postId != null && !postId.isEmpty()) {
                                        sharedPreference.setStringPreference("PUSH_NOTIF", "O");
                                        FragmentPostDetails_ fragment = new FragmentPostDetails_();
                                        Bundle bundle = new Bundle();
                                        bundle.putString("postId", postId);
                                        bundle.putString("from", "sparrowline");
                                        bundle.putString("redirected_from", "sparrowline");
                                        fragment.setArguments(bundle);
                                        FragmentManager childFragmentManager = getChildFragmentManager();
                                        final int backStackEntryCount = childFragmentManager.getBackStackEntryCount();
                                        FragmentTransaction beginTransaction = childFragmentManager.beginTransaction();
                                        beginTransaction.setCustomAnimations(R.anim.zoom_enter, R.anim.zoom_exit, R.anim.zoom_enter, R.anim.zoom_exit);
                                        beginTransaction.replace(R.id.fragment_mainLayout, fragment);
                                        beginTransaction.addToBackStack(String.format(Locale.US, "%s:%d", fragment.getTag(), backStackEntryCount));
                                        beginTransaction.commitAllowingStateLoss();
                                        childFragmentManager.executePendingTransactions();
                                    }
                                    break;
                                }

                                case "PUBLIC_POST_CREATE": {
                                    JSONObject notificationData = new JSONObject(notification_data);
                                    String postId = notificationData.getString("channel_userspost_id");
                                    if (postId != null && !postId.isEmpty()) {
                                        sharedPreference.setStringPreference("PUSH_NOTIF", "O");
                                        FragmentPostDetails_ fragment = new FragmentPostDetails_();
                                        Bundle bundle = new Bundle();
                                        bundle.putString("postId", postId);
                                        bundle.putString("from", "sparrowline");
                                        bundle.putString("redirected_from", "sparrowline");
                                        fragment.setArguments(bundle);
                                        FragmentManager childFragmentManager = getChildFragmentManager();
                                        final int backStackEntryCount = childFragmentManager.getBackStackEntryCount();
                                        FragmentTransaction beginTransaction = childFragmentManager.beginTransaction();
                                        beginTransaction.setCustomAnimations(R.anim.zoom_enter, R.anim.zoom_exit, R.anim.zoom_enter, R.anim.zoom_exit);
                                        beginTransaction.replace(R.id.fragment_mainLayout, fragment);
                                        beginTransaction.addToBackStack(String.format(Locale.US, "%s:%d", fragment.getTag(), backStackEntryCount));
                                        beginTransaction.commitAllowingStateLoss();
                                        childFragmentManager.executePendingTransactions();
                                    }
                                    break;
                                }
                            }
                            Log.e("Exception", "notificationData::" + notification_data.toString());

                        } catch (JSONException je) {
                            je.printStackTrace();
                            Log.e("Exception", je.getLocalizedMessage());
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e(FragmentFeaturedChannel.class.getName(), "error::" + e.getMessage());
        }
        try {
            // A second handoff through another preferences file. When VIEW_CHANNEL is set, CHANNEL
            // holds a ChannelUserRole as JSON. If it parses, the file is cleared and channel
            // details open; any exception is logged and skipped.
            SharedPreferences vroSparrowData = getContext().getSharedPreferences("VROSparrowData", Context.MODE_PRIVATE);
            boolean view_channel = vroSparrowData.getBoolean("VIEW_CHANNEL", false);
            if (view_channel) {
                Gson gson = new Gson();
                String jsonStringChannel = vroSparrowData.getString("CHANNEL", null);
                ChannelUserRole userRole = gson.fromJson(jsonStringChannel, ChannelUserRole.class);
                if (userRole != null) {
                    SharedPreferences.Editor clear = vroSparrowData.edit();
                    clear.clear();
                    clear.apply();

                    FragmentChannelDetails_ fragment = new FragmentChannelDetails_();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("user_role", userRole);
                    fragment.setArguments(bundle);
                    replaceChildishFragment(fragment, R.id.fragment_mainLayout, true);
                }
            }
        } catch (Exception e) {
            Log.e(TabControllerActivity.class.getName(), "couldnt get channel details" + e.getMessage());
        }
    }

    private void sendDeviceTokenToServer() {
        // Runs until the device_token_send flag is set. On API 23 and later, if phone state access
        // is missing, it requests the PERMISSIONS_STORAGE set instead of registering. Otherwise it
        // registers the stored token with the device id. onRequestPermissionsResult here only acts
        // on 102, so the result for request code 1 is not handled in this class.
        Boolean hasEntry = FCMSharedPreference.getInstance().getBooleanPreference("device_token_send");
        Log.e("FragmentSparrowsLine", "" + hasEntry);
        if (!hasEntry) {
            String token = FCMSharedPreference.getInstance().getStringPreference("device_token");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getContext() != null) {
                if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(),
                            PERMISSIONS_STORAGE,
                            REQUEST_IMEI_PERMISSION
                    );
                } else {
                    DeviceRegisterCall deviceRegisterCall = new DeviceRegisterCall(token, GlobalMethods.getDeviceId(getContext()));
                }
            } else {
                DeviceRegisterCall deviceRegisterCall = new DeviceRegisterCall(token, GlobalMethods.getDeviceId(getContext()));
            }
        }
    }


    @Override
    public void onShareClicked(PollItem pollItem) {
        // Storage access is requested only for a poll that has media. The poll is then parked in
        // the pollItem field and request 102 is made; in every other case sharing starts at once.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && pollItem != null && (pollItem.getMedia() != null && pollItem.getMedia().size() != 0)) {
            this.pollItem = pollItem;
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 102);
        } else
            sharePollItem(pollItem);
    }

    private void sharePollItem(PollItem pollItem) {
        // A media poll downloads its first media file and shows the processing dialog; sharing
        // continues in onImageDownloadSuccess. A text-only poll is shared at once with its title,
        // question and date range.
        if (isInvalidClick()) {
            return;
        }
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);


        if (pollItem != null) {
            if (pollItem.getMedia() != null && pollItem.getMedia().size() != 0) {
                // The download URL is the media_download_url string resource followed by the first
                // media item's path.
                String imageUrl = getString(R.string.media_download_url) + pollItem.getMedia().get(0).getMediaUrl();
                ImageUtils.DownloadFromServer downloadFromServer = new ImageUtils.DownloadFromServer(this, pollItem);
                downloadFromServer.execute(imageUrl);
                showProcessDialog();
            } else {
                // Dates are converted from yyyy-MM-dd HH:mm:ss to dd-MMM-yyyy, hh:mm a in English.
                // A missing date or the all-zero timestamp leaves dates null. A parse failure sets
                // both ends to null before the range text is built.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy, hh:mm a", Locale.ENGLISH);
                Date start_date = null, end_date = null;


                String from_date = pollItem.getStartedAt(), to_date = pollItem.getEndedAt();
                String dates = null;
                if (from_date != null && to_date != null && !to_date.equals("0000-00-00 00:00:00") && !from_date.equals("0000-00-00 00:00:00")) {
                    try {
                        start_date = formatter.parse(from_date);
                        end_date = formatter.parse(to_date);
                        from_date = sdf.format(start_date);
                        to_date = sdf.format(end_date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                        from_date = null;
                        to_date = null;
                    }
                    // Each date is wrapped in left-to-right marks so it keeps its order inside
                    // right-to-left text.
                    dates = getActivity().getString(R.string.from) + "\u200e " + from_date + "\u200e " + getActivity().getString(R.string.gmt) + " " + getActivity().getString(R.string.to) + "\u200e " + to_date + "\u200e " + getActivity().getString(R.string.gmt) + " ";
                } else
                    dates = null;

                {
                    String shareText = getActivity().getString(R.string.vro_poll) + " - " + pollItem.getTitle() + "\n" + pollItem.getQuestion() + "\n" + dates + "\n";
                    List<Intent> list = new ArrayList<>();
                    Intent shareIntent = new Intent(Intent.ACTION_SEND).setType("text/plain");
                    PackageManager packageManager = getContext().getPackageManager();
                    // The chooser is built per handler as in onShareClicked. The type is null, so
                    // the short shared-from footer is used.
                    List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(createShareIntent(null, shareText), 0);
                    if (!resolveInfos.isEmpty()) {
                        for (ResolveInfo resolveInfo : resolveInfos) {
                            Intent sharingIntent = createShareIntent(null, shareText);
                            if (!resolveInfo.activityInfo.packageName.equalsIgnoreCase("com.selmevia.sparrows")) {
                                sharingIntent.setPackage(resolveInfo.activityInfo.packageName);
                                list.add(sharingIntent);
                            }
                        }
                        Intent chooserIntent = Intent.createChooser(list.remove(0), getActivity().getString(R.string.select_app_share));
                        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, list.toArray(new Parcelable[list.size()]));
                        startActivity(chooserIntent);
                    }
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request 102, the poll storage request, is handled. If granted, the parked poll is
        // shared; if denied, a message asks for storage access.
        if (requestCode == 102 && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                sharePollItem(pollItem);
            } else {
                SparrowProgressDialog.show(getContext(), getView(), getString(R.string.code_allow_storage_share_poll));
            }
        }
    }

    private void showProcessDialog() {
        // Shows a dialog that cannot be cancelled and keeps it in alertDialog. The download
        // callbacks dismiss it when the image download ends.
        AlertDialog.Builder builder =
                new AlertDialog.Builder(getContext());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_image_process, null);
        builder.setCancelable(false);
        builder.setView(dialogView);
        alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    public void onReportClicked(PollItem pollItem) {
        if (isInvalidClick()) {
            return;
        }

        // Opens the report screen for a poll, passing the poll id as text, after the 600 ms tap
        // check.
        ReportFragment reportFragment = new ReportFragment_();
        reportFragment = ReportFragment_.builder()
                .pageTitle(getResources().getString(R.string.report))
                .pollID("" + pollItem.getId())
                .build();
        replaceChildishFragment(reportFragment, R.id.fragment_mainLayout, true);
    }

    @Override
    public void onDeleteClicked(PollItem pollItem) {
        if (isInvalidClick()) {
            return;
        }
        // Reuses the post delete confirmation dialog with the tag from_polls, which is the poll
        // case in onDeleteButtonClicked.
        DialogFragment dialogFragment = new DeletePostConfirmationDialog();
        dialogFragment.setTargetFragment(FragmentSparrowsLine.this, 0);
        Bundle bundle = new Bundle();
        bundle.putString("id", String.valueOf(pollItem.getId()));
        dialogFragment.setArguments(bundle);
        if (Build.VERSION.SDK_INT >= 26) {
            dialogFragment.show(getFragmentManager(), "from_polls");
        } else {
            dialogFragment.show(getFragmentManager(), "from_polls");
        }
    }

    private void reportDialog(int position) {
        // Builds a poll report dialog. The report button stays disabled until the trimmed reason
        // is non-empty. Sending shows the progress view and calls ReportPollCall with the given
        // position and the untrimmed reason. The dialog and the progress view are kept in fields
        // so the ReportPollEvent handler can close them.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
        LayoutInflater layoutInflaterAndroid = getActivity().getLayoutInflater();
        View dialogView = layoutInflaterAndroid.inflate(R.layout.dialog_report_coupon, null);
        dialogBuilder.setView(dialogView);
        EditText etxtReason = dialogView.findViewById(R.id.etxt_reason);
        TextView txtReport = dialogView.findViewById(R.id.txt_report);
        progressViewDialog = dialogView.findViewById(R.id.progressView_dialog);
        txtReport.setEnabled(false);
        etxtReason.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Example: a reason of three spaces trims to length 0 and keeps the button
                // disabled, while a single letter enables it.
                if (etxtReason.getText().toString().trim().length() > 0) {
                    txtReport.setEnabled(true);
                } else {
                    txtReport.setEnabled(false);
                }
            }
        });

        txtReport.setOnClickListener(view -> {
            GlobalMethods.hideKeyboard(getContext(), etxtReason);
            String reason = etxtReason.getText().toString();
            if (reason != null && reason.length() > 0) {
                progressViewDialog.setVisibility(View.VISIBLE);
                new ReportPollCall(position, reason);

            } else {
                etxtReason.setError(getActivity().getString(R.string.field_required));
            }
        });
        alertDialog = dialogBuilder.create();
        alertDialog.show();
    }

    @Override
    public void onImageDownloadSuccess(String f, PollItem pollItem) {
        // Dismisses the processing dialog, rebuilds the poll text with the same date rules as
        // sharePollItem plus a question label, and offers an image share of the downloaded file to
        // every handler except this app.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        String path = f;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy, hh:mm a", Locale.ENGLISH);
        Date start_date = null, end_date = null;


        String from_date = pollItem.getStartedAt(), to_date = pollItem.getEndedAt();
        String dates = null;
        if (from_date != null && to_date != null && !to_date.equals("0000-00-00 00:00:00") && !from_date.equals("0000-00-00 00:00:00")) {
            try {
                start_date = formatter.parse(from_date);
                end_date = formatter.parse(to_date);
                from_date = sdf.format(start_date);
                to_date = sdf.format(end_date);
            } catch (ParseException e) {
                e.printStackTrace();
                from_date = null;
                to_date = null;
            }
            dates = getActivity().getString(R.string.from) + "\u200e " + from_date + "\u200e " + getActivity().getString(R.string.gmt) + " " + getActivity().getString(R.string.to) + "\u200e " + to_date + "\u200e " + getActivity().getString(R.string.gmt) + " ";
        } else {
            dates = null;
        }

        {
            String shareText = getActivity().getString(R.string.vro_poll) + " - " + pollItem.getTitle() + "\n" + getActivity().getString(R.string.question) + " " + pollItem.getQuestion() + "\n" + dates + ".";
            List<Intent> list = new ArrayList<>();
            Intent shareIntent = new Intent(Intent.ACTION_SEND).setType("text/plain");
            PackageManager packageManager = getContext().getPackageManager();
            List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(createShareMediaIntent(shareText, path), 0);
            if (!resolveInfos.isEmpty()) {
                for (ResolveInfo resolveInfo : resolveInfos) {
                    Intent sharingIntent = createShareMediaIntent(shareText, path);
                    if (!resolveInfo.activityInfo.packageName.equalsIgnoreCase("com.selmevia.sparrows")) {
                        sharingIntent.setPackage(resolveInfo.activityInfo.packageName);
                        list.add(sharingIntent);
                    }
                }
                Intent chooserIntent = Intent.createChooser(list.remove(0), getActivity().getString(R.string.select_app_share));
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, list.toArray(new Parcelable[list.size()]));
                startActivity(chooserIntent);
            }
        }
    }

    private Intent createShareMediaIntent(String shareText, String path) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        Uri imageuri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileprovider", new File(path));
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageuri);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.setType("image/*");
        return shareIntent;
    }

    @Override
    public void onImageDownloadFailed() {
        // Closes the processing dialog and shows the failure message while the fragment is still
        // attached to an activity.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        if (getActivity() != null)
            SparrowProgressDialog.show(getActivity(), getView(),
                    getActivity().getString(R.string.failed_to_process_image));
    }

    /**
     * The coupon variant of the download callback does nothing in this screen.
     */
    @Override
    public void onImageDownloadSuccess(String path, CouponDetails couponDetails) {

    }
}
