/*
 * Loads a page of authentication records and posts the result, or a mapped failure, to the RxBus
 * as an AuthenticationListEvent. The isCharityChannel flag set at construction picks which of two
 * RetrofitApiInterface endpoints is called. Both endpoints return ListAuthentication and share the
 * same paging map and error handling. Reading the bearer token and then calling onRun both happen
 * in the constructor, so each construction starts one request. Results are observed on the main
 * thread, and errors reach listeners as a ListAuthentication with error and errorMessage set, not
 * as exceptions.
 */
package com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.channel_authentication;

import android.content.Context;
import android.util.Log;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Retrofit.API.ApiClient;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.BaseCall;
import com.selmevia.sparrows.Data.Retrofit.Interface.RetrofitApiInterface;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.authentication.ListAuthentication;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.R;

import io.reactivex.Observable;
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

public class ListAuthenticationRequest extends BaseCall{
    /**
     * Used only for getString when building error messages.
     */
    private Context context;
    private String page;
    /**
     * Captured once in the constructor from shared preferences, with the "Bearer " prefix added.
     */
    private final String accessToken;
    /**
     * true routes the request to listChannelAuthentication, false to listAuthentication.
     */
    private boolean isCharityChannel;

    /**
     * onRun runs last so page, token and flag are all set before the request is built.
     */
    public ListAuthenticationRequest(Context context, String page, boolean isCharityChannel) {
        this.context=context;
        this.page=page;
        this.accessToken = "Bearer " + SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);
        this.isCharityChannel = isCharityChannel;
        onRun();
    }

    @Override
    public void onRun() {

        final HashMap<String,String> param = new HashMap<>();
        // The caller's page value is sent under the key offset, and limit is fixed at "30" for
        // every request, whichever endpoint is chosen.
        param.put("offset",page);
        param.put("limit","30");
        // Logs the whole query map at error level on every request.
        Log.e("ListAuthentication",""+param);
        RetrofitApiInterface apiService = ApiClient.getClient().create(RetrofitApiInterface.class);
        final RxBus _rxBus = SparrowApplication.getInstance().getRxBusSingleton();

        // Starts as null and is assigned in both branches below, so the chosen endpoint decides
        // which observable gets subscribed.
        Observable<ListAuthentication> call = null;
        if (isCharityChannel) {
            call = apiService.listChannelAuthentication(accessToken, param);
        } else {
            call = apiService.listAuthentication(accessToken, param);
        }

        if (call != null) {
            // The network work runs on a new thread and delivery happens on the main thread, so
            // the bus send below runs on the main thread.
            call.subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableObserver<ListAuthentication>() {
                        @Override
                        public void onNext(ListAuthentication listAuthentication) {
                            // A successful list is forwarded unchanged.
                            _rxBus.send(new AuthenticationListEvent(listAuthentication));
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Used only by branches that build an error locally; the HTTP
                            // error-body path sends the parsed response instead.
                            ListAuthentication listAuthentication = new ListAuthentication();
                            // HTTP failures: the error body is converted into a ListAuthentication
                            // with the client's converter, so the server's own error fields pass
                            // through; with no body, error_unknown is set with the exception's
                            // message, or with the generic text when that message is null.
                            if (e instanceof HttpException) {
                                try {
                                    Converter<ResponseBody, ListAuthentication> convertor = ApiClient.getClient().responseBodyConverter(ListAuthentication.class, new Annotation[0]);
                                    ResponseBody errorBody = ((HttpException) e).response().errorBody();
                                    if(errorBody != null) {
                                        ListAuthentication errorResponse = convertor.convert(errorBody);
                                        _rxBus.send(new AuthenticationListEvent(errorResponse));
                                    }
                                    else {
                                        listAuthentication.setError("error_unknown");
                                        final String errorMessage = e.getLocalizedMessage();
                                        if(errorMessage != null) {
                                            listAuthentication.setErrorMessage(errorMessage);
                                        } else {
                                            listAuthentication.setErrorMessage(context.getString(R.string.unknown_error_please));
                                        }
                                        _rxBus.send(new AuthenticationListEvent(listAuthentication));

                                    }

                                } catch (IOException | RuntimeException exc) {
                                    listAuthentication.setError("error_server_html");
                                    listAuthentication.setErrorMessage(context.getString(R.string.problem_with_server_contact_developer));
                                    _rxBus.send(new AuthenticationListEvent(listAuthentication));
                                    exc.printStackTrace();
                                }
                            }
                            else if (e instanceof SocketTimeoutException) {
                                listAuthentication.setError("error_socket_timed_out");
                                listAuthentication.setErrorMessage(context.getString(R.string.error_connection_slow));
                                _rxBus.send(new AuthenticationListEvent(listAuthentication));
                            }
                            else if (e instanceof IllegalStateException) {
                                listAuthentication.setError("error_wrong_json");
                                listAuthentication.setErrorMessage(context.getString(R.string.invalid_json_format));
                                _rxBus.send(new AuthenticationListEvent(listAuthentication));
                            }
                            else if(e instanceof ConnectException) {
                                listAuthentication.setError("error_no_connection");
                                listAuthentication.setErrorMessage(context.getString(R.string.no_connection_please_try_again));
                                _rxBus.send(new AuthenticationListEvent(listAuthentication));
                            }
                            else if(e instanceof UnknownHostException) {
                                listAuthentication.setError("error_no_connection");
                                listAuthentication.setErrorMessage(context.getString(R.string.no_connection_please_try_again));
                                _rxBus.send(new AuthenticationListEvent(listAuthentication));
                            }
                            else {
                                listAuthentication.setError("error_unknown");
                                final String errorMessage = e.getLocalizedMessage();
                                if(errorMessage != null) {
                                    listAuthentication.setErrorMessage(errorMessage);
                                } else {
                                    listAuthentication.setErrorMessage(context.getString(R.string.unknown_error_please));
                                }
                                _rxBus.send(new AuthenticationListEvent(listAuthentication));

                            }
                        }

                        // No work on completion; onNext already posted the event.
                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * Non-static inner class, so it keeps a reference to its ListAuthenticationRequest. Listeners
     * read the payload through getAuthenticationList and must check its error fields, because
     * failures arrive in the same type.
     */
    public class AuthenticationListEvent {
        ListAuthentication listAuthentication;

        public AuthenticationListEvent(ListAuthentication listAuthentication) {
            this.listAuthentication = listAuthentication;
        }

        public ListAuthentication getAuthenticationList() {
            return listAuthentication;
        }
    }
}
