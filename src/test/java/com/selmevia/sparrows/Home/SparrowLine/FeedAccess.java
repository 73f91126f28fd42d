package com.selmevia.sparrows.Home.SparrowLine;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selmevia.sparrows.Base.tabcontroller.TabControllerActivity;
import com.selmevia.sparrows.R;

import java.util.ArrayList;
import java.util.List;

import stubhost.Host;
import stubserver.StubServer;

/** Test support for area D/E/F: signs in, finds the feed and reads its rows. */
public final class FeedAccess {
    private FeedAccess() {
    }

    /** Signs in on fresh seed data and waits for the feed to fill. */
    public static TabControllerActivity home(String email) {
        StubServer.start();
        StubServer.reset();
        TabControllerActivity home = Host.signIn(email, "secret123");
        Host.runUntil(20000, () -> rows(home).size() > 2);
        return home;
    }

    public static FragmentSparrowsLine feed(TabControllerActivity home) {
        return find(home.getSupportFragmentManager(), FragmentSparrowsLine.class);
    }

    /** The first added fragment of the given class, searched through the child managers. */
    public static <T> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f) && f.isAdded()) return type.cast(f);
            if (f.isAdded()) {
                T inner = find(f.getChildFragmentManager(), type);
                if (inner != null) return inner;
            }
        }
        return null;
    }

    public static RecyclerView list(TabControllerActivity home) {
        FragmentSparrowsLine f = feed(home);
        return f == null || f.getView() == null ? null : f.getView().findViewById(R.id.recycler_view_feeds);
    }

    /** Each bound feed row's texts joined by " | ". */
    public static List<String> rows(TabControllerActivity home) {
        List<String> out = new ArrayList<>();
        RecyclerView list = list(home);
        if (list == null || list.getVisibility() != View.VISIBLE) return out;
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(60000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 60000);
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(String.join(" | ", Host.visibleTexts(list.getChildAt(i))));
        }
        return out;
    }

    /** Reloads the feed through its filter menu, as a person does, until its rows pass the check (at most 20 s). */
    public static boolean reloadUntil(TabControllerActivity home, java.util.function.Predicate<List<String>> check) {
        return Host.runUntil(20000, () -> {
            com.selmevia.sparrows.Home.Channels.Screens.pressMenu(home, R.id.menu_filter_line);
            Host.runFor(1500);
            return check.test(rows(home));
        });
    }

    /** The row view whose texts contain the given text, once it shows (at most 10 s). */
    public static View row(TabControllerActivity home, String text) {
        Host.runUntil(10000, () -> rows(home).toString().contains(text));
        RecyclerView list = list(home);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Host.visibleTexts(list.getChildAt(i)).stream().anyMatch(t -> t.contains(text))) return list.getChildAt(i);
        }
        throw new AssertionError("no row with " + text + " in " + rows(home));
    }

    /** Taps an action of an options sheet while the server is down, and brings the server back once that first try has failed. */
    public static void tapWhileServerDown(android.app.Dialog dialog, int id) throws InterruptedException {
        View button = dialog.findViewById(id);
        org.junit.Assert.assertEquals(View.VISIBLE, button.getVisibility());
        StubServer.stop();
        button.performClick();
        Thread.sleep(3000);
        StubServer.start();
    }
}
