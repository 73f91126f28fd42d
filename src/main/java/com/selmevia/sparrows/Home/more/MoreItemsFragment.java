/*
 * Builds the "More" screen: a fixed list of menu rows, each tagged with an int id, shown in a
 * RecyclerView whose adapter reports clicks back to onItemClicked, which opens a child fragment or
 * starts an action for that id. Logout runs through a confirmation dialog that stops pending
 * uploads, wipes the local database, preferences and login rows in several content providers, then
 * restarts at the splash screen. On every resume, a push notification left in SharedPreference
 * under "PUSH_NOTIF"/"CONTENT" is parsed and routed to a matching screen. Between onStart and
 * onStop, the fragment listens on the app-wide RxBus to refresh the list or re-request
 * notification data.
 */
package com.selmevia.sparrows.Home.more;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Components.CustomView.SparrowProgressDialog;
import com.selmevia.sparrows.Data.Database.SparrowContract;
import com.selmevia.sparrows.Data.Database.SparrowDbHelper;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.commonauth.UserLogoutCall;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.me.AddPostCall;
import com.selmevia.sparrows.Data.SharedPreference.FCMSharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.Data.awsutils.AwsUploadService;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Data.socket.SocketDataUpdate;
import com.selmevia.sparrows.Helper.GlobalMethods;
import com.selmevia.sparrows.Home.BackRootFragment;
import com.selmevia.sparrows.Home.Channels.FragmentFeaturedChannel;
import com.selmevia.sparrows.Home.Channels.authentication.ListAuthentication.AuthenticationListFragment_;
import com.selmevia.sparrows.Home.Channels.authentication.donatedchannels.DonatedChannelsFragment_;
import com.selmevia.sparrows.Home.Channels.charity.list.FragmentCharity_;
import com.selmevia.sparrows.Home.appnotifications.AppNotificationCall;
import com.selmevia.sparrows.Home.appnotifications.AppNotificationDataEvent;
import com.selmevia.sparrows.Home.me.myprofile.FragmentUser;
import com.selmevia.sparrows.Home.me.myprofile.FragmentUser_;
import com.selmevia.sparrows.Home.me.myprofile.MeFragment_;
import com.selmevia.sparrows.Home.me.searchusers.SearchUserFragment_;
import com.selmevia.sparrows.Home.me.settings.Settings_;
import com.selmevia.sparrows.Home.more.blockedusers.BlockedUsersListFragment_;
import com.selmevia.sparrows.Home.more.facts.SparrowsFactsFragment_;
import com.selmevia.sparrows.Home.more.listaccountauth.AccountAuthenticationListFragment_;
import com.selmevia.sparrows.Home.more.listcoupon.CouponListFragment_;
import com.selmevia.sparrows.Home.more.multiaccount.MultiAccountListFragment;
import com.selmevia.sparrows.Home.more.multiaccount.MultiAccountListFragment_;
import com.selmevia.sparrows.Home.more.paidposts.FragmentPaidPostList_;
import com.selmevia.sparrows.Home.more.polls.polllist.PollsListFragment_;
import com.selmevia.sparrows.PushNotification.NotificationUtils;
import com.selmevia.sparrows.R;
import com.selmevia.sparrows.Splash.SplashActivity_;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.flowables.ConnectableFlowable;

import java.util.ArrayList;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment host for the More menu, which receives row clicks through
 * MoreItemsAdapter.OnMoreItemClick and opens most screens as child fragments inside
 * R.id.fragment_mainLayout.
 */
@EFragment(R.layout.fragment_more_items)
public class MoreItemsFragment extends BackRootFragment implements MoreItemsAdapter.OnMoreItemClick {

    /**
     * These values identify rows, and onItemClicked compares them with MoreItems.item_id, so they
     * are independent of a row's position in moreListItems and must stay unique.
     */
    static final int MY_PROFILE = 0;
    static final int SPARROWS_APPS = 1;
    static final int SPARROWS_FACTS = 2;
    static final int SPARROWS_USERS = 3;
    static final int SETTINGS = 4;
    static final int LOGOUT = 5;
    static final int CHANNEL_AUTHENTICATION = 6;
    static final int USER_AUTHENTICATION = 7;
    static final int VIEW_DONATIONS = 8;
    static final int CHARITY_CHANNELS = 9;
    static final int AUTHENTICATION = 10;
    static final int MULTIACCOUNT = 11;
    static final int GET_COUPONS = 12;
    static final int POLLS_LIST = 14;
    static final int VRO_CONTEST = 15;

    static final int PAID_POST_LIST = 16;
    static final int BLOCKED_USERS = 17;
    @ViewById(R.id.recycler_view_more_items)
    RecyclerView recyclerViewMore;
    MoreItemsAdapter moreItemsAdapter;
    /**
     * The adapter gets this same list, so a click position from the adapter indexes straight into
     * it in onItemClicked.
     */
    List<MoreItems> moreListItems;
    /**
     * Created anew in each onStart and cleared in onStop, so bus subscriptions live only while the
     * fragment is started.
     */
    private CompositeDisposable _disposables;
    private RxBus _rxBus;

    /**
     * Static, so one debounce timestamp in elapsedRealtime milliseconds is shared by every
     * instance of this fragment and every caller of isInvalidClick.
     */
    private static long mLastClickTime; // time, to avoid multiple clicks at once

    /**
     * Runs after view injection and builds the rows in display order; the bus is fetched here
     * because onStart, which comes later in the lifecycle, subscribes to it.
     */
    @AfterViews
    public void init() {

        moreListItems = new ArrayList<>();
        _rxBus = SparrowApplication.getInstance().getRxBusSingleton();

        // show vro contest
        moreListItems.add(new MoreItems(R.drawable.ic_action_more_create_quiz,
                getString(R.string.title_vro_contest),
                getString(R.string.content_vro_contest),
                VRO_CONTEST));

        moreListItems.add(new MoreItems(R.drawable.ic_action_more_my_profile,
                getString(R.string.title_my_profile),
                getString(R.string.content_my_profile),
                MY_PROFILE));

        moreListItems.add(new MoreItems(R.drawable.ic_more_sparrow_apps,
                getString(R.string.title_vro_apps),
                getString(R.string.content_sparrows_apps),
                SPARROWS_APPS));

        moreListItems.add(new MoreItems(R.drawable.ic_action_more_my_accounts,
                getString(R.string.my_account),
                getString(R.string.my_account_desc),
                MULTIACCOUNT));

        moreListItems.add(new MoreItems(R.drawable.ic_sparrow_users,
                getString(R.string.title_sparrows_users),
                getString(R.string.content_sparrows_users),
                SPARROWS_USERS));

        moreListItems.add(new MoreItems(R.drawable.ic_more_charity,
                getString(R.string.title_charity_channels),
                getString(R.string.content_charity_channel),
                CHARITY_CHANNELS));

        moreListItems.add(new MoreItems(R.drawable.ic_more_coupon,
                getString(R.string.title_coupon),
                getString(R.string.content_coupon),
                GET_COUPONS));

        // Only when the stored user type is "0" are the authentication and donations rows inserted
        // after coupons, giving 14 rows instead of 12.
        if (SharedPreference
                .getInstance()
                .getStringPreference(SharedPreferenceKeys.USER_TYPE).equals("0")) {
            moreListItems.add(new MoreItems(R.drawable.ic_more_request_authentication,
                    getString(R.string.title_authentication),
                    getString(R.string.content_list_authentication),
                    AUTHENTICATION));
            moreListItems.add(new MoreItems(R.drawable.ic_more_donation,
                    getString(R.string.title_view_donations),
                    getString(R.string.content_view_charity_donations),

                    VIEW_DONATIONS));
        }
        moreListItems.add(new MoreItems(R.drawable.ic_action_paid_post,
                getString(R.string.title_paid_post_list),
                getString(R.string.content_paid_post_list),
                PAID_POST_LIST));

        moreListItems.add(new MoreItems(R.drawable.ic_action_more_settings,
                getString(R.string.title_settings),
                getString(R.string.content_settings),
                SETTINGS));

        moreListItems.add(new MoreItems(R.drawable.ic_polls,
                getString(R.string.sparrows_polls),
                getString(R.string.more_polls_description),
                POLLS_LIST));

        moreListItems.add(new MoreItems(R.drawable.ic_more_blocked_users,
                getString(R.string.title_blocked_users),
                getString(R.string.content_blocked_users),
                BLOCKED_USERS));

        moreListItems.add(new MoreItems(R.drawable.ic_action_more_logout,
                getString(R.string.menu_logout),
                getString(R.string.content_logout),
                LOGOUT));

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerViewMore.setLayoutManager(mLayoutManager);
        // The row count never changes after init, so the RecyclerView can skip re-measuring itself
        // when the adapter updates.
        recyclerViewMore.setHasFixedSize(true);
        recyclerViewMore.setItemAnimator(new DefaultItemAnimator());
        // Passing this fragment as the listener routes every row click to onItemClicked.
        moreItemsAdapter = new MoreItemsAdapter(getActivity(), moreListItems, this);
        recyclerViewMore.setAdapter(moreItemsAdapter);
    }

    /**
     * Picks the action from the clicked row's item_id rather than its position; navigation cases
     * first call isInvalidClick, so two taps within 600 ms open only one screen.
     */
    @Override
    public void onItemClicked(int position) {

        switch (moreListItems.get(position).item_id) {
            case MY_PROFILE:

                if (isInvalidClick())
                    return;

                replaceChildFragment(new MeFragment_(), R.id.fragment_mainLayout, true);
                break;
            case SPARROWS_APPS:

                if (isInvalidClick())
                    return;

                replaceChildFragment(new SparrowsAppsFragment_(), R.id.fragment_mainLayout, true);
                break;

            case SPARROWS_FACTS:

                if (isInvalidClick())
                    return;

                replaceChildFragment(new SparrowsFactsFragment_(), R.id.fragment_mainLayout, true);
                break;

            case SPARROWS_USERS:

                if (isInvalidClick())
                    return;

                replaceChildFragment(new SearchUserFragment_(), R.id.fragment_mainLayout, true);
                break;

            case SETTINGS:

                if (isInvalidClick())
                    return;

                replaceChildFragment(new Settings_(), R.id.fragment_mainLayout, true);
                break;

            // Debouncing for logout happens inside confirmLogoutUser; without a network connection
            // only a message is shown and no dialog opens.
            case LOGOUT:

                if (GlobalMethods.isNetworkAvailable(getContext())) {
                    confirmLogoutUser();
                } else
                    SparrowProgressDialog.show(getContext(), getView(),
                            getContext().getString(R.string.no_connection_please_try_again));

                break;
            // These two ids have cases but take no action.
            case CHANNEL_AUTHENTICATION:

                break;
            case USER_AUTHENTICATION:

                break;
            case VIEW_DONATIONS:

                if (isInvalidClick())
                    return;

                replaceChildFragment(new DonatedChannelsFragment_(), R.id.fragment_mainLayout, true);
                break;
            case CHARITY_CHANNELS:

                if (isInvalidClick())
                    return;

                replaceChildFragment(new FragmentCharity_(), R.id.fragment_mainLayout, true);
                break;
            case AUTHENTICATION:

                if (isInvalidClick())
                    return;

                replaceChildFragment(new AuthenticationItemsFragment_(), R.id.fragment_mainLayout, true);
                break;
            case MULTIACCOUNT:
                if (isInvalidClick())
                    return;

                replaceChildFragment(new MultiAccountListFragment_(), R.id.fragment_mainLayout, true);

                break;
            case GET_COUPONS:

                if (isInvalidClick())
                    return;

                CouponListFragment_ fragment = new CouponListFragment_();
                // The coupon list is built through its generated builder with
                // fromNotification(false), so it opens in its normal, non-notification mode.
                replaceChildFragment(CouponListFragment_.builder().
                        fromNotification(false).build(), R.id.fragment_mainLayout, true);

                break;
            case POLLS_LIST:

                if (isInvalidClick())
                    return;

                replaceChildFragment(new PollsListFragment_(), R.id.fragment_mainLayout, true);
                break;

            // getLaunchIntentForPackage returns null when that package is not installed, so
            // addFlags then throws NullPointerException, and the catch below falls back to opening
            // the store page.
            case VRO_CONTEST:

                try {

                    Intent launchIntent = getActivity().getPackageManager().getLaunchIntentForPackage("com.landarix.vro");
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    // Adds a boolean extra that the launched app can read when it starts.
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("VIEW_VRO_CONTEST", true);
                    launchIntent.putExtras(bundle);

                    startActivity(launchIntent);
                    getActivity().overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);

                } catch (NullPointerException exception) {

                    // If no activity can handle the store link either, startActivity throws, and
                    // the user sees a connection message instead of a crash.
                    try {

                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.landarix.vro")));
                        getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);

                    } catch (Exception e) {
                        SparrowProgressDialog.show(getContext(), getView(), getActivity().getString(R.string.unable_connect_try_again));
                        e.printStackTrace();
                    }
                }

                break;

            case PAID_POST_LIST:
                if (isInvalidClick())
                    return;
                replaceChildFragment(new FragmentPaidPostList_(), R.id.fragment_mainLayout, true);
                break;

            case BLOCKED_USERS:
                if (isInvalidClick())
                    return;
                replaceChildFragment(new BlockedUsersListFragment_(), R.id.fragment_mainLayout, true);
                break;

        }
    }

    /**
     * Clearing first removes items other fragments or the activity added, so this screen shows an
     * empty options menu.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * setHasOptionsMenu is required for onCreateOptionsMenu and onPrepareOptionsMenu to be called
     * for this fragment.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        setHasOptionsMenu(true);
        afterView();
        displayBackNavigation();
        setTitle(getActivity().getString(R.string.more));
    }

    /**
     * Re-applies back navigation and the title each time the menu is prepared, so they are
     * restored when this fragment becomes visible again; a fresh AppNotificationCall is also
     * created each time.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        AppNotificationCall appNotification = new AppNotificationCall(getContext());
        displayBackNavigation();
        setTitle(getActivity().getString(R.string.more));
        super.onPrepareOptionsMenu(menu);
    }


    /**
     * Returns true when under 600 ms have passed since the last accepted click; for example, with
     * an accepted click at 1000 ms, a tap at 1400 ms (400 ms gap) is rejected without moving the
     * timestamp, and a tap at 1700 ms (700 ms gap) is accepted and stored.
     */
    public static boolean isInvalidClick() {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 600)
            return true;

        mLastClickTime = SystemClock.elapsedRealtime();

        return false;
    }

    /**
     * Kept in a field so the button listeners, created before the dialog exists, can dismiss it.
     */
    private AlertDialog mLogoutDialog;

    /**
     * Shows a custom logout dialog that cannot be closed by back or an outside touch, so only its
     * two buttons can dismiss it; the title view is filled in but then hidden.
     */
    private void confirmLogoutUser() {

        if (isInvalidClick())
            return;

        LayoutInflater li = getActivity().getLayoutInflater();
        View convertView = li.inflate(R.layout.dialog_logout_common_auth, null);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
        alertDialog.setView(convertView);
        Button okButton = convertView.findViewById(R.id.btn_ok);
        Button cancelButton = convertView.findViewById(R.id.btn_cancel);
        TextView titleTextView = convertView.findViewById(R.id.text_title);
        TextView info_text = convertView.findViewById(R.id.text_content);

        okButton.setText(getActivity().getString(R.string.menu_logout));
        titleTextView.setText(getActivity().getString(R.string.confirm_logout));
        info_text.setText(getActivity().getString(R.string.logout_confirmation));

        titleTextView.setVisibility(View.GONE);

        alertDialog.setCancelable(false);

        mLogoutDialog = alertDialog.create();
        mLogoutDialog.setCancelable(false);
        mLogoutDialog.setCanceledOnTouchOutside(false);

        // The order matters here: credentials are read first, uploads are stopped before the
        // database is deleted, and the activity finishes last, after the splash screen has been
        // started.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLogoutDialog != null)
                    mLogoutDialog.dismiss();

                mLogoutDialog = null;

                // Device id and access token must be captured before clearAllData, because it
                // clears SharedPreference and the token would no longer be readable.
                String device_id = GlobalMethods.getDeviceId(getContext());
                String access_token = SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);
                FCMSharedPreference
                        .getInstance()
                        .setBooleanPreference("device_token_send", false);
                // notification util to clear notifications
                NotificationUtils.clearNotifications(getActivity());

                // Stops the upload service before clearAllData deletes the database that its
                // offline rows live in.
                checkIfPostsAreBeingUploaded();

                clearAllData(getContext(), true);

                // Built with the device id and token captured above, so it can still use them
                // after the preferences are wiped.
                UserLogoutCall logoutCall = new UserLogoutCall(device_id, access_token, false);

                // Resets the launcher icon badge to zero so no unread count stays visible after
                // logout.
                ShortcutBadger.applyCount(getContext(), 0);
                SplashActivity_.intent(activity).start();
                getActivity().finish();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mLogoutDialog != null)
                    mLogoutDialog.dismiss();
            }
        });

        mLogoutDialog.show();
    }

    /**
     * Queries SparrowLineEntry rows whose type is "offline"; if at least one exists, stops
     * AwsUploadService and resets AddPostCall.isPosting. The cursor is closed whether or not rows
     * were found.
     */
    private void checkIfPostsAreBeingUploaded() {

        String[] selectionArgs = new String[]{"offline"};
        Cursor offlinePostCursor = getContext().getContentResolver().query(SparrowContract.SparrowLineEntry.CONTENT_URI,
                null,
                "type=?",
                selectionArgs,
                null);

        // A null cursor or zero rows means nothing is queued, so the service is left alone.
        if (offlinePostCursor != null && offlinePostCursor.getCount() > 0) {
            if (offlinePostCursor.moveToFirst()) {
                try {
                    getActivity().stopService(new Intent(getActivity(), AwsUploadService.class));
                    AddPostCall.isPosting = false;
                } catch (Exception exception) {
                    Log.e(MultiAccountListFragment.class.getName(), "Exception ::" + exception.getMessage());
                }
            }
        }
        if (offlinePostCursor != null)
            offlinePostCursor.close();
    }

    /**
     * Wipes all local user state: the database, the default preferences, the "VROSparrowData"
     * preferences file, and login rows in five content providers. It returns at once if context is
     * null, and it is static so callers outside this fragment can use it.
     */
    public static void clearAllData(Context context, boolean isLoggedOut) {

        if (context == null)
            return;

        SparrowDbHelper.deleteSparrowDb(context, isLoggedOut);
        SharedPreference.getInstance().clearPreference();
        // Set after clearPreference, which would otherwise erase it, so this one flag survives
        // logout.
        SharedPreference.getInstance().setBooleanPreference("HAS_ONCE_LOGGED_INTO_APP", true);

        SharedPreferences sharedPreferences = context.getSharedPreferences("VROSparrowData", Context.MODE_PRIVATE);
        // apply writes asynchronously, so the clear takes effect in memory at once and reaches
        // disk later.
        sharedPreferences.edit().clear().apply();

        // delete login details
        Uri vroCommonLoginUri = Uri.parse("content://com.selmevia.vro/login_details");
        Uri vroChatLoginUri = Uri.parse("content://com.selmevia.vrochat/login_details");
        Uri naga_vro_sports_app = Uri.parse("content://com.landarix.vro.sports/vro_sports_login_details");
        Uri vropay_app = Uri.parse("content://com.vropay/login_details");
        Uri storage_app = Uri.parse("content://com.landarix.vro.storage.app/login_details");

        if (context != null) {

            ContentResolver resolver = context.getContentResolver();

            Cursor cursor1 = resolver.query(vroCommonLoginUri, null, null, null, null);
            Cursor cursor2 = resolver.query(vroChatLoginUri, null, null, null, null);
            Cursor cursor3 = resolver.query(naga_vro_sports_app, null, null, null, null);
            Cursor cursor4 = resolver.query(vropay_app, null, null, null, null);
            Cursor cursor5 = resolver.query(storage_app, null, null, null, null);

            // Each provider's rows are deleted only when its query returned a non-null cursor with
            // rows; a provider that is absent or returns null is skipped without error.
            if (cursor1 != null && cursor1.getCount() > 0) {
                resolver.delete(vroCommonLoginUri, null, null);
            }

            if (cursor2 != null && cursor2.getCount() > 0) {
                resolver.delete(vroChatLoginUri, null, null);
            }

            if (cursor3 != null && cursor3.getCount() > 0) {
                resolver.delete(naga_vro_sports_app, null, null);
            }

            if (cursor4 != null && cursor4.getCount() > 0) {
                resolver.delete(vropay_app, null, null);
            }

            if (cursor5 != null && cursor5.getCount() > 0) {
                resolver.delete(storage_app, null, null);
            }

            // Cursors are closed only after all deletes have run, including ones that found no
            // rows.
            if (cursor1 != null) cursor1.close();
            if (cursor2 != null) cursor2.close();
            if (cursor3 != null) cursor3.close();
            if (cursor4 != null) cursor4.close();
            if (cursor5 != null) cursor5.close();
        }

    }

    /**
     * Handling push data on every resume means a notification stored while the app was in the
     * background is acted on as soon as this screen is shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        handlePushData();
        displayBackNavigation();
        setTitle(getActivity().getString(R.string.more));
    }

    /**
     * Acts only when "PUSH_NOTIF" is "Y". "CONTENT" must hold JSON with notification_type and
     * notification_data, where the data is itself a JSON string containing user_id; a missing key
     * throws JSONException, which is printed, and nothing opens.
     */
    private void handlePushData() {
        try {
            SharedPreference sharedPreference = SharedPreference.getInstance();
            String push_notif = sharedPreference.getStringPreference("PUSH_NOTIF");

            if (push_notif != null && push_notif.length() > 0 && push_notif.equals("Y")) {
                String content = sharedPreference.getStringPreference("CONTENT");
                // parse push notification content if any
                try {
                    JSONObject jsonObject = new JSONObject(content);

                    String notification_type = jsonObject.getString("notification_type");
                    String notification_data = jsonObject.getString("notification_data");
                    // notification_data is a nested JSON string, so it is parsed a second time;
                    // for example,
                    // {"notification_type":"USER_FOLLOW","notification_data":"{\"user_id\":\"42\"}"}
                    // yields auth_user_id "42".
                    JSONObject data = new JSONObject(notification_data);

                    String auth_user_id = data.getString("user_id");

                    // Types not listed here fall through with no action, leaving "PUSH_NOTIF"
                    // unchanged.
                    switch (notification_type) {
                        case "CHANNEL_AUTH_REQUEST":
                        case "CHARITY_AUTH_REQUEST":

                            AuthenticationListFragment_ fragment = new AuthenticationListFragment_();
                            // Both request types open the same list, built with
                            // isCharityChannel(false).
                            replaceChildFragment(AuthenticationListFragment_.builder().
                                    isCharityChannel(false).build(), R.id.fragment_mainLayout, true);


                            break;

                        case "USER_AUTHENTICATION":
                            AccountAuthenticationListFragment_ account_fragment = new AccountAuthenticationListFragment_();
                            replaceChildFragment(account_fragment, R.id.fragment_mainLayout, true);
                            break;

                        // Setting "PUSH_NOTIF" to "O" before navigating stops this notification
                        // from being handled again on the next resume.
                        case "USER_AUTHENTICATION_APPROVED":

                            sharedPreference.setStringPreference("PUSH_NOTIF", "O");
                            goToProfile();

                            break;
                        case "USER_AUTHENTICATION_REJECTED":

                            sharedPreference.setStringPreference("PUSH_NOTIF", "O");
                            goToProfile();


                            break;
                        case "USER_AUTHENTICATION_REVERTED":
                            sharedPreference.setStringPreference("PUSH_NOTIF", "O");
                            goToProfile();
                            break;

                        // Pops one entry from the child back stack before opening the follower's
                        // profile; any exception from the pop is ignored so navigation still
                        // happens.
                        case "USER_FOLLOW":

                            // clear existing stack before redirecting to the user's profile
                            try {
                                FragmentManager fragmentManager = getChildFragmentManager();
                                if (fragmentManager.getBackStackEntryCount() > 0) {
                                    fragmentManager.popBackStack();
                                }
                            } catch (Exception ex) {

                            }

                            sharedPreference.setStringPreference("PUSH_NOTIF", "O");

                            FragmentUser fragment_user = new FragmentUser_();
                            // The profile fragment reads the user id from the "id" argument;
                            // "user_name" is passed empty.
                            Bundle bundle = new Bundle();
                            bundle.putString("id", auth_user_id);
                            bundle.putString("user_name", "");
                            fragment_user.setArguments(bundle);
                            replaceChildFragment(fragment_user, R.id.fragment_mainLayout, true);
                            break;
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            // The outer catch logs any non-JSON failure, such as a fragment transaction error, so
            // onResume never throws from here.
            Log.e(FragmentFeaturedChannel.class.getName(), "error::" + e.getMessage());
        }
    }

    /**
     * Subscribes first and connects afterwards, so the subscriber is in place before the published
     * bus starts emitting and no event is missed in between. Both the subscription and the
     * connection go into _disposables so that onStop releases them together.
     */
    @Override
    public void onStart() {
        super.onStart();

        Log.e("APPSFragment", "onStart");

        _disposables = new CompositeDisposable();

        // publish turns the bus into a ConnectableFlowable, which emits nothing until connect is
        // called.
        final ConnectableFlowable<Object> bus = _rxBus.asFlowable()
                .publish();

        _disposables.add(bus
                .subscribe(o -> {
                    // A notification data change only re-binds the existing rows; the list
                    // contents themselves stay the same.
                    if (o instanceof AppNotificationDataEvent) {
                        // notification data changed, so refresh the list
                        try {
                            if (moreItemsAdapter != null) {
                                moreItemsAdapter.notifyDataSetChanged();
                            }
                        } catch (Exception ex) {
                            Log.e("More Items", "" + ex.getLocalizedMessage());
                            ex.printStackTrace();
                        }
                    } else if (o instanceof SocketDataUpdate.Message) {
                        final SocketDataUpdate.Message data = (SocketDataUpdate.Message) o;
                        // Only these five socket message names trigger a new AppNotificationCall;
                        // any other message is ignored.
                        if (data.getMessage().equals("sparrows_user_follow")
                                || data.getMessage().equals("sparrows_channel_auth_request")
                                || data.getMessage().equals("sparrows_newnotification_in_list")
                                || data.getMessage().equals("sparrows_notification_read")
                                || data.getMessage().equals("USER_AUTH_REQUEST")) {

                            try {
                                // Any failure while creating the call is logged so the bus
                                // subscription is not terminated by an error.
                                AppNotificationCall appNotification = new AppNotificationCall(getContext());
                            } catch (Exception ex) {
                                Log.e("AppNotificationCall", "error" + ex.getMessage());
                            }
                        }
                    }
                }));

        // Connect to the ConnectableFlowable so bus events reach the subscriber.
        _disposables.add(bus.connect());
    }

    @Override
    public void onStop() {
        super.onStop();
        // clear disposes the subscription and the bus connection; onStart creates a new container,
        // so a stop/start cycle resubscribes cleanly.
        _disposables.clear();
    }

    /**
     * Pops the top child back stack entry, logging instead of failing if that throws, then opens
     * the user's own profile screen.
     */
    private void goToProfile() {

        try {
            FragmentManager fragmentManager = getChildFragmentManager();
            if (fragmentManager.getBackStackEntryCount() > 0) {
                fragmentManager.popBackStack();
            }
        } catch (Exception ex) {
            Log.e("error", "cannot remove from stack");
        }
        replaceChildFragment(new MeFragment_(), R.id.fragment_mainLayout, true);

    }

    /**
     * Immutable row model: a drawable resource id, a title, a description, and the item_id that
     * onItemClicked switches on. It is an inner class, so each instance is tied to a
     * MoreItemsFragment instance.
     */
    public class MoreItems {

        final int icon;
        final String title;
        final String content;
        final int item_id;

        MoreItems(int icon, String title, String content, int item_id) {
            this.icon = icon;
            this.title = title;
            this.content = content;
            this.item_id = item_id;
        }
    }
}
