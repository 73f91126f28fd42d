package com.selmevia.sparrows.Helper;

import android.app.Activity;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

/**
 * Colours the area behind the system status bar. With a translucent status bar (see
 * DisplayUtils.setTranslucentStatus) the window draws under the bar, so a view of the bar's
 * height is laid over the top of the window and coloured; otherwise the bar colour itself is set.
 * Layouts of such windows set fitsSystemWindows so that their content starts below the bars.
 */
public class SystemBarTintManager {

    private final Window window;
    private final View statusBarTintView;
    private boolean statusBarTintEnabled;

    public SystemBarTintManager(Activity activity) {
        window = activity.getWindow();
        boolean translucent = (window.getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
        if (translucent) {
            ViewGroup decorView = (ViewGroup) window.getDecorView();
            statusBarTintView = new View(activity) {
                @Override
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    // As high as the status bar the window reports (API 23+), so it never covers the
                    // action bar where there is no status bar; before API 23, the bar's usual height.
                    WindowInsets insets = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? getRootWindowInsets() : null;
                    int height = insets != null ? insets.getSystemWindowInsetTop() : GlobalMethods.getStatusBarHeight(getContext());
                    super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
                }
            };
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.TOP;
            statusBarTintView.setLayoutParams(params);
            statusBarTintView.setVisibility(View.GONE);
            decorView.addView(statusBarTintView);
        } else {
            statusBarTintView = null;
        }
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        statusBarTintEnabled = enabled;
        if (statusBarTintView != null) {
            statusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Colours the status bar area with the given colour resource. Has no effect until the tint is
     * enabled.
     */
    public void setStatusBarTintResource(int colorRes) {
        int color = ContextCompat.getColor(window.getContext(), colorRes);
        if (statusBarTintView != null) {
            statusBarTintView.setBackgroundColor(color);
        } else if (statusBarTintEnabled) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }
}
