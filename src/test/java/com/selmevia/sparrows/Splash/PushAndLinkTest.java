/*
 * Robolectric tests of the two ways SplashActivity_ is entered with data: a notification built
 * from a socket event, and an https channel link. Each test starts and resets StubServer. launch
 * builds the splash with the given intent and waits up to 8000 ms for it to route. It asserts that
 * the target is TabControllerActivity, builds that with the routed intent, and returns it after
 * 1500 ms so the target fragment is showing. The push test signs in, marks the app as backgrounded
 * and waits for the socket. It then makes a second account follow through the backend and replays
 * the notification's saved intent.
 */
package com.selmevia.sparrows.Splash;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.JsonParser;
import com.selmevia.sparrows.Base.tabcontroller.TabControllerActivity;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.Home.Channels.details.FragmentChannelDetails;
import com.selmevia.sparrows.Home.HomeUi;
import com.selmevia.sparrows.Home.me.myprofile.FragmentUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;

import stubhost.Host;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * While the app is in the background, a follow arrives over the socket and shows a
 * notification; tapping it opens the launcher, which routes to the follower's profile.
 * A /sparrows/channels?channelid= link resolves to the launcher and opens the channel page.
 */
@RunWith(RobolectricTestRunner.class)
public class PushAndLinkTest {
    @Before
    public void fresh() {
        StubServer.start();
        // Reset after start, so accounts, follows and unread counts from an earlier test don't
        // carry over.
        StubServer.reset();
    }

    private static String token(String email) throws Exception {
        // The email is URL-encoded because it goes into a form body, where '@' and '+' have
        // special meaning.
        String answer = HomeUi.api("POST", "common_users/login", null, "reg_type=email&email=" + URLEncoder.encode(email, "UTF-8") + "&password=secret123");
        // Fails here, at the login, if the answer has no access_token, rather than later with a
        // confusing error.
        return JsonParser.parseString(answer).getAsJsonObject().get("access_token").getAsString();
    }

    private static TabControllerActivity launch(Intent intent) {
        SplashActivity_ splash = Robolectric.buildActivity(SplashActivity_.class, intent).setup().get();
        // Unlike the routing tests, a splash that opens nothing fails at once.
        assertTrue(Host.runUntil(8000, () -> shadowOf(splash).peekNextStartedActivity() != null));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(TabControllerActivity.class.getName(), next.getComponent().getClassName());
        TabControllerActivity home = Robolectric.buildActivity(TabControllerActivity.class, next).setup().get();
        // Gives the home screen time to open the fragment named by the routed intent before the
        // test looks it up.
        Host.runFor(1500);
        return home;
    }

    @Test
    public void followPushOpensTheFollower() throws Exception {
        Host.signIn("demo@sparrows.test", "secret123");
        // the user leaves the app (what the home screen's onPause records); the socket stays connected
        SharedPreference.getInstance().setBooleanPreference(SharedPreferenceKeys.IS_APP_IN_BACKGROUND, true);
        com.selmevia.sparrows.Data.socket.VROSocket socket = com.selmevia.sparrows.Data.socket.VROSocket.getVROSocketInstance();
        // The follow must not be sent before the socket connects, or the event would arrive with
        // nobody listening.
        assertTrue(Host.runUntil(10000, () -> socket.getSocket() != null && socket.getSocket().connected()));
        Host.runFor(1000);
        // The second account follows the signed-in one, so the signed-in user is the one who
        // receives the event.
        HomeUi.api("POST", "users/" + StubServer.userId("demo@sparrows.test") + "/follow", token("bob@sparrows.test"), "");
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(Host.runUntil(10000, () -> !shadowOf(manager).getAllNotifications().isEmpty()));
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        // the socket's count update is kept where the badges read it: now two unread
        assertTrue(Host.runUntil(8000, () -> {
            // APP_NOTIF holds JSON text; Gson gives null until the socket has written it, hence
            // the null checks.
            com.selmevia.sparrows.Home.appnotifications.AppNotificationData counts = new com.google.gson.Gson().fromJson(
                    SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.APP_NOTIF), com.selmevia.sparrows.Home.appnotifications.AppNotificationData.class);
            return counts != null && counts.getData() != null && counts.getData().getUnread() == 2;
        }));
        // getSavedIntent gives the intent wrapped by the notification's PendingIntent, so
        // launching with it stands in for the tap.
        Intent tapped = shadowOf(shown.contentIntent).getSavedIntent();
        // The data extra carries the payload the splash routes on; without it the launch would
        // look like a plain start.
        assertNotNull(tapped.getStringExtra("data"));

        TabControllerActivity home = launch(tapped);
        FragmentUser user = HomeUi.find(home, FragmentUser.class);
        assertTrue(Host.runUntil(8000, () -> HomeUi.texts(user.getView()).contains("Bob Baker")));
    }

    @Test
    public void plainLaunchIsNotTakenForAPush() {
        Robolectric.buildActivity(SplashActivity_.class).setup();
        // A launch with no extras must not leave PUSH_NOTIF set to "Y", the value the push path
        // stores.
        assertNotEquals("Y", SharedPreference.getInstance().getStringPreference("PUSH_NOTIF"));
    }

    @Test
    public void channelLinkOpensTheChannel() throws Exception {
        Host.signIn("demo@sparrows.test", "secret123");
        String id = HomeUi.channelId("Sparrows Daily");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://flockline.example/sparrows/channels?channelid=" + id));
        // the link reaches the app through its manifest, as a browser's tap does
        assertEquals(SplashActivity_.class.getName(), RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        TabControllerActivity home = launch(link);
        FragmentChannelDetails channel = HomeUi.find(home, FragmentChannelDetails.class);
        assertTrue(Host.runUntil(8000, () -> HomeUi.texts(channel.getView()).contains("Morning briefing")));
        // The home screen's title is set from the opened channel's name.
        assertEquals("Sparrows Daily", String.valueOf(home.getTitle()));
    }
}
