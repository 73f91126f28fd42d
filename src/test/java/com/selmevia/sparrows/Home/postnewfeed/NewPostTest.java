package com.selmevia.sparrows.Home.postnewfeed;

import android.widget.CheckBox;
import android.widget.EditText;

import com.selmevia.sparrows.Home.Channels.joinmemberpaid.PaymentWebViewFragment;

import stubserver.StubServer;

import com.selmevia.sparrows.Base.tabcontroller.TabControllerActivity;
import com.selmevia.sparrows.Home.SparrowLine.FeedAccess;
import com.selmevia.sparrows.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubhost.Host;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** F1: the feed's add menu opens the new-post screen; a text post reaches the server and the feed (an empty text cannot be posted). */
@RunWith(RobolectricTestRunner.class)
public class NewPostTest {

    static AddNewPost open(TabControllerActivity home) {
        shadowOf(home).clickMenuItem(R.id.menu_add_new_feed);
        Host.runFor(1000);
        AddNewPost screen = FeedAccess.find(home.getSupportFragmentManager(), AddNewPost.class);
        assertNotNull(screen);
        return screen;
    }

    @Test
    public void textPostReachesTheFeed() {
        TabControllerActivity home = FeedAccess.home("demo@sparrows.test");
        AddNewPost screen = open(home);
        EditText title = screen.getView().findViewById(R.id.et_new_post_title);
        title.setText("  ");
        assertFalse(screen.getView().findViewById(R.id.btn_post_new).isEnabled());
        title.setText("Sunny afternoon at the beach");
        screen.getView().findViewById(R.id.btn_post_new).performClick();
        boolean shown = Host.runUntil(15000, () -> FeedAccess.rows(home).toString().contains("Sunny afternoon at the beach"));
        assertTrue(shown);
        shadowOf(home).clickMenuItem(R.id.menu_filter_line);
        Host.runFor(2000);
        assertTrue(FeedAccess.rows(home).get(0).contains("Sunny afternoon at the beach"));
    }

    /** F2: a paid post goes through the payment step; the gateway stand-in leaves it unpaid, and the app says so. */
    @Test
    public void paidPostLeftUnpaidShowsFailure() {
        TabControllerActivity home = FeedAccess.home("demo@sparrows.test");
        AddNewPost screen = open(home);
        ((EditText) screen.getView().findViewById(R.id.et_new_post_title)).setText("Premium tips");
        ((CheckBox) screen.getView().findViewById(R.id.pay_for_post)).setChecked(true);
        screen.getView().findViewById(R.id.btn_post_new).performClick();
        Host.runFor(1000);
        FragmentPaidPostPaymentRedirection step = FeedAccess.find(home.getSupportFragmentManager(), FragmentPaidPostPaymentRedirection.class);
        assertNotNull(step);
        step.getView().findViewById(R.id.proceed_button).performClick();
        assertTrue(Host.runUntil(15000, () -> FeedAccess.find(home.getSupportFragmentManager(), PaymentWebViewFragment.class) != null));
        String paymentId = StubServer.lastPaymentId();
        assertNotNull(paymentId);
        // the person leaves the gateway page without paying
        home.onBackPressed();
        String failed = home.getString(R.string.payment_failed);
        assertTrue(Host.runUntil(1200, () -> Host.visibleTexts(home.getWindow().getDecorView()).contains(failed)));
    }
}
