/*
 * Shows a date picker dialog that opens on a date passed in the arguments and reports the chosen
 * date on the application's RxBus. The incoming string is parsed as "dd-MMM-yyyy"; if there are no
 * arguments or parsing fails, the dialog opens on today. Dates later than now cannot be picked.
 * The selection is published as a DateSelectedEvent whose text uses the numeric "dd-MM-yyyy" form,
 * not the input form.
 */
package com.selmevia.sparrows.Home.me.profilehelper;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.selmevia.sparrows.Base.SparrowApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DatePickerFragment extends DialogFragment
        implements DatePickerDialog.OnDateSetListener {

    public static final String DATE_EXTRA = "selected_date";
    int year, month, day;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle bundle = this.getArguments();
        Calendar c;
        if (bundle != null) {
            // The locale-default formatter means the month abbreviation must match the device
            // language for parsing to succeed.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy",
                    Locale.getDefault());
            String dateString = bundle.getString(DATE_EXTRA);
            Date initialDate;
            try {
                initialDate = simpleDateFormat.parse(dateString);
                c = Calendar.getInstance();
                c.setTime(initialDate);
                year = c.get(Calendar.YEAR);
                month = c.get(Calendar.MONTH); //january=0!
                day = c.get(Calendar.DAY_OF_MONTH);
            } catch (ParseException e) {
                e.printStackTrace();
                // A parse failure falls back to today's date instead of leaving year, month and
                // day unset.
                c = Calendar.getInstance();
                year = c.get(Calendar.YEAR);
                month = c.get(Calendar.MONTH); //january=0!
                day = c.get(Calendar.DAY_OF_MONTH);
            }
        } else {
            c = Calendar.getInstance();
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);
        }

        DatePickerDialog datePickerDialog =
                new DatePickerDialog(getActivity(), this, year, month, day);
        DatePicker datePicker = datePickerDialog.getDatePicker();
        // Caps the selectable range at the current moment, so future dates are disabled.
        datePicker.setMaxDate(System.currentTimeMillis());
        return datePickerDialog;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat dateBirthday = new SimpleDateFormat("dd-MM-yyyy",
                Locale.getDefault());
        cal.set(Calendar.YEAR, i);
        cal.set(Calendar.MONTH, i1);
        cal.set(Calendar.DAY_OF_MONTH, i2);

        // The MM pattern prints the month one-based and padded, so month index 2 becomes "03".
        String dateTime = dateBirthday.format(cal.getTime());
        SparrowApplication.getInstance().getRxBusSingleton().send(new DateSelectedEvent(dateTime));
    }

    public class DateSelectedEvent {
        private String selectedDate;

        public DateSelectedEvent(String selectedDate) {
            this.selectedDate = selectedDate;
        }

        public String getSelectedDate() {
            return selectedDate;
        }
    }
}
