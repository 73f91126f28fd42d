/*
 * Shows the signed-in user's profile from the local login table and keeps it current. A
 * CursorLoader queries that table through the content provider, and onLoadFinished fills the text
 * views and badges and copies the first row into profileData. GetUserDataCall fetches fresh data;
 * its GetUserDataEvent arrives on the RxBus subscription opened in onStart, and the handler writes
 * the values back into the same table that the loader reads. The three tab fragments are swapped
 * into frame_me_tab through the child fragment manager. Every click path is throttled through the
 * one static timestamp mLastClickTime, and the bus subscription lives only from onStart to onStop.
 */
package com.selmevia.sparrows.Home.me.myprofile;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.tabs.TabLayout;
import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Components.CustomView.SparrowProgressDialog;
import com.selmevia.sparrows.Data.Database.SparrowContract;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.me.GetUserDataCall;
import com.selmevia.sparrows.Data.Retrofit.Model.Me.Data;
import com.selmevia.sparrows.Data.Retrofit.Model.Me.MeResults;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.Data.awsutils.AwsUploadService;
import com.selmevia.sparrows.Data.awsutils.UploadStatus;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Data.socket.SocketDataUpdate;
import com.selmevia.sparrows.Helper.ImageUtils;
import com.selmevia.sparrows.Home.BackRootFragment;
import com.selmevia.sparrows.Home.appnotifications.ReadAppNotificationCall;
import com.selmevia.sparrows.Home.me.editprofile.ProfileEditFragment;
import com.selmevia.sparrows.Home.me.editprofile.ProfileEditFragment_;
import com.selmevia.sparrows.Home.me.tabsection.FragmentTabLikes_;
import com.selmevia.sparrows.Home.me.tabsection.FragmentTabMedia_;
import com.selmevia.sparrows.Home.me.tabsection.FragmentTabPosts;
import com.selmevia.sparrows.Home.me.tabsection.FragmentTabPosts_;
import com.selmevia.sparrows.Home.more.accountauthentication.AuthenticateAccountFragment_;
import com.selmevia.sparrows.Home.more.accountauthentication.ViewAccountStatusFragment_;
import com.selmevia.sparrows.Home.postnewfeed.OnParentFragmentPopped;
import com.selmevia.sparrows.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.flowables.ConnectableFlowable;
import io.reactivex.functions.Consumer;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_me)
public class MeFragment extends BackRootFragment implements LoaderManager.LoaderCallbacks<Cursor>,
        OnParentFragmentPopped, TabLayout.OnTabSelectedListener {

    /**
     * Used as the id of the only loader in this fragment's LoaderManager, so it only has to be
     * unique there.
     */
    public static final int ME_FEEDS_LOADER = 0;
    /**
     * Projection for the login-table query; onLoadFinished finds every column by name with
     * getColumnIndexOrThrow, so each name it reads must appear here, and a name absent from the
     * table makes that lookup throw IllegalArgumentException.
     */
    private static final String[] SPARROWS_LOGIN_COLUMNS = {"_id", "full_name",
            "user_name", "location", "timezone",
            "follower_count", "following_count", "dob",
            "gender", "user_profile_pic", "user_reg_type",
            "user_email", "mobile",
            "mobile_country_code", "is_mobile_verified",
            "is_email_verified", "user_type", "user_id",
            "user_authentication_status", "admin_authentication_remarks",
            "username_purchased", "posts_count", "nationality"};
    /**
     * Static, so one value is shared by every instance of this fragment and by all three
     * throttles: the 500 ms checks in the edit and follow-list actions and the 600 ms check in
     * isInvalidClick; a tap accepted by any of them starts the window for the others.
     */
    private static long mLastClickTime = 0;

    @ViewById(R.id.sparrows_id)
    TextView TxtUsername;
    @ViewById(R.id.profile_name)
    TextView TxtFullName;
    @ViewById(R.id.location)
    TextView TxtLocation;
    @ViewById(R.id.followingCount)
    TextView TxtFollowingCount;
    @ViewById(R.id.followersCount)
    TextView TxtFollowerCount;
    @ViewById(R.id.profilePic)
    SimpleDraweeView ImgProfilePic;
    @ViewById(R.id.tabs)
    TabLayout mTabLayout;
    @ViewById(R.id.post)
    TextView TxtPost;
    @ViewById(R.id.postCount)
    TextView TxtPostCount;
    @ViewById(R.id.followers)
    TextView TxtFollower;
    @ViewById(R.id.following)
    TextView TxtFollowing;
    @ViewById(R.id.acc_auth_status)
    Button accountAuthStatus;
    @ViewById(R.id.request_authentication)
    Button requestAuthentication;
    @ViewById(R.id.verified)
    ImageView verified;
    /**
     * Created anew in each onStart and cleared in onStop; it is null before the first onStart.
     */
    private CompositeDisposable _disposables;
    private RxBus _rxBus;
    /**
     * Snapshot of the last loaded row, handed to the edit screen and read by authStatusClicked;
     * until the first row arrives it is a freshly constructed Data.
     */
    private Data profileData = new Data();

    @AfterViews
    protected void init() {
        // Must be set here, because onStart calls _rxBus.asFlowable() and relies on init having
        // run first.
        _rxBus = SparrowApplication.getInstance().getRxBusSingleton();
        mTabLayout.addOnTabSelectedListener(this);
        FragmentTabPosts_ fragmentTabPosts = new FragmentTabPosts_();
        Bundle bundle = new Bundle();
        // Same argument that onTabSelected gives for position 0, so the first content matches what
        // selecting the posts tab shows.
        bundle.putString("userId", "");
        fragmentTabPosts.setArguments(bundle);
        replaceChannelFragment(fragmentTabPosts);
        // The profile is fetched here only while the visible hint is true; otherwise a fetch comes
        // later from onFragmentPopped or from a matching socket message.
        if (getUserVisibleHint()) {
            getMeFeeds();
        }
        // Draw a thin divider between the tabs
        LinearLayout slidingTabStrip = (LinearLayout) mTabLayout.getChildAt(0);
        slidingTabStrip.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(ResourcesCompat.getColor(getResources(), R.color.black_opacity_12, null));
        // A 1 by 1 drawable gives a one-pixel divider, and the padding of 24 (in pixels, not dp)
        // insets it from the top and bottom of the strip.
        drawable.setSize(1, 1);
        slidingTabStrip.setDividerPadding(24);
        slidingTabStrip.setDividerDrawable(drawable);
        // The constructor call alone issues the request; the comma-separated list names the
        // notification types to mark as read, matching the socket messages that trigger a refetch
        // in onStart.
        new ReadAppNotificationCall(getContext(),
                "USER_FOLLOW,USER_AUTHENTICATION_APPROVED,USER_AUTHENTICATION_REJECTED,USER_AUTHENTICATION_REVERTED");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // setHasOptionsMenu is needed so that onCreateOptionsMenu and onOptionsItemSelected are
        // called for this fragment at all.
        afterView();
        setHasOptionsMenu(true);
        displayBackNavigation();
        setTitle(getString(R.string.Me_title));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops items contributed by the activity or other fragments, so only
        // profile_menu's items show.
        menu.clear();
        inflater.inflate(R.menu.profile_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Back navigation and title are reapplied each time the menu is prepared, so they are
        // restored whenever this screen's menu is rebuilt.
        displayBackNavigation();
        setTitle(getString(R.string.Me_title));
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only menu_edit is handled here; every other id goes to the superclass, and returning
        // true stops further dispatch.
        int itemId = item.getItemId();
        if (itemId == R.id.menu_edit) {
            onUpdateProfileClicked();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    private void getMeFeeds() {
        // Returns nothing; the response is handled where a GetUserDataEvent arrives in the onStart
        // bus consumer, which stores it in the login table.
        new GetUserDataCall(getActivity(), "me");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // initLoader reuses an existing loader with this id, so after a configuration change the
        // cached cursor is delivered again rather than a second query being started.
        getLoaderManager().initLoader(ME_FEEDS_LOADER, null, this);
        super.onActivityCreated(savedInstanceState);
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int i, @Nullable Bundle bundle) {
        // No selection, arguments or sort order, so the whole table is returned and onLoadFinished
        // reads only its first row.
        Uri sparrowsProfileUri = SparrowContract.SparrowLoginEntry.CONTENT_URI;
        return new CursorLoader(getActivity(), sparrowsProfileUri, SPARROWS_LOGIN_COLUMNS, null, null, null);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {
        // A null cursor or an empty table leaves every view and profileData unchanged.
        if (cursor != null && cursor.moveToFirst() && !cursor.isClosed()) {
            String userPic = cursor.getString(cursor.getColumnIndexOrThrow("user_profile_pic"));
            String userType = cursor.getString(cursor.getColumnIndexOrThrow("user_type"));
            String fullName = cursor.getString(cursor.getColumnIndexOrThrow("full_name"));
            String userName = cursor.getString(cursor.getColumnIndexOrThrow("user_name"));
            String location = cursor.getString(cursor.getColumnIndexOrThrow("location"));
            String timezone = cursor.getString(cursor.getColumnIndexOrThrow("timezone"));
            // Counts are stored as text and parsed here; anything above 999 is shown as "999+",
            // e.g. "1500" becomes "999+" while "999" stays as is, and a non-numeric value throws
            // NumberFormatException.
            String followerCount = cursor.getString(cursor.getColumnIndexOrThrow("follower_count"));
            if (followerCount != null) {
                int intCount = Integer.parseInt(followerCount);
                if (intCount > 999) {
                    followerCount = "999+";
                }
            }
            String followingCount = cursor.getString(cursor.getColumnIndexOrThrow("following_count"));
            if (followingCount != null) {
                int intCount = Integer.parseInt(followingCount);
                if (intCount > 999) {
                    followingCount = "999+";
                }
            }
            String gender = cursor.getString(cursor.getColumnIndexOrThrow("gender"));
            String dob = cursor.getString(cursor.getColumnIndexOrThrow("dob"));
            String userId = cursor.getString(cursor.getColumnIndexOrThrow("user_id"));
            String authStatus = cursor.getString(cursor.getColumnIndexOrThrow("user_authentication_status"));
            String authRemarks = cursor.getString(cursor.getColumnIndexOrThrow("admin_authentication_remarks"));
            String email = cursor.getString(cursor.getColumnIndexOrThrow("user_email"));
            String mobile = cursor.getString(cursor.getColumnIndexOrThrow("mobile"));
            String regType = cursor.getString(cursor.getColumnIndexOrThrow("user_reg_type"));
            String mobileCountryCode = cursor.getString(cursor.getColumnIndexOrThrow("mobile_country_code"));
            String isEmailVerified = cursor.getString(cursor.getColumnIndexOrThrow("is_email_verified"));
            String isMobileVerified = cursor.getString(cursor.getColumnIndexOrThrow("is_mobile_verified"));
            String usernamePurchase = cursor.getString(cursor.getColumnIndexOrThrow("username_purchased"));
            String postCounts = cursor.getString(cursor.getColumnIndexOrThrow("posts_count"));
            String userNationality = cursor.getString(cursor.getColumnIndexOrThrow("nationality"));
            // Keeps the uncapped value, because setPostsCount below parses it and parsing a capped
            // "999+" would throw.
            String rawPostCounts = postCounts;
            if (postCounts != null) {
                int intCount = Integer.parseInt(postCounts);
                if (intCount > 999) {
                    postCounts = "999+";
                }
            }
            // The full image address is a fixed base URL plus the stored file name, and the same
            // string is also saved under USER_PROFILE_PIC.
            String imageUri = "https://media.example/" + userPic;
            ImageUtils.setResizedImageUri(ImgProfilePic, Uri.parse(imageUri));
            SharedPreference.getInstance().setStringPreference(SharedPreferenceKeys.USER_PROFILE_PIC, imageUri);
            SharedPreference.getInstance().setStringPreference(SharedPreferenceKeys.AUTHENTICATION_STATUS, authStatus);
            TxtFullName.setText(fullName);
            TxtUsername.setText(userName);
            // A null or empty location, or either of two literal placeholder texts, is replaced by
            // the location_not_available resource, so the placeholder follows the current
            // language; profileData also receives this replaced value.
            if (location == null || location.isEmpty() || location.equals("Location not available") || location.equals("الموقع غير متوفر")) {
                location = getActivity().getString(R.string.location_not_available);
            }
            TxtLocation.setText(location);
            TxtFollowingCount.setText(followingCount);
            TxtFollowerCount.setText(followerCount);
            TxtPostCount.setText(postCounts);
            // userType and authStatus are read with equals and switch, so both must be non-null.
            // For user types other than "0", authStatus picks which one of three views shows: "0"
            // the request button, "2" the verified badge, and "1", "3" or "4" the status button
            // with pending, rejected or revoked text and background; any other value leaves
            // visibility as it was.
            if (!userType.equals("0")) {
                switch (authStatus) {
                    case "0":
                        requestAuthentication.setVisibility(View.VISIBLE);
                        accountAuthStatus.setVisibility(View.GONE);
                        verified.setVisibility(View.GONE);
                        break;
                    case "1":
                        requestAuthentication.setVisibility(View.GONE);
                        accountAuthStatus.setVisibility(View.VISIBLE);
                        verified.setVisibility(View.GONE);
                        accountAuthStatus.setText(getActivity().getString(R.string.auth_pending));
                        accountAuthStatus.setAllCaps(true);
                        accountAuthStatus.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bg_rounded_corner_pending));
                        break;
                    case "2":
                        requestAuthentication.setVisibility(View.GONE);
                        accountAuthStatus.setVisibility(View.GONE);
                        verified.setVisibility(View.VISIBLE);
                        break;
                    case "3":
                        requestAuthentication.setVisibility(View.GONE);
                        accountAuthStatus.setVisibility(View.VISIBLE);
                        verified.setVisibility(View.GONE);
                        accountAuthStatus.setText(getActivity().getString(R.string.auth_rejected));
                        accountAuthStatus.setAllCaps(true);
                        accountAuthStatus.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bg_rounded_corner_reject_revert));
                        break;
                    case "4":
                        requestAuthentication.setVisibility(View.GONE);
                        accountAuthStatus.setVisibility(View.VISIBLE);
                        verified.setVisibility(View.GONE);
                        accountAuthStatus.setText(getActivity().getString(R.string.auth_revoked));
                        accountAuthStatus.setAllCaps(true);
                        accountAuthStatus.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bg_rounded_corner_reject_revert));
                        break;
                }
            }
            // User type "0" hides both buttons and repositions the verified ImageView to the
            // bottom end of its RelativeLayout with new layout params, which replace whatever
            // rules it had from the layout, then shows the super admin badge in it.
            if (userType.equals("0")) {
                requestAuthentication.setVisibility(View.GONE);
                accountAuthStatus.setVisibility(View.GONE);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                verified.setLayoutParams(layoutParams);
                verified.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_super_admin_badge));
                verified.setVisibility(View.VISIBLE);
            }
            // Copies the row into profileData for the edit screen; usernamePurchase and
            // rawPostCounts are parsed as ints, so a null or non-numeric value in either column
            // throws.
            profileData.setUserProfilePic(userPic);
            profileData.setFullName(fullName);
            profileData.setUserType(userType);
            profileData.setUserName(userName);
            profileData.setGender(gender);
            profileData.setLocation(location);
            profileData.setTimezone(timezone);
            profileData.setDob(dob);
            profileData.setId(userId);
            profileData.setEmail(email);
            profileData.setMobile(mobile);
            profileData.setRegType(regType);
            profileData.setMobileCountryCode(mobileCountryCode);
            profileData.setId(userId);
            profileData.setIsMobileVerified(isMobileVerified);
            profileData.setIsEmailVerified(isEmailVerified);
            profileData.setUserAuthenticationStatus(authStatus);
            profileData.setAdminAuthenticationRemarks(authRemarks);
            profileData.setUsernamePurchased(Integer.parseInt(usernamePurchase));
            profileData.setPostsCount(Integer.parseInt(rawPostCounts));
            profileData.setNationality(userNationality);
            SharedPreference.getInstance().setStringPreference(SharedPreferenceKeys.USER_NAME, userName);
        }
    }

    /**
     * Nothing to release, because the cursor is not kept after onLoadFinished returns.
     */
    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {

    }

    @Click(R.id.acc_auth_status)
    void authStatusClicked() {
        if (isInvalidClick()) {
            return;
        }
        // Pending status "1" does nothing; since the button is only visible for statuses "1", "3"
        // and "4", only rejected and revoked actually open the status screen, which receives the
        // status and the admin remarks.
        if (!profileData.getUserAuthenticationStatus().equals("1")) {
            replaceFragment(ViewAccountStatusFragment_.builder().userStatus(profileData.getUserAuthenticationStatus()).reason(profileData.getAdminAuthenticationRemarks()).build(), R.id.container, true);
        }
    }

    /**
     * Both the label and the number open the same list, with the boolean choosing following
     * (false) or followers (true).
     */
    @Click({R.id.following, R.id.followingCount})
    void onFollowingClicked() {
        navigateToFollowList(false);
    }

    @Click({R.id.followers, R.id.followersCount})
    void onFollowerClicked() {
        navigateToFollowList(true);
    }

    void onUpdateProfileClicked() {
        // Uses the shared timestamp with a 500 ms window and records each accepted tap in it.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        ProfileEditFragment editFragment = new ProfileEditFragment_();
        Bundle bundle = new Bundle();
        // The edit screen receives profileData as a Parcelable under "profileData" and this
        // fragment as its target; the refetch on return happens in onFragmentPopped.
        bundle.putParcelable("profileData", profileData);
        editFragment.setArguments(bundle);
        editFragment.setTargetFragment(this, 0);
        replaceFragment(editFragment, R.id.fragment_mainLayout, true);
    }

    @Override
    public void onFragmentPopped(int requestCode) {
        // requestCode is ignored, so every pop triggers a fresh profile request.
        getMeFeeds();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Positions 0, 1 and 2 map to posts, likes and media, and other positions are ignored.
        // Each selection builds a new fragment instance, so tab state is not kept, and reselection
        // does nothing because onTabReselected is empty.
        int pos = tab.getPosition();
        if (pos == 0) {
            FragmentTabPosts fragmentTabPosts = new FragmentTabPosts_();
            Bundle bundle = new Bundle();
            bundle.putString("userId", "");
            fragmentTabPosts.setArguments(bundle);
            replaceChannelFragment(fragmentTabPosts);
        } else if (pos == 1) {
            replaceChannelFragment(new FragmentTabLikes_());
        } else if (pos == 2) {
            replaceChannelFragment(new FragmentTabMedia_());
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Uses the child fragment manager so the tab fragments follow this fragment's lifecycle;
     * commit runs later and throws IllegalStateException if called after the host's state has been
     * saved.
     */
    public void replaceChannelFragment(Fragment fragment) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_me_tab, fragment);
        transaction.commit();
    }

    private void navigateToFollowList(boolean isFollowerList) {
        // Same 500 ms check as the edit action, and it also records the accepted tap in mLastClickTime.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        // The id comes from the USER_ID preference, not from profileData, so it is available even
        // before the loader has delivered a row.
        String userId = SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.USER_ID);
        FollowerFragment_ fragment = new FollowerFragment_();
        Bundle bundle = new Bundle();
        bundle.putBoolean("follow_list_type_extra", isFollowerList);
        bundle.putString("id", userId);
        fragment.setArguments(bundle);
        replaceFragment(fragment, R.id.fragment_mainLayout, true);
    }

    @Override
    public void onStart() {
        super.onStart();
        _disposables = new CompositeDisposable();
        // publish shares a single upstream subscription; the consumer subscribes before connect so
        // no event emitted at connect time is missed, and both disposables go into _disposables so
        // onStop tears down both.
        ConnectableFlowable<Object> busFlowable = _rxBus.asFlowable().publish();
        Consumer<Object> busConsumer = event -> {
            if (event instanceof GetUserDataCall.GetUserDataEvent) {
                GetUserDataCall.GetUserDataEvent getUserDataEvent = (GetUserDataCall.GetUserDataEvent) event;
                MeResults meResults = getUserDataEvent.getMeResults();
                String error = meResults.getErrorMessage();
                Data data = meResults.getData();
                // A non-null error message is shown and nothing is written; otherwise data is used
                // as non-null.
                if (error != null) {
                    SparrowProgressDialog.show(getContext(), getView(), error);
                } else {
                    String userId = data.getId();
                    String fullName = data.getFullName();
                    String userName = data.getUserName();
                    String location = data.getLocation();
                    String timezone = data.getTimezone();
                    Integer followCount = data.getFollowerCount();
                    Integer followingCount = data.getFollowingCount();
                    String dob = data.getDob();
                    String gender = data.getGender();
                    String userProfilePic = data.getUserProfilePic();
                    // Keys mirror the projection column names; follower, following and post counts
                    // go in as Integers, and the loader later reads them back as strings with
                    // getString and parses them.
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("full_name", fullName);
                    contentValues.put("user_name", userName);
                    contentValues.put("location", location);
                    contentValues.put("timezone", timezone);
                    contentValues.put("follower_count", followCount);
                    contentValues.put("following_count", followingCount);
                    contentValues.put("dob", dob);
                    contentValues.put("gender", gender);
                    contentValues.put("user_profile_pic", userProfilePic);
                    contentValues.put("user_authentication_status", data.getUserAuthenticationStatus());
                    contentValues.put("admin_authentication_remarks", data.getAdminAuthenticationRemarks());
                    contentValues.put("user_reg_type", data.getRegType());
                    contentValues.put("user_email", data.getEmail());
                    contentValues.put("mobile", data.getMobile());
                    contentValues.put("mobile_country_code", data.getMobileCountryCode());
                    contentValues.put("is_email_verified", data.getIsEmailVerified());
                    contentValues.put("is_mobile_verified", data.getIsMobileVerified());
                    contentValues.put("username_purchased", data.getUsernamePurchased());
                    contentValues.put("posts_count", data.getPostsCount());
                    contentValues.put("nationality", data.getNationality());
                    // Only rows whose user_id equals the id in the response are updated; if it
                    // matches no row, nothing changes and the screen keeps its old values.
                    String[] args = {userId};
                    getActivity().getContentResolver().update(SparrowContract.SparrowLoginEntry.CONTENT_URI, contentValues, "user_id=?", args);
                }
            } else if (event instanceof AwsUploadService.UploadEvent) {
                AwsUploadService.UploadEvent uploadEvent = (AwsUploadService.UploadEvent) event;
                UploadStatus status = uploadEvent.getUploadStatus();
                // An upload error shows its message and stops AwsUploadService; a non-error status
                // is only logged with its id, progress and state name.
                if (status.getError() != null) {
                    String errorMsg = status.getErrorMessage();
                    SparrowProgressDialog.show(getContext(), getView(), errorMsg);
                    Intent intent = new Intent(getActivity(), AwsUploadService.class);
                    getActivity().stopService(intent);
                } else {
                    Log.e("Status", "ID: " + status.getId() + " Progress: " + status.getProgress() +
                            " State: " + status.getState().name());
                }
            } else if (event.equals("REDIRECT_ACC_AUTH")) {
                moveToAuthenticationFragment();
            } else if (event instanceof SocketDataUpdate.Message) {
                SocketDataUpdate.Message message = (SocketDataUpdate.Message) event;
                // Only these four messages refetch the profile; other socket messages are ignored.
                if (message.getMessage().equals("sparrows_user_authentication_approved") ||
                        message.getMessage().equals("sparrows_user_authentication_rejected") ||
                        message.getMessage().equals("sparrows_user_authentication_reverted") ||
                        message.getMessage().equals("sparrows_user_follow")) {
                    getMeFeeds();
                }
            }
        };
        _disposables.add(busFlowable.subscribe(busConsumer));
        _disposables.add(busFlowable.connect());
    }

    @Override
    public void onStop() {
        super.onStop();
        // clear disposes the subscriber and the connection together, so no bus event reaches this
        // fragment while it is stopped.
        _disposables.clear();
    }

    @Click(R.id.request_authentication)
    void moveToAuthenticationFragment() {
        if (isInvalidClick()) {
            return;
        }
        AuthenticateAccountFragment_ authenticateAccountFragment = new AuthenticateAccountFragment_();
        replaceFragment(authenticateAccountFragment, R.id.container, true);
    }

    /**
     * Returns true to reject a tap within 600 ms of the last accepted one and records each
     * accepted tap. Example: last accepted at 10,000 ms, a tap at 10,400 gives 400 < 600 and is
     * rejected without moving the timestamp, while a tap at 10,700 is accepted and stores 10,700.
     */
    public static boolean isInvalidClick() {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 600) {
            return true;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        return false;
    }
}
