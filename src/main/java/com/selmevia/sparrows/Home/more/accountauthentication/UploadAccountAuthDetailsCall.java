/*
 * Posts the account authentication details (image and video URLs, their thumbnails and remarks)
 * right after construction and reports the result on the application's RxBus as an
 * UploadAccountAuthDetailEvent. The constructor stores the five strings and calls onRun. onRun
 * builds a parameter map and sends it with the stored access token as a Bearer header, subscribing
 * on a new thread and observing on the main thread. A successful SimpleResults is passed on
 * unchanged. On failure, the code builds a SimpleResults with an error key and message, parsed
 * from the HTTP error body when one exists, so listeners receive an event in every case.
 */
package com.selmevia.sparrows.Home.more.accountauthentication;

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

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.HttpException;

public class UploadAccountAuthDetailsCall extends BaseCall {
    private String imageUrl, videoUrl, imageUrlThumb, videoUrlThumb, remarks;

    /**
     * The argument order differs from the field order: remarks comes third, before the two
     * thumbnails. Swapping arguments at a call site would send values under the wrong keys.
     */
    public UploadAccountAuthDetailsCall(String image, String video, String remarks, String imageThumb, String videoThumb) {
        this.imageUrl = image;
        this.videoUrl = video;
        this.remarks = remarks;
        this.imageUrlThumb = imageThumb;
        this.videoUrlThumb = videoThumb;
        // The fields are assigned before onRun because the parameter map built there reads them;
        // the request starts here.
        onRun();
    }

    /**
     * Event posted on the bus. As a non-static inner class, each instance keeps a reference to the
     * call that created it.
     */
    public class UploadAccountAuthDetailEvent {
        private SimpleResults simpleResults;

        public UploadAccountAuthDetailEvent(SimpleResults simpleResults) {
            this.simpleResults = simpleResults;
        }

        public SimpleResults getSimpleResults() {
            return simpleResults;
        }
    }

    @Override
    public void onRun() {
        // The keys are the names the endpoint receives. HashMap accepts null values, so a missing
        // URL is still stored under its key.
        HashMap<String, String> params = new HashMap<>();
        params.put("image_url", imageUrl);
        params.put("video_url", videoUrl);
        params.put("image_url_thumb", imageUrlThumb);
        params.put("video_url_thumb", videoUrlThumb);
        params.put("remarks", remarks);
        // The "" + prefix makes a null URL log as the text null.
        Log.e("imageUrl",""+imageUrl);
        Log.e("videoUrl",""+videoUrl);

        RetrofitApiInterface apiService = ApiClient.getClient().create(RetrofitApiInterface.class);
        final RxBus rxBus = SparrowApplication.getInstance().getRxBusSingleton();
        apiService.postAccountAuthDetails("Bearer " + SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN), params).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver<SimpleResults>() {
            @Override
            public void onNext(SimpleResults results) {
                rxBus.send(new UploadAccountAuthDetailEvent(results));
            }

            @Override
            public void onError(Throwable e) {
                SimpleResults simpleResults = new SimpleResults();

                // The error body is parsed as SimpleResults so that server-side error fields reach
                // the listener. With no body, the code falls back to error_unknown and the
                // exception's message.
                if (e instanceof HttpException) {
                    Converter<ResponseBody, SimpleResults> converter = ApiClient.getClient().responseBodyConverter(SimpleResults.class, new Annotation[0]);
                    try {
                        ResponseBody responseBody = ((HttpException) e).response().errorBody();
                        if (responseBody != null) {
                            SimpleResults error = converter.convert(responseBody);
                            rxBus.send(new UploadAccountAuthDetailEvent(error));
                        } else {
                            simpleResults.setError("error_unknown");
                            if (e.getLocalizedMessage() != null) {
                                simpleResults.setError_message(e.getLocalizedMessage());
                            } else {
                                simpleResults.setError_message(SparrowApplication.getInstance().getString(R.string.unknown_error_please));
                            }
                            rxBus.send(new UploadAccountAuthDetailEvent(simpleResults));
                        }
                    } catch (IOException | RuntimeException e1) {
                        e1.printStackTrace();
                        simpleResults.setError("error_unknown");
                        simpleResults.setError_message(SparrowApplication.getInstance().getString(R.string.unknown_error_please));
                        rxBus.send(new UploadAccountAuthDetailEvent(simpleResults));
                    }
                } else if (e instanceof SocketTimeoutException) {
                    simpleResults.setError("error_socket_timed_out");
                    simpleResults.setError_message(SparrowApplication.getInstance().getString(R.string.error_connection_slow));
                    rxBus.send(new UploadAccountAuthDetailEvent(simpleResults));
                } else if (e instanceof IllegalStateException) {
                    simpleResults.setError("error_wrong_json");
                    simpleResults.setError_message(SparrowApplication.getInstance().getString(R.string.invalid_json_format));
                    rxBus.send(new UploadAccountAuthDetailEvent(simpleResults));
                } else if (e instanceof ConnectException) {
                    simpleResults.setError("error_no_connection");
                    simpleResults.setError_message(SparrowApplication.getInstance().getString(R.string.no_connection_please_try_again));
                    rxBus.send(new UploadAccountAuthDetailEvent(simpleResults));
                } else if (e instanceof UnknownHostException) {
                    simpleResults.setError("error_no_connection");
                    simpleResults.setError_message(SparrowApplication.getInstance().getString(R.string.no_connection_please_try_again));
                    rxBus.send(new UploadAccountAuthDetailEvent(simpleResults));
                } else {
                    simpleResults.setError("error_unknown");
                    if (e.getLocalizedMessage() != null) {
                        simpleResults.setError_message(e.getLocalizedMessage());
                    } else {
                        simpleResults.setError_message(SparrowApplication.getInstance().getString(R.string.unknown_error_please));
                    }
                    rxBus.send(new UploadAccountAuthDetailEvent(simpleResults));
                }
            }

            // Nothing to do here, since onNext has already posted the event.
            @Override
            public void onComplete() {

            }
        });
    }
}
