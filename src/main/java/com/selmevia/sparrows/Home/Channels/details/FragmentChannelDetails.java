/*
 * Shows one channel's feed and membership controls, and sends channel actions (join, leave,
 * delete, pay, donate, post, repost, reply, report) to network calls or background jobs whose
 * results come back as events on the shared RxBus. Two cursor loaders read from the local content
 * provider: one reads the channel row for its name and member/admin flags, the other reads the
 * channel's cached posts into the SparrowLineAdapter. The list is filled only from that posts
 * loader, while the bus subscriber set up in onStart drives progress, empty-state text, paging and
 * follow-up fetches. onCreate runs once the views are injected and reads the ChannelUserRole
 * argument; the loaders start in onActivityCreated, and the bus subscription lasts from onStart to
 * onStop. A static click timestamp, written only by isInvalidClick, throttles most handlers.
 */
package com.selmevia.sparrows.Home.Channels.details;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.birbit.android.jobqueue.JobManager;
import com.google.gson.Gson;
import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Components.CustomView.SparrowProgressDialog;
import com.selmevia.sparrows.Components.FragmentVideoFrame_;
import com.selmevia.sparrows.Components.swiprerefresh.CircleHeaderView;
import com.selmevia.sparrows.Components.swiprerefresh.FootView;
import com.selmevia.sparrows.Components.swiprerefresh.OnRefreshListener;
import com.selmevia.sparrows.Components.swiprerefresh.PowerRefreshLayout;
import com.selmevia.sparrows.Data.Database.SparrowContract;
import com.selmevia.sparrows.Data.Database.SparrowDbUtils;
import com.selmevia.sparrows.Data.Database.contracts.ChannelsContract;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.DeleteChannel;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.DeletePost;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.EditPost;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.GeneratePaymentUrlCall;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.GetChannelDetails;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.GetChannelPaymentUrl;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.GetMyChannels;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.JoinChannel;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.LeaveChannel;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.RetweetFeed;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.UnsubscribeNews;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.channel_authentication.RequestAuthenticationCall;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.me.AddPostCall;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.Channels;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.joinpaid.PaymentUrlResult;
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.SimpleResults;
import com.selmevia.sparrows.Data.Retrofit.Model.SparrowLine.MediaFile;
import com.selmevia.sparrows.Data.Retrofit.Model.addnewpost.NewPost;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.Data.awsutils.AwsUploadService;
import com.selmevia.sparrows.Data.awsutils.UploadStatus;
import com.selmevia.sparrows.Data.priorityjobs.BlockUserJob;
import com.selmevia.sparrows.Data.priorityjobs.DislikeJob;
import com.selmevia.sparrows.Data.priorityjobs.FollowJob;
import com.selmevia.sparrows.Data.priorityjobs.GetChannelLineJob;
import com.selmevia.sparrows.Data.priorityjobs.LikeJob;
import com.selmevia.sparrows.Data.priorityjobs.MuteJob;
import com.selmevia.sparrows.Data.priorityjobs.NewPostJob;
import com.selmevia.sparrows.Data.priorityjobs.ReplyJob;
import com.selmevia.sparrows.Data.priorityjobs.ReportJob;
import com.selmevia.sparrows.Data.priorityjobs.UnBlockJob;
import com.selmevia.sparrows.Data.priorityjobs.UnfollowJob;
import com.selmevia.sparrows.Data.rxbus.ConfigFileStatus;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Data.socket.SocketDataUpdate;
import com.selmevia.sparrows.Helper.EndlessRecyclerViewScrollListener;
import com.selmevia.sparrows.Helper.GlobalConstants;
import com.selmevia.sparrows.Helper.GlobalMethods;
import com.selmevia.sparrows.Helper.ImageUtils;
import com.selmevia.sparrows.Home.BackRootFragment;
import com.selmevia.sparrows.Home.Channels.FragmentFeaturedChannel;
import com.selmevia.sparrows.Home.Channels.addonpackages.FragmentListAddonPackages_;
import com.selmevia.sparrows.Home.Channels.authentication.AuthenticationDetailed.AuthenticationDetailedView_;
import com.selmevia.sparrows.Home.Channels.authentication.AuthenticationRequest_;
import com.selmevia.sparrows.Home.Channels.authentication.Donation.ViewDonationsFragment_;
import com.selmevia.sparrows.Home.Channels.blockedmembers.FragmentChannelBlockedMembers_;
import com.selmevia.sparrows.Home.Channels.joinmemberpaid.FragmentListPackages_;
import com.selmevia.sparrows.Home.Channels.joinmemberpaid.FragmentPaymentDetails;
import com.selmevia.sparrows.Home.Channels.joinmemberpaid.FragmentPaymentWeb_;
import com.selmevia.sparrows.Home.Channels.joinmemberpaid.PaymentWebViewFragment;
import com.selmevia.sparrows.Home.Channels.joinmemberpaid.PaymentWebViewFragment_;
import com.selmevia.sparrows.Home.Channels.members.FragmentChannelMembers_;
import com.selmevia.sparrows.Home.Channels.menu.ChannelMenuFragment;
import com.selmevia.sparrows.Home.Channels.menu.ChannelMenuListener;
import com.selmevia.sparrows.Home.Channels.model.ChannelUserRole;
import com.selmevia.sparrows.Home.Channels.model.CreatePaymentModel;
import com.selmevia.sparrows.Home.Channels.newschannels.ChannelsNewsFragment_;
import com.selmevia.sparrows.Home.Channels.updatechannel.FragmentUpdateChannel;
import com.selmevia.sparrows.Home.Channels.updatechannel.FragmentUpdateChannel_;
import com.selmevia.sparrows.Home.Channels.viewchannel.FragmentViewChannel;
import com.selmevia.sparrows.Home.Channels.viewchannel.FragmentViewChannel_;
import com.selmevia.sparrows.Home.SparrowLine.DeleteChannelConfirmationListener;
import com.selmevia.sparrows.Home.SparrowLine.DeleteChannelPostConfirmationDialog;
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
import com.selmevia.sparrows.Home.SparrowLine.models.MediaHolder;
import com.selmevia.sparrows.Home.me.myprofile.FragmentUser;
import com.selmevia.sparrows.Home.me.myprofile.FragmentUser_;
import com.selmevia.sparrows.Home.me.myprofile.ReportFragment_;
import com.selmevia.sparrows.Home.me.tabsection.YouTubeVideoPlayer;
import com.selmevia.sparrows.Home.more.facts.SparrowsFactsFragment_;
import com.selmevia.sparrows.Home.more.listcoupon.CouponListFragment;
import com.selmevia.sparrows.Home.more.listcoupon.CouponListFragment_;
import com.selmevia.sparrows.Home.more.polls.polllist.PollItem;
import com.selmevia.sparrows.Home.postdetails.FragmentPostDetails_;
import com.selmevia.sparrows.Home.postnewfeed.AddNewPost;
import com.selmevia.sparrows.Home.postnewfeed.AddNewPost_;
import com.selmevia.sparrows.Home.postnewfeed.PostActionListener;
import com.selmevia.sparrows.KeyBoard.KeyboardVisibilityEvent;
import com.selmevia.sparrows.R;
import com.stfalcon.frescoimageviewer.ImageViewer;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.flowables.ConnectableFlowable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_channel_details)
public class FragmentChannelDetails extends BackRootFragment implements LoaderManager.LoaderCallbacks<Cursor>, DeleteConfirmationListener, DeleteChannelConfirmationListener, OnItemClicked, ReplyEntryListener, OnEditPostClicked, RepostConfirmationListener,
        PostActionListener, ChannelMenuListener {


    public static final String CHANNEL_VERIFICATION_STATUS = "verification_status";
    @ViewById(R.id.fragment_mainLayout)
    RelativeLayout RLMain;
    @ViewById(R.id.progress_channel_details)
    ProgressBar mProgress;
    @ViewById(R.id.recycler_channel_posts)
    RecyclerView RecyclerChannelPosts;
    @ViewById(R.id.btn_join_channel)
    Button BtnJoinChannel;
    @ViewById(R.id.power_refresh_channel)
    PowerRefreshLayout mRefreshLayout;
    @ViewById(R.id.btn_complete_payment)
    Button BtnCompletePayment;
    @ViewById(R.id.btn_delete_channel)
    Button BtnDeleteChannel;
    @ViewById(R.id.text_no_data)
    TextView mTxtNoData;
    @ViewById(R.id.text_retry_payment)
    TextView mTxtRetryPayment;
    public static final String CHANNEL_ID_EXTRA = "channelId";
    /**
     * Loader ids used by onCreateLoader and onLoadFinished: 0 reads the channel row and 1 reads
     * its posts. Both methods branch on these values, so they must stay distinct.
     */
    private static final int DETAILED_CHANNEL_LOADER = 0;
    /**
     * Selection for the channel row; onCreateLoader binds the channel id, converted to a string,
     * as its single argument.
     */
    private static final String sSparrowChannelsByIdSelection = "id = ? ";
    public static final String IS_MEMBER_EXTRA = "is_member";
    public static final String IS_ADMIN_EXTRA = "is_admin";
    public static final String CHANNEL_CATEGORY = "channel_category";
    public static final String CHANNEL_USER_ROLE_EXTRA = "user_role";
    private static final int CHANNEL_POST_LOADER = 1;

    public static final String sSparrowChannelPostsByIdSelection = "type = ?";

    /**
     * Posts selection with two type arguments, the synced "channel<id>" and the local
     * "offline<id>". For channel 42 it binds "channel42" and "offline42". onFeedOptionsClicked and
     * onRepostItemClicked requery with the same selection, arguments and order, so adapter
     * positions still line up when they do.
     */
    public static final String sSparrowChannelPostsType = "type = ? OR type = ?  ";

    public static final String sSparrowPaidPostsType = "type = ? OR is_paid = ?";

    /**
     * Static, so every instance of this fragment shares it. Only isInvalidClick writes it. The
     * many handlers that compare it against 500 ms only read it, so they are blocked just during
     * the 500 ms after the last accepted isInvalidClick call, including the one made inside
     * getChannelLineWithHandler.
     */
    private static long mLastClickTime;
    /**
     * Membership and admin flags start from the ChannelUserRole argument. The channel-row loader
     * and GetChannelDetails results overwrite them. They decide the join button, the admin-only
     * menu item, the channel menu variant and which payment controls appear.
     */
    private boolean isMemberBool = false;
    private boolean isAdminBool = false;

    /**
     * Channel id, 0 until onCreate reads the argument. It builds the loader selections, job
     * requests, share links and cache deletions, and onCreateLoader binds whatever value it holds
     * when the loaders are first created.
     */
    int channelId = 0;
    private String channelName = "";
    /**
     * Payment state. Only 1 lets ChannelLineEvent results be treated as feed data and keeps the
     * options menu; 0 and 2 clear the menu and may show the complete-payment controls. It defaults
     * to 2, falls back to 2 when the argument does not parse, and is forced to 1 for charity
     * channels.
     */
    private int paymentStatus=2;
    private SparrowLineAdapter adapter;
    private CompositeDisposable _disposables;
    private RxBus _rxBus;
    private Handler handler = new Handler();
    /**
     * Static flag shared across instances. onPostButtonClicked sets it after a post is submitted,
     * and while it is true onCreate skips both the GetChannelDetails request and the first-page
     * fetch. AddPostEvent and pull-up load-more reset it to false.
     */
    private static boolean noRefresh;
    private String channelCategory = null;
    /**
     * Holds whichever dialog was built last, donation or payment confirmation, so the button
     * listeners of that dialog can dismiss it.
     */
    private AlertDialog alertDialog = null;
    private EndlessRecyclerViewScrollListener endlessRecyclerViewScrollListener;
    FootView footView;
    /**
     * The refresh layout that has already received a header and footer. onCreate compares against
     * it so that running again on the same layout does not add a second pair.
     */
    private PowerRefreshLayout decoratedRefreshLayout;
    JobManager jobManager;
    /**
     * True from the moment a GetChannelLineJob is queued until a ChannelLineEvent or Throwable
     * arrives. While it is set, an empty posts cursor does not switch the screen to the "no posts"
     * state.
     */
    boolean isAPICAllGoing = false;
    private int paymentMethod;
    private String verificationStatus;

    private boolean isCharity;

    /**
     * Runs once the views are injected, and again when a channel-creation payment succeeds. It
     * reads the role argument, builds the adapter, refresh header and footer and both paging
     * listeners, and queues the first fetches. The arguments bundle must exist; if it has no role,
     * the defaults remain (channel 0, payment status 2).
     */
    @AfterViews
    public void onCreate() {

        setHasOptionsMenu(true);
        afterView();
        new GetMyChannels(getActivity());
        ChannelUserRole channelUserRole = getArguments().getParcelable(CHANNEL_USER_ROLE_EXTRA);
        if (channelUserRole != null) {
            if (channelUserRole.getChannelname() != null && channelUserRole.getChannelname().length() > 0) {
                channelName = channelUserRole.getChannelname();
            }

            paymentMethod = channelUserRole.getPaymentMethod();
            channelId = channelUserRole.getChannelId();

            Log.e("Channel Id", "" + channelId);

            isMemberBool = channelUserRole.isMember();
            isAdminBool = channelUserRole.isAdmin();
            if (isMemberBool) {
                BtnJoinChannel.setVisibility(View.GONE);
            } else {
                BtnJoinChannel.setVisibility(View.VISIBLE);

            }
            channelCategory = channelUserRole.getChannelCategory();
            Log.e("channelCategory", "" + channelCategory);
            verificationStatus = channelUserRole.getVerificationStatus();
            try {
                // The role carries the payment status as a string. For example "1" parses to 1,
                // while null or "" throw NumberFormatException and leave the default 2.
                paymentStatus = Integer.parseInt(channelUserRole.getPaymentStatus());
            }catch (NumberFormatException exception){
                paymentStatus = 2;
                exception.printStackTrace();

            }

            // A channel counts as charity when its category equals the localized charity title, a
            // fixed escaped literal, or "Charity". Charity channels get the charity join label and
            // payment status 1, so the menu and feed behave as for a paid-up channel.
            if (channelCategory != null && (channelCategory.equals(getActivity().getString(R.string.title_charity_channels)) ||
                    channelCategory.equals("\u0634\u064a\u0631\u062a\u064a")
                    || channelCategory.equals("Charity"))) {
                BtnJoinChannel.setText(getActivity().getString(R.string.join_charit));
                isCharity = true;
                paymentStatus = 1;
            }
        }
        jobManager = SparrowApplication.getInstance().getJobManager();

        _rxBus = SparrowApplication.getInstance().getRxBusSingleton();
        // Skipped while noRefresh is set by a post just submitted. Otherwise it requests details
        // with request type 0, the only type the GetChannelDetailsEvent branch acts on.
        if(!noRefresh)
            new GetChannelDetails(getActivity(), String.valueOf(channelId), 0, isCharity);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        adapter = new SparrowLineAdapter(getActivity(), this, "CHANNEL_DETAIL");
        RecyclerChannelPosts.setLayoutManager(linearLayoutManager);
        RecyclerChannelPosts.setItemAnimator(new DefaultItemAnimator());
        RecyclerChannelPosts.setAdapter(adapter);
        // A fixed size, a 20-item view cache and a high-quality drawing cache trade memory for
        // smoother feed scrolling.
        RecyclerChannelPosts.setHasFixedSize(true);
        RecyclerChannelPosts.setItemViewCacheSize(20);
        RecyclerChannelPosts.setDrawingCacheEnabled(true);
        RecyclerChannelPosts.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        // Members get a first-page fetch (first-call flag true) with a loading message.
        // isAPICAllGoing keeps onLoadFinished from showing "no posts" before the job reports back.
        if (isMemberBool && !noRefresh) {
            mProgress.setVisibility(View.VISIBLE);
            mTxtNoData.setVisibility(View.VISIBLE);
            mTxtNoData.setText(getActivity().getString(R.string.loading_channel_news));
            jobManager.addJobInBackground(new GetChannelLineJob(true, channelId + ""));
            isAPICAllGoing = true;

        }
        // The guard is keyed on the layout instance. A new view after recreation gets a fresh
        // header and footer; a rerun of onCreate on the same view does not stack another pair.
        if (decoratedRefreshLayout != mRefreshLayout) {
            CircleHeaderView circleHeaderView = new CircleHeaderView(getContext());
            footView = new FootView(getContext());


            mRefreshLayout.addHeader(circleHeaderView);
            mRefreshLayout.addFooter(footView);
            decoratedRefreshLayout = mRefreshLayout;
        }
        mRefreshLayout.setAutoLoadMore(true);
        mRefreshLayout.setLoadEnable(true);

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {


            @Override
            public void onLoadMore() {

                // Pull-up load-more waits 1 s, then clears noRefresh and queues a next-page fetch
                // (first-call flag false). The ChannelLineEvent or Throwable branch of the bus
                // subscriber later stops the refresh animation.
                mRefreshLayout.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (footView != null)
                            footView.setFooterText(getActivity().getString(R.string.m_Loading));

                        noRefresh = false;
                        jobManager.addJobInBackground(new GetChannelLineJob(false, channelId + ""));
                        isAPICAllGoing = true;


                    }
                }, 1000L);

            }

            @Override
            public void onRefresh() {

            }
        });

        // Removes the listener left by an earlier onCreate run before adding a new one. Without
        // this, each rerun would attach another listener and every scroll would queue duplicate
        // page fetches.
        if (endlessRecyclerViewScrollListener != null)
            RecyclerChannelPosts.removeOnScrollListener(endlessRecyclerViewScrollListener);
        endlessRecyclerViewScrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (footView != null) {
                    footView.setFooterText(getActivity().getString(R.string.m_Loading));
                }

                jobManager.addJobInBackground(new GetChannelLineJob(false, channelId + ""));
                isAPICAllGoing = true;


            }

            @Override
            public void onFabShow() {

            }

            @Override
            public void onFabHide() {


            }
        };
        RecyclerChannelPosts.addOnScrollListener(endlessRecyclerViewScrollListener);
        // Non-members see the join prompt, worded for a charity or a channel.
        if (!isMemberBool) {
            if (isCharity) {
                mTxtNoData.setText(R.string.charity_join_text);
            } else {
                mTxtNoData.setText(R.string.channel_join_text);
            }
        }
        // The bus subscriber also calls downloadConfigFile whenever a ConfigFileStatus reports a
        // successful download.
        downloadConfigFile();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getLoaderManager().initLoader(DETAILED_CHANNEL_LOADER, null, this);
        getLoaderManager().initLoader(CHANNEL_POST_LOADER, null, this);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {


        if (id == DETAILED_CHANNEL_LOADER) {
            Uri uri = ChannelsContract.ChannelsEntry.CONTENT_URI;
            return new CursorLoader(getActivity(), uri, FragmentFeaturedChannel.CHANNEL_PROJECTIONS, sSparrowChannelsByIdSelection, new String[]{String.valueOf(channelId)}, null);

        } else if (id == CHANNEL_POST_LOADER) {
            Uri uri = SparrowContract.SparrowLineEntry.CONTENT_URI;

            Log.e("onCreateLoader", "" + channelId);
            return new CursorLoader(getActivity(), uri, GlobalConstants.SPARROWLINE_FEEDS_COLUMNS,
                    sSparrowChannelPostsType, new String[]{
                    "channel" + channelId, "offline" + channelId
            }, "updated_at DESC");

        }
        return null;

    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        if (loader.getId() == DETAILED_CHANNEL_LOADER) {
            if (cursor != null && !cursor.isClosed()) {
                // Columns follow FragmentFeaturedChannel.CHANNEL_PROJECTIONS: index 0 is the name
                // (the argument's name is kept if this is blank), and 6 and 7 are the member and
                // admin flags stored as 1 or 0.
                if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                  if (cursor.getString(0) != null && cursor.getString(0).length() > 0) {
                        channelName = cursor.getString(0);
                    }
                    setTitle(channelName);
                    int is_Member = cursor.getInt(6);
                    int is_Admin = cursor.getInt(7);
                    isMemberBool = is_Member == 1;
                    isAdminBool = is_Admin == 1;

                    if (!isMemberBool) {
                        mTxtNoData.setVisibility(View.VISIBLE);
                        mProgress.setVisibility(View.INVISIBLE);
                        if (isCharity) {
                            mTxtNoData.setText(R.string.charity_join_text);
                        } else {
                            mTxtNoData.setText(R.string.channel_join_text);
                        }

                        BtnJoinChannel.setVisibility(View.VISIBLE);

                    } else {
                        BtnJoinChannel.setVisibility(View.GONE);
                    }

                    // Payment controls are hidden only for status 1. For 0 or 2 they stay as the
                    // ChannelLineEvent branch left them.
                    if(paymentStatus==1){
                        BtnCompletePayment.setVisibility(View.GONE);
                        BtnDeleteChannel.setVisibility(View.GONE);
                        mTxtRetryPayment.setVisibility(View.GONE);
                    }
                    // Rebuilds the options menu so that the admin-only create-post item and the
                    // payment-based clearing follow the values just read.
                    getActivity().invalidateOptionsMenu();
                }
            }
        } else if (loader.getId() == CHANNEL_POST_LOADER) {
            if (cursor != null && cursor.getCount() > 0) {

                RecyclerChannelPosts.setVisibility(View.VISIBLE);
                // A non-empty result goes to the adapter and ends the progress bar, the empty text
                // and the refresh animation.
                adapter.swapCursor(cursor);
                mTxtNoData.setVisibility(View.GONE);
                mProgress.setVisibility(View.GONE);
                if (mRefreshLayout != null)
                    mRefreshLayout.stopRefresh(true);

            } else {
                if (cursor != null)
                    if (cursor.isClosed()) {
                        getLoaderManager().restartLoader(CHANNEL_POST_LOADER, null, this);
                    }
                // While a fetch is still pending, an empty cursor is ignored so the loading
                // message stays until the job reports back.
                if (!isAPICAllGoing) {
                    RecyclerChannelPosts.setVisibility(View.GONE);
                    adapter.swapCursor(null);
                    mTxtNoData.setVisibility(View.VISIBLE);
                    mTxtNoData.setText(R.string.no_posts_available);
                    if (mRefreshLayout != null)
                        mRefreshLayout.stopRefresh(false);
                }

            }

        }

    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        menu.clear();
        inflater.inflate(R.menu.channel_details_menu, menu);

        MenuItem add_create_channel_post = menu.findItem(R.id.menu_create_channel_post);
        MenuItem channel_options_menu = menu.findItem(R.id.menu_channel_options);

        add_create_channel_post.setVisible(false);

        if (isAdminBool) {
            add_create_channel_post.setVisible(true);
        } else {
            add_create_channel_post.setVisible(false);
        }

        if(paymentStatus==0||paymentStatus==2){
            menu.clear();
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Each preparation restores the back arrow and the current channel name, which the loader
        // and GetChannelDetails may have changed since the last one.
        displayBackNavigation();
        setTitle(channelName);
        super.onPrepareOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // Shares a plain-text message whose link carries the channel id as a query parameter,
            // with charity or channel wording, through the system chooser.
            case R.id.menu_channel_share:
                String subject = getString(R.string.code_share_link_subject);
                String body = "";
                if (isCharity) {
                    body = getString(R.string.code_share_charity_text, channelName) +
                            "https://flockline.example/charity?charityid=" + channelId;
                } else {
                    body = getString(R.string.code_share_channel_text, channelName) +
                            "https://flockline.example/channels?channelid=" + channelId;
                }
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, body);
                startActivity(Intent.createChooser(sharingIntent, getString(R.string.select_app_share)));
                break;

            case R.id.menu_create_channel_post:
                //Creating channel post
                onAddPostClicked();
                break;
            case R.id.menu_channel_options:

                // Opens the channel menu as a dialog tagged "admin_menu" or "member_menu". With
                // this fragment as its target, its ChannelMenuListener callbacks (members, news,
                // update, view, blocked members, delete, authentication, donations, coupons,
                // add-ons, facts, leave) arrive in the methods below.
                if (!isInvalidClick()) {
                    String channel_type = "member_menu";

                    if (isAdminBool) {
                        channel_type = "admin_menu";
                    } else {
                        channel_type = "member_menu";

                    }
                    ChannelMenuFragment channelMenuFragment = new ChannelMenuFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("channel_id", channelId);
                    bundle.putBoolean("is_admin", isAdminBool);
                    bundle.putString("channel_category", channelCategory);
                    bundle.putString("verification_status", verificationStatus);
                    bundle.putBoolean("is_member", isMemberBool);
                    channelMenuFragment.setArguments(bundle);
                    channelMenuFragment.setTargetFragment(FragmentChannelDetails.this, 0);
                    channelMenuFragment.show(getFragmentManager(), channel_type);
                }
                break;

            default:
                break;
        }
        // Every item, handled or not, returns the superclass result.
        return super.onOptionsItemSelected(item);
    }


    /**
     * Opens the post composer for this channel unless an AwsUploadService instance is running or
     * AddPostCall reports a post in progress; in that case it only shows a wait message. The
     * composer calls back onPostButtonClicked through the listener set here.
     */
    private void onAddPostClicked() {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }
        if (!isMyServiceRunning(AwsUploadService.class) && !AddPostCall.isPosting) {
            AddNewPost addPost = new AddNewPost_();
            addPost.setPostActionListener(this);
            Bundle bundles = new Bundle();
            bundles.putString("channelId", channelId + "");
            bundles.putBoolean("is_charity",isCharity);
            addPost.setArguments(bundles);

            replaceFragment(addPost, R.id.fragment_mainLayout, true);
        } else {
            SparrowProgressDialog.show(getActivity(), getView(), getActivity().getString(R.string.please_wait_while_previous_post_completes));
        }
    }

    @Override
    public void onMembersClicked(int channelId, boolean isMember) {

        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }

        FragmentChannelMembers_ channelMembers = new FragmentChannelMembers_();
        Bundle bundle = new Bundle();
        bundle.putInt("channelId", channelId);
        bundle.putBoolean("member_role", isMember);

        channelMembers.setArguments(bundle);
        replaceFragment(channelMembers, R.id.fragment_mainLayout, true);

    }

    @Override
    public void onNewsResourcesClicked(int channelId) {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }
        ChannelsNewsFragment_ channelsNewsFragment = new ChannelsNewsFragment_();

        Bundle bundle = new Bundle();
        bundle.putInt("channelId", channelId);
        channelsNewsFragment.setArguments(bundle);
        replaceFragment(channelsNewsFragment, R.id.fragment_mainLayout, true);
    }

    @Override
    public void onUpdateChannelClicked(String channelID) {

        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }

        FragmentUpdateChannel fragmentUpdateChannel = new FragmentUpdateChannel_();
        Bundle bundle = new Bundle();
        bundle.putString("channelId", channelID);
        bundle.putString("channel_category", channelCategory);
        fragmentUpdateChannel.setArguments(bundle);
        replaceFragment(fragmentUpdateChannel, R.id.fragment_mainLayout, true);
    }

    @Override
    public void onViewChannelClicked(String channelID) {

        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }

        FragmentViewChannel fragmentViewChannel = new FragmentViewChannel_();
        Bundle bundle = new Bundle();
        bundle.putString("channelId", channelID);
        bundle.putString("channel_category", channelCategory);
        fragmentViewChannel.setArguments(bundle);
        replaceFragment(fragmentViewChannel, R.id.fragment_mainLayout, true);

    }

    @Override
    public void onBlockedMembersClicked(int channelId) {

        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }

        FragmentChannelBlockedMembers_ fragmentChannelBlockedMembers = new FragmentChannelBlockedMembers_();
        Bundle bundle = new Bundle();
        bundle.putInt("channelId", channelId);
        fragmentChannelBlockedMembers.setArguments(bundle);
        replaceFragment(fragmentChannelBlockedMembers, R.id.fragment_mainLayout, true);
    }

    @Override
    public void onDeleteChannelClicked(String id, String channelCategory) {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }
        DialogFragment deletePostConfirmationDialog = new DeletePostConfirmationDialog();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("channel_category", channelCategory);
        deletePostConfirmationDialog.setArguments(bundle);
        deletePostConfirmationDialog.setTargetFragment(this, 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            deletePostConfirmationDialog.show(getFragmentManager(), "from_channel");
        } else {
            deletePostConfirmationDialog.show(getFragmentManager(), "from_channel");
        }

    }

    @Override
    public void onRequestforAuthentication(String channelId, String channelCategory) {
        if (isInvalidClick())
            return;
        AuthenticationRequest_ request_ = new AuthenticationRequest_();
        Bundle bundle = new Bundle();
        bundle.putString("channelId", channelId);
        bundle.putString("channelCategory", channelCategory);
        bundle.putBoolean("fromChannelCreated", false);
        bundle.putInt("paymentMethod", paymentMethod);
        request_.setArguments(bundle);
        replaceFragment(request_, R.id.fragment_mainLayout, true);

    }

    @Override
    public void onAuthenticationStatus(String channelId, String channelCategory) {
        if (isInvalidClick())
            return;
        AuthenticationDetailedView_ authenticationDetailedView_ = new AuthenticationDetailedView_();
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", null);
        bundle.putString("channelId", channelId);
        bundle.putString("from", "detail");
        bundle.putString("channelCategory", channelCategory);
        authenticationDetailedView_.setArguments(bundle);
        replaceFragment(authenticationDetailedView_, R.id.fragment_mainLayout, true);
    }

    @Override
    public void onAdminAuthenticateChannel(String channelId, String channelCategory) {
            if(isInvalidClick())
                return;
        SparrowProgressDialog.showProgressDialog(getContext());
        RequestAuthenticationCall callAuthentication = new RequestAuthenticationCall("",channelId,"","O","","","");
    }

    @Override
    public void onViewDonations(String channelId) {
        if (isInvalidClick())
            return;
        ViewDonationsFragment_ viewDonationsFragment_ = new ViewDonationsFragment_();
        Bundle bundle = new Bundle();
        bundle.putString("channelId", channelId);
        viewDonationsFragment_.setArguments(bundle);
        replaceFragment(viewDonationsFragment_, R.id.fragment_mainLayout, true);


    }

    @Override
    public void onCreateCouponClicked(String channelId) {
        if (isInvalidClick())
            return;
        CouponListFragment couponListFragment = new CouponListFragment_();
        Bundle bundle = new Bundle();
        bundle.putString("channelId", channelId);
        bundle.putBoolean("fromNotification", false);
        couponListFragment.setArguments(bundle);
        replaceFragment(couponListFragment, R.id.fragment_mainLayout, true);

    }

    @Override
    public void onDonateToChannel(String channelId) {

        if (isInvalidClick())
            return;
        showDonateToChannelDialog(channelId);

    }

    @Override
    public void onAddOnPackagesClicked(String channelId, boolean isAdmin) {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }
        FragmentListAddonPackages_ fragmentListAddonPackages = new FragmentListAddonPackages_();
        Bundle bundle = new Bundle();
        bundle.putString("channelId", channelId);
        bundle.putBoolean("isAdmin", isAdmin);
        fragmentListAddonPackages.setArguments(bundle);
        replaceFragment(fragmentListAddonPackages, R.id.fragment_mainLayout, true);


    }

    @Override
    public void onChannelFactsClicked(String channelId, boolean isAdmin) {
        SparrowsFactsFragment_ sparrowsFactsFragment = new SparrowsFactsFragment_();
        Fragment fragment = SparrowsFactsFragment_.builder()
                .channelID(channelId)
                .build();
        replaceFragment(fragment, R.id.fragment_mainLayout, true);

    }

    /**
     * Builds the donation dialog. The amount is read as text and checked before a DONATION payment
     * URL is requested; the resulting GeneratePaymentUrlEvent opens the payment web view.
     */
    private void showDonateToChannelDialog(String channelId) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_donate_to_channel, null);
        builder.setView(view);
        EditText eTxtAmount = view.findViewById(R.id.txt_amount);
        final TextView cancelView = view.findViewById(R.id.txt_cancel);
        TextView proceedView = view.findViewById(R.id.txt_donate);

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
            }
        });


        proceedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isInvalidClick())
                    return;
                KeyboardVisibilityEvent.hideSoftKeyboard(eTxtAmount, getContext());
                String amount = eTxtAmount.getText().toString().trim();
                // Empty or blank input is rejected before parsing. A value that parses to zero,
                // such as "0" or "0.00", gets the minimum-amount message. The trimmed text, not
                // the parsed float, is what the request sends.
                if (TextUtils.isEmpty(amount)) {
                    SparrowProgressDialog.show(getContext(), getView(), getActivity().getString(R.string.enter_amount));
                    return;
                }
                if (Float.parseFloat(amount) == 0) {
                    SparrowProgressDialog.show(getContext(), getView(), getActivity().getString(R.string.least_amount));
                    return;
                }
                SparrowProgressDialog.showProgressDialog(getContext());
                GeneratePaymentUrlCall generatePaymentUrl = new GeneratePaymentUrlCall(amount, "DONATION", channelId, "", "", "");
                // The dialog closes right after the request starts. The progress dialog shown
                // above is hidden by the payment-URL success or failure event.
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
            }
        });
        alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    public void onLeaveChannelClicked(int channelID) {

        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }


        RecyclerChannelPosts.setVisibility(View.GONE);
        mProgress.setVisibility(View.VISIBLE);
        mTxtNoData.setVisibility(View.VISIBLE);
        if (isCharity) {
            mTxtNoData.setText(getActivity().getString(R.string.leaving_charity_wait));
        } else {
            mTxtNoData.setText(getActivity().getString(R.string.leaving_channel));
        }
        LeaveChannel leaveChannel = new LeaveChannel(getActivity(), channelID);


    }

    @Click(R.id.btn_join_channel)
    public void onJoinChannelClicked() {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }


        mProgress.setVisibility(View.VISIBLE);
        mTxtNoData.setVisibility(View.VISIBLE);
        String text = getString(R.string.joining_channel);
        if (isCharity)
            text = getActivity().getString(R.string.joining_charity_wait);
        if (paymentMethod == 0 || paymentMethod == 1) {
            mTxtNoData.setText(text);
            JoinChannel join = new JoinChannel(getActivity(), channelId);
        } else if (paymentMethod == 2) {
            BtnJoinChannel.setVisibility(View.GONE);
            FragmentListPackages_ fragmentListPackages_ = new FragmentListPackages_();
            Bundle bundle = new Bundle();
            bundle.putInt("channelId", channelId);
            fragmentListPackages_.setArguments(bundle);
            replaceFragment(fragmentListPackages_, R.id.fragment_mainLayout, true);

        }
    }

    @Click(R.id.btn_complete_payment)
    public void onCompletePaymentClicked() {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }
        showVerificationDialog(String.valueOf(channelId));

    }

    @Click(R.id.btn_delete_channel)
    public void onDeleteChannelButtonClicked() {
        onDeleteChannelClicked(String.valueOf(channelId), channelCategory);
    }

    @Override
    public void onStart() {
        super.onStart();
        _disposables = new CompositeDisposable();
        ConnectableFlowable<Object> flowable = _rxBus.asFlowable().publish();

        final Consumer<Object> subscriber = object -> {
            // A post result clears noRefresh so the next onCreate fetches normally. A success
            // message also schedules a refetch; an error message is only shown.
            if (object instanceof AddPostCall.AddPostEvent) {
                noRefresh = false;
                NewPost newPost = ((AddPostCall.AddPostEvent) object).getNewPost();
                String errorMessage = newPost.getErrorMessage();
                String successMessage = newPost.getSuccessMessage();
                newPost.getData();

                if (errorMessage != null) {
                    SparrowProgressDialog.show(getContext(), getView(), errorMessage);
                } else if (successMessage != null) {
                    SparrowProgressDialog.show(getContext(), getView(), successMessage);
                    getChannelLineWithHandler();
                }
            } else if (object instanceof AwsUploadService.UploadEvent) {
                // Upload errors: "upload_cancelled" only refetches the feed; any other error shows
                // the message and stops the upload service. Without an error message, progress is
                // only logged.
                UploadStatus uploadStatus = ((AwsUploadService.UploadEvent) object).getUploadStatus();
                String errorMessage = uploadStatus.getErrorMessage();
                String error = uploadStatus.getError();
                if (errorMessage != null) {
                    Log.e("Error", error);
                    if (error.equals("upload_cancelled")) {
                        getChannelLineWithHandler();
                    } else {
                        SparrowProgressDialog.show(getContext(), getView(), errorMessage);
                        getActivity().stopService(new Intent(getActivity(), AwsUploadService.class));
                    }
                } else {
                    Log.e("Status", "ID: " + uploadStatus.getId() + " Progress: " + uploadStatus.getProgress() + " State: " + uploadStatus.getState().name());
                }
            } else if (object instanceof GetChannelLineJob.ChannelLineEvent) {
                // A channel-line result ends the pending fetch. Only payment status 1 treats it as
                // feed data. For 0 or 2 the result is ignored and the retry-payment controls are
                // shown instead, to admins when paymentMethod is 1, or to non-admin members when
                // it is 2.
                isAPICAllGoing = false;
                mProgress.setVisibility(View.GONE);
                if(paymentStatus==1){
                    if (mRefreshLayout != null)
                        mRefreshLayout.stopRefresh(true);

                    SimpleResults simpleResults = ((GetChannelLineJob.ChannelLineEvent) object).getSimpleResults();
                    String errorMessage = simpleResults.getError_message();
                    String errorCode = simpleResults.getError();
                    boolean isFirstTimeCall = ((GetChannelLineJob.ChannelLineEvent) object).isFirstTimeCall();
                    // Both no-content codes mean the server returned no posts for this page. On
                    // the first call only "posts_no_content" sets the text early. With an empty
                    // adapter the message replaces the list. With items already shown it goes to
                    // the footer, and after 1 s load-more is stopped, re-enabled and the footer
                    // cleared, so later scrolling can try again.
                    if ("posts_no_content".equals(errorCode) || "posts_query_no_content".equals(errorCode)) {
                        if (isFirstTimeCall) {
                            if (errorCode.equals("posts_no_content"))
                                mTxtNoData.setText(errorMessage);
                        }
                        int count = 0;
                        if (adapter != null) {
                            count = adapter.getItemCount();
                        }

                        if (count == 0) {
                            mTxtNoData.setVisibility(View.VISIBLE);
                            mTxtNoData.setText(errorMessage);
                            RecyclerChannelPosts.setVisibility(View.GONE);
                        } else {
                            if (footView != null)
                                footView.setFooterText(errorMessage);
                            if (mRefreshLayout != null)
                                mRefreshLayout.postDelayed(() -> {
                                    if (mRefreshLayout != null) {
                                        mRefreshLayout.stopLoadMore(false);
                                        mRefreshLayout.setLoadEnable(true);
                                    }
                                    footView.setFooterText("");
                                }, 1000L);
                        }
                    }
                }else if(paymentStatus==0||paymentStatus==2){
                    if(paymentMethod==1){
                        if(isAdminBool){
                            BtnCompletePayment.setVisibility(View.VISIBLE);
                            BtnDeleteChannel.setVisibility(View.VISIBLE);
                            mTxtRetryPayment.setVisibility(View.VISIBLE);
                            mTxtRetryPayment.setText(getString(R.string.channels_retry_payment));
                            mTxtNoData.setVisibility(View.GONE);
                        }

                    }else if(paymentMethod==2&&(!isAdminBool)&&isMemberBool){
                        BtnCompletePayment.setVisibility(View.VISIBLE);
                        BtnDeleteChannel.setVisibility(View.VISIBLE);
                        mTxtRetryPayment.setVisibility(View.VISIBLE);
                        mTxtRetryPayment.setText(getString(R.string.channels_retry_payment));
                        mTxtNoData.setVisibility(View.GONE);
                    }
                }

            } else if (object instanceof Throwable) {
                // A failure ends the pending fetch and the refresh animation. The network message
                // replaces the screen only when the adapter has no items, so an existing list
                // stays visible.
                isAPICAllGoing = false;
                if (mRefreshLayout != null)
                    mRefreshLayout.stopRefresh(false);

                int count = 0;
                if (adapter != null) {
                    count = adapter.getItemCount();
                }
                if (count == 0) {
                    mProgress.setVisibility(View.GONE);
                    mTxtNoData.setVisibility(View.VISIBLE);
                    RecyclerChannelPosts.setVisibility(View.GONE);
                    mTxtNoData.setText(R.string.m_isNetwork);
                }
            } else if (object instanceof LeaveChannel.LeaveChannelEvent) {
                // Leave result: success resets to the join prompt and refetches details.
                // isMemberBool is tested as it stands when the event arrives: false refetches the
                // feed, true deletes this channel's cached "channel<id>" posts. An error shows the
                // list again with the message.
                SimpleResults simpleResults = ((LeaveChannel.LeaveChannelEvent) object).getSimpleResults();
                String successMessage = simpleResults.getSuccess_message();
                String errorMessage = simpleResults.getError_message();
                mTxtNoData.setVisibility(View.VISIBLE);
                mProgress.setVisibility(View.GONE);

                if (successMessage != null) {
                    RecyclerChannelPosts.setVisibility(View.GONE);
                    mTxtNoData.setText(R.string.channel_join_text);
                    SparrowProgressDialog.show(getActivity(), getView(), successMessage);
                    new GetChannelDetails(getActivity(), String.valueOf(channelId), 0, isCharity);
                    if (!isMemberBool) {
                        getChannelLineWithHandler();

                    } else {
                        getContext().getContentResolver().delete(SparrowContract.SparrowLineEntry.CONTENT_URI,
                                "type = ?", new String[]{"channel" + channelId});

                    }


                } else if (errorMessage != null) {
                    RecyclerChannelPosts.setVisibility(View.VISIBLE);
                    SparrowProgressDialog.show(getActivity(), getView(), errorMessage);
                }

            } else if (object instanceof JoinChannel.JoinChannelEvent) {
                // Join result: success hides the button and refetches details. With isMemberBool
                // still false, the feed is loaded under a loading message; otherwise the cached
                // "channel<id>" posts are deleted. An error hides the list and shows the message.
                SimpleResults simpleResults = ((JoinChannel.JoinChannelEvent) object).getSimpleResults();
                String successMessage = simpleResults.getSuccess_message();
                String errorMessage = simpleResults.getError_message();
                mProgress.setVisibility(View.GONE);
                mTxtNoData.setVisibility(View.GONE);

                if (successMessage != null) {
                    SparrowProgressDialog.show(getActivity(), getView(), successMessage);
                    BtnJoinChannel.setVisibility(View.GONE);

                    new GetChannelDetails(getActivity(), String.valueOf(channelId), 0, isCharity);
                    if (!isMemberBool) {

                        mProgress.setVisibility(View.VISIBLE);
                        mTxtNoData.setVisibility(View.VISIBLE);
                        if (isCharity) {
                            mTxtNoData.setText(getActivity().getString(R.string.loading));
                        } else {
                            mTxtNoData.setText(getActivity().getString(R.string.loading_channel_news));
                        }

                        getChannelLineWithHandler();
                    } else {
                        getContext().getContentResolver().delete(SparrowContract.SparrowLineEntry.CONTENT_URI,
                                "type = ?", new String[]{"channel" + channelId});

                    }

                } else if (errorMessage != null) {
                    SparrowProgressDialog.show(getActivity(), getView(), errorMessage);
                    RecyclerChannelPosts.setVisibility(View.GONE);
                }

            } else if (object instanceof UnsubscribeNews.UnSubScribeNewsEvent) {
                // Unsubscribing a news source deletes only that source's rows in this channel
                // (matching rss_channel_id and type "channel<id>"). Members then refetch the feed
                // under a loading message.
                SimpleResults simpleResults = ((UnsubscribeNews.UnSubScribeNewsEvent) object).getSimpleResults();
                String newsChannelId = ((UnsubscribeNews.UnSubScribeNewsEvent) object).getNewsChannelId();
                String successMessage = simpleResults.getSuccess_message();
                String errorMessage = simpleResults.getError_message();
                if (successMessage != null) {
                    SparrowProgressDialog.show(getContext(), getView(), successMessage);
                    getActivity().getContentResolver().delete(SparrowContract.SparrowLineEntry.CONTENT_URI,
                            "rss_channel_id=? AND type=?", new String[]{newsChannelId, ("channel" + channelId)});
                    if (isMemberBool) {
                        RecyclerChannelPosts.setVisibility(View.GONE);
                        mProgress.setVisibility(View.VISIBLE);
                        mTxtNoData.setVisibility(View.VISIBLE);
                        mTxtNoData.setText(getActivity().getString(R.string.loading));
                        getChannelLineWithHandler();
                    }
                } else if (errorMessage != null) {
                    SparrowProgressDialog.show(getContext(), getView(), errorMessage);
                }

            } else if (object instanceof EditPost.EditPostEvent) {
                // simpleResults is null-checked, so both messages default to null and a bare
                // throwable leads to the network message. Success refetches the feed.
                EditPost.EditPostEvent editPostEvent = (EditPost.EditPostEvent) object;
                SimpleResults simpleResults = editPostEvent.getSimpleResults();
                String errorMessage = null, successMessage = null;
                if (simpleResults != null) {
                    errorMessage = simpleResults.getError_message();
                    successMessage = simpleResults.getSuccess_message();
                }
                String postId = editPostEvent.getPostId();
                Throwable failedCause = editPostEvent.getThrowable();
                if (successMessage != null) {
                    getChannelLineWithHandler();
                    SparrowProgressDialog.show(getContext(), getView(), successMessage);

                } else if (errorMessage != null) {
                    SparrowProgressDialog.show(getContext(), getView(), errorMessage);
                } else if (failedCause != null) {
                    SparrowProgressDialog.show(getContext(), getView(), getString(R.string.m_isNetwork));
                }

            } else if (object instanceof DeleteChannel.DeleteChannelEvent) {
                // Channel deletion removes its cached posts and its channel row, pops this screen,
                // and sets the shared GlobalConstants.channelDeleted flag. An error stays on
                // screen as both a message and the empty text.
                SimpleResults simpleResults = ((DeleteChannel.DeleteChannelEvent) object).getSimpleResults();
                String successMessage = simpleResults.getSuccess_message();
                String errorMessage = simpleResults.getError_message();

                if (successMessage != null) {

                    getContext().getContentResolver().delete(SparrowContract.SparrowLineEntry.CONTENT_URI,
                            "type = ?", new String[]{("channel" + channelId)});

                    getContext().getContentResolver().delete(ChannelsContract.ChannelsEntry.CONTENT_URI,
                            "id=?", new String[]{String.valueOf(channelId)});

                    getFragmentManager().popBackStack();

                    GlobalConstants.channelDeleted = true;
                } else if (errorMessage != null) {
                    mProgress.setVisibility(View.GONE);
                    mTxtNoData.setVisibility(View.VISIBLE);
                    SparrowProgressDialog.show(getActivity(), getView(), errorMessage);
                    mTxtNoData.setText(errorMessage);
                }

            } else if (object instanceof GetChannelDetails.GetChannelDetailsEvent) {
                // Details with request type 0 replace the local flags, payment method, name,
                // verification status, payment status and category. Non-members lose their cached
                // posts; members get a first-page fetch. The channel row in the provider is
                // updated with the flags, description and thumbnails, and the menu is rebuilt.
                GetChannelDetails.GetChannelDetailsEvent detailsEvent = (GetChannelDetails.GetChannelDetailsEvent) object;
                if (detailsEvent.getReqType() == 0) {
                    Channels channel = detailsEvent.getChannelsObject().getData();
                    if (channel != null) {

                        boolean Is_Admin = channel.getIsAdmin();
                        boolean Is_Member = channel.getIsMember();
                        isAdminBool = Is_Admin;
                        isMemberBool = Is_Member;
                        paymentMethod = (channel.getPaymentMethod());
                        channelName = channel.getChannelName();
                        verificationStatus = channel.getVerificationStatus();
                        if (!isMemberBool) {
                            mTxtNoData.setVisibility(View.VISIBLE);
                            BtnJoinChannel.setVisibility(View.VISIBLE);

                            if (isCharity) {
                                mTxtNoData.setText(R.string.charity_join_text);
                            } else {
                                mTxtNoData.setText(R.string.channel_join_text);
                            }
                            getContext().getContentResolver().delete(SparrowContract.SparrowLineEntry.CONTENT_URI,
                                    "type = ?", new String[]{("channel" + channelId)});

                        } else {
                            mTxtNoData.setVisibility(View.GONE);
                            BtnJoinChannel.setVisibility(View.GONE);
                        }
                        String desc = channel.getDescription();
                        String profilePicThumb = channel.getProfilePicThumb();
                        String timeLinePicThumb = channel.getTimelinePicThumb();
                        // The server's payment status overwrites the value set in onCreate,
                        // including the 1 forced there for charity channels.
                        paymentStatus = channel.getPaymentStatus();
                        channelCategory = channel.getCategory();
                        // Charity wording is applied again when the server category is "Charity",
                        // the escaped literal, or the localized charity-list title, which is a
                        // different resource from the one onCreate tests. isCharity is not changed
                        // here.
                        if (channelCategory.equals("Charity") || channelCategory.equals("\u0634\u064a\u0631\u062a\u064a") || channelCategory.equals(getActivity().getString(R.string.title_channel_charity_list))) {
                            BtnJoinChannel.setText(getActivity().getString(R.string.join_charit));
                        }

                        ContentValues cv = new ContentValues();
                        Uri channelUri = ChannelsContract.ChannelsEntry.CONTENT_URI;
                        String selection = "id=?";
                        String[] selectionArgs = new String[]{"" + channelId};
                        cv.put("is_admin", Is_Admin);
                        cv.put("is_member", Is_Member);
                        cv.put("description", desc);
                        cv.put("timeline_pic_thumb", timeLinePicThumb);
                        cv.put("profile_pic_thumb", profilePicThumb);
                        getActivity().getContentResolver().update(channelUri, cv, selection, selectionArgs);

                        if (isMemberBool) {
                            jobManager.addJobInBackground(new GetChannelLineJob(true, channelId + ""));
                            isAPICAllGoing = true;
                        }
                        getActivity().invalidateOptionsMenu();

                    }
                }
            } else if (object instanceof FragmentPaymentDetails.PaymentDetailsEvent) {


                // Payment details from FragmentPaymentDetails are completed as a DONATION to this
                // channel with a blank member id and sent to GetChannelPaymentUrl. Its
                // PaymentUrlEvent opens the returned URL.
                CreatePaymentModel payment = ((FragmentPaymentDetails.PaymentDetailsEvent) object).getCreatePaymentModel();
                payment.setType("DONATION");
                payment.setChannelId(channelId + "");
                payment.setMember_id("");

                SparrowProgressDialog.show(getContext(), getView(), getActivity().getString(R.string.getting_posts));
                GetChannelPaymentUrl paymentUrlCall = new GetChannelPaymentUrl(payment);

            } else if (object instanceof GetChannelPaymentUrl.PaymentUrlEvent) {
                // An error message is shown; a success message opens FragmentPaymentWeb_ with the
                // URL; with no result but a throwable, the network message is shown.
                GetChannelPaymentUrl.PaymentUrlEvent MyEvent = (GetChannelPaymentUrl.PaymentUrlEvent) object;
                PaymentUrlResult urlResult = MyEvent.gtePaymentUrlResult();
                Throwable failedCause = MyEvent.getThrowable();
                if (urlResult != null) {
                    String errorMessage = urlResult.getError_message();
                    String successMessage = urlResult.getSuccess_message();

                    if (errorMessage != null) {
                        SparrowProgressDialog.show(getContext(), getView(), errorMessage);
                    } else if (successMessage != null) {
                        String url = urlResult.getUrl();

                        FragmentPaymentWeb_ paymentWebFragment = new FragmentPaymentWeb_();
                        Bundle bundle = new Bundle();
                        bundle.putString("paymentUrl", url);
                        paymentWebFragment.setArguments(bundle);
                        replaceFragment(paymentWebFragment, R.id.fragment_mainLayout, true);


                    }
                } else if (failedCause != null) {
                    SparrowProgressDialog.show(getActivity(), getView(), getString(R.string.m_isNetwork));

                }
            } else if (object instanceof ReplyJob.CommentEvent) {
                // A comment posted through ReplyJob refetches the feed.
                getChannelLineWithHandler();
            } else if (object instanceof RetweetFeed.RetweetEvent) {
                // Repost, mute, report, block, unblock, follow and unfollow results share one
                // pattern: success refetches the feed and shows the message, and an error only
                // shows the message.
                RetweetFeed.RetweetEvent retweetEvent = (RetweetFeed.RetweetEvent) object;
                SimpleResults simpleResults = retweetEvent.getSimpleResults();

                String successMessage = simpleResults.getSuccess_message();
                String errorMessage = simpleResults.getError_message();

                if (successMessage != null) {
                    getChannelLineWithHandler();
                    SparrowProgressDialog.show(getContext(), getView(), successMessage);

                } else if (errorMessage != null) {
                    SparrowProgressDialog.show(getContext(), getView(), errorMessage);
                }

            } else if (object instanceof DeletePost.DeletePostEvent) {
                DeletePost.DeletePostEvent deletePostEvent = (DeletePost.DeletePostEvent) object;
                SimpleResults simpleResults = deletePostEvent.getSimpleResults();
                String errorMessage = null, successMessage = null;
                if (simpleResults != null) {
                    errorMessage = simpleResults.getError_message();
                    successMessage = simpleResults.getSuccess_message();
                }
                String postId = deletePostEvent.getPostId();
                Throwable failedCause = deletePostEvent.getThrowable();
                // The deleted post's cached row is removed by channel_userspost_id before the
                // refetch, so it leaves the list through the loader without waiting for the new
                // page.
                if (successMessage != null) {

                    Uri uri = SparrowContract.SparrowLineEntry.CONTENT_URI;
                    getActivity().getContentResolver().delete(uri, "channel_userspost_id = ? ",
                            new String[]{String.valueOf(postId)});
                    SparrowProgressDialog.show(getContext(), getView(), successMessage);
                    getChannelLineWithHandler();
                } else if (errorMessage != null) {
                    SparrowProgressDialog.show(getContext(), getView(), errorMessage);
                } else if (failedCause != null) {
                    SparrowProgressDialog.show(getContext(), getView(), getString(R.string.m_isNetwork));

                }


            } else if (object instanceof MuteJob.MuteEvent) {
                SimpleResults simpleResults = ((MuteJob.MuteEvent) object).getSimpleResults();
                String successMessage = simpleResults.getSuccess_message();
                String errorMessage = simpleResults.getError_message();
                if (successMessage != null) {
                    getChannelLineWithHandler();
                    SparrowProgressDialog.show(getContext(), getView(), successMessage);

                } else if (errorMessage != null) {
                    SparrowProgressDialog.show(getContext(), getView(), errorMessage);
                }
            } else if (object instanceof DislikeJob.DislikeEvent) {
                // A dislike refetches the feed and resets the scroll listener's paging state with
                // reset(0, true).
                getChannelLineWithHandler();

                // Reset the scroll listener as well
                if (endlessRecyclerViewScrollListener != null) {
                    endlessRecyclerViewScrollListener.reset(0, true);
                }


            }
            else if (object instanceof ReportJob.ReportEvent) {
                SimpleResults simpleResults = ((ReportJob.ReportEvent) object).getSimpleResults();
                String successMessage = simpleResults.getSuccess_message();
                String errorMessage = simpleResults.getError_message();
                if (successMessage != null) {
                    getChannelLineWithHandler();
                    SparrowProgressDialog.show(getContext(), getView(), successMessage);

                } else if (errorMessage != null) {
                    SparrowProgressDialog.show(getContext(), getView(), errorMessage);
                }
            } else if (object instanceof BlockUserJob.BlockUserEvent) {
                SimpleResults simpleResults = ((BlockUserJob.BlockUserEvent) object).getSimpleResults();
                String successMessage = simpleResults.getSuccess_message();
                String errorMessage = simpleResults.getError_message();
                if (successMessage != null) {
                    getChannelLineWithHandler();
                    SparrowProgressDialog.show(getContext(), getView(), successMessage);

                } else if (errorMessage != null) {
                    SparrowProgressDialog.show(getContext(), getView(), errorMessage);
                }
            } else if (object instanceof UnBlockJob.UnBlockEvent) {
                SimpleResults simpleResults = ((UnBlockJob.UnBlockEvent) object).getSimpleResults();
                String successMessage = simpleResults.getSuccess_message();
                String errorMessage = simpleResults.getError_message();
                if (successMessage != null) {
                    getChannelLineWithHandler();
                    SparrowProgressDialog.show(getContext(), getView(), successMessage);

                } else if (errorMessage != null) {
                    SparrowProgressDialog.show(getContext(), getView(), errorMessage);
                }
            } else if (object instanceof FollowJob.FollowJobEvent) {
                SimpleResults simpleResults = ((FollowJob.FollowJobEvent) object).getSimpleResults();
                String successMessage = simpleResults.getSuccess_message();
                String errorMessage = simpleResults.getError_message();
                if (successMessage != null) {
                    getChannelLineWithHandler();
                    SparrowProgressDialog.show(getContext(), getView(), successMessage);

                } else if (errorMessage != null) {
                    SparrowProgressDialog.show(getContext(), getView(), errorMessage);
                }
            } else if (object instanceof UnfollowJob.UnFollowEvent) {
                SimpleResults simpleResults = ((UnfollowJob.UnFollowEvent) object).getSimpleResults();
                String successMessage = simpleResults.getSuccess_message();
                String errorMessage = simpleResults.getError_message();
                if (successMessage != null) {
                    getChannelLineWithHandler();
                    SparrowProgressDialog.show(getContext(), getView(), successMessage);

                } else if (errorMessage != null) {
                    SparrowProgressDialog.show(getContext(), getView(), errorMessage);
                }
            } else if (object instanceof GeneratePaymentUrlCall.GeneratePaymentUrlEvent) {
                // The payment type decides the web view's origin: "DONATION" stays DONATION, and
                // any other type is treated as CREATE_CHANNEL. fromFragment names this screen for
                // the web view.
                SparrowProgressDialog.hideProgressDialog(getContext());
                String url = ((GeneratePaymentUrlCall.GeneratePaymentUrlEvent) object).getPaymentUrl();
                String paymentType = ((GeneratePaymentUrlCall.GeneratePaymentUrlEvent) object).getType();
                String from = "";
                if(paymentType.equals("DONATION")){
                    from = "DONATION";
                }else{
                    from = "CREATE_CHANNEL";
                }
                PaymentWebViewFragment_ paymentWebViewFragment = new PaymentWebViewFragment_();
                replaceFragment(PaymentWebViewFragment_.builder().url(url)
                        .from(from)
                        .fromFragment("FragmentChannelDetails")
                        .build(), R.id.fragment_mainLayout, true);

            } else if (object instanceof GeneratePaymentUrlCall.GeneratePaymentUrlFailedEvent) {
                SparrowProgressDialog.hideProgressDialog(getContext());
                String errorMessage = ((GeneratePaymentUrlCall.GeneratePaymentUrlFailedEvent) object).getPaymentUrlFailedCause().getError_message();
                if (errorMessage != null) {
                    SparrowProgressDialog.show(getContext(), getView(), errorMessage);
                }
            } else if (object instanceof PaymentWebViewFragment.PaymentEvent) {
                // Channel-creation success reruns onCreate to reload state and the feed; creation
                // failure only shows a message. Donation success opens the donations list through
                // isInvalidClick, so it is skipped within 300 ms of another accepted click. Other
                // combinations are ignored.
                PaymentWebViewFragment.PaymentEvent event = (PaymentWebViewFragment.PaymentEvent) object;
                if (event.getPaymentFrom().equals("CREATE_CHANNEL") && event.getPaymentStatus().equals("PAYMENT_SUCCESS")) {
                    SparrowProgressDialog.show(getContext(), getView(), getString(R.string.payment_success));
                    FragmentChannelDetails.this.onCreate();
                } else if (event.getPaymentFrom().equals("CREATE_CHANNEL") && event.getPaymentStatus().equals("PAYMENT_FAILED")) {
                    SparrowProgressDialog.show(getContext(), getView(), getString(R.string.payment_failed));
                } else if (event.getPaymentFrom().equals("DONATION") && event.getPaymentStatus().equals("PAYMENT_SUCCESS")) {
                    SparrowProgressDialog.show(getContext(), getView(),getString(R.string.payment_success));
                    FragmentChannelDetails.this.onViewDonations(String.valueOf(channelId));


                }
            }else if(object instanceof RequestAuthenticationCall.AuthenticationRequestEvent){
                RequestAuthenticationCall.AuthenticationRequestEvent event = (RequestAuthenticationCall.AuthenticationRequestEvent) object;
                SimpleResults simpleResults = event.getSimpleResults();
                String successMessage = simpleResults.getSuccess_message();
                String errorMessage = simpleResults.getError_message();
                // Success refetches details. The two checks are separate ifs, so both messages
                // would show if both were set.
                SparrowProgressDialog.hideProgressDialog(getContext());
                if (successMessage != null) {
                    new GetChannelDetails(getActivity(), String.valueOf(channelId), 0, isCharity);
                    SparrowProgressDialog.show(getContext(), getView(), successMessage);
                }if (errorMessage != null) {
                    SparrowProgressDialog.show(getContext(), getView(), errorMessage);
                }

            }

            else if (object instanceof SocketDataUpdate.Message) {
                // A channel post was added, deleted or shared
                SocketDataUpdate.Message message = ((SocketDataUpdate.Message) object);

                // Socket messages for a new, deleted or shared channel post trigger a delayed
                // refetch; any other socket message is ignored.
                if (message.getMessage().equals("sparrows_new_channel_post")
                        || message.getMessage().equals("sparrows_channel_post_deleted")
                        || message.getMessage().equals("sparrows_channel_post_shared")

                ) {

                    try {
                        FragmentChannelDetails.this.getChannelLineWithHandler();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }else if(object instanceof  ConfigFileStatus){
                // A config download that reports success runs downloadConfigFile again.
                if(((ConfigFileStatus) object).isDownloadStatus())
                    downloadConfigFile();
            }

        };
        _disposables.add(flowable.subscribe(subscriber));
        _disposables.add(flowable.connect());
    }

    /**
     * The refetch used by most event handlers. It passes through isInvalidClick, so a call within
     * 300 ms of an accepted click is dropped, and its stamp blocks the 500 ms handlers for a
     * moment. The first-page job is queued 800 ms later on the fragment's handler, whose callbacks
     * onDestroyView removes.
     */
    final void getChannelLineWithHandler() {
        if (isInvalidClick())
            return;
        handler.postDelayed(() -> {
            jobManager.addJobInBackground(new GetChannelLineJob(true, channelId + ""));
            isAPICAllGoing = true;
        }, 800);
    }

    @Override
    public void onStop() {
        super.onStop();
        _disposables.clear();
    }

    @Override
    public void onDeleteButtonClicked(String id, String channelCategory) {

        RecyclerChannelPosts.setVisibility(View.GONE);
        mProgress.setVisibility(View.VISIBLE);
        mTxtNoData.setVisibility(View.VISIBLE);
        mTxtNoData.setText(R.string.deleting_channel);
        new DeleteChannel(Integer.parseInt(id));

    }

    @Override
    public void onSparrowLineItemClicked(Cursor cursor, int position) {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }
        if (cursor != null && !cursor.isClosed() && cursor.moveToPosition(position)) {
            String postType = cursor.getString(3);

            if (postType.equals("NS_T") || postType.equals("NS_I")) {   // News posts

                dispatchChromeTabIntent(cursor.getString(9));
            } else if (postType.equals("L")) {  //  Link Post
                dispatchChromeTabIntent(cursor.getString(2));
            } else {
                FragmentPostDetails_ postDetailsFragment_ = new FragmentPostDetails_();
                Bundle bundle = new Bundle();
                bundle.putString("postId", cursor.getString(8));
                bundle.putString("from", "sparrowline");
                bundle.putString("redirected_from", "channel");
                postDetailsFragment_.setArguments(bundle);
                replaceFragment(postDetailsFragment_, R.id.fragment_mainLayout, true);
            }

        }

    }

    @Override
    public void onLikeClicked(String postId) {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }
        jobManager.addJobInBackground(new LikeJob(postId));
    }

    /**
     * Builds a plain-text share from text run through GlobalMethods.removingPrefixedText. News
     * types add download lines with store names and links; other posts add a shorter shared-from
     * line.
     */
    private Intent createShareIntent(String postType, String data) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);


        String text = GlobalMethods.removingPrefixedText(data);

        if (postType != null && (postType.equals("NS_T") || postType.equals("NS_I"))) {//for News type
            text = (text + " " + getString(R.string.news_shared_from_vro_sparrows) + "\n"
                    + getString(R.string.to_download_this_app) + "\n"
                    + getString(R.string.play_store) + " " + getString(R.string.play_store_link) + "\n"
                    + getString(R.string.app_store) + " " + getString(R.string.app_store_link));

        } else { //for other Shares
            text = (text + " " + getString(R.string.shared_from_vro_sparrows));
        }
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        shareIntent.setType("text/plain");

        return shareIntent;
    }

    @Override
    public void onShareClicked(Cursor cursor, int position) {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        if (cursor != null && cursor.moveToPosition(position) && !cursor.isClosed()) {

            String title = cursor.getString(1);
            String link = cursor.getString(2);
            String postType = cursor.getString(3);
            if (postType.equals("NS_T") || postType.equals("NS_I")) {
                title += "\n" + cursor.getString(9) + "\n";
            }
            title = GlobalMethods.removingPrefixedText(title);

            List<Intent> targetedShareIntents = new ArrayList<>();
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("text/plain");

            List<ResolveInfo> resInfo = getContext().getPackageManager().queryIntentActivities(createShareIntent(postType, title), 0);
            if (!resInfo.isEmpty()) {
                for (ResolveInfo resolveInfo : resInfo) {
                    Intent intent = createShareIntent(postType, title);
                    //REMOVED SHARING FROM SPARROWS APPLICATION
                    if (!resolveInfo.activityInfo.packageName.equalsIgnoreCase("com.selmevia.sparrows")) {
                        intent.setPackage(resolveInfo.activityInfo.packageName);
                        targetedShareIntents.add(intent);

                    }
                }
                Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), getActivity().getString(R.string.select_app_share));
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[targetedShareIntents.size()]));
                startActivity(chooserIntent);
            }
        }
    }

    // Shows the feed options dialog for a post

    @Override
    public void onFeedOptionsClicked(Cursor cursor, int position) {

        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }
        Uri uri = SparrowContract.SparrowLineEntry.CONTENT_URI;

        Cursor requeried = null;
        if (cursor != null) {
            if (cursor.isClosed()) {
                requeried = getContext().getContentResolver().query(uri, GlobalConstants.SPARROWLINE_FEEDS_COLUMNS,
                        sSparrowChannelPostsType,
                        new String[]{("channel" + channelId), "offline" + channelId}, "updated_at DESC");
                cursor = requeried;
            }
        }

        if (cursor != null && cursor.moveToPosition(position)) {

            // Indices follow GlobalConstants.SPARROWLINE_FEEDS_COLUMNS: 26 row id, 8 post id, 14
            // the post's channel id (this local shadows the field), 15 user, 13 own-post flag, 16
            // RSS flag, 21 to 25 disliked, follower, following, muted and blocked, 18 shared, 35
            // target user, 52 RSS subscription.
            Bundle bundle = new Bundle();
            String id = cursor.getString(26);
            String postId = cursor.getString(8);
            String channelId = cursor.getString(14);
            String isRss = cursor.getString(16);

            String userId = cursor.getString(15);
            String isMyPost = cursor.getString(13);

            String post_title = cursor.getString(1);
            String post_content = cursor.getString(2);
            String is_disliked = cursor.getString(21);
            String is_follower = cursor.getString(22);
            String is_following = cursor.getString(23);
            String is_muted = cursor.getString(24);
            String is_blocked = cursor.getString(25);
            String is_shared = cursor.getString(18);
            String to_user_id = cursor.getString(35);
            String is_rss_channel_subscribed = cursor.getString(52);

            bundle.putString("postId", postId);
            bundle.putString("id", id);
            bundle.putString("isMyPost", isMyPost);
            bundle.putString("channelId", channelId);
            bundle.putString("userId", userId);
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

            //Bundles From Channel Details Fragment
            bundle.putBoolean("is_from_channel_extra",true);
            bundle.putBoolean("is_admin",isAdminBool);
            bundle.putInt("channel_id",this.channelId);
            bundle.putBoolean("is_channel",(this.channelId > 0));

            bundle.putString("is_rss_channel_subscribed", is_rss_channel_subscribed);

            FeedOptionsDialogFragment feedOptionsDialogFragment = new FeedOptionsDialogFragment();
            feedOptionsDialogFragment.setArguments(bundle);
            feedOptionsDialogFragment.setTargetFragment(FragmentChannelDetails.this, 0);
            feedOptionsDialogFragment.show(getFragmentManager(), feedOptionsDialogFragment.getTag());
        }
        if (requeried != null)
            requeried.close();
    }


    @Override
    public void onReplyItemClicked(String postId) {    // Commenting.

        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }
        FragmentReplyEntry_ replyEntryFragment_ = new FragmentReplyEntry_();
        Bundle bundle = new Bundle();
        bundle.putString("postId", postId);

        replyEntryFragment_.setTargetFragment(FragmentChannelDetails.this, 0);

        replyEntryFragment_.setArguments(bundle);
        replaceFragment(replyEntryFragment_, R.id.fragment_mainLayout, true);

    }

    @Override
    public void onReplyButtonClicked(String postId, String content) {
        HashMap<String, String> replyData = new HashMap<>();
        replyData.put("commentType", "T");  //Type of Posting comment
        replyData.put("commentContent", content);
        replyData.put("channelUserPostId", postId);

        jobManager.addJobInBackground(new ReplyJob(replyData));

    }

    @Override
    public void onRepostItemClicked(Cursor cursor, int position) {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }
        Uri uri = SparrowContract.SparrowLineEntry.CONTENT_URI;

        Cursor requeried = null;
        if (cursor != null) {
            if (cursor.isClosed()) {
                requeried = getContext().getContentResolver().query(uri, GlobalConstants.SPARROWLINE_FEEDS_COLUMNS,
                        sSparrowChannelPostsType,
                        new String[]{("channel" + channelId), "offline" + channelId}, "updated_at DESC");
                cursor = requeried;
            }
        }
        if (cursor != null && cursor.moveToPosition(position)) {

            String id = cursor.getString(26);
            String postId = cursor.getString(8);
            String isMyPost = cursor.getString(13);
            String post_title = cursor.getString(1);
            String post_content = cursor.getString(2);
            String is_shared = cursor.getString(18);
            String channel_id = cursor.getString(32);
            String repost_exists = cursor.getString(33);
            String isRepostByUser = cursor.getString(34);


            if (((isRepostByUser != null) && isRepostByUser.equals("1"))
                    || ((repost_exists != null) && repost_exists.equals("1"))) {

                SparrowProgressDialog.show(getContext(), getView(), getString(R.string.error_already_reposted));
            } else {
                DialogFragment repostConfirmationDialog = new RepostConfirmationDialog();
                Bundle bundle = new Bundle();
                bundle.putString("id", id);
                bundle.putString("postId", postId);
                bundle.putString("isMyPost", isMyPost);
                bundle.putString("post_title", post_title);
                bundle.putString("post_content", post_content);
                bundle.putString("channel_id", channel_id);

                repostConfirmationDialog.setTargetFragment(FragmentChannelDetails.this, 0);
                repostConfirmationDialog.setArguments(bundle);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    repostConfirmationDialog.show(getFragmentManager(), repostConfirmationDialog.getTag());
                } else {
                    repostConfirmationDialog.show(getFragmentManager(), repostConfirmationDialog.getTag());

                }
            }

        }
        if (requeried != null)
            requeried.close();

    }

    @Override
    public void onAudioVideoClicked(String mediaUri) {

        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }

        FragmentVideoFrame_ videoFrameFragment = new FragmentVideoFrame_();
        Bundle bundle = new Bundle();
        bundle.putString("image_uri", mediaUri);
        videoFrameFragment.setArguments(bundle);
        replaceFragment(videoFrameFragment, R.id.fragment_mainLayout, true);

    }


    @Override
    public void onYoutubeVideoClicked(String youTubeUri) {

        onYouTubeQuickView(youTubeUri);
    }


    @Override
    public void onImageClicked(String imageUri) {

        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }
        String[] urls = new String[1];   //URL array for multiple images
        urls[0] = imageUri;
        new ImageViewer.Builder<>(getActivity(), urls)
                .setStartPosition(0)
                .show();

    }

    @Override
    public void onAdRedirectionClicked(Cursor cursor, int position) {

    }


    @Override
    public void onUserClicked(String userName, String userId) {

        if (GlobalMethods.isNetworkAvailable(getContext())) {
            FragmentUser user = new FragmentUser_();
            Bundle bundle = new Bundle();
            bundle.putString("id", userId);   //UserId of sparrowuser associated with post.
            bundle.putString("user_name", userName);
            user.setArguments(bundle);
            replaceFragment(user, R.id.fragment_mainLayout, true);
        } else {
            onNoNetworkConnection(getActivity().getString(R.string.no_internet_connection));
        }
    }


    @Override
    public void onChannelClicked(Cursor cursor, int position) {
        if (cursor != null && cursor.moveToPosition(position) && !cursor.isClosed()) {

            String channelId_ = cursor.getString(0);
            String category_ = cursor.getString(12);
            String verificationStatus = cursor.getString(50);
            int paymentMethod = cursor.getInt(32);


        }
    }

    @Override
    public void onPollMoreClicked(PollItem item) {

    }

    @Override
    public void onBroadcastPlayClicked(String osType, String hostId, String broadcastUrl, String title) {
    }

    @Override
    public void onCompletePaymentClicked(Cursor cursor, int position) {

    }

    @Override
    public void onDefaultNewsItemClicked() {

    }

    /**
     * Opens the URL in a custom tab with slide animations and the primary-colour toolbar. It uses
     * the same 500 ms window as its callers.
     */
    private void dispatchChromeTabIntent(String url) {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }

        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.setStartAnimations(getActivity(), R.anim.left_in, R.anim.left_out);
        builder.setExitAnimations(getActivity(), R.anim.right_in, R.anim.right_out);
        builder.setToolbarColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        CustomTabsIntent customTabsIntent = builder.build();
        customTabsIntent.launchUrl(getActivity(), Uri.parse(url));
    }

    private void onYouTubeQuickView(String youTubeUrl) {
        // Takes a video id from the URL and tries the YouTube app through the vnd.youtube scheme
        // first. If no activity handles that, it falls back to the web watch URL.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }
        String proPic = "https://media.flockline.example/" + SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.USER_PROFILE_PIC);
        String userName = SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.FULL_NAME);
        String youtubeUri = GlobalMethods.isValidYouTubeCode(youTubeUrl);
        Intent postIntent = new Intent(getActivity(), YouTubeVideoPlayer.class);
        postIntent.putExtra("proPic", proPic);
        postIntent.putExtra("userName", userName);
        postIntent.putExtra("youTubeURI", youtubeUri);

        String youTubeCode = ImageUtils.getYoutubeVideoIdFromUrl(youTubeUrl);
        Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + youTubeCode));
        Intent webIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://www.youtube.com/watch?v=" + youTubeCode));
        try {
            startActivity(appIntent);
        } catch (ActivityNotFoundException ex) {
            startActivity(webIntent);
        }
    }


    @Override
    public void onEditPostItemClicked(String id, String post_title, String post_content, String channelId) {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }
        AddNewPost addNewPost_ = new AddNewPost_();
        Bundle bundle = new Bundle();
        bundle.putString("post_title", post_title);
        bundle.putString("post_content", post_content);
        bundle.putString("id", id);
        bundle.putString("channelId", channelId + "");
        addNewPost_.setArguments(bundle);
        addNewPost_.setPostActionListener(this);
        replaceCurrentFragment(addNewPost_, R.id.fragment_mainLayout, true);

    }

    @Override
    public void onDeletePostItemClicked(String id) {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }
        DialogFragment deleteChannelPostConfirmationDialog = new DeleteChannelPostConfirmationDialog();
        deleteChannelPostConfirmationDialog.setTargetFragment(FragmentChannelDetails.this, 0);
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        deleteChannelPostConfirmationDialog.setArguments(bundle);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            deleteChannelPostConfirmationDialog.show(getFragmentManager(), "from_sparrowsline");
        } else {
            deleteChannelPostConfirmationDialog.show(getFragmentManager(), "from_sparrowsline");

        }
    }

    @Override
    public void onNoNetworkConnection(String errorMessage) {
        SparrowProgressDialog.show(getContext(), getView(), errorMessage);

    }

    /**
     * Shared throttle. It returns true within 300 ms of the last accepted call; otherwise it
     * records the time and returns false. Example: accepted at 5,000 ms, a call at 5,200 returns
     * true without moving the stamp, and one at 5,350 is accepted and records a new time.
     */
    public static boolean isInvalidClick() {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 300) {
            return true;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        return false;
    }

    @Click(R.id.text_retry_payment)
    void onRetryToGetPosts() {
        if(GlobalMethods.isNetworkAvailable(getContext())){
            mProgress.setVisibility(View.VISIBLE);
            mTxtNoData.setText(getContext().getString(R.string.loading));
            new GetChannelDetails(getActivity(),String.valueOf(channelId),0,isCharity);
            GetChannelLineJob job = new GetChannelLineJob(true,channelId+"");
        }else {
            SparrowProgressDialog.show(getContext(),getView(),getContext().getString(R.string.no_internet_connection));
        }

    }


    @Override
    public void onReportItemClicked(String postId, String isNews) {

        if (isNews.equals("1")) {
            ReportFragment_ reportFragment = new ReportFragment_();
            Fragment fragment = ReportFragment_.builder()
                    .pageTitle(getResources().getString(R.string.report))
                    .newsPostID(postId)
                    .build();
            replaceChildFragment(fragment, R.id.fragment_mainLayout, true);

        } else {
            ReportFragment_ reportFragment = new ReportFragment_();
            Fragment fragment = ReportFragment_.builder()
                    .pageTitle(getResources().getString(R.string.report))
                    .postID(postId)
                    .build();
            replaceChildFragment(fragment, R.id.fragment_mainLayout, true);

        }
    }

    @Override
    public void onRepostButtonClicked(String isMyPost, String postId, String id, String postTitle, String postContent, String channelId) {

        boolean mPost = isMyPost != null && isMyPost.equals("1");
        if (mPost) {

            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("post_id", postId);
            hashMap.put("postTitle", postTitle);
            hashMap.put("postContent", postContent);
            hashMap.put("channelId", channelId);
            hashMap.put("privacy", "2");
            onEditPostButtonClicked(hashMap);

        } else {
            new RetweetFeed(getContext(), id);
            mTxtNoData.setText(getString(R.string.loading));
            RecyclerChannelPosts.scrollToPosition(0);
        }
    }

    @Override
    public void onPostButtonClicked(HashMap<String, String> postTitleAndContent, String mediaType, List<String> mediaPaths, boolean isPaid) {
        if (mediaType.equals("T") || mediaType.equals("Y")) {
            noRefresh = true;

            jobManager.addJobInBackground(new NewPostJob(postTitleAndContent, mediaPaths));
        } else {

            // The same fixed value tags both the pending-post rows and the feed row built below.
            long statusIndicator = 1234567890L;
            String postTitle = postTitleAndContent.get("postTitle");
            String postContent = postTitleAndContent.get("postContent");
            List<MediaFile> medias = new ArrayList<>();
            long offlineId;
            for (int i = 0; i < mediaPaths.size(); i++) {
                String filePath = mediaPaths.get(i);

                ContentValues pendingPostsCV = SparrowDbUtils.StorePendingPostInfoOnDB(statusIndicator, channelId, mediaType, postTitle,
                        postContent, filePath, isPaid);
                getActivity().getContentResolver().insert(SparrowContract.SparrowLinePendingPosts.CONTENT_URI, pendingPostsCV);
                // Negative time-based id for the local media entry, plus the item index so that
                // entries made within the same millisecond differ.
                offlineId = -(System.currentTimeMillis() + i);
                // Worked example of the id above: with a clock of 1,700,000 ms, the file at index
                // 2 gets -1,700,002.
                filePath = mediaPaths.get(i);
                String thumbPath = filePath;
                // Upload type 3 is a video; use a generated thumbnail
                if (AddNewPost.getUploadType() == 3) {
                    // For upload type 3 the content URI is resolved to a file path to make a
                    // thumbnail; for every other type the thumbnail is the media path itself.
                    String path = ImageUtils.getPath(getActivity(), Uri.parse(filePath));
                    final File file = new File(path);
                    final File thumb = ImageUtils.createVideoThumb(file);
                    thumbPath = Uri.fromFile(thumb).toString();
                }
                MediaFile mediaFile = new MediaFile();
                mediaFile.setId(offlineId + "");
                mediaFile.setMediaFile(filePath);
                //Storing Thumbnail of offline Images
                mediaFile.setMediaFileThumb(thumbPath);
                medias.add(mediaFile);
            }
            Gson gson = new Gson();
            String medias_json = gson.toJson(new MediaHolder(medias));

            // The feed row stores the file count as a string and the media JSON. A non-null insert
            // URI sets noRefresh.
            ContentValues contentValues = SparrowDbUtils.newPostValuesToSparrowLineDB(statusIndicator,
                    mediaType, postTitle, postContent, String.valueOf(mediaPaths.size()),
                    medias_json, channelId, "", "", "", isPaid);
            Uri uri = getActivity().getContentResolver().insert(SparrowContract.SparrowLineEntry.CONTENT_URI, contentValues);
            if (uri != null) {
                noRefresh = true;
            }
            Log.e("onPostButtonClicked", "" + channelId);
            getActivity().startService(new Intent(getActivity(), AwsUploadService.class));

        }
    }

    @Override
    public void onEditPostButtonClicked(HashMap<String, String> data) {
        hideSoftKeyboard();
        EditPost editPost = new EditPost(data);
    }

    @Override
    public void onDeletePostButtonClicked(String postId) {
        DeletePost deletePost = new DeletePost(postId);
    }

    /**
     * Scans the running services for a matching class name. onAddPostClicked uses it to refuse a
     * new post while an upload service is running.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Confirmation for completing the channel-owner payment. Proceed requests a CHANNEL_OWNER
     * payment URL with the fixed string "20" as its amount argument and closes the dialog; the URL
     * event then opens the payment web view as CREATE_CHANNEL.
     */
    private void showVerificationDialog(String channelID) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_payment_confirmation, null);
        builder.setView(view);
        final TextView proceedView = view.findViewById(R.id.txt_proceed);
        final TextView cancelView = view.findViewById(R.id.txt_cancel);

        proceedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isInvalidClick())
                    return;
                SparrowProgressDialog.showProgressDialog(getContext());
                GeneratePaymentUrlCall generatePaymentUrl = new GeneratePaymentUrlCall("20", "CHANNEL_OWNER",channelID,"","","");
                alertDialog.dismiss();
            }

        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
            }
        });
        alertDialog = builder.create();
        alertDialog.show();

    }

}
