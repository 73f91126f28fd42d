/*
 * Marks in-app notifications of one type as read, both on the server and in the local notification
 * store. Creating the object immediately calls onRun. onRun posts the type to the markRead
 * endpoint with the saved access token on a new thread and handles the result on the main thread.
 * On success, the response is serialized with Gson into the APP_NOTIF preference, and then
 * updateNotificationDB sets notification_status to "R" on the matching rows through the content
 * resolver. Failures are never thrown to the caller: each becomes an AppNotificationData with an
 * error code and message, posted on the application RxBus as an AppNotificationDataEvent.
 */
package com.selmevia.sparrows.Home.appnotifications;

import com.selmevia.sparrows.R;
import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Database.contracts.NotificationContract.NotificationEntry;
import com.selmevia.sparrows.Data.Retrofit.API.ApiClient;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.BaseCall;
import com.selmevia.sparrows.Data.Retrofit.Interface.RetrofitApiInterface;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.Data.rxbus.RxBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;

import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Used fire-and-forget: the constructor does all the work, so callers only create an instance and
 * never call methods on it.
 */
public class ReadAppNotificationCall extends BaseCall {

    /**
     * Needed only for the content resolver in updateNotificationDB, which runs after the network
     * reply arrives.
     */
    Context context;
    /**
     * Sent to the server and also used to choose which local rows are marked read; it must be
     * non-null because updateNotificationDB calls methods on it.
     */
    String notificationType;

    public ReadAppNotificationCall(Context context, String notificationType) {
        this.context = context;
        this.notificationType = notificationType;
        // The request starts inside the constructor, so both fields must be assigned before this
        // call, which is why it comes last.
        onRun();
    }


    @Override
    public void onRun() {

        // Fetched once before the request so every error branch posts to the same bus instance.
        final RxBus _rxBus = SparrowApplication.getInstance().getRxBusSingleton();

        HashMap<String, String> params = new HashMap<>();
        // The server receives the type under the key notification_type, e.g.
        // {notification_type=USER_FOLLOW}.
        params.put("notification_type", notificationType);
        // The token is read from preferences at call time and sent as "Bearer <token>"; the
        // Disposable returned by subscribeWith is not kept, so the request cannot be cancelled
        // from this class.
        ApiClient.getClient()
                .create(RetrofitApiInterface.class)
                .markRead("Bearer " + SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN), params)
                .subscribeOn(Schedulers.newThread()) // Create a new Thread
                .observeOn(AndroidSchedulers.mainThread()) // Use the UI thread
                .subscribeWith(new DisposableObserver<AppNotificationData>() { // "Observer" subscribing to the response
                    @Override
                    public void onNext(AppNotificationData appNotificationData) {
                        Log.e("AppNotificationData", appNotificationData + "");

                        // The whole response replaces the APP_NOTIF preference as a JSON string;
                        // unlike the error path, success posts nothing on the bus.
                        Gson gson = new Gson();
                        String json = gson.toJson(appNotificationData);
                        SharedPreference.getInstance().setStringPreference(SharedPreferenceKeys.APP_NOTIF, json);

                        // Local rows are updated only after the server call succeeded, so a failed
                        // request leaves the stored statuses untouched.
                        updateNotificationDB();

                    }

                    // We got an error!
                    @Override
                    public void onError(Throwable e) {

                        Log.e("AppNotificationData", "onError");
                        // Starts as a blank object; each branch below sets an error code and a
                        // user-facing message before posting it.
                        AppNotificationData errorResponse = new AppNotificationData();

                        // Branches are tested in order: HTTP status errors first, then timeouts,
                        // IllegalStateException, refused connections and unresolved hosts, with
                        // everything else reported as error_unknown.
                        if (e instanceof HttpException) {
                            HttpException httpException = (HttpException) e;
                            Response response = httpException.response();
                            try {
                                // The HTTP error body is parsed with the same converter as success
                                // bodies. If parsing throws IOException, an invalid-response error
                                // is posted instead.
                                errorResponse = (AppNotificationData) ApiClient.getClient()
                                        .responseBodyConverter(AppNotificationData.class, new Annotation[0])
                                        .convert(response.errorBody());

                                // For an HTTP error the server's error body, parsed into
                                // AppNotificationData, is posted unchanged rather than a locally
                                // built message.
                                _rxBus.send(new AppNotificationDataEvent(errorResponse));

                            } catch (IOException | RuntimeException f) {
                                f.printStackTrace();
                                // Uses the same code and message as the IllegalStateException
                                // branch, so an unreadable error body looks to subscribers like
                                // any malformed response.
                                errorResponse.setError("error_wrong_json");
                                errorResponse.setErrorMessage(SparrowApplication.getInstance().getString(R.string.invalid_json_format));
                                _rxBus.send(new AppNotificationDataEvent(errorResponse));
                            }


                        } else if (e instanceof SocketTimeoutException) {
                            // A timeout gets its own code and a slow-connection message, while
                            // ConnectException and UnknownHostException below share
                            // error_no_connection.
                            errorResponse.setError("error_socket_timed_out");
                            errorResponse.setErrorMessage(SparrowApplication.getInstance().getString(R.string.error_connection_slow));
                            _rxBus.send(new AppNotificationDataEvent(errorResponse));
                        } else if (e instanceof IllegalStateException) {
                            // Any IllegalStateException, not only a parse failure, is reported
                            // here as malformed JSON.
                            errorResponse.setError("error_wrong_json");
                            errorResponse.setErrorMessage(SparrowApplication.getInstance().getString(R.string.invalid_json_format));
                            _rxBus.send(new AppNotificationDataEvent(errorResponse));
                        } else if (e instanceof ConnectException) {
                            errorResponse.setError("error_no_connection");
                            errorResponse.setErrorMessage(SparrowApplication.getInstance().getString(R.string.no_connection_please_try_again));
                            _rxBus.send(new AppNotificationDataEvent(errorResponse));
                        } else if (e instanceof UnknownHostException) {
                            errorResponse.setError("error_no_connection");
                            errorResponse.setErrorMessage(SparrowApplication.getInstance().getString(R.string.no_connection_please_try_again));
                            _rxBus.send(new AppNotificationDataEvent(errorResponse));
                        } else {
                            errorResponse.setError("error_unknown");
                            // The exception's own localized text is preferred; the generic string
                            // resource is used only when that text is null.
                            String errorMessage = e.getLocalizedMessage();
                            if (errorMessage != null)
                                errorResponse.setErrorMessage(errorMessage);
                            else
                                errorResponse.setErrorMessage(SparrowApplication.getInstance().getString(R.string.unknown_error_please));
                            _rxBus.send(new AppNotificationDataEvent(errorResponse));
                        }


                    }

                    // Nothing to do here: success work happens in onNext, and errors end the
                    // stream through onError instead.
                    @Override
                    public void onComplete() {

                    }

                });

    }


    /**
     * Sets status "R" with a single content-resolver update chosen by type group, so reading one
     * type can mark a whole family of types as read. Any exception, including one from the
     * provider, is logged and swallowed.
     */
    private void updateNotificationDB() {

        try {

            // Exact matches are tested first, so "USER_AUTHENTICATION" lands here, while
            // "USER_AUTHENTICATION_APPROVED" fails equals and reaches the contains check in the
            // third branch.
            if (notificationType.equals("USER_AUTHENTICATION") || notificationType.equals("CHANNEL_AUTH_REQUEST")) {

                ContentValues values2 = new ContentValues();
                values2.put("notification_status", "R");

                context.getContentResolver().update(
                        NotificationEntry.CONTENT_URI,
                        values2,
                        "notification_type=?",
                        new String[]{notificationType});
            } else if (notificationType.contains("CHANNEL_MEMBER_LEFT")
                    || notificationType.contains("CHANNEL_MEMBER_JOINED")
                    || notificationType.contains("CHANNEL_AUTH_APPROVED")
                    || notificationType.contains("CHANNEL_AUTH_REJECTED")
                    || notificationType.contains("CHANNEL_AUTH_REVERTED")) {

                // mark as read

                ContentValues values2 = new ContentValues();
                values2.put("notification_status", "R");

                // The five placeholders pair by position with selectionArgs. A type containing,
                // say, "CHANNEL_MEMBER_JOINED" therefore marks all five channel types as read, not
                // only the one passed in.
                String selectionClause = "notification_type = ?" +
                        " OR " +
                        "notification_type = ?" +
                        " OR " +
                        "notification_type = ?" +
                        " OR " +
                        "notification_type = ?" +
                        " OR " +
                        "notification_type = ?";


                String[] selectionArgs = {
                        "CHANNEL_MEMBER_LEFT",
                        "CHANNEL_MEMBER_JOINED",
                        "CHANNEL_AUTH_APPROVED",
                        "CHANNEL_AUTH_REJECTED",
                        "CHANNEL_AUTH_REVERTED"};

                context.getContentResolver().update(
                        NotificationEntry.CONTENT_URI,
                        values2,
                        selectionClause,
                        selectionArgs);

            } else if (notificationType.contains("USER_FOLLOW")
                    || notificationType.contains("USER_AUTHENTICATION_APPROVED")
                    || notificationType.contains("USER_AUTHENTICATION_REJECTED")
                    || notificationType.contains("USER_AUTHENTICATION_REVERTED")) {

                ContentValues values2 = new ContentValues();
                values2.put("notification_status", "R");

                // Same pattern for the four user types: a call with "USER_FOLLOW" also marks
                // approved, rejected and reverted authentication rows as read.
                String selectionClause = "notification_type = ?" +
                        " OR " +
                        "notification_type = ?" +
                        " OR " +
                        "notification_type = ?" +
                        " OR " +
                        "notification_type = ?";


                String[] selectionArgs = {
                        "USER_FOLLOW",
                        "USER_AUTHENTICATION_APPROVED",
                        "USER_AUTHENTICATION_REJECTED",
                        "USER_AUTHENTICATION_REVERTED"
                };

                context.getContentResolver().update(
                        NotificationEntry.CONTENT_URI,
                        values2,
                        selectionClause,
                        selectionArgs);

            } else if (notificationType.contains("NEW_COUPON_CREATED")) {

                // Unlike the grouped branches, the selection uses notificationType itself, so only
                // rows whose type equals the full string passed in are updated; a type matching no
                // branch updates nothing.
                ContentValues values2 = new ContentValues();
                values2.put("notification_status", "R");

                context.getContentResolver().update(
                        NotificationEntry.CONTENT_URI,
                        values2,
                        "notification_type=?",
                        new String[]{notificationType});

            }

        }catch (Exception e){
            // Failures here are only logged and never posted on the bus, so subscribers cannot
            // tell that the local update failed.
            Log.e("updateNotificationDB",e.getMessage());
        }


    }


}
