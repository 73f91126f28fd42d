package com.selmevia.sparrows.Data.Retrofit.Model.Channels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One interest of the bare array returned by POST interests: {"interest"}. The ticked state is
 * kept only on the device.
 */
public class MatchTags {

    @SerializedName("interest")
    @Expose
    private String interest;
    private transient boolean checked;

    public String getInterest() {
        return interest;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
