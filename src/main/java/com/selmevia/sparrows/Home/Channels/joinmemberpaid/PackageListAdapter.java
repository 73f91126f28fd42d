/*
 * Binds a list of purchasable packages to rows that each have a radio button, keeping at most one
 * row selected. onBindViewHolder fills in the texts, maps the numeric payment interval to a label
 * from the payment_mode string array, and restores the checked state from selectedPosition. The
 * checked-change listener unchecks the previously checked button and records the new position. A
 * separate click listener on the same button posts a SubscribeClickedEvent carrying the row's
 * Packages on the RxBus. lastCheckedRB and selectedPosition are shared by all rows, and
 * PAYMENT_PLANS is static, so each new adapter replaces it.
 */
package com.selmevia.sparrows.Home.Channels.joinmemberpaid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.packages.Packages;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.R;

import java.util.List;

public class PackageListAdapter extends RecyclerView.Adapter<PackageListAdapter.MyViewHolder> {

    private List<Packages> packageList;
    /**
     * Static and reassigned by every constructor, so all adapters read the array loaded by the
     * most recent one.
     */
    public static String[] PAYMENT_PLANS;
    private RadioButton lastCheckedRB = null;
    /**
     * NO_POSITION never equals a bound position, so every row starts unchecked.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;

    public PackageListAdapter(List<Packages> packageList, Context context) {
        this.packageList = packageList;
        PAYMENT_PLANS = context.getResources().getStringArray(R.array.payment_mode);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_list_package, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final Packages packages = packageList.get(position);
        String packageName = packages.getName();
        String packageDesc = packages.getDescription();
        String packageAmount = packages.getAmount();
        String packageMode = packages.getPaymentInterval();
        // Label shown when the interval is null or empty.
        String paymentMode = holder.itemView.getContext().getString(R.string.code_not_specified);

        if (packageMode != null && !packageMode.isEmpty()){
            // The interval is an index into PAYMENT_PLANS, so "1" shows the second entry;
            // non-numeric text throws NumberFormatException and an index outside the array throws
            // ArrayIndexOutOfBoundsException.
            int mode = Integer.parseInt(packageMode);
            paymentMode = PAYMENT_PLANS[mode];
        }

        holder.TxtPackageName.setText(packageName);
        holder.TxtPackageDesc.setText(packageDesc);
        holder.TxtPackageAmount.setText(packageAmount);
        holder.TxtPackageMode.setText(paymentMode);

        // The listener is removed before setChecked so that restoring state on a recycled holder
        // does not fire the previous row's listener and change the selection.
        holder.mRadioPackage.setOnCheckedChangeListener(null);
        holder.mRadioPackage.setChecked(position == selectedPosition);
        // If this recycled button was tracked but now shows an unselected row, the tracking is
        // dropped so a later check does not uncheck a row that is no longer selected.
        if (position == selectedPosition) {
            lastCheckedRB = holder.mRadioPackage;
        } else if (lastCheckedRB == holder.mRadioPackage) {
            lastCheckedRB = null;
        }

        holder.mRadioPackage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                RadioButton checkedRadioButton = (RadioButton)buttonView;
                if (lastCheckedRB != null) {
                    // Unchecking fires that button's own listener with isChecked false; it briefly
                    // reassigns lastCheckedRB, and the next line then points it at the new button.
                    lastCheckedRB.setChecked(false);
                }
                lastCheckedRB = checkedRadioButton;
                if (isChecked) {
                    // getAdapterPosition returns NO_POSITION while the row is being removed, which
                    // leaves nothing selected.
                    selectedPosition = holder.getAdapterPosition();
                }
            }
        });
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return packageList != null ? packageList.size() : 0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView TxtPackageName, TxtPackageDesc, TxtPackageAmount, TxtPackageMode;
        private LinearLayout LLSubscribePlan;
        private RadioButton mRadioPackage;

        MyViewHolder(View view) {
            super(view);
            TxtPackageName = view.findViewById(R.id.text_package_name);
            TxtPackageDesc = view.findViewById(R.id.text_package_desc);
            TxtPackageAmount = view.findViewById(R.id.text_package_amount);
            TxtPackageMode = view.findViewById(R.id.text_package_mode);
            LLSubscribePlan = view.findViewById(R.id.ll_delete_plan);
            mRadioPackage = view.findViewById(R.id.radio_package);

            // The click listener runs alongside the checked-change listener set in
            // onBindViewHolder, so one tap both selects the row and posts an event.
            mRadioPackage.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            RxBus rxBus;
            rxBus = SparrowApplication.getInstance()
                    .getRxBusSingleton();

            // getAdapterPosition is -1 if the row is pending removal, and then get throws.
            Packages packages = packageList.get(getAdapterPosition());
            rxBus.send(new SubscribeClickedEvent(packages));
        }
    }

    /**
     * Inner class, so each event also keeps a reference to the adapter; subscribers read the
     * chosen package through getPackages.
     */
    public class SubscribeClickedEvent {
        private Packages packages;

        public SubscribeClickedEvent(Packages packages){
            this.packages = packages;
        }

        public Packages getPackages(){
            return packages;
        }
    }
}
