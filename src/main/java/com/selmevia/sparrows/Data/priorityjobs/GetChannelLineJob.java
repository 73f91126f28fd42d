/*
 * Fetches one page of up to 30 posts for a single channel and mirrors it into the SparrowLineEntry
 * provider table, storing each post's media files and comments as JSON strings. onRun builds the
 * query from a per-channel cursor in SharedPreference and returns once the request is scheduled.
 * The observer then writes the page, advances the cursor and reports failures on the app's RxBus.
 * A first-time run replaces the channel's cached rows, while later runs ask for the page after the
 * saved lastId.
 */
package com.selmevia.sparrows.Data.priorityjobs;

import android.content.ContentValues;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.google.gson.Gson;
import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Database.SparrowContract;
import com.selmevia.sparrows.Data.Database.SparrowDbUtils;
import com.selmevia.sparrows.Data.Retrofit.API.ApiClient;
import com.selmevia.sparrows.Data.Retrofit.Interface.RetrofitApiInterface;
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.SimpleResults;
import com.selmevia.sparrows.Data.Retrofit.Model.SparrowLine.Comment;
import com.selmevia.sparrows.Data.Retrofit.Model.SparrowLine.MediaFile;
import com.selmevia.sparrows.Data.Retrofit.Model.SparrowLine.SparrowChannelLineData;
import com.selmevia.sparrows.Data.Retrofit.Model.SparrowLine.SparrowLineDatum;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.Data.priorityjobs.utils.Priority;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Home.SparrowLine.models.CommentHolder;
import com.selmevia.sparrows.Home.SparrowLine.models.MediaHolder;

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

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.HttpException;

public class GetChannelLineJob extends Job {

    private String accessToken = null;
    private String channelId;
    /**
     * When true, the request asks for the newest page and a non-empty result replaces this
     * channel's cached rows; when false, it asks for the page after the saved cursor.
     */
    private boolean isFirstTime;



    public GetChannelLineJob(boolean isFirstTime,String id) {
        // All channel fetches share one group name, so they run one at a time even for different
        // channels. persist() keeps a queued job across restarts, and no network requirement is
        // set.
        super(new Params(Priority.HIGH).groupBy("get_channel_line").persist());
        // The token is read when the job is built, so a job that runs later sends the token that
        // was stored when it was queued.
        accessToken = "Bearer " + SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);
        channelId = id;
        this.isFirstTime = isFirstTime;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        RxBus rxBus = SparrowApplication.getInstance().getRxBusSingleton();
        // This paging cursor key is keyed by channelId, so each channel pages on its own.
        String lastid = SharedPreference.getInstance().getStringPreference("timestamp_channel" + channelId);
        HashMap<String,String> query = new HashMap<>();
        query.put("limit","30");
        // A first run leaves lastId out, so the query carries only the limit.
        if(!isFirstTime){
            query.put("lastId",lastid);
        }
        RetrofitApiInterface retrofitApiInterface = ApiClient.getClient().create(RetrofitApiInterface.class);
        // subscribeWith does not block: onRun returns after scheduling the call on a new thread,
        // and the callbacks run later on the main thread. So request errors reach onError, not
        // shouldReRunOnThrowable.
        retrofitApiInterface.getChannelLine(accessToken,channelId,query)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<SparrowChannelLineData>() {
                    @Override
                    public void onNext(SparrowChannelLineData sparrowChannelLineData) {
                        if(sparrowChannelLineData != null){
                            List<SparrowLineDatum> sparrowLineData = sparrowChannelLineData.getData();
                            int size = sparrowLineData.size();
                            // The cursor is saved before the size check, so even an empty page
                            // moves it to the server's lastId.
                            String responseLastid = sparrowChannelLineData.getMeta().getLastId();
                            SharedPreference.getInstance().setStringPreference("timestamp_channel" + channelId,responseLastid);
                            if(size > 0){
                                ContentValues[] values = new ContentValues[size];
                                for (int i = 0;i<size;i++){
                                    SparrowLineDatum sparrowLineDatum = sparrowLineData.get(i);
                                    List<MediaFile> mediaFiles = sparrowLineDatum.getMediaFiles();
                                    String mediaC = new Gson().toJson(new MediaHolder(mediaFiles));
                                    List<Comment> comments = sparrowLineDatum.getComments();
                                    String commentsC = new Gson().toJson(new CommentHolder(comments));

                                    // For channel id 12 the last argument is channel12, the same
                                    // string the first-time delete below matches in the type
                                    // column.
                                    values[i] = SparrowDbUtils.ObjectToContentValues(sparrowLineDatum,mediaC,commentsC,("channel"+channelId));


                                }
                                // Deleting before bulkInsert makes the new first page replace rows
                                // typed channelN or offlineN instead of mixing with them. An empty
                                // first page skips this step, so the old rows stay.
                                if(isFirstTime){
                                    getApplicationContext().getContentResolver().delete(SparrowContract.SparrowLineEntry.CONTENT_URI,
                                            "type=? OR type=?",new String[]{("channel"+channelId),("offline"+channelId)});
                                }
                                getApplicationContext().getContentResolver().bulkInsert(SparrowContract.SparrowLineEntry.CONTENT_URI,values);

                            }

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(e instanceof HttpException){
                            try {
                                // An HTTP error body is parsed with the client's own Retrofit
                                // converter for SimpleResults, so its error field can be checked.
                                Converter<ResponseBody, SimpleResults> errorConverter =
                                        ApiClient.getClient().responseBodyConverter(SimpleResults.class, new Annotation[0]);

                                SimpleResults errorsResponse =
                                        errorConverter.convert(((HttpException) e).response().errorBody());

                                // On a first load, posts_no_content means the channel has no
                                // posts. Cached rows are then removed by channel_id rather than by
                                // the type tags used in onNext.
                                if(isFirstTime && errorsResponse != null && "posts_no_content".equals(errorsResponse.getError())){
                                    getApplicationContext().getContentResolver().delete(SparrowContract.SparrowLineEntry.CONTENT_URI,
                                            "channel_id=?",new String[]{channelId});
                                }
                                // The event is sent for any parsed body, even when the converter
                                // returned null. isFirstTimeCall lets listeners tell a refresh
                                // from a paging call.
                                rxBus.send(new ChannelLineEvent(errorsResponse,isFirstTime));


                            } catch (IOException | RuntimeException e1) {
                                e1.printStackTrace();
                            }

                        }else if(e instanceof SocketTimeoutException){
                           // Timeouts, connect failures, unknown hosts and IllegalStateException
                           // are posted on the bus as the raw throwable; every other error is only
                           // logged.
                           Log.e("Exception","SocketTimeoutException");
                           rxBus.send(e);
                        }else if(e instanceof IllegalStateException){
                           Log.e("Exception","IllegalStateException");
                           rxBus.send(e);
                        }else if(e instanceof ConnectException){
                           Log.e("Exception","ConnectException");
                           rxBus.send(e);
                        }else if(e instanceof UnknownHostException){
                           Log.e("Exception","UnknownHostException");
                            rxBus.send(e);
                        }else{
                            Log.e("Exception",""+e.getLocalizedMessage());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    @Override
    protected void onCancel(int cancelReason, @Nullable Throwable throwable) {
        Log.e("onCancel","Reason "+cancelReason);
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(@NonNull Throwable throwable, int runCount, int maxRunCount) {
       if(throwable instanceof IOException){
          Log.e("Exception","I/O");
       }else{
           Log.e("Exception","Non I/O "+throwable.getLocalizedMessage());
       }
        return RetryConstraint.RETRY;
    }

    @Override
    protected int getRetryLimit() {
        // shouldReRunOnThrowable answers RETRY to everything, so this limit alone ends the
        // retries. Once it is reached, the queue cancels the job and onCancel logs the reason.
        return 7;
    }


    /**
     * Posted on the RxBus after an HTTP error; simpleResults may be null. As an inner class, it
     * needs a job instance to be created.
     */
    public class ChannelLineEvent{

        private SimpleResults simpleResults;
        private boolean isFirstTimeCall;

        public ChannelLineEvent(SimpleResults simpleResults,boolean isFirstTimeCall){
            this.simpleResults = simpleResults;
            this.isFirstTimeCall = isFirstTimeCall;
        }

        public boolean isFirstTimeCall() {
            return isFirstTimeCall;
        }

        public SimpleResults getSimpleResults() {
            return simpleResults;
        }
    }


}
