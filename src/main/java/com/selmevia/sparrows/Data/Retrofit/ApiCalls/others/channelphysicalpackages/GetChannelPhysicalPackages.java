/*
 * Fetches the physical payment packages of one channel and posts them on the app-wide RxBus. The
 * constructor stores the channel id and context, builds the Bearer header from the saved token and
 * calls onRun straight away. onRun sends a single channelId entry, subscribes on a new thread and
 * observes on the main thread. Every outcome, success or any failure, ends as a
 * GetPhysicalPackagesEvent carrying a PackageList, whose error fields mark failures.
 */
package com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.channelphysicalpackages;

import android.content.Context;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Retrofit.API.ApiClient;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.BaseCall;
import com.selmevia.sparrows.Data.Retrofit.Interface.RetrofitApiInterface;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.packages.PackageList;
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

public class GetChannelPhysicalPackages extends BaseCall {

    /**
     * Header value "Bearer " plus the stored token, fixed when the object is built.
     */
    private String accessToken;
    /**
     * Needed only to resolve localized error messages.
     */
    private Context context;
    private String channelId;

    public GetChannelPhysicalPackages(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
        this.accessToken = "Bearer " + SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);
        // Constructing the object is what starts the request, so callers never call onRun
        // themselves.
        onRun();
    }

    @Override
    public void onRun() {

        RetrofitApiInterface rai = ApiClient.getClient().create(RetrofitApiInterface.class);
        final RxBus _rxBus = SparrowApplication.getInstance().getRxBusSingleton();

        HashMap<String, String> stringStringHashMap = new HashMap<>();
        // The key here is camelCase channelId, unlike the channel_id key used when adding
        // packages.
        stringStringHashMap.put("channelId",channelId);

        // The work runs off the main thread, and results are delivered back on the main thread, so
        // bus subscribers can update views directly.
        rai.getChannelPhysicalPackages(accessToken,stringStringHashMap).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<PackageList>() {
                    @Override
                    public void onNext(PackageList packageList) {
                        // The server's PackageList is passed through unchanged.
                        _rxBus.send(new GetPhysicalPackagesEvent(packageList));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Local PackageList used only to carry a locally built error code and
                        // message.
                        PackageList packageList = new PackageList();
                        if (e instanceof HttpException)
                        {
                            try
                            {

                                // An HTTP error body is parsed with the client's converter into a
                                // PackageList, so the server's own error fields reach subscribers
                                // instead of a generic message.
                                Converter<ResponseBody, PackageList> errorConverter =
                                        ApiClient.getClient().responseBodyConverter(PackageList.class, new Annotation[0]);

                                ResponseBody errorBody = ((HttpException) e).response().errorBody();
                                if (errorBody != null) {
                                    PackageList errorResponse =errorConverter.convert(errorBody);
                                    _rxBus.send(new GetPhysicalPackagesEvent(errorResponse));
                                } else {
                                    // No body: error_unknown, with the exception text as the
                                    // message, or a generic string if that text is null.
                                    packageList.setError("error_unknown");
                                    String message = e.getLocalizedMessage();
                                    if (message != null) {
                                        packageList.setErrorMessage(message);
                                    } else {
                                        packageList.setErrorMessage(context.getString(R.string.unknown_error_please));
                                    }
                                    _rxBus.send(new GetPhysicalPackagesEvent(packageList));
                                }

                            } catch (IOException | RuntimeException exception) {
                                // Reading or converting the error body threw an IOException or
                                // RuntimeException, which is reported as error_server_html with a
                                // server-problem message.
                                packageList.setError("error_server_html");
                                packageList.setErrorMessage(context.getString(R.string.problem_with_server_contact_developer));
                                _rxBus.send(new GetPhysicalPackagesEvent(packageList));
                                exception.printStackTrace();
                            }
                        }
                        else if (e instanceof SocketTimeoutException) {
                            // A socket timeout is reported as a slow connection, separate from
                            // having no connection.
                            packageList.setError("error_socket_timed_out");
                            packageList.setErrorMessage(context.getString(R.string.error_connection_slow));
                            _rxBus.send(new GetPhysicalPackagesEvent(packageList));
                        } else if (e instanceof IllegalStateException) {
                            // IllegalStateException maps to the wrong-JSON code.
                            packageList.setError("error_wrong_json");
                            packageList.setErrorMessage(context.getString(R.string.invalid_json_format));
                            _rxBus.send(new GetPhysicalPackagesEvent(packageList));
                        } else if (e instanceof ConnectException) {
                            // Connection refused and unknown host are treated alike as no
                            // connection.
                            packageList.setError("error_no_connection");
                            packageList.setErrorMessage(context.getString(R.string.no_connection_please_try_again));
                            _rxBus.send(new GetPhysicalPackagesEvent(packageList));
                        } else if (e instanceof UnknownHostException) {
                            packageList.setError("error_no_connection");
                            packageList.setErrorMessage(context.getString(R.string.no_connection_please_try_again));
                            _rxBus.send(new GetPhysicalPackagesEvent(packageList));
                        } else {
                            // Remaining exception types fall back to error_unknown.
                            packageList.setError("error_unknown");
                            String message = e.getLocalizedMessage();
                            if (message != null) {
                                packageList.setErrorMessage(message);
                            } else {
                                packageList.setErrorMessage(context.getString(R.string.unknown_error_please));
                            }
                            _rxBus.send(new GetPhysicalPackagesEvent(packageList));
                        }
                    }

                    // Nothing is done on completion, because the result has already been posted.
                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Bus payload whose type lets subscribers pick out this call's result. The wrapped PackageList
     * is either the server's reply or a locally built error.
     */
    public class GetPhysicalPackagesEvent {
        private PackageList packageList;

        public GetPhysicalPackagesEvent(PackageList packageList) {
            this.packageList = packageList;
        }

        public PackageList getPhysicalPackages() {
            return packageList;
        }
    }
}
