/*
 * Places three platform NumberPicker wheels side by side, the day wheel twice as wide as the
 * others, and maps them to one moment. The day value is an index of days after firstDay, the hour
 * value is the hour itself, and the minute value is an index that is multiplied by minutesStep.
 * setFirstDay rebuilds the day labels from a midnight start; setDate turns a moment into the three
 * indexes and getDate turns them back, clamping to minDate. Changing the step or the minimum reads
 * the current selection first and re-applies it afterwards, so the picked moment survives the
 * rebuild.
 */
package com.selmevia.sparrows.Components.datetime;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Three wheels that pick a moment: the day (from the first selectable day on, for a year), the
 * hour (0-23) and the minute (in steps). A minimum moment, if set, cannot be passed: getDate()
 * returns it for anything earlier.
 */
public class SingleDateAndTimePicker extends LinearLayout {

    /**
     * One label per day from firstDay on, so index 365 is the last day offered.
     */
    private static final int DAYS_SHOWN = 366;

    private final NumberPicker dayWheel;
    private final NumberPicker hourWheel;
    private final NumberPicker minuteWheel;
    private Calendar firstDay;
    private Date minDate;
    /**
     * The minute wheel's value times this gives the minute; setMinutesStep keeps it between 1 and
     * 30.
     */
    private int minutesStep = 1;

    public SingleDateAndTimePicker(Context context) {
        this(context, null);
    }

    public SingleDateAndTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        dayWheel = newWheel(context, 2f);
        hourWheel = newWheel(context, 1f);
        minuteWheel = newWheel(context, 1f);

        hourWheel.setMinValue(0);
        hourWheel.setMaxValue(23);
        hourWheel.setFormatter(value -> String.format(Locale.ENGLISH, "%02d", value));
        setMinutesStep(1);
        // setDate and getDate read firstDay, so setFirstDay has to run before them.
        setFirstDay(new Date());
        setDate(new Date());
    }

    private NumberPicker newWheel(Context context, float weight) {
        NumberPicker wheel = new NumberPicker(context);
        // Blocks focus on the wheel's inner text field, so values are picked by scrolling rather
        // than typing.
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, weight));
        return wheel;
    }

    /**
     * Minutes offered on the minute wheel: 0, step, 2 x step ... below 60.
     */
    public void setMinutesStep(int step) {
        // This is read before the step changes and is the minute currently shown; for example,
        // index 3 at step 5 gives minute 15.
        int selectedMinute = minuteWheel.getValue() * minutesStep;
        // A step of 0 or less becomes 1, and a step of 45 becomes 30.
        minutesStep = Math.max(1, Math.min(step, 30));
        // Counts the multiples of the step from 0 to 59. Step 15 gives 59/15 + 1 = 4 labels (00,
        // 15, 30, 45); step 7 gives 9 labels, up to 56.
        int count = (59 / minutesStep) + 1;
        String[] labels = new String[count];
        for (int i = 0; i < count; i++) {
            labels[i] = String.format(Locale.ENGLISH, "%02d", i * minutesStep);
        }
        // The old labels are cleared before the range changes, so the wheel is never left pairing
        // the new range with a labels array of a different length.
        minuteWheel.setDisplayedValues(null);
        minuteWheel.setMinValue(0);
        minuteWheel.setMaxValue(count - 1);
        minuteWheel.setDisplayedValues(labels);
        // The previous minute is rounded down to the new step: minute 15 under step 10 becomes
        // index 1, shown as 10.
        minuteWheel.setValue(Math.min(count - 1, selectedMinute / minutesStep));
    }

    /**
     * The earliest selectable moment; the day wheel starts at its day.
     */
    public void setMinDate(Date minDate) {
        // minDate is stored before getDate runs, so a selection earlier than the new minimum comes
        // back already raised to it.
        this.minDate = minDate;
        Date selected = getDate();
        // Restarting the day wheel at the minimum's day shifts every index, so the saved moment is
        // put back through setDate.
        setFirstDay(minDate);
        setDate(selected);
    }

    /**
     * Turns the wheels to the moment (to the first day shown when it is earlier).
     */
    public void setDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // A moment before the first day keeps its time of day but moves onto the first day; 09:30
        // yesterday becomes 09:30 on the first day. The check compares against midnight, so an
        // earlier time on the first day itself is left as it is.
        if (calendar.before(firstDay)) {
            Calendar start = (Calendar) firstDay.clone();
            start.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY));
            start.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE));
            calendar = start;
        }
        int dayIndex = daysBetween(firstDay, calendar);
        // A moment more than a year ahead lands on the last day.
        dayWheel.setValue(Math.max(0, Math.min(dayIndex, DAYS_SHOWN - 1)));
        hourWheel.setValue(calendar.get(Calendar.HOUR_OF_DAY));
        // Minutes round down to the step: 47 with step 15 gives index 3, shown as 45.
        minuteWheel.setValue(Math.min(minuteWheel.getMaxValue(), calendar.get(Calendar.MINUTE) / minutesStep));
    }

    /**
     * The moment the wheels show, seconds at 0; never before the minimum moment.
     */
    public Date getDate() {
        // Starts from firstDay's midnight and adds the day index, so Calendar carries the date
        // across month and year ends.
        Calendar calendar = (Calendar) firstDay.clone();
        calendar.add(Calendar.DAY_OF_YEAR, dayWheel.getValue());
        calendar.set(Calendar.HOUR_OF_DAY, hourWheel.getValue());
        calendar.set(Calendar.MINUTE, minuteWheel.getValue() * minutesStep);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        Date date = calendar.getTime();
        // An earlier moment is replaced by the minDate object itself, which may carry seconds.
        // Until setMinDate is called, minDate is null and nothing is clamped.
        if (minDate != null && date.before(minDate)) {
            return minDate;
        }
        return date;
    }

    private void setFirstDay(Date day) {
        firstDay = Calendar.getInstance();
        firstDay.setTime(day);
        // This midnight is the base that getDate adds days to and that daysBetween measures from.
        firstDay.set(Calendar.HOUR_OF_DAY, 0);
        firstDay.set(Calendar.MINUTE, 0);
        firstDay.set(Calendar.SECOND, 0);
        firstDay.set(Calendar.MILLISECOND, 0);

        // Day and month names follow the device locale.
        SimpleDateFormat format = new SimpleDateFormat("EEE d MMM yyyy", Locale.getDefault());
        String[] labels = new String[DAYS_SHOWN];
        Calendar cursor = (Calendar) firstDay.clone();
        for (int i = 0; i < DAYS_SHOWN; i++) {
            labels[i] = format.format(cursor.getTime());
            cursor.add(Calendar.DAY_OF_YEAR, 1);
        }
        dayWheel.setDisplayedValues(null);
        dayWheel.setMinValue(0);
        dayWheel.setMaxValue(DAYS_SHOWN - 1);
        dayWheel.setDisplayedValues(labels);
        dayWheel.setWrapSelectorWheel(false);
    }

    /**
     * Counts whole days from startDay's midnight to the moment's own midnight; 3 days apart gives
     * 259200000 ms, which divides to 3.
     */
    private static int daysBetween(Calendar startDay, Calendar moment) {
        Calendar day = (Calendar) moment.clone();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        // Rounding absorbs the hour lost or gained at a daylight saving change.
        return (int) Math.round((day.getTimeInMillis() - startDay.getTimeInMillis()) / 86400000.0);
    }
}
