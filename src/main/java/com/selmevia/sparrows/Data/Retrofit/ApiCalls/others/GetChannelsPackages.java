/*
 * Fetches the packages available for one channel and posts them on the shared RxBus as a
 * ChannelPackageEvent. The constructor turns the numeric id into a string, reads the access token
 * and calls onRun(), so building the object sends the request. Every failure path posts something
 * on the bus: a bare SimpleResults for a parsed HTTP error body, or the raw Throwable otherwise.
 * Subscribers therefore need to handle both of those types as well as ChannelPackageEvent.
 */
package com.selmevia.sparrows.Data.Retrofit.ApiCalls.others;

import android.util.Log;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Retrofit.API.ApiClient;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.BaseCall;
import com.selmevia.sparrows.Data.Retrofit.Interface.RetrofitApiInterface;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.packages.PackageList;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.packages.Packages;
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
import java.util.List;
import java.util.Map;

import retrofit2.HttpException;

public class GetChannelsPackages extends BaseCall {

    private String accessToken;
    private String channelId;


    public GetChannelsPackages(int channelId) {
        // The query map holds only strings, so the int id is converted here. For example, 42 is
        // sent as "42".
        this.channelId = String.valueOf(channelId);
        accessToken = "Bearer " + SharedPreference.getInstance().
                getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);
        // Called after both fields are set, because onRun() reads channelId and accessToken.
        onRun();
    }


    @Override
    public void onRun() {

        Map<String, String> map = new HashMap<>();
        map.put("channelId", channelId);


        // The bus is fetched once and captured by the observer for both the success and the
        // failure callbacks.
        final RxBus _rxBus = SparrowApplication.getInstance().getRxBusSingleton();
        ApiClient.getClient().create(RetrofitApiInterface.class)
                .getChannelPackages(accessToken, map)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<PackageList>() {
                    @Override
                    public void onNext(PackageList packageList) {
                        // A null package list produces no event, so subscribers get neither
                        // packages nor an error in that case.
                        if (packageList.getPackage() != null) {
                            // The event holds the response's own list, not a copy of it.
                            _rxBus.send(new ChannelPackageEvent(packageList.getPackage()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof HttpException) {
                            try {
                                SimpleResults simpleResults = (SimpleResults) ApiClient.getClient()
                                        .responseBodyConverter(SimpleResults.class, new Annotation[0])
                                        .convert(((HttpException) e).response().errorBody());

                                // The HTTP error body is posted as a plain SimpleResults with no
                                // wrapper. An IOException while parsing posts the raw Throwable.
                                _rxBus.send(simpleResults);

                            } catch (IOException | RuntimeException e1) {
                                e1.printStackTrace();
                                _rxBus.send(e);
                            }
                        } else if (e instanceof SocketTimeoutException) {

                            Log.e("Exception", "SocketTimeoutException");

                            // Network exceptions, IllegalStateException and unmatched errors are
                            // posted as raw Throwables.
                            _rxBus.send(e);


                        } else if (e instanceof IllegalStateException) {

                            Log.e("Exception", "IllegalStateException");

                            _rxBus.send(e);

                        } else if (e instanceof ConnectException) {

                            Log.e("Exception", "ConnectException");

                            _rxBus.send(e);

                        } else if (e instanceof UnknownHostException) {

                            Log.e("Exception", "UnknownHostException");

                            _rxBus.send(e);

                        } else {

                            Log.e("Exception", String.valueOf(e.getLocalizedMessage()));

                            _rxBus.send(e);

                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * An inner, non-static class that carries the list exactly as the response returned it.
     */
    public class ChannelPackageEvent {
        private List<Packages> packageList;

        public ChannelPackageEvent(List<Packages> packageList) {
            this.packageList = packageList;
        }

        public List<Packages> getPackageList() {
            return packageList;
        }
    }
}
