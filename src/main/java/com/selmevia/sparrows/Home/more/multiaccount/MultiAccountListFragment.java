/*
 * Shows the accounts linked to the signed-in user and runs actions on them: switch, sign out,
 * unlink, verify, reactivate, deactivate, and log out from all accounts. The presenter loads the
 * list and drives the screen back through the IMultiAccount.View callbacks, handing over data with
 * setDataList and then showing it with updateAdapter. Events posted on the app-wide RxBus reach
 * the presenter only between onStart and onStop. Tapping an item's more option opens a bottom
 * sheet in a computed state, and the chosen action returns through onAccountMoreOptionSelected.
 * Logging out needs READ_PHONE_STATE; when it is missing the flow waits for
 * onRequestPermissionsResult, and every confirmation dialog is kept in one shared field.
 */
package com.selmevia.sparrows.Home.more.multiaccount;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Base.tabcontroller.TabControllerActivity;
import com.selmevia.sparrows.Components.CustomView.SparrowProgressDialog;
import com.selmevia.sparrows.Components.swiprerefresh.PowerRefreshLayout;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.commonauth.ResendOTPCall;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.me.AddPostCall;
import com.selmevia.sparrows.Data.SharedPreference.FCMSharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.Data.awsutils.AwsUploadService;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Helper.GlobalConstants;
import com.selmevia.sparrows.Helper.GlobalMethods;
import com.selmevia.sparrows.Home.BackRootFragment;
import com.selmevia.sparrows.Home.me.settings.DeactivateUserFragment_;
import com.selmevia.sparrows.Login.LoginFragment_;
import com.selmevia.sparrows.PushNotification.NotificationUtils;
import com.selmevia.sparrows.R;
import com.selmevia.sparrows.Signup.Register.RegisterFragment_;
import com.selmevia.sparrows.Signup.VerifyOtp.VerifyMobileOtpFragment_;
import com.selmevia.sparrows.Splash.SplashActivity_;
import com.selmevia.sparrows.Utils.PermissionUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.flowables.ConnectableFlowable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_multiaccount)
public class MultiAccountListFragment extends BackRootFragment implements IMultiAccount.View{

    @ViewById(R.id.multiaccount_list)
    RecyclerView multiAccountRecyclerView;

    @ViewById(R.id.retry_list)
    TextView retryText;

    @ViewById(R.id.swipe_refresh_layout)
    PowerRefreshLayout swipeRefreshLayout;

    @ViewById(R.id.logout_from_all)
    TextView logoutFromAllText;

    MultiAccountAdapter multiAccountAdapter;

    /**
     * Starts empty and is replaced wholesale by setDataList; the adapter built in updateAdapter
     * reads whichever list is held at that moment.
     */
    List<MultiAccountItem> multiAccountItems = new ArrayList<>();

    /**
     * Holds whichever dialog was created last: pending posts, logout, unlink or alert. Each
     * dialog's buttons dismiss through this field, so opening a new dialog redirects them to the
     * newer one.
     */
    private AlertDialog mLogoutDialog;

    MultiAccountPresenter presenter;

    RxBus _rxBus;
    /**
     * Created fresh in each onStart and cleared in onStop, so bus events reach the presenter only
     * while the fragment is started.
     */
    CompositeDisposable _disposables;

    /**
     * Remembered when the bottom sheet opens, because the sign-out permission callback has no item
     * of its own and reads this field to know which account to sign out.
     */
    private MultiAccountItem multiAccountItem;

    @Click(R.id.retry_list)
    void retryGettingMultiAccountList(){
        presenter.loadMultiAccountsList();
        // Disabled so repeated taps don't start parallel loads; showLoadingText and
        // showApiFailText enable it again.
        retryText.setEnabled(false);
    }

    @Click(R.id.logout_from_all)
    void logoutFromAll(){
        // The stored USER_ID must be a decimal integer string, since it is parsed with
        // Integer.parseInt before the logout flow starts.
        String myId=SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.USER_ID);
        if(GlobalMethods.isNetworkAvailable(getContext())){
            // Passing true selects the logout-from-all path and its own permission request code,
            // so the permission callback knows which flow to resume.
            checkingLogoutPreparation(true,Integer.parseInt(myId));
        }else{
            SparrowProgressDialog.show(getContext(),getView(),getContext().getString(R.string.no_connection_please_try_again));
        }
    }

    @AfterViews
    public void initView(){
        _rxBus=SparrowApplication.getInstance().getRxBusSingleton();
        // The presenter is created before the first load and before onStart subscribes to the bus,
        // because the subscription forwards every event to it.
        presenter=new MultiAccountPresenter(getContext(),this);
        presenter.loadMultiAccountsList();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        multiAccountRecyclerView.setLayoutManager(mLayoutManager);
        multiAccountRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Fixed size lets RecyclerView skip re-measuring itself when item content changes.
        multiAccountRecyclerView.setHasFixedSize(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The title and back navigation are set again each time the menu is prepared, so they
        // return when this fragment becomes visible after another screen replaced it.
        setTitle(getString(R.string.my_account));
        displayBackNavigation();
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Turning on the options menu makes the framework call onPrepareOptionsMenu, which keeps
        // the title and back arrow up to date.
        setHasOptionsMenu(true);
        afterView();
        displayBackNavigation();
        setTitle(getString(R.string.my_account));
    }

    @Override
    public void onStart() {
        super.onStart();
        _disposables = new CompositeDisposable();
        // First: create flowable which emits events.
        ConnectableFlowable<Object> busFlowable = _rxBus.asFlowable().publish();

        // Second: Subscribe to create flowable
        Consumer<Object> consumer = event -> presenter.handleEvent(event);
        // Both the subscription and the connection go into the composite so a single clear() in
        // onStop stops delivery and detaches from the bus.
        _disposables.add(busFlowable.subscribe(consumer));

        // Third: connect to flowable. The starting point
        _disposables.add(busFlowable.connect());
    }

    @Override
    public void onStop() {
        super.onStop();
        // clear() disposes what was added; onStart builds a new composite, so starting and
        // stopping again doesn't pile up subscriptions.
        _disposables.clear();
    }

    @Override
    public void showLoadingText() {
        // The list area is hidden while loading and the retry text doubles as the loading message.
        swipeRefreshLayout.setVisibility(View.GONE);
        retryText.setVisibility(View.VISIBLE);
        retryText.setText(getString(R.string.loading_accounts));
        retryText.setEnabled(true);
    }

    @Override
    public void updateAdapter() {
        // A new adapter is built on every call instead of notifying the old one, so the list shown
        // is whatever setDataList last stored.
        multiAccountAdapter=new MultiAccountAdapter(multiAccountItems,getActivity(),this);
        // Stable ids must be set before setAdapter, because RecyclerView refuses the change once
        // the adapter has registered observers.
        multiAccountAdapter.setHasStableIds(true);
        multiAccountRecyclerView.setAdapter(multiAccountAdapter);
    }

    @Override
    public void showApiFailText(String message) {
        swipeRefreshLayout.setVisibility(View.GONE);
        // The retry icon is drawn above the message; showLoadingText doesn't clear it, so after a
        // failure it stays on the loading text too.
        retryText.setCompoundDrawablesRelativeWithIntrinsicBounds(null,getActivity().getResources().getDrawable(R.drawable.ic_retry),null,null);
        retryText.setVisibility(View.VISIBLE);
        retryText.setText(message);
        retryText.setEnabled(true);
    }

    @Override
    public void hideApiFailText() {
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        retryText.setVisibility(View.GONE);
        retryText.setEnabled(false);
    }

    @Override
    public void setDataList(List<MultiAccountItem> multiAccountItems) {
        this.multiAccountItems=multiAccountItems;
    }

    @Override
    public void onAccountMoreOptionClicked(MultiAccountItem multiAccountItem) {
        this.multiAccountItem=multiAccountItem;
        Bundle args=new Bundle();
        args.putSerializable("data",multiAccountItem);
        String myid=SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.USER_ID);
            // The order of these checks sets priority, because each later match overwrites
            // keyState. For example, the current user's own entry starts as ACTIVE, but if its
            // activeStatus is 0 it ends as PENDING. A deactivated entry with a non-"0" unverified
            // id also ends as PENDING.
            if(multiAccountItem.getId()==Integer.parseInt(myid)){
                args.putString("keyState",MultiAccountBottomSheet.ACTIVE);
            }else{
                args.putString("keyState",MultiAccountBottomSheet.IDLE);
            }

            if(multiAccountItem.getDeactivatedBy().equals("U")){
                args.putString("keyState",MultiAccountBottomSheet.DEACTIVATED);
            }

            if(multiAccountItem.getActiveStatus()==0){
                args.putString("keyState",MultiAccountBottomSheet.PENDING);
            }

            // Any unverified id other than the string "0" marks the account pending, whatever its
            // active status.
            if(!multiAccountItem.getAccountIdUnverified().equals("0")){
                args.putString("keyState",MultiAccountBottomSheet.PENDING);
            }

        MultiAccountBottomSheet multiAccountBottomSheet=new MultiAccountBottomSheet();
        multiAccountBottomSheet.setMultiView(this);
        multiAccountBottomSheet.setArguments(args);
        // The sheet calls back into this fragment through setMultiView, which returns the chosen
        // action code to onAccountMoreOptionSelected.
        multiAccountBottomSheet.show(getFragmentManager(),multiAccountBottomSheet.getTag());
    }

    @Click(R.id.vtv_create_new_account)
    void createNewAccount(){
        replaceFragment(RegisterFragment_.builder().isFromMultiAccount(true).build(),R.id.container,true);
    }

    @Click(R.id.vbtn_add_account)
    void addAccount(){
        replaceFragment(new LinkAccountFragment_(),R.id.container,true);
    }

    @Override
    public void onAccountMoreOptionSelected(int code, MultiAccountItem multiAccountItem) {
        String loginCredential=null;
        switch (code){
            case GlobalConstants.SWITCH:
                // Switching is blocked while pending posts exist; the dialog offers to discard
                // them and then switches the same way as below.
                if(!presenter.checkIfPendingPostsAreThere()){
                    // Accounts that need a fresh login go to the login screen with their
                    // credential filled in; the rest switch directly through the user details
                    // call.
                    if(presenter.checkIfLoginRequired(multiAccountItem)){
                        loginToAccount(multiAccountItem);
                    }else{
                        makeSwitchUserCall(multiAccountItem);
                    }
                }else{
                    showPendingPostDialog(multiAccountItem);
                }
                break;

            case GlobalConstants.SIGNOUT:
                if(GlobalMethods.isNetworkAvailable(getContext())){
                    // Signing out a single account uses the item's id and the sign-out request
                    // code, unlike logoutFromAll, which uses the current user's id.
                    checkingLogoutPreparation(false,multiAccountItem.getId());
                }else{
                    SparrowProgressDialog.show(getContext(),getView(),getContext().getString(R.string.no_connection_please_try_again));
                }
                break;
            case GlobalConstants.UNLINK:
                confirmUserUnlink(String.valueOf(multiAccountItem.getId()));
                break;
            case GlobalConstants.VERIFY:
                // An account with a non-"0" unverified id repeats the link request by email or by
                // mobile with country code, passing the current user's ACCOUNTID. Otherwise, only
                // an inactive account (activeStatus 0) gets an OTP resend or a verification email.
                // Any other regType value does nothing.
                if(!multiAccountItem.getAccountIdUnverified().equals("0")){
                    if(multiAccountItem.getRegType().equals("email")){
                        int myAccountId=SharedPreference.getInstance().getIntPreference(SharedPreferenceKeys.ACCOUNTID);
                        new LinkMyAccountCall(getContext(),"",multiAccountItem.getEmail(),String.valueOf(myAccountId),"0",multiAccountItem.getRegType(),LinkMyAccountCall.MULTI_LIST);
                    }else if(multiAccountItem.getRegType().equals("mobile")){
                        int myAccountId=SharedPreference.getInstance().getIntPreference(SharedPreferenceKeys.ACCOUNTID);
                        new LinkMyAccountCall(getContext(),multiAccountItem.getMobileCountryCode(),multiAccountItem.getMobile(),String.valueOf(myAccountId),"0",multiAccountItem.getRegType(),LinkMyAccountCall.MULTI_LIST);
                    }
                }else{
                    if(multiAccountItem.getActiveStatus()==0){
                        if(multiAccountItem.getRegType().equals("mobile")){
                            new ResendOTPCall(multiAccountItem.getMobileCountryCode(),multiAccountItem.getMobile());
                        }else if(multiAccountItem.getRegType().equals("email")){
                            new ResentVerifyEmailCall(multiAccountItem.getEmail());
                        }
                    }
                }
                break;
            case GlobalConstants.REACTIVATE:
                // loginCredential stays null when regType is neither "email" nor "mobile"; the
                // country code is passed in every case, whatever the type.
                if(multiAccountItem.getRegType().equals("email")){
                    loginCredential=multiAccountItem.getEmail();
                }else if(multiAccountItem.getRegType().equals("mobile")){
                    loginCredential=multiAccountItem.getMobile();
                }
                replaceFragment(LoginFragment_.builder().isFromMultiAccount(true).loginCredential(loginCredential).countryCodeCredential(multiAccountItem.getMobileCountryCode()).isToReactivateAccount(true).build(),R.id.container,true);
                break;
            case GlobalConstants.DEACTIVATE:
                if(multiAccountItem.getRegType().equals("email")){
                    loginCredential=multiAccountItem.getEmail();
                }else if(multiAccountItem.getRegType().equals("mobile")){
                    loginCredential=multiAccountItem.getMobile();
                }
                replaceFragment(DeactivateUserFragment_.builder().loginCredentials(loginCredential).regType(multiAccountItem.getRegType()).isFromMultiAccount(true).build(),R.id.container,true);
                break;
        }
    }

    private void makeSwitchUserCall(MultiAccountItem multiAccountItem){
        // The flag under device_token_send is reset before switching users, and notifications
        // shown for the previous account are cleared.
        FCMSharedPreference.getInstance().setBooleanPreference("device_token_send", false);
        new UserDetailsCall(getContext(),true,String.valueOf(multiAccountItem.getId()));
        NotificationUtils.clearNotifications(getContext());
    }

    @Override
    public void goToLanding() {
        // The host activity is finished after starting the splash screen, so back navigation can't
        // return to this list.
        SplashActivity_.intent(getContext()).start();
        getActivity().finish();
    }

    @Override
    public void redirectToLinkFragment(String number,boolean showLinkLayout) {
        replaceCurrentFragment(LinkAccountFragment_.builder().showLinkLayout(showLinkLayout).number(number).build(),R.id.container,true);
    }

    private void checkingLogoutPreparation(boolean isLogoutFromAll,int userId){
        // READ_PHONE_STATE is checked because the logout confirmation is given the device id from
        // GlobalMethods.getDeviceId.
        String[] permission = {
                Manifest.permission.READ_PHONE_STATE};
        if (!PermissionUtils.hasThisPermission(getActivity(), permission[0])) {
            if(isLogoutFromAll){
                // The two request codes differ only so onRequestPermissionsResult can resume the
                // right flow: all accounts, or the single account stored in multiAccountItem.
                PermissionUtils.isPermissionRequestNeeded(getActivity(), this, permission[0], PermissionUtils.REQUEST_CODE_READ_PHONE_STATE_PERMISSION);
            }else{
                PermissionUtils.isPermissionRequestNeeded(getActivity(), this, permission[0], PermissionUtils.REQUEST_CODE_READ_PHONE_STATE_PERMISSION_SIGNOUT);
            }

        }
        else{
            // With the permission already held, the flow goes straight to the confirmation dialog
            // and skips the callback.
            confirmLogoutUser(GlobalMethods.getDeviceId(getContext()), isLogoutFromAll,String.valueOf(userId));
        }
    }

    private void showPendingPostDialog(MultiAccountItem multiAccountItem){
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View customView = getActivity().getLayoutInflater().inflate(R.layout.dialog_pending_post, null);
        builder.setView(customView);
        Button cancel = (Button) customView.findViewById(R.id.btn_cancel);
        Button discard = (Button) customView.findViewById(R.id.btn_discard);

        // Cancel only closes the dialog; pending posts are kept and no switch happens.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLogoutDialog != null) {
                    mLogoutDialog.dismiss();
                }
            }
        });

        discard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLogoutDialog != null) {
                    mLogoutDialog.dismiss();
                }
                // Discarding deletes the offline post table, stops the upload service and clears
                // AddPostCall.isPosting before switching accounts.
                presenter.deleteOfflinePostTable();
                try {
                    getActivity().stopService(new Intent(getActivity(), AwsUploadService.class));
                    AddPostCall.isPosting = false;
                }catch (Exception e){
                    // A failure while stopping the service is only logged, and the switch below
                    // still goes ahead.
                    Log.e(MultiAccountListFragment.class.getName(),"Exception ::"+e.getMessage());
                }

                // Same login-or-switch decision as the SWITCH action, now run because no pending
                // posts are left.
                if(presenter.checkIfLoginRequired(multiAccountItem)){
                    loginToAccount(multiAccountItem);
                }else{
                    makeSwitchUserCall(multiAccountItem);
                }
            }
        });
        mLogoutDialog = builder.create();
        mLogoutDialog.show();
    }

    private void loginToAccount(MultiAccountItem multiAccountItem){
        String credentials=null;
        if(multiAccountItem.getRegType().equals("email")){
            credentials=multiAccountItem.getEmail();
        }else if(multiAccountItem.getRegType().equals("mobile")){
            credentials=multiAccountItem.getMobile();
        }
        // Unlike the REACTIVATE action, this login screen is opened without the reactivate flag.
        replaceFragment(LoginFragment_.builder().isFromMultiAccount(true).loginCredential(credentials).countryCodeCredential(multiAccountItem.getMobileCountryCode()).build(),R.id.container,true);
    }

    private void confirmLogoutUser(final String deviceId,boolean isLogoutFromAll,String userId) {
        // Returns without a dialog when isClickedInvalid reports true, so a rapid double tap
        // doesn't stack two confirmations.
        if (isClickedInvalid()) {
            return;
        }

        View customView = getActivity().getLayoutInflater().inflate(R.layout.dialog_logout_common_auth, null);
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setView(customView);
        Button btnOk = customView.findViewById(R.id.btn_ok);
        Button btnCancel = customView.findViewById(R.id.btn_cancel);
        TextView dialogTitle = customView.findViewById(R.id.text_title);
        TextView dialogMessage = customView.findViewById(R.id.text_content);
        btnOk.setText(getString(R.string.menu_logout));
        dialogMessage.setText(getString(R.string.logout_confirmation));
        dialogTitle.setVisibility(View.GONE);
        // The dialog can't be closed by back or an outside tap, so the user has to choose Logout
        // or Cancel.
        builder.setCancelable(false);
        mLogoutDialog = builder.create();

        mLogoutDialog.setCancelable(false);
        mLogoutDialog.setCanceledOnTouchOutside(false);

        btnOk.setOnClickListener(v -> {
            if (mLogoutDialog != null) {
                mLogoutDialog.dismiss();
            }
            // The field is cleared before the presenter starts logging out, so later dismiss calls
            // can't touch this dialog. Cancel leaves the field set.
            mLogoutDialog = null;
            // The presenter receives the device id, the all-accounts flag and the user id as a
            // string, with the id taken from the stored USER_ID when logging out of all accounts.
            presenter.prepareLogout(deviceId,isLogoutFromAll,userId);
        });

        btnCancel.setOnClickListener(v->{
            if (mLogoutDialog != null) {
                mLogoutDialog.dismiss();
            }
        });
        mLogoutDialog.show();
    }

    private void confirmUserUnlink(String userId) {
        if (isClickedInvalid()) {
            return;
        }

        // Reuses the logout dialog layout, with the button and message changed for unlinking.
        View customView = getActivity().getLayoutInflater().inflate(R.layout.dialog_logout_common_auth, null);
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setView(customView);
        Button btnOk = customView.findViewById(R.id.btn_ok);
        Button btnCancel = customView.findViewById(R.id.btn_cancel);
        TextView dialogTitle = customView.findViewById(R.id.text_title);
        TextView dialogMessage = customView.findViewById(R.id.text_content);
        btnOk.setText(getString(R.string.unlink));
        dialogMessage.setText(R.string.unlink_account_confirmation_message);
        dialogTitle.setVisibility(View.GONE);
        builder.setCancelable(false);
        mLogoutDialog = builder.create();

        mLogoutDialog.setCancelable(false);
        mLogoutDialog.setCanceledOnTouchOutside(false);

        btnOk.setOnClickListener(v -> {
            if (mLogoutDialog != null) {
                mLogoutDialog.dismiss();
            }
            mLogoutDialog = null;
            // The unlink request gets the account id as a string.
            new UnlinkAccountCall(getContext(),userId);
        });

        btnCancel.setOnClickListener(v -> {
            if (mLogoutDialog != null) {
                mLogoutDialog.dismiss();
            }
        });
        mLogoutDialog.show();
    }

    @Override
    public void showAlertDialog(String message) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View customView = getActivity().getLayoutInflater().inflate(R.layout.dialog_upgrade_premium, null);
        builder.setView(customView);
        TextView txtMessage = customView.findViewById(R.id.vtv_message);
        txtMessage.setText(message);
        TextView txtBtn = customView.findViewById(R.id.vtv_upgrade_to_premium);
        txtBtn.setText(getActivity().getString(R.string.ok));
        txtBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLogoutDialog != null) {
                    mLogoutDialog.dismiss();
                }
            }
        });

        mLogoutDialog = builder.create();

        // The alert is shown only when isClickedInvalid reports false, so a click-guarded call
        // creates the dialog and never shows it.
        if (!mLogoutDialog.isShowing() && (!isClickedInvalid())) {
            mLogoutDialog.show();
        }
    }

    @Override
    public void notifyUserAPIResult(String message) {
        SparrowProgressDialog.show(getContext(), getView(),message);
    }

    @Override
    public void goHome() {
        // finishAffinity closes this activity and the ones below it in the task, so the newly
        // started tab activity is the only screen left.
        getActivity().finishAffinity();

        //Intent to start your home activity
        Intent intent = new Intent(getActivity(), TabControllerActivity.class);
        startActivity(intent);
    }

    @Override
    public void redirectToOTPVerification(ResendOTPCall.ResendOTPEvent resendOTPEvent) {
        Bundle bundle=new Bundle();
        bundle.putString("mobile_number",resendOTPEvent.getMobile());
        bundle.putString("country_code",resendOTPEvent.getCcd());
        // These keys and the verify_multi_account value tell the OTP screen to verify a linked
        // account rather than run a sign-up.
        bundle.putString("verify_from","verify_multi_account");
        bundle.putBoolean("from_multi",true);
        VerifyMobileOtpFragment_ verifyMobileOtpFragment_=new VerifyMobileOtpFragment_();
        verifyMobileOtpFragment_.setArguments(bundle);
        replaceFragment(verifyMobileOtpFragment_,R.id.container,true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case PermissionUtils.REQUEST_CODE_READ_PHONE_STATE_PERMISSION:
                // An empty result array or a denial ends the flow silently, and no dialog appears.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Logging out from all accounts starts from the current user
                    String myId=SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.USER_ID);
                    confirmLogoutUser(GlobalMethods.getDeviceId(getContext()),true,myId);
                }
                break;
            case PermissionUtils.REQUEST_CODE_READ_PHONE_STATE_PERMISSION_SIGNOUT:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The account comes from the multiAccountItem field stored when the bottom
                    // sheet was opened, not from the sheet's later callback.
                    confirmLogoutUser(GlobalMethods.getDeviceId(getContext()),false,String.valueOf(multiAccountItem.getId()));
                }
                break;
            default:
                break;
        }
    }
}
