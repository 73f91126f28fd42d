/*
 * Calls the static validators in GlobalMethods and ImageUtils directly with fixed inputs and
 * compares the results. The results are either string resource ids, booleans or extracted strings.
 * One case sets the network country on Robolectric's TelephonyManager shadow first, because the
 * country lookup reads it from the context.
 */
package com.selmevia.sparrows.Helper;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.selmevia.sparrows.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The input rules the login, sign-up and post screens rest on (GlobalMethods, ImageUtils). */
@RunWith(RobolectricTestRunner.class)
public class HelperRulesTest {

    @Test
    public void passwordNeeds6To20CharactersWithALetterAndADigitAndNoSpace() {
        // Empty input gets its own error resource, separate from the general password hint.
        assertEquals(R.string.error_password_empty, GlobalMethods.validatePasswordInput(""));
        // "abc123" sits exactly at the 6-character minimum with a letter and a digit; a return of
        // 0 means accepted.
        assertEquals(0, GlobalMethods.validatePasswordInput("abc123"));
        // Each string breaks one rule: 5 characters, no digit, no letter, a space, and 21
        // characters, one over the maximum of 20.
        for (String bad : new String[]{"abc12", "abcdefg", "1234567", "abc 1234", "abcdefghij1234567890x"}) {
            // The rejected string is passed as the assertion message so a failure names the case
            // that slipped through.
            assertEquals(bad, R.string.m_help_password_new, GlobalMethods.validatePasswordInput(bad));
        }
    }

    @Test
    public void loginFieldIsAnEmailOrAMobileNumber() {
        assertTrue(GlobalMethods.isValidEmail("demo@sparrows.test"));
        assertFalse(GlobalMethods.isValidEmail("demo@"));
        // Both a local number with a leading zero and the international form with a plus sign
        // count as mobile.
        assertTrue(GlobalMethods.isValidMobile("0501234567"));
        assertTrue(GlobalMethods.isValidMobile("+971501234567"));
        assertFalse(GlobalMethods.isValidMobile("demo@sparrows.test"));
        // Five digits are too short to be accepted as a mobile number.
        assertFalse(GlobalMethods.isValidMobile("12345"));
        // Both leading zeros are stripped, leaving the nine remaining digits.
        assertEquals("501234567", GlobalMethods.removeZerosIfAny("00501234567"));
    }

    @Test
    public void countryCodeComesFromTheNetworkCountry() {
        Context context = RuntimeEnvironment.getApplication();
        // The shadow lets the test fix the network country that getCountryIso reads.
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("ae");
        String country = GlobalMethods.getCountryIso(context);
        assertEquals("United Arab Emirates +971", country);
        // LoginFragment keeps what follows the last '+'.
        assertEquals("971", country.substring(country.lastIndexOf('+') + 1).trim());
    }

    @Test
    public void youTubeIdIsFoundInEachLinkForm() {
        // Covers the short link, a watch URL where v is not the first parameter, an embed URL with
        // a trailing query, and a shorts link surrounded by other text.
        for (String link : new String[]{"https://youtu.be/dQw4w9WgXcQ", "https://www.youtube.com/watch?feature=share&v=dQw4w9WgXcQ",
                "https://www.youtube.com/embed/dQw4w9WgXcQ?autoplay=1", "Watch https://m.youtube.com/shorts/dQw4w9WgXcQ now"}) {
            assertEquals(link, "dQw4w9WgXcQ", ImageUtils.getYoutubeVideoIdFromUrl(link));
        }
        // A non-YouTube link gives an empty string, not null.
        assertEquals("", ImageUtils.getYoutubeVideoIdFromUrl("https://vimeo.com/12345678901"));
        assertEquals("https://img.youtube.com/vi/dQw4w9WgXcQ/0.jpg", ImageUtils.getYoutubeThumbnailUrlFromVideoUrl("https://youtu.be/dQw4w9WgXcQ"));
        // Surrounding spaces are trimmed and the bare id comes back; a non-YouTube link instead
        // gives null, unlike getYoutubeVideoIdFromUrl.
        assertEquals("dQw4w9WgXcQ", GlobalMethods.isValidYouTubeCode(" dQw4w9WgXcQ "));
        assertNull(GlobalMethods.isValidYouTubeCode("https://vimeo.com/1234"));
    }
}
