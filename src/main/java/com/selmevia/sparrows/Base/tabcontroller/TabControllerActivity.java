/*
 * Hosts the app's five bottom-bar tabs: a BottomBar drives a TabController that swaps fragments
 * into the container, and each tab callback empties the leaving tab's back stacks, switches tab
 * and refreshes the unread badges. Lifecycle methods apply the saved language, send the user to a
 * permission screen when READ_PHONE_STATE is missing, register the device token, connect the
 * socket, route a pending push notification or share/channel flag to a tab, and check the login
 * session. A shared RxBus, subscribed from onStart until onStop, feeds badge updates, notification
 * refreshes and competition lists back in. The competition list lives in
 * FragmentLeagueStats.competitionsData and in preferences, and getLeague decides when to request
 * it again.
 */
package com.selmevia.sparrows.Base.tabcontroller;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.obsavo.tabcontroller.AttachDetachHandler;
import com.obsavo.tabcontroller.FragmentProvider;
import com.obsavo.tabcontroller.TabController;
import com.obsavo.tabcontroller.listener.OnFragmentChangeListener;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Components.SparrowsSnackBar;
import com.selmevia.sparrows.Data.Database.SparrowContract;
import com.selmevia.sparrows.Data.Database.SparrowDbHelper;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.DeviceRegisterCall;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.league_stats.GetCompetitions;
import com.selmevia.sparrows.Data.Retrofit.Model.LeagueStats.competitions.Competition;
import com.selmevia.sparrows.Data.Retrofit.Model.LeagueStats.competitions.CompetitionsData;
import com.selmevia.sparrows.Data.SharedPreference.FCMSharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.LanguageSharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Data.socket.SocketDataUpdate;
import com.selmevia.sparrows.Data.socket.VROSocket;
import com.selmevia.sparrows.Helper.GlobalMethods;
import com.selmevia.sparrows.Helper.SystemBarTintManager;
import com.selmevia.sparrows.Home.Channels.ChannelsFragment_;
import com.selmevia.sparrows.Home.News.NewsFragment_;
import com.selmevia.sparrows.Home.Notification.NotificationFragment_;
import com.selmevia.sparrows.Home.SparrowLine.FragmentSparrowsLine;
import com.selmevia.sparrows.Home.appnotifications.AppNotificationCall;
import com.selmevia.sparrows.Home.appnotifications.AppNotificationData;
import com.selmevia.sparrows.Home.appnotifications.AppNotificationDataEvent;
import com.selmevia.sparrows.Home.appnotifications.Channel;
import com.selmevia.sparrows.Home.more.MoreItemsFragment_;
import com.selmevia.sparrows.Home.more.league_stats.FragmentLeagueStats;
import com.selmevia.sparrows.KeyBoard.KeyboardVisibilityEvent;
import com.selmevia.sparrows.KeyBoard.KeyboardVisibilityEventListener;
import com.selmevia.sparrows.Login.StartActivity_;
import com.selmevia.sparrows.PushNotification.NotificationUtils;
import com.selmevia.sparrows.R;
import com.selmevia.sparrows.Utils.DateUtils;
import com.selmevia.sparrows.Utils.DisplayUtils;
import com.selmevia.sparrows.permission.PermissionRequestActivity_;
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.BottomBarTab;

import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.flowables.ConnectableFlowable;
import io.reactivex.functions.Consumer;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;
import uk.co.samuelwall.materialtaptargetprompt.extras.backgrounds.FullscreenPromptBackground;

/**
 * Main tabbed screen. It receives tab selections through BottomBarListener, fragment change events
 * from the TabController, and keyboard visibility changes so it can hide the bottom bar while
 * typing.
 */
public class TabControllerActivity extends BaseActivity implements OnFragmentChangeListener, BottomBarListener.BottomBarTabListener, KeyboardVisibilityEventListener {

    private FrameLayout viewContainer;
    /**
     * Bundle key for the bottom bar's saved state, prefixed with the class name so it cannot clash
     * with keys the TabController writes into the same bundle.
     */
    private static final String BUNDLE_BOTTOM_BAR = TabControllerActivity.class.getName() + ":BottomBar";
    /**
     * Static so the static updateChannelNotifications can reach it without an instance; it holds
     * the bar of whichever instance ran onCreate last.
     */
    public static BottomBar bottomBar;
    /**
     * Built in onCreate on the support fragment manager; every tab switch, state save and
     * visible-fragment lookup goes through it.
     */
    private TabController tabController;
    private static final String TAG = "TabControllerActivity";
    /**
     * At most one snackbar is kept here, so a new permission message or any tab switch can dismiss
     * the previous one before it is lost.
     */
    private SparrowsSnackBar customSnackbar;
    /**
     * Permissions asked for together under request code 100; READ_PHONE_STATE is first, so
     * permissions[0] in the result refers to it.
     */
    private String[] phoneStatePermission = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };
    /**
     * Non-null while the session-expired dialog is on screen; onResume checks it so repeated
     * resumes do not stack a second dialog.
     */
    private AlertDialog mLogoutDialog = null;
    /**
     * Loaded from the "IntroScreen" preferences each time the home tab is selected; false starts
     * the intro prompt chain at its first step.
     */
    private boolean introScreenHomeSelected = false;
    private boolean introScreenChannelsSelected = false;
    private boolean introScreenNewsSelected = false;
    private boolean introScreenNotificationsSelected = false;
    private boolean introScreenMoreSelected = false;
    /**
     * App-wide bus taken from the application singleton in onCreate, which always runs before
     * onStart subscribes to it.
     */
    private RxBus _rxBus;
    /**
     * Recreated on every onStart and cleared on onStop, so bus events reach this activity only
     * while it is started.
     */
    private CompositeDisposable _disposables;
    private static final String LOG_TAG = TabControllerActivity.class.getName();

    /**
     * Sets up the screen in a fixed order: language first so the inflated layout uses the chosen
     * locale, then permissions and league data, then the layout, tab controller and restored
     * state, and finally any tab forced by stored flags.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must be assigned before onStart, which calls asFlowable on it.
        _rxBus = SparrowApplication.getInstance().getRxBusSingleton();

        // Runs before setContentView because the configuration update only affects views inflated
        // afterwards.
        updateLanguage();

        // If READ_PHONE_STATE is missing this starts the permission screen and calls finish(), but
        // finish() only schedules the close, so the rest of onCreate still runs.
        checkingPermissions();

        // Loads cached competitions or requests new ones; a network result arrives later as a bus
        // event handled in onStart.
        getLeague();

        setContentView(R.layout.activity_tab_controller);

        // Registers this activity for keyboard open/close callbacks, which land in
        // onVisibilityChanged.
        KeyboardVisibilityEvent.setEventListener(
                this,
                this);

        // Sends the device token once, guarded by a stored flag and, on Android M and later, by
        // the phone-state permission.
        sendDeviceTokenToServer();

        // A translucent status bar lets the layout draw behind it; the tint manager then paints it
        // with the primary colour.
        DisplayUtils.setTranslucentStatus(true,TabControllerActivity.this);

        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.colorPrimary);

        viewContainer = (FrameLayout) findViewById(R.id.container);

         bottomBar = (BottomBar) findViewById(R.id.bottomBar);

        // Fragments are placed in R.id.container, and the AttachDetachHandler decides how the
        // previous tab's fragment leaves when a new one is shown.
        tabController = new TabController(getSupportFragmentManager(),
                R.id.container,
                new AttachDetachHandler());

        tabController.setChangeListener(this);

        // Only present after recreation; the bar and controller are restored from the same bundle
        // that onSaveInstanceState wrote.
        if (savedInstanceState != null) {
            bottomBar.onRestoreInstanceState(savedInstanceState.getParcelable(BUNDLE_BOTTOM_BAR));

            tabController.restore(savedInstanceState);
        }

        // The true argument makes BottomBar fire the listener at once for the currently selected
        // tab, so the matching fragment is shown without a tap.
        bottomBar.setOnTabSelectListener(new BottomBarListener(this), true);

        getIntent();

        // A pending share flag forces the first tab, where shared content is handled.
        boolean hasData = SharedPreference.getInstance().getBooleanPreference(SharedPreferenceKeys.HAS_DATA_TO_SHARE);
        if (hasData) {
            bottomBar.selectTabAtPosition(0);
            Log.e(TabControllerActivity.class.getName(),"bottombar selected position 0. hasData ");
       }

        // Read from the "VROSparrowData" file, not the SharedPreference singleton; when set, the
        // tab at position 1 is selected.
        SharedPreferences prefs = getSharedPreferences("VROSparrowData", Context.MODE_PRIVATE);
        boolean viewChannel = prefs.getBoolean("VIEW_CHANNEL", false);
        if (viewChannel) {
            bottomBar.selectTabAtPosition(1);
            Log.e(TabControllerActivity.class.getName(),"bottombar selected position 0. hasData ");
        }
    }

    /**
     * Checks only READ_PHONE_STATE. Called from onCreate, from every onResume and from the
     * rationale snackbar's action, so a user who revokes the permission is sent back to the
     * permission screen on the next resume.
     */
    private void checkingPermissions() {

        int result = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE);

        if (result != PackageManager.PERMISSION_GRANTED) {

            Log.e("Permission State", Manifest.permission.READ_PHONE_STATE + " Permission Not Granted");

            // The permission screen is started with the from extra set to "TAB" and this activity
            // finishes, so the tabs are not usable while the permission is missing.
            if (Manifest.permission.READ_PHONE_STATE.equals(Manifest.permission.READ_PHONE_STATE)) {
                PermissionRequestActivity_.intent(TabControllerActivity.this).from("TAB").start();
                finish();
            } else {
                ActivityCompat.requestPermissions(this, phoneStatePermission, 100);
            }

        } else {
            Log.e("Permission State", Manifest.permission.READ_PHONE_STATE + " Permission Granted");
        }
    }

    /**
     * Handles two request codes: 100 for the phone-state set, where a denial shows a persistent
     * snackbar, and 1, where a grant triggers device registration.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only grantResults[0] is examined, which maps to READ_PHONE_STATE; a grant needs no
        // further action.
        if (requestCode == 100) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                ;
            else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {

                // The old snackbar is dismissed first because both branches below replace the
                // field with a new one.
                if (customSnackbar != null) {
                    customSnackbar.dismiss();
                }

                boolean showRationale = false;
                // Before Android M there is no rationale API, so showRationale stays false and the
                // settings-page branch is taken.
                showRationale = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                        shouldShowRequestPermissionRationale(permissions[0]);
                if (showRationale) {
                    // user denied without Never ask again, just show rationale explanation
                    customSnackbar = SparrowsSnackBar.make(viewContainer, Snackbar.LENGTH_INDEFINITE);
                    if (customSnackbar != null) {
                        customSnackbar.setText(getString(R.string.code_permission_needed));
                        customSnackbar.setAction(getString(R.string.code_permission_allow), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                checkingPermissions();
                            }
                        });
                        // The padding of the snackbar's layout is zeroed before it is shown.
                        Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) customSnackbar.getView();
                        layout.setPadding(0, 0, 0, 0);
                        customSnackbar.show();
                    }
                } else {
                    // user also CHECKED "never ask again"
                    customSnackbar = SparrowsSnackBar.make(viewContainer, Snackbar.LENGTH_INDEFINITE);
                    if (customSnackbar != null) {
                        customSnackbar.setText(getString(R.string.code_permission_in_settings));
                        customSnackbar.setAction(getString(R.string.code_permission_settings), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens the app's settings page so the permission can be enabled there
                                Intent i = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                // The settings page is built for the fixed package name given here
                                // rather than one read at runtime.
                                Uri uri = Uri.fromParts("package", "com.selmevia.sparrows", null);
                                i.setData(uri);
                                // Started with request code 10; the result comes back to
                                // onActivityResult, not to this method.
                                startActivityForResult(i, 10);
                            }
                        });
                        Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) customSnackbar.getView();
                        layout.setPadding(0, 0, 0, 0);
                        customSnackbar.show();

                    }
                }
            }
        } else if (requestCode == 1) {
            // Request code 1 is handled here; when granted, the stored FCM token and device id are
            // registered with the server.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                new DeviceRegisterCall(FCMSharedPreference.getInstance().getStringPreference("device_token"), GlobalMethods.getDeviceId(TabControllerActivity.this));
            }
        }
    }

    /**
     * Reads the chosen language name, stores a default of "English" when none is saved, mirrors
     * the name into LanguageSharedPreference and applies the matching locale to the base context's
     * resources. Called in onCreate and again on every onResume so a language chosen elsewhere
     * takes effect on return.
     */
    private void updateLanguage() {
        SharedPreferences preferences = getSharedPreferences("HAS_ONCE_LOGGED_INTO_APP", Context.MODE_PRIVATE);
        SharedPreferences.Editor preferencesEditor = preferences.edit();
        // Stored in a preferences file named "HAS_ONCE_LOGGED_INTO_APP", separate from the
        // SharedPreference singleton.
        String language = preferences.getString("APP_LANGUAGE", null);
        if (language == null) {
            language = "English";
            preferencesEditor.putString("APP_LANGUAGE", "English");
            preferencesEditor.apply();
        }
        LanguageSharedPreference.getInstance().setStringPreference(SharedPreferenceKeys.LANGUAGE_SELECTION, language);
        // Maps the stored name to a locale code: "English" gives "en", either spelling of Arabic
        // gives "ar", and any other value is used as the locale code unchanged.
        String code = language;
        if (language.equals("English")) {
            code = "en";
        } else if (language.equals("Arabic") || language.equals("العربية")) {
            code = "ar";
        }

        // Also sets the JVM default locale, so code that formats with Locale.getDefault() follows
        // the app language.
        Locale locale = new Locale(code);
        Locale.setDefault(locale);
        Configuration config = new Configuration();

        // Set to the updated locale
        config.locale = locale;
        // With an "ar" locale this sets a right-to-left layout direction; "en" gives
        // left-to-right.
        config.setLayoutDirection(locale);

        // Updates the resources in place; only views inflated or text loaded after this call pick
        // up the new locale.
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    }

    /**
     * Marks the app as in the background whenever this screen pauses; onResume recomputes the
     * flag.
     */
    @Override
    protected void onPause() {
        super.onPause();

        // Other components read IS_APP_IN_BACKGROUND from the SharedPreference singleton.
        SharedPreference.getInstance().setBooleanPreference(SharedPreferenceKeys.IS_APP_IN_BACKGROUND, true);

    }

    /**
     * Runs every time the screen returns: refreshes the background flag, reconnects the socket,
     * routes a stored push notification or flag to a tab, checks the login session, reapplies
     * language and permission checks and clears shown notifications.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // The flag comes from NotificationUtils' own check rather than assuming that a resume
        // means foreground.
        if (!NotificationUtils.isAppIsInBackground(getApplicationContext())) {
            Log.e(getClass().getName(), "onResume not in background");
            SharedPreference.getInstance().setBooleanPreference(SharedPreferenceKeys.IS_APP_IN_BACKGROUND, false);
        } else {
            Log.e(getClass().getName(), "onResume in background");
            SharedPreference.getInstance().setBooleanPreference(SharedPreferenceKeys.IS_APP_IN_BACKGROUND, true);
        }
        // Connects on each resume; onDestroy disconnects.
        VROSocket.getVROSocketInstance().connectSocket(this);

        SharedPreferences prefs = getSharedPreferences("VROShareData", Context.MODE_PRIVATE);

        String token = FCMSharedPreference.getInstance().getStringPreference("device_token");
        Log.e("sparrows event", "sparrows event :: " + (token != null ? "device token present" : "no device token"));

        // Read from "VROShareData" under "had_data_share", a different store and key from the
        // HAS_DATA_TO_SHARE check in onCreate.
        boolean hasData = prefs.getBoolean("had_data_share", false);

        String pushNotification = null;
        JSONObject jsonObject = null;
        try {
            SharedPreference sharedPreference = SharedPreference.getInstance();
            // A push is handled only when PUSH_NOTIF is exactly "Y"; its JSON payload is then read
            // from CONTENT.
            String pushFlag = sharedPreference.getStringPreference("PUSH_NOTIF");
            if (pushFlag != null && pushFlag.length() > 0
                    && pushFlag.equals("Y")) {
                pushNotification = sharedPreference.getStringPreference("CONTENT");
                if (pushNotification != null && pushNotification != "") {
                    try {
                        jsonObject = new JSONObject(pushNotification);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // If CONTENT fails to parse, jsonObject stays null, the getString call throws, and the
            // catch below logs it, so no tab changes.
            if (pushNotification != null) {
                String notificationType = jsonObject.getString("notification_type");
                // Routes the notification type to a tab position; for example
                // "CHANNEL_AUTH_REJECTED" selects position 3, "USER_FOLLOW" selects 4, and an
                // unknown type selects nothing.
                switch (notificationType) {

                    /* CHANNEL AUTHORIZE CALL SCREEN*/
                    case "CHARITY_AUTH_APPROVED":
                    case "CHANNEL_AUTH_APPROVED":
                        bottomBar.selectTabAtPosition(1);
                        break;

                    case "CHANNEL_AUTH_REQUEST":
                        bottomBar.selectTabAtPosition(4);
                        break;

                    case "CHARITY_AUTH_REJECTED":
                    case "CHANNEL_AUTH_REJECTED":
                    case "CHARITY_AUTH_REVERTED":
                    case "CHANNEL_AUTH_REVERTED":
                        bottomBar.selectTabAtPosition(3);
                        break;
                    /* ENDS HERE*/
                    /* USER AUTHORIZE CALL SCREEN*/
                    case "USER_AUTHENTICATION":
                    case "USER_FOLLOW":
                    case "USER_AUTHENTICATION_APPROVED":
                    case "USER_AUTHENTICATION_REJECTED":
                    case "USER_AUTHENTICATION_REVERTED":
                    case "CHARITY_AUTH_REQUEST":
                        bottomBar.selectTabAtPosition(4);
                        break;
                    /* ENDS HERE*/

                    /*   POST NOTIFICATION */
                    case "PUBLIC_POST_CREATE":
                    case "CHANNEL_BREAKING_NEWS":
                    case "CHARITY_BREAKING_NEWS":
                        bottomBar.selectTabAtPosition(0);
                        /* ENDS HERE*/
                        break;
                    default:
                        break;

                }
            }

        } catch (Exception err) {
            Log.e(LOG_TAG, "EXP::" + err.getMessage());
        }


      // These selections run after the push routing, so a set share flag, then a set channel flag,
      // replaces the tab the push chose: the last selection wins.
      if (hasData) {
            bottomBar.selectTabAtPosition(0);
            Log.e(TabControllerActivity.class.getName(),"bottombar selected position 0. hasData ");
        }



        // Either channel flag selects position 1; the flags are read here but not reset.
        SharedPreferences sparrowDataPrefs = getSharedPreferences("VROSparrowData", Context.MODE_PRIVATE);
        boolean viewChannel = sparrowDataPrefs.getBoolean("VIEW_CHANNEL", false);
        boolean viewChannelWithoutDetails = sparrowDataPrefs.getBoolean("VIEW_CHANNEL_NO_DETAILS", false);
        if (viewChannel || viewChannelWithoutDetails) {
            bottomBar.selectTabAtPosition(1);
            Log.e(TabControllerActivity.class.getName(),"bottombar selected position 0. hasData ");

        }
        Cursor cursor = null;
        try {
            // The session is valid only when the login content provider returns at least one row;
            // a null or empty cursor counts as expired.
            cursor = getContentResolver().query(SparrowContract.SparrowLoginEntry.CONTENT_URI, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                Log.i(TAG, "Session ok");
            } else {
                // Guards against showing a second dialog when onResume runs again while the first
                // is still open.
                if (mLogoutDialog == null) {
                    Log.i(TAG, "Session expired");

                    /** Shown when the session has expired; confirming logs the user out */
                    View confirmationView = getLayoutInflater()
                            .inflate(R.layout.dialog_session_expired, null);
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                    alertDialog.setView(confirmationView);
                    Button okBtn = (Button) confirmationView.findViewById(R.id.btn_ok);
                    // Cancelling is disabled on the builder and the dialog, including outside
                    // touches, so the OK button is the only way out and it always logs out.
                    alertDialog.setCancelable(false);
                    mLogoutDialog = alertDialog.create();
                    mLogoutDialog.setCancelable(false);
                    mLogoutDialog.setCanceledOnTouchOutside(false);
                    okBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The field is reset before logout so a later resume can show the
                            // dialog again if needed.
                            mLogoutDialog.dismiss();
                            mLogoutDialog = null;
                            logout();
                        }
                    });
                    mLogoutDialog.show();
                } else {
                    Log.i("Session", "Session expired dialog already shown");
                }
            }
        } catch (Exception e) {
            Log.e("Session", e.getMessage() + "");
        } finally {
            // Closed in finally so the cursor is released even when the query or dialog setup
            // throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        // Reapplied here because the language may have been changed on another screen since
        // onCreate.
        updateLanguage();

        checkingPermissions();

        crossCheckIfPermissionEnabled();

        //Removes All The Notifications for VRO App
        try {
            // Errors are only logged so a failure to clear notifications never stops the resume.
            NotificationUtils.clearNotifications(this);
        } catch (Exception error) {
            Log.e(getClass().getName(), "Error when clearing all the notification for VRO APP " + error.getMessage());
        }
    }


    /**
     * Fills FragmentLeagueStats.competitionsData from the JSON cached under "League" and decides
     * whether to request competitions again: always when the cache is missing or empty, otherwise
     * only when the current UTC time parses and is after the stored last-fetch time. The request's
     * result arrives as a GetCompetitionsEvent on the bus.
     */
    private void getLeague(){
        // Reset to an empty list first, so with no cached JSON the size check below sees zero and
        // a request is made.
        FragmentLeagueStats.competitionsData=new ArrayList<>();

        String currentTime = DateUtils.getUTCDateTimeAsString();//current time
        String lastSyncTime = SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.COMPETITIONS_LAST_FETCH_TIME);

        // Both times must use this exact "yyyy-MM-dd HH:mm:ss" pattern; a value in another format
        // throws ParseException and leaves its date null.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Date nowDate = null;
        Date lastFetchTime = null;

        // A parse failure leaves nowDate or lastFetchTime null, which skips the time-based refresh
        // below when a cache exists.
        try {
            nowDate = df.parse(currentTime);//current time
            lastFetchTime = df.parse(lastSyncTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Gson reads the cached list of Competition objects; a cached JSON null produces a null
        // list, which the next check treats like an empty cache.
        String LeagueString = SharedPreference.getInstance().getStringPreference("League");
        if(LeagueString!=null){
            Type leagueType=new TypeToken<List<Competition>>(){}.getType();
            FragmentLeagueStats.competitionsData=new Gson().fromJson(LeagueString, leagueType);

        }
        // The GetCompetitions object is not kept; only its event on the bus is used.
        if(FragmentLeagueStats.competitionsData==null||(FragmentLeagueStats.competitionsData!=null && FragmentLeagueStats.competitionsData.size()==0)) {
            GetCompetitions getCompetitions=new GetCompetitions(getApplicationContext());
        }else{
            // Refreshes whenever now is strictly after the last-fetch time, and skips it when the
            // two are equal or either failed to parse.
            if (nowDate != null && lastFetchTime != null && nowDate.after(lastFetchTime)) {
                GetCompetitions getCompetitions=new GetCompetitions(getApplicationContext());
            }
        }

    }

    /**
     * Wipes the session: clears the SharedPreference singleton, deletes the local database, opens
     * the start screen and finishes this activity.
     */
    private void logout() {


        SharedPreference.getInstance().clearPreference();
        // Set after clearing so this one flag survives the wipe.
        SharedPreference.getInstance().setBooleanPreference("HAS_ONCE_LOGGED_INTO_APP", true);
        SparrowDbHelper.deleteSparrowDb(this, true);
        StartActivity_.intent( TabControllerActivity.this).start();
        finish();


    }

    /**
     * TabController change callbacks; they only log the provider's tag.
     */
    @Override
    public void onFragmentShown(FragmentProvider fragmentProvider, Fragment fragment) {
        Log.d(TAG, "onFragmentShown: " + fragmentProvider.getTag());
    }

    @Override
    public void onFragmentAlreadyVisible(FragmentProvider fragmentProvider, Fragment fragment) {
        Log.d(TAG, "onFragmentAlreadyVisible: " + fragmentProvider.getTag());
    }

    @Override
    public void onFragmentCreated(FragmentProvider fragmentProvider, Fragment fragment) {
        Log.d(TAG, "onFragmentCreated: " + fragmentProvider.getTag());
    }

    /**
     * Saves the bottom bar and TabController state so the restore branch in onCreate can rebuild
     * the same tab after recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The controller's state and the bottom bar state are written here. The bottom bar restore
        // in onCreate reads BUNDLE_BOTTOM_BAR from the same bundle.
        outState.putParcelable(BUNDLE_BOTTOM_BAR, bottomBar.onSaveInstanceState());
        tabController.save(outState);

    }

    /**
     * Home tab handler. It shows the intro prompt chain when not yet seen, hides the keyboard,
     * empties the back stacks of a visible fragment from another tab, switches to TAB_1 and
     * refreshes the badges. Unlike the other four tab handlers it does not call getLeague.
     */
    @Override
    public void onSparrowsLineSelected() {

        // The flag is reread on each selection, so once the chain records the home key the prompts
        // no longer start.
        introScreenHomeSelected = getSharedPreferences("IntroScreen", MODE_PRIVATE).getBoolean(SharedPreferenceKeys.INTRO_SCREEN_HOME, false);
        if (!introScreenHomeSelected) {
            goToIntroScreen(0);
        }

        KeyboardVisibilityEvent.hideSoftKeyboard(getCurrentFocus(), this);

        // Only a fragment from one of the other four tabs has its back stacks emptied; a null or
        // unrecognised fragment is left alone.
        Fragment fragment = tabController.getVisibleFragment();
        if (fragment != null && fragment instanceof ChannelsFragment_
                || (fragment != null && fragment instanceof NewsFragment_)
                || (fragment != null && fragment instanceof NotificationFragment_)
                || (fragment != null && fragment instanceof MoreItemsFragment_)) {

            // A null name with POP_BACK_STACK_INCLUSIVE pops every entry; the activity's manager
            // is tried first and the fragment's child manager only when the former is empty.
            if (this.getFragmentManager().getBackStackEntryCount() > 0) {
                this.getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            } else if (fragment.getChildFragmentManager().getBackStackEntryCount() > 0) {
                fragment.getChildFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        }

        //Dismiss Snack Bar if it is being observed
        if (customSnackbar != null) {
            customSnackbar.dismiss();
        }

        tabController.switchTo(Tabs.TAB_1);

        // Requests fresh notification counts, then redraws the badges from the counts already
        // stored; the fresh counts arrive later through an AppNotificationDataEvent on the bus.
        new AppNotificationCall(this);
        updateChannelNotifications(this);
    }

    /**
     * Shows one tap-target prompt per scenario. When a prompt is dismissed or its focal area
     * pressed, the step's key is written to the "IntroScreen" preferences and the next scenario is
     * shown, chaining 0, 1, 2, 3, 4, then 6, 7, 8; case 5 leads to 6. A value outside 0 to 8 shows
     * nothing.
     */
    private void goToIntroScreen(int scenario) {
        switch (scenario) {
            case 0:
                new MaterialTapTargetPrompt.Builder(this)
                        .setTarget(R.id.tab_sparrowsline)
                        .setFocalColour(ContextCompat.getColor(this, R.color.white_opacity_20))
                        .setBackgroundColour(ContextCompat.getColor(this, R.color.colorPrimarytransparent))
                        .setPromptBackground(new FullscreenPromptBackground())
                        .setPrimaryText(getString(R.string.intro_screen_home))
                        .setSecondaryText("")
                        .setPrimaryTextSize(R.dimen.m_text_16)
                        .setCaptureTouchEventOutsidePrompt(false)
                        .setCaptureTouchEventOnFocal(true)
                        .setPrimaryTextColour(ContextCompat.getColor(this, R.color.color_white))
                        .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                            @Override
                            public void onPromptStateChanged(@NonNull MaterialTapTargetPrompt prompt, int state) {
                                // Both dismissing and tapping the target count as seen, so the
                                // chain advances either way.
                                if (state == MaterialTapTargetPrompt.STATE_DISMISSED || state == MaterialTapTargetPrompt.STATE_FOCAL_PRESSED) {
                                    updateIntroScreen(SharedPreferenceKeys.INTRO_SCREEN_HOME);
                                    goToIntroScreen(1);
                                }
                            }
                        })
                        .show();
                break;
            case 1:
                new MaterialTapTargetPrompt.Builder(this)
                        .setTarget(R.id.tab_channels)
                        .setFocalColour(ContextCompat.getColor(this, R.color.white_opacity_20))
                        .setBackgroundColour(ContextCompat.getColor(this, R.color.colorPrimarytransparent))
                        .setPromptBackground(new FullscreenPromptBackground())
                        .setPrimaryText(getString(R.string.intro_screen_channels))
                        .setSecondaryText("")
                        .setPrimaryTextSize(R.dimen.m_text_16)
                        .setCaptureTouchEventOutsidePrompt(false)
                        .setCaptureTouchEventOnFocal(true)
                        .setPrimaryTextColour(ContextCompat.getColor(this, R.color.color_white))
                        .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                            @Override
                            public void onPromptStateChanged(@NonNull MaterialTapTargetPrompt prompt, int state) {
                                if (state == MaterialTapTargetPrompt.STATE_DISMISSED || state == MaterialTapTargetPrompt.STATE_FOCAL_PRESSED) {
                                    updateIntroScreen(SharedPreferenceKeys.INTRO_SCREEN_CHANNELS);
                                    goToIntroScreen(2);
                                }
                            }
                        })
                        .show();
                break;
            case 2:
                new MaterialTapTargetPrompt.Builder(this)
                        .setTarget(R.id.tab_news)
                        .setFocalColour(ContextCompat.getColor(this, R.color.white_opacity_20))
                        .setBackgroundColour(ContextCompat.getColor(this, R.color.colorPrimarytransparent))
                        .setPromptBackground(new FullscreenPromptBackground())
                        .setPrimaryText(getString(R.string.intro_screen_news))
                        .setSecondaryText("")
                        .setPrimaryTextSize(R.dimen.m_text_16)
                        .setCaptureTouchEventOutsidePrompt(false)
                        .setCaptureTouchEventOnFocal(true)
                        .setPrimaryTextColour(ContextCompat.getColor(this, R.color.color_white))
                        .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                            @Override
                            public void onPromptStateChanged(@NonNull MaterialTapTargetPrompt prompt, int state) {
                                if (state == MaterialTapTargetPrompt.STATE_DISMISSED || state == MaterialTapTargetPrompt.STATE_FOCAL_PRESSED) {
                                    updateIntroScreen(SharedPreferenceKeys.INTRO_SCREEN_NEWS);
                                    goToIntroScreen(3);
                                }
                            }
                        })
                        .show();
                break;
            case 3:
                new MaterialTapTargetPrompt.Builder(this)
                        .setTarget(R.id.tab_notification)
                        .setFocalColour(ContextCompat.getColor(this, R.color.white_opacity_20))
                        .setBackgroundColour(ContextCompat.getColor(this, R.color.colorPrimarytransparent))
                        .setPromptBackground(new FullscreenPromptBackground())
                        .setPrimaryText(getString(R.string.intro_screen_notifications))
                        .setSecondaryText("")
                        .setPrimaryTextSize(R.dimen.m_text_16)
                        .setCaptureTouchEventOutsidePrompt(false)
                        .setCaptureTouchEventOnFocal(true)
                        .setPrimaryTextColour(ContextCompat.getColor(this, R.color.color_white))
                        .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                            @Override
                            public void onPromptStateChanged(@NonNull MaterialTapTargetPrompt prompt, int state) {
                                if (state == MaterialTapTargetPrompt.STATE_DISMISSED || state == MaterialTapTargetPrompt.STATE_FOCAL_PRESSED) {
                                    updateIntroScreen(SharedPreferenceKeys.INTRO_SCREEN_NOTIFICATIONS);
                                    goToIntroScreen(4);
                                }
                            }
                        })
                        .show();
                break;

            case 4:
                new MaterialTapTargetPrompt.Builder(this)
                        .setTarget(R.id.tab_me)
                        .setFocalColour(ContextCompat.getColor(this, R.color.white_opacity_20))
                        .setBackgroundColour(ContextCompat.getColor(this, R.color.colorPrimarytransparent))
                        .setPromptBackground(new FullscreenPromptBackground())
                        .setPrimaryText(getString(R.string.intro_screen_more))
                        .setSecondaryText("")
                        .setPrimaryTextSize(R.dimen.m_text_16)
                        .setCaptureTouchEventOutsidePrompt(false)
                        .setCaptureTouchEventOnFocal(true)
                        .setPrimaryTextColour(ContextCompat.getColor(this, R.color.color_white))
                        .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                            @Override
                            public void onPromptStateChanged(@NonNull MaterialTapTargetPrompt prompt, int state) {
                                if (state == MaterialTapTargetPrompt.STATE_DISMISSED || state == MaterialTapTargetPrompt.STATE_FOCAL_PRESSED) {
                                    updateIntroScreen(SharedPreferenceKeys.INTRO_SCREEN_MORE);
                                    // From the tab_me prompt the chain continues at case 6, the
                                    // search prompt.
                                    goToIntroScreen(6);
                                }
                            }
                        })
                        .show();
                break;
            case 5:
                new MaterialTapTargetPrompt.Builder(this)
                        .setTarget(R.id.menu_broadcast)
                        .setFocalColour(ContextCompat.getColor(this, R.color.white_opacity_20))
                        .setBackgroundColour(ContextCompat.getColor(this, R.color.colorPrimarytransparent))
                        .setPromptBackground(new FullscreenPromptBackground())
                        .setPrimaryText(getString(R.string.intro_screen_broadcast))
                        .setSecondaryText("")
                        .setPrimaryTextSize(R.dimen.m_text_16)
                        .setCaptureTouchEventOutsidePrompt(false)
                        .setCaptureTouchEventOnFocal(true)
                        .setPrimaryTextColour(ContextCompat.getColor(this, R.color.color_white))
                        .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                            @Override
                            public void onPromptStateChanged(@NonNull MaterialTapTargetPrompt prompt, int state) {
                                if (state == MaterialTapTargetPrompt.STATE_DISMISSED || state == MaterialTapTargetPrompt.STATE_FOCAL_PRESSED) {
                                    updateIntroScreen(SharedPreferenceKeys.INTRO_SCREEN_BROADCAST);
                                    // The broadcast prompt also continues at case 6.
                                    goToIntroScreen(6);
                                }
                            }
                        })
                        .show();
                break;

            case 6:
                new MaterialTapTargetPrompt.Builder(this)
                        .setTarget(R.id.searchView)
                        .setFocalColour(ContextCompat.getColor(this, R.color.white_opacity_20))
                        .setBackgroundColour(ContextCompat.getColor(this, R.color.colorPrimarytransparent))
                        .setPromptBackground(new FullscreenPromptBackground())
                        .setPrimaryText(getString(R.string.intro_screen_search))
                        .setSecondaryText("")
                        .setPrimaryTextSize(R.dimen.m_text_16)
                        .setCaptureTouchEventOutsidePrompt(false)
                        .setCaptureTouchEventOnFocal(true)
                        .setPrimaryTextColour(ContextCompat.getColor(this, R.color.color_white))
                        .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                            @Override
                            public void onPromptStateChanged(@NonNull MaterialTapTargetPrompt prompt, int state) {
                                if (state == MaterialTapTargetPrompt.STATE_DISMISSED || state == MaterialTapTargetPrompt.STATE_FOCAL_PRESSED) {
                                    updateIntroScreen(SharedPreferenceKeys.INTRO_SCREEN_SEARCH);
                                    goToIntroScreen(7);
                                }
                            }
                        })
                        .show();
                break;

            case 7:
                new MaterialTapTargetPrompt.Builder(this)
                        .setTarget(R.id.menu_add_new_feed)
                        .setFocalColour(ContextCompat.getColor(this, R.color.white_opacity_20))
                        .setBackgroundColour(ContextCompat.getColor(this, R.color.colorPrimarytransparent))
                        .setPromptBackground(new FullscreenPromptBackground())
                        .setPrimaryText(getString(R.string.intro_screen_add_post))
                        .setSecondaryText("")
                        .setPrimaryTextSize(R.dimen.m_text_16)
                        .setCaptureTouchEventOutsidePrompt(false)
                        .setCaptureTouchEventOnFocal(true)
                        .setPrimaryTextColour(ContextCompat.getColor(this, R.color.color_white))
                        .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                            @Override
                            public void onPromptStateChanged(@NonNull MaterialTapTargetPrompt prompt, int state) {
                                if (state == MaterialTapTargetPrompt.STATE_DISMISSED || state == MaterialTapTargetPrompt.STATE_FOCAL_PRESSED) {
                                    updateIntroScreen(SharedPreferenceKeys.INTRO_SCREEN_ADD_POST);
                                    goToIntroScreen(8);
                                }
                            }
                        })
                        .show();
                break;

            case 8:
                new MaterialTapTargetPrompt.Builder(this)
                        .setTarget(R.id.menu_filter_line)
                        .setFocalColour(ContextCompat.getColor(this, R.color.white_opacity_20))
                        .setBackgroundColour(ContextCompat.getColor(this, R.color.colorPrimarytransparent))
                        .setPromptBackground(new FullscreenPromptBackground())
                        .setPrimaryText(getString(R.string.intro_screen_filter))
                        .setSecondaryText("")
                        .setPrimaryTextSize(R.dimen.m_text_16)
                        .setCaptureTouchEventOutsidePrompt(false)
                        .setCaptureTouchEventOnFocal(true)
                        .setPrimaryTextColour(ContextCompat.getColor(this, R.color.color_white))
                        .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                            @Override
                            public void onPromptStateChanged(@NonNull MaterialTapTargetPrompt prompt, int state) {
                                if (state == MaterialTapTargetPrompt.STATE_DISMISSED || state == MaterialTapTargetPrompt.STATE_FOCAL_PRESSED) {
                                    // The filter prompt records its key and ends the chain without
                                    // calling goToIntroScreen again.
                                    updateIntroScreen(SharedPreferenceKeys.INTRO_SCREEN_FILTER);
                                }
                            }
                        })
                        .show();
                break;
        }
    }

    /**
     * Writes true under the given key in the "IntroScreen" file; apply() saves it asynchronously.
     */
    private void updateIntroScreen(String screenType) {
        SharedPreferences preferences = getSharedPreferences("IntroScreen", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(screenType, true);
        editor.apply();
    }

    /**
     * Sets the channel and notification tab badges from the APP_NOTIF JSON stored in preferences.
     * Static so bus events and other callers can refresh badges; it uses the static bottomBar, and
     * any exception, such as one from a missing bar, is caught and printed.
     */
    public static void updateChannelNotifications(Context context) {
        try {
            // getTabWithId can return null, in which case the channel badge is skipped.
            BottomBarTab channelTab = bottomBar.getTabWithId(R.id.tab_channels);
            String appNotificationData = SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.APP_NOTIF);
            if (appNotificationData != null && appNotificationData.length() > 0) {
                if (channelTab != null) {
                    AppNotificationData data = new Gson().fromJson(appNotificationData, AppNotificationData.class);
                    if (data != null) {
                        Channel channelData = null;
                        if (data.getData() != null)
                            channelData = data.getData().getChannel();
                        if (channelData != null) {
                            // The channel badge is the sum of five counts; for example 2 joins, 0
                            // removals, 1 rejection, 0 reverts and 0 approvals give a badge of 3.
                            int unreadCount = channelData.getChannelmemberJoinCount() + channelData.getChannelmemberRemoveCount()
                                    + channelData.getChannelauthRejectCount() + channelData.getChannelauthRevertCount()
                                    + channelData.getChannelauthApproveCount();
                            // A count of zero removes the badge; a positive count shows it in
                            // orange and keeps it visible even while the tab is active.
                            if (unreadCount > 0) {
                                try {
                                    channelTab.setBadgeCount(unreadCount);
                                    channelTab.setBadgeHidesWhenActive(false);
                                    channelTab.setBadgeBackgroundColor(ContextCompat.getColor(context, R.color.color_orange));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                try {
                                    channelTab.removeBadge();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
            // The notification tab's badge comes from the unread field of the same JSON, parsed a
            // second time here.
            BottomBarTab notificationTab = bottomBar.getTabWithId(R.id.tab_notification);
            if (appNotificationData != null && appNotificationData.length() > 0) {
                if (notificationTab != null) {
                    AppNotificationData data = new Gson().fromJson(appNotificationData, AppNotificationData.class);
                    // A missing unread value leaves the badge as it is rather than removing it.
                    if (data != null && data.getData() != null && data.getData().getUnread() != null) {
                        int unreadCount = data.getData().getUnread();
                        if (unreadCount > 0) {
                            try {
                                notificationTab.setBadgeCount(unreadCount);
                                notificationTab.setBadgeHidesWhenActive(false);
                                notificationTab.setBadgeBackgroundColor(ContextCompat.getColor(context, R.color.color_orange));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                notificationTab.removeBadge();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // Catches anything from either badge section, so a failure never reaches the caller.
            ex.printStackTrace();
        }
    }

    /**
     * Disconnects the socket connected in onResume and records whether the app is in the
     * background as NotificationUtils reports it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        VROSocket.getVROSocketInstance().disconnectSocket();

        if (!NotificationUtils.isAppIsInBackground(getApplicationContext())) {
            SharedPreference.getInstance().setBooleanPreference(SharedPreferenceKeys.IS_APP_IN_BACKGROUND, false);
            Log.e(FragmentSparrowsLine.class.getName(), "not in background");
        } else {
            SharedPreference.getInstance().setBooleanPreference(SharedPreferenceKeys.IS_APP_IN_BACKGROUND, true);
            Log.e(FragmentSparrowsLine.class.getName(), "in background");
        }
    }

    /**
     * Channels tab handler: refreshes league data, empties the back stacks of a visible fragment
     * from another tab, switches to TAB_2, refreshes badges and dismisses the snackbar.
     */
    @Override
    public void onChannelsSelected() {

        // getLeague requests competitions only when the cache is empty or past its last-fetch
        // time.
        getLeague();

        // The instanceof list names every tab fragment except this tab's own.
        Fragment fragment = tabController.getVisibleFragment();
        if (fragment != null && fragment instanceof FragmentSparrowsLine
                || (fragment != null && fragment instanceof NewsFragment_)
                || (fragment != null && fragment instanceof NotificationFragment_)
                || (fragment != null && fragment instanceof MoreItemsFragment_)) {

            if (this.getFragmentManager().getBackStackEntryCount() > 0) {
                this.getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            } else if (fragment.getChildFragmentManager().getBackStackEntryCount() > 0) {
                fragment.getChildFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        }

        // Switching happens after the stacks are emptied so the pops act on the fragment being
        // left.
        tabController.switchTo(Tabs.TAB_2);

        new AppNotificationCall(this);
        updateChannelNotifications(this);

        //Dismiss Snack Bar if it is being observed
        if (customSnackbar != null) {
            customSnackbar.dismiss();
        }
    }

    /**
     * News tab handler, the same sequence as the channels handler but switching to TAB_3.
     */
    @Override
    public void onNewsSelected() {

        getLeague();

        Fragment fragment = tabController.getVisibleFragment();
        if (fragment != null && fragment instanceof ChannelsFragment_
                || (fragment != null && fragment instanceof FragmentSparrowsLine)
                || (fragment != null && fragment instanceof NotificationFragment_)
                || (fragment != null && fragment instanceof MoreItemsFragment_)) {

            if (this.getFragmentManager().getBackStackEntryCount() > 0) {
                this.getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            } else if (fragment.getChildFragmentManager().getBackStackEntryCount() > 0) {
                fragment.getChildFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        }

        tabController.switchTo(Tabs.TAB_3);

        new AppNotificationCall(this);
        updateChannelNotifications(this);

        //Dismiss Snack Bar if it is being observed
        if (customSnackbar != null) {
            customSnackbar.dismiss();
        }
    }

    /**
     * Notifications tab handler, the same sequence but switching to TAB_4.
     */
    @Override
    public void onNotificationsSelected() {

        getLeague();

        Fragment fragment = tabController.getVisibleFragment();
        if (fragment != null && fragment instanceof ChannelsFragment_
                || (fragment != null && fragment instanceof NewsFragment_)
                || (fragment != null && fragment instanceof FragmentSparrowsLine)
                || (fragment != null && fragment instanceof MoreItemsFragment_)) {

            if (this.getFragmentManager().getBackStackEntryCount() > 0) {
                this.getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            } else if (fragment.getChildFragmentManager().getBackStackEntryCount() > 0) {
                fragment.getChildFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        }

        tabController.switchTo(Tabs.TAB_4);

        new AppNotificationCall(this);
        updateChannelNotifications(this);

        //Dismiss Snack Bar if it is being observed
        if (customSnackbar != null) {
            customSnackbar.dismiss();
        }
    }

    /**
     * Handler for the last tab, the same sequence but switching to TAB_5.
     */
    @Override
    public void onMeSelected() {

        getLeague();

        Fragment fragment = tabController.getVisibleFragment();
        if (fragment != null && fragment instanceof ChannelsFragment_
                || (fragment != null && fragment instanceof NewsFragment_)
                || (fragment != null && fragment instanceof NotificationFragment_)
                || (fragment != null && fragment instanceof FragmentSparrowsLine)) {

            if (this.getFragmentManager().getBackStackEntryCount() > 0) {
                this.getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            } else if (fragment.getChildFragmentManager().getBackStackEntryCount() > 0) {
                fragment.getChildFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        }

        tabController.switchTo(Tabs.TAB_5);

        new AppNotificationCall(this);
        updateChannelNotifications(this);

        //Dismiss Snack Bar if it is being observed
        if (customSnackbar != null) {
            customSnackbar.dismiss();
        }
    }

    /**
     * Back navigation. Entries are popped first from the activity's manager, then from the visible
     * fragment's child manager, where fragmentBackListener can take the event instead. With
     * nothing to pop, the home tab leaves the app through the default behaviour, and any other tab
     * returns to the home tab.
     */
    @Override
    public void onBackPressed() {
        KeyboardVisibilityEvent.hideSoftKeyboard(getCurrentFocus(), this);

        Fragment fragment = tabController.getVisibleFragment();
        // The home tab is the only one whose empty stack falls through to super.onBackPressed.
        if (fragment instanceof FragmentSparrowsLine) {
            if (this.getFragmentManager().getBackStackEntryCount() > 0) {
                this.getFragmentManager().popBackStack();
            } else if (fragment.getChildFragmentManager().getBackStackEntryCount() > 0) {
                // The child pop is skipped when the listener's callback returns true, so the
                // fragment can consume back itself; with no listener the pop always happens.
                if (fragmentBackListener != null) {
                    if (!(fragmentBackListener.onBackFragmentCallback())) {
                        fragment.getChildFragmentManager().popBackStack();
                    }
                } else {
                    fragment.getChildFragmentManager().popBackStack();
                }
            } else {
                // Nothing left to pop on the home tab, so the default back behaviour runs.
                super.onBackPressed();
            }
        } else if (fragment instanceof NewsFragment_
                || fragment instanceof ChannelsFragment_
                || fragment instanceof NotificationFragment_
                || fragment instanceof MoreItemsFragment_) {
            // The other four tabs share the same popping rules as the home tab.
            if (this.getFragmentManager().getBackStackEntryCount() > 0) {
                this.getFragmentManager().popBackStack();
            } else if (fragment.getChildFragmentManager().getBackStackEntryCount() > 0) {
                if (fragmentBackListener != null) {
                    if (!(fragmentBackListener.onBackFragmentCallback())) {
                        fragment.getChildFragmentManager().popBackStack();
                    }
                } else {
                    fragment.getChildFragmentManager().popBackStack();
                }
            } else {
                // Both calls are needed: switchTo changes the shown fragment and selectTabWithId
                // moves the bar's highlight to match.
                tabController.switchTo(Tabs.TAB_1);
                bottomBar.selectTabWithId(R.id.tab_sparrowsline);
            }
        } else {
            // A visible fragment of an unrecognised type, or none at all, also sends the user to
            // the home tab.
            tabController.switchTo(Tabs.TAB_1);
            bottomBar.selectTabWithId(R.id.tab_sparrowsline);
        }
    }

    /**
     * This method is be called when the visibility of the keyboard is changed.
     *
     * @param isOpen True is it is open and false if it is closed.
     */
    @Override
    public void onVisibilityChanged(boolean isOpen) {
        // GONE removes the bar from the layout instead of just hiding it.
        if (isOpen) {
            bottomBar.setVisibility(View.GONE);
        } else {
            bottomBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Subscribes to the shared RxBus for the started period. Badge events redraw the badges,
     * selected socket messages trigger a notification refresh, and competition results replace the
     * cached league list.
     */
    @Override
    public void onStart() {
        super.onStart();

        android.util.Log.e("APPSFragment", "onStart");

        // A new container each time, because onStop clears the previous one.
        _disposables = new CompositeDisposable();

        Flowable<Object> _bus = _rxBus.asFlowable();
        // publish() gives a connectable stream; the consumer subscribes first and connect() runs
        // afterwards, so it is attached before any event flows.
        ConnectableFlowable<Object> connectableFlowable = _bus.publish();

        Consumer<Object> consumer = new Consumer<Object>() {
            @Override
            public void accept(Object event) throws Exception {
                // Events of any other type fall through all branches and are ignored.
                if (event instanceof AppNotificationDataEvent) {
                    updateChannelNotifications(TabControllerActivity.this);
                } else if (event instanceof SocketDataUpdate.Message) {
                    SocketDataUpdate.Message socketMessage = (SocketDataUpdate.Message) event;
                    // Five socket message names trigger a fresh notification count request; the
                    // answer later arrives as an AppNotificationDataEvent and redraws the badges.
                    if (socketMessage.getMessage().equals("sparrows_user_follow") || socketMessage.getMessage().equals("sparrows_channel_auth_request") || socketMessage.getMessage().equals("sparrows_newnotification_in_list") || socketMessage.getMessage().equals("sparrows_notification_read") || socketMessage.getMessage().equals("USER_AUTH_REQUEST")) {
                        try {
                            new AppNotificationCall(TabControllerActivity.this);
                        } catch (Exception ex) {
                            android.util.Log.e("AppNotificationCall", "error" + ex.getMessage());
                        }
                    }
                }
                else if(event instanceof GetCompetitions.GetCompetitionsEvent){

                    // The event carries the response of the competitions request started by
                    // getLeague.
                    CompetitionsData competitionsData=((GetCompetitions.GetCompetitionsEvent)event).getCompetitionsData();
                    competitionsData.getErrorMessage();
                    if(competitionsData.getError()==null&&competitionsData!=null){
                        // Only an error-free result replaces the in-memory list and rewrites the
                        // "League" JSON that getLeague reads back on later calls.
                        FragmentLeagueStats.competitionsData=new ArrayList<>();
                        FragmentLeagueStats.competitionsData.addAll(competitionsData.getCompetitions());
                        SharedPreference.getInstance().setStringPreference("League", new Gson().toJson(competitionsData.getCompetitions()));
                    }

                }
            }
        };
        // Both the subscription and the connection are held in the container so onStop can release
        // them together.
        _disposables.add(connectableFlowable
                .subscribe(consumer));
        _disposables.add(connectableFlowable.connect());

    }

    /**
     * Ends the bus subscription started in onStart.
     */
    @Override
    public void onStop() {
        super.onStop();
        // clear() disposes the subscription and the connection, so no events reach this activity
        // while it is stopped.
        _disposables.clear();
    }

    /**
     * Registers the stored FCM token with the device id at most until the "device_token_send" flag
     * is true.
     */
    private void sendDeviceTokenToServer() {
        Boolean sentToDeviceServer = FCMSharedPreference.getInstance().getBooleanPreference("device_token_send");
        Log.e(LOG_TAG, "" + sentToDeviceServer);
        // The flag is read from FCMSharedPreference and is not set here.
        if (!sentToDeviceServer) {
            String token = FCMSharedPreference.getInstance().getStringPreference("device_token");
            // On Android M and later, registration waits until READ_PHONE_STATE is granted; before
            // M the permission is granted at install, so registration is sent directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ActivityCompat.checkSelfPermission(TabControllerActivity.this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    new DeviceRegisterCall(token, GlobalMethods.getDeviceId(TabControllerActivity.this));
                }
            } else {
                new DeviceRegisterCall(token, GlobalMethods.getDeviceId(TabControllerActivity.this));
            }
        }
    }

    private void crossCheckIfPermissionEnabled() {
    }
}
