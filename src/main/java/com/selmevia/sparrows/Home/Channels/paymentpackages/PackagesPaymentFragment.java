/*
 * Runs a bottom sheet where the user builds a list of payment packages. setupDialog inflates the
 * sheet, forces it fully expanded, fills the mode spinner from a string array, and attaches a
 * PackagesAdapter that shows the CreateChannelModel singleton's package list. The add button
 * validates the form, stores a new PaymentPackage in the model and in the local paymentPackages
 * list, then resets the form. The finish button posts a PaymentPackageEvent on the application
 * RxBus when some package exists. Deletes in the adapter trim the same local list, so the finish
 * check sees them.
 */
package com.selmevia.sparrows.Home.Channels.paymentpackages;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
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

public class PackagesPaymentFragment extends BottomSheetDialogFragment {

    /**
     * Static and public, so every instance shares it; each setupDialog call replaces it with the
     * payment_mode array, and spinner positions index into it.
     */
    public static String[] PAYMENT_PLANS;
    /**
     * Packages added while this sheet is open; handed to the adapter, which removes deleted ones
     * from it.
     */
    private List<PaymentPackage> paymentPackages;

    private EditText ETPlanName;
    private EditText ETPlanDesc;
    private EditText ETPlanAmount;
    private RxBus _rXBus;

    /**
     * All setup happens here; the click listeners below capture contentView, the spinner and the
     * adapter as locals.
     */
    @Override
    public void setupDialog(Dialog dialog, int style) {

        View contentView = View.inflate(getContext(), R.layout.payment_packages, null);
        dialog.setContentView(contentView);

        PAYMENT_PLANS = getActivity().getResources().getStringArray(R.array.payment_mode);

        //*** set Dialog Full open behaviour ***//
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams();
        // The inflated view's parent is the sheet container inside a CoordinatorLayout, and its
        // layout behavior is cast to BottomSheetBehavior below.
        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();

        BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) behavior;
        // Expanded opens the sheet at full height instead of the peek height, so the form and the
        // list show together.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);


        _rXBus = SparrowApplication.getInstance().getRxBusSingleton();

        Button BtnFinishPlan = (Button) contentView.findViewById(R.id.btn_finish_plan);
        Button BtnAddPlan = (Button) contentView.findViewById(R.id.btn_add_plan);

        ETPlanName = (EditText) contentView.findViewById(R.id.et_package_plan_name);
        ETPlanDesc = (EditText) contentView.findViewById(R.id.et_package_plan_desc);
        ETPlanAmount = (EditText) contentView.findViewById(R.id.et_package_amount);

        Spinner SPPlanModes = (Spinner) contentView.findViewById(R.id.sp_plan_modes);

        // Both the closed spinner and its drop-down use simple_drop_down, with the text placed in
        // its text1 view.
        ArrayAdapter<String> DaysArrayAdapter = new ArrayAdapter<>(getActivity(),R.layout.simple_drop_down,R.id.text1,PAYMENT_PLANS);
        DaysArrayAdapter.setDropDownViewResource(R.layout.simple_drop_down);

        // Locale-based directions with START gravity keep the spinner text on the reading side in
        // right-to-left languages.
        SPPlanModes.setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
        SPPlanModes.setTextDirection(View.TEXT_DIRECTION_LOCALE);
        SPPlanModes.setGravity(Gravity.START);
        SPPlanModes.setAdapter(DaysArrayAdapter);


        RecyclerView RvDaysPicker = (RecyclerView) contentView.findViewById(R.id.recycler_channel_days_picker);

        // A fresh list for each dialog setup; packages already in the model from an earlier
        // session still show in the adapter but are not in this list.
        paymentPackages = new ArrayList<>();
        PackagesAdapter adapter =  new PackagesAdapter(paymentPackages);

        RecyclerView recyclerView = initialiseRecyclerView(RvDaysPicker,false);
        recyclerView.setAdapter(adapter);

        BtnFinishPlan.setOnClickListener(v -> {

            List<PaymentPackage> packageList = CreateChannelModel.getInstance().getPaymentPackageList();

            // Finishing is blocked only when both lists are empty, so packages already in the
            // model allow finishing even if none were added in this sheet.
            if(paymentPackages.size() <= 0 && (packageList==null || packageList.size()<=0))
                SparrowProgressDialog.show(getActivity(),contentView,getActivity().getString(R.string.no_package_added));
            else {
                // The event has no fields; it only signals that package entry is done.
                _rXBus.send(new PaymentPackageEvent());
            }
        });

        //** Add plan button has been clicked **//
        BtnAddPlan.setOnClickListener( view12 -> {
            // Values are trimmed, so input of spaces only counts as empty in the checks below.
            String planName = ETPlanName.getText().toString().trim();
            String planDesc = ETPlanDesc.getText().toString().trim();
            String amount = ETPlanAmount.getText().toString().trim();

            int amountValue;
            int selectedPackageModePos;
            String selectedPlanModeName;
            String selectedPlanModeId;


            //*** parse the amount, empty counts as zero ***//
            if(!amount.isEmpty()) {
                try {
                    // For example, "150" gives 150; a non-empty amount must parse to a non-zero
                    // value to pass the checks below.
                    amountValue = Integer.parseInt(amount);
                } catch (NumberFormatException e) {
                    // The field takes digits only, so text past the int range is a large amount, not zero
                    amountValue = Integer.MAX_VALUE;
                }
            }
            else
                amountValue = 0;

            // The position doubles as the mode id: the entry at position 2 gives id "2", and its
            // trimmed text becomes the mode name.
            selectedPackageModePos = SPPlanModes.getSelectedItemPosition();
            selectedPlanModeName = SPPlanModes.getSelectedItem().toString().trim();
            selectedPlanModeId = String.valueOf(selectedPackageModePos);

            //** validating input values **/
            if (planName.isEmpty()) {
                SparrowProgressDialog.show(getActivity(),contentView,getActivity().getString(R.string.plan_name_shouldnt_be_empt));
            }
            else if(planDesc.isEmpty()) {
                SparrowProgressDialog.show(getActivity(),contentView,getActivity().getString(R.string.plan_description_cannt_empty));
            }
            else if (amount.isEmpty()) {
                SparrowProgressDialog.show(getActivity(),contentView,getActivity().getString(R.string.plan_amount_shouldnt_empty));
            }
            else if(amountValue == 0) {
                SparrowProgressDialog.show(getActivity(),contentView,getActivity().getString(R.string.plan_amount_cannt_be_zero));
            }
            else if(selectedPackageModePos == 0) {
                SparrowProgressDialog.show(getActivity(),contentView,getActivity().getString(R.string.select_plan_mode));
            }
            else {

                //** calling CreateChannelModel to insert the item into package list **/
                PaymentPackage paymentPackage = new PaymentPackage(planName,planDesc,amount,selectedPlanModeId,selectedPlanModeName);

                // A false return is reported as a duplicate; nothing is added, and the form keeps
                // its input so the user can edit it.
                boolean channelPackageAdded = CreateChannelModel.getInstance().addPaymentPackage(paymentPackage);
                if(channelPackageAdded) {
                    //add ChannelPlan Model to temp list to pass into adapter
                    paymentPackages.add(paymentPackage);
                    //update recycler
                    adapter.notifyDataSetChanged();

                    SparrowProgressDialog.show(getActivity(),contentView,getActivity().getString(R.string.package_added));

                    ETPlanName.setText("");
                    ETPlanDesc.setText("");
                    ETPlanAmount.setText("");
                    // Back to position 0, the entry the validation rejects, so the next plan needs
                    // a fresh mode choice.
                    SPPlanModes.setSelection(0);
                    hideSoftKeyboard();
                }
                else
                {
                    SparrowProgressDialog.show(getActivity(),contentView,getActivity().getString(R.string.duplicate_package_not_added));
                }
            }

        });
    }

    //*** initiliase recycler view ***//
    public RecyclerView initialiseRecyclerView(RecyclerView RV, boolean HorizontalScroll) {
        // The vertical manager is always built but used only when HorizontalScroll is false, which
        // is what this sheet passes.
        LinearLayoutManager LLMmanager = new LinearLayoutManager(getActivity(),RecyclerView.VERTICAL,false);
        RV.setLayoutManager(HorizontalScroll ? new LinearLayoutManager(getActivity(),RecyclerView.HORIZONTAL,false): LLMmanager);
        RV.setItemAnimator(new DefaultItemAnimator());
        // Keeps up to 20 off-screen row views ready, so scrolling back to them needs no rebinding.
        RV.setItemViewCacheSize(20);
        RV.setDrawingCacheEnabled(true);
        RV.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        return RV;
    }

    //**** Hides the softkeyboard ***//
    public void hideSoftKeyboard() {
        // The focused view is looked up in the dialog's window, since the form fields live there;
        // if nothing has focus, the keyboard is left alone.
        View currentView = getDialog().getCurrentFocus();
        if (currentView != null) {
            InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(currentView.getWindowToken(), 0);
        }
    }

    /**
     * Empty marker type; as an inner class, each instance holds a reference to the fragment that
     * created it.
     */
    public class PaymentPackageEvent {
    }

}
