/*
 * Asks the server to take the current user out of a channel and reports the result as a
 * LeaveChannelEvent on the app-wide RxBus. The constructor converts the numeric channel id to a
 * string, reads the bearer token, and starts the request at once through onRun. On success the
 * local channel row is set to is_member 0 before the event is posted. An HTTP error is also
 * wrapped in LeaveChannelEvent, so receiving the event does not by itself mean the user left.
 * Listeners must inspect the SimpleResults it carries.
 */
package com.selmevia.sparrows.Data.Retrofit.ApiCalls.others;

import android.content.ContentValues;
import android.content.Context;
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

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.HttpException;

public class LeaveChannel extends BaseCall {
    private Context mContext;
    private String  accessToken,channelId;

    public LeaveChannel(Context context, int channelId){
        this.mContext=context;
        // The id is kept as text because both the API call and the provider selection argument
        // take strings. For example, 42 becomes "42".
        this.channelId= String.valueOf(channelId);
        accessToken="Bearer "+SharedPreference
                .getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);
        // This runs after every field is set, since onRun and updateChannelStatus read them.
        onRun();

    }

    @Override
    public void onRun() {

        RetrofitApiInterface retrofitApiInterface= ApiClient.getClient().create(RetrofitApiInterface.class);
        final RxBus _rxBus = SparrowApplication.getInstance().getRxBusSingleton();

        Observable<SimpleResults> observable=retrofitApiInterface.leaveChannel(accessToken,channelId);

        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<SimpleResults>() {

                    @Override
                    public void onNext(SimpleResults simpleResults) {
                        // The local row is updated before the event is sent, so a listener that
                        // reloads from the provider already sees the user as a non-member.
                        updateChannelStatus(mContext);
                        _rxBus.send(new LeaveChannelEvent(simpleResults));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A non-2xx reply carries a server error body, which is parsed into the
                        // same SimpleResults type used on success.
                        if (e instanceof HttpException){
                            // Parse the server's error body into a SimpleResults
                            ResponseBody body = ((HttpException)e).response().errorBody();
                            try {
                                Converter<ResponseBody, SimpleResults> converter =
                                        ApiClient.getClient().
                                                responseBodyConverter(SimpleResults.class, new Annotation[0]);
                                SimpleResults httpResponse = converter.convert(body);
                                // On this path the local membership flag is left unchanged, and
                                // only the event reports the server's answer.
                                _rxBus.send(new LeaveChannelEvent(httpResponse));
                            } catch (IOException | RuntimeException e1) {
                                e1.printStackTrace();
                                // If the error body cannot be converted, the raw HttpException is
                                // posted instead of an event.
                                _rxBus.send(e);
                            }
                        }else if (e instanceof SocketTimeoutException) {
                            // Timeouts and IllegalStateException are only logged and produce no
                            // bus message.
                            Log.e("Exception", "SocketTimeoutException");
                        } else if (e instanceof IllegalStateException) {
                            Log.e("Exception", "IllegalStateException");
                        } else if (e instanceof ConnectException) {
                            Log.e("Exception", "ConnectException");
                            // A ConnectException is posted as the throwable, not wrapped in
                            // LeaveChannelEvent.
                            _rxBus.send(e);
                        }else{
                            Log.e("Exception", String.valueOf(e.getLocalizedMessage()));
                        }

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The update affects only the row whose id matches channelId. If no such row exists, it
     * changes nothing and raises no error.
     */
    private void updateChannelStatus(Context context){
        ContentValues contentValues=new ContentValues();
        contentValues.put("is_member", 0);

        context.getContentResolver().update(ChannelsContract.ChannelsEntry.CONTENT_URI, contentValues, "id = ? ", new String[]{channelId});

    }


    /**
     * The event carries either the success body or a parsed error body, so getSimpleResults
     * returns whichever one arrived.
     */
    public class LeaveChannelEvent{
        private SimpleResults simpleResults;

        public LeaveChannelEvent(SimpleResults simpleResults) {
            this.simpleResults = simpleResults;
        }

        public SimpleResults getSimpleResults() {
            return simpleResults;
        }
    }
}
