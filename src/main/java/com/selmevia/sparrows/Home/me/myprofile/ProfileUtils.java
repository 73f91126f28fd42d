/*
 * Converts stored profile codes to display text, and logs the default time-zone offset as seen by
 * java.util and by Joda-Time.
 */
package com.selmevia.sparrows.Home.me.myprofile;

import android.util.Log;

import java.util.TimeZone;

import org.joda.time.DateTimeZone;

public class ProfileUtils {

    public static final String PROFILE_DATA_NOT_AVAILABLE = "Not Available";

    public static final String GENDER_MALE = "Male";
    public static final String GENDER_FEMALE = "Female";
    public static final String GENDER_NOT_SPECIFIED = "Not Specified";


    /**
     * Maps "0", "1" and "2" to male, female and not specified; any other code yields "Not
     * Available". A null argument throws NullPointerException from the string switch.
     */
    public static String getReadableGender(String gender) {

        switch (gender) {
            case "0":
                return GENDER_MALE;
            case "1":
                return GENDER_FEMALE;
            case "2":
                return GENDER_NOT_SPECIFIED;

            default:
                return PROFILE_DATA_NOT_AVAILABLE;
        }

    }

    /**
     * Only logs the two values, at error level, and returns nothing. getRawOffset leaves out
     * daylight saving while Joda's getOffset at the current instant includes it, so during summer
     * time the two differ by the DST shift.
     */
    public static void isSameOffset(){
        long millies = System.currentTimeMillis();
        int offsetJava = TimeZone.getDefault().getRawOffset();
        int offsetJoda = DateTimeZone.getDefault().getOffset(millies);
        Log.e("Java",offsetJava+"");
        Log.e("Joda",offsetJoda+"");
    }

}
