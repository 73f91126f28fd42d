/*
 * Searches country tags by keyword and posts each Country from the response on the shared RxBus as
 * its own event. Unlike the other calls here, every failure is turned into a CountryTagsErrorEvent
 * whose SimpleResults holds an error code string and a message. The message comes from the server
 * or from string resources, which is why a Context is kept. The constructor reads the access token
 * and calls onRun(), so building the object starts the request.
 */
package com.selmevia.sparrows.Data.Retrofit.ApiCalls.others;

import android.content.Context;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Retrofit.API.ApiClient;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.BaseCall;
import com.selmevia.sparrows.Data.Retrofit.Interface.RetrofitApiInterface;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.citytags.Country;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.citytags.CountryData;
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
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.HttpException;

public class GetCountryTags extends BaseCall {

    private String keyword;
    private final String mAccessToken;
    /**
     * Used only in onError() to read the localized messages for the error events.
     */
    private Context context;

    public GetCountryTags(Context context, String keyword) {
        this.context = context;
        this.keyword = keyword;
        mAccessToken = "Bearer " + SharedPreference.getInstance().
                getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);
        onRun();
    }

    @Override
    public void onRun() {
        Map<String, String> map = new HashMap<>();
        // The keyword is the only query parameter; no limit or offset is sent.
        map.put("keyword", keyword);
        ApiClient.getClient().create(RetrofitApiInterface.class)
                .getCountryTags(mAccessToken,map)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<CountryData>() {
                    @Override
                    public void onNext(CountryData countryData) {
                        final RxBus _rxBus = SparrowApplication.getInstance().getRxBusSingleton();
                        // countryData is used without a null check. Only the list inside it is
                        // checked.
                        List<Country> countries = countryData.getData();

                        // A null or empty list posts nothing. Otherwise there is one bus event per
                        // country, in response order.
                        if (countries !=null && countries.size()!=0){
                            for (Country country:countries){
                                _rxBus.send(country);
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        final RxBus _rxBus = SparrowApplication.getInstance().getRxBusSingleton();

                        // One SimpleResults is created for each failure, and the branch that
                        // matches fills in its error code and message before it is posted.
                        SimpleResults simpleResults = new SimpleResults();

                        if (e instanceof HttpException) {
                            try {
                                Converter<ResponseBody, SimpleResults> errorConverter =
                                        ApiClient.getClient().responseBodyConverter(SimpleResults.class, new Annotation[0]);

                                ResponseBody response = ((HttpException) e).response().errorBody();

                                // When the HTTP error has a body, it is parsed and posted as it
                                // is. Without a body, the event falls back to "error_unknown", the
                                // same as the final else branch.
                                if (response != null) {
                                    SimpleResults errorResponse = errorConverter.convert(response);
                                    _rxBus.send(new CountryTagsErrorEvent(errorResponse));
                                }
                                else {
                                    simpleResults.setError("error_unknown");
                                    String errorMessage = e.getLocalizedMessage();

                                    // The exception's own message is preferred. The generic
                                    // resource string is used only when that message is null.
                                    if (errorMessage != null) {
                                        simpleResults.setError_message(errorMessage);
                                    }else {
                                        simpleResults.setError_message(context.getString(R.string.unknown_error_please));
                                    }
                                    _rxBus.send(new CountryTagsErrorEvent(simpleResults));

                                }
                            } catch (IOException | RuntimeException e1) {
                                // If the error body cannot be converted, subscribers still get an
                                // event, with the code "error_server_html".
                                simpleResults.setError("error_server_html");
                                simpleResults.setError_message(context.getString(
                                        R.string.problem_with_server_contact_developer));
                                _rxBus.send(new CountryTagsErrorEvent(simpleResults));

                                e1.printStackTrace();
                            }
                        } else if (e instanceof SocketTimeoutException) {

                            simpleResults.setError("error_socket_timed_out");
                            simpleResults.setError_message(context.getString(R.string.error_connection_slow));

                            _rxBus.send(new CountryTagsErrorEvent(simpleResults));

                        } else if (e instanceof IllegalStateException) {

                            simpleResults.setError("error_wrong_json");
                            simpleResults.setError_message(context.getString(R.string.invalid_json_format));

                            _rxBus.send(new CountryTagsErrorEvent(simpleResults));

                        } else if (e instanceof ConnectException) {

                            // ConnectException and UnknownHostException produce the same code and
                            // message, so subscribers cannot tell them apart.
                            simpleResults.setError("error_no_connection");
                            simpleResults.setError_message(context.getString(R.string.no_connection_please_try_again));

                            _rxBus.send(new CountryTagsErrorEvent(simpleResults));

                        } else if (e instanceof UnknownHostException) {

                            simpleResults.setError("error_no_connection");
                            simpleResults.setError_message(context.getString(R.string.no_connection_please_try_again));
                            _rxBus.send(new CountryTagsErrorEvent(simpleResults));

                        } else {
                            simpleResults.setError("error_unknown");
                            String errorMessage = e.getLocalizedMessage();

                            if (errorMessage != null) {
                                simpleResults.setError_message(errorMessage);
                            } else {
                                simpleResults.setError_message(context.getString(R.string.unknown_error_please));
                            }

                            _rxBus.send(new CountryTagsErrorEvent(simpleResults));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The only error type this call posts. Every error code listed above arrives wrapped in it.
     */
    public class CountryTagsErrorEvent{
        private SimpleResults simpleResults;

        public CountryTagsErrorEvent(SimpleResults simpleResults) {
            this.simpleResults = simpleResults;
        }

        public SimpleResults getSimpleResults() {
            return simpleResults;
        }
    }
}
