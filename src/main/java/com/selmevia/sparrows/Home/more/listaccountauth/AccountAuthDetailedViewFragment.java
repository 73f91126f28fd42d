/*
 * Shows one user's account-authentication request and lets it be approved, rejected, revoked or
 * re-applied for. The request shows profile, contact details, code, photo and video thumbnails,
 * remarks and a colour-coded status. Data comes from the accountAuthListModel argument or, when
 * opened from a notification, from a user-data request whose result arrives on the application
 * RxBus and is copied into a new model before prepareViews renders it. Approve and reject/revoke
 * start a ProcessAccountAuthenticationCall whose result event arrives on the same bus
 * subscription, which is opened in onStart and cleared in onStop. On success that event closes the
 * screen and broadcasts "REFRESH". initView must run before onStart because it sets the bus
 * reference, and most click handlers share one static debounce.
 */
package com.selmevia.sparrows.Home.more.listaccountauth;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Components.CustomView.SparrowProgressDialog;
import com.selmevia.sparrows.Components.FragmentPhotoFrame_;
import com.selmevia.sparrows.Components.FragmentVideoFrame;
import com.selmevia.sparrows.Components.FragmentVideoFrame_;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.me.GetUserDataCall;
import com.selmevia.sparrows.Data.Retrofit.Model.Me.Data;
import com.selmevia.sparrows.Data.Retrofit.Model.Me.MeResults;
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.SimpleResults;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Helper.ImageUtils;
import com.selmevia.sparrows.Home.BackRootFragment;
import com.selmevia.sparrows.Home.me.myprofile.FragmentUser;
import com.selmevia.sparrows.Home.me.myprofile.FragmentUser_;
import com.selmevia.sparrows.Home.more.accountauthentication.AuthenticateAccountFragment_;
import com.selmevia.sparrows.R;

import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.flowables.ConnectableFlowable;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_acc_auth_detailed_view)
public class AccountAuthDetailedViewFragment extends BackRootFragment {
    /**
     * Time, in elapsedRealtime milliseconds, of the last accepted click. Being static, it is
     * shared by every instance, so the 600 ms window in isInvalidClick spans all screens of this
     * class and all their buttons.
     */
    private static long mLastClickTime = 0;
    @ViewById(R.id.imageUrl)
    SimpleDraweeView imageUrl;
    @ViewById(R.id.userName)
    TextView username;
    @ViewById(R.id.mobile_email)
    TextView mobileEmail;
    @ViewById(R.id.authentication_code)
    TextView authenticationCode;
    @ViewById(R.id.reject)
    TextView reject;
    @ViewById(R.id.sparrowsid)
    TextView sparrowsid;
    @ViewById(R.id.user_profile_pic)
    SimpleDraweeView userProfilePic;
    @ViewById(R.id.videoUrl)
    SimpleDraweeView videoUrl;
    @ViewById(R.id.scrollView)
    ScrollView scrollView;
    @ViewById(R.id.layout_authenticationdetails)
    LinearLayout layoutAuthenticationDetails;
    @ViewById(R.id.approve)
    TextView approve;
    @ViewById(R.id.layout_accept_reject)
    RelativeLayout layoutAcceptReject;
    @ViewById(R.id.layout_reapply)
    RelativeLayout layoutReapply;
    @ViewById(R.id.status)
    TextView status;
    @ViewById(R.id.view_container)
    View viewContainer;
    @ViewById(R.id.view_separator)
    View viewSeparator;
    @ViewById(R.id.txt_reason)
    TextView txtReason;
    @ViewById(R.id.user_remarks)
    TextView userRemarks;
    @ViewById(R.id.txt_reason_head)
    TextView txtReasonHead;
    @ViewById(R.id.txt_remaraks_head)
    TextView txtRemaraksHead;
    /**
     * Only the value "notification" changes behaviour: initView then fetches the user by userId
     * instead of rendering the passed accountAuthListModel.
     */
    @FragmentArg
    String from = "";
    /**
     * Read only by userAPICall, so it matters only when the details are fetched rather than passed
     * in.
     */
    @FragmentArg
    String userId = "";
    @ViewById(R.id.no_authentication)
    TextView txtNoAuth;
    @ViewById(R.id.progress_authentication)
    ProgressBar progressBar;
    @ViewById(R.id.img_retry)
    ImageView imgRetry;
    @ViewById(R.id.secret_code_background_color)
    LinearLayout backgroundColor;
    @ViewById(R.id.location)
    TextView location;

    /**
     * Status sent by the reject/revoke dialog. showVerificationDialog sets it to "3" when the
     * request status is "1" and to "4" when it is "2"; any other status leaves the last value,
     * starting at "1".
     */
    String adminAuthStatus = "1";
    private String userType;
    /**
     * Source of every displayed value and of the user id sent by each action. It is replaced
     * wholesale when user data arrives on the bus.
     */
    @FragmentArg
    AccountAuthListModel accountAuthListModel;
    /**
     * Kept so the dialog's own buttons can dismiss it. It is assigned after the listeners are
     * attached but before the dialog is shown, so it is set by the time either button can be
     * clicked.
     */
    private AlertDialog alertDialog = null;
    /**
     * _rxBus is set in initView and read in onStart, relying on the view callback running first.
     * _disposables is recreated on every onStart.
     */
    RxBus _rxBus;
    CompositeDisposable _disposables;

    @AfterViews
    public void initView() {
        // Read before either branch because prepareViews compares it against "0" when choosing
        // which buttons to show.
        userType = SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.USER_TYPE);
        if (from.equals("notification")) {
            userAPICall();
        } else {
            prepareViews();
        }
        _rxBus = SparrowApplication.getInstance().getRxBusSingleton();

    }


    @Override
    public void onStart() {
        super.onStart();
        // A fresh container on each start, since onStop clears the previous one.
        _disposables = new CompositeDisposable();
        Flowable<Object> tFlowable = _rxBus.asFlowable();
        // publish() gives a connectable stream, so the subscriber below is attached first and the
        // connect() call at the end starts the flow to it.
        ConnectableFlowable<Object> tConnectable = tFlowable.publish();

        // Subscribe to the emitter
        _disposables.add(
                tConnectable.subscribe(event -> {
                    // Result of approve, reject or revoke. Success and error are checked
                    // independently, so a result carrying both would run both branches.
                    if (event instanceof ProcessAccountAuthenticationCall.AuthenticationEvent) {

                        SimpleResults simpleResults = ((ProcessAccountAuthenticationCall.AuthenticationEvent) event).getSimpleResults();
                        String success = simpleResults.getSuccess_message();
                        String error = simpleResults.getError_message();

                        if (success != null) {
                            SparrowProgressDialog.hideProgressDialog(getContext());
                            if (getView() != null)
                                SparrowProgressDialog.show(getContext(), getView(), success);
                            // On success the screen leaves its back stack and "REFRESH" is
                            // broadcast on the same bus for other listeners.
                            if (getFragmentManager() != null)
                                getFragmentManager().popBackStack();
                            _rxBus.send("REFRESH");
                        }
                        if (error != null) {
                            SparrowProgressDialog.hideProgressDialog(getContext());
                            if (getView() != null)
                                SparrowProgressDialog.show(getContext(), getView(), error);
                        }
                    } else if (event instanceof GetUserDataCall.GetUserDataEvent) {
                        MeResults userResultModel = ((GetUserDataCall.GetUserDataEvent) event).getMeResults();
                        String error = userResultModel.getErrorMessage();
                        Data userData = userResultModel.getData();
                        // Loading indicators are cleared before the outcome is checked. An error
                        // takes precedence over data when both are present.
                        hideLoading();

                        if (error != null) {
                            onSetErrorMessage(error);
                        } else if (userData != null) {
                            // Copies the fetched user field by field into a new model, so
                            // prepareViews renders it exactly as it would a model passed as an
                            // argument.
                            accountAuthListModel=new AccountAuthListModel();
                            accountAuthListModel.setUserProfilePic(userData.getUserProfilePic());
                            accountAuthListModel.setFullName(userData.getFullName());
                            accountAuthListModel.setEmail(userData.getEmail());
                            accountAuthListModel.setMobile(userData.getMobile());
                            accountAuthListModel.setUserName(userData.getUserName());
                            accountAuthListModel.setLocation(userData.getLocation());
                            accountAuthListModel.setAuthenticationStatus(userData.getUserAuthenticationStatus());
                            accountAuthListModel.setImageUrl(userData.getImageUrl());
                            accountAuthListModel.setImageUrlThumb(userData.getImageUrlThumb());
                            accountAuthListModel.setVideoUrl(userData.getVideoUrl());
                            accountAuthListModel.setVideoUrlThumb(userData.getVideoUrlThumb());
                            accountAuthListModel.setRemarks(userData.getRemarks());
                            accountAuthListModel.setAuthenticationCode(userData.getAuthenticationCode());
                            // The id arrives as a string and is parsed to int; a non-numeric id
                            // throws NumberFormatException here.
                            accountAuthListModel.setUserId(Integer.parseInt(userData.getId()));
                            accountAuthListModel.setRejectOrRevertReason(userData.getAdminAuthenticationRemarks());
                            accountAuthListModel.setMobileCountryCode(userData.getMobileCountryCode());

                            prepareViews();
                        }
                    }else if(event.equals("REAPPLY_SUCCESS")){
                        // This plain string event closes the screen through the parent fragment's
                        // child back stack, not this fragment's own manager.
                        getParentFragment().getChildFragmentManager().popBackStack();

                    }

                }));

        // Connect to start
        _disposables.add(tConnectable.connect());
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clearing disposes both the subscription and the connection, so events sent while stopped
        // are not handled here; onStart builds new ones.
        _disposables.clear();
    }


    /**
     * Renders accountAuthListModel, or leaves the screen when the model is null or lacks a name or
     * email.
     */
    private void prepareViews() {
        scrollView.setVisibility(View.VISIBLE);
        // A model missing its full name or email counts as a failed load: a message is shown and
        // the parent's child back stack is popped before any view is filled.
        if (accountAuthListModel != null && (accountAuthListModel.getFullName() == null || accountAuthListModel.getEmail() == null)) {
            SparrowProgressDialog.show(getContext(), getView(), getActivity().getString(R.string.sorry_failed_get_details));
            getParentFragment().getChildFragmentManager().popBackStack();
            return;
        }
        if (accountAuthListModel != null) {
            // Stored paths are relative. Every image and video path in this class gets the same
            // asset base prefixed.
            String userProfileUrl = "https://assets.example/" + accountAuthListModel.getUserProfilePic();
            Uri uriUserProfile = Uri.parse(userProfileUrl);
            ImageUtils.setResizedImageUri(userProfilePic, uriUserProfile);
            username.setText(accountAuthListModel.getFullName());
            String EmailMobile=accountAuthListModel.getEmail();
            // An empty email falls back to the mobile number, forced left-to-right so the country
            // code stays first. For example, code "+1" and mobile "5550100" show as "+1 5550100".
            if(EmailMobile.isEmpty()) {
                mobileEmail.setTextDirection(View.TEXT_DIRECTION_LTR);
                EmailMobile=accountAuthListModel.getMobileCountryCode()+" "+accountAuthListModel.getMobile();
            }
            sparrowsid.setText(accountAuthListModel.getUserName());
            mobileEmail.setText(EmailMobile);
            // An empty location hides its row instead of leaving a blank line.
            if(accountAuthListModel.getLocation().isEmpty()){
                location.setVisibility(View.GONE);
            }else{
                location.setText(accountAuthListModel.getLocation());
            }
            // Concatenating with "" turns the code into text whatever its type.
            authenticationCode.setText("" + accountAuthListModel.getAuthenticationCode());


            // The labels set below map "1" to pending, "2" to approved, "3" to rejected and "4" to
            // reverted. Any other value matches no case and leaves the status views as laid out.
            switch (accountAuthListModel.getAuthenticationStatus()) {
                case "1":
                    // The accept/reject bar stays only when userType is "0"; for any other type
                    // the separator and the bar are hidden.
                    if (!userType.equals("0")) {
                        viewSeparator.setVisibility(View.INVISIBLE);
                        layoutAcceptReject.setVisibility(View.GONE);
                    }
                    // Remarks are shown here, but the check after the switch still hides them when
                    // empty.
                    txtRemaraksHead.setVisibility(View.VISIBLE);
                    userRemarks.setText(accountAuthListModel.getRemarks());
                    txtReasonHead.setVisibility(View.GONE);
                    txtReason.setVisibility(View.GONE);
                    status.setText(getString(R.string.pending));
                    status.setTextColor(ContextCompat.getColor(getActivity(), R.color.authentication_pending));
                    viewContainer.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.authentication_pending));
                    backgroundColor.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.authentication_pending));

                    break;
                case "2":
                    status.setText(getString(R.string.approved));
                    status.setTextColor(ContextCompat.getColor(getActivity(), R.color.authentication_approved));
                    if (!userType.equals("0")) {
                        viewSeparator.setVisibility(View.INVISIBLE);
                        layoutAcceptReject.setVisibility(View.GONE);
                    } else {
                        // For userType "0" an approved request can only be revoked. The reject
                        // button is relabelled, centred alone with a revoke icon, and approve is
                        // hidden. Its click still opens showVerificationDialog, which then sends
                        // status "4".
                        reject.setText(getString(R.string.revoke));
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        params.addRule(RelativeLayout.CENTER_IN_PARENT);
                        reject.setLayoutParams(params);
                        reject.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_revoke, 0, 0, 0);
                        reject.setCompoundDrawablePadding(10);
                        reject.setGravity(Gravity.CENTER);
                        approve.setVisibility(View.GONE);
                    }
                    txtReasonHead.setVisibility(View.GONE);
                    txtReason.setVisibility(View.GONE);
                    viewContainer.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.authentication_approved));
                    backgroundColor.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.authentication_approved));
                    break;
                case "3":
                    // Rejected requests get no accept/reject bar for any user type. The reason
                    // section appears only when a non-empty reason exists.
                    layoutAcceptReject.setVisibility(View.GONE);
                    String revertReason = accountAuthListModel.getRejectOrRevertReason();
                    if (revertReason != null && !TextUtils.isEmpty(revertReason)) {
                        txtReasonHead.setVisibility(View.VISIBLE);
                        txtReason.setVisibility(View.VISIBLE);
                        txtReason.setText(revertReason);
                    } else {
                        txtReasonHead.setVisibility(View.GONE);
                        txtReason.setVisibility(View.GONE);
                    }
                    // Users whose type is not "0" may re-apply from here, through onReapplyClick.
                    if (!userType.equals("0")) {
                        viewSeparator.setVisibility(View.INVISIBLE);
                        layoutReapply.setVisibility(View.VISIBLE);
                    } else {
                        viewSeparator.setVisibility(View.INVISIBLE);
                    }
                    status.setText(getString(R.string.rejected));
                    status.setTextColor(ContextCompat.getColor(getActivity(), R.color.record_again));
                    viewContainer.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.record_again));
                    backgroundColor.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.record_again));

                    break;
                case "4":
                    // Reverted requests make the details layout visible and hide the actions. The
                    // reason is shown under the same rule as for a rejection.
                    layoutAuthenticationDetails.setVisibility(View.VISIBLE);
                    viewSeparator.setVisibility(View.INVISIBLE);
                    layoutAcceptReject.setVisibility(View.GONE);
                    String revertReasonByUser = accountAuthListModel.getRejectOrRevertReason();
                    if (revertReasonByUser != null && !TextUtils.isEmpty(revertReasonByUser)) {
                        txtReasonHead.setVisibility(View.VISIBLE);
                        txtReason.setVisibility(View.VISIBLE);
                        txtReason.setText(revertReasonByUser);
                    } else {
                        txtReasonHead.setVisibility(View.GONE);
                        txtReason.setVisibility(View.GONE);
                    }
                    status.setText(getString(R.string.reverted));
                    status.setTextColor(ContextCompat.getColor(getActivity(), R.color.record_again));
                    viewContainer.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.record_again));
                    backgroundColor.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.record_again));
                    break;
            }

            String imageUrlPath = "https://assets.example/" + accountAuthListModel.getImageUrlThumb();
            imageUrl.setImageURI(imageUrlPath);
            String videoUrlPath = "https://assets.example/" + accountAuthListModel.getVideoUrlThumb();
            videoUrl.setImageURI(videoUrlPath);
            // Runs after the switch, so empty remarks hide both heading and text for every status,
            // overriding what case "1" set.
            if (TextUtils.isEmpty(accountAuthListModel.getRemarks())) {
                userRemarks.setVisibility(View.GONE);
                txtRemaraksHead.setVisibility(View.GONE);
            } else {
                userRemarks.setText(accountAuthListModel.getRemarks());
            }
        } else {
            // With no model at all the message is shown and this fragment's own manager is popped.
            // The missing-field case above pops the parent's child manager instead.
            SparrowProgressDialog.show(getContext(), getView(), getActivity().getString(R.string.sorry_failed_get_details));
            getFragmentManager().popBackStack();
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // getString works here because super.onAttach has already attached the context. Title and
        // back navigation are set again in onPrepareOptionsMenu.
        afterView();
        setHasOptionsMenu(true);
        displayBackNavigation();
        setTitle(getString(R.string.title_user_authentication));

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops items added by earlier fragments, so they do not show on this
        // screen.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {

        // Repeated on every menu preparation, so the title and back arrow come back after
        // returning from a photo, video or profile screen pushed on top.
        displayBackNavigation();
        setTitle(getString(R.string.title_user_authentication));

        super.onPrepareOptionsMenu(menu);
    }

    @Click(R.id.approve)
    public void approveAuthentication() {
        if (isInvalidClick()) return;
        SparrowProgressDialog.showProgressDialog(getContext());
        // Approval sends status "2" with an empty reason. The progress dialog stays up until the
        // AuthenticationEvent handler in onStart hides it.
        new ProcessAccountAuthenticationCall(accountAuthListModel.getUserId(), "2", "");

    }

    @Click(R.id.imageUrl)
    public void showUrl() {
        if (isInvalidClick()) return;
        FragmentPhotoFrame_ fragmentPhotoFrame_ = new FragmentPhotoFrame_();
        Bundle bundle = new Bundle();
        // The photo viewer receives the full-size image path, not the thumbnail shown here, under
        // the key "image_uri".
        bundle.putString("image_uri", "https://assets.example/" + accountAuthListModel.getImageUrl());
        fragmentPhotoFrame_.setArguments(bundle);
        replaceFragment(fragmentPhotoFrame_, R.id.container, true);
    }

    @Click(R.id.reject)
    public void rejectAuthentication() {
        // Has no debounce of its own; the dialog's proceed button applies it instead.
        showVerificationDialog();

    }

    @Click(R.id.layout_profile)
    public void showDetails() {
        // Delegates to showUser, so taps on the profile row and on the picture share one debounce
        // check and one navigation path.
        showUser();
    }

    @Click(R.id.user_profile_pic)
    public void showUser() {
        if (isInvalidClick()) return;
        FragmentUser fragmentUser = new FragmentUser_();
        Bundle bundle = new Bundle();
        // The int id is passed as a string under "id", together with the full name.
        bundle.putString("id", accountAuthListModel.getUserId() + "");
        bundle.putString("user_name", accountAuthListModel.getFullName());
        fragmentUser.setArguments(bundle);

        replaceFragment(fragmentUser, R.id.container, true);
    }

    @Click(R.id.videoUrl)
    public void showVideo() {
        if (isInvalidClick()) return;
        FragmentVideoFrame fragmentVideoFrame = new FragmentVideoFrame_();
        Bundle bundle = new Bundle();
        // The video viewer receives the full video path under the same "image_uri" key the photo
        // viewer uses.
        bundle.putString("image_uri", "https://assets.example/" + accountAuthListModel.getVideoUrl());
        fragmentVideoFrame.setArguments(bundle);
        replaceFragment(fragmentVideoFrame, R.id.container, true);
    }

    private void showVerificationDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_channel_verification, null);
        builder.setView(view);
        final EditText adminReson = view.findViewById(R.id.txt_reason);
        TextView proceedText = view.findViewById(R.id.txt_proceed);
        TextView cancelText = view.findViewById(R.id.txt_cancel);
        TextView headerText = view.findViewById(R.id.txt_header_text);
        // Header and button text follow the current status; statuses other than "1" and "2" keep
        // the layout's defaults.
        if (accountAuthListModel.getAuthenticationStatus().equals("1")) {
            proceedText.setText(getString(R.string.reject));
            headerText.setText(getActivity().getString(R.string.reason_reject));
        } else if (accountAuthListModel.getAuthenticationStatus().equals("2")) {
            proceedText.setText(getString(R.string.revoke));
            headerText.setText(getActivity().getString(R.string.reason_revoke));
        }

        if (accountAuthListModel.getAuthenticationStatus().equals("1")) {
            adminAuthStatus = "3";
        } else if (accountAuthListModel.getAuthenticationStatus().equals("2")) {
            adminAuthStatus = "4";
        }

        proceedText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isInvalidClick())
                    return;
                String adminResonString = adminReson.getText().toString();
                // An empty reason only shows a message and leaves the dialog open for editing.
                // Otherwise the call starts and the dialog closes without waiting for its result.
                if (TextUtils.isEmpty(adminResonString)) {
                    SparrowProgressDialog.show(getContext(), getView(), getActivity().getString(R.string.reason_required));
                } else {
                    SparrowProgressDialog.showProgressDialog(getContext());
                    new ProcessAccountAuthenticationCall(accountAuthListModel.getUserId(), adminAuthStatus, adminResonString);
                    if (alertDialog != null) {
                        alertDialog.dismiss();
                    }
                }

            }
        });

        cancelText.setOnClickListener(new View.OnClickListener() {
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

    /**
     * Accepts a click only if at least 600 ms have passed since the last accepted one, and refused
     * clicks do not reset the timer. For example, after a click accepted at 1000 ms, one at 1400
     * ms (400 ms later) is refused. One at 1700 ms (700 ms later) is accepted and becomes the new
     * reference.
     */
    public static boolean isInvalidClick() {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 600) {
            return true;
        }

        mLastClickTime = SystemClock.elapsedRealtime();
        return false;
    }

    private void showLoading() {
        // Each indicator helper catches exceptions, such as a NullPointerException when the views
        // are not bound, and logs them instead of crashing.
        try {
            txtNoAuth.setVisibility(View.VISIBLE);
            txtNoAuth.setText(getString(R.string.loading));
            progressBar.setVisibility(View.VISIBLE);
            imgRetry.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hideLoading() {
        try {
            txtNoAuth.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            imgRetry.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The error state shows the message with the retry icon, whose click runs userAPICall again.
     */
    private void onSetErrorMessage(String errorMessage) {
        try {
            txtNoAuth.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            txtNoAuth.setText(errorMessage);
            imgRetry.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Click({R.id.img_retry})
    void onRetryClick() {
        if (isInvalidClick()) return;
        userAPICall();
    }

    /**
     * Returns nothing directly. The result arrives later as a GetUserDataEvent, handled in
     * onStart's subscriber, which hides this loading state.
     */
    private void userAPICall() {
        showLoading();
        new GetUserDataCall(getActivity(), userId);
    }

    @Click({R.id.btn_reapply})
    void onReapplyClick() {
        if (isInvalidClick()) return;
        // Opens the authentication form on top of this screen; a later "REAPPLY_SUCCESS" bus event
        // is what closes this view.
        replaceFragment(new AuthenticateAccountFragment_(), R.id.container, true);

    }


}
