/*
 * Fetches a user's profile from the server with the access token stored for that user in the
 * multi-account content provider, and posts the outcome on the app's shared RxBus. Building an
 * instance starts the request at once, and the answer arrives later on the Retrofit callback. A
 * successful response posts the UserData body. An HTTP error posts a SimpleResults filled from the
 * parsed error body, and a network failure posts a SimpleResults with a fixed connection error, so
 * subscribers receive either a UserData or a SimpleResults.
 */
package com.selmevia.sparrows.Home.more.multiaccount;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Database.contracts.MultiAccountContract;
import com.selmevia.sparrows.Data.Retrofit.API.ApiClient;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.BaseCall;
import com.selmevia.sparrows.Data.Retrofit.Interface.RetrofitApiInterface;
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.SimpleResults;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.R;

import java.io.IOException;
import java.lang.annotation.Annotation;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;

public class UserDetailsCall extends BaseCall {

    private static final String LOG_TAG = UserDetailsCall.class.getName();
    private Context context;
    private boolean isMyself;
    private String userId;

    /**
     * Stores the arguments and then calls onRun, so the fields must be set before that call and
     * the request is sent as soon as the object exists.
     */
    public UserDetailsCall(Context context,boolean isMyself,String userId) {
        this.context=context;
        this.isMyself=isMyself;
        this.userId=userId;
        onRun();
    }

    @Override
    public void onRun() {
        final RxBus _rxBus = SparrowApplication.getInstance().getRxBusSingleton();
        RetrofitApiInterface apiService = ApiClient.getClient().create(RetrofitApiInterface.class);
        String accessToken=null;
        // Selects rows whose id column equals userId; only the first matching row is read.
        Cursor cursor = context.getContentResolver().query(MultiAccountContract.MultiAccounts.CONTENT_URI,
                null, "id=?", new String[]{userId}, null);

        if(cursor!=null&&cursor.moveToFirst()){

            // Builds the Authorization value, so a stored token "abc" becomes "Bearer abc". If no
            // row matches, accessToken stays null and is passed to getMyProfile as is.
            accessToken="Bearer "+cursor.getString(cursor.getColumnIndex("access_token"));

        }
        // The cursor is closed before the request is enqueued, whether or not a row was found.
        if(cursor!=null){
            cursor.close();
        }
            apiService.getMyProfile(accessToken,userId).enqueue(new Callback<UserData>() {
                @Override
                public void onResponse(Call<UserData> call, Response<UserData> response) {
                    Log.e("getMyProfileAPI ", response.code() + userId);
                    if (response.isSuccessful()) {

                        Log.e(LOG_TAG, "Link account success::");
                        _rxBus.send(response.body());

                    } else {
                        Log.e(LOG_TAG, "Link account failure::");
                        // Parse the error body into a SimpleResults to forward the server's error
                        Converter<ResponseBody, SimpleResults> converter =
                                ApiClient.getClient().responseBodyConverter(SimpleResults.class, new Annotation[0]);

                        // Starts empty, so if conversion fails an empty SimpleResults is still
                        // posted below.
                        SimpleResults results = new SimpleResults();
                        SimpleResults errorResults;
                        try {
                            errorResults = converter.convert(response.errorBody());
                            results.setError(errorResults.getError());
                            results.setError_message(errorResults.getError_message());
                        } catch (IOException | RuntimeException e) {
                            Log.e(LOG_TAG, "Converter error::" + e.getMessage());

                        }
                        _rxBus.send(results);
                    }
                }

                @Override
                public void onFailure(Call<UserData> call, Throwable t) {
                    // Network failures are logged and a SimpleResults with a fixed message is
                    // posted to the bus, which the presenter shows to the user.
                    Log.e(LOG_TAG,"onFailure "+t.getLocalizedMessage());
                    SimpleResults results = new SimpleResults();
                    results.setError("error_no_connection");
                    // The stored context is read only here, after the request ends, to load the
                    // localized message.
                    results.setError_message(context.getString(R.string.no_connection_please_try_again));
                    _rxBus.send(results);
                }
            });
        }
    }
