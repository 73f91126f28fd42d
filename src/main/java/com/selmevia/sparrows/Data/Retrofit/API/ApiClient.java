package com.selmevia.sparrows.Data.Retrofit.API;

import android.content.Context;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.R;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit clients of the app. Every base URL is read from the settings resource
 * (res/values/settings.xml) through the application context. All clients share one OkHttpClient,
 * which adds the chosen app language as an Accept-Language header ("en" or "ar").
 */
public class ApiClient {

    private static OkHttpClient okHttpClient = null;
    private static Retrofit retrofit = null;
    private static Retrofit retrofitBasic = null;
    private static Retrofit retrofitCommon = null;
    private static Retrofit retrofitCommonWithoutVersion = null;
    private static Retrofit retrofitCloud = null;
    private static Retrofit retrofitLocation = null;

    /**
     * The language label as chosen in the language dialog ("English", "Arabic" or "العربية").
     * Until setLanguage is called, the APP_LANGUAGE stored by that dialog is used.
     */
    private static String language = null;

    /**
     * api_base_url: the client most calls use.
     */
    public static synchronized Retrofit getClient() {
        if (retrofit == null)
            retrofit = build(R.string.api_base_url);
        return retrofit;
    }

    /**
     * api_basic_url: device_register, logout, switch_app, get_channel_auth_messages, timezones,
     * membership_packages and list_apps.
     */
    public static synchronized Retrofit getClientBasic() {
        if (retrofitBasic == null)
            retrofitBasic = build(R.string.api_basic_url);
        return retrofitBasic;
    }

    /**
     * api_common_url: the common user services.
     */
    public static synchronized Retrofit getClientCommon() {
        if (retrofitCommon == null)
            retrofitCommon = build(R.string.api_common_url);
        return retrofitCommon;
    }

    /**
     * api_common_noversion_url: the common user services without the version segment.
     */
    public static synchronized Retrofit getClientCommonWithoutVersion() {
        if (retrofitCommonWithoutVersion == null)
            retrofitCommonWithoutVersion = build(R.string.api_common_noversion_url);
        return retrofitCommonWithoutVersion;
    }

    /**
     * api_cloud_url: the multipart report upload.
     */
    public static synchronized Retrofit getRxClientCloud() {
        if (retrofitCloud == null)
            retrofitCloud = build(R.string.api_cloud_url);
        return retrofitCloud;
    }

    /**
     * location_base_url: the Places web API, whose paths start with "/" and so resolve against
     * the host root.
     */
    public static synchronized Retrofit getLocationClient() {
        if (retrofitLocation == null)
            retrofitLocation = build(R.string.location_base_url);
        return retrofitLocation;
    }

    /**
     * Takes the label the user picked. Requests sent from now on carry the matching
     * Accept-Language header.
     */
    public static synchronized void setLanguage(String selectedLanguage) {
        language = selectedLanguage;
    }

    /**
     * Cancels every queued and running call and drops the built clients, so the next request
     * goes through fresh clients in the language set last.
     */
    public static synchronized void clearCalls() {
        if (okHttpClient != null)
            okHttpClient.dispatcher().cancelAll();
        okHttpClient = null;
        retrofit = null;
        retrofitBasic = null;
        retrofitCommon = null;
        retrofitCommonWithoutVersion = null;
        retrofitCloud = null;
        retrofitLocation = null;
    }

    private static Retrofit build(int baseUrlResId) {
        return new Retrofit.Builder()
                .baseUrl(getContext().getString(baseUrlResId))
                .client(getOkHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                // Call.enqueue answers on the main thread, as Retrofit does on Android.
                .callbackExecutor(command -> new android.os.Handler(android.os.Looper.getMainLooper()).post(command))
                .build();
    }

    private static OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder()
                    .addInterceptor(chain -> {
                        Request request = chain.request();
                        String languageCode = getLanguageCode();
                        if (languageCode != null) {
                            request = request.newBuilder()
                                    .header("Accept-Language", languageCode)
                                    .build();
                        }
                        return chain.proceed(request);
                    })
                    .build();
        }
        return okHttpClient;
    }

    /**
     * Maps the label to a language code the same way StartActivity.updateLanguage does: "English"
     * gives "en", "Arabic" and "العربية" give "ar", any other label is sent as it is. Returns null
     * when no language was ever chosen, and then no header is sent.
     */
    private static synchronized String getLanguageCode() {
        String label = language;
        if (label == null) {
            label = getContext().getSharedPreferences("HAS_ONCE_LOGGED_INTO_APP", Context.MODE_PRIVATE)
                    .getString("APP_LANGUAGE", null);
        }
        if (label == null || label.isEmpty())
            return null;
        if (label.equals("English"))
            return "en";
        if (label.equals("Arabic") || label.equals("العربية"))
            return "ar";
        return label;
    }

    private static Context getContext() {
        return SparrowApplication.getInstance();
    }
}
