/*
 * Fetches the country list using the stored access token and posts it on the application's RxBus
 * as a GetCountriesEvent carrying CountryData. Creating the object is enough to send the request,
 * because the constructor calls onRun straight away. The call runs on a new thread and its result
 * is delivered on the main thread. A failure becomes a CountryData with null data plus an error
 * code and message, sent through the same event.
 */
package com.selmevia.sparrows.Data.Retrofit.ApiCalls.commonauth;

import com.selmevia.sparrows.R;
import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Retrofit.API.ApiClient;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.BaseCall;
import com.selmevia.sparrows.Data.Retrofit.Interface.RetrofitApiInterface;
import com.selmevia.sparrows.Data.Retrofit.Model.commonauth.CountryData;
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

import retrofit2.HttpException;

public class GetCountriesCall extends BaseCall {
    /**
     * Field initializers run before the constructor body, so this token is in place when the
     * constructor calls onRun. It is read once per instance, and a null stored token becomes
     * "Bearer null" through string concatenation.
     */
    private final String accessToken = "Bearer " + SharedPreference.getInstance()
            .getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);

    public GetCountriesCall() {
        onRun();
    }

    @Override
    public void onRun() {

        RetrofitApiInterface retrofitApiInterface = ApiClient.getClient().create(RetrofitApiInterface.class);

        final RxBus _rxBus = SparrowApplication.getInstance().getRxBusSingleton();
        // The request has no parameters apart from the Authorization value. The work runs on a new
        // thread and the results arrive on the main thread.
        retrofitApiInterface.getCountries(accessToken)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<CountryData>() {
                    @Override
                    public void onNext(CountryData countryData) {
                        // Server payloads are forwarded unchanged, including any error fields they
                        // carry.
                        _rxBus.send(new GetCountriesEvent(countryData));
                    }

                    @Override
                    public void onError(Throwable e) {
                        CountryData countryData = new CountryData();
                        // Null data marks a locally built failure, so a listener can check the
                        // data before reading the list.
                        countryData.setData(null);
                        // The checks run in order and the first match wins. An HTTP error body is
                        // decoded into CountryData with the client's converter so the server's
                        // error code survives, and the decoded object replaces the null-data one.
                        if (e instanceof HttpException) {
                            try {
                                countryData = (CountryData) ApiClient.getClient()
                                        .responseBodyConverter(CountryData.class, new Annotation[0])
                                        .convert(((HttpException) e).response().errorBody());
                                _rxBus.send(new GetCountriesEvent(countryData));
                            } catch (IOException | RuntimeException mIOException) {
                                mIOException.printStackTrace();
                                countryData.setError("error_unknown");
                                countryData.setErrorMessage(SparrowApplication.getInstance().getString(R.string.unknown_error_please));
                                _rxBus.send(new GetCountriesEvent(countryData));

                            }

                        } else if (e instanceof SocketTimeoutException) {
                            countryData.setError("error_socket_timed_out");
                            countryData.setErrorMessage(SparrowApplication.getInstance().getString(R.string.error_connection_slow));
                            _rxBus.send(new GetCountriesEvent(countryData));

                        } else if (e instanceof IllegalStateException) {
                            countryData.setError("error_wrong_json");
                            countryData.setErrorMessage(SparrowApplication.getInstance().getString(R.string.invalid_json_format));
                            _rxBus.send(new GetCountriesEvent(countryData));

                        } else if (e instanceof ConnectException) {
                            countryData.setError("error_no_connection");
                            countryData.setErrorMessage(SparrowApplication.getInstance().getString(R.string.no_connection_please_try_again));
                            _rxBus.send(new GetCountriesEvent(countryData));
                        } else if (e instanceof UnknownHostException) {
                            countryData.setError("error_no_connection");
                            countryData.setErrorMessage(SparrowApplication.getInstance().getString(R.string.no_connection_please_try_again));
                            _rxBus.send(new GetCountriesEvent(countryData));
                        } else {
                            // Other errors show their localized message when there is one, and the
                            // generic unknown-error text otherwise.
                            String error = e.getLocalizedMessage();
                            countryData.setError("error_unknown");
                            if (error != null) {
                                countryData.setErrorMessage(error);
                            } else {
                                countryData.setErrorMessage(SparrowApplication.getInstance().getString(R.string.unknown_error_please));
                            }
                            _rxBus.send(new GetCountriesEvent(countryData));
                        }

                    }

                    // Nothing is posted on completion, so the event comes only from onNext or
                    // onError.
                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * This is an inner class, so each event references the call that produced it. Listeners select
     * it from the bus by type and read the list through getCountries.
     */
    public class GetCountriesEvent {
        private CountryData countries;

        public GetCountriesEvent(CountryData countries) {
            this.countries = countries;
        }

        public CountryData getCountries() {
            return countries;
        }
    }
}
