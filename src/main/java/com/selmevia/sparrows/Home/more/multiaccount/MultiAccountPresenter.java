/*
 * Presents the linked-accounts list and reacts to the results of account actions: listing, logging
 * out one or all accounts, linking, resending verification, and switching to another account. The
 * view calls methods such as loadMultiAccountsList, prepareLogout and the check methods, while
 * results arrive as objects passed to handleEvent, which branches on their runtime type. Account
 * rows and their access tokens live in the multi-account content provider table, and the signed-in
 * user's identity and token live in SharedPreference; most branches read or rewrite both.
 * Switching accounts wipes local data and preferences and rebuilds them from the chosen account.
 */
package com.selmevia.sparrows.Home.more.multiaccount;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.selmevia.sparrows.Data.Database.SparrowContract;
import com.selmevia.sparrows.Data.Database.SparrowDbHelper;
import com.selmevia.sparrows.Data.Database.SparrowDbUtils;
import com.selmevia.sparrows.Data.Database.contracts.MultiAccountContract;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.commonauth.ResendOTPCall;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.commonauth.UserLogoutCall;
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.SimpleResults;
import com.selmevia.sparrows.Data.Retrofit.Model.commonauth.LoggedUser;
import com.selmevia.sparrows.Data.Retrofit.Model.commonauth.LoggedUserData;
import com.selmevia.sparrows.Data.SharedPreference.FCMSharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.Home.more.MoreItemsFragment;
import com.selmevia.sparrows.PushNotification.NotificationUtils;
import com.selmevia.sparrows.R;

import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

public class MultiAccountPresenter implements IMultiAccount.Presenter {
    /**
     * Used for every content resolver query and for string resources.
     */
    Context context;
    /**
     * Receives all UI updates; it is never replaced after construction.
     */
    IMultiAccount.View view;

    public MultiAccountPresenter(Context context, IMultiAccount.View view) {
        this.context = context;
        this.view = view;
    }

    /**
     * An object of none of the handled types falls through every branch and is ignored.
     */
    @Override
    public void handleEvent(Object event) {
        if (event instanceof GetMultiAccountListCall.MultiAccountListEvent) {
            GetMultiAccountListCall.MultiAccountListEvent multiAccountListEvent = (GetMultiAccountListCall.MultiAccountListEvent) event;
            // Only a non-empty list is saved and shown. A missing or empty list shows the server's
            // error text instead, when the response carries one.
            if (multiAccountListEvent.getData() != null && multiAccountListEvent.getData().getData() != null && multiAccountListEvent.getData().getData().size() > 0) {
                saveDetailsToTable(multiAccountListEvent.getData().getData());
                view.hideApiFailText();
                view.setDataList(multiAccountListEvent.getData().getData());
                view.updateAdapter();
            } else {
                view.hideApiFailText();
                // The fail text is hidden first and shown again only when a response object
                // exists, so a missing response leaves neither a list update nor fail text.
                if (multiAccountListEvent.getData() != null) {
                    view.showApiFailText(multiAccountListEvent.getData().getErrorMessage());
                }
            }
        } else if (event instanceof UserLogoutCall.LogoutEvent) {
            UserLogoutCall.LogoutEvent logoutEvent = (UserLogoutCall.LogoutEvent) event;
            // Only a result without an error goes on; a failed logout leaves local tables and
            // preferences untouched.
            if (logoutEvent != null && logoutEvent.getLogoutResults() != null && logoutEvent.getLogoutResults().getError() == null) {
                SimpleResults simpleResults = logoutEvent.getLogoutResults();
                boolean logOutFromAll = logoutEvent.isLogoutFromAll();
                final String accessTokenReturn = logoutEvent.getAccessToken();
                // The stored token is raw, so "Bearer " is prepended to compare it with the token
                // the logout event carries.
                String accessToken = "Bearer " + SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);

                ContentValues values;
                // Logging out of all accounts resets the device-token flag, clears notifications
                // and local data with the flag true, then returns to the landing screen.
                if (logOutFromAll) {
                    if (simpleResults.getError() == null) {
                        FCMSharedPreference.getInstance().setBooleanPreference("device_token_send", false);
                        NotificationUtils.clearNotifications(context);
                        MoreItemsFragment.clearAllData(context, true);
                        view.goToLanding();
                    }
                } else {
                    // substring(7) drops the seven-character "Bearer " prefix, e.g. "Bearer abc"
                    // becomes "abc", which is the form matched against the access_token column.
                    Cursor cursor = context.getContentResolver().query(MultiAccountContract.MultiAccounts.CONTENT_URI, null, "access_token=?", new String[]{accessTokenReturn.substring(7)}, null);
                    //To remove access_token of the specified id
                    if (cursor != null && cursor.moveToFirst()) {
                        // The row is kept but its token is blanked, so checkIfLoginRequired later
                        // reports that this account needs a new login.
                        values = new ContentValues();
                        values.put("access_token", "");
                        context.getContentResolver().update(MultiAccountContract.MultiAccounts.CONTENT_URI,
                                values, "access_token=?",
                                new String[]{accessTokenReturn.substring(7)});
                    }
                    if (cursor != null) {
                        cursor.close();
                    }

                    // If the logged-out token is the signed-in one the app leaves this account;
                    // otherwise only the list is reloaded to show the blanked row.
                    if (accessTokenReturn.equals(accessToken)) {
                        // the current account was logged out
                        FCMSharedPreference.getInstance().setBooleanPreference("device_token_send", false);
                        NotificationUtils.clearNotifications(context);
                        MoreItemsFragment.clearAllData(context, false);
                        view.goToLanding();
                    } else {
                        loadMultiAccountsList();
                        // here if specified account is removed
                    }
                }

            }
        } else if (event instanceof SimpleResults) {
            SimpleResults results = (SimpleResults) event;
            // Any success value reloads the list; RESEND_EMAIL_SUCCESS is the marker
            // ResentVerifyEmailCall writes on its success body and also brings up the verify-email
            // notice.
            if (results.getSuccess() != null) {
                if (results.getSuccess().equals("RESEND_EMAIL_SUCCESS")) {
                    view.showAlertDialog(context.getString(R.string.email_verify_message));
                }
                loadMultiAccountsList();
            } else if (results.getError_message() != null) {
                // BACKPRESS_FROM_LINKACCOUNT is taken as a signal to reload, not as a message to
                // show. A result with neither a success value nor an error message does nothing.
                if (results.getError_message().equals("BACKPRESS_FROM_LINKACCOUNT")) {
                    loadMultiAccountsList();
                } else {
                    view.notifyUserAPIResult(results.getError_message());
                }
            }

        } else if (event instanceof ResendOTPCall.ResendOTPEvent) {
            ResendOTPCall.ResendOTPEvent resendOTPEvent = (ResendOTPCall.ResendOTPEvent) event;
            if (resendOTPEvent != null) {
                // Only a successful resend moves on to OTP verification; an unsuccessful one is
                // not reported here.
                if (resendOTPEvent.getResendOtpResults().getSuccess() != null) {
                    view.redirectToOTPVerification(resendOTPEvent);
                }
            }
        } else if (event instanceof LinkMyAccountCall.ResendOTPModel) {
            LinkMyAccountCall.ResendOTPModel resendOTPModel = (LinkMyAccountCall.ResendOTPModel) event;
            // Only results from MULTI_LIST are handled. Any other source is ignored.
            if (resendOTPModel.getFrom() == LinkMyAccountCall.MULTI_LIST) {
                if (resendOTPModel.getMessage().equals("LINK_ACCOUNT_SUCCESS")) {
                    view.redirectToLinkFragment(resendOTPModel.getMobile(), false);
                } else if (resendOTPModel.getMessage().equals("LINK_ACCOUNT_EMAIL_SUCCESS")) {
                    view.showAlertDialog(context.getString(R.string.email_verify_message));
                } else if (resendOTPModel.getMessage().equals("FAILED_TO_LINK_ACCOUNT")) {
                    view.notifyUserAPIResult(context.getString(R.string.failed_add_account));
                }

            }

        } else if (event instanceof UserData) {
            // Switches the session to the account in userData and then opens home.
            UserData userData = (UserData) event;
            LoggedUserData mData = new LoggedUserData();
            view.notifyUserAPIResult(context.getString(R.string.account_sitched));

            // Read before deleteOtherAppsDB clears all preferences, because the value is written
            // back into the new login row and preferences below.
            int accountID = SharedPreference.getInstance().getIntPreference(SharedPreferenceKeys.ACCOUNTID);
            // The chosen account's saved token is read before any local data is removed; it stays
            // null when no row has this id.
            Cursor cursor = context.getContentResolver().query(MultiAccountContract.MultiAccounts.CONTENT_URI,
                    null,
                    "id=?",
                    new String[]{String.valueOf(userData.getData().getId())}, null);
            String accessToken = null;
            if (cursor != null && cursor.moveToFirst()) {
                accessToken = cursor.getString(cursor.getColumnIndex("access_token"));
            }
            if (cursor != null) {
                cursor.close();
            }

            // From here the old session's database and preferences are cleared, so everything
            // written afterwards comes from mData and loggedUser.
            SparrowDbHelper.deleteSparrowDb(context, false);
            deleteOtherAppsDB();

            // The login row combines the token type, the token found above, the account id saved
            // before the wipe and the user profile.
            mData.setTokenType("Bearer");
            mData.setAccessToken(accessToken);
            mData.setAccountID(accountID);
            mData.setLoggedUser(userData.getData());
            mData.setResourceServer("https://media.example/");

            LoggedUser loggedUser = mData.getLoggedUser();
            final ContentValues values = SparrowDbUtils.ObjectToSwitchAppValues(mData);
            context.getContentResolver().insert(SparrowContract.SparrowLoginEntry.CONTENT_URI, values);

            // These writes restore the session identity that deleteOtherAppsDB cleared; other
            // methods here read ACCESS_TOKEN, USER_ID and ACCOUNTID from these keys.
            SharedPreference.getInstance().setStringPreference(SharedPreferenceKeys.ACCESS_TOKEN, mData.getAccessToken());
            SharedPreference.getInstance().setStringPreference(SharedPreferenceKeys.USER_TIMEZONE, loggedUser.getTimeZone());
            SharedPreference.getInstance().setStringPreference(SharedPreferenceKeys.USER_MOBILE_COUNTRY_CODE, loggedUser.getMobileCountryCode());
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
            SharedPreference.getInstance().setIntPreference(SharedPreferenceKeys.ACCOUNTID, mData.getAccountID());
            SharedPreference.getInstance().setStringPreference("reg_type", loggedUser.getRegType());

            view.goHome();
        }

    }

    /**
     * Empties the login tables that other apps expose through content providers, then clears this
     * app's preferences and sets HAS_ONCE_LOGGED_INTO_APP back to true. The outer catch covers the
     * URI and preference steps, while each table wipe handles its own errors.
     */
    private void deleteOtherAppsDB() {
        try {
            Uri contentUriForLogin = Uri.parse("content://com.selmevia.vro/login_details");
            Uri contentUriForChat = Uri.parse("content://com.selmevia.vrochat/login_details");
            Uri contentUriForVROSports = Uri.parse("content://com.landarix.vro.sports/vro_sports_login_details");

            Uri contentUriForVRoPay = Uri.parse("content://com.vropay/login_details");
            Uri contentUriForVROStorage = Uri.parse("content://com.landarix.vro.storage.app/login_details");

            // An exception on one table is logged and the other tables are still wiped.
            wipeProviderTable(contentUriForLogin);
            wipeProviderTable(contentUriForChat);
            wipeProviderTable(contentUriForVROSports);
            wipeProviderTable(contentUriForVRoPay);
            wipeProviderTable(contentUriForVROStorage);
            SharedPreference.getInstance().clearPreference();
            SharedPreference.getInstance().setBooleanPreference("HAS_ONCE_LOGGED_INTO_APP", true);

        } catch (Exception e) {
            Log.e("VROAccount", "Exception :: ", e);
        }
    }

    /**
     * Deletes every row of one provider table, but only when a first query returns at least one
     * row. An absent provider gives a null cursor or an exception, which is logged, so nothing is
     * deleted; the cursor is closed in finally on each path.
     */
    private void wipeProviderTable(Uri contentUri) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(contentUri, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                context.getContentResolver().delete(contentUri, null, null);
            }
        } catch (Exception e) {
            Log.e("VROAccount", "Exception :: ", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public void loadMultiAccountsList() {
        view.showLoadingText();
        new GetMultiAccountListCall(context);
    }

    @Override
    public void prepareLogout(String deviceId, boolean isLogoutAll, String id) {
        String accessToken = null;
        String myLoginIdString = String.valueOf(id);
        String myID = SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.USER_ID);
        if (myLoginIdString.equals(myID)) {
            accessToken = SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);
            FCMSharedPreference.getInstance().setBooleanPreference("device_token_send", false);
        } else {
            Cursor cursor = context.getContentResolver().query(MultiAccountContract.MultiAccounts.CONTENT_URI, null, "id=?", new String[]{String.valueOf(id)}, null);
            if (cursor != null && cursor.moveToFirst()) {
                accessToken = cursor.getString(cursor.getColumnIndex("access_token"));
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        new UserLogoutCall(deviceId, accessToken, isLogoutAll);
        ShortcutBadger.applyCount(context, 0); //reset the app icon badge count.
    }

    @Override
    public boolean checkIfLoginRequired(MultiAccountItem item) {
        Cursor cursor = context.getContentResolver().query(MultiAccountContract.MultiAccounts.CONTENT_URI, null, "id=?", new String[]{String.valueOf(item.getId())}, null);
        if (cursor != null && cursor.moveToFirst()) {
            String storedToken = cursor.getString(cursor.getColumnIndex("access_token"));
            cursor.close();
            if (storedToken != null) {
                if (storedToken.length() > 0) {
                    //here if already exists
                    return false;
                } else {
                    return true;
                }
            }
        } else {
            if (cursor != null) {
                cursor.close();
            }
            return true;
        }
        return true;
    }

    @Override
    public boolean checkIfPendingPostsAreThere() {
        Cursor c = context.getContentResolver().query(SparrowContract.SparrowLineEntry.CONTENT_URI, null, "type=?", new String[]{"offline"}, null);
        boolean recordsPresent = c != null && c.getCount() > 0 && c.moveToFirst();
        if (c != null) {
            c.close();
        }
        if (recordsPresent) {
            return true;// records present in local DB
        } else {
            return false;
        }
    }

    @Override
    public void deleteOfflinePostTable() {
        context.getContentResolver().delete(SparrowContract.SparrowLineEntry.CONTENT_URI, "type=?", new String[]{"offline"});
        context.getContentResolver().delete(SparrowContract.SparrowLinePendingPosts.CONTENT_URI, null, null);
    }

    /**
     * Writes the server list into the multi-account table, stores the current account id, and then
     * removes rows that belong to other accounts.
     */
    private void saveDetailsToTable(List<MultiAccountItem> multiAccountItemList) {
        // One ContentValues per item, so the whole list is written in a single bulkInsert.
        ContentValues[] cValuesArray = new ContentValues[multiAccountItemList.size()];
        for (int i = 0; i < multiAccountItemList.size(); i++) {
            MultiAccountItem multiAccountItem = multiAccountItemList.get(i);
            ContentValues cValues = SparrowDbUtils.generateVROMultiAccount(multiAccountItemList.get(i));
            String myLoginIdString = String.valueOf(multiAccountItem.getId());
            String myID = SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.USER_ID);
            // Only the signed-in user's row gets a token here. Other stored rows keep the token
            // they hold, since the provider updates them in place.
            if (myID.equals(myLoginIdString)) {
                cValues.put("access_token", SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN));
            }
            cValuesArray[i] = cValues;
        }
        context.getContentResolver().bulkInsert(MultiAccountContract.MultiAccounts.CONTENT_URI, cValuesArray);


        // Each item overwrites ACCOUNTID, so the last item's id is what remains. An unverified id
        // of "0" means the verified accountId is used; otherwise the unverified id is parsed, e.g.
        // "15" stores 15.
        for (int i = 0; i < multiAccountItemList.size(); i++) {
            if (multiAccountItemList.get(i).getAccountIdUnverified().equals("0")) {
                SharedPreference.getInstance().setIntPreference(SharedPreferenceKeys.ACCOUNTID, multiAccountItemList.get(i).getAccountId());
            } else {
                SharedPreference.getInstance().setIntPreference(SharedPreferenceKeys.ACCOUNTID, Integer.parseInt(multiAccountItemList.get(i).getAccountIdUnverified()));
            }
        }


        // Rows whose account_id and account_id_unverified both differ from the current account id
        // are deleted. Example: with ACCOUNTID 42, a row with account_id "42" stays, while a row
        // with account_id "7" and account_id_unverified "0" is deleted.
        Cursor cursor = context.getContentResolver().query(MultiAccountContract.MultiAccounts.CONTENT_URI, null, null, null, null);
        String currentAccountId = String.valueOf(SharedPreference.getInstance().getIntPreference(SharedPreferenceKeys.ACCOUNTID));
        if (cursor != null) {
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                if (!cursor.getString(cursor.getColumnIndex("account_id")).equals(currentAccountId)
                        && !cursor.getString(cursor.getColumnIndex("account_id_unverified")).equals(currentAccountId)) {
                    context.getContentResolver().delete(MultiAccountContract.MultiAccounts.CONTENT_URI,
                            "id=?",
                            new String[]{cursor.getString(cursor.getColumnIndex("id"))});
                }
            }
            cursor.close();
        }
    }
}
