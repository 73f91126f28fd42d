/*
 * Walks the four pages of charity creation (basic details, more details, promo, finish) and checks
 * the name check and required-field messages on the way. type and awaitNameMark are
 * package-visible helpers; awaitNameMark polls the status image until its drawable came from the
 * expected resource. The first test tries a taken name, then a free one, fills the address and
 * bank page, picks a country from a dialog and finishes. The second shows that a checked name
 * edited to a taken one keeps the pager on its first page.
 */
package com.selmevia.sparrows.Home.Channels.charity.create;

import android.view.View;
import android.widget.EditText;

import com.selmevia.sparrows.Base.tabcontroller.TabControllerActivity;
import com.selmevia.sparrows.Home.Channels.charity.list.FragmentCharity;
import com.selmevia.sparrows.Home.Channels.countrychooser.CountryFragment;
import com.selmevia.sparrows.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubhost.Host;

import static com.selmevia.sparrows.Home.Channels.Screens.*;
import static org.junit.Assert.*;

/** Create a charity in four steps; a taken name and a missing address are refused on the way. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class CreateCharityTest {

    @After
    public void dropChanges() {
        stubserver.StubServer.reset();
    }

    /**
     * Sets an EditText's text; an id whose view is no EditText throws ClassCastException.
     */
    static void type(View page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    /** Waits for the name field's mark (taken or free) that the server's name check sets. */
    static void awaitNameMark(View page, int drawable) {
        android.widget.ImageView mark = page.findViewById(R.id.img_channel_name_status);
        // getCreatedFromResId compares the drawable's source resource, so the wait ends only once
        // the mark was made from that exact resource; it gives up after 8000 ms.
        assertTrue(Host.runUntil(8000, () -> mark.getDrawable() != null
                && org.robolectric.Shadows.shadowOf(mark.getDrawable()).getCreatedFromResId() == drawable));
    }

    /** Opens the first step of creating a charity from the charity channels' menu. */
    private static View openFirstStep(TabControllerActivity home) {
        moreRow(home, home.getString(R.string.title_charity_channels));
        await(home, FragmentCharity.class);
        Host.runFor(700);
        // Creation starts from the options menu of the charity screen, which must be showing.
        pressMenu(home, R.id.menu_create_channel);
        return await(home, FragmentBasicChannelDetails.class).getView();
    }

    @Test
    public void fourSteps() {
        TabControllerActivity home = signIn("demo@sparrows.test");
        View basic = openFirstStep(home);
        type(basic, R.id.create_channel_name, "Helping Hands");
        type(basic, R.id.create_channel_desc, "Meals for families in need.");
        // ic_warning marks the name as taken; proceeding with it must raise
        // give_unique_name_charity and stay on this page.
        awaitNameMark(basic, R.drawable.ic_warning);
        Host.runFor(1500);
        tap(basic.findViewById(R.id.rl_bottom_proceed));
        assertEquals(home.getString(R.string.give_unique_name_charity), lastMessage());
        type(basic, R.id.create_channel_name, "Kochi Food Bank");
        // ic_action_valid marks the new name as free, so proceed moves to the second page.
        awaitNameMark(basic, R.drawable.ic_action_valid);
        Host.runFor(1500);
        tap(basic.findViewById(R.id.rl_bottom_proceed));

        View more = await(home, FragmentMoreChannelDetails.class).getView();
        Host.runFor(700);
        tap(more.findViewById(R.id.rl_bottom_proceed));
        // An empty address stops the second page with address_needed before any other field is
        // checked.
        assertEquals(home.getString(R.string.address_needed), lastMessage());
        type(more, R.id.et_channel_address, "Market Road, Kochi");
        // The map field takes a latitude, longitude pair as plain text.
        type(more, R.id.et_channel_map, "9.931200, 76.267300");
        type(more, R.id.et_channel_phone, "9876500001");
        type(more, R.id.et_channel_person, "Demo User");
        type(more, R.id.et_channel_bank_name, "Kochi Food Bank Trust");
        type(more, R.id.et_channel_bank_account_no, "12345678");
        type(more, R.id.et_channel_bank_iban_no, "IN12KOCH0001");
        type(more, R.id.et_channel_bank_branch_address, "Fort Kochi");
        type(more, R.id.et_channel_bank_swift_code, "KOCHIN01");
        Host.runFor(700);
        more.findViewById(R.id.et_channel_bank_country).performClick();
        // The country list lives in CountryFragment's dialog, so its RecyclerView is found through
        // getDialog().
        View countries = await(home, CountryFragment.class).getDialog().findViewById(R.id.recycler_channel_country_tags);
        tap(awaitText(countries, "India"));
        Host.runFor(700);
        tap(more.findViewById(R.id.rl_bottom_proceed));

        View promo = await(home, FragmentPromoChannelDetails.class).getView();
        Host.runFor(700);
        tap(promo.findViewById(R.id.rl_bottom_finish));
        View finish = await(home, FragmentFinishCharity.class).getView();
        // The success view appears asynchronously, so it is polled for up to 10000 ms.
        assertTrue(Host.runUntil(10000, () -> finish.findViewById(R.id.viewgroup_create_success).getVisibility() == View.VISIBLE));
        // A charity search for the prefix Kochi must return the new channel_name.
        assertTrue(api("charity/search?name=Kochi").contains("\"channel_name\":\"Kochi Food Bank\""));
    }

    /** A free name edited to a taken one is refused even before the new check answers. */
    @Test
    public void editedNameIsCheckedAgain() {
        TabControllerActivity home = signIn("demo@sparrows.test");
        View basic = openFirstStep(home);
        type(basic, R.id.create_channel_desc, "Meals for families in need.");
        type(basic, R.id.create_channel_name, "Kochi Food Bank");
        awaitNameMark(basic, R.drawable.ic_action_valid);
        Host.runFor(1500);
        // The name is changed after the free mark and proceed is tapped at once, without a new
        // mark; the earlier free answer must not let the taken name through.
        type(basic, R.id.create_channel_name, "Helping Hands");
        tap(basic.findViewById(R.id.rl_bottom_proceed));
        assertEquals(home.getString(R.string.give_unique_name_charity), lastMessage());
        // Current item 0 means the pager is still on the first step.
        assertEquals(0, ((androidx.viewpager.widget.ViewPager) shown(home, FragmentCreateCharity.class).getView().findViewById(R.id.viewpager)).getCurrentItem());
    }
}
