/*
 * Loads one page of the user's notifications from an offset and writes it to the notifications
 * table. On success it posts the raw NotificationBase on the app's RxBus. Every failure instead
 * posts a NotificationsEvent whose NotificationBase carries an error code and a readable message.
 * The constructor captures the context, offset and bearer token, then starts the request. The
 * request runs on a new thread, and onNext and onError run on the main thread, where the resolver
 * calls and string-resource lookups are made.
 */
package com.selmevia.sparrows.Data.Retrofit.ApiCalls.others;

import android.content.ContentValues;
import android.content.Context;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Database.SparrowDbUtils;
import com.selmevia.sparrows.Data.Database.contracts.NotificationContract;
import com.selmevia.sparrows.Data.Retrofit.API.ApiClient;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.BaseCall;
import com.selmevia.sparrows.Data.Retrofit.Interface.RetrofitApiInterface;
import com.selmevia.sparrows.Data.Retrofit.Model.notifications.Notification;
import com.selmevia.sparrows.Data.Retrofit.Model.notifications.NotificationBase;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.HttpException;

/**
 * The constructor fetches one page of notifications starting at offset. The rows are appended to
 * the notifications table, and nothing is deleted first; a row with a stored notification_id
 * replaces the stored one.
 */
public class GetMyNotifications extends BaseCall {

    private Context mContext;
    private String accessToken;
    /**
     * The "0" initializer is always replaced by the constructor argument, so a null offset is put
     * into the params map as null.
     */
    private String offset = "0";

    public GetMyNotifications(Context context,String offset) {
        this.mContext = context;
        this.offset = offset;
        accessToken = "Bearer "+ SharedPreference.getInstance()
                .getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);
        // The request starts here, so every field onRun reads must already be assigned.
        onRun();
    }

    @Override
    public void onRun() {
        HashMap<String,String> params = new HashMap<String,String>();
        params.put("offset",offset);

        RetrofitApiInterface apiInstance = ApiClient.getClient()
                .create(RetrofitApiInterface.class);

        final RxBus rxBus = SparrowApplication.getInstance().getRxBusSingleton();

        apiInstance.getNotifications(accessToken,params)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<NotificationBase>() {
                    @Override
                    public void onNext(NotificationBase value) {

                        List<Notification> notifications = value.getNotifications();
                        // An empty page gives a zero-length array, which still goes to bulkInsert.
                        int l = notifications.size();
                        ContentValues[] contentValues = new ContentValues[l];
                        for (int i = 0; i <l ; i++) {
                            Notification n = notifications.get(i);
                            contentValues[i] = SparrowDbUtils.ObjectToNotificationsValues(n);
                        }
                        mContext.getContentResolver().bulkInsert(NotificationContract.NotificationEntry.CONTENT_URI,contentValues);
                        // Sent only after bulkInsert returns, so the page is already in the table
                        // when subscribers get it. Success is posted as NotificationBase itself,
                        // while errors are wrapped in NotificationsEvent, so subscribers can tell
                        // them apart by type.
                        rxBus.send(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Created once and filled in by whichever branch matches. Every branch
                        // below sends exactly one NotificationsEvent.
                        NotificationBase myError = new NotificationBase();

                        if (e instanceof HttpException) {
                            try {

                                Converter<ResponseBody, NotificationBase> errorConverter =
                                        ApiClient.getClient().responseBodyConverter(NotificationBase.class, new Annotation[0]);
                                ResponseBody response = ((HttpException) e).response().errorBody();
                                // With an error body, the server's own NotificationBase is
                                // forwarded. Without one, a local error_unknown result is built.
                                if ( response != null){
                                    NotificationBase error = errorConverter.convert(response);
                                    rxBus.send(new NotificationsEvent(error));
                                }else{
                                    myError.setError("error_unknown");
                                    // The exception's localized message is used when present.
                                    // Otherwise a string resource stands in, so the message is
                                    // never left null.
                                    String errorMessage = e.getLocalizedMessage();
                                    if (errorMessage != null){
                                        myError.setErrorMessage(errorMessage);
                                    }else {
                                        myError.setErrorMessage(mContext.getString(R.string.unknown_error_please));
                                    }
                                    rxBus.send(new NotificationsEvent(myError));
                                }

                            } catch (IOException | RuntimeException e1) {
                                // A body that cannot be converted, and any RuntimeException in
                                // this block, are reported as error_server_html.
                                myError.setError("error_server_html");
                                myError.setErrorMessage(mContext.getString(R.string.problem_with_server_contact_developer));
                                rxBus.send(new NotificationsEvent(myError));
                                e1.printStackTrace();
                            }

                        }else if (e instanceof SocketTimeoutException ){
                            myError.setError("error_socket_timed_out");
                            myError.setErrorMessage(mContext.getString(R.string.error_connection_slow));
                            rxBus.send(new NotificationsEvent(myError));

                        }else if (e instanceof IllegalStateException ){
                            // An IllegalStateException is taken here to mean the response JSON was
                            // in the wrong shape.
                            myError.setError("error_wrong_json");
                            myError.setErrorMessage(mContext.getString(R.string.invalid_json_format));
                            rxBus.send(new NotificationsEvent(myError));

                        }else if (e instanceof ConnectException){
                            // ConnectException and UnknownHostException map to the same code and
                            // message, so subscribers cannot tell them apart.
                            myError.setError("error_no_connection");
                            myError.setErrorMessage(mContext.getString(R.string.no_connection_please_try_again));
                            rxBus.send(new NotificationsEvent(myError));

                        }else if (e instanceof UnknownHostException){
                            myError.setError("error_no_connection");
                            myError.setErrorMessage(mContext.getString(R.string.no_connection_please_try_again));
                            rxBus.send(new NotificationsEvent(myError));
                        }else {//unknown error
                            myError.setError("error_unknown");
                            String errorMessage = e.getLocalizedMessage();
                            if (errorMessage != null){
                                myError.setErrorMessage(errorMessage);
                            }else {
                                myError.setErrorMessage(mContext.getString(R.string.unknown_error_please));
                            }
                            rxBus.send(new NotificationsEvent(myError));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * A non-static inner class holding a NotificationBase, either parsed from the server or built
     * locally in onError.
     */
    public class NotificationsEvent{
        private NotificationBase notificationBase;

        public NotificationsEvent(NotificationBase notificationBase) {
            this.notificationBase = notificationBase;
        }

        public NotificationBase getNotificationBase() {
            return notificationBase;
        }
    }
}
