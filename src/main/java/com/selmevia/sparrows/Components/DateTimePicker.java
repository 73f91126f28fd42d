package com.selmevia.sparrows.Components;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Components.datetime.SingleDateAndTimePicker;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * A bottom sheet with day, hour and minute wheels. OK posts a DateTimePickedEvent on the app's
 * RxBus carrying this sheet's tag (which field asked, e.g. "from_date"), the picked local time as
 * "yyyy-MM-dd HH:mm:ss" and the sheet's view. The sheet stays open, so the receiver can show a
 * validation message on that view, and dismisses it once the value is accepted.
 */
public class DateTimePicker extends BottomSheetDialogFragment {

    private SingleDateAndTimePicker picker;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);

        Button ok = new Button(getContext());
        ok.setText(android.R.string.ok);
        LinearLayout.LayoutParams okParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        okParams.gravity = Gravity.END;
        content.addView(ok, okParams);

        picker = new SingleDateAndTimePicker(getContext());
        content.addView(picker, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        ok.setOnClickListener(v -> {
            String dateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(picker.getDate());
            SparrowApplication.getInstance().getRxBusSingleton()
                    .send(new DateTimePickedEvent(getTag(), dateTime, content));
        });
        return content;
    }

    /**
     * The moment picked in a DateTimePicker.
     */
    public static class DateTimePickedEvent {

        private final String tagFrom;
        private final String dateTime;
        private final View view;

        public DateTimePickedEvent(String tagFrom, String dateTime, View view) {
            this.tagFrom = tagFrom;
            this.dateTime = dateTime;
            this.view = view;
        }

        /**
         * The tag the picker was shown with.
         */
        public String getTagFrom() {
            return tagFrom;
        }

        /**
         * Local time, "yyyy-MM-dd HH:mm:ss".
         */
        public String getDateTime() {
            return dateTime;
        }

        /**
         * The picker's view, for messages about the picked value.
         */
        public View getView() {
            return view;
        }
    }
}
