/*
 * Asks the server to unlink the account with the given user id and, on success, deletes that
 * account's row from the local multi-account table before posting the server body on the RxBus.
 * The request starts in the constructor and completes asynchronously. Server errors are parsed
 * into a SimpleResults and network failures produce one with the unlink_failed code, so each path
 * sends a single result to the bus.
 */
package com.selmevia.sparrows.Home.more.multiaccount;

import com.selmevia.sparrows.R;
import android.content.Context;
import android.util.Log;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Database.contracts.MultiAccountContract;
import com.selmevia.sparrows.Data.Retrofit.API.ApiClient;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.BaseCall;
import com.selmevia.sparrows.Data.Retrofit.Interface.RetrofitApiInterface;
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.SimpleResults;
import com.selmevia.sparrows.Data.rxbus.RxBus;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.util.HashMap;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;

public class UnlinkAccountCall extends BaseCall {
    private static final String LOG_TAG = UnlinkAccountCall.class.getCanonicalName();
    /**
     * Kept for the content resolver used inside the success callback.
     */
    private Context context;
    /**
     * Sent to the server as user_id and also matched against the local row's id column.
     */
    private String userID;

    public UnlinkAccountCall(Context context, String userID) {
        this.context = context;
        this.userID = userID;
        onRun();
    }


    @Override
    public void onRun() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("user_id", userID);
        final RxBus rxBusSingleton = SparrowApplication.getInstance().getRxBusSingleton();
        Call<SimpleResults> call = ApiClient.getClient().create(RetrofitApiInterface.class).unlinkAccount(map);
        call.enqueue(new Callback<SimpleResults>() {
            @Override
            public void onResponse(Call<SimpleResults> call, Response<SimpleResults> response) {
                // The local row is deleted only after the server confirms, and before the bus is
                // told, so a listener reading the table after the event no longer finds it.
                if (response.isSuccessful()) {
                    Log.e(LOG_TAG, "Unlink account success::");
                    context.getContentResolver().delete(MultiAccountContract.MultiAccounts.CONTENT_URI,
                            "id=?", new String[]{userID});
                    rxBusSingleton.send(response.body());
                } else {
                    Log.e(LOG_TAG, "Unlink account failure::");
                    // The error body is parsed into a SimpleResults; if parsing throws, a result
                    // with null error and message is still sent, and the local row is kept.
                    Converter<ResponseBody, SimpleResults> converter =
                            ApiClient.getClient().responseBodyConverter(SimpleResults.class, new Annotation[0]);
                    SimpleResults errorResponse = new SimpleResults();
                    try {
                        SimpleResults parsedError = converter.convert(response.errorBody());
                        errorResponse.setError(parsedError.getError());
                        errorResponse.setError_message(parsedError.getError_message());
                    } catch (IOException | RuntimeException e) {
                        Log.e(LOG_TAG, "Converter error::" + e.getMessage());
                    }
                    rxBusSingleton.send(errorResponse);
                }
            }

            @Override
            public void onFailure(Call<SimpleResults> call, Throwable t) {
                // On a network failure the row is kept and a fixed error code with a localized
                // message is sent.
                Log.e(LOG_TAG, "Throwable::" + t.getMessage());
                SimpleResults errorResponse = new SimpleResults();
                errorResponse.setError("unlink_failed");
                errorResponse.setError_message(SparrowApplication.getInstance().getString(R.string.code_unlink_failed));
                rxBusSingleton.send(errorResponse);
            }
        });

    }
}
