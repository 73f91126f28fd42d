/*
 * Bottom-sheet form where the user builds a set of payment packages, each with a name,
 * description, amount and a mode picked from a spinner. setupDialog clears the model's package
 * list, wires up the form and shows the added packages through AddedAddonPackagesAdapter. Add
 * validates the fields and passes a new PaymentPackage to CreateChannelModel. On success it copies
 * the package into a local list, refreshes the rows and resets the form. Finish posts a
 * PaymentPackageEvent on the application's RxBus when a package exists, otherwise it shows a
 * message.
 */
package com.selmevia.sparrows.Home.Channels.addonpackages;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Components.CustomView.SparrowProgressDialog;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Home.Channels.model.CreateChannelModel;
import com.selmevia.sparrows.Home.Channels.model.PaymentPackage;
import com.selmevia.sparrows.R;

import java.util.ArrayList;
import java.util.List;

public class AddonPackagesDialog extends BottomSheetDialogFragment {
    private RxBus _rXBus;
    private EditText ETPlanName,ETPlanDesc,ETPlanAmount;
    private List<PaymentPackage> paymentPackages;

    /**
     * Mode labels loaded from resources in setupDialog; the add handler treats index 0 as "no mode
     * chosen".
     */
    public static String[]  PAYMENT_PLANS;
    /**
     * Marker event with no fields; it only signals that the user pressed Finish with at least one
     * package present.
     */
    public class PaymentPackageEvent { }

    @Override
    public void setupDialog(final Dialog dialog, int style) {
        final View contentView = View.inflate(getContext(), R.layout.payment_packages, null);
        dialog.setContentView(contentView);
        // The clear runs before the adapter is built, so each time the sheet opens it starts with
        // no packages in the model.
        CreateChannelModel.getInstance().clearPaymentPackageList();

        // The bottom sheet container is the content view's parent, and its layout params carry the
        // BottomSheetBehavior, so this cast needs setContentView to have run first.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams();
        BottomSheetBehavior behavior = (BottomSheetBehavior) layoutParams.getBehavior();
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED); // open the bottom sheet fully expanded

        PAYMENT_PLANS = getActivity().getResources().getStringArray(R.array.payment_mode);

        /*C set the rxbus singleton instance */
        _rXBus = SparrowApplication.getInstance().getRxBusSingleton();
        Button BtnFinishPlan = contentView.findViewById(R.id.btn_finish_plan);
        Button BtnAddPlan = contentView.findViewById(R.id.btn_add_plan);
        ETPlanName = contentView.findViewById(R.id.et_package_plan_name);
        ETPlanDesc = contentView.findViewById(R.id.et_package_plan_desc);
        ETPlanAmount = contentView.findViewById(R.id.et_package_amount);
        final Spinner spinner = (Spinner) contentView.findViewById(R.id.sp_plan_modes);
        ArrayAdapter simpleadapter = new ArrayAdapter(getActivity(),R.layout.simple_drop_down,R.id.text1,PAYMENT_PLANS);
        simpleadapter.setDropDownViewResource(R.layout.simple_drop_down);
        spinner.setAdapter(simpleadapter);

        RecyclerView mRecyclerView = contentView.findViewById(R.id.recycler_channel_days_picker);
        // Packages added during this session. The Finish check reads this list alongside the
        // model's list.
        paymentPackages = new ArrayList<>();

        AddedAddonPackagesAdapter addedAddonPackagesAdapter = new AddedAddonPackagesAdapter(paymentPackages);
        mRecyclerView = initialiseRecyclerView(mRecyclerView, false);
        mRecyclerView.setAdapter(addedAddonPackagesAdapter);

        BtnFinishPlan.setOnClickListener(view -> {

            /*C send the event that the packages have been created */
            List<PaymentPackage> paymentPackageList =   CreateChannelModel.getInstance().getPaymentPackageList();
            // Finish passes if either list has an entry. The model's list is null-checked because
            // it comes from outside this class.
            if(paymentPackages.size()>0 || (paymentPackageList!=null && paymentPackageList.size() >0) ){
                _rXBus.send(new PaymentPackageEvent());
            }else{
                SparrowProgressDialog.show(getActivity(),contentView,getActivity().getString(R.string.no_package_added));
            }
        });

        BtnAddPlan.setOnClickListener(view -> {
            String strPackageName = ETPlanName.getText().toString().trim();
            String strPackageDesc = ETPlanDesc.getText().toString().trim();
            String strPackageAmount = ETPlanAmount.getText().toString().trim();
            int selectedPosition = spinner.getSelectedItemPosition();
            String strPackageMode = spinner.getSelectedItem().toString().trim();


            // An empty amount becomes 0 so this line cannot fail on it. The empty case is still
            // reported by its own message below, before the zero check.
            int iPackageamount = (!strPackageAmount.isEmpty())?Integer.parseInt(strPackageAmount):0;

            // The checks run in a fixed order, and only the first failing one shows its message.
            // For example, an empty name with amount "0" reports only the name.
            if(strPackageName.isEmpty()){
                SparrowProgressDialog.show(getActivity(),contentView,getActivity().getString(R.string.plan_name_shouldnt_be_empt));
                return;
            }else if(strPackageDesc.isEmpty()){
                SparrowProgressDialog.show(getActivity(),contentView,getActivity().getString(R.string.plan_description_cannt_empty));
                return;
            }else if(strPackageAmount.isEmpty()){
                SparrowProgressDialog.show(getActivity(),contentView,getActivity().getString(R.string.plan_amount_shouldnt_empty));
                return;
            }else if(iPackageamount==0){
                SparrowProgressDialog.show(getActivity(),contentView,getActivity().getString(R.string.plan_amount_cannt_be_zero));
                return;
            }else if(selectedPosition==0){
                SparrowProgressDialog.show(getActivity(),contentView,getActivity().getString(R.string.select_plan_mode));
                return;
            }
            // The mode is stored both as its position string and as its label; selecting position
            // 2 gives "2".
            String strPackageModepos = String.valueOf(selectedPosition);

            PaymentPackage paymentPackage = new PaymentPackage(strPackageName,strPackageDesc,strPackageAmount,strPackageModepos,strPackageMode);

            // The model decides whether the package is accepted. A false result is shown as a
            // duplicate and leaves the form untouched so the user can edit it.
            if(CreateChannelModel.getInstance().addPaymentPackage(paymentPackage))
            {
                paymentPackages.add(paymentPackage);
                // A full refresh redraws every row, because the adapter reads the model's list
                // rather than paymentPackages.
                addedAddonPackagesAdapter.notifyDataSetChanged();
                SparrowProgressDialog.show(getActivity(), contentView, getString(R.string.package_added));
                ETPlanName.setText("");
                ETPlanDesc.setText("");
                ETPlanAmount.setText("");
                // Resetting to position 0 forces the next package to pick a mode again.
                spinner.setSelection(0);
                hideSoftKeyboard();

            }else{
                SparrowProgressDialog.show(getActivity(), contentView, getString(R.string.duplicate_package_not_added));
            }

        });
    }


    /**
     * Gives the view a linear layout manager in the chosen direction and the default item
     * animator. It keeps up to 20 off-screen rows cached and returns the same view.
     */
    public RecyclerView initialiseRecyclerView(RecyclerView mRecyclerView, boolean isHorizontal){

        if(isHorizontal)
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        else
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        mRecyclerView.setItemViewCacheSize(20);
        mRecyclerView.setDrawingCacheEnabled(true);
        mRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        return mRecyclerView;
    }


    /**
     * function to hide android keyboard
     */
    public void hideSoftKeyboard() {
        // Focus is taken from the dialog's window, where the fields live, not from the activity.
        // Nothing happens when no view has focus.
        View view = getDialog().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

}
