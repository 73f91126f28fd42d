/*
 * Loads one page of paid posts from the server, saves them as "paid_post" rows in the SparrowLine
 * table, and reports the outcome on the application's RxBus. The constructor stores the context
 * and offset, then starts the request at once. In onNext, each poll post (post type "P") is
 * matched to a poll item in the response meta. The match supplies the serialized poll, an id and
 * an updated-at time. Every post's media and comments are turned into JSON before the post becomes
 * a ContentValues row. An offset of "0" clears the stored paid posts before the insert, and any
 * other offset appends. Network and parse errors become a SimpleResults with an error code and a
 * localized message, wrapped in a PaidPostEvent with null data.
 */
package com.selmevia.sparrows.Data.Retrofit.ApiCalls.others;

import android.content.ContentValues;
import android.content.Context;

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
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.Data.rxbus.RxBus;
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

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.HttpException;

public class GetPaidPostList extends BaseCall {
    /**
     * The field initializer runs as the object is created, before the constructor body, so the
     * request uses whatever token is saved at that moment.
     */
    private String accessToken = "Bearer " + SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);
    private Context mContext;
    /**
     * Sent to the server under the query key "timestamp". The exact string "0" also marks a first
     * page, which replaces the stored rows.
     */
    private String offset;
    public GetPaidPostList(Context context,String offset){
        this.mContext = context;
        this.offset = offset;
        // The request starts during construction, so each instance fetches exactly one page.
        onRun();


    }

    @Override
    public void onRun() {
        final RxBus mRxBus  = SparrowApplication.getInstance().getRxBusSingleton();
        HashMap<String, String> queryMap = new HashMap<>();
        // Each page asks for up to 30 posts.
        queryMap.put("limit","30");
        queryMap.put("timestamp",""+offset);
        ApiClient.getClient()
                .create(RetrofitApiInterface.class)
                .getPaidPosts(accessToken,queryMap)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<SparrowLineData>(){

                    @Override
                    public void onNext(SparrowLineData sparrowLineData) {

                        // Starts as an empty list so the poll matching below runs without null
                        // checks when meta or its poll list is missing.
                        List<PollItem> pollItemList = new ArrayList<>();
                        if(sparrowLineData.getMeta()!= null && sparrowLineData.getMeta().getPollItemList()!= null)
                            pollItemList = sparrowLineData.getMeta().getPollItemList();
                        if(sparrowLineData.getMeta()!= null && sparrowLineData.getMeta().getAdsItemList()!= null){
                            sparrowLineData.getMeta().getAdsItemList();
                        }
                        // The data list decides the path taken: null means the response is treated
                        // as an error, an empty list stores and reports nothing, and a non-empty
                        // list is stored.
                        List<SparrowLineDatum> datum = sparrowLineData.getData();

                        // Both values are read up front but are used only in the branch where data
                        // is null.
                        String errorMessage = sparrowLineData.getErrorMessage();
                        String errorCode = sparrowLineData.getError();

                        // An empty list fails the size check below. No rows are written, no delete
                        // runs even for offset "0", and no event is posted.
                        if(datum != null){
                            int totalItemsListed = datum.size();
                            if(totalItemsListed > 0){
                                ContentValues contentValues[] = new ContentValues[totalItemsListed];
                                for(int i = 0; i < totalItemsListed ;i++){
                                    SparrowLineDatum singleDatum = datum.get(i);

                                    // Only posts of type "P" get poll data attached. Other posts
                                    // go straight to media and comment serialization.
                                    if(singleDatum.getPostType().equals("P")){
                                        // Its a polls
                                        if(pollItemList != null && pollItemList.size() > 0){
                                            // Linear search over the poll items, where the first
                                            // match wins and the loop breaks. For example, a post
                                            // with pollsId "42" matches the PollItem whose getId()
                                            // is 42, because the id is compared in its string
                                            // form.
                                            for(int pi = 0; pi < pollItemList.size() ;pi++){
                                                PollItem pollItem = pollItemList.get(pi);
                                                if(singleDatum.getPollsId().equals(String.valueOf(pollItem.getId()))){
                                                    // The whole matched poll item is stored as JSON in
                                                    // the post row.
                                                    String voteObject = new Gson().toJson(pollItem);
                                                    // A poll post takes the updated-at value of the post
                                                    // just before it in this page. For example, the post
                                                    // at index 3 copies index 2's value. The post at
                                                    // index 0, or one whose neighbour has a null or
                                                    // empty value, gets the current time instead.
                                                    int previousPosition = i - 1;
                                                    if(previousPosition >= 0){
                                                        String posUpdatedAt = datum.get(previousPosition).getUpdatedAt();
                                                        if(posUpdatedAt != null && !posUpdatedAt.isEmpty()){
                                                            singleDatum.setUpdatedAt(datum.get(previousPosition).getUpdatedAt());
                                                        }else {
                                                            // The fallback time is the current GMT time
                                                            // converted to the user's saved timezone and
                                                            // formatted as yyyy-MM-dd HH:mm:ss.
                                                            String userTimezone = SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.USER_TIMEZONE);
                                                            String localTime = DateUtils.getUTCToLocal(DateUtils.getGMTTimeNow(),userTimezone,"yyyy-MM-dd HH:mm:ss");
                                                            singleDatum.setUpdatedAt(localTime);
                                                        }
                                                    }else{
                                                        String userTimezone = SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.USER_TIMEZONE);
                                                        String localTime = DateUtils.getUTCToLocal(DateUtils.getGMTTimeNow(),userTimezone,"yyyy-MM-dd HH:mm:ss");
                                                        singleDatum.setUpdatedAt(localTime);
                                                    }
                                                    singleDatum.setPollsItem(voteObject);
                                                    // For poll rows, the poll item's id is also stored
                                                    // as the channel users post id.
                                                    singleDatum.setChannelUserspostId(pollItem.getId());
                                                    break;
                                                }
                                            }
                                        }
                                    }

                                    // Media files and comments are wrapped in holder objects and
                                    // serialized with Gson, so each row stores them as JSON
                                    // strings.
                                    List<MediaFile> listMedia = singleDatum.getMediaFiles();
                                    MediaHolder mediaHolder = new MediaHolder(listMedia);
                                    String mediaJson = new Gson().toJson(mediaHolder);

                                    List<Comment> listComment = singleDatum.getComments();
                                    CommentHolder commentHolder = new CommentHolder(listComment);
                                    String commentJson = new Gson().toJson(commentHolder);


                                    // Each row is tagged "paid_post". The delete below uses the
                                    // same tag, so it clears only this feed's rows.
                                    contentValues[i] = SparrowDbUtils.ObjectToContentValues(singleDatum,mediaJson,commentJson, "paid_post");
                                }
                                // The delete runs after all rows are converted and before the
                                // insert, and only for offset "0". Any other offset keeps the
                                // existing rows and adds this page to them.
                                if(offset.equals("0")){
                                    mContext.getContentResolver().delete(SparrowContract.SparrowLineEntry.CONTENT_URI,"type=?",new String[]{"paid_post"});
                                }
                                mContext.getContentResolver().bulkInsert(SparrowContract.SparrowLineEntry.CONTENT_URI,contentValues);
                                // The success result is built locally, not taken from the server.
                                // It is sent with the full response, so subscribers also get the
                                // meta lists.
                                SimpleResults results = new SimpleResults();
                                results.setSuccess("success");
                                results.setSuccess_message("Success");
                                mRxBus.send(new PaidPostEvent(sparrowLineData,results));
                            }
                        }else{
                            // A response without data is reported as a bare SimpleResults, not a
                            // PaidPostEvent. If it also has no error message, nothing is posted at
                            // all.
                            if(errorMessage != null){
                                SimpleResults results = new SimpleResults();
                                results.setError_message(errorMessage);
                                results.setError(errorCode);
                                mRxBus.send(results);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                            // One SimpleResults is created up front and filled in by whichever
                            // branch below matches.
                            SimpleResults simpleResults = new SimpleResults();
                        // An HTTP error body is parsed into SimpleResults and posted with null
                        // data. If parsing fails, the trace is printed and an unknown error is sent.
                        if (e instanceof HttpException) {
                           // The server's error body is parsed and sent as it is. If it cannot be
                           // parsed, the generic "error_unknown" code and localized message are
                           // sent instead.
                           try {
                               Converter<ResponseBody, SimpleResults> errorConverter =
                                       ApiClient.getClient().responseBodyConverter(SimpleResults.class, new Annotation[0]);
                               SimpleResults simpleResultsToSend = errorConverter.convert(((HttpException) e).response().errorBody());
                               mRxBus.send(new PaidPostEvent(null,simpleResultsToSend));
                           } catch (IOException | RuntimeException ex) {
                               ex.printStackTrace();
                               simpleResults.setError("error_unknown");
                               simpleResults.setError_message(mContext.getString(R.string.unknown_error_please));
                               mRxBus.send(new PaidPostEvent(null,simpleResults));
                           }
                       }  else if (e instanceof SocketTimeoutException) {
                            // Each failure type maps to a fixed error code and string resource.
                            // ConnectException and UnknownHostException share
                            // "error_no_connection" and the same message.
                            simpleResults.setError("error_socket_timed_out");
                            simpleResults.setError_message(mContext.getString(R.string.error_connection_slow));
                            mRxBus.send(new PaidPostEvent(null,simpleResults));
                        } else if (e instanceof IllegalStateException) {
                            // An IllegalStateException is reported as a JSON format error.
                            simpleResults.setError("error_wrong_json");
                            simpleResults.setError_message(mContext.getString(R.string.invalid_json_format));
                           mRxBus.send(new PaidPostEvent(null,simpleResults));
                        } else if (e instanceof ConnectException) {
                            simpleResults.setError("error_no_connection");
                            simpleResults.setError_message(mContext.getString(R.string.no_connection_please_try_again));
                            mRxBus.send(new PaidPostEvent(null,simpleResults));
                        } else if (e instanceof UnknownHostException) {
                            simpleResults.setError("error_no_connection");
                            simpleResults.setError_message(mContext.getString(R.string.no_connection_please_try_again));
                            mRxBus.send(new PaidPostEvent(null,simpleResults));
                        } else {
                            // Other errors use the exception's own message when it has one, and
                            // the generic localized text when it does not.
                            simpleResults.setError("error_unknown");
                            String errorMessage = e.getLocalizedMessage();
                            if(errorMessage != null){
                                simpleResults.setError_message(errorMessage);
                            }else{
                                simpleResults.setError_message(mContext.getString(R.string.unknown_error_please));
                            }
                            mRxBus.send(new PaidPostEvent(null,simpleResults));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    /**
     * Posted for both outcomes. On success it holds the response and a success result; on failure
     * from onError it holds null data and an error result, so subscribers must check
     * getSparrowLineData for null.
     */
    public class PaidPostEvent{
        private SimpleResults simpleResults;
        private SparrowLineData sparrowLineData;
        public PaidPostEvent(SparrowLineData sparrowLineData, SimpleResults simpleResults){
            this.sparrowLineData = sparrowLineData;
            this.simpleResults = simpleResults;
        }

        public SimpleResults getSimpleResults() {
            return simpleResults;
        }

        public void setSimpleResults(SimpleResults simpleResults) {
            this.simpleResults = simpleResults;
        }

        public SparrowLineData getSparrowLineData() {
            return sparrowLineData;
        }

        public void setSparrowLineData(SparrowLineData sparrowLineData) {
            this.sparrowLineData = sparrowLineData;
        }
    }
}
