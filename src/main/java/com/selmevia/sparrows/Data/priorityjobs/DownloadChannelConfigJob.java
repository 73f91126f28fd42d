/*
 * Downloads the channel configuration file, stores it as config.json in the app's external files
 * directory, and rebuilds the local configuration table from it. onRun only subscribes to the
 * download and returns at once; all later work happens in the observer on the main thread. onNext
 * writes the body with writeResponseBodyToDisk and reads it back with readFile. It turns every
 * channel array into rows, then deletes the old rows and bulk-inserts the new ones. The outcome is
 * reported on the RxBus as a ConfigFileStatus, along with server error bodies and some connection
 * failures.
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
import com.selmevia.sparrows.Data.Database.SparrowDbUtils;
import com.selmevia.sparrows.Data.Database.contracts.ConfigContract;
import com.selmevia.sparrows.Data.Retrofit.API.ApiClient;
import com.selmevia.sparrows.Data.Retrofit.Interface.RetrofitApiInterface;
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.SimpleResults;
import com.selmevia.sparrows.Data.priorityjobs.utils.Priority;
import com.selmevia.sparrows.Data.rxbus.ConfigFileStatus;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Home.Channels.model.ConfigModel;
import com.selmevia.sparrows.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;
import retrofit2.HttpException;

public class DownloadChannelConfigJob extends Job {

    /**
     * Taken from the application when the job object is created, and shared by both callbacks.
     */
    private RxBus _rxBus = SparrowApplication.getInstance().getRxBusSingleton();

    public DownloadChannelConfigJob() {
        // This job is neither persisted nor tied to the network. Jobs in the "download" group run
        // one at a time.
        super(new Params(Priority.HIGH).groupBy("download"));
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        // onRun does not wait for the request, so the queue treats the job as finished as soon as
        // the subscription is made. Failures arrive in onError and are never thrown, so
        // shouldReRunOnThrowable only sees exceptions raised while building the request.
        ApiClient.getClient().create(RetrofitApiInterface.class)
                .downloadChannelConfigurationFile(getApplicationContext().getString(R.string.config_url))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody responseBody) {
                        // A failed write skips parsing entirely, and the table keeps its old rows.
                        if (writeResponseBodyToDisk(responseBody)) {
                            File file = new File(getApplicationContext().getExternalFilesDir(null)
                                    + File.separator + "config.json");
                            if (file.exists()) {
                                try {
                                    // Every key is parsed before any row is changed, so a JSON
                                    // error leaves the configuration table as it was.
                                    List<ContentValues[]> parsedValues = new ArrayList<>();
                                    String json_str = readFile(file.getAbsolutePath());
                                    JSONObject jsonObject = new JSONObject(json_str);
                                    Iterator<String> keys = jsonObject.keys();
                                    while (keys.hasNext()) {
                                        String current_key = keys.next();
                                        // These three top-level keys are skipped. Every other key
                                        // must hold an array of channel objects; if not,
                                        // getJSONArray throws, and nothing is deleted or
                                        // inserted.
                                        switch (current_key) {
                                            case "countries":
                                            case "qualification":
                                            case "days_working":
                                                break;
                                            default:
                                                JSONArray channel_config_array =
                                                        jsonObject.getJSONArray(current_key);
                                                // One slot per channel object, so each key's rows go
                                                // in through one bulkInsert call, in array order.
                                                ContentValues[] contentValueArray =
                                                        new ContentValues[channel_config_array.length()];
                                                int length = channel_config_array.length();
                                                for (int i = 0; i < length; i++) {
                                                    // Stays empty for every type except multiselect, so
                                                    // those rows get an empty value string.
                                                    StringBuilder value = new StringBuilder();
                                                    JSONObject channelObj = channel_config_array.getJSONObject(i);
                                                    // Each channel object is mapped to ConfigModel with
                                                    // Gson; its type and tag drive the multiselect
                                                    // lookup below.
                                                    ConfigModel model = new Gson().fromJson(channelObj.toString(), ConfigModel.class);
                                                    if (model.getType().equals("multiselect")) {
                                                        // The options come from the top-level array named by
                                                        // the model's tag, not from the channel object. A
                                                        // missing or non-array tag throws JSONException and
                                                        // aborts the whole rebuild before the delete.
                                                        JSONArray multiselectValues =
                                                                jsonObject.getJSONArray(model.getTag());
                                                        int mLength = multiselectValues.length();
                                                        // Each option is followed by a comma, so ["A","B"]
                                                        // becomes "A,B," with a trailing comma.
                                                        for (int j = 0; j < mLength; j++) {
                                                            value.append(multiselectValues.getString(j)).append(",");
                                                        }
                                                    }

                                                    // The model, the key its array came from and the
                                                    // joined options go to SparrowDbUtils to build one
                                                    // row.
                                                    contentValueArray[i] =
                                                            SparrowDbUtils.ObjectToChannelConfigurationValues(
                                                                    model,
                                                                    current_key,
                                                                    value.toString()
                                                            );
                                                }

                                                parsedValues.add(contentValueArray);

                                                break;

                                        }
                                    }
                                    // All configuration rows are deleted only once the whole file
                                    // has parsed.
                                    getApplicationContext()
                                            .getContentResolver()
                                            .delete(ConfigContract.ConfigurationEntry.CONTENT_URI,
                                                    null, null);
                                    // Each key's rows go in through a separate bulkInsert, in the
                                    // order the key iterator returned them.
                                    for (ContentValues[] values : parsedValues) {
                                        getApplicationContext()
                                                .getContentResolver()
                                                .bulkInsert(ConfigContract.ConfigurationEntry.CONTENT_URI, values);
                                    }
                                } catch (IOException | JSONException e) {
                                    e.printStackTrace();
                                    // The method returns right after this false, so the true
                                    // status below is not sent for this response.
                                    _rxBus.send(new ConfigFileStatus(false));
                                    return;
                                }

                            } else {
                                // A missing file is only logged, and true is still sent below.
                                Log.e("File", "Not Exists");
                            }
                        }
                        // true is sent after every response, even when the write failed. A parse
                        // failure and onError send false.
                        _rxBus.send(new ConfigFileStatus(true));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // false is sent before the error is examined, so each failed request
                        // yields one false status whatever its cause.
                        _rxBus.send(new ConfigFileStatus(false));
                        // For HTTP errors, the error body is converted with the client's converter
                        // and posted as SimpleResults. A body that cannot be converted is only
                        // printed.
                        if (e instanceof HttpException) {
                            SimpleResults simpleResults;
                            try {
                                Converter<ResponseBody, SimpleResults> converter =
                                        ApiClient.getClient()
                                                .responseBodyConverter(SimpleResults.class, new Annotation[0]);
                                simpleResults = converter.convert(((HttpException) e).response().errorBody());
                                _rxBus.send(simpleResults);
                            } catch (IOException | RuntimeException error) {
                                error.printStackTrace();
                            }
                        } else if (e instanceof SocketTimeoutException) {
                            Log.e("Exception", "SocketTimeoutException");
                        } else if (e instanceof IllegalStateException) {
                            Log.e("Exception", "IllegalStateException");
                        } else if (e instanceof ConnectException) {
                            Log.e("Exception", "ConnectException");
                            // Only connection and unknown-host failures are also posted on the bus
                            // as the raw exception; timeouts and the other cases are just logged.
                            _rxBus.send(e);
                        } else if (e instanceof java.net.UnknownHostException) {
                            Log.e("Exception", "UnknownHostException");
                            _rxBus.send(e);
                        } else {
                            Log.e("Exception", String.valueOf(e.getLocalizedMessage()));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void onCancel(int cancelReason, @Nullable Throwable throwable) {
        Log.e("onCancel", "Reason "+ cancelReason);
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(@NonNull Throwable throwable, int runCount, int maxRunCount) {
        if (throwable instanceof IOException) {
            Log.e("Exception", "I/O");
        } else {
            Log.e("Exception", "Non I/O "+ throwable.getLocalizedMessage());
        }
        // Every throwable is retried up to the cap set by getRetryLimit. Only exceptions thrown
        // from onRun itself reach this method.
        return RetryConstraint.RETRY;
    }

    @Override
    protected int getRetryLimit() {
        // After this many failed runs, the queue cancels the job and calls onCancel.
        return 7;
    }

    /**
     * Streams the body into config.json, replacing any earlier file, and returns true once the
     * whole body has been written and flushed. A read or write error returns false. So does a
     * failure while closing, because an exception thrown in the finally block replaces the pending
     * return and is caught by the outer try.
     */
    private boolean writeResponseBodyToDisk(ResponseBody body) {
        try {
            File configFile = new File(getApplicationContext().getExternalFilesDir(null) + File.separator + "config.json");

            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                // Copies 4 KB at a time until read returns -1 at end of stream; a short read
                // writes only the bytes actually read.
                byte[] buffer = new byte[4096];

                body.contentLength();

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(configFile);

                while (true) {
                    int read = inputStream.read(buffer);

                    if (read == -1) {
                        break;
                    }

                    outputStream.write(buffer, 0, read);
                }

                outputStream.flush();

                return true;
            } catch (IOException e) {
                return false;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            return false;
        }

    }

    /**
     * Reads the whole file into one string, adding "\n" after every line including the last. The
     * reader is closed even when a read fails.
     */
    private String readFile(String path) throws IOException {
        BufferedReader reader = new BufferedReader(new FileReader(path));
        try {
            StringBuilder stringBuilder = new StringBuilder();
            String line = reader.readLine();
            while (line != null) {
                stringBuilder.append(line).append("\n");
                line = reader.readLine();
            }
            return stringBuilder.toString();
        }finally{
            reader.close();
        }
    }
}
