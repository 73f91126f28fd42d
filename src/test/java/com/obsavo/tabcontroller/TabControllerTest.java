/*
 * Two Robolectric tests of per-tab screen stacks. The first drives TabController directly with a
 * two-value Tab enum whose fragments are Root instances. It pushes a Child inside tab A, switches
 * away and back, and checks that the Child survives and then pops. The second signs into the real
 * home screen and selects the me tab. It checks that back pops a pushed screen, and that switching
 * to another tab and back leaves that tab's back stack empty.
 */
package com.obsavo.tabcontroller;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.roughike.bottombar.BottomBar;
import com.selmevia.sparrows.Base.tabcontroller.BaseFragment;
import com.selmevia.sparrows.Base.tabcontroller.TabControllerActivity;
import com.selmevia.sparrows.Home.more.MoreItemsFragment_;
import com.selmevia.sparrows.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubhost.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Each tab keeps its own stack of screens; back pops the top one. */
@RunWith(RobolectricTestRunner.class)
public class TabControllerTest {

    public static class Root extends BaseFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            FrameLayout frame = new FrameLayout(requireContext());
            // The id gives child fragments a container inside Root, matching the id used by the
            // real tab fragments below.
            frame.setId(R.id.fragment_mainLayout);
            return frame;
        }
    }

    public static class Child extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            // A bare TextView is enough for isVisible to be checked once it is attached.
            return new TextView(requireContext());
        }
    }

    enum Tab implements FragmentProvider {
        A, B;

        @Override
        public String getTag() {
            // The constant's name serves as the tag, so A and B get distinct tags; createFragment
            // returns a fresh Root on every call.
            return name();
        }

        @Override
        public Fragment createFragment() {
            return new Root();
        }
    }

    @Test
    public void aTabKeepsItsPushedScreenAcrossSwitchesAndBackPopsIt() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(R.id.container);
        activity.setContentView(container);
        TabController tabs = new TabController(activity.getSupportFragmentManager(), R.id.container, new AttachDetachHandler());

        tabs.switchTo(Tab.A);
        Root a = (Root) tabs.getVisibleFragment();
        // The pop at the end relies on this replace being reversible, leaving no child fragments
        // behind.
        a.replaceChildishFragment(new Child(), R.id.fragment_mainLayout, true);
        tabs.switchTo(Tab.B);
        // Switching hides A's fragment without replacing it; assertSame after switching back
        // checks that the same instance returns.
        assertFalse(a.isVisible());
        tabs.switchTo(Tab.A);
        assertSame(a, tabs.getVisibleFragment());
        Fragment top = a.getChildFragmentManager().findFragmentById(R.id.fragment_mainLayout);
        assertTrue(top instanceof Child && top.isVisible());
        a.getChildFragmentManager().popBackStackImmediate();
        // Zero child fragments after the pop, so the Child is removed and not just hidden.
        assertEquals(0, a.getChildFragmentManager().getFragments().size());
    }

    @Test
    public void homeBackPopsWithinTheTabAndLeavingATabEmptiesItsStack() {
        TabControllerActivity home = Host.signIn("demo@sparrows.test", "secret123");
        BottomBar bar = home.findViewById(R.id.bottomBar);
        bar.selectTabWithId(R.id.tab_me);
        Host.runFor(500);
        // The me tab's fragment is found by the tag "TAB_5" in the activity's fragment manager.
        MoreItemsFragment_ more = (MoreItemsFragment_) home.getSupportFragmentManager().findFragmentByTag("TAB_5");
        // Taken once, so both checks below read the same child manager across the tab switches.
        FragmentManager stack = more.getChildFragmentManager();

        more.replaceChildFragment(new Child(), R.id.fragment_mainLayout, true);
        // Back on the home activity pops the tab's own child stack and leaves the tab on screen,
        // as the next two asserts check.
        home.onBackPressed();
        Host.runFor(300);
        assertEquals(0, stack.getBackStackEntryCount());
        assertTrue(more.isVisible());

        more.replaceChildFragment(new Child(), R.id.fragment_mainLayout, true);
        // Leaving the tab and returning clears the screen pushed just before, so its back stack
        // count is zero again.
        bar.selectTabWithId(R.id.tab_channels);
        bar.selectTabWithId(R.id.tab_me);
        Host.runFor(300);
        assertEquals(0, stack.getBackStackEntryCount());
    }
}
