/*
 * Sends a new user name to the server and posts the outcome on the application RxBus as an
 * UpdateUsernameEvent. The constructor reads the stored access token, adds the Bearer prefix and
 * calls onRun, so creating the object fires the request. The body holds a single user_name field.
 * Listeners get the server's SimpleResults, or a SimpleResults built here with an error code and
 * message, wrapped in the event on the main thread. Error strings come from the application
 * instance rather than from a passed-in context.
 */
package com.selmevia.sparrows.Data.Retrofit.ApiCalls.commonauth;

import com.selmevia.sparrows.R;
import android.util.Log;

import com.selmevia.sparrows.Base.SparrowApplication;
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
import java.net.UnknownHostException;
import java.util.HashMap;

import retrofit2.HttpException;

public class UpdateUsernameCall extends BaseCall {

    private final String accessToken;

    private String username;

    public UpdateUsernameCall(String username) {
        this.username = username;
        // The token is read only once, here, so a token saved after construction is not used by
        // this request; a missing value yields "Bearer null".
        this.accessToken = "Bearer " + SharedPreference.getInstance()
                .getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);
        onRun();
    }

    @Override
    public void onRun() {
        HashMap<String, String> params = new HashMap<>();
        // A null username is still put in the map, since HashMap accepts null values.
        params.put("user_name", this.username);
        // Unlike the switch and logout calls, this request is built from getClient().
        RetrofitApiInterface apiClient = ApiClient.getClient().create(RetrofitApiInterface.class);
        final RxBus _rxBus = SparrowApplication.getInstance().getRxBusSingleton();
        // The request runs on a new thread and the callbacks run on the main thread. The
        // disposable is not stored, so nothing here cancels the request.
        apiClient.updateusername(this.accessToken, params)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<SimpleResults>() {
                    @Override
                    public void onNext(SimpleResults simpleResults) {
                        _rxBus.send(new UpdateUsernameEvent(simpleResults));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An empty result that each branch fills with an error code and message
                        // before posting.
                        SimpleResults errorResult = new SimpleResults();
                        if (e instanceof HttpException) {
                            try {
                                // Replaces the empty result with the server's error body. If
                                // conversion throws IOException, an unknown-error event is posted.
                                errorResult = (SimpleResults) ApiClient.getClient()
                                        .responseBodyConverter(SimpleResults.class, new Annotation[0])
                                        .convert(((HttpException) e).response().errorBody());
                                _rxBus.send(new UpdateUsernameEvent(errorResult));

                            } catch (IOException | RuntimeException eIO) {
                                eIO.printStackTrace();
                                errorResult.setError("error_unknown");
                                errorResult.setError_message(SparrowApplication.getInstance().getString(R.string.unknown_error_please));
                                _rxBus.send(new UpdateUsernameEvent(errorResult));
                            }
                        }
                        else if (e instanceof SocketTimeoutException) {
                            errorResult.setError("error_socket_timed_out");
                            errorResult.setError_message(SparrowApplication.getInstance().getString(R.string.error_connection_slow));
                            _rxBus.send(new UpdateUsernameEvent(errorResult));
                        }
                        else if (e instanceof IllegalStateException) {
                            errorResult.setError("error_wrong_json");
                            errorResult.setError_message(SparrowApplication.getInstance().getString(R.string.invalid_json_format));
                            _rxBus.send(new UpdateUsernameEvent(errorResult));
                        }
                        else if (e instanceof ConnectException) {
                            errorResult.setError("error_no_connection");
                            errorResult.setError_message(SparrowApplication.getInstance().getString(R.string.no_connection_please_try_again));
                            _rxBus.send(new UpdateUsernameEvent(errorResult));
                        }
                        else if (e instanceof UnknownHostException) {
                            errorResult.setError("error_no_connection");
                            errorResult.setError_message(SparrowApplication.getInstance().getString(R.string.no_connection_please_try_again));
                            _rxBus.send(new UpdateUsernameEvent(errorResult));
                        }
                        else {
                            errorResult.setError("error_unknown");
                            // Uses the throwable's message when there is one; for example, a
                            // generic exception with message "boom" yields error_message "boom".
                            String eMsg = e.getLocalizedMessage();
                            if (eMsg != null) {
                                errorResult.setError_message(eMsg);
                            } else {
                                errorResult.setError_message(SparrowApplication.getInstance().getString(R.string.unknown_error_please));
                            }
                            _rxBus.send(new UpdateUsernameEvent(errorResult));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * This is an inner class, so each event holds a reference to the call that created it.
     */
    public class UpdateUsernameEvent {

        private SimpleResults simpleResults;

        public UpdateUsernameEvent(SimpleResults simpleResults) {
            this.simpleResults = simpleResults;
            // Logs both the error and the success message at error level each time an event is
            // built, including on success.
            Log.e("Status Username Update", simpleResults.getError_message() + "\n" + simpleResults.getSuccess_message());
        }

        /**
         * Returns the wrapped result, whether it came from the server or was built in onError.
         */
        public SimpleResults geUpdateUsernameResults() {
            return this.simpleResults;
        }
    }
}
