/*
 * Drives the premium-username purchase from the profile editor against a freshly reset stub
 * server. The purchase icon opens a dialog whose upgrade button leads to the packages screen.
 * There, paying is refused until a payment method and then the terms are ticked. The app then
 * loads a payment page into its WebView; the test pulls the gateway URL out of that HTML and
 * requests it itself without following redirects. The redirect target is handed to the WebView
 * client as a finished page, so the app's own handler decides that the payment failed.
 */
package com.selmevia.sparrows.Home.me.editprofile.uniquename;

import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import com.selmevia.sparrows.Base.tabcontroller.TabControllerActivity;
import com.selmevia.sparrows.Home.HomeUi;
import com.selmevia.sparrows.Home.me.editprofile.ProfileEditFragment;
import com.selmevia.sparrows.Home.me.editprofile.ProfileEditTest;
import com.selmevia.sparrows.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubhost.Host;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Buying a premium username from the profile editor: the packages list, the payment-method and
 * terms checks, and the gateway's unpaid answer bringing the user back with "payment failed".
 */
@RunWith(RobolectricTestRunner.class)
public class PremiumUsernameTest {
    @Before
    public void fresh() {
        StubServer.start();
        StubServer.reset();
    }

    @Test
    public void unpaidPremiumUsername() throws Exception {
        TabControllerActivity home = Host.signIn("demo@sparrows.test", "secret123");
        ProfileEditFragment edit = ProfileEditTest.openEdit(home);
        // The purchase dialog needs the 700 ms run to appear before ShadowDialog.getLatestDialog
        // reads it; reading first would return no dialog or an older one.
        edit.getView().findViewById(R.id.mImgPurchase).performClick();
        Host.runFor(700);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.vtv_upgrade_to_premium).performClick();
        FragmentPremiumPackages packages = HomeUi.find(home, FragmentPremiumPackages.class);
        View page = packages.getView();
        RadioGroup plans = page.findViewById(R.id.radio_group_packages);
        // The package list comes from the server, so the test waits up to 8000 ms for the radio
        // group to hold more than one child before reading the price text.
        assertTrue(Host.runUntil(8000, () -> plans.getChildCount() > 1));
        assertTrue(HomeUi.texts(page).contains("SAR10 (Silver user name) | SAR25 (Gold user name)"));

        ((CheckBox) page.findViewById(R.id.check_pay_using_bank)).setChecked(false);
        // With the bank option unticked the click must stop at the payment-method message. Each
        // later click fixes one precondition, so the messages are checked in this order.
        page.findViewById(R.id.btn_pay_premium).performClick();
        assertTrue(HomeUi.shows(home, home.getString(R.string.select_payment_method)));
        ((CheckBox) page.findViewById(R.id.check_pay_using_bank)).setChecked(true);
        page.findViewById(R.id.btn_pay_premium).performClick();
        assertTrue(HomeUi.shows(home, home.getString(R.string.please_accept_terms_and_conditions)));
        ((CheckBox) page.findViewById(R.id.check_accept_terms)).setChecked(true);
        page.findViewById(R.id.btn_pay_premium).performClick();

        // the payment page: the gateway answers unpaid, as its redirect shows
        assertTrue(Host.runUntil(8000, () -> home.findViewById(R.id.webview) != null && home.findViewById(R.id.webview).isShown()));
        WebView web = home.findViewById(R.id.webview);
        // The page may have been loaded with or without a base URL, so the HTML comes from
        // whichever shadow record is non-null.
        String html = shadowOf(web).getLastLoadDataWithBaseURL() != null ? shadowOf(web).getLastLoadDataWithBaseURL().data : shadowOf(web).getLastLoadData().data;
        Matcher gateway = Pattern.compile("url=([^\"]+)\"").matcher(html);
        assertTrue(html, gateway.find());
        HttpURLConnection connection = (HttpURLConnection) new URL(gateway.group(1)).openConnection();
        // Redirects are turned off so the 302 status and its Location header can be read here;
        // with following on, the connection would land on the target and the header would be lost.
        connection.setInstanceFollowRedirects(false);
        assertEquals(302, connection.getResponseCode());
        String result = connection.getHeaderField("Location");
        // The shadow WebView does not navigate by itself, so calling onPageFinished with the
        // redirect target is what runs the app's payment-result handling.
        shadowOf(web).getWebViewClient().onPageFinished(web, result);
        assertTrue(HomeUi.shows(home, home.getString(R.string.payment_failed_try_again)));
        // The failed branch is expected to leave the static PAYMENT_FROM field on
        // ProfileEditFragment set to "profile_failed".
        assertEquals("profile_failed", ProfileEditFragment.PAYMENT_FROM);
    }
}
