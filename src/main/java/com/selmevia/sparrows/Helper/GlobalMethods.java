package com.selmevia.sparrows.Helper;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.text.HtmlCompat;

import com.selmevia.sparrows.Data.Retrofit.Model.SignUp.CountryData;
import com.selmevia.sparrows.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * App-wide helpers: input validation, text shortening and formatting, keyboard, network, device and
 * country lookups.
 */
public class GlobalMethods {

    /**
     * Descriptions longer than this are collapsed by addReadMore.
     */
    private static final int READ_MORE_LIMIT = 150;

    private static final Pattern MOBILE_PATTERN = Pattern.compile("^\\+?[0-9]{6,15}$");

    private static final Pattern YOUTUBE_CODE_PATTERN = Pattern.compile("^[A-Za-z0-9_-]{11}$");

    /**
     * Input filter for person names: keeps letters of any script, spaces, dots, apostrophes and
     * hyphens, and drops every other typed or pasted character (digits, symbols, emoji).
     */
    public static final InputFilter filter = (source, start, end, dest, dstart, dend) -> {
        StringBuilder kept = new StringBuilder();
        boolean changed = false;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (Character.isLetter(c) || c == ' ' || c == '.' || c == '\'' || c == '-') {
                kept.append(c);
            } else {
                changed = true;
            }
        }
        // null keeps the source as typed.
        return changed ? kept.toString() : null;
    };

    /**
     * "iso|name|dialling code" for each country.
     */
    private static final String[] COUNTRIES = {
            "AD|Andorra|376",
            "AE|United Arab Emirates|971",
            "AF|Afghanistan|93",
            "AG|Antigua and Barbuda|1",
            "AI|Anguilla|1",
            "AL|Albania|355",
            "AM|Armenia|374",
            "AO|Angola|244",
            "AR|Argentina|54",
            "AS|American Samoa|1",
            "AT|Austria|43",
            "AU|Australia|61",
            "AW|Aruba|297",
            "AZ|Azerbaijan|994",
            "BA|Bosnia and Herzegovina|387",
            "BB|Barbados|1",
            "BD|Bangladesh|880",
            "BE|Belgium|32",
            "BF|Burkina Faso|226",
            "BG|Bulgaria|359",
            "BH|Bahrain|973",
            "BI|Burundi|257",
            "BJ|Benin|229",
            "BM|Bermuda|1",
            "BN|Brunei|673",
            "BO|Bolivia|591",
            "BR|Brazil|55",
            "BS|Bahamas|1",
            "BT|Bhutan|975",
            "BW|Botswana|267",
            "BY|Belarus|375",
            "BZ|Belize|501",
            "CA|Canada|1",
            "CD|Congo (DRC)|243",
            "CF|Central African Republic|236",
            "CG|Congo|242",
            "CH|Switzerland|41",
            "CI|Cote d'Ivoire|225",
            "CK|Cook Islands|682",
            "CL|Chile|56",
            "CM|Cameroon|237",
            "CN|China|86",
            "CO|Colombia|57",
            "CR|Costa Rica|506",
            "CU|Cuba|53",
            "CV|Cape Verde|238",
            "CW|Curacao|599",
            "CY|Cyprus|357",
            "CZ|Czech Republic|420",
            "DE|Germany|49",
            "DJ|Djibouti|253",
            "DK|Denmark|45",
            "DM|Dominica|1",
            "DO|Dominican Republic|1",
            "DZ|Algeria|213",
            "EC|Ecuador|593",
            "EE|Estonia|372",
            "EG|Egypt|20",
            "ER|Eritrea|291",
            "ES|Spain|34",
            "ET|Ethiopia|251",
            "FI|Finland|358",
            "FJ|Fiji|679",
            "FK|Falkland Islands|500",
            "FM|Micronesia|691",
            "FO|Faroe Islands|298",
            "FR|France|33",
            "GA|Gabon|241",
            "GB|United Kingdom|44",
            "GD|Grenada|1",
            "GE|Georgia|995",
            "GF|French Guiana|594",
            "GH|Ghana|233",
            "GI|Gibraltar|350",
            "GL|Greenland|299",
            "GM|Gambia|220",
            "GN|Guinea|224",
            "GP|Guadeloupe|590",
            "GQ|Equatorial Guinea|240",
            "GR|Greece|30",
            "GT|Guatemala|502",
            "GU|Guam|1",
            "GW|Guinea-Bissau|245",
            "GY|Guyana|592",
            "HK|Hong Kong|852",
            "HN|Honduras|504",
            "HR|Croatia|385",
            "HT|Haiti|509",
            "HU|Hungary|36",
            "ID|Indonesia|62",
            "IE|Ireland|353",
            "IL|Israel|972",
            "IN|India|91",
            "IQ|Iraq|964",
            "IR|Iran|98",
            "IS|Iceland|354",
            "IT|Italy|39",
            "JM|Jamaica|1",
            "JO|Jordan|962",
            "JP|Japan|81",
            "KE|Kenya|254",
            "KG|Kyrgyzstan|996",
            "KH|Cambodia|855",
            "KI|Kiribati|686",
            "KM|Comoros|269",
            "KN|Saint Kitts and Nevis|1",
            "KP|North Korea|850",
            "KR|South Korea|82",
            "KW|Kuwait|965",
            "KY|Cayman Islands|1",
            "KZ|Kazakhstan|7",
            "LA|Laos|856",
            "LB|Lebanon|961",
            "LC|Saint Lucia|1",
            "LI|Liechtenstein|423",
            "LK|Sri Lanka|94",
            "LR|Liberia|231",
            "LS|Lesotho|266",
            "LT|Lithuania|370",
            "LU|Luxembourg|352",
            "LV|Latvia|371",
            "LY|Libya|218",
            "MA|Morocco|212",
            "MC|Monaco|377",
            "MD|Moldova|373",
            "ME|Montenegro|382",
            "MG|Madagascar|261",
            "MH|Marshall Islands|692",
            "MK|North Macedonia|389",
            "ML|Mali|223",
            "MM|Myanmar|95",
            "MN|Mongolia|976",
            "MO|Macau|853",
            "MQ|Martinique|596",
            "MR|Mauritania|222",
            "MS|Montserrat|1",
            "MT|Malta|356",
            "MU|Mauritius|230",
            "MV|Maldives|960",
            "MW|Malawi|265",
            "MX|Mexico|52",
            "MY|Malaysia|60",
            "MZ|Mozambique|258",
            "NA|Namibia|264",
            "NC|New Caledonia|687",
            "NE|Niger|227",
            "NG|Nigeria|234",
            "NI|Nicaragua|505",
            "NL|Netherlands|31",
            "NO|Norway|47",
            "NP|Nepal|977",
            "NR|Nauru|674",
            "NZ|New Zealand|64",
            "OM|Oman|968",
            "PA|Panama|507",
            "PE|Peru|51",
            "PF|French Polynesia|689",
            "PG|Papua New Guinea|675",
            "PH|Philippines|63",
            "PK|Pakistan|92",
            "PL|Poland|48",
            "PR|Puerto Rico|1",
            "PS|Palestine|970",
            "PT|Portugal|351",
            "PW|Palau|680",
            "PY|Paraguay|595",
            "QA|Qatar|974",
            "RE|Reunion|262",
            "RO|Romania|40",
            "RS|Serbia|381",
            "RU|Russia|7",
            "RW|Rwanda|250",
            "SA|Saudi Arabia|966",
            "SB|Solomon Islands|677",
            "SC|Seychelles|248",
            "SD|Sudan|249",
            "SE|Sweden|46",
            "SG|Singapore|65",
            "SI|Slovenia|386",
            "SK|Slovakia|421",
            "SL|Sierra Leone|232",
            "SM|San Marino|378",
            "SN|Senegal|221",
            "SO|Somalia|252",
            "SR|Suriname|597",
            "SS|South Sudan|211",
            "ST|Sao Tome and Principe|239",
            "SV|El Salvador|503",
            "SY|Syria|963",
            "SZ|Eswatini|268",
            "TC|Turks and Caicos Islands|1",
            "TD|Chad|235",
            "TG|Togo|228",
            "TH|Thailand|66",
            "TJ|Tajikistan|992",
            "TL|Timor-Leste|670",
            "TM|Turkmenistan|993",
            "TN|Tunisia|216",
            "TO|Tonga|676",
            "TR|Turkey|90",
            "TT|Trinidad and Tobago|1",
            "TV|Tuvalu|688",
            "TW|Taiwan|886",
            "TZ|Tanzania|255",
            "UA|Ukraine|380",
            "UG|Uganda|256",
            "US|United States|1",
            "UY|Uruguay|598",
            "UZ|Uzbekistan|998",
            "VA|Vatican City|39",
            "VC|Saint Vincent and the Grenadines|1",
            "VE|Venezuela|58",
            "VG|British Virgin Islands|1",
            "VI|U.S. Virgin Islands|1",
            "VN|Vietnam|84",
            "VU|Vanuatu|678",
            "WS|Samoa|685",
            "XK|Kosovo|383",
            "YE|Yemen|967",
            "YT|Mayotte|262",
            "ZA|South Africa|27",
            "ZM|Zambia|260",
            "ZW|Zimbabwe|263",
    };

    private static Map<String, String> countryMap;

    /**
     * Upper-case ISO 3166 code to "Name +dialling code", e.g. "AE" to "United Arab Emirates +971".
     */
    public static synchronized Map<String, String> getCountry() {
        if (countryMap == null) {
            countryMap = new HashMap<>();
            for (String row : COUNTRIES) {
                String[] parts = row.split("\\|");
                countryMap.put(parts[0], parts[1] + " +" + parts[2]);
            }
        }
        return countryMap;
    }

    /**
     * The country of the phone's network (or, without one, of its SIM) as "Name +code", e.g.
     * "India +91". Empty when neither is known.
     */
    public static String getCountryIso(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager == null) {
                return "";
            }
            String iso = telephonyManager.getNetworkCountryIso();
            if (TextUtils.isEmpty(iso)) {
                iso = telephonyManager.getSimCountryIso();
            }
            if (TextUtils.isEmpty(iso)) {
                return "";
            }
            String country = getCountry().get(iso.toUpperCase(Locale.ENGLISH));
            return country != null ? country : "";
        } catch (SecurityException e) {
            return "";
        }
    }

    /**
     * The device identifier sent with device registration: the Android ID of this app on this
     * device.
     */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Digits only, 6 to 15 of them, with an optional leading "+". "0501234567" passes, "abc@x.com"
     * does not.
     */
    public static boolean isValidMobile(String mobile) {
        return !TextUtils.isEmpty(mobile) && MOBILE_PATTERN.matcher(mobile).matches();
    }

    /**
     * True when the passport number holds a character a passport number cannot have, that is
     * anything but Latin letters and digits. The caller treats true as a validation failure.
     */
    public static boolean isInvalidPassport(String passportNumber) {
        return passportNumber == null || !passportNumber.matches("[A-Za-z0-9]+");
    }

    /**
     * A password needs at least one letter and one digit and no white space. The length rule (6 to
     * 20) is checked by validatePasswordInput and by the callers.
     */
    public static boolean isValidPassword(String password) {
        if (password == null) {
            return false;
        }
        boolean hasLetter = false;
        boolean hasDigit = false;
        for (int i = 0; i < password.length(); i++) {
            char c = password.charAt(i);
            if (Character.isWhitespace(c)) {
                return false;
            }
            if (Character.isLetter(c)) {
                hasLetter = true;
            } else if (Character.isDigit(c)) {
                hasDigit = true;
            }
        }
        return hasLetter && hasDigit;
    }

    /**
     * 0 when the password is acceptable, otherwise the string resource of the message to show:
     * error_password_empty for an empty password, m_help_password_new when it is not 6 to 20
     * characters or lacks a letter or a digit. "abc123" gives 0.
     */
    public static int validatePasswordInput(String password) {
        if (TextUtils.isEmpty(password)) {
            return R.string.error_password_empty;
        }
        if (password.length() < 6 || password.length() > 20 || !isValidPassword(password)) {
            return R.string.m_help_password_new;
        }
        return 0;
    }

    /**
     * Drops the leading zeros of a phone number: "0501234567" gives "501234567".
     */
    public static String removeZerosIfAny(String number) {
        if (number == null) {
            return null;
        }
        int i = 0;
        while (i < number.length() && number.charAt(i) == '0') {
            i++;
        }
        return number.substring(i);
    }

    /**
     * Strips the invisible direction marks (LRM, RLM and the bidi embedding and isolate controls)
     * that the app puts in front of displayed text, so shared text starts with its first visible
     * character. Null gives "".
     */
    public static String removingPrefixedText(String text) {
        if (text == null) {
            return "";
        }
        int i = 0;
        while (i < text.length() && isDirectionMark(text.charAt(i))) {
            i++;
        }
        return text.substring(i);
    }

    private static boolean isDirectionMark(char c) {
        return c == '\u200E' || c == '\u200F' || (c >= '\u202A' && c <= '\u202E') || (c >= '\u2066' && c <= '\u2069');
    }

    /**
     * Cuts text longer than maxLength to maxLength characters followed by "...": "Jonathan" with 6
     * gives "Jonath...". Shorter text is returned as it is; null gives "".
     */
    public static String shrinkedText(String text, int maxLength) {
        if (text == null) {
            return "";
        }
        if (text.length() <= maxLength) {
            return text;
        }
        return text.substring(0, maxLength) + "...";
    }

    public static Spanned fromHtml(String html) {
        return HtmlCompat.fromHtml(html == null ? "" : html, HtmlCompat.FROM_HTML_MODE_LEGACY);
    }

    /**
     * Sorts the country list by name, ignoring case.
     */
    public static void sortListOrder(List<CountryData> countryList) {
        Collections.sort(countryList, (first, second) -> {
            String a = first.getName() == null ? "" : first.getName();
            String b = second.getName() == null ? "" : second.getName();
            return a.compareToIgnoreCase(b);
        });
    }

    /**
     * Hides the soft keyboard that is open for the window of the given view. Nothing happens
     * without a view.
     */
    public static void hideKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Height of the theme's action bar in pixels, 0 when the theme defines none.
     */
    public static int getActionBarHeight(Context context) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            return TypedValue.complexToDimensionPixelSize(value.data, context.getResources().getDisplayMetrics());
        }
        return 0;
    }

    /**
     * Height of the system status bar in pixels, 0 when the system does not say.
     */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * Returns the YouTube video id in a YouTube link or the id itself ("https://youtu.be/abcdefghijk"
     * and "abcdefghijk" both give "abcdefghijk"), or null when there is none.
     */
    public static String isValidYouTubeCode(String url) {
        if (url == null) {
            return null;
        }
        String trimmed = url.trim();
        String id = ImageUtils.getYoutubeVideoIdFromUrl(trimmed);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        return YOUTUBE_CODE_PATTERN.matcher(trimmed).matches() ? trimmed : null;
    }

    /**
     * Shows long text collapsed: its first part followed by a "Read more" link that expands it
     * (addReadLess). Text of READ_MORE_LIMIT characters or less is shown in full.
     */
    public static void addReadMore(final String text, final TextView textView, final Context context) {
        if (text == null || text.length() <= READ_MORE_LIMIT) {
            textView.setText(text);
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text.substring(0, READ_MORE_LIMIT));
        builder.append("... ");
        appendLink(builder, context.getString(R.string.widget_read_more), textView,
                () -> addReadLess(text, textView, context));
        textView.setText(builder);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Shows the whole text followed by a "Read less" link that collapses it again (addReadMore).
     */
    public static void addReadLess(final String text, final TextView textView, final Context context) {
        if (text == null || text.length() <= READ_MORE_LIMIT) {
            textView.setText(text);
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        builder.append(" ");
        appendLink(builder, context.getString(R.string.widget_read_less), textView,
                () -> addReadMore(text, textView, context));
        textView.setText(builder);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private static void appendLink(SpannableStringBuilder builder, String label, final TextView textView, final Runnable action) {
        int start = builder.length();
        builder.append(label);
        final int linkColor = textView.getLinkTextColors() != null
                ? textView.getLinkTextColors().getDefaultColor() : Color.BLUE;
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                action.run();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(linkColor);
                ds.setUnderlineText(false);
            }
        }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
