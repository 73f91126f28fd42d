/*
 * Loads the featured channel lists, replaces the stored featured rows through the content
 * resolver, and reports on the application RxBus. The constructor reads the saved access token and
 * calls onRun, which requests up to 30 channels per category on a new thread and handles the
 * result on the main thread. onNext reads the "data" object, whose keys are categories and whose
 * values are channel arrays, into one ContentValues array per category. It then sends a
 * "FEATURED_HAS_DATA" string if any category was found, deletes the old Free, Paid and Suggested
 * rows and bulk-inserts the new ones. onError sends either a FeaturedChannelsEvent or the raw
 * Throwable, and for some failures only logs.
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
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;

public class GetFeaturedChannels extends BaseCall {
    private String accessToken;
    /**
     * Supplies the content resolver used for the delete and the inserts in onNext.
     */
    private Context mContext;


    public GetFeaturedChannels(Context context) {
        this.mContext = context;
        accessToken = "Bearer " +
                SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);
        onRun();
    }

    @Override
    public void onRun() {
        HashMap<String, String> params = new HashMap<>();
        // The limit is passed as text because the query map holds only strings.
        params.put("limit", "30");


        RetrofitApiInterface retrofitApiInterface = ApiClient.getClient().create(RetrofitApiInterface.class);
        final RxBus _rxBus = SparrowApplication.getInstance().getRxBusSingleton();
        retrofitApiInterface.getFeaturedChannels(accessToken, params)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // responseBody.string() reads the whole body into memory at once; a
                            // missing or non-object "data" key throws JSONException and skips all
                            // database work.
                            JSONObject channels = new JSONObject(responseBody.string()).getJSONObject("data");

                            Iterator<String> keys = channels.keys();
                            List<ContentValues[]> pending = new ArrayList<>();

                            // Every category is parsed before anything is signalled, deleted or
                            // inserted, so a JSONException leaves the stored rows as they were.
                            while (keys.hasNext()) {
                                String category = "";
                                String categoryKey = keys.next();
                                // Only the first letter is upper-cased, e.g. "paid" becomes
                                // "Paid"; a one-character key such as "x" leaves category empty
                                // instead of upper-casing it.
                                if (categoryKey.length() > 1) {
                                    category = categoryKey.substring(0, 1).toUpperCase() + categoryKey.substring(1);
                                }

                                // Each value must be a JSON array; a value of any other type
                                // throws JSONException and aborts the whole update.
                                JSONArray channelsPerCategory = channels.getJSONArray(categoryKey);

                                int size = channelsPerCategory.length();
                                // The array is sized to the category's channel count, so an empty
                                // category yields a zero-length array that is still added to
                                // pending.
                                ContentValues[] contentValues = new ContentValues[size];

                                for (int i = 0; i < size; i++) {
                                    JSONObject singleObject = channelsPerCategory.getJSONObject(i);
                                    // Each channel object is turned back into a string, mapped to
                                    // Channels by Gson, then converted into database values tagged
                                    // with the category.
                                    Gson gson = new Gson();
                                    Channels channel = gson.fromJson(singleObject.toString(), Channels.class);
                                    contentValues[i] = SparrowDbUtils.ObjectToFeaturedChannelsValues(channel, category);
                                }
                                pending.add(contentValues);

                            }

                            // The signal depends on category keys, not channel counts: a single
                            // key with an empty array still sends it. It goes out before the
                            // delete and the inserts run.
                            if (!pending.isEmpty()) {
                                _rxBus.send("FEATURED_HAS_DATA");
                            }

                            /*Remove the previously stored free, paid and suggested channels.*/
                            mContext.getContentResolver().delete(ChannelsContract.ChannelsEntry.CONTENT_URI,
                                    "channel_type = ? OR channel_type = ? OR channel_type = ?",
                                    new String[]{"Free", "Paid", "Suggested"});

                            // The delete above runs even when "data" is empty, which leaves no
                            // featured rows stored.
                            for (ContentValues[] values : pending) {
                                // One bulkInsert per category, in the order the JSON keys were
                                // iterated.
                                mContext.getContentResolver().bulkInsert(ChannelsContract.ChannelsEntry.CONTENT_URI, values);
                            }

                        } catch (JSONException | IOException e) {
                            // Read and parse failures are only printed; no event is sent on the
                            // bus.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Of the branches below, the IllegalStateException branch and the final
                        // else only log and send nothing on the bus.
                        if (e instanceof HttpException) {
                            try {
                                ResponseBody errorBody = ((HttpException) e).response().errorBody();

                                // HTTP errors are parsed into SimpleResults and sent wrapped in a
                                // FeaturedChannelsEvent. If parsing fails, the raw Throwable is sent.
                                SimpleResults getFeaturedChannelsErrorResponse = (SimpleResults) ApiClient.getClient()
                                        .responseBodyConverter(SimpleResults.class, new Annotation[0])
                                        .convert(errorBody);


                                _rxBus.send(new FeaturedChannelsEvent(getFeaturedChannelsErrorResponse));
                            } catch (IOException | RuntimeException e1) {
                                // Couldn't even parse error body :/
                                e1.printStackTrace();
                                // Subscribers receive the original HttpException e, not the parse
                                // error e1.
                                _rxBus.send(e);

                            }
                        } else if (e instanceof SocketTimeoutException) {
                            Log.e("Exception", "SocketTimeoutException");
                            // Timeout, connection and unknown-host errors are sent as the raw
                            // Throwable; subscribers tell them apart by its type.
                            _rxBus.send(e);
                        } else if (e instanceof IllegalStateException) {
                            // wrong json format
                            Log.e("Exception", "IllegalStateException");
                        } else if (e instanceof ConnectException) {
                            // No Internet Connection
                            Log.e("Exception", "ConnectException");
                            _rxBus.send(e);
                        } else if (e instanceof UnknownHostException) {
                            // No Internet Connection
                            Log.e("Exception", "UnknownHostException");
                            _rxBus.send(e);

                        } else {
                            // unknown error
                            Log.e("Exception", String.valueOf(e.getLocalizedMessage()));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Carries only a parsed HTTP error body; successful results are never sent in this type.
     */
    public class FeaturedChannelsEvent {
        private SimpleResults simpleResults;

        public FeaturedChannelsEvent(SimpleResults simpleResults) {
            this.simpleResults = simpleResults;
        }

        public SimpleResults getSimpleResults() {
            return simpleResults;
        }
    }
}
