/*
 * Checks the paid-post list under More against the stub server. At first the list is empty and
 * shows its no-data view. After two unpaid posts are created directly through the server API, each
 * row offers complete payment, which opens the payment web view with a stub payment URL and a
 * "PAID_POST" origin. A second test comments once on a new paid post and expects the comments
 * header to show the count. post and send call the server with the stored access token, so they
 * only work after Host.signIn.
 */
package com.selmevia.sparrows.Home.more.paidposts;

import androidx.recyclerview.widget.RecyclerView;

import com.selmevia.sparrows.Base.tabcontroller.TabControllerActivity;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.Home.Channels.joinmemberpaid.PaymentWebViewFragment_;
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

import stubhost.Host;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My paid posts are listed (none at first); an unpaid one offers "complete payment", which opens the payment page. */
@RunWith(RobolectricTestRunner.class)
public class PaidPostsTest {

    @Test
    public void paidPostsListAndPayment() throws Exception {
        StubServer.start();
        StubServer.reset();
        TabControllerActivity home = Host.signIn("demo@sparrows.test", "secret123");
        MoreItemsFragment_ more = MoreTab.open(home);
        MoreTab.click(more, home.getString(R.string.title_paid_post_list));
        FragmentPaidPostList_ list = MoreTab.await(home, FragmentPaidPostList_.class);
        android.view.View none = list.getView().findViewById(R.id.no_data);
        // Both conditions are required, so the empty state is the loaded result and not what the
        // screen shows while the list is still loading.
        assertTrue(Host.runUntil(8000, () -> none.getVisibility() == android.view.View.VISIBLE && !MoreTab.texts(list).contains(home.getString(R.string.m_Loading))));
        // Popping the list brings the More menu back, so the next click opens and reloads the list
        // afresh.
        more.getChildFragmentManager().popBackStackImmediate();

        // two paid posts saved by the post screen (area F), waiting for payment
        post("Concert tickets", "Two tickets for Saturday.");
        post("Bike for sale", "Barely used.");
        MoreTab.click(more, home.getString(R.string.title_paid_post_list));
        FragmentPaidPostList_ again = MoreTab.await(home, FragmentPaidPostList_.class);
        RecyclerView rows = again.getView().findViewById(R.id.recycler_view_feeds);
        // Both created posts must be listed before row 0 is inspected.
        assertTrue(Host.runUntil(8000, () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2));
        android.view.View complete = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.complete_payment);
        // An unpaid post shows its complete_payment button.
        assertEquals(android.view.View.VISIBLE, complete.getVisibility());
        complete.performClick();
        PaymentWebViewFragment_ pay = MoreTab.await(home, PaymentWebViewFragment_.class);
        // The whole argument bundle is printed and searched, so the test checks that the payment
        // URL points at the stub server's /payment/ path.
        assertTrue(pay.getArguments().toString(), pay.getArguments().toString().contains("http://127.0.0.1:" + StubServer.HTTP_PORT + "/payment/"));
        assertEquals("PAID_POST", pay.getArguments().getString("from"));
    }

    /** A paid post's comments header counts its comments. */
    @Test
    public void commentsHeaderShowsTheCommentCount() throws Exception {
        StubServer.start();
        StubServer.reset();
        TabControllerActivity home = Host.signIn("demo@sparrows.test", "secret123");
        MoreItemsFragment_ more = MoreTab.open(home);
        // The new post's id links the comment to it; "Still+free" is the form-encoded "Still
        // free".
        send("channel_post_comments", "channelUserPostId=" + post("Concert tickets", "Two tickets for Saturday.") + "&commentContent=Still+free");
        MoreTab.click(more, home.getString(R.string.title_paid_post_list));
        FragmentPaidPostList_ list = MoreTab.await(home, FragmentPaidPostList_.class);
        RecyclerView rows = list.getView().findViewById(R.id.recycler_view_feeds);
        assertTrue(Host.runUntil(8000, () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1));
        // The header is the comments string followed by " (1)" for one comment.
        assertTrue(MoreTab.texts(list).toString(), MoreTab.texts(list).contains(home.getString(R.string.comments) + " (1)"));
    }

    /** A paid post of mine; its channel_userspost_id. */
    private static String post(String title, String content) throws Exception {
        // Only spaces are turned into '+', so titles and contents passed here are kept to text
        // that needs no other form escaping; is_paid=Y makes the post a paid one.
        String body = send("channel_posts", "postTitle=" + title.replace(' ', '+') + "&postContent=" + content.replace(' ', '+') + "&is_paid=Y&privacy=3");
        // Pulls the id out of the JSON reply; for example, a reply containing
        // "channel_userspost_id":42 yields "42".
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"channel_userspost_id\":(\\d+)").matcher(body);
        // The reply body is the failure message when no id is found.
        assertTrue(body, m.find());
        return m.group(1);
    }

    /**
     * POSTs a form to /develop/v1/<route> on the stub server as the signed-in user and returns the
     * reply body as UTF-8 text.
     */
    private static String send(String route, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + StubServer.HTTP_PORT + "/develop/v1/" + route).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Authorization", "Bearer " + SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN));
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // The status is checked to be 200 before the body is read, so a refused request fails here
        // with its code.
        assertEquals(200, c.getResponseCode());
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
