/*
 * Shows a bottom-sheet menu of coupon actions (export, share and report) and forwards whichever
 * row is tapped to a MoreOptionsClicked listener, which the caller must set through the setter
 * before the user can tap. The fragment's arguments supply the coupon creator id, a description
 * and a position. The report row and its divider are hidden when the user id stored in
 * SharedPreference equals that creator id. Each row calls the listener first and then dismisses
 * the sheet.
 */
package com.selmevia.sparrows.Home.more.listcoupon;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.R;

public class CouponMoreBottomSheet extends BottomSheetDialogFragment {
    /**
     * Receives the chosen action; the click handlers call it without a null check, so it has to be
     * set before the sheet is shown.
     */
    private ICouponActions.MoreOptionsClicked moreOptionsClicked;

    /**
     * Dismisses the fragment once the sheet reaches STATE_HIDDEN, so a sheet dragged out of view
     * does not leave an empty dialog behind; sliding itself needs no handling.
     */
    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback =
            new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View view, int newState) {
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        dismiss();
                    }
                }

                @Override
                public void onSlide(@NonNull View view, float v) {

                }
            };

    public ICouponActions.MoreOptionsClicked getMoreOptionsClicked() {
        return moreOptionsClicked;
    }

    public void setMoreOptionsClicked(ICouponActions.MoreOptionsClicked moreOptionsClicked) {
        this.moreOptionsClicked = moreOptionsClicked;
    }

    @Override
    public void setupDialog(final Dialog dialog, int style) {
        // Inflated with no parent because the view is handed straight to the framework-supplied
        // dialog as its content.
        View contentView = View.inflate(getContext(), R.layout.bottom_sheet_coupon_more, null);
        dialog.setContentView(contentView);

        final TextView txtExportCoupon = contentView.findViewById(R.id.txt_export_coupon);
        final TextView txtReportCoupon = contentView.findViewById(R.id.txt_report_coupon);
        final TextView txtShareCoupon = contentView.findViewById(R.id.txt_share_coupon);
        final View view_report = contentView.findViewById(R.id.view_report);

        // The arguments bundle is read here, so it must carry creatorId, description and position;
        // description and position are passed on unchanged to onExportClicked.
        Bundle bundle = getArguments();
        String creatorId = bundle.getString("creatorId");
        String userId = SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.USER_ID);
        final String description = bundle.getString("description");
        final String position = bundle.getString("position");

        // Users cannot report their own coupons
        if (userId.equals(creatorId)) {
            // The divider is hidden together with the row so no stray separator line is left.
            txtReportCoupon.setVisibility(View.GONE);
            view_report.setVisibility(View.GONE);
        } else {
            // Both views are set explicitly in each branch, so their visibility does not depend on
            // the layout's default.
            txtReportCoupon.setVisibility(View.VISIBLE);
            view_report.setVisibility(View.VISIBLE);
        }

        txtExportCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the description and position captured when the sheet was set up, not values
                // read at click time.
                moreOptionsClicked.onExportClicked(description, position);
                // Dismissing after the callback lets the listener act while the sheet is still
                // attached.
                dismiss();
            }
        });

        txtShareCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                moreOptionsClicked.onShareClicked();
                dismiss();
            }
        });

        txtReportCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                moreOptionsClicked.onReportClicked();
                dismiss();
            }
        });
    }
}
