/*
 * Searches news channels by title and caches the results as rows tagged "search" in the news
 * channel table. The job is neither persisted nor held for network, and it shares the "search"
 * group, so it runs one at a time with the other jobs in that group. onAdded and onRun each delete
 * the old search rows. onRun then requests up to 30 matches and waits on a latch while onNext
 * bulk-inserts them on the main thread. Errors go to the bus but are never rethrown, so a failed
 * request ends the job without a retry.
 */
package com.selmevia.sparrows.Data.priorityjobs;

import android.content.ContentValues;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Database.SparrowContract;
import com.selmevia.sparrows.Data.Database.SparrowDbUtils;
import com.selmevia.sparrows.Data.Retrofit.API.ApiClient;
import com.selmevia.sparrows.Data.Retrofit.Interface.RetrofitApiInterface;
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.NewsChannelData;
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.SimpleResults;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.Data.priorityjobs.utils.Priority;
import com.selmevia.sparrows.Data.rxbus.RxBus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

import retrofit2.HttpException;

public class SearchNewsChannelJob extends Job {
    private String accessToken = null;
    private String searchText = null;

    public SearchNewsChannelJob(String searchText) {

        // There is no persist and no requireNetwork here, unlike SearchSparrowsLineJob in the same
        // group, so the job can start offline and its request then ends in onError.
        super(new Params(Priority.HIGH).groupBy("search"));
        accessToken = "Bearer " + SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);
        this.searchText = searchText;
    }

    @Override
    public void onAdded() {

        // Clears the old results as soon as the job is queued, so screens reading the table show
        // no stale matches while the job waits its turn.
        getApplicationContext().getContentResolver().delete(SparrowContract.SparrowNewsChannelEntry.CONTENT_URI, "type_search_or_list=?", new String[]{"search"});

    }


    @Override
    public void onRun() throws Throwable {
        final RxBus rxBusSingleton = SparrowApplication.getInstance().getRxBusSingleton();
        // An earlier search may insert its rows after onAdded cleared them, so they are cleared
        // again when this search starts.
        getApplicationContext().getContentResolver().delete(SparrowContract.SparrowNewsChannelEntry.CONTENT_URI, "type_search_or_list=?", new String[]{"search"});

        HashMap<String, String> searchLimitMap = new HashMap<>();
        // "limit" caps a request at 30 results, and "title" carries the search text.
        searchLimitMap.put("limit", "30");
        searchLimitMap.put("title", searchText);

        Observable<NewsChannelData> searchResultsObservable =
                ApiClient.getClient().create(RetrofitApiInterface.class).searchNewsChannel(accessToken, searchLimitMap);

        final CountDownLatch done = new CountDownLatch(1);
        // The callbacks run on the main thread, so the bulk insert in onNext runs there too. onRun
        // waits for them, so the next search in the group starts only after this one's rows are in.
        searchResultsObservable.subscribeOn(Schedulers.newThread()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribeWith(new DisposableObserver<NewsChannelData>() {


                    @Override
                    public void onNext(NewsChannelData value) {

                        //Insert into DB
                        if (value != null && value.getData() != null) {

                            // An empty data list gives a zero-length array, so bulkInsert adds
                            // nothing and the table stays empty after the deletes.
                            int dataSize = value.getData().size();
                            value.getLastId();
                            ContentValues[] contentValues = new ContentValues[dataSize];
                            for (int index = 0; index < dataSize; index++) {
                                // Tagging with "search" lets the next job's onAdded and onRun
                                // remove these rows.
                                contentValues[index] = SparrowDbUtils.ObjectToNewsChannel(value.getData().get(index), "search");
                            }
                            // insert data into database
                            getApplicationContext().getContentResolver().bulkInsert(SparrowContract.SparrowNewsChannelEntry.CONTENT_URI, contentValues);
                        }
                    }


                    @Override
                    public void onError(Throwable e) {
                        // Counted down before the error is handled, so onRun can return while this
                        // handler is still posting to the bus.
                        done.countDown();

                        if (e instanceof HttpException) {

                            try {
                                SimpleResults simpleResults = ApiClient.getClient().<SimpleResults>responseBodyConverter(SimpleResults.class, new Annotation[0]).convert(((HttpException) e).response().errorBody());
                                // HTTP error bodies are wrapped in a SearchNewsEvent, while the
                                // network errors below are sent as the raw exception.
                                rxBusSingleton.send(new SearchNewsEvent(simpleResults));

                            } catch (IOException | RuntimeException e1) {
                                e1.printStackTrace();
                            }
                        } else if (e instanceof SocketTimeoutException) {
                            Log.e("Exception", "SocketTimeoutException");
                            rxBusSingleton.send(e);

                        } else if (e instanceof IllegalStateException) {
                            // Logged only; listeners get no event for this case.
                            Log.e("Exception", "IllegalStateException");

                        } else if (e instanceof ConnectException) {
                            Log.e("Exception", "ConnectException");
                            rxBusSingleton.send(e);

                        } else if (e instanceof UnknownHostException) {
                            Log.e("Exception", "UnknownHostException");
                            rxBusSingleton.send(e);

                        }else
                        {
                            Log.e("Exception",String.valueOf(e.getLocalizedMessage()) );
                        }

                    }

                    @Override
                    public void onComplete() {
                        done.countDown();
                    }
                });
        // Nothing is rethrown after the wait, so shouldReRunOnThrowable only sees throwables from
        // the deletes or from await itself.
        done.await();
    }

    @Override
    protected void onCancel(int cancelReason, @Nullable Throwable throwable) {
        // Only logs; any search rows already cleared or inserted remain.
        Log.e("onCancel", "Reason " + cancelReason);
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(@NonNull Throwable throwable, int runCount, int maxRunCount) {

        if (throwable instanceof IOException) {
            Log.e("Exception", "I/O");

        } else {
            Log.e("Exception", "Non I/O " + throwable.getLocalizedMessage());
        }
        // Any throwable is retried, up to getRetryLimit.
        return RetryConstraint.RETRY;
    }


    /**
     * A non-static inner class, used only for HTTP error bodies; successful results reach
     * listeners through the table, not through the bus.
     */
    public class SearchNewsEvent {
        private SimpleResults simpleResults;

        public SearchNewsEvent(SimpleResults simpleResults) {
            this.simpleResults = simpleResults;
        }

        public SimpleResults getSimpleResults() {
            return simpleResults;
        }
    }

    @Override
    protected int getRetryLimit() {
        return 7;
    }
}
