/*
 * Decides where the app goes on launch by reading a login row from the app's own login provider
 * and from five other apps' login providers. checkAccounts opens all six cursors first and saves
 * the own token and user id to SharedPreference. If there is no own row, it wipes the local
 * database and preferences instead. It then picks a route: home when an own token exists, a common
 * sign-in screen when only another app has a row, and landing otherwise. getDetailsFromDB fills
 * the fields from that other app's row for the sign-in call, and all cursors are closed at the
 * end.
 */
package com.selmevia.sparrows.Splash;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.selmevia.sparrows.Data.Database.SparrowContract;
import com.selmevia.sparrows.Data.Database.SparrowDbHelper;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;

public class SplashPresenter implements ISplashListener.Presenter {
    private Context context;
    private ISplashListener.View view;
    public static final String SPARROWS_CONTENT_AUTHORITY = "com.landarix.sparrows";
    public static final String PATH_SPARROW_LOGIN = "sparrow_login_details";

    public static final String VRO_CONTENT_AUTHORITY = "com.selmevia.vro";
    public static final String PATH_VRO_LOGIN = "login_details";

    public static final String VRO_CHAT_CONTENT_AUTHORITY = "com.selmevia.vrochat";
    public static final String PATH_VRO_CHAT_LOGIN = "login_details";

    public static final String VRO_SPORTS_CONTENT_AUTHORITY = "com.landarix.vro.sports";
    public static final String PATH_VRO_SPORTS_LOGIN = "vro_sports_login_details";

    public static final String VRO_PAY_CONTENT_AUTHORITY = "com.vropay";
    public static final String PATH_VRO_PAY_LOGIN = "login_details";

    public static final String VRO_STORAGE_CONTENT_AUTHORITY = "com.landarix.vro.storage.app";
    public static final String PATH_VRO_STORAGE_LOGIN = "login_details";

    /**
     * Set only by getDetailsFromDB from the first external row found, then passed straight to
     * view.goCommonSignin.
     */
    private String OthersAccessToken = null;
    private String userId = null;
    private String userThumb = null;
    private String fullName = null;
    private String resourceServer = null;
    private String userImage = null;

    public SplashPresenter(Context context, ISplashListener.View view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void checkAccounts() {
        // Column names every queried provider is asked for; getDetailsFromDB reads all five by
        // name, while the own-row branch reads only the first two.
        String[] projection = {"access_token",
                "user_id"
                , "user_profile_pic"
                , "full_name"
                , "resource_server"};

        // Stays empty when the own provider has no row, so every branch below then takes its
        // non-home path.
        String access_token = "";
        String user_id = "";

        Uri mContentUri = SparrowContract.SparrowLoginEntry.CONTENT_URI;
        Uri vroAppUri = Uri.parse("content://" + VRO_CONTENT_AUTHORITY + "/" + PATH_VRO_LOGIN);
        Uri vroChatAppUri = Uri.parse("content://" + VRO_CHAT_CONTENT_AUTHORITY + "/" + PATH_VRO_CHAT_LOGIN);
        Uri vroSportsAppUri = Uri.parse("content://" + VRO_SPORTS_CONTENT_AUTHORITY + "/" + PATH_VRO_SPORTS_LOGIN);
        Uri vroPayAppUri = Uri.parse("content://" + VRO_PAY_CONTENT_AUTHORITY + "/" + PATH_VRO_PAY_LOGIN);
        Uri vroStorageAppUri = Uri.parse("content://" + VRO_STORAGE_CONTENT_AUTHORITY + "/" + PATH_VRO_STORAGE_LOGIN);

        // Only the last two queries are wrapped in try; an exception there is logged and leaves
        // that cursor null, which the checks below treat as having no login.
        Cursor mCursor = context.getContentResolver().query(mContentUri, projection, null, null, null);
        Cursor vroCursor = context.getContentResolver().query(vroAppUri, projection, null, null, null);
        Cursor vroChatCursor = context.getContentResolver().query(vroChatAppUri, projection, null, null, null);
        Cursor vroSportsCursor = context.getContentResolver().query(vroSportsAppUri, projection
                , null, null, null);
        Cursor vroPayCursor = null;
        Cursor vroStorageCursor = null;
        try {
            vroPayCursor = context.getContentResolver().query(vroPayAppUri, projection, null, null, null);
        } catch (Exception e) {
            Log.e(getClass().getName(), "error when accessing storage" + e.getMessage());
        }
        try {
            // A null projection returns every column, and getDetailsFromDB still looks the five
            // names up in it.
            vroStorageCursor = context.getContentResolver().query(vroStorageAppUri, null, null, null, null);
        } catch (Exception e) {
            Log.e(getClass().getName(), "error when accessing storage" + e.getMessage());
        }

        // moveToFirst returns false on an empty cursor, so an empty own provider takes the same
        // wipe path as a null one.
        if (mCursor != null && !mCursor.isClosed() && mCursor.moveToFirst()) {
            access_token = mCursor.getString(mCursor.getColumnIndex("access_token"));
            user_id = mCursor.getString(mCursor.getColumnIndex("user_id"));
            SharedPreference.getInstance().setStringPreference(SharedPreferenceKeys.ACCESS_TOKEN, access_token);
            SharedPreference.getInstance().setStringPreference(SharedPreferenceKeys.USER_ID, user_id);
        } else {
            SparrowDbHelper.deleteSparrowDb(context, true);
            // The flag is read before clearPreference and written back after it, so it outlives
            // the wipe.
            boolean hasOnceLoggedIn = SharedPreference.getInstance().getBooleanPreference("HAS_ONCE_LOGGED_INTO_APP");
            SharedPreference.getInstance().clearPreference();
            SharedPreference.getInstance().setBooleanPreference("HAS_ONCE_LOGGED_INTO_APP", hasOnceLoggedIn);
        }

        // The providers are tried in a fixed order and the first one with a row decides the path.
        // In every branch a non-empty own token still wins and goes home.
        if (vroCursor != null && !vroCursor.isClosed() && vroCursor.moveToFirst()) {
            if (access_token != null && !access_token.isEmpty()) {
                view.goHome();
            } else {
                getDetailsFromDB(vroCursor);
            }
        } else if (vroChatCursor != null && !vroChatCursor.isClosed() && vroChatCursor.moveToFirst()) {
            if (access_token != null && !access_token.isEmpty()) {
                view.goHome();
            } else {
                getDetailsFromDB(vroChatCursor);
            }
        } else if (vroSportsCursor != null && !vroSportsCursor.isClosed() && vroSportsCursor.moveToFirst()) {
            if (access_token != null && !access_token.isEmpty()) {
                view.goHome();
            } else {
                getDetailsFromDB(vroSportsCursor);
            }
        } else if (vroPayCursor != null && !vroPayCursor.isClosed() && vroPayCursor.moveToFirst()) {
            if (access_token != null && !access_token.isEmpty()) {
                view.goHome();
            } else {
                getDetailsFromDB(vroPayCursor);
            }
        } else if (vroStorageCursor != null && !vroStorageCursor.isClosed() && vroStorageCursor.moveToFirst()) {
            if (access_token != null && !access_token.isEmpty()) {
                view.goHome();
            } else {
                getDetailsFromDB(vroStorageCursor);
            }
        } else {
            // No provider returned a row, so only the own token decides between home and landing.
            if (access_token != null && !access_token.isEmpty()) {
                view.goHome();
            } else {
                view.goLanding();
            }
        }
        // Closing happens after routing because getDetailsFromDB reads from a cursor that must
        // still be open and positioned.
        if (mCursor != null) mCursor.close();
        if (vroCursor != null) vroCursor.close();
        if (vroChatCursor != null) vroChatCursor.close();
        if (vroSportsCursor != null) vroSportsCursor.close();
        if (vroPayCursor != null) vroPayCursor.close();
        if (vroStorageCursor != null) vroStorageCursor.close();


    }

    /**
     * Expects a cursor already moved to a row. The image address is resource_server and
     * user_profile_pic joined as plain strings, so "s/" and "p.jpg" give "s/p.jpg".
     */
    private void getDetailsFromDB(Cursor cursor) {
        OthersAccessToken = cursor.getString(cursor.getColumnIndex("access_token"));
        userId = cursor.getString(cursor.getColumnIndex("user_id"));
        userThumb = cursor.getString(cursor.getColumnIndex("user_profile_pic"));
        fullName = cursor.getString(cursor.getColumnIndex("full_name"));
        resourceServer = cursor.getString(cursor.getColumnIndex("resource_server"));
        userImage = resourceServer + userThumb;

        view.goCommonSignin(OthersAccessToken, fullName, userImage);

    }
}
