/*
 * Reports an ad click to the server and posts the outcome on the app-wide RxBus. Creating the
 * object sends the request at once through onRun, using the stored access token and the given ad
 * id. The response is delivered on the main thread and wrapped, with the media flag, in an
 * AdClickEvent. Each failure is instead turned into a SimpleResults that carries an error code and
 * a localized message, so subscribers get one event per call either way.
 */
package com.selmevia.sparrows.Data.Retrofit.ApiCalls;

import android.content.Context;
import android.util.Log;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Retrofit.API.ApiClient;
import com.selmevia.sparrows.Data.Retrofit.Interface.RetrofitApiInterface;
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.SimpleResults;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.HttpException;

public class AdClickCall extends BaseCall {

    /**
     * Used only to look up localized error strings inside onError, so it stays referenced while
     * the request is in flight.
     */
    private Context context;
    private boolean isMediaItem;

    private String accessToken;
    private String adId;

    public AdClickCall(Context context, String adId, boolean isMediaItem) {
        this.context = context;
        this.adId = adId;
        // The token is read once, at construction, so a token stored later is not used by this
        // call. It must be set before onRun runs below, because the request reads this field.
        this.accessToken = "Bearer " + SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);
        this.isMediaItem = isMediaItem;
        // Calling onRun from the constructor means that creating the object is what sends the
        // request; there is no separate start call.
        onRun();
    }

    @Override
    public void onRun() {

        final RxBus _rxBus = SparrowApplication.getInstance().getRxBusSingleton();

        // The request carries only the ad id, under the key adId; for example, an id of "42" gives
        // {adId=42}.
        HashMap<String, String> adClickParams = new HashMap<>();
        adClickParams.put("adId", adId);

        // The request runs on a new thread and its results come back on the main thread, so bus
        // sends and getString calls happen there. The Disposable that subscribeWith returns is
        // discarded, so nothing in this class cancels the request.
        ApiClient.getClient().create(RetrofitApiInterface.class).getAdRedirectionUrl(accessToken, adClickParams).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver<SimpleResults>() {
            @Override
            public void onNext(@NonNull SimpleResults simpleResults) {
                Log.e("AdClickCall", "onNext");
                // On success, the server's result is passed on unchanged together with the media
                // flag given to the constructor.
                _rxBus.send(new AdClickEvent(simpleResults, isMediaItem));
            }

            @Override
            public void onError(@NonNull Throwable e) {
                Log.e("AdClickCall", "onError");

                // Starts empty and is filled with an error code and message by whichever branch
                // below matches the failure type.
                SimpleResults simpleResults = new SimpleResults();
                if (e instanceof HttpException) {
                    //We had non-2XX http error
                    try {
                        // A non-2xx response still has a body. It is parsed into SimpleResults
                        // with the client's own converter, so the server's error fields reach
                        // subscribers.
                        Converter<ResponseBody, SimpleResults> errorConverter =
                                ApiClient.getClient().responseBodyConverter(SimpleResults.class, new Annotation[0]);
                        ResponseBody errorBody = ((HttpException) e).response().errorBody();
                        simpleResults = errorConverter.convert(errorBody);
                        _rxBus.send(new AdClickEvent(simpleResults, isMediaItem));
                    } catch (IOException | RuntimeException e1) {
                        // If reading or converting the error body throws, the result gets the
                        // generic unknown code and message instead, so an event is still posted.
                        e1.printStackTrace();
                        simpleResults.setError("error_unknown");
                        simpleResults.setError_message(context.getString(R.string.unknown_error_please));
                        _rxBus.send(new AdClickEvent(simpleResults, isMediaItem));
                    }
                } else if (e instanceof SocketTimeoutException) {
                    simpleResults.setError("error_socket_timed_out");
                    simpleResults.setError_message(context.getString(R.string.error_connection_slow));
                    _rxBus.send(new AdClickEvent(simpleResults, isMediaItem));
                } else if (e instanceof IllegalStateException) {
                    simpleResults.setError("error_wrong_json");
                    simpleResults.setError_message(context.getString(R.string.invalid_json_format));
                    _rxBus.send(new AdClickEvent(simpleResults, isMediaItem));
                } else if (e instanceof ConnectException) {
                    // Refused connections and unresolvable hosts both map to error_no_connection,
                    // with the same message.
                    simpleResults.setError("error_no_connection");
                    simpleResults.setError_message(context.getString(R.string.no_connection_please_try_again));
                    _rxBus.send(new AdClickEvent(simpleResults, isMediaItem));
                } else if (e instanceof UnknownHostException) {
                    simpleResults.setError("error_no_connection");
                    simpleResults.setError_message(context.getString(R.string.no_connection_please_try_again));
                    _rxBus.send(new AdClickEvent(simpleResults, isMediaItem));
                } else {
                    // Any other failure counts as unknown. Its localized message is used when
                    // there is one; otherwise the generic unknown-error text is used.
                    simpleResults.setError("error_unknown");
                    String localMessage = e.getLocalizedMessage();
                    if (localMessage != null)
                        simpleResults.setError_message(localMessage);
                    else
                        simpleResults.setError_message(context.getString(R.string.unknown_error_please));
                    _rxBus.send(new AdClickEvent(simpleResults, isMediaItem));
                }
            }

            // Nothing is done on completion, since the result was already posted in onNext or
            // onError.
            @Override
            public void onComplete() {

            }
        });


    }

    /**
     * Payload posted on the bus for both success and failure; failures can be told apart by the
     * error code set on the wrapped result. As a non-static inner class, each instance also holds
     * a reference to its AdClickCall.
     */
    public class AdClickEvent {
        SimpleResults simpleResults;
        boolean isAdMedia;

        public AdClickEvent(SimpleResults simpleResults, boolean isAdMedia) {
            this.simpleResults = simpleResults;
            this.isAdMedia = isAdMedia;
        }

        /**
         * Returns the wrapped result, whether it was parsed from a success, parsed from an error
         * body or built locally in onError.
         */
        public SimpleResults getAdClickEventCallBack() {
            return simpleResults;
        }

        public boolean isAdMedia() {
            return isAdMedia;
        }

        public void setAdMedia(boolean adMedia) {
            isAdMedia = adMedia;
        }

    }

}
