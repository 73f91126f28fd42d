/*
 * Covers the profile edit page, which each test reaches through openEdit: open my profile from the
 * more menu, wait for the loaded name, press the edit menu item, then allow one second for the
 * page. Tests change fields, press update, and check either the on-screen message and the profile
 * page, or the saved user read back from the server with the stored access token. One test stops
 * the stub server around an update and backs out of the page, restarting the server in a finally
 * block so the server is running again afterwards. Each test begins from a reset server, so a name
 * saved in one test does not show in another.
 */
package com.selmevia.sparrows.Home.me.editprofile;

import android.view.View;
import android.widget.EditText;

import com.selmevia.sparrows.Base.tabcontroller.TabControllerActivity;
import com.selmevia.sparrows.Home.HomeUi;
import com.selmevia.sparrows.Home.me.myprofile.MeFragment;
import com.selmevia.sparrows.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubhost.Host;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My profile's edit page refuses an empty name, saves a new name, saves the gender, nationality, time zone and birth date picked from its lists, and can be left while an update fails. */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditTest {
    @Before
    public void fresh() {
        StubServer.start();
        StubServer.reset();
    }

    @Test
    public void editNameFromMyProfile() {
        TabControllerActivity home = Host.signIn("demo@sparrows.test", "secret123");
        View page = openEdit(home).getView();
        EditText name = page.findViewById(R.id.text_name);
        // An empty name must be refused with the localized message; the same page then saves a
        // valid name.
        name.setText("");
        page.findViewById(R.id.update_profile).performClick();
        assertTrue(HomeUi.shows(home, home.getString(R.string.name_cannot_be_empt)));
        name.setText("Demo Person");
        page.findViewById(R.id.update_profile).performClick();
        assertTrue(HomeUi.shows(home, "Your profile has been updated."));
        MeFragment back = HomeUi.find(home, MeFragment.class);
        // After saving, the app returns to my profile; the test polls until the new name appears.
        assertTrue(Host.runUntil(8000, () -> HomeUi.texts(back.getView()).contains("Demo Person")));
    }

    /** Clearing the nationality search while the list reloads lists each nationality once. */
    @Test
    public void nationalityListHasNoDuplicates() {
        TabControllerActivity home = Host.signIn("demo@sparrows.test", "secret123");
        openEdit(home).getView().findViewById(R.id.text_nationality).performClick();
        FragmentListNationality sheet = HomeUi.find(home, FragmentListNationality.class);
        EditText search = sheet.getDialog().findViewById(R.id.edit_search_region);
        // typed and cleared twice before the list came back: two reloads are under way
        search.setText("E");
        search.setText("");
        search.setText("E");
        search.setText("");
        // Both pending reloads finish within these three seconds; filtering for Emirati afterwards
        // must leave one row, so a copy added by the second reload would give a count of 2.
        Host.runFor(3000);
        search.setText("Emirati");
        androidx.recyclerview.widget.RecyclerView rows = sheet.getDialog().findViewById(R.id.recycler_coupon_tags);
        HomeUi.row(rows, "Emirati");
        assertEquals(1, rows.getAdapter().getItemCount());
    }

    /** Opens the edit page from my profile, once the profile has loaded. */
    public static ProfileEditFragment openEdit(TabControllerActivity home) {
        HomeUi.more(home, R.string.title_my_profile);
        MeFragment me = HomeUi.find(home, MeFragment.class);
        // Waits for the loaded name so the edit page does not open with an empty profile.
        assertTrue(Host.runUntil(8000, () -> HomeUi.texts(me.getView()).contains("Demo User")));
        com.selmevia.sparrows.Home.Channels.Screens.pressMenu(home, R.id.menu_edit);
        ProfileEditFragment edit = HomeUi.find(home, ProfileEditFragment.class);
        Host.runFor(1000);
        return edit;
    }

    @Test
    public void pickersFillTheProfile() throws Exception {
        TabControllerActivity home = Host.signIn("demo@sparrows.test", "secret123");
        View page = openEdit(home).getView();
        page.findViewById(R.id.vet_gender).performClick();
        android.app.Dialog genders = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((androidx.appcompat.app.AlertDialog) genders).getListView().performItemClick(null, 1, 1);
        Host.runFor(700);
        page.findViewById(R.id.text_nationality).performClick();
        androidx.fragment.app.DialogFragment nationalities = HomeUi.find(home, FragmentListNationality.class);
        HomeUi.row(nationalities.getDialog().findViewById(R.id.recycler_coupon_tags), "Emirati").performClick();
        Host.runFor(700);
        page.findViewById(R.id.text_timezone).performClick();
        androidx.fragment.app.DialogFragment zones = HomeUi.find(home, com.selmevia.sparrows.Home.me.editprofile.timezone.FragmentListTimezones.class);
        androidx.recyclerview.widget.RecyclerView zoneRows = zones.getDialog().findViewById(R.id.recycler_coupon_tags);
        HomeUi.row(zoneRows, "Asia/Dubai").performClick();
        Host.runFor(700);
        page.findViewById(R.id.text_dob).performClick();
        android.app.DatePickerDialog born = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so 2 is March: 5 March 1990, which the server is
        // expected to store as "05-03-1990", day first.
        born.updateDate(1990, 2, 5);
        born.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Host.runFor(700);
        page.findViewById(R.id.update_profile).performClick();
        assertTrue(HomeUi.shows(home, "Your profile has been updated."));
        String me = HomeUi.api("GET", "users/me", com.selmevia.sparrows.Data.SharedPreference.SharedPreference.getInstance()
                .getStringPreference(com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys.ACCESS_TOKEN), null);
        com.google.gson.JsonObject saved = com.google.gson.JsonParser.parseString(me).getAsJsonObject().getAsJsonObject("data");
        assertEquals("1", saved.get("gender").getAsString());
        assertEquals("Emirati", saved.get("nationality").getAsString());
        assertEquals("Asia/Dubai", saved.get("timezone").getAsString());
        assertEquals("05-03-1990", saved.get("dob").getAsString());
    }

    /** Leaving the edit page while an update fails to reach the server goes back to my profile, unchanged. */
    @Test
    public void leaveBeforeAFailedUpdateReturns() {
        TabControllerActivity home = Host.signIn("demo@sparrows.test", "secret123");
        ProfileEditFragment edit = openEdit(home);
        androidx.fragment.app.FragmentManager pages = edit.getParentFragmentManager();
        View page = edit.getView();
        ((EditText) page.findViewById(R.id.text_name)).setText("Demo Person");
        // Keeps the app's own HTTP client so the test can wait on its dispatcher for the failed
        // call to end.
        okhttp3.OkHttpClient app = (okhttp3.OkHttpClient) com.selmevia.sparrows.Data.Retrofit.API.ApiClient.getClient().callFactory();
        StubServer.stop();
        try {
            page.findViewById(R.id.update_profile).performClick();
            // back closes the progress indicator, back again leaves the page
            org.robolectric.shadows.ShadowDialog.getLatestDialog().onBackPressed();
            home.onBackPressed();
            // the page is gone before the failure is handed over
            pages.executePendingTransactions();
            assertTrue(!edit.isAdded());
            // Waits until no call is running, which means the failed update has come back after
            // the page left; the extra second lets its result be handled.
            assertTrue(Host.runUntil(8000, () -> app.dispatcher().runningCallsCount() == 0));
            Host.runFor(1000);
        } finally {
            // Restarts the server even when an assertion above fails.
            StubServer.start();
        }
        MeFragment back = HomeUi.find(home, MeFragment.class);
        // My profile is visible and still shows the old name, because the update never reached the
        // server.
        assertTrue(back.isVisible());
        assertTrue(HomeUi.texts(back.getView()).contains("Demo User"));
    }
}
