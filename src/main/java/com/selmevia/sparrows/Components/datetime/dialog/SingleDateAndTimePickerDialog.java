package com.selmevia.sparrows.Components.datetime.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatDialog;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.selmevia.sparrows.Components.datetime.SingleDateAndTimePicker;

import java.util.Date;

/**
 * A dialog (or bottom sheet) with day, hour and minute wheels and an OK button. OK hands the
 * picked moment to the Listener and closes the dialog. Built with SingleDateAndTimePickerDialog
 * .Builder, shown with display().
 */
public class SingleDateAndTimePickerDialog {

    public interface Listener {
        void onDateSelected(Date date);
    }

    private final Builder builder;
    private Dialog dialog;

    private SingleDateAndTimePickerDialog(Builder builder) {
        this.builder = builder;
    }

    public void display() {
        Context context = builder.context;
        final SingleDateAndTimePicker picker = new SingleDateAndTimePicker(context);
        picker.setMinutesStep(builder.minutesStep);
        if (builder.minDate != null) {
            picker.setMinDate(builder.minDate);
        }
        if (builder.defaultDate != null) {
            picker.setDate(builder.defaultDate);
        }

        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (8 * density);
        content.setPadding(padding, padding, padding, padding);

        Button ok = new Button(context);
        ok.setText(android.R.string.ok);
        if (builder.mainColor != null) {
            ok.setTextColor(builder.mainColor);
        }
        ok.setOnClickListener(v -> {
            if (builder.listener != null) {
                builder.listener.onDateSelected(picker.getDate());
            }
            dismiss();
        });
        LinearLayout.LayoutParams okParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        okParams.gravity = Gravity.END;

        content.addView(ok, okParams);
        content.addView(picker, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        dialog = builder.bottomSheet ? new BottomSheetDialog(context) : new AppCompatDialog(context);
        dialog.setContentView(content);
        dialog.show();
    }

    public boolean isDisplaying() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public static class Builder {

        private final Context context;
        private boolean bottomSheet = false;
        private int minutesStep = 1;
        private Date minDate;
        private Date defaultDate;
        private Integer mainColor;
        private Listener listener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Shows the picker as a sheet rising from the bottom instead of a centred dialog.
         */
        public Builder bottomSheet() {
            this.bottomSheet = true;
            return this;
        }

        /**
         * Asks for the curved wheel look. The platform wheels are always drawn as a wheel, so there
         * is nothing to change.
         */
        public Builder curved() {
            return this;
        }

        public Builder minutesStep(int minutesStep) {
            this.minutesStep = minutesStep;
            return this;
        }

        /**
         * The earliest moment that can be picked.
         */
        public Builder minDateRange(Date minDate) {
            this.minDate = minDate;
            return this;
        }

        /**
         * The moment the wheels start on.
         */
        public Builder defaultDate(Date defaultDate) {
            this.defaultDate = defaultDate;
            return this;
        }

        /**
         * Colour of the OK button.
         */
        public Builder mainColor(int color) {
            this.mainColor = color;
            return this;
        }

        public Builder listener(Listener listener) {
            this.listener = listener;
            return this;
        }

        public SingleDateAndTimePickerDialog build() {
            return new SingleDateAndTimePickerDialog(this);
        }
    }
}
