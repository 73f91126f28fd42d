/*
 * Asks the server to join a paid channel under a chosen package and reports the outcome on the
 * app-wide RxBus. Creating the object starts the request: the constructor stores the context,
 * channel id and package id, builds a bearer header from the stored access token, then calls
 * onRun. The request runs on a new thread and its callbacks run on the Android main thread.
 * Success posts a JoinMemberPaidChannelEvent. Failures post a parsed SimpleResults, the raw
 * throwable, or nothing, depending on the exception type. A helper sets is_member to 1 for this
 * channel's row in the local channels provider.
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
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.joinpaid.MemberPaid;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.joinpaid.MemberPaidData;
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
import java.util.HashMap;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.HttpException;

public class JoinMemberPaidChannel extends BaseCall {

    private Context mContext;
    private String accessToken,channelId,packageId;


    public JoinMemberPaidChannel(Context context, String channelId,String packageId){
        this.mContext=context;
        this.channelId=channelId;
        this.packageId=packageId;
        // The token is read once here, so a stored token "abc" becomes the header "Bearer abc". A
        // token that changes later is not seen by this instance.
        accessToken="Bearer "+SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);
        // onRun is called last because it reads channelId, packageId and accessToken. Moving it
        // above the assignments would send null values.
        onRun();
    }


    @Override
    public void onRun() {

        // Both ids go in as a string map, and the keys "cId" and "packageId" are sent exactly as
        // written.
        HashMap<String,String> stringMap=new HashMap<>();

        stringMap.put("cId",channelId);
        stringMap.put("packageId",packageId);

        RetrofitApiInterface retrofitApiInterface= ApiClient.getClient().create(RetrofitApiInterface.class);
        // The bus is captured as a final local so the anonymous observer below can post to it.
        final RxBus _rxBus = SparrowApplication.getInstance().getRxBusSingleton();

        Observable<MemberPaidData> observable=retrofitApiInterface.joinMemberPaidChannel(accessToken,stringMap);

        // subscribeOn keeps the network call off the caller's thread. observeOn makes every
        // callback, and so every bus send, happen on the main thread.
        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<MemberPaidData>() {

                    @Override
                    public void onNext(MemberPaidData results) {
                        // Only the inner data object is wrapped in the event, not the whole
                        // MemberPaidData response.
                        _rxBus.send(new JoinMemberPaidChannelEvent(results.getData()));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A non-2xx reply arrives as an HttpException, and its error body is
                        // turned into a SimpleResults so listeners see the server's own error.
                        if (e instanceof HttpException){
                            // Parse the server's error body into a SimpleResults
                            ResponseBody body = ((HttpException)e).response().errorBody();
                            try {
                                Converter<ResponseBody, SimpleResults> converter =
                                        ApiClient.getClient().
                                                responseBodyConverter(SimpleResults.class, new Annotation[0]);
                                // The converter comes from the same client, so the body must match
                                // SimpleResults. If it does not, the catch below posts the
                                // original HttpException instead.
                                SimpleResults httpResponse = converter.convert(body);
                                // The parsed error goes onto the bus as a bare SimpleResults, not
                                // wrapped in JoinMemberPaidChannelEvent. Listeners must subscribe
                                // to that type to see it.
                                _rxBus.send(httpResponse);
                            } catch (IOException | RuntimeException e1) {
                                e1.printStackTrace();
                                _rxBus.send(e);
                            }
                        }else if (e instanceof SocketTimeoutException) {
                            // Timeouts and IllegalStateException are only logged, so no bus
                            // listener hears about these failures.
                            Log.e("Exception", "SocketTimeoutException");
                        } else if (e instanceof IllegalStateException) {
                            Log.e("Exception", "IllegalStateException");
                        } else if (e instanceof ConnectException) {
                            Log.e("Exception", "ConnectException");
                            // Connection failures post the throwable itself, letting listeners
                            // tell them apart from server errors.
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
     * The update matches rows whose id equals channelId, passed as a selection argument. If no row
     * matches, nothing changes and no error is raised.
     */
    private void updateChannelStatus(Context context){
        ContentValues contentValues=new ContentValues();
        contentValues.put("is_member", 1);


        context.getContentResolver().update(ChannelsContract.ChannelsEntry.CONTENT_URI, contentValues, "id = ? ", new String[]{channelId});

    }


    /**
     * As an inner class, each event keeps a reference to its outer call. The package-private
     * constructor means only code in this package creates events.
     */
    public class JoinMemberPaidChannelEvent {

      private MemberPaid memberPaid;
        JoinMemberPaidChannelEvent(MemberPaid memberPaid){
                 this.memberPaid=memberPaid;
        }

        public MemberPaid getMemberPaid() {
            return memberPaid;
        }
    }

}
