/*
 * Runs the app's Retrofit clients against StubServer, restarted and reset before each test, and
 * reads their answers the way the app's callers do. Logins go through Bus.login, and other calls
 * go through Bus.await or a direct execute on a RetrofitApiInterface proxy. headerSent sends one
 * request through a copy of the shared OkHttpClient and captures its Accept-Language header
 * without any network traffic, so the language test can check what the client sets for each chosen
 * label.
 */
package com.selmevia.sparrows.Data.Retrofit.API;

import android.content.Context;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Bus;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.commonauth.GetUserVRODetailsCall;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.me.GetNationalityCall;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.me.GetTimeZonesCall;
import com.selmevia.sparrows.Data.Retrofit.Interface.RetrofitApiInterface;
import com.selmevia.sparrows.Data.Retrofit.Model.SignUp.SignupModel;
import com.selmevia.sparrows.Data.Retrofit.Model.commonauth.LoggedUserData;
import com.selmevia.sparrows.Home.more.multiaccount.GetMultiAccountListCall;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.ResponseBody;
import retrofit2.Response;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** The Retrofit clients reach the stub server and their answers are read as the callers read them. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    @Before
    public void freshServer() {
        StubServer.start();
        StubServer.reset();
    }

    @Test
    public void loginCallReadsSuccessAndErrorIntoLoggedUserData() {
        LoggedUserData ok = Bus.login("demo@sparrows.test", "secret123", "0");
        assertNotNull(ok.getAccessToken());
        assertNull(ok.getError());
        assertEquals(StubServer.userId("demo@sparrows.test"), ok.getLoggedUser().getId().intValue());
        assertEquals("Demo User", ok.getLoggedUser().getFullName());

        // A wrong password yields no token, plus an error code and a readable message in the same
        // LoggedUserData.
        LoggedUserData refused = Bus.login("demo@sparrows.test", "wrong-pass1", "0");
        assertNull(refused.getAccessToken());
        assertEquals("invalid_credentials", refused.getError());
        assertEquals("The password you entered is incorrect.", refused.getErrorMessage());
    }

    @Test
    public void errorBodyIsReadByParseErrorAndTheResponseConverter() throws Exception {
        String token = Bus.login("demo@sparrows.test", "secret123", "0").getAccessToken();
        Map<String, String> form = new HashMap<>();
        form.put("user_name", "@alice");
        // Changing the demo account's user name to one already taken must fail, and
        // ErrorUtils.parseError has to pull the message out of the error body of that failed
        // Response.
        Response<SignupModel> taken = ApiClient.getClient().create(RetrofitApiInterface.class)
                .updateUserProfile("Bearer " + token, String.valueOf(StubServer.userId("demo@sparrows.test")), form).execute();
        assertFalse(taken.isSuccessful());
        assertEquals("This user name is already taken.", ErrorUtils.parseError(taken).getError_message());
    }

    @Test
    public void everyClientReachesItsRoutes() throws Exception {
        Bus.login("demo@sparrows.test", "secret123", "0");
        // Each await below goes through a different call class, and a non-empty list or a null
        // error shows that the answer was parsed into its model.
        assertFalse(Bus.await(GetTimeZonesCall.TimeZoneEvent.class, GetTimeZonesCall::new).getTimeZoneData().getData().isEmpty());
        Context app = SparrowApplication.getInstance();
        assertFalse(Bus.await(GetNationalityCall.NationalityEvent.class, () -> new GetNationalityCall(app))
                .getNationalityEvent().getData().isEmpty());
        assertNull(Bus.await(GetMultiAccountListCall.MultiAccountListEvent.class, () -> new GetMultiAccountListCall(app))
                .getData().getError());
        String demo = String.valueOf(StubServer.userId("demo@sparrows.test"));
        assertFalse(Bus.await(GetUserVRODetailsCall.GetUserVRODataEvent.class, () -> new GetUserVRODetailsCall(demo))
                .getVROUser().getDataArrayList().isEmpty());
        Map<String, Object> query = new HashMap<>();
        query.put("input", "Kochi");
        // The location query goes through getLocationClient, a separate Retrofit client, and its
        // body status must read OK.
        assertEquals("OK", ApiClient.getLocationClient().create(RetrofitApiInterface.class).getLocation(query).execute().body().getStatus());
    }

    @Test
    public void languageHeaderFollowsTheChosenLabel() throws Exception {
        try {
            // With no override and no saved language, no Accept-Language header is sent.
            ApiClient.setLanguage(null);
            assertNull(headerSent());
            // A null override falls back to the label saved under APP_LANGUAGE, so saving Arabic
            // turns the header to ar.
            SparrowApplication.getInstance().getSharedPreferences("HAS_ONCE_LOGGED_INTO_APP", Context.MODE_PRIVATE)
                    .edit().putString("APP_LANGUAGE", "Arabic").commit();
            assertEquals("ar", headerSent());
            ApiClient.setLanguage("English");
            assertEquals("en", headerSent());
            // The label in Arabic script maps to ar, just as the English word does.
            ApiClient.setLanguage("العربية");
            assertEquals("ar", headerSent());
        } finally {
            // Reset in finally so a forced language does not carry into later requests.
            ApiClient.setLanguage(null);
        }
    }

    /** The Accept-Language header the app's shared OkHttpClient puts on a request. */
    private static String headerSent() throws Exception {
        OkHttpClient app = (OkHttpClient) ApiClient.getClient().callFactory();
        String[] seen = new String[1];
        // The probe interceptor is appended after the shared client's own, so it sees the request
        // as they left it, and it answers with a canned 200 carrying {} instead of sending
        // anything.
        OkHttpClient probe = app.newBuilder().addInterceptor(chain -> {
            seen[0] = chain.request().header("Accept-Language");
            return new okhttp3.Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(MediaType.get("application/json"), "{}")).build();
        }).build();
        // The client's base URL serves as the target, and the response is closed at once.
        probe.newCall(new Request.Builder().url(ApiClient.getClient().baseUrl().url()).build()).execute().close();
        return seen[0];
    }
}
