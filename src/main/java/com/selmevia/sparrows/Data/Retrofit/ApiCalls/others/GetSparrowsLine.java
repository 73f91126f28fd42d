/*
 * Loads one page of the timeline for a given feed type, writes it to the timeline table and then
 * notifies listeners through the RxBus. Paging state lives in shared preferences keyed by type:
 * "timestamp_<type>" for the all-posts feed, "offset_<type>" for the other types, plus one shared
 * "polls_offset" value, and each response updates what the next request sends. Before the insert,
 * poll, "FS" and ad rows are filled in from the response meta, and each row's media files and
 * comments are stored as JSON. A first-time load replaces the whole table, and later loads append
 * to it.
 */
package com.selmevia.sparrows.Data.Retrofit.ApiCalls.others;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Database.SparrowContract;
import com.selmevia.sparrows.Data.Database.SparrowDbUtils;
import com.selmevia.sparrows.Data.Retrofit.API.ApiClient;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.BaseCall;
import com.selmevia.sparrows.Data.Retrofit.Interface.RetrofitApiInterface;
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.SimpleResults;
import com.selmevia.sparrows.Data.Retrofit.Model.SparrowLine.Comment;
import com.selmevia.sparrows.Data.Retrofit.Model.SparrowLine.MediaFile;
import com.selmevia.sparrows.Data.Retrofit.Model.SparrowLine.SparrowLineData;
import com.selmevia.sparrows.Data.Retrofit.Model.SparrowLine.SparrowLineDatum;
import com.selmevia.sparrows.Data.Retrofit.Model.SparrowLine.SuggestedFollower;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Home.SparrowLine.models.AdsItem;
import com.selmevia.sparrows.Home.SparrowLine.models.CommentHolder;
import com.selmevia.sparrows.Home.SparrowLine.models.MediaHolder;
import com.selmevia.sparrows.Home.more.polls.polllist.PollItem;
import com.selmevia.sparrows.R;
import com.selmevia.sparrows.Utils.DateUtils;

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
import java.util.List;
import java.util.TimeZone;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.HttpException;

public class GetSparrowsLine extends BaseCall {

    /**
     * Each of these values is passed as the feed argument of the request, used as the suffix of
     * the paging preference keys and written as the type of every stored row.
     */
    public static final String TYPE_ALL = "news_line";
    public static final String TYPE_PAID_POST = "paid_post";
    public static final String TYPE_MOST_LIKED = "most_liked";
    public static final String TYPE_MOST_SEARCHED = "most_searched";
    public static final String TYPE_MOST_VIEWED = "most_viewed";

    /**
     * When true, no timestamp is sent and the existing timeline rows are deleted before the new
     * page is inserted.
     */
    private boolean isFirstTime;
    private Context mContext;
    private String type;
    /**
     * This field is initialized when the instance is created, before the constructor body runs, so
     * the token must already be stored by then.
     */
    private String accessToken = "Bearer " + SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);

    public GetSparrowsLine(Context context, boolean firstTime, String type) {
        this.mContext = context;
        this.isFirstTime = firstTime;
        this.type = type;
        // The request starts from the constructor, so creating an instance performs the load.
        onRun();
    }

    @Override
    public void onRun() {
        final RxBus _rxBus = SparrowApplication.getInstance().getRxBusSingleton();
        // Both values were stored from the previous response. A missing polls offset is handled
        // below.
        String timestamp = SharedPreference.getInstance().getStringPreference("timestamp_" + type);
        String poll_offset = SharedPreference.getInstance().getStringPreference("polls_offset");
        // Counts the rows already received for this type. For example, after two pages of 30 rows
        // it is 60.
        int offset = SharedPreference.getInstance().getIntPreference("offset_" + type);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("limit", "30");
        // A first load sends no timestamp, so a paging point stored earlier is not reused.
        if (!isFirstTime) {
            hashMap.put("timestamp", timestamp);
        }
        // Only the three ranking types page by a numeric offset; the all-posts feed pages by
        // timestamp instead.
        if (type.equals(TYPE_MOST_LIKED) || type.equals(TYPE_MOST_SEARCHED) || type.equals(TYPE_MOST_VIEWED)) {
            hashMap.put("offset", String.valueOf(offset));
        }
        if (poll_offset == null) {
            poll_offset = "0";
        }

        // Only the all-posts feed sends the polls offset and the user's time zone. The stored zone
        // is used when present; an empty one falls back to the device's default zone ID.
        if (type.equals(TYPE_ALL)) {
            hashMap.put("polls_offset", poll_offset);
            String userTimezone = SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.USER_TIMEZONE);
            if (userTimezone.isEmpty()) {
                userTimezone = TimeZone.getDefault().getID() + "";
            }
            hashMap.put("timezone", userTimezone);
        }
        Log.e("Offset to API", offset + "");

        RetrofitApiInterface rai = ApiClient.getClient().create(RetrofitApiInterface.class);
        DisposableObserver<SparrowLineData> observer = rai.getSparrowsLine(accessToken, type, hashMap)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<SparrowLineData>() {
                    @Override
                    public void onNext(SparrowLineData sparrowLineData) {

                        List<PollItem> pollItemList = new ArrayList<>();
                        List<AdsItem> adsItemList = new ArrayList<>();
                        // Without meta, polls and ads stay as empty lists, so P and AD rows get
                        // nothing attached and keep their server values.
                        if (sparrowLineData.getMeta() != null && sparrowLineData.getMeta().getPollItemList() != null) {
                            pollItemList = sparrowLineData.getMeta().getPollItemList();
                        }
                        if (sparrowLineData.getMeta() != null && sparrowLineData.getMeta().getAdsItemList() != null) {
                            adsItemList = sparrowLineData.getMeta().getAdsItemList();
                        }
                        List<SparrowLineDatum> sparrowLineDataList = sparrowLineData.getData();
                        String errorMessage = sparrowLineData.getErrorMessage();
                        String error = sparrowLineData.getError();
                        // When the data list is null, the response is treated as an error payload
                        // and handled by the errorMessage branch below.
                        if (sparrowLineDataList != null) {
                            int size = sparrowLineDataList.size();
                            // The all-posts feed stores the new timestamp and polls offset right
                            // away, so the next non-first load continues after this page. If meta
                            // is null, nothing is stored and the paging point stays where it was.
                            if (type.equals(TYPE_ALL) && sparrowLineData.getMeta() != null) {
                                String timestamp = sparrowLineData.getMeta().getTimestamp();
                                SharedPreference.getInstance().setStringPreference("timestamp_" + type, timestamp);
                                SharedPreference.getInstance().setStringPreference("polls_offset", sparrowLineData.getMeta().getPollsOffset());
                                List<SuggestedFollower> suggestedFollowers = sparrowLineData.getMeta().getFollow_suggestions();
                                int followerCount = suggestedFollowers != null ? suggestedFollowers.size() : 0;
                                // Suggestions replace the stored set only when at least one
                                // arrives; an empty or missing list keeps the old suggestions.
                                if (followerCount > 0) {
                                    mContext.getContentResolver().delete(SparrowContract.SparrowLineFollowers.CONTENT_URI, null, null);
                                    ContentValues[] followerValues = new ContentValues[followerCount];
                                    for (int i = 0; i < followerCount; ++i) {
                                        followerValues[i] = SparrowDbUtils.ObjectToSparrowLineFollowers(suggestedFollowers.get(i));
                                    }
                                    mContext.getContentResolver().bulkInsert(SparrowContract.SparrowLineFollowers.CONTENT_URI, followerValues);
                                }
                            } else if (!type.equals(TYPE_ALL)) {
                                int offset = SharedPreference.getInstance().getIntPreference("offset_" + type);
                                int current_value = offset + size;
                                SharedPreference.getInstance().setIntPreference("offset_" + type, current_value);
                                Log.e("Offset", current_value + "");
                            }
                            // An empty page inserts nothing and sends no event, and on a first
                            // load it also deletes nothing.
                            if (size > 0) {
                                ContentValues[] contentValuesArray = new ContentValues[size];


                                for (int i = 0; i < size; ++i) {
                                    SparrowLineDatum sparrowLineDatum = sparrowLineDataList.get(i);

                                    // Polls take the time of the preceding post, or the current local time
                                    if (sparrowLineDatum.getPostType().equals("P")) {
                                        if (pollItemList != null && pollItemList.size() > 0) {
                                            for (int j = 0; j < pollItemList.size(); j++) {
                                                PollItem polItem = pollItemList.get(j);
                                                // Poll ids are compared as text: the row's polls id
                                                // against the item's numeric id converted to a
                                                // string. The first match wins and ends the loop; if
                                                // no poll item matches, the row is stored unchanged.
                                                if (sparrowLineDatum.getPollsId().equals(String.valueOf(polItem.getId()))) {
                                                    Gson gson = new Gson();
                                                    String polls_item_json = gson.toJson(polItem);
                                                    if ((i - 1) >= 0) {
                                                        String updated_at = sparrowLineDataList.get(i - 1).getUpdatedAt();
                                                        if (updated_at != null && !updated_at.isEmpty()) {
                                                            sparrowLineDatum.setUpdatedAt(sparrowLineDataList.get(i - 1).getUpdatedAt());
                                                        } else {
                                                            String userTimezone = SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.USER_TIMEZONE);
                                                            sparrowLineDatum.setUpdatedAt(DateUtils.getUTCToLocal(DateUtils.getGMTTimeNow(), userTimezone, "yyyy-MM-dd HH:mm:ss"));
                                                        }
                                                    } else {
                                                        String userTimezone = SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.USER_TIMEZONE);
                                                        sparrowLineDatum.setUpdatedAt(DateUtils.getUTCToLocal(DateUtils.getGMTTimeNow(), userTimezone, "yyyy-MM-dd HH:mm:ss"));
                                                    }
                                                    sparrowLineDatum.setPollsItem(polls_item_json);
                                                    // The poll id is written into the post id field, so
                                                    // the stored row is identified by its poll.
                                                    sparrowLineDatum.setChannelUserspostId(polItem.getId());
                                                    break;
                                                }
                                            }
                                        }
                                    }

                                    // FS rows use the same time rule as polls. Rows are handled in
                                    // order and the time is set on the list item itself, so a
                                    // row's predecessor already holds any time assigned to it, and
                                    // a run of poll or FS rows all carry the time of the nearest
                                    // earlier real post.
                                    if (sparrowLineDatum.getPostType().equals("FS")) {
                                        if ((i - 1) >= 0) {
                                            String updated_at = sparrowLineDataList.get(i - 1).getUpdatedAt();
                                            if (updated_at != null && !updated_at.isEmpty()) {
                                                sparrowLineDatum.setUpdatedAt(sparrowLineDataList.get(i - 1).getUpdatedAt());
                                            } else {
                                                String userTimezone = SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.USER_TIMEZONE);
                                                sparrowLineDatum.setUpdatedAt(DateUtils.getUTCToLocal(DateUtils.getGMTTimeNow(), userTimezone, "yyyy-MM-dd HH:mm:ss"));
                                            }
                                        } else {
                                            String userTimezone = SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.USER_TIMEZONE);
                                            sparrowLineDatum.setUpdatedAt(DateUtils.getUTCToLocal(DateUtils.getGMTTimeNow(), userTimezone, "yyyy-MM-dd HH:mm:ss"));
                                        }
                                    }

                                    // AD rows use up the ads items in order. Each AD takes item 0
                                    // and then removes it, so the next AD row gets the next ad.
                                    // The row takes the previous row's time, if any, and a post id of 0.
                                    if (sparrowLineDatum.getPostType().equals("AD")) {
                                        AdsItem adsItem = adsItemList.isEmpty() ? null : adsItemList.get(0);
                                        if (adsItem != null) {
                                            sparrowLineDatum.setChannelUserspostId(0);
                                            if (i > 0) {
                                                // Unlike polls and FS rows, an ad at index 0 keeps
                                                // its own time, and an empty time on the previous
                                                // row is copied as it is.
                                                sparrowLineDatum.setUpdatedAt(sparrowLineDataList.get(i - 1).getUpdatedAt());
                                            }
                                            sparrowLineDatum.setAdsID(String.valueOf(adsItem.getId()));
                                            Gson gson = new Gson();
                                            String ads_item_json = gson.toJson(adsItem);
                                            sparrowLineDatum.setAdItem(ads_item_json);
                                            // When there are more AD rows than ads, the extra AD
                                            // rows are stored without ad data or an ads id.
                                            adsItemList.remove(0);
                                        }
                                    }


                                    List<MediaFile> mediaFileList = sparrowLineDatum.getMediaFiles();
                                    Gson gson = new Gson();
                                    // Media and comments are wrapped in holder objects and
                                    // serialized to JSON strings, so each list fits in a single
                                    // column. A null list is still wrapped.
                                    String json = gson.toJson(new MediaHolder(mediaFileList));

                                    List<Comment> commentList = sparrowLineDatum.getComments();
                                    String commentsJson = gson.toJson(new CommentHolder(commentList));


                                    // Slot i of the array matches row i of the response, so the
                                    // rows are inserted in server order.
                                    contentValuesArray[i] = SparrowDbUtils.ObjectToContentValues(sparrowLineDatum, json, commentsJson, type);
                                }
                                // A first load deletes every timeline row of every type, not only
                                // this type. The delete runs only after the page has been built
                                // and only for a non-empty page, so a failed or empty response
                                // keeps the old rows.
                                if (isFirstTime) {
                                    mContext.getContentResolver().delete(SparrowContract.SparrowLineEntry.CONTENT_URI, null, null);
                                }
                                mContext.getContentResolver().bulkInsert(SparrowContract.SparrowLineEntry.CONTENT_URI, contentValuesArray);
                                SimpleResults simpleResults = new SimpleResults();
                                simpleResults.setSuccess("success");
                                simpleResults.setSuccess_message("Success");
                                // The event is sent after the insert, so listeners can read the
                                // new rows as soon as they receive it.
                                _rxBus.send(new SparrowsLineEvent(simpleResults));
                            }
                        } else if (errorMessage != null) {
                            SimpleResults results = new SimpleResults();
                            results.setError_message(errorMessage);
                            results.setError(error);
                            _rxBus.send(results);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Each failure is mapped to an error code and a localized message inside a
                        // SparrowsLineEvent. An undecodable HTTP error body sends error_unknown.
                        SimpleResults simpleResults = new SimpleResults();
                        if (e instanceof HttpException) {
                            ResponseBody body = ((HttpException) e).response().errorBody();
                            try {
                                Converter<ResponseBody, SimpleResults> errorConverter =
                                        ApiClient.getClient()
                                                .responseBodyConverter(SimpleResults.class, new Annotation[0]);
                                // The decoded body is forwarded as it is, so its error code and
                                // message are whatever the server returned.
                                SimpleResults errorResponse = errorConverter.convert(body);
                                _rxBus.send(new SparrowsLineEvent(errorResponse));

                            } catch (IOException | RuntimeException e1) {
                                e1.printStackTrace();
                                simpleResults.setError("error_unknown");
                                simpleResults.setError_message(mContext.getString(R.string.unknown_error_please));
                                _rxBus.send(new SparrowsLineEvent(simpleResults));
                            }
                        } else if (e instanceof SocketTimeoutException) {
                            simpleResults.setError("error_socket_timed_out");
                            simpleResults.setError_message(mContext.getString(R.string.error_connection_slow));
                            _rxBus.send(new SparrowsLineEvent(simpleResults));
                        } else if (e instanceof IllegalStateException) {
                            // An IllegalStateException is reported with the error_wrong_json code
                            // and the invalid-format message.
                            simpleResults.setError("error_wrong_json");
                            simpleResults.setError_message(mContext.getString(R.string.invalid_json_format));
                            _rxBus.send(new SparrowsLineEvent(simpleResults));
                        } else if (e instanceof ConnectException) {
                            // Refused connections and unknown hosts share the error_no_connection
                            // code and message, so listeners cannot tell them apart.
                            simpleResults.setError("error_no_connection");
                            simpleResults.setError_message(mContext.getString(R.string.no_connection_please_try_again));
                            _rxBus.send(new SparrowsLineEvent(simpleResults));
                        } else if (e instanceof UnknownHostException) {
                            simpleResults.setError("error_no_connection");
                            simpleResults.setError_message(mContext.getString(R.string.no_connection_please_try_again));
                            _rxBus.send(new SparrowsLineEvent(simpleResults));
                        } else {
                            simpleResults.setError("error_unknown");
                            // For any other failure, the exception's own message is used when it
                            // has one; otherwise the generic unknown-error string is used.
                            String error_message = e.getLocalizedMessage();
                            if (error_message != null) {
                                simpleResults.setError_message(error_message);
                            } else {
                                simpleResults.setError_message(mContext.getString(R.string.unknown_error_please));
                            }
                            _rxBus.send(new SparrowsLineEvent(simpleResults));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });


    }

    /**
     * This is a static nested class, so it can be created without a GetSparrowsLine instance. Its
     * SimpleResults carries either the success fields or an error code and message.
     */
    public static class SparrowsLineEvent {
        private SimpleResults simpleResults;

        public SparrowsLineEvent(SimpleResults simpleResults) {
            this.simpleResults = simpleResults;
        }

        public SimpleResults getSimpleResults() {
            return simpleResults;
        }
    }

}
