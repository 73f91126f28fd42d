/*
 * Drives the create-channel form on the channels tab through a stub server reset for each test. A
 * shared helper opens the form from the action bar menu and takes the choice the category picker
 * offers. The first test refuses a taken name, accepts a new one, checks which fields step 1 shows
 * for the category, walks through the flipper steps and confirms through the API that the server
 * stored the channel. The other tests cover a member-pay package sheet left with no package, and a
 * name changed after its check passed.
 */
package com.selmevia.sparrows.Home.Channels;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.ViewFlipper;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.selmevia.sparrows.Base.tabcontroller.TabControllerActivity;
import com.selmevia.sparrows.Home.Channels.dialogchannelcreated.FragmentChannelCreated;
import com.selmevia.sparrows.Home.Channels.paymentpackages.PackagesPaymentFragment;
import com.selmevia.sparrows.Home.Channels.pickers.CategoryPickerDialogFragment;
import com.selmevia.sparrows.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubhost.Host;

import static com.selmevia.sparrows.Home.Channels.Screens.*;
import static org.junit.Assert.*;

/**
 * Create a free channel: pick a category, a taken name is refused, then a new name; the
 * category's config shows its fields; the channel is created and the created screen opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class CreateChannelTest {

    /**
     * Each test creates server-side data, so the server is put back to its seed data after every
     * test.
     */
    @After
    public void dropChanges() {
        stubserver.StubServer.reset();
    }

    /** Opens the create-channel form from the channels tab's menu and picks the first channel type. */
    private static View openFormAndPickType(TabControllerActivity home) {
        // The fragment must be shown before its menu can be pressed; the 600 pause that follows
        // lets the action bar fill in.
        await(home, ChannelsFragment.class);
        Host.runFor(600);
        pressMenu(home, R.id.menu_create_channel);
        View form = await(home, FragmentCreateChannel.class).getView();
        // Proceed turns enabled only after the form has finished loading; the assertion fails if
        // it is still disabled once the 10000 limit runs out.
        assertTrue(Host.runUntil(10000, form.findViewById(R.id.text_channel_proceed)::isEnabled));
        Host.runFor(1100);

        form.findViewById(R.id.et_channel_type).performClick();
        DialogFragment picker = await(home, CategoryPickerDialogFragment.class);
        // The picker's progress view stays visible while categories load, so selecting before it
        // hides would pick from an empty list.
        assertTrue(Host.runUntil(10000, () -> picker.getDialog().findViewById(R.id.progress_category).getVisibility() != View.VISIBLE));
        picker.getDialog().findViewById(R.id.btn_select_pick).performClick();
        Host.runFor(500);
        return form;
    }

    @Test
    public void createFreeChannel() {
        TabControllerActivity home = channelsTab("demo@sparrows.test");
        View form = openFormAndPickType(home);
        View proceed = form.findViewById(R.id.text_channel_proceed);
        // Shows that the picked category was written back into the form.
        assertEquals("News & Media", ((EditText) form.findViewById(R.id.et_channel_type)).getText().toString());

        ((EditText) form.findViewById(R.id.et_channel_name)).setText("Sparrows Daily");
        // The close icon appears when the name check refuses a name, and "Sparrows Daily" already
        // exists in the seed data.
        assertTrue(Host.runUntil(8000, () -> form.findViewById(R.id.image_close_channel).getVisibility() == View.VISIBLE));
        ((EditText) form.findViewById(R.id.et_channel_description)).setText("Street food around Kochi.");
        Host.runFor(1100);
        tap(proceed);
        Host.runFor(300);
        // Proceeding with a refused name stays on the form and shows this message.
        assertEquals(home.getString(R.string.please_give_a_unique_name_to_your_channel), lastMessage());

        ((EditText) form.findViewById(R.id.et_channel_name)).setText("Kochi Kitchen");
        // The tick icon marks the new name as accepted.
        assertTrue(Host.runUntil(8000, () -> form.findViewById(R.id.image_tick_channel).getVisibility() == View.VISIBLE));
        Host.runFor(1100);
        tap(proceed);
        // Step 1 of the flipper holds the fields that the category's configuration turns on.
        ViewFlipper steps = form.findViewById(R.id.view_flipper);
        assertEquals(1, steps.getDisplayedChild());
        assertEquals(View.VISIBLE, form.findViewWithTag("address").getVisibility());
        assertEquals(View.VISIBLE, form.findViewWithTag("active_since").getVisibility());
        // This category's configuration hides the map field while showing address and
        // active-since.
        assertEquals(View.GONE, form.findViewWithTag("map").getVisibility());
        ((EditText) form.findViewById(R.id.et_channel_address)).setText("Fort Kochi");
        // Each tap on proceed advances one step, so the two taps land on steps 2 and 3.
        for (int step = 2; step <= 3; step++) {
            Host.runFor(1100);
            tap(proceed);
            assertEquals(step, steps.getDisplayedChild());
        }
        form.findViewById(R.id.radio_free_channel).performClick();
        Host.runFor(1100);
        tap(proceed);
        await(home, FragmentChannelCreated.class);
        // Confirms on the server itself, not just on screen, that the channel was stored under the
        // new name.
        assertTrue(api("channel/search?name=Kochi").contains("\"channel_name\":\"Kochi Kitchen\""));
    }

    @Test
    public void memberPayFinishAfterDeletingTheOnlyPackageAsksForOne() {
        TabControllerActivity home = channelsTab("demo@sparrows.test");
        View form = openFormAndPickType(home);
        View proceed = form.findViewById(R.id.text_channel_proceed);
        ((EditText) form.findViewById(R.id.et_channel_description)).setText("Street food around Kochi.");
        ((EditText) form.findViewById(R.id.et_channel_name)).setText("Kochi Kitchen");
        assertTrue(Host.runUntil(8000, () -> form.findViewById(R.id.image_tick_channel).getVisibility() == View.VISIBLE));
        ((EditText) form.findViewById(R.id.et_channel_address)).setText("Fort Kochi");
        // Three taps take the flipper from step 0 to step 3, where the payment type is chosen.
        for (int step = 1; step <= 3; step++) {
            Host.runFor(1100);
            tap(proceed);
        }
        form.findViewById(R.id.radio_member_pay_channel).performClick();
        Host.runFor(1100);
        tap(proceed);

        Dialog sheet = await(home, PackagesPaymentFragment.class).getDialog();
        ((EditText) sheet.findViewById(R.id.et_package_plan_name)).setText("Tasting menu");
        ((EditText) sheet.findViewById(R.id.et_package_plan_desc)).setText("Seven courses");
        ((EditText) sheet.findViewById(R.id.et_package_amount)).setText("40");
        ((Spinner) sheet.findViewById(R.id.sp_plan_modes)).setSelection(4);
        // Adds one plan, then deletes it through the first row's delete control, leaving the
        // sheet's list empty.
        sheet.findViewById(R.id.btn_add_plan).performClick();
        Host.runFor(300);
        RecyclerView added = sheet.findViewById(R.id.recycler_channel_days_picker);
        added.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_delete_plan).performClick();
        Host.runFor(300);

        sheet.findViewById(R.id.btn_finish_plan).performClick();
        Host.runFor(300);
        // Finishing with no plans shows this message, and the sheet stays open.
        assertEquals(home.getString(R.string.no_package_added), lastMessage());
        assertNotNull(shown(home, PackagesPaymentFragment.class));
    }

    @Test
    public void aNameEditedAfterItsCheckIsCheckedAgainBeforeProceeding() {
        TabControllerActivity home = channelsTab("demo@sparrows.test");
        View form = openFormAndPickType(home);
        View proceed = form.findViewById(R.id.text_channel_proceed);
        ((EditText) form.findViewById(R.id.et_channel_description)).setText("Street food around Kochi.");
        ((EditText) form.findViewById(R.id.et_channel_name)).setText("Kochi Kitchen");
        // The tick shows the first name passed its check before it is changed.
        assertTrue(Host.runUntil(8000, () -> form.findViewById(R.id.image_tick_channel).getVisibility() == View.VISIBLE));
        Host.runFor(1100);

        // changed to a taken name, and proceed is tapped before the new check has replied
        ((EditText) form.findViewById(R.id.et_channel_name)).setText("Sparrows Daily");
        // The tap comes with no wait after the change, so the check on the new name has not
        // replied yet; the form must still refuse it.
        tap(proceed);
        assertEquals(home.getString(R.string.please_give_a_unique_name_to_your_channel), lastMessage());
        // Child 0 means the flipper never left the first step.
        assertEquals(0, ((ViewFlipper) form.findViewById(R.id.view_flipper)).getDisplayedChild());
    }
}
