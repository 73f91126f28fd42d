/*
 * Fetches the signed-in user's channels, up to 30, and replaces the locally cached channel rows
 * with them through the content resolver. The constructor reads the stored access token and starts
 * the request at once. The network call runs on a new thread, and the response is handled on the
 * Android main thread. The JSON body is read by hand: each key of its "data" object names a group
 * of channels, and the key is stored with each row. A successful load posts nothing on the app's
 * RxBus. An HTTP error posts a MyChannelEvent, and some network failures post the raw throwable.
 */
package com.selmevia.sparrows.Data.Retrofit.ApiCalls.others;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Database.SparrowDbUtils;
import com.selmevia.sparrows.Data.Database.contracts.ChannelsContract;
import com.selmevia.sparrows.Data.Retrofit.API.ApiClient;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.BaseCall;
import com.selmevia.sparrows.Data.Retrofit.Interface.RetrofitApiInterface;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.Channels;
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.SimpleResults;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;
import retrofit2.HttpException;

public class GetMyChannels extends BaseCall {

    private Context mContext;
    /**
     * Built once in the constructor as "Bearer " plus the stored token, and sent with the request.
     */
    private String accessToken;

    public GetMyChannels(Context context) {
        this.mContext = context;
        accessToken = "Bearer "+SharedPreference.getInstance()
                .getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);
        // The request starts from the constructor, so mContext and accessToken must be assigned
        // before this call. Creating the object is enough to fire it.
        onRun();
    }



    @Override
    public void onRun() {
        // The limit of 30 is passed as a string, because the API method takes a String-to-String
        // map.
        HashMap<String,String> params = new HashMap<String,String>();
        params.put("limit","30");

        // Final so the anonymous observer below can capture it. All results and errors go out
        // through this shared bus.
        final RxBus rxBus = SparrowApplication.getInstance().getRxBusSingleton();
        DisposableObserver<ResponseBody> observer = ApiClient.getClient()
                .create(RetrofitApiInterface.class)
                .getMyChannels(accessToken,params)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody value) {
                        try {
                            // value.string() reads the whole body into memory and can throw
                            // IOException. A missing or non-object "data" throws JSONException on
                            // the next line, and both skip the catch-free rest of the method.
                            JSONObject response = new JSONObject(value.string());
                            JSONObject data = response.getJSONObject("data");
                            ArrayList<ContentValues[]> groups = new ArrayList<ContentValues[]>();
                            // Every value under "data" must be an array, or getJSONArray throws
                            // and the delete below never runs. Example:
                            // {"featured":[a,b],"popular":[c]} gives two groups, one of 2 rows and
                            // one of 1, each row tagged with its key.
                            Iterator<?> keys = data.keys();
                            while (keys.hasNext()) {
                                String key = (String) keys.next();
                                JSONArray mArray = data.getJSONArray(key);
                                int l = mArray.length();
                                ContentValues[] contentValues = new ContentValues[l];
                                for (int i = 0; i < l; i++) {
                                    JSONObject jObjectType = mArray.getJSONObject(i);
                                    Gson mGson = new Gson();
                                    Channels mChannels = mGson.fromJson(jObjectType.toString(),Channels.class);
                                    // The group key is passed with each parsed Channels object, so
                                    // rows keep the name of the group they came from.
                                    contentValues[i] = SparrowDbUtils.ObjectToFeaturedChannelsValues(mChannels,key);
                                }
                                groups.add(contentValues);
                            }
                            // This delete runs only after the whole body is read and parsed. The
                            // payment_type array binds to the three ? marks in order, so its length
                            // has to match them.
                            mContext.getContentResolver().delete(ChannelsContract.ChannelsEntry.CONTENT_URI,
                                    "channel_type != ? AND channel_type != ? AND channel_type != ?",
                                    mContext.getResources().getStringArray(R.array.payment_type));
                            // Each group gets its own bulkInsert, in the order the keys were
                            // iterated. An empty group passes a zero-length array.
                            for (ContentValues[] group : groups) {
                                mContext.getContentResolver().bulkInsert(ChannelsContract.ChannelsEntry.CONTENT_URI, group);
                            }

                        } catch (JSONException | IOException e) {
                            // A JSON or read failure is only printed and nothing goes on the bus.
                            // The cached rows are left as they were.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The HTTP error body is parsed as SimpleResults and wrapped in
                        // MyChannelEvent. Any IOException or RuntimeException during that
                        // conversion sends the original throwable on the bus instead.
                        if (e instanceof HttpException) {
                            try {
                                Converter<ResponseBody, SimpleResults> errorConverter =
                                        ApiClient.getClient().responseBodyConverter(SimpleResults.class, new Annotation[0]);
                                SimpleResults error = errorConverter.convert(((HttpException) e).response().errorBody());
                                rxBus.send(new MyChannelEvent(error));
                            } catch (IOException | RuntimeException e1) {
                                e1.printStackTrace();
                                rxBus.send(e);
                            }

                        }else if (e instanceof SocketTimeoutException ){
                            Log.e("Exception","SocketTimeoutException");
                            rxBus.send(e);
                        }else if (e instanceof IllegalStateException ){
                            Log.e("Exception","IllegalStateException");
                        }else if (e instanceof ConnectException){
                            Log.e("Exception","ConnectException");
                            rxBus.send(e);
                        }else if (e instanceof UnknownHostException){
                            Log.e("Exception","UnknownHostException");
                            rxBus.send(e);
                        }else {
                            Log.e("Exception",String.valueOf(e.getLocalizedMessage()));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * A non-static inner class, so each instance keeps a reference to its GetMyChannels. In this
     * file it is only built from a parsed error body, never from channel data.
     */
    public class MyChannelEvent{
        private SimpleResults simpleResults;

        public MyChannelEvent(SimpleResults simpleResults) {
            this.simpleResults = simpleResults;
        }

        public SimpleResults getSimpleResults() {
            return simpleResults;
        }
    }
}
