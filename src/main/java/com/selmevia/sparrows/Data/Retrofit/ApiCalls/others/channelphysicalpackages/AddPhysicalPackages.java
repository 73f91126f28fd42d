/*
 * Sends a channel's physical payment packages to the server and reports the outcome on the
 * app-wide RxBus. Building an AddPhysicalPackages reads the stored access token and then calls
 * onRun at once, so the package list in the CreateChannelModel singleton must already be filled
 * in. onRun turns that list into indexed form keys, runs the request on a new thread and hands the
 * result to the main thread. Either the server's SimpleResults or a locally built error
 * SimpleResults is wrapped in an AddPhysicalPackagesEvent. Subscribers tell success from failure
 * by the error fields of that result.
 */
package com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.channelphysicalpackages;

import android.content.Context;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Retrofit.API.ApiClient;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.BaseCall;
import com.selmevia.sparrows.Data.Retrofit.Interface.RetrofitApiInterface;
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.SimpleResults;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Home.Channels.model.CreateChannelModel;
import com.selmevia.sparrows.Home.Channels.model.PaymentPackage;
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

public class AddPhysicalPackages extends BaseCall {

    /**
     * Full Authorization header value: the stored token with "Bearer " in front. It is read once
     * in the constructor, so a token saved later does not affect this call.
     */
    private String accessToken;
    /**
     * Used only to look up localized error strings in onError.
     */
    private Context context;
    private String channelId;

    public AddPhysicalPackages(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
        this.accessToken = "Bearer " + SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);
        // The request starts here, before the constructor returns, so the fields must be assigned
        // above this line.
        onRun();
    }

    @Override
    public void onRun() {

        RetrofitApiInterface rai = ApiClient.getClient().create(RetrofitApiInterface.class);
        final RxBus _rxBus = SparrowApplication.getInstance().getRxBusSingleton();

        // Form map with one channel_id entry plus four entries per package. For two packages the
        // keys run from physical_package[0][name] to physical_package[1][payment_interval], giving
        // 9 entries. An empty list sends only channel_id.
        HashMap<String, String> stringStringHashMap = new HashMap<>();
        stringStringHashMap.put("channel_id",channelId);
        // The packages come from the shared CreateChannelModel singleton, not from constructor
        // arguments, so they are whatever that model holds when the call is constructed.
        List<PaymentPackage> paymentPackages= CreateChannelModel.getInstance().getPaymentPackageList();
        for (int i = 0; i < paymentPackages.size(); i++) {
            // The index i keeps each package's four fields grouped under the same bracketed
            // position.
            stringStringHashMap.put("physical_package["+i+"][name]",paymentPackages.get(i).getPlanName());
            stringStringHashMap.put("physical_package["+i+"][description]",paymentPackages.get(i).getPlanDescription());
            stringStringHashMap.put("physical_package["+i+"][amount]",paymentPackages.get(i).getPlanAmount());
            // The package's plan mode is sent as its payment interval.
            stringStringHashMap.put("physical_package["+i+"][payment_interval]",paymentPackages.get(i).getPlanMode());
        }

        // The network work runs on a fresh thread, and observeOn moves onNext and onError, and
        // with them every bus post, onto the Android main thread.
        rai.addChannelPhysicalPackages(accessToken,stringStringHashMap).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<SimpleResults>() {
                    @Override
                    public void onNext(SimpleResults results) {
                        // On success the server's result is forwarded unchanged.
                        _rxBus.send(new AddPhysicalPackagesEvent(results));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Fallback result, filled only by branches that cannot use the server's
                        // own error body.
                        SimpleResults simpleResults = new SimpleResults();
                        if (e instanceof HttpException)
                        {
                            try
                            {

                                // A non-2xx reply can still carry a body in the SimpleResults
                                // shape. The client's own converter parses it, so the server's
                                // error fields reach subscribers.
                                Converter<ResponseBody, SimpleResults> errorConverter =
                                        ApiClient.getClient().responseBodyConverter(SimpleResults.class, new Annotation[0]);

                                ResponseBody errorBody = ((HttpException) e).response().errorBody();
                                if (errorBody != null) {
                                    SimpleResults errorResponse =errorConverter.convert(errorBody);
                                    _rxBus.send(new AddPhysicalPackagesEvent(errorResponse));
                                } else {
                                    // With no body to parse, the code is error_unknown and the
                                    // message falls back to the exception text, or to a generic
                                    // string when that is null.
                                    simpleResults.setError("error_unknown");
                                    String message = e.getLocalizedMessage();
                                    if (message != null) {
                                        simpleResults.setError_message(message);
                                    } else {
                                        simpleResults.setError_message(context.getString(R.string.unknown_error_please));
                                    }
                                    _rxBus.send(new AddPhysicalPackagesEvent(simpleResults));
                                }

                            } catch (IOException | RuntimeException exception) {
                                // Any IOException or RuntimeException while reading or converting
                                // the error body is reported with the error_server_html code and a
                                // server-problem message.
                                simpleResults.setError("error_server_html");
                                simpleResults.setError_message(context.getString(R.string.problem_with_server_contact_developer));
                                _rxBus.send(new AddPhysicalPackagesEvent(simpleResults));
                                exception.printStackTrace();
                            }
                        }
                        else if (e instanceof SocketTimeoutException) {
                            // Timeouts get their own code, so the UI can tell a slow connection
                            // from no connection.
                            simpleResults.setError("error_socket_timed_out");
                            simpleResults.setError_message(context.getString(R.string.error_connection_slow));
                            _rxBus.send(new AddPhysicalPackagesEvent(simpleResults));
                        } else if (e instanceof IllegalStateException) {
                            // IllegalStateException is mapped to the invalid JSON code and
                            // message.
                            simpleResults.setError("error_wrong_json");
                            simpleResults.setError_message(context.getString(R.string.invalid_json_format));
                            _rxBus.send(new AddPhysicalPackagesEvent(simpleResults));
                        } else if (e instanceof ConnectException) {
                            // ConnectException and UnknownHostException below both map to
                            // error_no_connection with the same message.
                            simpleResults.setError("error_no_connection");
                            simpleResults.setError_message(context.getString(R.string.no_connection_please_try_again));
                            _rxBus.send(new AddPhysicalPackagesEvent(simpleResults));
                        } else if (e instanceof UnknownHostException) {
                            simpleResults.setError("error_no_connection");
                            simpleResults.setError_message(context.getString(R.string.no_connection_please_try_again));
                            _rxBus.send(new AddPhysicalPackagesEvent(simpleResults));
                        } else {
                            // Any other failure uses error_unknown, with the same message fallback
                            // as the empty-body case above.
                            simpleResults.setError("error_unknown");
                            String message = e.getLocalizedMessage();
                            if (message != null) {
                                simpleResults.setError_message(message);
                            } else {
                                simpleResults.setError_message(context.getString(R.string.unknown_error_please));
                            }
                            _rxBus.send(new AddPhysicalPackagesEvent(simpleResults));
                        }
                    }

                    // All output goes out through onNext and onError, so completion needs no
                    // action.
                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Bus payload for this call. As a non-static inner class, each event keeps a reference to the
     * AddPhysicalPackages instance that posted it.
     */
    public class AddPhysicalPackagesEvent {
        private SimpleResults simpleResults;

        public AddPhysicalPackagesEvent(SimpleResults simpleResults) {
            this.simpleResults = simpleResults;
        }

        public SimpleResults getResults() {
            return simpleResults;
        }
    }
}
