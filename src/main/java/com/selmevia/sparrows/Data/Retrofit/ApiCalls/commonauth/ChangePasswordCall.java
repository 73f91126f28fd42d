/*
 * Sends a password change request keyed by mobile number and one-time code, then reports the
 * server's answer as a ChangePasswordEvent on the application RxBus. The constructor stores the
 * four inputs and calls onRun at once. onRun normalizes the mobile number, packs everything into a
 * field map and sends the request. The request runs on a new thread and its outcome is handled on
 * the Android main thread. A success reply is forwarded as it is, while a failure becomes either
 * the server's parsed error body or a SimpleResults with an error code and a message from the
 * application resources. Both outcomes use one event type, so subscribers check the error fields.
 */
package com.selmevia.sparrows.Data.Retrofit.ApiCalls.commonauth;

import com.selmevia.sparrows.R;
import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Retrofit.API.ApiClient;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.BaseCall;
import com.selmevia.sparrows.Data.Retrofit.Interface.RetrofitApiInterface;
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.SimpleResults;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Helper.GlobalMethods;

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

public class ChangePasswordCall extends BaseCall {
    private String mobile;
    private String mobileOtp;
    private String newPass;
    private String confirmPass;


    private final String accessToken;

    /**
     * The fields must be set before onRun, which the constructor calls last and which reads all
     * four.
     */
    public ChangePasswordCall(String mobile, String mobileOtp, String newPass, String confirmPass) {
        this.mobile = mobile;
        this.mobileOtp = mobileOtp;
        this.newPass = newPass;
        this.confirmPass = confirmPass;



        accessToken = "Bearer " + SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);
        onRun();
    }

    @Override
    public void onRun() {

        HashMap<String,String> data = new HashMap<>();

        // Only a non-null, non-empty number goes through GlobalMethods.removeZerosIfAny. A null or
        // "" is put into the map unchanged.
        if(mobile != null && !mobile.isEmpty()){
            mobile = GlobalMethods.removeZerosIfAny(mobile);
        }
        // These keys are the field names the server receives. The two passwords are sent as given
        // and are not compared here.
        data.put("mobile",mobile);
        data.put("mobile_otp",mobileOtp);
        data.put("new_password",newPass);
        data.put("confirm_password",confirmPass);

        RetrofitApiInterface api = ApiClient.getClient().create(RetrofitApiInterface.class);
        final RxBus _rxBus = SparrowApplication.getInstance().getRxBusSingleton();

        // Network work runs on a new thread, and the callbacks arrive on the main thread.
        api.changePassword(data)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<SimpleResults>() {
                    @Override
                    public void onNext(@NonNull SimpleResults simpleResults) {
                        _rxBus.send(new ChangePasswordEvent(simpleResults));
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // One results object serves every locally built failure.
                        SimpleResults results = new SimpleResults();
                        if (e instanceof HttpException) {
                            //Convert the error body to our pojo
                            Converter<ResponseBody, SimpleResults> errorConverter = ApiClient.getClient().responseBodyConverter(SimpleResults.class, new Annotation[0]);
                            try {
                                // The HTTP error body is parsed into SimpleResults with the
                                // client's converter, and the server's own reply is posted.
                                SimpleResults errorResponse = errorConverter.convert(((HttpException) e).response().errorBody());
                                _rxBus.send(new ChangePasswordEvent(errorResponse));
                            } catch (IOException | RuntimeException e1) {
                                e1.printStackTrace();
                                // A failure to read or parse that body is reported as
                                // "error_wrong_json" rather than as a server-specific code.
                                results.setError("error_wrong_json");
                                // The strings come from the application instance, since this call
                                // is not given a Context.
                                results.setError_message(SparrowApplication.getInstance().getString(R.string.invalid_json_format));
                                _rxBus.send(new ChangePasswordEvent(results));
                            }

                        } else if (e instanceof SocketTimeoutException) {
                            results.setError("error_socket_timed_out");
                            results.setError_message(SparrowApplication.getInstance().getString(R.string.error_connection_slow));
                            _rxBus.send(new ChangePasswordEvent(results));
                        } else if (e instanceof IllegalStateException) {
                            results.setError("error_wrong_json");
                            results.setError_message(SparrowApplication.getInstance().getString(R.string.invalid_json_format));
                            _rxBus.send(new ChangePasswordEvent(results));
                        } else if (e instanceof ConnectException) {
                            // ConnectException and UnknownHostException both produce
                            // "error_no_connection".
                            results.setError("error_no_connection");
                            results.setError_message(SparrowApplication.getInstance().getString(R.string.no_connection_please_try_again));
                            _rxBus.send(new ChangePasswordEvent(results));
                        } else if (e instanceof UnknownHostException) {
                            results.setError("error_no_connection");
                            results.setError_message(SparrowApplication.getInstance().getString(R.string.no_connection_please_try_again));
                            _rxBus.send(new ChangePasswordEvent(results));
                        } else {
                            // For unmatched errors, the throwable's localized message is shown
                            // when present, and otherwise a generic resource string.
                            results.setError("error_unknown");
                            String localizedMessage = e.getLocalizedMessage();
                            if(localizedMessage != null){
                                results.setError_message(localizedMessage);
                            }else {
                                results.setError_message(SparrowApplication.getInstance().getString(R.string.unknown_error_please));
                            }
                            _rxBus.send(new ChangePasswordEvent(results));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }



    /**
     * Carries the outcome on the bus. As a non-static inner class, it keeps a reference to its
     * call.
     */
    public class ChangePasswordEvent {
        private SimpleResults simpleResults;

        public ChangePasswordEvent(SimpleResults simpleResults) {
            this.simpleResults = simpleResults;
        }

        public SimpleResults getChangePasswordResults() {
            return simpleResults;
        }
    }
}
