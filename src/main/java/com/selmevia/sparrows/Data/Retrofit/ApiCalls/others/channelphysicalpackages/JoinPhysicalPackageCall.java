/*
 * Asks the server to join a user to one physical package of a channel and reports the outcome on
 * the app-wide RxBus. Unlike the other package calls it does not extend BaseCall and takes no
 * Context, so it resolves error strings through the SparrowApplication instance. The constructor
 * stores the ids, builds the Bearer header and calls makeAPICall at once. The request runs on a
 * new thread, and its result is delivered on the main thread as a JoinPhysicalPackageEvent holding
 * an AddOnPackageData.
 */
package com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.channelphysicalpackages;

import com.selmevia.sparrows.R;
import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Retrofit.API.ApiClient;
import com.selmevia.sparrows.Data.Retrofit.Interface.RetrofitApiInterface;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.addonpackage.AddOnPackageData;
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

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.HttpException;

public class JoinPhysicalPackageCall {

    /**
     * Authorization header value, read from preferences once in the constructor.
     */
    private String accessToken;
    private String channelID;
    private String packageID;

    public JoinPhysicalPackageCall(String channelID, String packageID) {

        this.channelID = channelID;
        this.packageID = packageID;
        this.accessToken = "Bearer " + SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);

        // Creating the object sends the request, and there is no other entry point because
        // makeAPICall is private.
        makeAPICall();
    }

    private void makeAPICall() {

        HashMap<String, String> stringStringHashMap = new HashMap<>();
        // The channel is sent under the key cId and the package under packageId.
        stringStringHashMap.put("cId", channelID);
        stringStringHashMap.put("packageId", packageID);


        RetrofitApiInterface rai = ApiClient.getClient().create(RetrofitApiInterface.class);
        final RxBus _rxBus = SparrowApplication.getInstance().getRxBusSingleton();

        // subscribeOn keeps the network call off the main thread, and observeOn brings both
        // handlers back to it.
        rai.joinPhysicalPackage(accessToken,stringStringHashMap).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<AddOnPackageData>() {
                    @Override
                    public void onNext(AddOnPackageData addOnPackageData) {
                        // Any exception raised while posting the success event is printed and not
                        // rethrown.
                        try {
                            _rxBus.send(new JoinPhysicalPackageEvent(addOnPackageData));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Local result used by every error branch that does not parse a server
                        // body.
                        AddOnPackageData addOnPackageData = new AddOnPackageData();
                        if (e instanceof HttpException) {
                            try {
                                // The HTTP error body is parsed as AddOnPackageData. If conversion
                                // throws, subscribers get an invalid JSON error event for this
                                // failure.
                                Converter<ResponseBody, AddOnPackageData> errorConverter =
                                        ApiClient.getClient().responseBodyConverter(AddOnPackageData.class, new Annotation[0]);

                                // On success the parsed server body is posted, not the local
                                // addOnPackageData, so the server's own error fields reach
                                // subscribers.
                                AddOnPackageData converted_response = errorConverter.convert(((HttpException) e).response().errorBody());
                                _rxBus.send(new JoinPhysicalPackageEvent(converted_response));
                            } catch (IOException | RuntimeException e1) {
                                e1.printStackTrace();
                                addOnPackageData.setError("error_wrong_json");
                                addOnPackageData.setError_message(SparrowApplication.getInstance().getString(R.string.invalid_json_format));
                                _rxBus.send(new JoinPhysicalPackageEvent(addOnPackageData));
                            }
                        } else if (e instanceof SocketTimeoutException) {
                            // Timeouts get a distinct code from connection failures.
                            addOnPackageData.setError("error_socket_timed_out");
                            addOnPackageData.setError_message(SparrowApplication.getInstance().getString(R.string.error_connection_slow));
                            _rxBus.send(new JoinPhysicalPackageEvent(addOnPackageData));
                        } else if (e instanceof IllegalStateException) {
                            // IllegalStateException is reported with the same wrong-JSON code as a
                            // failed body conversion.
                            addOnPackageData.setError("error_wrong_json");
                            addOnPackageData.setError_message(SparrowApplication.getInstance().getString(R.string.invalid_json_format));
                            _rxBus.send(new JoinPhysicalPackageEvent(addOnPackageData));
                        } else if (e instanceof ConnectException) {
                            // ConnectException and UnknownHostException both become
                            // error_no_connection.
                            addOnPackageData.setError("error_no_connection");
                            addOnPackageData.setError_message(SparrowApplication.getInstance().getString(R.string.no_connection_please_try_again));
                            _rxBus.send(new JoinPhysicalPackageEvent(addOnPackageData));
                        } else if (e instanceof UnknownHostException) {
                            addOnPackageData.setError("error_no_connection");
                            addOnPackageData.setError_message(SparrowApplication.getInstance().getString(R.string.no_connection_please_try_again));
                            _rxBus.send(new JoinPhysicalPackageEvent(addOnPackageData));
                        } else {
                            // Fallback for any other exception: error_unknown with the exception's
                            // message, or a generic string when that message is null.
                            addOnPackageData.setError("error_unknown");
                            String message = e.getLocalizedMessage();
                            if (message != null) {
                                addOnPackageData.setError_message(message);
                            } else {
                                addOnPackageData.setError_message(SparrowApplication.getInstance().getString(R.string.unknown_error_please));
                            }
                            _rxBus.send(new JoinPhysicalPackageEvent(addOnPackageData));
                        }
                    }

                    // Completion needs no handling, because results only go out through onNext and
                    // onError.
                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Bus payload for this call. Its setter lets a subscriber replace the data, and any other
     * subscriber that receives the same event instance afterwards sees the replacement.
     */
    public class JoinPhysicalPackageEvent {
        AddOnPackageData addOnPackageData;

        public JoinPhysicalPackageEvent(AddOnPackageData addOnPackageData) {
            this.addOnPackageData = addOnPackageData;
        }

        public AddOnPackageData getAddOnPackageData() {
            return addOnPackageData;
        }

        public void setAddOnPackageData(AddOnPackageData addOnPackageData) {
            this.addOnPackageData = addOnPackageData;
        }
    }
}
