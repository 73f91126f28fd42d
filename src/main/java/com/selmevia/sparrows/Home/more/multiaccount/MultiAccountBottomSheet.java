/*
 * Shows a bottom sheet of actions for one linked account and reports the chosen action back to
 * whichever listener was set with setMultiView. setupDialog reads the account status under
 * "keyState" and the account item under "data" from the fragment arguments. It looks up that
 * account's access token through the content provider, and chooses which option rows to show from
 * the status and the token. Every click passes a GlobalConstants action code and the item to
 * onItemClicked, then dismisses the sheet. If no listener is set before a click, the action is
 * dropped and the sheet still closes.
 */
package com.selmevia.sparrows.Home.more.multiaccount;

import android.app.Dialog;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Database.contracts.MultiAccountContract;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Helper.GlobalConstants;
import com.selmevia.sparrows.R;

public class MultiAccountBottomSheet extends BottomSheetDialogFragment{

    /**
     * Receives the selected option; while null, taps only dismiss the sheet.
     */
    private IMultiAccount.View multiView;
    /**
     * Status names, matched case-insensitively against the "keyState" argument.
     */
    public static String ACTIVE="ACTIVE";
    public static String IDLE="IDLE";
    public static String PENDING="PENDING";
    public static String DEACTIVATED ="DEACTIVATED";
    private RxBus rxBus;


    public IMultiAccount.View getMultiView() {
        return multiView;
    }

    public void setMultiView(IMultiAccount.View multiView) {
        this.multiView = multiView;
    }

    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            // Dismisses the fragment once the sheet reaches the hidden state; every other state,
            // and sliding, is ignored.
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismiss();
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {

        }
    };

    @Override
    public void setupDialog(Dialog dialog, int style) {
        // The view is set straight on the dialog, and every row is looked up here, so that the
        // status checks below can toggle visibility.
        View contentView = View.inflate(getContext(), R.layout.bottom_sheet_multi_sheet, null);
        dialog.setContentView(contentView);
        TextView vtv_switch_to = contentView.findViewById(R.id.vtv_switch_to);
        TextView vtv_unlink = contentView.findViewById(R.id.vtv_unlink);
        TextView vtv_sign_out = contentView.findViewById(R.id.vtv_sign_out);
        TextView vtv_verify_num = contentView.findViewById(R.id.vtv_verify_num);
        TextView vtv_reactivate = contentView.findViewById(R.id.vtv_reactivate);
        TextView vtv_deactivate = contentView.findViewById(R.id.vtv_deactivate);

        View view_switch = contentView.findViewById(R.id.view_switch);
        View view_unlink = contentView.findViewById(R.id.view_unlink);
        View view_signout = contentView.findViewById(R.id.view_signout);
        View view_verify = contentView.findViewById(R.id.view_verify);
        View view_reactivate = contentView.findViewById(R.id.view_reactivate);
        View view_deactivate = contentView.findViewById(R.id.view_deactivate);

        /*RxBus*/
        rxBus = SparrowApplication.getInstance().getRxBusSingleton();
        // The arguments must hold a MultiAccountItem under "data" or the id lookup below throws;
        // "keyState" may be missing.
        Bundle bundle=getArguments();
        String status=bundle.getString("keyState");
        MultiAccountItem items=(MultiAccountItem) bundle.getSerializable("data");

        String token = null;
        // Takes access_token from the first row whose id matches the item; with no matching row
        // the token stays null.
        Cursor cursor=getContext().getContentResolver().query(MultiAccountContract.MultiAccounts.CONTENT_URI,null,"id=?",new String[]{String.valueOf(items.getId())},null);
        if(cursor!=null&&cursor.moveToFirst()){
            token=cursor.getString(cursor.getColumnIndex("access_token"));
        }
        // Closes the cursor whether or not a row was found.
        if(cursor!=null){
            cursor.close();
        }
        // A null status skips all visibility changes, including the token check.
        if(status!=null){
            if (status.equalsIgnoreCase(ACTIVE)){
                // ACTIVE shows only sign-out, with its height forced to the m_margin_80 dimension.
                vtv_sign_out.setHeight((int)getResources().getDimension(R.dimen.m_margin_80));
                vtv_sign_out.setVisibility(View.VISIBLE);
                view_signout.setVisibility(View.VISIBLE);
            } else if (status.equalsIgnoreCase(IDLE)){
               // IDLE offers switch, unlink, sign-out and deactivate.
               vtv_switch_to.setVisibility(View.VISIBLE);
               view_switch.setVisibility(View.VISIBLE);
               vtv_unlink.setVisibility(View.VISIBLE);
               view_unlink.setVisibility(View.VISIBLE);
               vtv_sign_out.setVisibility(View.VISIBLE);
               view_signout.setVisibility(View.VISIBLE);
               vtv_deactivate.setVisibility(View.VISIBLE);
               view_deactivate.setVisibility(View.VISIBLE);
            } else if (status.equalsIgnoreCase(PENDING)){
              // PENDING offers unlink and verify.
              vtv_unlink.setVisibility(View.VISIBLE);
              view_unlink.setVisibility(View.VISIBLE);
              vtv_verify_num.setVisibility(View.VISIBLE);
              view_verify.setVisibility(View.VISIBLE);
            }else if (status.equalsIgnoreCase(DEACTIVATED)){
                // DEACTIVATED offers unlink and reactivate.
                vtv_unlink.setVisibility(View.VISIBLE);
                view_unlink.setVisibility(View.VISIBLE);
                vtv_reactivate.setVisibility(View.VISIBLE);
                view_reactivate.setVisibility(View.VISIBLE);
            }
            // Sign out is only offered for accounts that hold an access token
            if(token==null||token.length()==0){
                // For example, an ACTIVE account with an empty token ends with no row made visible
                // by this method.
                vtv_sign_out.setVisibility(View.GONE);
                view_signout.setVisibility(View.GONE);
            }
        }
        //Address Reg type
        if(items.getRegType().equals("email")){
            vtv_verify_num.setText(getActivity().getString(R.string.resend_email));
        }else if(items.getRegType().equals("mobile")){
            vtv_verify_num.setText(getActivity().getString(R.string.m_resend_otp));
        }

        // Each listener follows the same steps: a click rejected by
        // MultiAccountAdapter.isInvalidClick keeps the sheet open, otherwise the action is
        // reported and the sheet dismissed.
        vtv_switch_to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MultiAccountAdapter.isInvalidClick()) return;
                onItemClicked(GlobalConstants.SWITCH,items);
                dismiss();
            }
        });

        vtv_unlink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MultiAccountAdapter.isInvalidClick()) return;
                onItemClicked(GlobalConstants.UNLINK,items);
                dismiss();
            }
        });

        vtv_sign_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MultiAccountAdapter.isInvalidClick()) return;
                onItemClicked(GlobalConstants.SIGNOUT,items);
                dismiss();
            }
        });

        vtv_verify_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MultiAccountAdapter.isInvalidClick()) return;
                onItemClicked(GlobalConstants.VERIFY,items);
                dismiss();
            }
        });

        vtv_reactivate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MultiAccountAdapter.isInvalidClick()) return;
                onItemClicked(GlobalConstants.REACTIVATE,items);
                dismiss();
            }
        });

        vtv_deactivate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MultiAccountAdapter.isInvalidClick()) return;
                onItemClicked(GlobalConstants.DEACTIVATE,items);
                dismiss();
            }
        });
    }

    /**
     * pos carries a GlobalConstants action code, not a list position.
     */
    private void onItemClicked(int pos,MultiAccountItem items){
        if(getMultiView()!=null)
            getMultiView().onAccountMoreOptionSelected(pos,items);
    }


}
