/*
 * Exercises SingleDateAndTimePickerDialog and AgePickerDialogFragment on a bare AppCompatActivity
 * under Robolectric. pick builds a bottom-sheet date dialog, presses the first button found in its
 * window and returns the date the listener received, while at builds the expected moments. The age
 * test turns the picker wheel inside Bus.await, which waits for the AgePickEvent, then reads the
 * result from CreateChannelModel.
 */
package com.selmevia.sparrows.Components;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.selmevia.sparrows.Components.datetime.dialog.SingleDateAndTimePickerDialog;
import com.selmevia.sparrows.Data.Bus;
import com.selmevia.sparrows.Home.Channels.model.CreateChannelModel;
import com.selmevia.sparrows.Home.Channels.pickers.AgePickerDialogFragment;
import com.selmevia.sparrows.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Date;

import stubhost.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The pickers hand back what was picked (poll and coupon dates, channel ages). */
@RunWith(RobolectricTestRunner.class)
public class PickersTest {

    /**
     * Today's date moved by daysAhead days, set to hour:minute with seconds and milliseconds
     * zeroed so it can compare equal to the date the dialog hands back.
     */
    private static Date at(int daysAhead, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, daysAhead);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    /**
     * Depth-first search returning the first Button in view order, or null; pick relies on the
     * dialog's confirm button being the first one found.
     */
    private static Button firstButton(View view) {
        if (view instanceof Button) return (Button) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = firstButton(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private Date pick(AppCompatActivity activity, int minutesStep, Date min, Date start) {
        // One-element array so the listener lambda can write the picked date back to this method.
        Date[] picked = new Date[1];
        SingleDateAndTimePickerDialog dialog = new SingleDateAndTimePickerDialog.Builder(activity).bottomSheet()
                .minutesStep(minutesStep).minDateRange(min).defaultDate(start).listener(d -> picked[0] = d).build();
        dialog.display();
        firstButton(ShadowDialog.getLatestDialog().getWindow().getDecorView()).performClick();
        // The click must both deliver the date and close the dialog.
        assertFalse(dialog.isDisplaying());
        return picked[0];
    }

    @Test
    public void dateDialogReturnsTheShownMomentInStepsAndNeverBeforeTheMinimum() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // With step 15 and a start of 10:20 two days ahead, 10:15 that day comes back, the start
        // rounded down to the quarter hour.
        assertEquals(at(2, 10, 15), pick(activity, 15, at(1, 9, 0), at(2, 10, 20)));
        // A start of 8:30 lies before the 9:07 minimum, so the minimum itself comes back.
        assertEquals(at(1, 9, 7), pick(activity, 1, at(1, 9, 7), at(1, 8, 30)));
    }

    @Test
    public void agePickerStoresTheTurnedWheelValue() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Both ages are zeroed first, so reading 15 and 16 afterwards shows that the picker wrote
        // them.
        CreateChannelModel.getInstance().setAgeFrom(0);
        CreateChannelModel.getInstance().setAgeUpto(0);
        Bus.await(AgePickerDialogFragment.AgePickEvent.class, () -> {
            new AgePickerDialogFragment().show(activity.getSupportFragmentManager(), AgePickerDialogFragment.FROM_AGE_MIN);
            Host.runFor(300);
            Dialog dialog = ShadowDialog.getLatestDialog();
            android.widget.NumberPicker wheel = (android.widget.NumberPicker)
                    ((ViewGroup) dialog.findViewById(R.id.channel_age_picker)).getChildAt(0);
            // Scrolling up by a third of the wheel's height moves it off its starting value before
            // the select button confirms.
            wheel.scrollBy(0, -wheel.getHeight() / 3);
            dialog.findViewById(R.id.btn_select_pick).performClick();
        });
        assertEquals(15, CreateChannelModel.getInstance().getAgeFrom());
        assertEquals(16, CreateChannelModel.getInstance().getAgeUpto());
    }
}
