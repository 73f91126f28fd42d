/*
 * Entry screen that records what the launch carried and then schedules the account check, all from
 * init once the views are bound. A send intent with text or an image is saved to preferences; an
 * image is first copied to a PNG file. Channel extras are saved as JSON and also inserted as a
 * channel row, and a deep-link URI path chooses a channel id or charity id to keep. About two
 * seconds later the logo animation runs, and when it ends SplashPresenter.checkAccounts is called.
 * The presenter answers through goLanding, goHome or goCommonSignin, and each of these finishes
 * this screen.
 */
package com.selmevia.sparrows.Splash;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Base.tabcontroller.BaseActivity;
import com.selmevia.sparrows.Base.tabcontroller.TabControllerActivity;
import com.selmevia.sparrows.Data.Database.SparrowDbUtils;
import com.selmevia.sparrows.Data.Database.contracts.ChannelsContract;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.Channels;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.Data.priorityjobs.DownloadChannelConfigJob;
import com.selmevia.sparrows.Helper.SystemBarTintManager;
import com.selmevia.sparrows.Home.Channels.model.ChannelUserRole;
import com.selmevia.sparrows.Login.LoginActivity_;
import com.selmevia.sparrows.Login.VROSparrowsIntoScreensActivity_;
import com.selmevia.sparrows.R;
import com.selmevia.sparrows.Utils.DisplayUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * Displays the splash logo, stores shared content and deeplink data,
 * and hands the initial account check to the SplashPresenter.
 */
@EActivity(R.layout.activity_splash)
public class SplashActivity extends BaseActivity implements ISplashListener.View {
    /**
     * Bound by id from the splash layout. It is null until views are bound, and it is used only
     * inside loginProgress.
     */
    @ViewById(R.id.img_sparrow_splash)
    ImageView ImgSparrows;

    SystemBarTintManager tintManager;
    @ViewById(R.id.activity_splash)
    View ViewActivitySplash;
    public static final String PATH_VRO_LOGIN = "login_details";
    public static final String PATH_VRO_SPORTS_LOGIN = "vro_sports_login_details";
    public static final String VRO_CONTENT_AUTHORITY = "com.selmevia.vro";
    public static final String SPARROWS_CONTENT_AUTHORITY = "com.landarix.sparrows";
    public static final String VRO_SPORTS_CONTENT_AUTHORITY = "com.landarix.vro.sports";
    public static final String VRO_CHAT_CONTENT_AUTHORITY = "com.selmevia.vrochat";

    /**
     * Created in init before loginProgress is scheduled, so it already exists when the animation
     * callback calls it.
     */
    private SplashPresenter splashPresenter;
    /**
     * Set by handleSendText or handleSendImage when the share carries content. The same data also
     * goes into preferences.
     */
    private boolean shareWithSparrow = false;
    private String textToShare = null;
    private Uri imageToShare = null;

    /**
     * These six fields are filled only by getDetailsFromDB, from one cursor row.
     */
    private String OthersAccessToken = null;
    private String userId = null;
    private String userThumb = null;
    private String fullName = null;
    private String resourceServer = null;
    private String userImage = null;

    public static final String PATH_SPARROW_LOGIN = "sparrow_login_details";
    public static final String PATH_VRO_CHAT_LOGIN = "login_details";

    /**
     * Runs after the views are bound, called from the subclass's onViewChanged rather than
     * directly from onCreate.
     */
    @AfterViews
    void init() {
        setupToolBar();
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        splashPresenter = new SplashPresenter(this, this);
        // Only an ACTION_SEND with a MIME type counts as a share. Text must be exactly text/plain,
        // and any type starting with image/ is taken as an image. A send with another type, such
        // as video/mp4, matches neither branch and leaves HAS_DATA_TO_SHARE unchanged.
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if ("text/plain".equals(type)) {
                // The flag is set before the handler runs, so it is true even if the share then
                // carries no text.
                SharedPreference.getInstance().setBooleanPreference(SharedPreferenceKeys.HAS_DATA_TO_SHARE, true);

                handleSendText(intent); // Handle text being sent
            } else if (type.startsWith("image/")) {
                SharedPreference.getInstance().setBooleanPreference(SharedPreferenceKeys.HAS_DATA_TO_SHARE, true);

                handleSendImage(intent); // Handle single image being sent
            }
        } else {
            // Handle other intents, such as being started from the home screen
            SharedPreference.getInstance().setBooleanPreference(SharedPreferenceKeys.HAS_DATA_TO_SHARE, false);

        }

        //Download the channel configuration table.
        SparrowApplication.getInstance().getJobManager().addJobInBackground(new DownloadChannelConfigJob());


        DisplayUtils.setTranslucentStatus(true,SplashActivity.this);

        tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);

            tintManager.setStatusBarTintResource(R.color.colorPrimary);



        // Returns at once, because the subclass override posts the body to the UI thread 2000 ms
        // later. The rest of init, including the deep-link writes below, therefore finishes before
        // the presenter runs.
        loginProgress();

        // from channel deeplink
        // add channel role to shared preference
        // if user has been added to a channel & deeplinks to the channel
        try {

            // All channel values arrive as string extras. A launch without extras, a missing key,
            // or a non-numeric CHANNEL_ID or CHANNEL_PAY_METHOD throws before anything is written,
            // and the catch below only logs it.
            Bundle extras = getIntent().getExtras();
            ChannelUserRole userRole = new ChannelUserRole();
            userRole.setChannelname(extras.getString("CHANNEL_NAME"));
            userRole.setChannelId(Integer.parseInt(extras.getString("CHANNEL_ID")));
            // Only the exact string "1" means true. "0", "true" or any other value gives false.
            boolean isMember = extras.getString("CHANNEL_IS_MEMBER").equals("1");
            userRole.setMember(isMember);
            boolean isAdmin = extras.getString("CHANNEL_IS_ADMIN").equals("1");
            userRole.setAdmin(isAdmin);
            userRole.setPaymentMethod(Integer.parseInt(extras.getString("CHANNEL_PAY_METHOD")));
            userRole.setChannelCategory(extras.getString("CHANNEL_CATEGORY"));
            userRole.setVerificationStatus(extras.getString("CHANNEL_VERIFICATION_STATUS"));

            // add data to shared preference
            SharedPreferences preferences = getSharedPreferences("VROSparrowData", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("VIEW_CHANNEL", true);
            // The role is kept as one Gson JSON string under CHANNEL, next to the VIEW_CHANNEL
            // flag. apply writes to disk in the background.
            String channelRole = new Gson().toJson(userRole);
            editor.putString("CHANNEL", channelRole);
            editor.apply();

            // add channel to sqlite db
            Channels channel = new Channels();
            channel.setId(userRole.getChannelId());
            channel.setIsMember(isMember);
            channel.setIsAdmin(isAdmin);
            channel.setPaymentMethod(userRole.getPaymentMethod());
            channel.setCategory(userRole.getChannelCategory());
            // The stored row uses the fixed verification status "2", not the
            // CHANNEL_VERIFICATION_STATUS extra kept in the role.
            channel.setVerificationStatus("2");

            ContentValues cv = SparrowDbUtils.ObjectToFeaturedChannelsValues(channel, "Business");
            // The insert comes after the preference write, so if it throws, the preferences are
            // already saved.
            getContentResolver().insert(ChannelsContract.ChannelsEntry.CONTENT_URI, cv);

            Log.e(SplashActivity.class.getName(), "userRole.toString()" + userRole.toString());
        } catch (Exception e){
            Log.e(SplashActivity.class.getName(), "couldnt get channel details" + e.getMessage());
        }

        try {
            // Without a data URI, getData returns null and the next line throws into the catch. An
            // ordinary launch therefore stores no deep-link data.
            Intent startingIntent = getIntent();
            Uri data = startingIntent.getData();
            String path = data.getPath();

            Log.e(SplashActivity.class.getName(), "uri " + data);
            Log.e(SplashActivity.class.getName(), "uri.path " + data.getPath());
            // A URI with no query string also throws here, before the path checks run.
            Log.e(SplashActivity.class.getName(), "uri.path " + data.getQuery().toString().substring((data.getQuery().indexOf("=")+1)));

            // channel
            if(path.equals("/sparrows/channels")){
                // add data to shared preference
                SharedPreferences preferences = getSharedPreferences("VROSparrowData", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("VIEW_CHANNEL_NO_DETAILS", true);
                // The id is everything after the first '=' in the query, so "id=17" gives "17". A
                // query with no '=' gives indexOf -1, so substring(0) keeps the whole query.
                editor.putString("CHANNELID", data.getQuery().toString().substring((data.getQuery().indexOf("=")+1)));
                editor.apply();
            }

            // charity
            if(path.equals("/sparrows/charity")){
                // add data to shared preference
                SharedPreferences preferences = getSharedPreferences("VROSparrowData", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                // Charity links set the same VIEW_CHANNEL_NO_DETAILS flag as channel links; only
                // the key holding the id, CHARITYID, differs.
                editor.putBoolean("VIEW_CHANNEL_NO_DETAILS", true);
                editor.putString("CHARITYID", data.getQuery().toString().substring((data.getQuery().indexOf("=")+1)));
                editor.apply();
            }
        }catch (Exception e){
            Log.e(SplashActivity.class.getName(), "error when retrieving deeplink " + e.getMessage());
        }
    }

    /**
     * Only EXTRA_TEXT is stored, and when it is null nothing is stored at all.
     */
    void handleSendText(Intent intent) {
        String sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
        String sharedHTML = intent.getStringExtra(Intent.EXTRA_HTML_TEXT);
        String sharedLink = intent.getStringExtra(Intent.EXTRA_STREAM);

        if (sharedText != null) {
            // Keep the shared text for the post screen
            SharedPreferences preferences = getSharedPreferences("VROShareData", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("had_data_share", true);
            editor.putString("text", sharedText);
            editor.apply();
            // The text is kept in two places: the VROShareData preferences and the app's
            // SharedPreference under SHARE_POST.
            SharedPreference.getInstance().setStringPreference(SharedPreferenceKeys.SHARE_POST, sharedText);
            shareWithSparrow = true;
            textToShare = sharedText;
        }

    }

    void handleSendImage(Intent intent) {
        Uri imageUri = null;
        File file = null;
        // Nothing happens unless EXTRA_STREAM holds a Uri.
        if ((Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM) != null) {
            imageUri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);

            try {
                File root = Environment.getExternalStorageDirectory();
                // The copy always goes to share.png in the external storage root, replacing any
                // earlier share.
                file = new File(root + "/share.png");
                // The image is read through the content resolver, so content URIs from other apps
                // can be opened. A missing stream throws FileNotFoundException, which is caught
                // below.
                Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(imageUri));

                FileOutputStream out = null;

                try {
                    out = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    // PNG is a lossless format, the compression factor (100) is ignored
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (out != null) {
                            out.close();
                            // The MediaStore insert runs only after the stream is closed, so the
                            // file is complete when it is read.
                            MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), file.getName(), file.getName());
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            if (imageUri != null) {
                // Keep the shared image for the post screen
                SharedPreferences preferences = getSharedPreferences("VROShareData", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("had_data_share", true);
                // Two references are kept: the local PNG path under image, and the original
                // content URI under SHARE_IMAGE.
                editor.putString("image", file.toString());
                editor.apply();


                SharedPreference.getInstance().setStringPreference(SharedPreferenceKeys.SHARE_IMAGE, imageUri.toString());
                imageToShare = imageUri;
                shareWithSparrow = true;
            }
        }
    }

    /**
     * Delay the execution of this method by 2 seconds to show the splash logo
     * for a few seconds. Also, in this method we decide if the user has already logged in or not.
     * Pass control to SplashPresenter to proceed further.
     */

    @UiThread(delay = 2000)
    void loginProgress() {
        // The logo scales up to 48 times its size over 1000 ms, overshooting before it settles.
        // Adding the 2000 ms posting delay, checkAccounts runs about 3 seconds after init.
        ImgSparrows.animate().scaleX(48).scaleY(48).setDuration(1000).
                setInterpolator(new OvershootInterpolator()).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ViewActivitySplash.setBackgroundColor(DisplayUtils.getColor(getApplicationContext(), R.color.color_white));
                // Navigation is decided only here, after the animation ends; the presenter then
                // calls one of the go methods.
                splashPresenter.checkAccounts();
                // overridePendingTransition applies to the activity start or finish that was just
                // made. The fade therefore covers navigation only if checkAccounts started it
                // synchronously.
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });
    }

    /**
     * Reads the current row by column name, so the cursor must already be on a row. userImage is
     * the server prefix joined directly to the thumbnail path; for example, "S/" and "p.png" give
     * "S/p.png".
     */
    private void getDetailsFromDB(Cursor cursor) {
        OthersAccessToken = cursor.getString(cursor.getColumnIndex("access_token"));
        userId = cursor.getString(cursor.getColumnIndex("user_id"));
        userThumb = cursor.getString(cursor.getColumnIndex("user_profile_pic"));
        fullName = cursor.getString(cursor.getColumnIndex("full_name"));
        resourceServer = cursor.getString(cursor.getColumnIndex("resource_server"));
        userImage = resourceServer + userThumb;
    }

    @Override
    public void goLanding() {
        // Users who have logged in before go straight to the login screen, and first-time users
        // see the intro screens. Both paths finish the splash so that back does not return to it.
        if (SharedPreference.getInstance().getBooleanPreference("HAS_ONCE_LOGGED_INTO_APP")) {
            LoginActivity_.intent(this).start();
            finish();
        } else {

            VROSparrowsIntoScreensActivity_.intent(this).start();
            finish();
        }

    }


    @Override
    public void goHome() {
        Intent intent = new Intent(this, TabControllerActivity.class);
        // CLEAR_TASK together with NEW_TASK removes every activity in the task, so the tab screen
        // becomes the root.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void goCommonSignin(String OthersAccessToken, String fullName, String userImage) {
        // The receiving activity must read these extras under the same keys: userImage, fullName
        // and accessToken.
        CommonSigninActivity_.intent(this)
                .extra("userImage", userImage)
                .extra("fullName", fullName)
                .extra("accessToken", OthersAccessToken)
                .start();

        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handlePushData();
    }

    /**
     * Records how the app was opened. PUSH_NOTIF is "Y" when the intent has a "data" extra and "O"
     * otherwise, and CONTENT holds that extra or null. Any exception is swallowed, so a resume
     * never fails here.
     */
    private void handlePushData(){
        try {
            String pushData  = getIntent().getStringExtra("data");
            SharedPreference sharedPreference = SharedPreference.getInstance();

            //Set a var value to detect the app is opened by Push
            sharedPreference.setStringPreference("PUSH_NOTIF",pushData != null ? "Y" : "O");
            //Set a str value to hold the push data
            sharedPreference.setStringPreference("CONTENT",pushData);
        }catch (Exception ignore){}
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the push flags are rewritten each time the screen comes back to
        // the foreground.
        handlePushData();

        //Reset Push count
        SharedPreference.getInstance().setIntPreference(SharedPreferenceKeys.PUSH_COUNT, 0);
        // The stored push count and the launcher badge are both reset to 0, which keeps them in
        // step.
        ShortcutBadger.applyCount(getApplicationContext(), 0);


    }


    /**
     * Back navigation is disabled on the splash screen.
     */
    @Override public void onBackPressed() {}
}
