/*
 * Shows and hides app-wide transient UI: a blocking progress dialog, a styled snackbar, a timed
 * popup banner under the status or action bar, and a drop-down message that falls back to a
 * platform Toast. Every helper is static and stores its latest widget in a shared static field, so
 * each new call replaces the previous reference. hideProgressDialog acts only on the most recent
 * dialog created by a showProgressDialog variant. The popup and drop-down message are hidden by
 * delayed Runnables posted on a Handler tied to the calling thread's Looper.
 */
package com.selmevia.sparrows.Components.CustomView;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.selmevia.sparrows.Components.Indicators.IndicatorView;
import com.selmevia.sparrows.Helper.GlobalMethods;
import com.selmevia.sparrows.R;

public class SparrowProgressDialog {
    /**
     * Holds only the most recently created progress dialog; showing a second dialog before hiding
     * the first leaves the first unreachable from here.
     */
    public static Dialog indicatorDialog;
    public static IndicatorView indicatorView;
    public static PopupWindow popupWindow;
    public static DropDownMessageView toast;
    public static Snackbar snackBar;

    /**
     * Full-screen variant on an opaque white background: the window is stretched to MATCH_PARENT
     * in both directions and centred, with blur-behind cleared.
     */
    public static Dialog showProgressDialog(Context context, boolean isBackgroundVisible) {
        indicatorDialog = new Dialog(context);
        indicatorDialog.setContentView(R.layout.progress_dialog_white);
        indicatorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        indicatorView = indicatorDialog.findViewById(R.id.progress_dialog);
        indicatorDialog.setCanceledOnTouchOutside(false);
        Window window = indicatorDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        indicatorDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        indicatorDialog.show();
        return indicatorDialog;
    }

    /**
     * Transparent-background variant; touching outside does not dismiss it, but the dialog stays
     * cancelable, so the back key still closes it.
     */
    public static Dialog showProgressDialog(Context context) {
        indicatorDialog = new Dialog(context);
        indicatorDialog.setContentView(R.layout.progress_dialog);
        indicatorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        indicatorView = indicatorDialog.findViewById(R.id.progress_dialog);
        indicatorDialog.setCanceledOnTouchOutside(false);
        indicatorDialog.show();
        return indicatorDialog;
    }

    /**
     * Same as the transparent variant, but setCancelable(false) also blocks the back key, so only
     * hideProgressDialog closes it.
     */
    public static Dialog showProgressDialogNonCancelable(Context context) {
        indicatorDialog = new Dialog(context);
        indicatorDialog.setContentView(R.layout.progress_dialog);
        indicatorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        indicatorView = indicatorDialog.findViewById(R.id.progress_dialog);
        indicatorDialog.setCanceledOnTouchOutside(false);
        indicatorDialog.setCancelable(false);
        indicatorDialog.show();
        return indicatorDialog;
    }

    /**
     * Returns the stored dialog whether or not it was dismissed, and returns null if no dialog has
     * been shown yet.
     */
    public static Dialog hideProgressDialog(Context context) {
        if (indicatorDialog != null && indicatorDialog.isShowing()) {
            indicatorDialog.dismiss();
        }
        return indicatorDialog;
    }

    public static Snackbar showSnackBar(Context context, RelativeLayout layout, String message) {
        snackBar = Snackbar.make(layout, message, Snackbar.LENGTH_LONG);
        View snackbarView = snackBar.getView();
        // snackbar_text is the Material library's own id for the message TextView inside the
        // snackbar view; it is restyled to 14sp white on a black background.
        TextView textView = snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(ContextCompat.getColor(context, R.color.color_white));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        snackbarView.setBackgroundColor(ContextCompat.getColor(context, R.color.color_black));
        snackBar.show();
        return snackBar;
    }

    /**
     * The context must be an Activity, because the popup is anchored to its decor view; time_out
     * is the delay in milliseconds before dismissal.
     */
    public static synchronized PopupWindow showPopup(final Context context, String message, final int time_out, int showAtPickPosition) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.popup, null);
        popupWindow = new PopupWindow(context);
        popupWindow.setContentView(layout);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // The banner is exactly one action bar tall and spans the full width.
        popupWindow.setHeight(GlobalMethods.getActionBarHeight(context));
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(false);
        // Not touchable, so the banner does not consume taps while it is shown.
        popupWindow.setTouchable(false);
        popupWindow.setFocusable(true);
        TextView textMessage = layout.findViewById(R.id.popup_text);
        textMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
        textMessage.setText(message);
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        // Position 0 places the banner just below the status bar plus the action bar; position 1
        // places it just below the status bar; any other value never shows it, but the dismiss is
        // still scheduled.
        switch (showAtPickPosition) {
            case 0:
                popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.TOP, 0, GlobalMethods.getActionBarHeight(context) + GlobalMethods.getStatusBarHeight(context));
                break;
            case 1:
                popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.TOP, 0, GlobalMethods.getStatusBarHeight(context));
                break;
        }
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, normally the main thread.
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Reads the static field when the delay expires, so it dismisses whichever popup
                // is stored at that moment.
                popupWindow.dismiss();
            }
        };
        handler.postDelayed(runnable, time_out);
        return popupWindow;
    }

    /**
     * Builds a DropDownMessageView attached to the given view group and keeps it in the static
     * toast field.
     */
    private static DropDownMessageView getToast(Context mContext, View view) {
        DropDownMessageView.Builder builder = new DropDownMessageView.Builder(mContext, (ViewGroup) view);
        builder.foregroundColor(R.color.colorPrimary)
                .backgroundColor(R.color.light_bg)
                .interpolatorIn(new AccelerateDecelerateInterpolator())
                .interpolatorOut(new AccelerateDecelerateInterpolator())
                .textHeight(100);
        toast = builder.build();
        return toast;
    }

    public static synchronized void show(Context context, View view, String message) {
        if (context != null && view != null) {
            // The local final copy lets the delayed hide target this exact instance even if
            // another call replaces the static field; the root view is used as the message's
            // parent.
            final DropDownMessageView toast = getToast(context, view.getRootView());
            toast.show(message);
            Handler handler = new Handler();
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    toast.hide();
                }
            };
            // The drop-down message stays visible for 1500 ms.
            handler.postDelayed(runnable, 1500);
        } else {
            // Without a view, a short platform Toast is shown instead; if the context is also
            // null, nothing happens.
            if (context != null) Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }
}
