package com.selmevia.sparrows.Home.Channels;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.roughike.bottombar.BottomBar;
import com.selmevia.sparrows.Base.tabcontroller.TabControllerActivity;
import com.selmevia.sparrows.R;

import stubhost.Host;

/** Test support for the channel screens: finds shown fragments and views by their text. */
public final class Screens {
    private Screens() {
    }

    /** Starts the stub server on its seed data, so no earlier test's changes show. */
    public static void fresh() {
        stubserver.StubServer.start();
        stubserver.StubServer.reset();
    }

    public static TabControllerActivity signIn(String email) {
        fresh();
        return Host.signIn(email, "secret123");
    }

    public static TabControllerActivity channelsTab(String email) {
        TabControllerActivity home = signIn(email);
        ((BottomBar) home.findViewById(R.id.bottomBar)).selectTabWithId(R.id.tab_channels);
        Host.runFor(1500);
        return home;
    }

    /** On the channels tab, opens the signed-in user's channel whose name starts with name. */
    public static com.selmevia.sparrows.Home.Channels.details.FragmentChannelDetails myChannel(TabControllerActivity home, String name) {
        ((com.google.android.material.tabs.TabLayout) await(home, ChannelsFragment.class).getView().findViewById(R.id.tabs_channel)).getTabAt(1).select();
        tap(awaitText(await(home, FragmentMyChannel.class).getView(), name));
        com.selmevia.sparrows.Home.Channels.details.FragmentChannelDetails details = await(home, com.selmevia.sparrows.Home.Channels.details.FragmentChannelDetails.class);
        Host.runFor(1500);
        return details;
    }

    /** Opens the More tab and taps the row with the given title, scrolling the list to it. */
    public static void moreRow(TabControllerActivity home, String title) {
        ((BottomBar) home.findViewById(R.id.bottomBar)).selectTabWithId(R.id.tab_me);
        Host.runFor(1500);
        androidx.recyclerview.widget.RecyclerView list = root(home).findViewById(R.id.recycler_view_more_items);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            Host.runFor(200);
            TextView row = text(list, title);
            if (row != null) {
                tap(row);
                return;
            }
        }
        throw new AssertionError("no More row " + title + ": " + Host.visibleTexts(list));
    }

    /** The newest resumed fragment of the given class anywhere in the activity, or null. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        return (T) find(activity.getSupportFragmentManager(), type);
    }

    private static Fragment find(FragmentManager manager, Class<?> type) {
        Fragment found = null;
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f) && f.isResumed()) found = f;
            Fragment inner = find(f.getChildFragmentManager(), type);
            if (inner != null) found = inner;
        }
        return found;
    }

    public static <T extends Fragment> T await(FragmentActivity activity, Class<T> type) {
        if (!Host.runUntil(15000, () -> shown(activity, type) != null)) {
            throw new AssertionError(type.getSimpleName() + " not shown; screen: "
                    + Host.visibleTexts(activity.getWindow().getDecorView()));
        }
        return shown(activity, type);
    }

    /** The first shown view whose text starts with text, or null. */
    public static TextView text(View root, String text) {
        if (root == null || root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && ((TextView) root).getText().toString().startsWith(text)) return (TextView) root;
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView t = text(group.getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    public static TextView awaitText(View root, String text) {
        if (!Host.runUntil(15000, () -> text(root, text) != null)) {
            throw new AssertionError("'" + text + "' not shown; screen: " + Host.visibleTexts(root));
        }
        return text(root, text);
    }

    /** Clicks the view, or its nearest clickable parent. */
    public static void tap(View view) {
        View v = view;
        while (v != null && !v.hasOnClickListeners()) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        (v == null ? view : v).performClick();
        Host.runFor(800);
    }

    /** GET on the stub API as the signed-in user; the body text (error bodies too). */
    public static String api(String path) {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:"
                    + stubserver.StubServer.HTTP_PORT + "/develop/v1/" + path).openConnection();
            c.setRequestProperty("Authorization", "Bearer " + com.selmevia.sparrows.Data.SharedPreference.SharedPreference
                    .getInstance().getStringPreference(com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys.ACCESS_TOKEN));
            java.io.InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The id of the channel a channel page shows, from the role the page was opened with. */
    public static int channelId(Fragment details) {
        return details.getArguments().<com.selmevia.sparrows.Home.Channels.model.ChannelUserRole>getParcelable("user_role").getChannelId();
    }

    /** The action bar's menu, as the app filled it for the shown screens. */
    public static android.view.Menu actionMenu(FragmentActivity activity) {
        Host.runFor(300);
        androidx.appcompat.widget.ActionMenuView bar = find(root(activity), androidx.appcompat.widget.ActionMenuView.class);
        if (bar == null) throw new AssertionError("no action bar menu");
        return bar.getMenu();
    }

    /** Presses an item of the action bar's menu as the screen inflated it; the item must show. */
    public static void pressMenu(FragmentActivity activity, int id) {
        android.view.Menu menu = actionMenu(activity);
        android.view.MenuItem item = menu.findItem(id);
        if (item == null || !item.isVisible()) throw new AssertionError("menu item not shown: " + activity.getResources().getResourceEntryName(id));
        menu.performIdentifierAction(id, 0);
    }

    static <V> V find(View v, Class<V> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                V found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The text of the newest drop-down message (SparrowProgressDialog.show), or "". */
    public static String lastMessage() {
        View toast = com.selmevia.sparrows.Components.CustomView.SparrowProgressDialog.toast;
        TextView t = toast == null ? null : find(toast, TextView.class);
        return t == null ? "" : t.getText().toString();
    }

    /**
     * Stands in for the WebView's engine, which Robolectric lacks: fetches what the app loaded
     * (a URL, or an HTML page whose meta refresh it follows) from the stub server, follows its
     * redirects, and reports each page (and its title) to the app's WebViewClient and its HtmlViewer JS interface.
     */
    public static void browse(android.webkit.WebView web) {
        org.robolectric.shadows.ShadowWebView shadow = org.robolectric.Shadows.shadowOf(web);
        String url = shadow.getLastLoadedUrl();
        if (shadow.getLastLoadData() != null) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("url=([^\"]+)\"").matcher(shadow.getLastLoadData().data);
            if (!m.find()) throw new AssertionError("no forward in " + shadow.getLastLoadData().data);
            url = m.group(1);
        }
        android.webkit.WebViewClient client = shadow.getWebViewClient();
        try {
            for (int hop = 0; hop < 5; hop++) {
                client.onPageStarted(web, url, null);
                java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
                c.setInstanceFollowRedirects(false);
                if (c.getResponseCode() / 100 == 3) {
                    url = c.getHeaderField("Location");
                    continue;
                }
                String html = new String((c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()).readAllBytes(),
                        java.nio.charset.StandardCharsets.UTF_8);
                // Robolectric's WebView answers getTitle() with its newest history entry
                java.util.regex.Matcher title = java.util.regex.Pattern.compile("<title>([^<]*)</title>").matcher(html);
                if (title.find()) shadow.pushEntryToHistory(title.group(1));
                client.onPageFinished(web, url);
                Object js = shadow.getJavascriptInterface("HtmlViewer");
                if (js != null) js.getClass().getMethod("showHTML", String.class).invoke(js, html);
                Host.runFor(1500);
                return;
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A form POST on the stub API as another user (set-up a test needs from someone else). */
    public static String postAs(String email, String path, String form) {
        String login = http("POST", "common_users/login", "email=" + email + "&password=secret123", null);
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"access_token\":\"([^\"]+)\"").matcher(login);
        if (!m.find()) throw new AssertionError(login);
        return http("POST", path, form, m.group(1));
    }

    static String http(String method, String path, String form, String token) {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:"
                    + stubserver.StubServer.HTTP_PORT + "/develop/v1/" + path).openConnection();
            c.setRequestMethod(method);
            if (token != null) c.setRequestProperty("Authorization", "Bearer " + token);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            c.setDoOutput(true);
            c.getOutputStream().write(form.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            java.io.InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    public static View root(FragmentActivity activity) {
        return activity.getWindow().getDecorView();
    }
}
