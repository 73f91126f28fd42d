// Stand-in for the BottomBar library (com.roughike.bottombar), which no registry here serves.
// Written from the app's calls only: one tab of the working bar, with its icon, title and badge.
package com.roughike.bottombar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A clickable tab view carrying the tab's id (its view id), icon and title. The badge shows a
 * count above zero; unless told otherwise it hides while its tab is the selected one.
 */
public class BottomBarTab extends LinearLayout {

    private static final float INACTIVE_ALPHA = 0.6f;

    private final ImageView iconView;
    private final TextView titleView;
    private final TextView badgeView;
    private final GradientDrawable badgeBackground;
    private int badgeCount = 0;
    private boolean badgeHidesWhenActive = true;
    private boolean active = false;

    BottomBarTab(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setClickable(true);
        setFocusable(true);
        int padding = dp(4);
        setPadding(padding, padding, padding, padding);

        iconView = new ImageView(context);
        iconView.setVisibility(GONE);
        addView(iconView, new LayoutParams(dp(24), dp(24)));

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine(true);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        badgeBackground = new GradientDrawable();
        badgeBackground.setColor(0xFFFF0000);
        badgeBackground.setCornerRadius(dp(9));
        badgeView = new TextView(context);
        badgeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        badgeView.setTextColor(0xFFFFFFFF);
        badgeView.setGravity(Gravity.CENTER);
        badgeView.setMinWidth(dp(18));
        badgeView.setPadding(dp(4), 0, dp(4), 0);
        badgeView.setBackground(badgeBackground);
        badgeView.setVisibility(GONE);
        addView(badgeView, new LayoutParams(LayoutParams.WRAP_CONTENT, dp(18)));

        setAlpha(INACTIVE_ALPHA);
    }

    void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    void setIcon(Drawable icon) {
        iconView.setImageDrawable(icon);
        iconView.setVisibility(icon != null ? VISIBLE : GONE);
    }

    void setActive(boolean active) {
        this.active = active;
        setSelected(active);
        setAlpha(active ? 1f : INACTIVE_ALPHA);
        updateBadge();
    }

    public CharSequence getTitle() {
        return titleView.getText();
    }

    /**
     * Shows the count in the badge; zero or less removes the badge.
     */
    public void setBadgeCount(int count) {
        if (count <= 0) {
            removeBadge();
            return;
        }
        badgeCount = count;
        badgeView.setText(String.valueOf(count));
        updateBadge();
    }

    public int getBadgeCount() {
        return badgeCount;
    }

    public void removeBadge() {
        badgeCount = 0;
        badgeView.setText("");
        updateBadge();
    }

    public void setBadgeHidesWhenActive(boolean hidesWhenActive) {
        this.badgeHidesWhenActive = hidesWhenActive;
        updateBadge();
    }

    public void setBadgeBackgroundColor(int color) {
        badgeBackground.setColor(color);
        badgeView.invalidate();
    }

    private void updateBadge() {
        boolean shown = badgeCount > 0 && !(badgeHidesWhenActive && active);
        badgeView.setVisibility(shown ? VISIBLE : GONE);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
