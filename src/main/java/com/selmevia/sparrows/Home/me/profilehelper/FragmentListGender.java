/*
 * Presents a bottom sheet with a wheel picker holding three fixed gender labels and publishes the
 * choice on the application's RxBus. setupDialog inflates the layout, hides the soft keyboard and
 * forces the sheet fully expanded, both right away and again when the dialog is shown. When the
 * select button is tapped, the picker's current index is posted, together with the matching label,
 * as a GenderSelectedEvent.
 */
package com.selmevia.sparrows.Home.me.profilehelper;

import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Components.numberpicker.NumberPicker;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.R;

public class FragmentListGender extends BottomSheetDialogFragment {

    private AppCompatButton mSelect;
    private NumberPicker mPicker;
    private RxBus _rXBus ;


    @Override
    public void setupDialog(final Dialog dialog, int style) {
        View contentView = View.inflate(getContext(), R.layout.fragment_list_gender, null);
        this.getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        mPicker = contentView.findViewById(R.id.profile_gender_picker);
        mSelect = contentView.findViewById(R.id.btn_select_gender);
        // Must run before the parent lookup below, because contentView has no parent until the
        // dialog takes it as content.
        dialog.setContentView(contentView);
        // Re-expands the sheet once shown, by finding the standard bottom sheet container in the
        // dialog.
        dialog.setOnShowListener(di -> {
            BottomSheetBehavior<FrameLayout> behavior =
                    BottomSheetBehavior.from((FrameLayout) ((BottomSheetDialog) di)
                            .findViewById(R.id.design_bottom_sheet));
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        });
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams)
                ((View)contentView.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        ((BottomSheetBehavior)behavior).setState(BottomSheetBehavior.STATE_EXPANDED);

        _rXBus = SparrowApplication.getInstance().getRxBusSingleton();

        mPicker.setTypeface(R.string.roboto_light);
        mPicker.setFormatter(R.string.number_picker_formatter);
        mPicker.setMinValue(0);
        // Bounds the picker to valid array indices, 0 to 2 for the three labels, so getValue can
        // index genderArray directly.
        mPicker.setMaxValue(genderArray.length - 1);
        mPicker.setDisplayedValues(genderArray);
        mSelect.setOnClickListener(v -> {
            // The index is sent as the id, so a picker value of 1 yields the label "Female" with
            // id 1.
            int position = mPicker.getValue();
            String name = genderArray[position];
            _rXBus.send(new GenderSelectedEvent(name, position));
        });
    }

    /**
     * A field initializer, so the array is filled at construction and is already set when
     * setupDialog runs.
     */
    private String[] genderArray = {"Male", "Female", "Not Specified"};

    /**
     * Carries the chosen label and its index in genderArray.
     */
    public class GenderSelectedEvent{
        private String selectedName;
        private int selectedId;

        public GenderSelectedEvent(String selectedName, int selectedId) {
            this.selectedName = selectedName;
            this.selectedId = selectedId;
        }

        public String getSelectedName() {
            return selectedName;
        }

        public int getSelectedId() {
            return selectedId;
        }
    }

}
