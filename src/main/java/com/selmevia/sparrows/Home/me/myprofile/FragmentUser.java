/*
 * Shows a user profile screen. When the views are ready, the fragment reads the target id from its
 * arguments and requests the profile with GetUserDataCall. Results come back as events on the
 * app-wide RxBus, which onStart subscribes to and onStop drops. The single subscriber fills the
 * header views, caches the relationship flags and userData, and handles block, mute, follow,
 * report and VRO lookup results. The overflow menu hands those flags to a
 * FeedOptionsDialogUserFragment that targets this fragment. The static mLastClickTime throttles
 * taps across the follow lists, the VRO button, the menu and dialogs.
 */
package com.selmevia.sparrows.Home.me.myprofile;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Components.CustomView.SparrowProgressDialog;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.commonauth.GetUserVRODetailsCall;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.me.GetUserDataCall;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.me.ReportUserCall;
import com.selmevia.sparrows.Data.Retrofit.Model.Me.Data;
import com.selmevia.sparrows.Data.Retrofit.Model.Me.MeResults;
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.SimpleResults;
import com.selmevia.sparrows.Data.Retrofit.Model.VROUser;
import com.selmevia.sparrows.Data.Retrofit.Model.block.UnBlockUserCall;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.Data.priorityjobs.BlockUserJob;
import com.selmevia.sparrows.Data.priorityjobs.FollowJob;
import com.selmevia.sparrows.Data.priorityjobs.MuteJob;
import com.selmevia.sparrows.Data.priorityjobs.ReportJob;
import com.selmevia.sparrows.Data.priorityjobs.UnBlockJob;
import com.selmevia.sparrows.Data.priorityjobs.UnMuteJob;
import com.selmevia.sparrows.Data.priorityjobs.UnfollowJob;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Data.socket.SocketDataUpdate;
import com.selmevia.sparrows.Helper.ImageUtils;
import com.selmevia.sparrows.Home.BackRootFragment;
import com.selmevia.sparrows.Home.me.searchusers.FeedOptionsDialogUserFragment;
import com.selmevia.sparrows.Home.me.searchusers.ISearchUserActions;
import com.selmevia.sparrows.R;
import com.selmevia.sparrows.Utils.PermissionUtils;

import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.flowables.ConnectableFlowable;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_users)
public class FragmentUser extends BackRootFragment implements ISearchUserActions {

    @ViewById(R.id.followersCount)
    TextView TxtFollowerCount;
    @ViewById(R.id.followingCount)
    TextView TxtFollowingCount;
    @ViewById(R.id.postCount)
    TextView TxtPostCount;

    @ViewById(R.id.sparrows_id)
    TextView TxtUsername;

    @ViewById(R.id.call_mobile)
    TextView TxtCallMobile;

    @ViewById(R.id.profilePic)
    SimpleDraweeView ImgProfilePic;

    @ViewById(R.id.verified)
    ImageView ImgVerified;

    @ViewById(R.id.profile_name)
    TextView TxtFullName;

    @ViewById(R.id.post)
    TextView TxtPost;

    @ViewById(R.id.location)
    TextView TxtLocation;

    /**
     * Hidden in onCreate when the profile is the signed-in user's own, so the VRO lookup is only
     * offered for other users.
     */
    @ViewById(R.id.view_vro_profile)
    Button view_vro_profile;

    /**
     * Defaults to empty so the equals calls in onCreateOptionsMenu and the event handler have a
     * value before the arguments are read.
     */
    private String userId = "";
    /**
     * Starts as the argument value and is replaced by the loaded full name, so later setTitle
     * calls show the full name.
     */
    private String userName = "";

    /**
     * Filled from the loaded profile; decides whether the VRO button starts a lookup or only shows
     * a message.
     */
    private boolean haveVROAccount = false;
    /**
     * Holds whichever dialog this fragment created last, so cancel buttons and the report result
     * can dismiss it.
     */
    private AlertDialog alertDialog = null;

    /**
     * Relationship flags copied from the loaded profile and flipped by the job result events; they
     * are passed to the options dialog each time the menu is opened.
     */
    private boolean isMuted = false;
    private boolean isBlocked = false;
    private boolean isFollowing = false;
    private boolean isReported = false;
    private boolean isFollower = false;

    private String myUserId;
    private RxBus _rxBus;
    /**
     * Last loaded profile; null until the first GetUserDataEvent arrives with data, which is why
     * most handlers check it first.
     */
    Data userData;
    /**
     * Recreated in every onStart and cleared in onStop, so the bus subscription only lives while
     * the fragment is started.
     */
    private CompositeDisposable _disposables;
    /**
     * Static, so one timestamp is shared by every instance and by both throttle checks. A tap
     * accepted by one check can block the other for up to a second.
     */
    private static long mLastClickTime;

    /**
     * Copied from the loaded profile so the call can be retried after the permission result, which
     * arrives outside the event handler.
     */
    private String mobile, mobileCode;

    @AfterViews
    public void onCreate() {

        // Resize mode keeps input fields visible above the keyboard while this screen is shown.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // called.
        setHasOptionsMenu(true);
        _rxBus = SparrowApplication.getInstance().getRxBusSingleton();

        Bundle bundle = getArguments();
        // With no arguments nothing is loaded and the screen keeps its empty defaults.
        if (bundle != null) {
            userId = bundle.getString("id");
            userName = bundle.getString("user_name");
            setTitle(userName);
            if (userId != null) {
                myUserId = SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.USER_ID);
                // Own profile: the VRO button is hidden here and the overflow menu is skipped in
                // onCreateOptionsMenu.
                if (userId.equals(myUserId)) {
                    view_vro_profile.setVisibility(View.GONE);
                }
                // Fire-and-forget request; its result comes back as a GetUserDataEvent on the bus
                // handled in onStart.
                new GetUserDataCall(getActivity(), userId);
            }
        }
    }

    @Click({R.id.followingCountStatic, R.id.followingCount})
    void onFollowingClicked() {
        navigateToFollowList(false);
    }

    @Click({R.id.followerCountStatic, R.id.followersCount})
    void onFollowerClicked() {
        navigateToFollowList(true);
    }

    @Click(R.id.view_vro_profile)
    void onViewProfileClicked() {

        // Also updates the shared timestamp, so a second tap within 1000 ms of any accepted tap is
        // ignored.
        if (isInvalidClick()) {
            return;
        }

        if (haveVROAccount) {
            SparrowProgressDialog.showProgressDialog(getActivity());
            // The reply arrives as GetUserVRODataEvent, whose handler hides the progress dialog
            // shown just before.
            new GetUserVRODetailsCall(userId);
        } else {
            SparrowProgressDialog.show(getActivity(), getView(), getActivity().getString(R.string.user_havent_reg_with_vro));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Base-class setup runs on every attach, and the title is reapplied with whatever userName
        // holds at that moment.
        afterView();
        displayBackNavigation();
        setTitle(userName);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first stops items inflated by earlier passes from being duplicated when the
        // menu is rebuilt after invalidateOptionsMenu.
        menu.clear();

        // The overflow menu exists only when viewing someone else.
        if (!userId.equals(myUserId)) {
            inflater.inflate(R.menu.menu_profile, menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        displayBackNavigation();
        setTitle(userName);
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.menu_more) {

            // The bundle is built on every press, so the dialog always receives the flags as last
            // set by the profile load or a job result.
            Bundle bundle = new Bundle();
            bundle.putString("userId", userId);
            bundle.putBoolean("isMuted", isMuted);
            bundle.putBoolean("isBlocked", isBlocked);
            bundle.putBoolean("isFollowing", isFollowing);
            bundle.putBoolean("isReported", isReported);
            bundle.putBoolean("isFollower", isFollower);

            // The click throttle runs after the bundle is built; a throttled press shows nothing
            // but still falls through to the superclass call.
            if (!isInvalidClick()) {
                FeedOptionsDialogUserFragment feedOptionsDialogFragment = new FeedOptionsDialogUserFragment();
                feedOptionsDialogFragment.setArguments(bundle);
                // Setting this fragment as target gives the dialog a way to reach the
                // ISearchUserActions callbacks implemented here.
                feedOptionsDialogFragment.setTargetFragment(this, 0);
                feedOptionsDialogFragment.show(getFragmentManager(), feedOptionsDialogFragment.getTag());
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();

        _disposables = new CompositeDisposable();
        Flowable<Object> _bus = _rxBus.asFlowable();
        // publish makes a hot connectable stream. The subscriber is added before connect so it
        // sees every event from connection on, and the connect disposable goes into _disposables
        // so onStop disconnects as well.
        ConnectableFlowable<Object> _publisher = _bus.publish();
        _disposables.add(_publisher.subscribe(event -> {
            if (event instanceof GetUserDataCall.GetUserDataEvent) {
                MeResults results = ((GetUserDataCall.GetUserDataEvent) event).getMeResults();
                userData = results.getData();

                // An error message takes priority; the views are only filled when there is no
                // error and data is present.
                String errorMessage = results.getErrorMessage();
                if (errorMessage != null) {
                    SparrowProgressDialog.show(getActivity(), getView(), errorMessage);
                } else if (userData != null) {

                    // Storing the full name here lets the invalidateOptionsMenu call below retitle
                    // the screen through onPrepareOptionsMenu.
                    userName = userData.getFullName();
                    String fullName = userData.getFullName();
                    String uName = userData.getUserName();
                    String userLocation = userData.getLocation();
                    // The block state comes as a number, and only 1 counts as blocked.
                    isBlocked = userData.getIsUserBlocked() == 1;
                    isMuted = userData.isMuted();
                    isFollowing = userData.isFollowing();
                    isReported = userData.isReported();
                    isFollower = userData.isFollower();
                    String location;
                    // An empty location or either of the two literal placeholder texts is replaced
                    // with the localized not-available string, so the label follows the app
                    // language.
                    if (userLocation.isEmpty() || userLocation.equals("Location not available") || (userLocation.equals("الموقع غير متوفر"))) {
                        location = getActivity().getString(R.string.location_not_available);
                    } else {
                        location = userLocation;
                    }

                    // Counts above 999 are capped for display, for example 1500 shows as "999+"
                    // while 999 shows as "999". The same rule is used for following and post
                    // counts.
                    String followerCount = String.valueOf(userData.getFollowerCount());
                    if (userData.getFollowerCount() > 999)
                        followerCount = "999+";

                    String followingCount = String.valueOf(userData.getFollowingCount());
                    if (userData.getFollowingCount() > 999)
                        followingCount = "999+";

                    String img = userData.getUserProfilePic();
                    String isVerified = userData.getUserAuthenticationStatus();
                    String isMobVerified = userData.getIsMobileVerified();
                    String postCount = String.valueOf(userData.getPostsCount());
                    if (userData.getPostsCount() > 999)
                        postCount = "999+";

                    mobile = userData.getMobile();
                    mobileCode = userData.getMobileCountryCode();
                    // The stored picture value is appended to a fixed media base address to form
                    // the image URI.
                    String imgUrl = "https://media.example/" + img;
                    Uri imgUri = Uri.parse(imgUrl);
                    haveVROAccount = userData.isHaveVroAccount();

                    // Set profile
                    ImageUtils.setResizedImageUri(ImgProfilePic, imgUri);
                    TxtFullName.setText(fullName);
                    TxtUsername.setText(uName);
                    TxtLocation.setText(location);
                    TxtFollowingCount.setText(followingCount);
                    TxtFollowerCount.setText(followerCount);
                    TxtPostCount.setText(postCount);

                    // Only the status value "2" shows the verified badge; every other value hides
                    // it.
                    if (isVerified.equals("2"))
                        ImgVerified.setVisibility(View.VISIBLE);
                    else
                        ImgVerified.setVisibility(View.GONE);

                    // The call row is shown only when the mobile status is "2", the profile is not
                    // the viewer's own and a mobile number is present. Otherwise it keeps its
                    // layout visibility.
                    if (isMobVerified.equals("2")) {
                        String myUserId = SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.USER_ID);
                        if (!userId.equals(myUserId)) {
                            if (mobile != null && !mobile.isEmpty()) {
                                TxtCallMobile.setVisibility(View.VISIBLE);
                                // The label drops the first two characters of the country code and
                                // prefixes "+", while callUser dials the code unchanged.
                                TxtCallMobile.setText(String.format("+%s%s", mobileCode.substring(2), mobile));
                                TxtCallMobile.setOnClickListener(view -> {
                                    // ACTION_CALL needs CALL_PHONE. Without it the permission is
                                    // requested, and the call continues in
                                    // onRequestPermissionsResult.
                                    if (PermissionUtils.hasThisPermission(getContext(), Manifest.permission.CALL_PHONE)) {
                                        callUser(mobileCode, mobile);
                                    } else {
                                        PermissionUtils.isPermissionRequestNeeded(
                                                getActivity(), this, Manifest.permission.CALL_PHONE, PermissionUtils.REQUEST_PHONE_CALL);
                                    }
                                });
                            }
                        }
                    }

                    // Rebuilds the menu so onCreateOptionsMenu and onPrepareOptionsMenu run again
                    // with the new userName and userId state.
                    getActivity().invalidateOptionsMenu();
                }
            } else if (event instanceof SocketDataUpdate.Message) {
                String message = ((SocketDataUpdate.Message) event).getMessage();
                // Only the profile-updated socket message is handled; it reloads the same profile,
                // which refreshes every view through the branch above.
                switch (message) {
                    case "sparrows_profile_updated":
                        new GetUserDataCall(getActivity(), userId);
                        break;
                }
            } else if (event instanceof GetUserVRODetailsCall.GetUserVRODataEvent) {
                // Hidden first so the progress dialog from onViewProfileClicked goes away on both
                // success and failure.
                SparrowProgressDialog.hideProgressDialog(getActivity());
                VROUser vroUser = ((GetUserVRODetailsCall.GetUserVRODataEvent) event).getVROUser();
                String errorMessage = vroUser.getErrorMessage();
                // A null error is turned into an empty string so the contains checks below fall
                // through to the generic message instead of failing.
                String error = vroUser.getError() != null ? vroUser.getError() : "";

                if (errorMessage != null) {
                    String message;
                    // The error text picks the message: "user_not_found" gives the not-registered
                    // message, "user_query_no_content" gives the either-not-registered message,
                    // and anything else gives the retry message.
                    if (error.contains("user_not_found")) {
                        message = getActivity().getString(R.string.you_havent_reg_with_vro);
                    } else if (error.contains("user_query_no_content")) {
                        message = getActivity().getString(R.string.user_or_you_not_registered);
                    } else {
                        message = getActivity().getString(R.string.failed_to_get_details_try_again);
                    }
                    SparrowProgressDialog.show(getActivity(), getView(), message);
                } else {
                    // On success only the first entry of the returned list is passed on.
                    Data data = vroUser.getDataArrayList().get(0);
                    String vro_package = "com.landarix.vro";
                    try {
                        _rxBus.send("FETCH");
                        // A missing VRO app yields a null launch intent and is handled below
                        Intent launchIntent = getActivity().getPackageManager().getLaunchIntentForPackage(vro_package);
                        // The other app is opened as a new task with CLEAR_TOP, and it receives
                        // the user id, a view-profile flag and the profile serialized to JSON with
                        // Gson.
                        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        Bundle bundle = new Bundle();
                        bundle.putString("USER_ID", userId);
                        bundle.putBoolean("VIEW_PROFILE", true);

                        String userDataVro = new Gson().toJson(data);
                        bundle.putString("PROFILE", userDataVro);
                        launchIntent.putExtras(bundle);
                        startActivity(launchIntent);
                        getActivity().overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);

                    } catch (NullPointerException nullPointerException) {
                        try {
                            // The fallback offers to open the store page for the missing package;
                            // if building or showing that dialog throws, a connection message is
                            // shown instead.
                            showVerificationDialog(vro_package);
                        } catch (Exception e) {
                            SparrowProgressDialog.show(getContext(), getView(), getActivity().getString(R.string.unable_connect_try_again));
                            e.printStackTrace();
                        }
                    }
                }
            } else if (event instanceof BlockUserJob.BlockUserEvent) {
                // The six job result handlers below follow one pattern. A success message wins
                // over an error and updates the matching flag, plus userData when it is loaded. An
                // error message is only shown. If both are null, nothing happens.
                SimpleResults results = ((BlockUserJob.BlockUserEvent) event).getSimpleResults();
                String message = results.getSuccess_message();
                String errorMessage = results.getError_message();
                // A success message wins over an error. The flag and userData are both updated so
                // the next options dialog and userData agree. userData is updated only once loaded.
                if (message != null) {
                    isBlocked = true;
                    if (userData != null) userData.setBlocked(true);
                    SparrowProgressDialog.show(getContext(), getView(), message);
                } else if (errorMessage != null) {
                    SparrowProgressDialog.show(getContext(), getView(), errorMessage);
                }
            } else if (event instanceof UnBlockJob.UnBlockEvent) {
                SimpleResults results = ((UnBlockJob.UnBlockEvent) event).getSimpleResults();
                String message = results.getSuccess_message();
                String errorMessage = results.getError_message();
                if (message != null) {
                    isBlocked = false;
                    if (userData != null) userData.setBlocked(false);
                    SparrowProgressDialog.show(getContext(), getView(), message);
                } else if (errorMessage != null) {
                    SparrowProgressDialog.show(getContext(), getView(), errorMessage);
                }
            } else if (event instanceof FollowJob.FollowJobEvent) {
                SimpleResults results = ((FollowJob.FollowJobEvent) event).getSimpleResults();
                String message = results.getSuccess_message();
                String errorMessage = results.getError_message();
                if (message != null) {
                    isFollowing = true;
                    if (userData != null) userData.setFollowing(true);
                    SparrowProgressDialog.show(getContext(), getView(), message);
                } else if (errorMessage != null) {
                    SparrowProgressDialog.show(getContext(), getView(), errorMessage);
                }
            } else if (event instanceof UnfollowJob.UnFollowEvent) {
                SimpleResults results = ((UnfollowJob.UnFollowEvent) event).getSimpleResults();
                String message = results.getSuccess_message();
                String errorMessage = results.getError_message();
                if (message != null) {
                    isFollowing = false;
                    if (userData != null) userData.setFollowing(false);
                    SparrowProgressDialog.show(getContext(), getView(), message);
                } else if (errorMessage != null) {
                    SparrowProgressDialog.show(getContext(), getView(), errorMessage);
                }
            } else if (event instanceof MuteJob.MuteEvent) {
                SimpleResults results = ((MuteJob.MuteEvent) event).getSimpleResults();
                String message = results.getSuccess_message();
                String errorMessage = results.getError_message();
                if (message != null) {
                    isMuted = true;
                    if (userData != null) userData.setMuted(true);
                    SparrowProgressDialog.show(getContext(), getView(), message);
                } else if (errorMessage != null) {
                    SparrowProgressDialog.show(getContext(), getView(), errorMessage);
                }
            } else if (event instanceof UnMuteJob.UnMuteEvent) {
                SimpleResults results = ((UnMuteJob.UnMuteEvent) event).getSimpleResults();
                String message = results.getSuccess_message();
                String errorMessage = results.getError_message();
                if (message != null) {
                    isMuted = false;
                    if (userData != null) userData.setMuted(false);
                    SparrowProgressDialog.show(getContext(), getView(), message);
                } else if (errorMessage != null) {
                    SparrowProgressDialog.show(getContext(), getView(), errorMessage);
                }
            } else if (event instanceof ReportJob.ReportEvent) {
                // Report job results only show their message and leave isReported unchanged.
                SimpleResults results = ((ReportJob.ReportEvent) event).getSimpleResults();
                String message = results.getSuccess_message();
                String errorMessage = results.getError_message();
                if (message != null) {
                    SparrowProgressDialog.show(getContext(), getView(), message);
                } else if (errorMessage != null) {
                    SparrowProgressDialog.show(getContext(), getView(), errorMessage);
                }
            } else if (event instanceof ReportUserCall.ReportUserEvent) {
                // Hides the progress dialog before checking the result, so it closes on success,
                // error and empty replies alike.
                SimpleResults results = ((ReportUserCall.ReportUserEvent) event).getSimpleResults();
                String message = results.getSuccess_message();
                String errorMessage = results.getError_message();
                SparrowProgressDialog.hideProgressDialog(getContext());
                if (message != null) {
                    // Marks the user as reported and closes the open dialog, using the shared
                    // alertDialog field.
                    isReported = true;
                    userData.setReported(true);
                    if (alertDialog != null)
                        alertDialog.dismiss();
                    SparrowProgressDialog.show(getContext(), getView(), message);
                } else if (errorMessage != null) {
                    SparrowProgressDialog.show(getContext(), getView(), errorMessage);
                }
            } else if (event instanceof UnBlockUserCall.UnBlockedUserEvent) {
                SimpleResults results = ((UnBlockUserCall.UnBlockedUserEvent) event).getResults();
                // The success message is shown without a null check, and the profile is then
                // reloaded so the block state and views come from the server again.
                SparrowProgressDialog.show(getContext(), getView(), results.getSuccess_message());
                new GetUserDataCall(getActivity(), userId);
            }
        }));
        _disposables.add(_publisher.connect());
    }


    @Override
    public void onStop() {
        super.onStop();
        // clear disposes the subscriber and the connection but keeps the container usable; onStart
        // builds a new one anyway.
        _disposables.clear();
    }

    private void navigateToFollowList(boolean followList) {
        // Reads the shared timestamp and records the accepted tap in it.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        // The same FollowerFragment_ screen shows either list, selected by the boolean extra: true
        // for followers, false for following.
        FollowerFragment_ followerFragment = new FollowerFragment_();
        Bundle bundle = new Bundle();
        bundle.putBoolean("follow_list_type_extra", followList);
        bundle.putString("id", userId);
        followerFragment.setArguments(bundle);
        // Opens the list in the shared main container; the final true flag is passed to
        // replaceChildFragment.
        replaceChildFragment(followerFragment, R.id.fragment_mainLayout, true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the phone-call request is handled here. A grant retries the call with the number
        // cached from the last profile load, and a denial or an empty result shows a message.
        if (requestCode == PermissionUtils.REQUEST_PHONE_CALL) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callUser(mobileCode, mobile);
            } else {
                SparrowProgressDialog.show(getActivity(), getView(),
                        getActivity().getString(R.string.permission_denied_cannot_make_calls));
            }
        }
    }

    /**
     * Returns true while less than 1000 ms have passed since the last accepted tap. Otherwise it
     * records the current time and returns false, so every false result also starts a new window.
     */
    public static boolean isInvalidClick() {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return true;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        return false;
    }

    /**
     * Builds the install prompt shown when the other app cannot be launched and stores it in
     * alertDialog so both buttons can dismiss it.
     */
    private void showVerificationDialog(String vro_package) {

        androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(getContext());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_app_install_confirmation, null);
        dialogBuilder.setView(dialogView);

        final TextView txtProceed = dialogView.findViewById(R.id.txt_proceed);
        final TextView txtCancel = dialogView.findViewById(R.id.txt_cancel);

        // Proceed opens the store listing for the given package and then closes this dialog.
        txtProceed.setOnClickListener(view -> {

            if (isInvalidClick()) {
                return;
            }

            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + vro_package)));
            getActivity().overridePendingTransition(android.R.anim.slide_in_left,
                    android.R.anim.slide_out_right);
            alertDialog.dismiss();
        });
        txtCancel.setOnClickListener(view -> {
            if (alertDialog != null)
                alertDialog.dismiss();
        });
        // The dialog is assigned before it is shown, so the listeners, which run later, find it
        // set.
        alertDialog = dialogBuilder.create();
        alertDialog.show();

    }

    private void callUser(String mobileCode, String mobile) {
        Intent intent = new Intent(Intent.ACTION_CALL);
        // The dial string is the country code followed directly by the number, without the
        // formatting used for the label.
        intent.setData(Uri.parse("tel:" + mobileCode + mobile));
        startActivity(intent);
    }

    @Override
    public void onReportUser() {
        replaceChildFragment(ReportFragment_.builder().pageTitle(getResources().getString(R.string.report)).userID(userId).build(),
                R.id.fragment_mainLayout, true);
    }

    private void showReportDialog() {

        androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(getContext());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_report_user, null);
        dialogBuilder.setView(dialogView);

        final EditText eTxtReason = dialogView.findViewById(R.id.txt_reason);
        final TextView txtProceed = dialogView.findViewById(R.id.txt_proceed);
        final TextView txtCancel = dialogView.findViewById(R.id.txt_cancel);

        txtProceed.setOnClickListener(new View.OnClickListener() {
            @java.lang.Override
            public void onClick(View view) {

                if (isInvalidClick()) {
                    return;
                }
                String report = eTxtReason.getText().toString().trim();
                if (TextUtils.isEmpty(report)) {
                    SparrowProgressDialog.show(getContext(), getView(), getActivity().getString(R.string.reason_required));
                } else {
                    SparrowProgressDialog.showProgressDialog(getContext());
                    new ReportUserCall(getActivity(), userId, report);
                }
            }
        });
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @java.lang.Override
            public void onClick(View view) {
                if (alertDialog != null)
                    alertDialog.dismiss();
            }
        });
        alertDialog = dialogBuilder.create();
        alertDialog.show();

    }
    @Override
    public void onNoNetworkConnection(String errorMessage) {
        SparrowProgressDialog.show(getContext(), getView(), errorMessage);
    }
}
