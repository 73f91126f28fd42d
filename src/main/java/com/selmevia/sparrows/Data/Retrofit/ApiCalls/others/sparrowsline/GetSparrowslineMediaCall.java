/*
 * Requests tab media from the API with parameters supplied by the caller and posts the outcome on
 * the application's RxBus as a GetMediaEvent. The constructor reads the access token, keeps the
 * parameter map and calls onRun, so creating an instance sends the request. The call runs on a new
 * thread and its result is handled on the main thread. A success forwards the parsed TabMedia, and
 * each failure posts a new TabMedia that holds an error code and message. The error mapping
 * follows the same branch order and codes as GetCommentsCall.
 */
package com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.sparrowsline;

import com.selmevia.sparrows.R;
import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Retrofit.API.ApiClient;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.BaseCall;
import com.selmevia.sparrows.Data.Retrofit.Interface.RetrofitApiInterface;
import com.selmevia.sparrows.Data.Retrofit.Model.media.TabMedia;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.Data.rxbus.RxBus;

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

public class GetSparrowslineMediaCall extends BaseCall {

    private String accessToken;
    /**
     * The map is stored by reference, not copied, and passed unchanged as the request parameters.
     * The token is not part of it.
     */
    private HashMap<String, String> paraMap;

    public GetSparrowslineMediaCall(HashMap<String, String> paraMap) {
        this.paraMap = paraMap;
        // The token is read in the constructor before onRun, so the value stored in
        // SharedPreference at construction time is the one sent. A null value would become the
        // text "Bearer null".
        this.accessToken= "Bearer " + SharedPreference
                .getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);
        onRun();
    }

    @Override
    public void onRun() {

        final RxBus rxBus = SparrowApplication.getInstance().getRxBusSingleton();

        // A service proxy is created from ApiClient's Retrofit client on every run, and the media
        // request is then made with the stored token and map.
        ApiClient.getClient()
                .create(RetrofitApiInterface.class)
                .getMediaList(accessToken,paraMap)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<TabMedia>() {
                    @Override
                    public void onNext(@NonNull TabMedia tabMedia) {
                        // The same event type carries both outcomes, and receivers separate them
                        // by the error fields set in onError.
                        rxBus.send(new GetMediaEvent(tabMedia));
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // This blank TabMedia is filled by whichever non-parsing branch matches
                        // below. A readable HTTP error body is forwarded as its own object
                        // instead.
                        TabMedia tabMedia = new TabMedia();
                        if (e instanceof HttpException) {

                            try {
                                HttpException httpException = (HttpException) e;
                                // The error body is converted into TabMedia by the client's
                                // converter, so server error JSON reaches subscribers through the
                                // same model as data.
                                Converter<ResponseBody, TabMedia> errorConvertor =
                                        ApiClient.getClient().
                                                responseBodyConverter(TabMedia.class, new Annotation[0]);
                                ResponseBody responseBody = httpException.response().errorBody();
                                // When the error body is missing, the code is error_unknown. The
                                // message is the exception's localized message, or the
                                // unknown-error string when that message is null.
                                if (responseBody != null) {
                                    TabMedia errorResponse = errorConvertor.convert(responseBody);
                                    rxBus.send(new GetMediaEvent(errorResponse));
                                } else {
                                    tabMedia.setError("error_unknown");
                                    String errorString = e.getLocalizedMessage();
                                    if (errorString != null) {
                                        tabMedia.setErrorMessage(errorString);
                                    } else {
                                        tabMedia.setErrorMessage(SparrowApplication.getInstance().getString(R.string.unknown_error_please));
                                    }
                                    rxBus.send(new GetMediaEvent(tabMedia));
                                }

                            } catch (IOException | RuntimeException e1) {
                                // Reached when reading or parsing the error body throws, such as
                                // for a body that is not JSON in TabMedia's form. The exception is
                                // printed and a fixed error_server_html result is posted.
                                tabMedia.setError("error_server_html");
                                tabMedia.setErrorMessage(SparrowApplication.getInstance().getString(R.string.problem_with_server_contact_developer));
                                rxBus.send(new GetMediaEvent(tabMedia));
                                e1.printStackTrace();
                            }
                        } else if (e instanceof SocketTimeoutException) {
                            // A timeout gets its own code and the slow-connection message,
                            // separate from the no-connection cases below.
                            tabMedia.setError("error_socket_timed_out");
                            tabMedia.setErrorMessage(SparrowApplication.getInstance().getString(R.string.error_connection_slow));
                            rxBus.send(new GetMediaEvent(tabMedia));
                        } else if (e instanceof IllegalStateException) {
                            tabMedia.setError("error_wrong_json");
                            tabMedia.setErrorMessage(SparrowApplication.getInstance().getString(R.string.invalid_json_format));
                            rxBus.send(new GetMediaEvent(tabMedia));
                        } else if (e instanceof ConnectException) {
                            tabMedia.setError("error_no_connection");
                            tabMedia.setErrorMessage(SparrowApplication.getInstance().getString(R.string.no_connection_please_try_again));
                            rxBus.send(new GetMediaEvent(tabMedia));
                        } else if (e instanceof UnknownHostException) {
                            // A failed host lookup is reported exactly like ConnectException, with
                            // error_no_connection and the same message.
                            tabMedia.setError("error_no_connection");
                            tabMedia.setErrorMessage(SparrowApplication.getInstance().getString(R.string.no_connection_please_try_again));
                            rxBus.send(new GetMediaEvent(tabMedia));
                        } else  {
                            // Any exception not matched above falls back to error_unknown, using
                            // its localized message when there is one.
                            tabMedia.setError("error_unknown");
                            String errorString = e.getLocalizedMessage();
                            if (errorString != null) {
                                tabMedia.setErrorMessage(errorString);
                            } else {
                                tabMedia.setErrorMessage(SparrowApplication.getInstance().getString(R.string.unknown_error_please));
                            }
                            rxBus.send(new GetMediaEvent(tabMedia));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    //  Event posted on the bus, contains response data
    public class GetMediaEvent {
        /**
         * Holds either the parsed server payload or an error-only TabMedia built in onError. As an
         * inner class, the event also references its GetSparrowslineMediaCall.
         */
        TabMedia tabMedia;

        public GetMediaEvent(TabMedia tabMedia) {
            this.tabMedia = tabMedia;
        }

        public TabMedia getMedia() {
            return tabMedia;
        }
    }

}
