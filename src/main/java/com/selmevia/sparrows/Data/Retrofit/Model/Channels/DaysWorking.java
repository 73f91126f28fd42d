package com.selmevia.sparrows.Data.Retrofit.Model.Channels;

/**
 * One weekday row of the working-days picker: the day label and whether it is ticked. Built by the
 * app, never parsed.
 */
public class DaysWorking {

    private String day;
    private boolean checked;

    public DaysWorking(String day) {
        this.day = day;
    }

    public DaysWorking(String day, boolean checked) {
        this.day = day;
        this.checked = checked;
    }

    public String getDay() {
        return day;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
