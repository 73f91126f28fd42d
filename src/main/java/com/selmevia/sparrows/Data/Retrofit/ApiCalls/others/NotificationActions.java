package com.selmevia.sparrows.Data.Retrofit.ApiCalls.others;

import android.util.Log;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Retrofit.API.ApiClient;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.BaseCall;
import com.selmevia.sparrows.Data.Retrofit.Interface.RetrofitApiInterface;
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.SimpleResults;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.Data.rxbus.RxBus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.HttpException;

/**
 * Marks notifications read or unread, or deletes them. The request starts from the constructor,
 * and results are posted as NotificationActionEvent on the RxBus.
 */
public class NotificationActions extends BaseCall {

    private String accessToken,notificationId;
    private int notificationAction;
    /**
     * The ALL and SINGLE codes differ only in the notificationId the caller passes. onRun sends
     * each pair to the same endpoint.
     */
    public static final int READ_ALL=0;
    public static final int UNREAD_ALL=1;
    public static final int DELETE_ALL=2;

    public static final int READ_SINGLE=3;
    public static final int UNREAD_SINGLE=4;
    public static final int DELETE_SINGLE=5;

    public NotificationActions(String notificationId, int notificationAction){
        accessToken="Bearer "+SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);
        this.notificationId=notificationId;
        this.notificationAction=notificationAction;
        onRun();

    }



    @Override
    public void onRun() {

        RetrofitApiInterface retrofitApiInterface= ApiClient.getClient().create(RetrofitApiInterface.class);
        final RxBus _rxBus = SparrowApplication.getInstance().getRxBusSingleton();


        Observable<SimpleResults> observable = null;

        // There is no default branch. An action outside 0 to 5 leaves observable null, so nothing is
        // sent and no event is posted.
        switch (notificationAction){

            case READ_SINGLE:
            case READ_ALL:
                // notificationId is passed unchanged and the action code itself is not sent, so
                // requests for READ_ALL and READ_SINGLE differ only in that id.
                observable=retrofitApiInterface.markAsReadNotification(accessToken,notificationId);
                break;
            case UNREAD_SINGLE:
            case UNREAD_ALL:
                observable=retrofitApiInterface.markAsUnreadNotification(accessToken,notificationId);
                break;
            case DELETE_SINGLE:
            case DELETE_ALL:
                observable=retrofitApiInterface.deleteNotification(accessToken,notificationId);
                break;
        }


        if (observable != null) {
            observable.subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableObserver<SimpleResults>() {

                        @Override
                        public void onNext(SimpleResults results) {
                            // The event echoes the id and action code so subscribers can tell
                            // which request finished when several are in flight.
                            _rxBus.send(new NotificationActionEvent(notificationId, notificationAction, results));
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (e instanceof HttpException) {
                                // Parse the server's error body into a SimpleResults
                                ResponseBody body = ((HttpException) e).response().errorBody();
                                try {
                                    Converter<ResponseBody, SimpleResults> converter =
                                            ApiClient.getClient().
                                                    responseBodyConverter(SimpleResults.class, new Annotation[0]);
                                    SimpleResults httpResponse = converter.convert(body);
                                    // HTTP errors use the same event type, carrying the server's
                                    // parsed error body in place of a success result.
                                    _rxBus.send(new NotificationActionEvent(notificationId, notificationAction, httpResponse));
                                } catch (IOException | RuntimeException e1) {
                                    e1.printStackTrace();
                                }
                            } else if (e instanceof SocketTimeoutException) {
                                Log.e("Exception", "SocketTimeoutException");
                            } else if (e instanceof IllegalStateException) {
                                Log.e("Exception", "IllegalStateException");
                            } else if (e instanceof ConnectException) {
                                Log.e("Exception", "ConnectException");
                            } else if (e instanceof UnknownHostException) {
                                // Network failures, including an unknown host, are only logged,
                                // and subscribers receive no event for them.
                                Log.e("Exception", "UnknownHostException");
                            } else {
                                Log.e("Exception", String.valueOf(e.getLocalizedMessage()));
                            }

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    public class NotificationActionEvent{
        private SimpleResults simpleResults;
        private int notificationAction;
        private String notificationId;

        NotificationActionEvent(String notificationId, int notificationAction, SimpleResults simpleResults) {
            this.notificationId=notificationId;
            this.notificationAction=notificationAction;
            this.simpleResults = simpleResults;
        }

        public SimpleResults getSimpleResults() {
            return simpleResults;
        }

        public int getNotificationAction() {
            return notificationAction;
        }

        public String getNotificationId() {
            return notificationId;
        }
    }
}
