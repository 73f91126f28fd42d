/*
 * Sends a report about a user, post, poll, coupon or news item to the server, with an optional set
 * of image files. Creating the object starts the request. The constructor stores the inputs and
 * onRun builds a multipart request: text parts for the reason, item id and type, and one file part
 * per attachment. The request goes through the cloud Rx client. Every outcome, success or failure,
 * posts a ReportEvent on the RxBus. For failures detected on the device, the event holds a
 * SimpleResults with an error code and a localized message, so listeners only need to handle one
 * event type.
 */
package com.selmevia.sparrows.Data.Retrofit.ApiCalls.others;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Retrofit.API.ApiClient;
import com.selmevia.sparrows.Data.Retrofit.Interface.RetrofitApiInterface;
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.SimpleResults;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.HttpException;

public class ReportCall {

    /**
     * The context is used only to look up localized error messages in onError.
     */
    private Context context;
    private RxBus _rxBus;
    private String accessToken,itemId,reason,type;
    private boolean isUserOrNot;
    /**
     * Each map in the list stands for one attachment. onRun reads only its keys, as file uris, and
     * never reads the integer values.
     */
    private List<HashMap<Uri, Integer>> attachmentList;

    public ReportCall(Context context, String itemId, boolean isUserOrNot, String type, String reason,
                      List<HashMap<Uri, Integer>> attachmentList){
        this.context=context;
        this.itemId=itemId;
        this.isUserOrNot=isUserOrNot;
        this.reason=reason;
        this.attachmentList=attachmentList;
        this.type=type;
        // onRun is called last because it reads every field set above.
        onRun();
    }


    private void onRun(){
        _rxBus = SparrowApplication.getInstance().getRxBusSingleton();

        HashMap<String, RequestBody> partMap=new HashMap<>();

        // The reason part is always sent, and all text fields use the text/plain media type.
        partMap.put("reason", RequestBody.create(MediaType.parse("text/plain"), reason));

        // type must not be null, because equals is called on it. The id field name depends on the
        // type: user gives uId, post and news give postId, polls gives pollId, and coupons gives
        // couponId. Any other type sends only the reason.
        if (type.equals("user")){
            partMap.put("uId", RequestBody.create(MediaType.parse("text/plain"), itemId));
            partMap.put("type", RequestBody.create(MediaType.parse("text/plain"), type));
        }else if (type.equals("post")){
            partMap.put("postId", RequestBody.create(MediaType.parse("text/plain"), itemId));
            partMap.put("type", RequestBody.create(MediaType.parse("text/plain"), type));
        }else if (type.equals("polls")){
            partMap.put("pollId", RequestBody.create(MediaType.parse("text/plain"), itemId));
            partMap.put("type", RequestBody.create(MediaType.parse("text/plain"), type));
        }else if (type.equals("coupons")){
            partMap.put("couponId", RequestBody.create(MediaType.parse("text/plain"), itemId));
            partMap.put("type", RequestBody.create(MediaType.parse("text/plain"), type));
        }else if (type.equals("news")){
            partMap.put("postId", RequestBody.create(MediaType.parse("text/plain"), itemId));
            partMap.put("type", RequestBody.create(MediaType.parse("text/plain"), type));
        }


        List<MultipartBody.Part> imagesToUpload=new ArrayList<>();
        // An empty list adds no file parts, but the report is still sent.
        if (attachmentList.size()>0) {
            for (int i= 0; i < attachmentList.size(); i++) {
                HashMap<Uri, Integer> map = attachmentList.get(i);
                // Takes the last key of the attachment map
                Uri uri=null;
                // With a single-entry map this yields that entry's uri. With several entries,
                // HashMap iteration order decides which uri is used.
                for (Uri tempData : map.keySet()) {
                    uri = tempData;
                }

                // The uri's path is treated as a local file path, and the file is read when the
                // request body is written.
                File photoFile = new File(uri.getPath());
                RequestBody fileUpload = RequestBody.create(MediaType.parse("multipart/form-data"), photoFile);
                // Parts are named by their position in the list, so two attachments become
                // photos[0] and photos[1].
                imagesToUpload.add(MultipartBody.Part.
                        createFormData("photos[" + i + "]", photoFile.getName(), fileUpload));
            }
        }

        // The request goes through the cloud client, while error bodies below are parsed with the
        // converter from getClient.
        Observable<SimpleResults> observable = ApiClient.getRxClientCloud().create(RetrofitApiInterface.class).report(imagesToUpload,partMap);

        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<SimpleResults>() {
                    @Override
                    public void onNext(SimpleResults simpleResults) {
                        _rxBus.send(new ReportEvent(simpleResults));
                    }

                    @Override
                    public void onError(Throwable e) {

                        // A fresh result object is filled in for each failure the device itself
                        // classifies. A parsed server error is posted instead when one is
                        // available.
                        SimpleResults simpleResults=new SimpleResults();

                        if (e instanceof HttpException){
                            // Parse the server's error body into a SimpleResults
                            ResponseBody body = ((HttpException)e).response().errorBody();
                            try {
                                Converter<ResponseBody, SimpleResults> converter =
                                        ApiClient.getClient().
                                                responseBodyConverter(SimpleResults.class, new Annotation[0]);
                                SimpleResults httpResponse = converter.convert(body);
                                // The server's own error body is posted unchanged inside the
                                // event.
                                _rxBus.send(new ReportEvent(httpResponse));
                            } catch (IOException | RuntimeException e1) {
                                e1.printStackTrace();
                                // A body that cannot be parsed falls back to the generic
                                // unknown-error code and message.
                                simpleResults.setError("error_unknown");
                                simpleResults.setError_message(context.getString(R.string.unknown_error_please));
                                _rxBus.send(new ReportEvent(simpleResults));
                            }
                        } else  if (e instanceof SocketTimeoutException){
                            // Each branch pairs a fixed error code, such as
                            // error_socket_timed_out, with a localized message, so listeners can
                            // branch on the code.
                            simpleResults.setError("error_socket_timed_out");
                            simpleResults.setError_message(context.getString(R.string.error_connection_slow));
                            _rxBus.send(new ReportEvent(simpleResults));
                        }else if (e instanceof IllegalStateException){
                            Log.e("Exception","IllegalStateException");
                            simpleResults.setError("error_wrong_json");
                            simpleResults.setError_message(context.getString(R.string.invalid_json_format));
                            _rxBus.send(new ReportEvent(simpleResults));
                        }else if (e instanceof ConnectException){
                            Log.e("Exception","ConnectException");
                            simpleResults.setError("error_no_connection");
                            simpleResults.setError_message(context.getString
                                    (R.string.no_connection_please_try_again));
                            _rxBus.send(new ReportEvent(simpleResults));
                        }else if (e instanceof UnknownHostException){
                            Log.e("Exception","UnknownHostException");
                            simpleResults.setError("error_no_connection");
                            simpleResults.setError_message(context.getString
                                    (R.string.no_connection_please_try_again));
                            _rxBus.send(new ReportEvent(simpleResults));
                        }else{
                            // Any other throwable is logged with its message and reported as
                            // error_unknown.
                            Log.e("Exception",String.valueOf(e.getLocalizedMessage()));
                            simpleResults.setError("error_unknown");
                            simpleResults.setError_message(context.getString(R.string.unknown_error_please));
                            _rxBus.send(new ReportEvent(simpleResults));
                        }

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The event holds either the server's response or a locally built error result, and
     * getSimpleResults returns whichever was posted.
     */
    public class ReportEvent{
        SimpleResults simpleResults;

        public ReportEvent(SimpleResults simpleResults) {
            this.simpleResults = simpleResults;
        }

        public SimpleResults getSimpleResults() {
            return simpleResults;
        }
    }
}
