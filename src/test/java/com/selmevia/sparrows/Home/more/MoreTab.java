package com.selmevia.sparrows.Home.more;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.roughike.bottombar.BottomBar;
import com.selmevia.sparrows.Base.tabcontroller.TabControllerActivity;
import com.selmevia.sparrows.R;

import java.util.ArrayList;
import java.util.List;

import stubhost.Host;

/** Test support: reaches the More tab's rows as a person does, and finds the screens they open. */
public final class MoreTab {
    private MoreTab() {
    }

    /** Signs in, opens tab 5 and returns the More list. */
    public static MoreItemsFragment_ open(TabControllerActivity home) {
        ((BottomBar) home.findViewById(R.id.bottomBar)).selectTabWithId(R.id.tab_me);
        Host.runFor(1500);
        MoreItemsFragment_ more = find(home.getSupportFragmentManager(), MoreItemsFragment_.class);
        if (more == null) throw new AssertionError("tab 5 shows no More list");
        return more;
    }

    /** Clicks the More row whose title is the given text, then lets the opened screen load. */
    public static void click(MoreItemsFragment_ more, String title) {
        resetClickWindow();
        RecyclerView list = more.getView().findViewById(R.id.recycler_view_more_items);
        for (int i = 0; i < more.moreListItems.size(); i++) {
            if (more.moreListItems.get(i).title.equals(title)) {
                list.scrollToPosition(i);
                Host.runFor(300);
                list.findViewHolderForAdapterPosition(i).itemView.performClick();
                Host.runFor(2500);
                return;
            }
        }
        throw new AssertionError("no More row " + title);
    }

    /**
     * The screens' double-tap guards keep their last click time in static fields; Robolectric
     * restarts the clock for each test, so a stamp from an earlier test would block every click.
     */
    public static void resetClickWindow() {
        stubhost.HostApplication.forgetTaps();
    }

    /** Clicks the button with the given text in the newest dialog (e.g. a picker's OK). */
    public static void clickInLatestDialog(String text) {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (d == null) throw new AssertionError("no dialog shown");
        View b = byText(d.getWindow().getDecorView(), text);
        if (b == null) throw new AssertionError("no " + text + " in " + Host.visibleTexts(d.getWindow().getDecorView()));
        b.performClick();
        Host.runFor(500);
    }

    /** The first shown view whose text is the given text. */
    public static View byText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = byText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** The first added fragment of the type anywhere under fm (depth first). */
    public static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f) && f.isAdded()) return type.cast(f);
            T inner = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (inner != null) return inner;
        }
        return null;
    }

    /** Waits for a fragment of the type to be added under the activity. */
    public static <T extends Fragment> T await(TabControllerActivity home, Class<T> type) {
        Host.runUntil(10000, () -> find(home.getSupportFragmentManager(), type) != null);
        T f = find(home.getSupportFragmentManager(), type);
        if (f == null) throw new AssertionError("no " + type.getSimpleName() + " opened");
        return f;
    }

    /** The visible texts of a fragment's view. */
    public static List<String> texts(Fragment f) {
        return f.getView() == null ? new ArrayList<>() : Host.visibleTexts(f.getView());
    }

    /** All views under root with the given id. */
    public static List<View> all(View root, int id) {
        List<View> out = new ArrayList<>();
        if (root.getId() == id) out.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(all(((ViewGroup) root).getChildAt(i), id));
        }
        return out;
    }
}
