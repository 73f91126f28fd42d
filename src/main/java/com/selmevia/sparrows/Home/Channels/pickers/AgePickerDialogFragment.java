/*
 * Shows a bottom sheet where the user picks either the lower or the upper age bound of a channel,
 * depending on the fragment tag (FROM_AGE_MIN or FROM_AGE_MAX). The pick is written into the
 * shared CreateChannelModel singleton, and the other bound is moved when needed so the lower bound
 * stays below the upper one. An AgePickEvent is then posted on the application RxBus and the sheet
 * closes.
 */
package com.selmevia.sparrows.Home.Channels.pickers;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Components.numberpicker.NumberPicker;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Home.Channels.model.CreateChannelModel;
import com.selmevia.sparrows.R;

public class AgePickerDialogFragment extends BottomSheetDialogFragment {
    public static final String FROM_AGE_MAX = "age_upto";
    public static final String FROM_AGE_MIN = "age_min";
    public int AGE_MAX = 119;
    public int AGE_MIN = 14;

    private RxBus _rxBus;
    /**
     * Seeded with the start of the picker range, because the change listener only fires when the
     * user actually scrolls.
     */
    private int pickedValue;

    @Override
    public void setupDialog(Dialog dialog, int style) {

        View contentView = View.inflate(getContext(), R.layout.channel_age_pick, null);
        dialog.setContentView(contentView);

        _rxBus = SparrowApplication.
                getInstance().getRxBusSingleton();

        NumberPicker mChannelAgePicker =
                (NumberPicker) contentView.findViewById(R.id.channel_age_picker);

        Button mBtnPick = (Button) contentView.findViewById(R.id.btn_select_pick);

        mChannelAgePicker.setTypeface(R.string.roboto_light);
        // The fragment must be shown with a non-null tag. With any tag other than the two
        // constants, the picker range is left unset and the button only posts the event.
        if (getTag().equals(FROM_AGE_MIN)){

            pickedValue = AGE_MIN;
            mChannelAgePicker.setMinValue(AGE_MIN);
            mChannelAgePicker.setMaxValue(AGE_MAX);

        } else if (getTag().equals(FROM_AGE_MAX)){

            // The upper-bound picker is shifted up by one, giving 15..120, so it can always sit
            // one year above the smallest lower bound.
            pickedValue = AGE_MIN +1;
            mChannelAgePicker.setMinValue(AGE_MIN +1);
            mChannelAgePicker.setMaxValue(AGE_MAX +1);
        }

        mChannelAgePicker.setOnValueChangedListener(
                (picker, oldVal, newVal) -> pickedValue = newVal);

        mBtnPick.setOnClickListener(v -> {

            int age_from = CreateChannelModel.getInstance().getAgeFrom();
            int age_upto = CreateChannelModel.getInstance().getAgeUpto();

            if (getTag().equals(FROM_AGE_MIN)) {

                CreateChannelModel.getInstance().setAgeFrom(pickedValue);
                // A zero upto counts as unset. Example: upto is 25 and the user picks 30 as the
                // lower bound, so upto becomes 31.
                if (age_upto == 0 || age_upto <= pickedValue){
                    CreateChannelModel.getInstance().setAgeUpto(pickedValue + 1);
                }

            } else if (getTag().equals(FROM_AGE_MAX)) {


                // Example: from is 25 and the user picks 20 as the upper bound, so from becomes
                // 19.
                if (age_from == 0 || pickedValue <= age_from){
                    CreateChannelModel.getInstance().setAgeFrom(pickedValue -1);
                }

                CreateChannelModel.getInstance().setAgeUpto(pickedValue);
            }

            _rxBus.send(new AgePickEvent());
            dismiss();
        });
    }

    public class AgePickEvent{

    }
}
