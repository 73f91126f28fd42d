package com.selmevia.sparrows.Signup.CountryChooser;

import android.database.Cursor;

/**
 * Receives the cursor and the clicked row's position. The receiver positions the cursor itself.
 */
public interface OnCountrySelected {

    //method to pass clicked country details
    void selectedCountry(Cursor cursor_country_code, int pos);

}
