/*
 * Reports whether the stored language choice is Arabic: the English name matches in any letter
 * case, the native-script name only exactly.
 */
package com.selmevia.sparrows.Utils;

import com.selmevia.sparrows.Data.SharedPreference.LanguageSharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;

public class LanguageUtils {
    public static boolean isSetToArabic() {
        String lang = LanguageSharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.LANGUAGE_SELECTION);
        if (lang.equalsIgnoreCase("Arabic") || lang.equals("العربية"))
            return true;
        else
            return false;
    }
}
