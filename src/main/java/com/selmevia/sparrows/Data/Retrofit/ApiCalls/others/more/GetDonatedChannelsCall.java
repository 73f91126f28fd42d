/*
 * Fetches one page of the channels the user has donated to and publishes the result on the
 * application's RxBus instead of returning it. The constructor builds the bearer header from the
 * stored access token and calls onRun itself, so constructing the object sends the request. onRun
 * asks for up to 30 channels starting at the given offset, performs the request on a new thread
 * and handles the reply on the main thread. Whether the call succeeds or fails, listeners receive
 * a GetDonatedChannelsEvent holding a ChannelsArray; on failure that array carries an error code
 * and a localized message instead of data.
 */
package com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.more;

import android.content.Context;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Retrofit.API.ApiClient;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.BaseCall;
import com.selmevia.sparrows.Data.Retrofit.Interface.RetrofitApiInterface;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.ChannelsArray;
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

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.HttpException;

/**
 * Call :: To return user's, Previously donated Channels
 */
public class GetDonatedChannelsCall extends BaseCall {


    /**
     * Needed only by onError to resolve user-facing error strings.
     */
    private Context context;
    /**
     * Paging position passed to the server unchanged as a string; together with the fixed limit it
     * selects which slice of donated channels comes back.
     */
    private String offset;
    /**
     * Fixed at construction as "Bearer " plus the stored token and sent as the auth argument of
     * every request this instance makes.
     */
    private final String accessToken;

    public GetDonatedChannelsCall(Context context, String offset) {
        this.context = context;
        this.offset = offset;

        String access_token = SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);
        accessToken = "Bearer " + access_token;

        // Called only after offset and accessToken are assigned, since the request reads both.
        onRun();
    }


    @Override
    public void onRun() {
        // For example, an offset of "0" sends limit=30 and offset=0, asking for the first 30
        // donated channels.
        HashMap<String, String> map = new HashMap<>();
        map.put("limit", "30");
        map.put("offset", offset);

        RetrofitApiInterface retrofitApiInterface = ApiClient.getClient().create(RetrofitApiInterface.class);
        final RxBus rxBus = SparrowApplication.getInstance().getRxBusSingleton();
        // The network work happens on a new thread; observeOn moves the callbacks, and therefore
        // the bus posts, onto the main thread.
        retrofitApiInterface.getDonatedChannels(accessToken, map)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<ChannelsArray>() {
                    @Override
                    public void onNext(ChannelsArray channelsArray) {
                        rxBus.send(new GetDonatedChannelsEvent(channelsArray));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A blank result that the failure branches mark with an error, so
                        // subscribers handle a single model type for both outcomes.
                        ChannelsArray channels = new ChannelsArray();

                        // An HTTP error may still include a JSON body in the ChannelsArray shape,
                        // so it is tried before the generic branches.
                        if (e instanceof HttpException) {
                            try {
                                // Builds the converter from the same client so the error body is
                                // decoded exactly like a normal response.
                                Converter<ResponseBody, ChannelsArray> converter = ApiClient.getClient().responseBodyConverter(ChannelsArray.class, new Annotation[0]);
                                retrofit2.Response<?> response = ((HttpException) e).response();
                                // The error body may be absent, in which case the exception's own
                                // message is used instead.
                                ResponseBody responseBody = response.errorBody();
                                if (responseBody != null) {
                                    channels = converter.convert(responseBody);
                                    rxBus.send(new GetDonatedChannelsEvent(channels));
                                } else {
                                    channels.setError("error_unknown");
                                    String message = e.getLocalizedMessage();
                                    if (message != null) {
                                        channels.setErrorMessage(message);
                                    } else {
                                        channels.setErrorMessage(context.getString(R.string.unknown_error_please));
                                    }
                                    rxBus.send(new GetDonatedChannelsEvent(channels));
                                }

                            } catch (IOException | RuntimeException t) {
                                t.printStackTrace();
                                channels.setError("error_wrong_json");
                                channels.setErrorMessage(context.getString(R.string.invalid_json_format));
                                rxBus.send(new GetDonatedChannelsEvent(channels));
                            }
                        } else if (e instanceof SocketTimeoutException) {
                            channels.setError("error_socket_timed_out");
                            channels.setErrorMessage(context.getString(R.string.error_connection_slow));
                            rxBus.send(new GetDonatedChannelsEvent(channels));
                        } else if (e instanceof IllegalStateException) {
                            channels.setError("error_wrong_json");
                            channels.setErrorMessage(context.getString(R.string.invalid_json_format));
                            rxBus.send(new GetDonatedChannelsEvent(channels));
                        } else if (e instanceof ConnectException) {
                            channels.setError("error_no_connection");
                            channels.setErrorMessage(context.getString(R.string.no_connection_please_try_again));
                            rxBus.send(new GetDonatedChannelsEvent(channels));
                        } else if (e instanceof UnknownHostException) {
                            channels.setError("error_no_connection");
                            channels.setErrorMessage(context.getString(R.string.no_connection_please_try_again));
                            rxBus.send(new GetDonatedChannelsEvent(channels));
                        } else {
                            channels.setError("error_unknown");
                            String message = e.getLocalizedMessage();
                            if (message != null) {
                                channels.setErrorMessage(message);
                            } else {
                                channels.setErrorMessage(context.getString(R.string.unknown_error_please));
                            }
                            rxBus.send(new GetDonatedChannelsEvent(channels));
                        }
                    }

                    // Empty because onNext has already delivered the result.
                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Inner, non-static class, so every event keeps a reference to its GetDonatedChannelsCall;
     * subscribers read the payload through getChannels.
     */
    public class GetDonatedChannelsEvent {
        private ChannelsArray donatedChannels;

        public GetDonatedChannelsEvent(ChannelsArray donatedChannels) {
            this.donatedChannels = donatedChannels;
        }

        public ChannelsArray getChannels() {
            return donatedChannels;
        }
    }
}
