/*
 * Shows a "continue as" screen for an account found on the device, and lets the user either go on
 * with that account's access token or log it out. On each resume a new SplashPresenter checks
 * accounts with this activity as its view, so results come back through goLanding, goHome or
 * goCommonSignin. The continue and logout clicks start network calls whose results arrive as
 * events on the app's RxBus, which is subscribed between onStart and onStop. A switch event stores
 * the returned user in the local database and preferences and opens the home or intro screens. A
 * logout event clears provider rows, preferences and the database. On first launch a language
 * dialog saves a language and restarts the activity; later launches apply the stored locale.
 */
package com.selmevia.sparrows.Splash;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.snackbar.Snackbar;
import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Base.tabcontroller.BaseActivity;
import com.selmevia.sparrows.Base.tabcontroller.TabControllerActivity;
import com.selmevia.sparrows.Components.CustomView.SparrowProgressDialog;
import com.selmevia.sparrows.Components.SparrowsSnackBar;
import com.selmevia.sparrows.Data.Database.SparrowContract;
import com.selmevia.sparrows.Data.Database.SparrowDbHelper;
import com.selmevia.sparrows.Data.Database.SparrowDbUtils;
import com.selmevia.sparrows.Data.Retrofit.API.ApiClient;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.DeviceRegisterCall;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.commonauth.SwitchAppsCall;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.commonauth.UserLogoutCall;
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.SimpleResults;
import com.selmevia.sparrows.Data.Retrofit.Model.commonauth.LoggedUser;
import com.selmevia.sparrows.Data.Retrofit.Model.commonauth.LoggedUserData;
import com.selmevia.sparrows.Data.SharedPreference.FCMSharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.LanguageSharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Helper.GlobalMethods;
import com.selmevia.sparrows.Helper.ImageUtils;
import com.selmevia.sparrows.Login.LoginActivity_;
import com.selmevia.sparrows.Login.VROSparrowsIntoScreensActivity_;
import com.selmevia.sparrows.PushNotification.NotificationUtils;
import com.selmevia.sparrows.R;
import com.selmevia.sparrows.Utils.PermissionUtils;
import com.selmevia.sparrows.permission.PermissionRequestActivity_;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.flowables.ConnectableFlowable;
import io.reactivex.functions.Consumer;

import java.util.Locale;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_common_singin)
public class CommonSigninActivity extends BaseActivity implements ISplashListener.View {

    @ViewById(R.id.img_another_user)
    SimpleDraweeView ImgAnotherUser;

    @ViewById(R.id.text_continue_as_other_user)
    TextView TxtContinueAs;

    @ViewById(R.id.btn_common_not_me)
    Button BtnNotMe;

    /**
     * Both of these fields bind the same top view: m_container anchors the permission snackbars
     * and topLayout anchors error messages.
     */
    @ViewById(R.id.m_layout_top)
    RelativeLayout m_container;
    @ViewById(R.id.m_layout_top)
    RelativeLayout topLayout;

    private SparrowsSnackBar customSnackbar;

    /**
     * Comes from the launching intent and is replaced by goCommonSignin; it is sent with both the
     * switch-app call and the logout call.
     */
    private String accessToken;
    /**
     * Recreated on every resume, so each account check uses a fresh presenter bound to this
     * activity.
     */
    SplashPresenter splashPresenter;
    /**
     * Created in onStart and cleared in onStop, so bus events are handled only while the activity
     * is started.
     */
    private CompositeDisposable _disposables;
    private RxBus _rxBus;
    String userImage;
    String fullName;

    /**
     * Matched in onRequestPermissionsResult to recognise the runtime request for
     * phoneStatePermission.
     */
    private static final int MY_PERMISSIONS_REQUEST_PHONE_STATE = 100;
    /**
     * Request code used when opening this app's system settings screen from the snackbar.
     */
    private static final int PERMISSION_SETTINGS_REQUEST_CODE = 10;

    /**
     * checkingPermissions tests only entry 0, but the whole array is passed when permissions are
     * requested directly.
     */
    private String[] phoneStatePermission = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
    };

    /*
     * Check the accounts and the permissions on every resume
     */
    @Override
    protected void onResume() {
        super.onResume();
        splashPresenter = new SplashPresenter(this, this);
        splashPresenter.checkAccounts();
        // alertDialog is assigned only when the language dialog is built, so on first launch the
        // permission flow, which can finish this activity, is not started while that dialog
        // exists.
        if (alertDialog == null) checkingPermissions();
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void checkingPermissions() {
        // Only the first entry is checked, so the result depends on READ_PHONE_STATE alone.
        if (ContextCompat.checkSelfPermission(getApplicationContext(), phoneStatePermission[0]) != PackageManager.PERMISSION_GRANTED) {
            Log.e("Permission State", phoneStatePermission[0] + " Permission Not Granted");
            // Entry 0 is READ_PHONE_STATE, so a missing grant always hands off to the permission
            // screen tagged "COMMON" and closes this one. The requestPermissions branch below runs
            // only if the array's first entry is changed.
            if (phoneStatePermission[0].equals(Manifest.permission.READ_PHONE_STATE)) {
                PermissionRequestActivity_.intent(this).from("COMMON").start();
                finish();
            } else
                ActivityCompat.requestPermissions(this, phoneStatePermission, MY_PERMISSIONS_REQUEST_PHONE_STATE);
        } else {
            Log.e("Permission State", phoneStatePermission[0] + " Permission Granted");
        }
    }


    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[],
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only grantResults[0] is read, so the verdict for the first requested permission decides
        // which branch runs; a grant needs no action.
        if (requestCode == MY_PERMISSIONS_REQUEST_PHONE_STATE) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            } else if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                // Dismisses any earlier snackbar so a repeat denial does not stack a second
                // indefinite bar.
                if (customSnackbar != null) {
                    customSnackbar.dismiss();
                }
                // Permission Denied
                // from API 23 shouldShowRequestPermissionRationale method added
                boolean mShown = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? shouldShowRequestPermissionRationale(permissions[0]) : false;
                // The rationale check is true after a plain denial and false once the user has
                // chosen not to be asked again or policy blocks the permission; that picks a retry
                // bar or a go-to-settings bar.
                if (mShown) {
                    //Show permission explanation dialog...
                    customSnackbar = SparrowsSnackBar.make(m_container, Snackbar.LENGTH_INDEFINITE);
                    if (customSnackbar != null) {
                        customSnackbar.setText(getString(R.string.code_permission_needed));
                        customSnackbar.setAction(getString(R.string.code_permission_allow), new View.OnClickListener() {
                            @TargetApi(Build.VERSION_CODES.M)
                            @Override
                            public void onClick(View v) {
                                // Reruns the check, which with READ_PHONE_STATE first leads to the
                                // permission screen again.
                                checkingPermissions();
                            }
                        });
                        ((Snackbar.SnackbarLayout) customSnackbar.getView()).setPadding(0, 0, 0, 0);
                        customSnackbar.show();
                    }

                } else {
                    //Never ask again selected, or device policy prohibits the app from having that permission. So, disable that feature, or fall back to another situation...
                    customSnackbar = SparrowsSnackBar.make(m_container, Snackbar.LENGTH_INDEFINITE);
                    if (customSnackbar != null) {
                        customSnackbar.setText(getString(R.string.code_permission_in_settings));
                        customSnackbar.setAction(getString(R.string.code_permission_settings), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent appSettings = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                // The settings screen is opened for the package named literally
                                // here, not for the running context's package name.
                                appSettings.setData(Uri.fromParts("package", "com.selmevia.sparrows", null));
                                startActivityForResult(appSettings, PERMISSION_SETTINGS_REQUEST_CODE);
                            }
                        });
                        ((Snackbar.SnackbarLayout) customSnackbar.getView()).setPadding(0, 0, 0, 0);
                        customSnackbar.show();
                    }

                }
            }
        } else if (requestCode == 1) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                new DeviceRegisterCall(FCMSharedPreference.getInstance().getStringPreference("device_token"), GlobalMethods.getDeviceId(this));
            }
        }
    }

    @AfterViews
    void init() {
        setupToolBar();
        // The bus has to be set here because @AfterViews runs during creation, before onStart
        // subscribes to it.
        _rxBus = SparrowApplication.getInstance().getRxBusSingleton();
        accessToken = getIntent().getStringExtra("accessToken");
        userImage = getIntent().getStringExtra("userImage");
        fullName = getIntent().getStringExtra("fullName");
        loadData();
        // The flag is only copied into shareWithSparrow, which is forwarded to the next screen
        // after a successful switch.
        if (getIntent().hasExtra("has_data_share") && getIntent().getBooleanExtra("has_data_share", false)) {
            shareWithSparrow = true;
        }
        // This preferences file is separate from the SharedPreference singleton, even though the
        // singleton has a key with the same name. HAS_LOGGED_ONCE here only records that a
        // language was chosen.
        SharedPreferences mPrefs = getSharedPreferences("HAS_ONCE_LOGGED_INTO_APP", MODE_PRIVATE);
        SharedPreferences.Editor editor = mPrefs.edit();
        // With no language chosen yet the dialog is shown; otherwise the stored language is
        // applied, which keeps updateLanguage from running before APP_LANGUAGE exists.
        if (!mPrefs.getBoolean("HAS_LOGGED_ONCE", false)) {
            showLanguageSelectionDialog();
        }
        else {
            updateLanguage();
        }
    }

    /*
     * Load the data here.
     */
    private void loadData() {
        // A null or empty image string leaves the view's current image in place.
        if (userImage != null && !userImage.isEmpty()) {
            Uri uri = Uri.parse(userImage);
            ImageUtils.setResizedImageUri(ImgAnotherUser, uri);
        }
        // Runs again from goCommonSignin, so the label always reflects the latest account data.
        TxtContinueAs.setText(getString(R.string.continue_as) + " " + fullName);
    }


    /*
     * Common Authentication - onContinueClicked Method
     * */
    @Click({R.id.text_continue_as_other_user, R.id.img_another_user})
    public void onContinueClicked() {
        // Debounce shared with onNotMeClicked through mLastClickTime: a tap at 10000 ms and
        // another at 10300 ms gives 300 < 500, so the second is ignored, while one at 10600 ms
        // passes. elapsedRealtime is used because it is not affected by wall-clock changes.
        long currentTime = SystemClock.elapsedRealtime();
        if (currentTime - mLastClickTime < 500) {
            return;
        }
        mLastClickTime = currentTime;
        // The call object is not kept; its outcome reaches this screen only as a SwitchAppEvent on
        // the bus, handled in onStart's consumer.
        SwitchAppsCall _switchApps = new SwitchAppsCall(getApplicationContext(), accessToken);
    }

    /*
     * Common Authentication - onNotMeClicked Method
     * */
    @Click(R.id.btn_common_not_me)
    public void onNotMeClicked() {
        long currentTime = SystemClock.elapsedRealtime();
        if (currentTime - mLastClickTime < 500) {
            return;
        }
        mLastClickTime = currentTime;
        // Offline taps show a message on topLayout and start no logout.
        if (GlobalMethods.isNetworkAvailable(getApplicationContext())) {
            checkingLogoutPreparation();
        } else
            //Showing Network Error
            SparrowProgressDialog.show(getApplicationContext(), topLayout, getString(R.string.no_connection_please_try_again));
    }

    private AlertDialog mLogoutDialog = null;

    private long mLastClickTime = 0;
    private boolean shareWithSparrow = false;

    /**
     * Logout needs the device id, so without READ_PHONE_STATE the permission flow starts and no
     * dialog is shown.
     */
    private void checkingLogoutPreparation() {
        String[] permission = {Manifest.permission.READ_PHONE_STATE};
        boolean hasPermission = true;
        if (!PermissionUtils.hasThisPermission(this, permission[0])) {
            checkingPermissions();
            hasPermission = false;
        }
        if (hasPermission) {
            View mView = getLayoutInflater().inflate(R.layout.dialog_logout_common_auth, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(mView);
            Button mBtnOk = (Button) mView.findViewById(R.id.btn_ok);
            Button mBtnCancel = (Button) mView.findViewById(R.id.btn_cancel);
            // Cancelable is off on both builder and dialog, and outside touches are ignored, so
            // only the two buttons can close it.
            builder.setCancelable(false);
            mLogoutDialog = builder.create();
            mLogoutDialog.setCancelable(false);
            mLogoutDialog.setCanceledOnTouchOutside(false);
            mBtnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The field is cleared before the call starts. Local data is not wiped here;
                    // that waits for the LogoutEvent handled in onStart.
                    mLogoutDialog.dismiss();
                    mLogoutDialog = null;
                    String deviceID = GlobalMethods.getDeviceId(CommonSigninActivity.this);
                    UserLogoutCall _logout = new UserLogoutCall(deviceID, accessToken, true);
                    // Resets the launcher badge count to zero as part of logging out.
                    ShortcutBadger.applyCount(getApplicationContext(), 0);
                }
            });

            mBtnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel keeps the reference, but each press of "not me" builds and assigns a
                    // new dialog anyway.
                    mLogoutDialog.dismiss();
                }
            });
            mLogoutDialog.show();
        }
    }

    /**
     * Clears the shared login rows held by five related content providers, then this app's own
     * state, and returns to the login screen.
     */
    private void logout() {
        String vroURL = "content://com.selmevia.vro/login_details";
        String vroChatURL = "content://com.selmevia.vrochat/login_details";
        String vroSportsURL = "content://com.landarix.vro.sports/vro_sports_login_details";
        String vroPayURL = "content://com.vropay/login_details";
        String storageURL = "content://com.landarix.vro.storage.app/login_details";
        Uri vro = Uri.parse(vroURL);
        Uri vroChats = Uri.parse(vroChatURL);
        Uri vroSports = Uri.parse(vroSportsURL);
        Uri vroPay = Uri.parse(vroPayURL);
        Uri vroStorage = Uri.parse(storageURL);
        // All five cursors are opened before any delete; a null cursor, for example when the
        // provider's app is not installed, is skipped below.
        Cursor vroCursor = getContentResolver().query(vro, null, null, null, null);
        Cursor vroChatCursor = getContentResolver().query(vroChats, null, null, null, null);
        Cursor vroSportsCursor = getContentResolver().query(vroSports, null, null, null, null);
        Cursor vroPayCursor = getContentResolver().query(vroPay, null, null, null, null);
        Cursor vroStorageCursor = getContentResolver().query(vroStorage, null, null, null, null);
        // Rows are deleted only at URIs that returned at least one row, and the delete uses no
        // selection, so every row at that URI is removed.
        if (vroCursor != null && vroCursor.getCount() > 0)
            getContentResolver().delete(vro, null, null);

        if (vroChatCursor != null && vroChatCursor.getCount() > 0)
            getContentResolver().delete(vroChats, null, null);

        if (vroSportsCursor != null && vroSportsCursor.getCount() > 0)
            getContentResolver().delete(vroSports, null, null);

        if (vroPayCursor != null && vroPayCursor.getCount() > 0)
            getContentResolver().delete(vroPay, null, null);

        if (vroStorageCursor != null && vroStorageCursor.getCount() > 0)
            getContentResolver().delete(vroStorage, null, null);

        // Cursors are closed only after all deletes, since each null check above reads from them.
        if (vroCursor != null)
            vroCursor.close();
        if (vroChatCursor != null)
            vroChatCursor.close();
        if (vroSportsCursor != null)
            vroSportsCursor.close();
        if (vroPayCursor != null)
            vroPayCursor.close();
        if (vroStorageCursor != null)
            vroStorageCursor.close();

        // The HAS_ONCE_LOGGED_INTO_APP flag is read before clearPreference and written back, so a
        // logged-out user skips the intro screens on the next switch.
        boolean hasOnceLoggedIn = SharedPreference.getInstance().getBooleanPreference("HAS_ONCE_LOGGED_INTO_APP");
        SharedPreference.getInstance().clearPreference();
        SharedPreference.getInstance().setBooleanPreference("HAS_ONCE_LOGGED_INTO_APP", hasOnceLoggedIn);
        SparrowDbHelper.deleteSparrowDb(this, true);
        // Marks the push token as not yet sent, so it is registered again after the next login.
        FCMSharedPreference.getInstance().setBooleanPreference("device_token_send", false);
        NotificationUtils.clearNotifications(this);
        LoginActivity_.intent(this).start();
        finish();
        // These two files are still cleared after finish(), since finish only schedules the
        // activity's teardown.
        getSharedPreferences("VROShareData", MODE_PRIVATE).edit().clear().apply();
        getSharedPreferences("VROSparrowData", MODE_PRIVATE).edit().clear().apply();
    }

    /*
     * Event Handling Methods for Register RxBus
     * */
    @Override
    public void onStart() {
        super.onStart();
        _disposables = new CompositeDisposable();
        // publish() gives a connectable stream; the consumer is added before connect() so no event
        // is emitted before it is attached.
        ConnectableFlowable<Object> mObservable = _rxBus.asFlowable().publish();
        Consumer mConsumer = new Consumer<Object>() {
            @Override
            public void accept(Object event) throws Exception {

                if (event instanceof SwitchAppsCall.SwitchAppEvent) {
                    SwitchAppsCall.SwitchAppEvent loginEvent = (SwitchAppsCall.SwitchAppEvent) event;
                    LoggedUserData loginData = loginEvent.getLoggedUserData();
                    // A non-null error message means the switch failed: it is shown and no stored
                    // data changes.
                    String errorMessage = loginData.getErrorMessage();
                    if (errorMessage != null) {
                        Log.e("Error in Switch App", errorMessage);
                        SparrowProgressDialog.show(getApplicationContext(), topLayout, errorMessage);
                    } else {
                        //Delete the previous data Selected to Switch
                        getContentResolver().delete(SparrowContract.SparrowLoginEntry.CONTENT_URI, null, null);
                        LoggedUser loggedUser = loginData.getLoggedUser();
                        //Saving Data in Sparrow Database
                        ContentValues contentValues = SparrowDbUtils.ObjectToSwitchAppValues(loginData);
                        Uri uri = getContentResolver().insert(SparrowContract.SparrowLoginEntry.CONTENT_URI, contentValues);
                        SharedPreference.getInstance().setStringPreference(SharedPreferenceKeys.ACCESS_TOKEN, loginData.getAccessToken());
                        SharedPreference.getInstance().setStringPreference(SharedPreferenceKeys.USER_TIMEZONE, loggedUser.getTimeZone());
                        SharedPreference.getInstance().setStringPreference(SharedPreferenceKeys.USER_MOBILE_COUNTRY_CODE, loggedUser.getMobileCountryCode());
                        // Numeric id and user type are turned into strings by concatenating with
                        // "", because these keys are stored as strings.
                        SharedPreference.getInstance().setStringPreference(SharedPreferenceKeys.USER_ID, loggedUser.getId() + "");
                        SharedPreference.getInstance().setStringPreference(SharedPreferenceKeys.USER_NAME, loggedUser.getUserName());
                        SharedPreference.getInstance().setStringPreference(SharedPreferenceKeys.FULL_NAME, loggedUser.getFullName());
                        SharedPreference.getInstance().setStringPreference(SharedPreferenceKeys.USER_PROFILE_PIC, loggedUser.getUserProfilePic());
                        SharedPreference.getInstance().setStringPreference(SharedPreferenceKeys.USER_LOGGED, "Success");
                        SharedPreference.getInstance().setStringPreference(SharedPreferenceKeys.PHONE, loggedUser.getMobile());
                        SharedPreference.getInstance().setStringPreference(SharedPreferenceKeys.USER_TYPE, loggedUser.getUserType() + "");
                        SharedPreference.getInstance().setBooleanPreference(SharedPreferenceKeys.HAS_VRO_ACC, loggedUser.isHaveVroAccount());
                        SharedPreference.getInstance().setBooleanPreference(SharedPreferenceKeys.HAS_VRO_SPORTS_ACC, loggedUser.isHaveVroSportsAccount());
                        SharedPreference.getInstance().setBooleanPreference(SharedPreferenceKeys.HAS_SPARROWS_ACC, loggedUser.isHaveSparrowsAccount());
                        SharedPreference.getInstance().setIntPreference(SharedPreferenceKeys.ACCOUNTID, loginData.getAccountID());
                        SharedPreference.getInstance().setStringPreference("reg_type", loggedUser.getRegType());
                        // The flag restored in logout decides the target: users who have logged in
                        // before go straight to tabs, others see the intro screens with
                        // has_logged_in set.
                        boolean hasOnceLoggedIn = SharedPreference.getInstance().getBooleanPreference("HAS_ONCE_LOGGED_INTO_APP");
                        if (hasOnceLoggedIn) {
                            Intent i = new Intent(CommonSigninActivity.this, TabControllerActivity.class);
                            i.putExtra("has_data_share", shareWithSparrow);
                            // CLEAR_TASK with NEW_TASK drops the whole back stack, so back cannot
                            // return to this screen.
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(i);
                            finish();

                        } else {
                            Intent i = new Intent(CommonSigninActivity.this, VROSparrowsIntoScreensActivity_.class);
                            i.putExtra("has_data_share", shareWithSparrow);
                            i.putExtra("has_logged_in", true);
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(i);
                            finish();
                        }
                    }
                } else if (event instanceof UserLogoutCall.LogoutEvent) {
                    UserLogoutCall.LogoutEvent logoutEvent = (UserLogoutCall.LogoutEvent) event;
                    SimpleResults logoutResults = logoutEvent.getLogoutResults();
                    // A non-null error shows its message and keeps the session; otherwise local
                    // logout runs.
                    if (logoutResults.getError() != null) {
                        SparrowProgressDialog.show(getApplicationContext(), topLayout, logoutResults.getError_message());
                    } else {
                        logout();
                    }
                }

            }
        };
        // Both the subscription and the connection go into the composite, so one clear in onStop
        // stops delivery and disconnects.
        _disposables.add(mObservable.subscribe(mConsumer));
        _disposables.add(mObservable.connect());

    }

    @Override
    public void onStop() {
        super.onStop();
        // clear disposes every subscription; the next onStart builds a new composite and
        // subscribes again.
        _disposables.clear();
    }

    /*
     * Goto respected views
     * */
    @Override
    public void goLanding() {
        LoginActivity_.intent(this).start();
        finish();
    }

    @Override
    public void goHome() {
        // Unlike the switch path, no has_data_share extra is passed here.
        Intent i = new Intent(this, TabControllerActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
        finish();
    }

    @Override
    public void goCommonSignin(String accessToken, String fullName, String userImage) {
        // Replaces the intent-supplied values, so later continue or logout calls use this token.
        this.accessToken = accessToken;
        this.fullName = fullName;
        this.userImage = userImage;
        loadData();
    }

    /**
     * The dialog cannot be cancelled, so a language must be picked before the app proceeds.
     */
    private void showLanguageSelectionDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(CommonSigninActivity.this);
        View layout = getLayoutInflater().inflate(R.layout.dialog_language_selection, null);
        alertDialogBuilder.setView(layout);
        alertDialogBuilder.setCancelable(false);
        RadioGroup radioGroup = (RadioGroup) layout.findViewById(R.id.radioGroup);
        // English is preselected and preset, so pressing Select without a change stores "English".
        radioGroup.check(R.id.language_english);
        newSelectedLanguage = "English";
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                RadioButton radioButton = group.findViewById(checkedId);
                if (radioButton != null) {
                    // The button's displayed label is stored, not a code; updateLanguage turns
                    // known labels into locale codes.
                    newSelectedLanguage = radioButton.getText().toString();
                }
            }
        });
        Button btnSelect = (Button) layout.findViewById(R.id.btn_select);
        btnSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog != null)
                    alertDialog.dismiss();
                // HAS_LOGGED_ONCE and APP_LANGUAGE are written together, so the restarted
                // activity's init takes the updateLanguage path with a stored language.
                SharedPreferences mPrefs = getSharedPreferences("HAS_ONCE_LOGGED_INTO_APP", MODE_PRIVATE);
                SharedPreferences.Editor editor = mPrefs.edit();
                editor.putBoolean("HAS_LOGGED_ONCE", true);
                editor.putString("APP_LANGUAGE", newSelectedLanguage);
                editor.apply();
                updateLanguage();
                // The API client is given the new language and its pending calls are cleared, so
                // later requests use it.
                ApiClient.setLanguage(newSelectedLanguage);
                ApiClient.clearCalls();
                // The activity restarts with its own intent so the views inflate under the new
                // locale; the extras such as accessToken carry over.
                Intent refresh = getIntent();
                refresh.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                refresh.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                finish();
                startActivity(refresh);
                // Still runs after finish and startActivity, because neither call ends this
                // method.
                LanguageSharedPreference.getInstance(getApplicationContext()).setStringPreference(SharedPreferenceKeys.LANGUAGE_SELECTION, newSelectedLanguage);
            }
        });
        alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Holds only the language dialog; onResume treats a non-null value as "dialog in progress".
     */
    private AlertDialog alertDialog = null;
    /**
     * Set to the English default when the dialog opens and updated by each radio change.
     */
    String newSelectedLanguage = null;

    /**
     * Expects APP_LANGUAGE to be stored: init calls this only once HAS_LOGGED_ONCE is true, and
     * the dialog writes both at once.
     */
    private void updateLanguage() {
        SharedPreferences mPrefs = getSharedPreferences("HAS_ONCE_LOGGED_INTO_APP", MODE_PRIVATE);
        String selectedLanguage = mPrefs.getString("APP_LANGUAGE", null);
        LanguageSharedPreference.getInstance(getApplicationContext()).setStringPreference(SharedPreferenceKeys.LANGUAGE_SELECTION, selectedLanguage);
        String languageToLoad = selectedLanguage;
        // Maps labels to codes: "English" becomes "en", and either Arabic label becomes "ar". Any
        // other label is passed to Locale unchanged.
        if (selectedLanguage.equals("English")) {
            languageToLoad = "en";
        } else if (selectedLanguage.equals("Arabic") || selectedLanguage.equals("العربية")) {
            languageToLoad = "ar";
        }
        // For "Arabic", languageToLoad is "ar", so the default locale becomes Arabic and the
        // layout direction becomes right-to-left.
        Locale locale = new Locale(languageToLoad);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        config.setLayoutDirection(locale);
        // Updates the base context's resources in place, so strings loaded after this call use the
        // new locale.
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    }
}
