package com.selmevia.sparrows.Utils;

import android.app.Activity;
import android.content.Context;
import android.text.Spanned;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.selmevia.sparrows.Helper.GlobalMethods;

/**
 * Small view helpers used by custom views and adapters.
 */
public class UIUtil {

    public static Spanned fromHtml(String html) {
        return GlobalMethods.fromHtml(html);
    }

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public static int getActionBarHeight(Context context) {
        return GlobalMethods.getActionBarHeight(context);
    }

    /**
     * Height of the screen in pixels.
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Hides the soft keyboard of the activity's focused view, if any.
     */
    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View focused = activity.getCurrentFocus();
        GlobalMethods.hideKeyboard(activity, focused);
    }

    public static String shrinkedText(String text, int maxLength) {
        return GlobalMethods.shrinkedText(text, maxLength);
    }
}
