/*
 * Asks the server to add the user to a channel by id. On a successful response it marks that
 * channel as joined in the local channels table, then announces the result as a JoinChannelEvent
 * on the RxBus. The constructor captures the token and the id and starts the request at once.
 * Server error bodies are decoded into the same event type, a refused connection is sent as the
 * raw exception, and timeouts and state errors are only logged.
 */
package com.selmevia.sparrows.Data.Retrofit.ApiCalls.others;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Database.contracts.ChannelsContract;
import com.selmevia.sparrows.Data.Retrofit.API.ApiClient;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.BaseCall;
import com.selmevia.sparrows.Data.Retrofit.Interface.RetrofitApiInterface;
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.SimpleResults;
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
import java.util.HashMap;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.HttpException;

public class JoinChannel extends BaseCall {
    private String accessToken;
    private String channelId;
    private Context mContext;

    public JoinChannel(Context context, int channelId) {
        this.mContext = context;
        // The id is kept as text because it serves both as the "cId" request value and as the
        // selection argument of the local update.
        this.channelId = String.valueOf(channelId);
        this.accessToken = "Bearer " + SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);
        // The request starts from the constructor, so calling onRun again sends a second join.
        onRun();
    }

    @Override
    public void onRun() {
        final HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("cId", channelId);
        RetrofitApiInterface rai = ApiClient.getClient().create(RetrofitApiInterface.class);
        final RxBus _rxBus = SparrowApplication.getInstance().getRxBusSingleton();
        // The network call runs on a new thread and the handlers run on the main thread, where the
        // table update and the RxBus send take place.
        rai.joinChannel(accessToken, hashMap)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<SimpleResults>() {
                    @Override
                    public void onNext(SimpleResults simpleResults) {
                        // The table is updated before the event is sent, so listeners that query
                        // again see the new membership. Any onNext counts as success, whatever the
                        // fields of the reply say.
                        updateChannelStatus(mContext);
                        _rxBus.send(new JoinChannelEvent(simpleResults));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An undecodable error body sends the raw Throwable.
                        if (e instanceof HttpException) {
                            ResponseBody body = ((HttpException) e).response().errorBody();
                            try {
                                Converter<ResponseBody, SimpleResults> errorConverter =
                                        ApiClient.getClient()
                                                .responseBodyConverter(SimpleResults.class, new Annotation[0]);
                                SimpleResults errorResponse = errorConverter.convert(body);
                                _rxBus.send(new JoinChannelEvent(errorResponse));
                            } catch (IOException | RuntimeException e1) {
                                e1.printStackTrace();
                                _rxBus.send(e);
                            }
                        } else if (e instanceof SocketTimeoutException) {
                            // Timeouts and IllegalStateException are only logged, so listeners
                            // receive nothing in those cases.
                            Log.e("Exception", "SocketTimeoutException");
                        } else if (e instanceof IllegalStateException) {
                            Log.e("Exception", "IllegalStateException");
                        } else if (e instanceof ConnectException) {
                            Log.e("Exception", "ConnectException");
                            // Of the non-HTTP failures, only a refused connection is forwarded, as
                            // the raw exception.
                            _rxBus.send(e);
                        } else {
                            // Any other failure is logged with its stack trace and sends no event.
                            Log.e("Exception", String.valueOf(e.getLocalizedMessage()), e);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    // Marks the channel as joined in the local database
    private void updateChannelStatus(Context context) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("is_member", 1);
        final Uri uri = ChannelsContract.ChannelsEntry.CONTENT_URI;
        // Updates the row whose id equals the joined channel's id. If no such row exists, nothing
        // changes and no error is raised.
        context.getContentResolver().update(uri, contentValues, "id = ? ", new String[]{channelId});
    }


    /**
     * An inner class with a package-private constructor, so only code in this package creates it.
     * getSimpleResults returns either the server's reply or the decoded error body.
     */
    public class JoinChannelEvent {
        private SimpleResults simpleResults;

        JoinChannelEvent(SimpleResults simpleResults) {
            this.simpleResults = simpleResults;
        }

        public SimpleResults getSimpleResults() {
            return simpleResults;
        }
    }
}
