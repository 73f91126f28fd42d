package com.selmevia.sparrows.Splash;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selmevia.sparrows.Components.CustomView.SparrowProgressDialog;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** Test support for the start and login jobs: a sibling VRO app, the backend as another app sees it, messages. */
public final class StartKit {
    private StartKit() {
    }

    /** A sibling app's content provider with its login_details rows. */
    public static class SiblingProvider extends ContentProvider {
        public final List<Object[]> rows = new ArrayList<>();
        static final String[] COLUMNS = {"access_token", "user_id", "user_profile_pic", "full_name", "resource_server"};

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(COLUMNS);
            for (Object[] row : rows) cursor.addRow(row);
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) {
            int n = rows.size();
            rows.clear();
            return n;
        }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** Installs the sibling app com.selmevia.vro, signed in with the given token and name. */
    public static SiblingProvider siblingSignedIn(String token, String userId, String fullName) {
        SiblingProvider provider = Robolectric.setupContentProvider(SiblingProvider.class, SplashPresenter.VRO_CONTENT_AUTHORITY);
        provider.rows.add(new Object[]{token, userId, "pic.png", fullName, "http://127.0.0.1:" + StubServer.HTTP_PORT + "/mediafiles-sparrows/"});
        return provider;
    }

    /** Sends a form to the backend as another app would; returns the JSON answer, or its error. */
    public static JsonObject api(String method, String path, String token, String form) {
        StubServer.start();
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + StubServer.HTTP_PORT + "/develop/v1/" + path).openConnection();
            c.setRequestMethod(method);
            if (token != null) c.setRequestProperty("Authorization", "Bearer " + token);
            if (form != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(form.getBytes(StandardCharsets.UTF_8));
                }
            }
            InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            JsonObject json = JsonParser.parseString(body.toString(StandardCharsets.UTF_8)).getAsJsonObject();
            json.addProperty("http_status", c.getResponseCode());
            return json;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Logs in at the backend (as a sibling app does) and returns the access token. */
    public static String token(String email) {
        return api("POST", "common_users/login", null, "email=" + email + "&password=secret123&is_confirm=0").get("access_token").getAsString();
    }

    /** Whether the backend still accepts the token. */
    public static boolean tokenLive(String token) {
        return api("GET", "switch_app", token, null).get("http_status").getAsInt() == 200;
    }

    /** The text of the last drop-down message the app showed (SparrowProgressDialog.show). */
    public static String message() {
        if (SparrowProgressDialog.toast == null) return null;
        return ((TextView) SparrowProgressDialog.toast.getChildAt(0)).getText().toString();
    }

    /** The dialog shown last, if it is still showing. */
    public static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }
}
