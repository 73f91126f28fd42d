/*
 * An administrator approves a user's verification request, checked against the local server.
 * Demo's request is posted directly over HTTP with Demo's own token. The admin then signs in,
 * opens the third entry under More ▸ Authentication, opens the single listed request and taps
 * approve. Finally the test polls Demo's user record until its authentication status reads "2".
 * The login, status and post helpers speak raw HTTP to StubServer.HTTP_PORT.
 */
package com.selmevia.sparrows.Home.more.listaccountauth;

import androidx.recyclerview.widget.RecyclerView;

import com.selmevia.sparrows.Base.tabcontroller.TabControllerActivity;
import com.selmevia.sparrows.Home.more.AuthenticationItemsFragment_;
import com.selmevia.sparrows.Home.more.MoreItemsFragment_;
import com.selmevia.sparrows.Home.more.MoreTab;
import com.selmevia.sparrows.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import stubhost.Host;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The administrator opens More ▸ Authentication ▸ user verification, opens a request and approves it. */
@RunWith(RobolectricTestRunner.class)
public class ReviewAccountVerificationTest {

    @Test
    public void adminApprovesAUsersRequest() throws Exception {
        StubServer.start();
        StubServer.reset();
        // Demo's request, as the verify-my-account screen sends it after its uploads
        String demo = login("demo@sparrows.test");
        // The form fields name the uploaded files by their object paths, as the verify screen
        // would after its uploads.
        post("/develop/v1/common_users/upload_data", demo, "image_url=auth%2Fdemo_id.jpg&image_url_thumb=auth%2Fthumb_demo_id.jpg&video_url=auth%2Fdemo.mp4&video_url_thumb=auth%2Fthumb_demo.mp4&remarks=Please+verify");

        TabControllerActivity home = Host.signIn("admin@sparrows.test", "secret123");
        MoreItemsFragment_ more = MoreTab.open(home);
        MoreTab.click(more, home.getString(R.string.title_authentication));
        AuthenticationItemsFragment_ kinds = MoreTab.await(home, AuthenticationItemsFragment_.class);
        RecyclerView kindRows = kinds.getView().findViewById(R.id.recycler_view_more_items);
        MoreTab.resetClickWindow();
        // Position 2, the third row, is the user-verification entry. This depends on the order of
        // the authentication items.
        kindRows.scrollToPosition(2);
        Host.runFor(300);
        kindRows.findViewHolderForAdapterPosition(2).itemView.performClick();
        AccountAuthenticationListFragment_ list = MoreTab.await(home, AccountAuthenticationListFragment_.class);
        RecyclerView rows = list.getView().findViewById(R.id.acc_auth_list);
        // The posted request must be the only one listed.
        assertTrue(Host.runUntil(8000, () -> rows.getAdapter().getItemCount() == 1));
        Host.runFor(500);

        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txt_view_details).performClick();
        AccountAuthDetailedViewFragment_ detail = MoreTab.await(home, AccountAuthDetailedViewFragment_.class);
        Host.runFor(1500);
        detail.getView().findViewById(R.id.approve).performClick();
        // Uses Demo's token. status removes spaces, so this substring match works whether or not
        // the JSON is spaced.
        assertTrue(Host.runUntil(8000, () -> status(demo).contains("\"user_authentication_status\":\"2\"")));
    }

    private static String login(String email) throws Exception {
        String body = post("/common/v1/common_users/login", null, "email=" + email + "&password=secret123&reg_type=email");
        // Extracts the access_token string value from the login response; the assertion message is
        // the whole body.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"access_token\"\\s*:\\s*\"([^\"]+)\"").matcher(body);
        assertTrue(body, m.find());
        return m.group(1);
    }

    /**
     * Any failure returns an empty string, so the polling caller keeps waiting rather than
     * throwing.
     */
    private static String status(String token) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + StubServer.HTTP_PORT + "/develop/v1/users/" + StubServer.userId("demo@sparrows.test")).openConnection();
            c.setRequestProperty("Authorization", "Bearer " + token);
            return new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next().replace(" ", "");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Sends a form-encoded POST, adding a bearer token only when one is given. It asserts an HTTP
     * 200 response and returns the whole response body.
     */
    private static String post(String path, String token, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + StubServer.HTTP_PORT + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        if (token != null) c.setRequestProperty("Authorization", "Bearer " + token);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        return new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }
}
