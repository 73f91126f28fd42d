/*
 * Lets the user pick a start and end time on four number pickers in a fully expanded bottom sheet
 * and stores the range as a 12-hour "start to end" string in the CreateChannelModel singleton.
 * setupDialog converts the stored range to 24-hour form to seed the pickers and two display
 * buttons. The picker listeners keep the hour and minute fields and button texts in step. The set
 * button converts the texts back to 12-hour form, saves them and posts a TimePickedEvent on the
 * application RxBus. Tabs flip between the start and end picker pages.
 */
package com.selmevia.sparrows.Home.Channels.pickers;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ViewFlipper;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.tabs.TabLayout;
import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Components.numberpicker.NumberPicker;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Home.Channels.model.CreateChannelModel;
import com.selmevia.sparrows.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeRangePickerDialog extends BottomSheetDialogFragment implements TabLayout.OnTabSelectedListener{
    /**
     * Defaults until a stored range or a picker change replaces them; each listener joins its
     * changed part with the other part's last value, so with no stored range moving only the start
     * hour to 8 shows "8:00".
     */
    private String hourValueStart = "0", hourValueEnd = "0", minuteValueStart = "00", minuteValueEnd = "00";
    private ViewFlipper mViewFlipper;
    private RxBus rxBus;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // Runs once the dialog is shown, when the Material design_bottom_sheet container
                // exists; expanding it and skipping the collapsed state opens the sheet at full
                // height and stops a drag down from halting at collapsed height.
                FrameLayout bottomSheet = (FrameLayout) dialog.findViewById(R.id.design_bottom_sheet);
                BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                behavior.setSkipCollapsed(true);
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);

            }
        });
        return dialog;
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        View contentView = View.inflate(getContext(), R.layout.timerange_picker_dialog, null);
        dialog.setContentView(contentView);
        String mWorkingHours = CreateChannelModel.getInstance().getWorkingTime();
        rxBus = SparrowApplication.getInstance().getRxBusSingleton();

        Button bsetTimeRange = (Button) contentView.findViewById(R.id.bSetTimeRange);
        Button btnDisplayStartTime = (Button) contentView.findViewById(R.id.btn_display_start_time);
        Button btnDisplayEndTime = (Button) contentView.findViewById(R.id.btn_display_end_time);

        NumberPicker numberPickerStartHr = (NumberPicker) contentView.findViewById(R.id.number_picker_start_time_hour);
        NumberPicker numberPickerStartMin = (NumberPicker) contentView.findViewById(R.id.number_picker_start_time_minute);

        NumberPicker numberPickerEndHr = (NumberPicker) contentView.findViewById(R.id.number_picker_end_time_hour);
        NumberPicker numberPickerEndMin = (NumberPicker) contentView.findViewById(R.id.number_picker_end_time_minute);

        TabLayout tabLayout = (TabLayout) contentView.findViewById(R.id.tabs_time_picker);
        tabLayout.addOnTabSelectedListener(this);

        mViewFlipper = (ViewFlipper) contentView.findViewById(R.id.flipper_time_picker);
        mViewFlipper.setInAnimation(getActivity(), R.anim.left_in);
        mViewFlipper.setOutAnimation(getActivity(), R.anim.right_out);



        if (mWorkingHours!=null && mWorkingHours.contains("to")){
            // The split needs the spaced separator " to " to yield the two parts read as hours[0]
            // and hours[1].
            String[] hours = mWorkingHours.split(" to ");
            // For example "09:30 AM" becomes "09:30" and "06:00 PM" becomes "18:00".
            String startTime = get24HourTime(hours[0]);
            String endTime= get24HourTime(hours[1]);

            btnDisplayStartTime.setText(startTime);
            btnDisplayEndTime.setText(endTime);

            String[] startSeperatedTime = startTime.split(":");
            String[] endSeperatedTime = endTime.split(":");
            // The split keeps any leading zero, so hourValueStart can be "09" while parseInt gives
            // the picker 9; the button keeps the seeded text until a picker changes.
            hourValueStart =  startSeperatedTime[0];
            minuteValueStart =  startSeperatedTime[1];
            hourValueEnd =  endSeperatedTime[0];
            minuteValueEnd =  endSeperatedTime[1];

            numberPickerStartHr.setValue(Integer.parseInt(hourValueStart));
            numberPickerStartMin.setValue(Integer.parseInt(minuteValueStart));
            numberPickerEndHr.setValue(Integer.parseInt(hourValueEnd));
            numberPickerEndMin.setValue(Integer.parseInt(minuteValueEnd));
        }

        numberPickerStartHr.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                hourValueStart = String.valueOf(newVal);
                btnDisplayStartTime.setText(hourValueStart + ":" + minuteValueStart);
            }
        });

        numberPickerStartMin.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Minutes are zero-padded so 5 shows as "05", while hours are not, giving texts
                // such as "9:05".
                if (newVal < 10){
                    minuteValueStart = "0"+newVal;
                }else
                    minuteValueStart = String.valueOf(newVal);
                btnDisplayStartTime.setText(hourValueStart + ":" + minuteValueStart);
            }
        });

        numberPickerEndHr.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                hourValueEnd = String.valueOf(newVal);
                btnDisplayEndTime.setText(hourValueEnd + ":" + minuteValueEnd);
            }
        });

        numberPickerEndMin.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (newVal < 10){
                    minuteValueEnd = "0"+newVal;
                }else
                    minuteValueEnd = String.valueOf(newVal);
                btnDisplayEndTime.setText(hourValueEnd + ":" + minuteValueEnd);
            }
        });

        bsetTimeRange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button texts, not the fields, are the source; "9:05" parses because
                // SimpleDateFormat ignores the letter count of HH when parsing, so it becomes
                // "09:05 AM", and "18:00" becomes "06:00 PM".
                String startTime = btnDisplayStartTime.getText().toString();
                String endTime = btnDisplayEndTime.getText().toString();
                startTime = get12HourTime(startTime);
                endTime = get12HourTime(endTime);
                // Saved in the same "hh:mm a to hh:mm a" form that setupDialog splits, so
                // reopening the sheet restores this range.
                CreateChannelModel.getInstance().setWorkingTime(startTime + " to " + endTime);

                // notify listeners that a time range was picked
                rxBus.send(new TimePickedEvent());

                dismiss();
            }
        });

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Positions 0 and 1 map straight to flipper children; any other position keeps the current
        // page, and the same left_in/right_out animations play in both directions.
        switch (tab.getPosition()){
            case 0:
                mViewFlipper.setDisplayedChild(0);
                break;

            case 1:
                mViewFlipper.setDisplayedChild(1);
                break;
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    private String get12HourTime(String currentTime) {
        // Locale.ENGLISH fixes the AM/PM markers regardless of device locale; the parsed Date
        // carries only the time of day.
        SimpleDateFormat displayFormat = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
        SimpleDateFormat parseFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        Date date = null;
        try {
            date = parseFormat.parse(currentTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return displayFormat.format(date);
    }

    private String get24HourTime(String currentTime) {
        SimpleDateFormat displayFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        // Inverse of get12HourTime; the English locale lets stored "AM"/"PM" markers be read on
        // any device locale.
        SimpleDateFormat parseFormat = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
        Date date = null;
        try {
            date = parseFormat.parse(currentTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return displayFormat.format(date);
    }

    /**
     * RxBus Events
     */
    public class TimePickedEvent {
        /**
         * Carries no data, so subscribers read the range from CreateChannelModel; as an inner
         * class each instance holds a reference to this dialog.
         */
        public TimePickedEvent(){}
    }
}
