package com.selmevia.sparrows.Home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.roughike.bottombar.BottomBar;
import com.selmevia.sparrows.R;

import stubhost.Host;

/** Test support for areas H, J and N: walks the home screen as a person would. */
public final class HomeUi {
    private HomeUi() {
    }

    /** Selects a bottom-bar tab and lets its screen load. */
    public static void tab(FragmentActivity home, int tabId) {
        stubhost.HostApplication.forgetTaps();
        BottomBar bar = home.findViewById(R.id.bottomBar);
        bar.selectTabWithId(tabId);
        Host.runFor(800);
    }

    /** The newest added, resumed fragment of this class anywhere in the activity, waiting up to 10 s. */
    public static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) {
        stubhost.HostApplication.forgetTaps();
        Host.runUntil(10000, () -> search(activity.getSupportFragmentManager(), type) != null);
        T found = search(activity.getSupportFragmentManager(), type);
        if (found == null) {
            throw new AssertionError("no " + type.getSimpleName() + " shows: " + Host.visibleTexts(activity.getWindow().getDecorView()));
        }
        return found;
    }

    private static <T extends Fragment> T search(FragmentManager manager, Class<T> type) {
        T found = null;
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment) && fragment.isResumed() && (fragment.getView() != null || fragment instanceof androidx.fragment.app.DialogFragment)) {
                found = type.cast(fragment);
            }
            if (fragment.isAdded()) {
                T inner = search(fragment.getChildFragmentManager(), type);
                if (inner != null) {
                    found = inner;
                }
            }
        }
        return found;
    }

    /** Opens the More tab's row whose title is the given string resource. */
    public static void more(FragmentActivity home, int titleRes) {
        tab(home, R.id.tab_me);
        String title = home.getString(titleRes);
        RecyclerView list = home.findViewById(R.id.recycler_view_more_items);
        row(list, title).performClick();
        Host.runFor(800);
    }

    /** The list row (item view) that shows the given text, after laying the list out; waits up to 10 s for it. */
    public static View row(RecyclerView list, String text) {
        View[] found = new View[1];
        Host.runUntil(10000, () -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 4000);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (Host.visibleTexts(list.getChildAt(i)).contains(text)) {
                    found[0] = list.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        if (found[0] == null) throw new AssertionError("no row shows " + text + ": " + Host.visibleTexts(list));
        return found[0];
    }

    /** Waits up to 10 s for a shown text (a message, a row) that contains the given text anywhere on the screen. */
    public static boolean shows(android.app.Activity activity, String text) {
        boolean shown = Host.runUntil(10000, () -> Host.visibleTexts(activity.getWindow().getDecorView()).stream().anyMatch(t -> t.contains(text))
                || text.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        if (!shown) {
            System.out.println("NOT SHOWN " + text + " IN " + Host.visibleTexts(activity.getWindow().getDecorView()) + " toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        }
        return shown;
    }

    /** Another user's own request to the backend, as their app would send it. */
    public static String api(String method, String path, String token, String form) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:" + stubserver.StubServer.HTTP_PORT + "/develop/v1/" + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) c.setRequestProperty("Authorization", "Bearer " + token);
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (java.io.OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            }
        }
        java.io.InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        java.io.ByteArrayOutputStream body = new java.io.ByteArrayOutputStream();
        in.transferTo(body);
        return body.toString("UTF-8");
    }

    /** The id of the channel with this name, as the backend's channel search answers the signed-in user. */
    public static String channelId(String name) throws Exception {
        String found = api("GET", "channel/search?name=" + java.net.URLEncoder.encode(name, "UTF-8").replace("+", "%20"), com.selmevia.sparrows.Data.SharedPreference.SharedPreference.getInstance()
                .getStringPreference(com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys.ACCESS_TOKEN), null);
        return com.google.gson.JsonParser.parseString(found).getAsJsonObject().getAsJsonObject("data").getAsJsonArray("channels").get(0).getAsJsonObject().get("id").getAsString();
    }

    /** The shown texts of a view joined with " | ". */
    public static String texts(View view) {
        return String.join(" | ", Host.visibleTexts(view));
    }
}
