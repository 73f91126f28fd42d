/*
 * Lists add-on packages with one radio button per row and reports a member's pick over the RxBus.
 * Each row shows the name, description, amount and a payment mode looked up in the payment_mode
 * string array; for admins the row's plan area is hidden. Clicking a row's radio button records
 * its position, so later binds check only that row, and sends a SelectedAddOnPackageEvent that
 * carries the package. A checked-change listener unchecks the previously checked button so that
 * only one stays checked on screen.
 */
package com.selmevia.sparrows.Home.Channels.addonpackages;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.packages.Packages;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.R;

import java.util.List;

public class ListAddonPackagesAdapter extends RecyclerView.Adapter<ListAddonPackagesAdapter.MyViewHolder> {


    /**
     * Static and reloaded by each constructor, so all adapter instances share the most recently
     * loaded array.
     */
    public static String[] PAYMENT_PLANS;
    private RadioButton lastCheckedRB = null;
    /**
     * Position of the last clicked row; NO_POSITION means none, so no row binds as checked.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;
    private List<Packages> packageList;
    private boolean isAdmin;

    public ListAddonPackagesAdapter(List<Packages> packageList, Context context, boolean isAdmin) {
        this.packageList = packageList;
        PAYMENT_PLANS = context.getResources().getStringArray(R.array.payment_mode);
        this.isAdmin = isAdmin;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_list_package, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        Packages packages = packageList.get(position);
        String name = packages.getName();
        String description = packages.getDescription();
        String amount = packages.getAmount();
        String paymentInterval = packages.getPaymentInterval();

        // paymentInterval must be a decimal index into payment_mode. For example, "1" gives the
        // second entry. A null or empty value shows "Not specified". A non-numeric value throws
        // NumberFormatException, and an out-of-range one throws ArrayIndexOutOfBoundsException.
        String paymentMode = holder.itemView.getContext().getString(R.string.code_not_specified);
        if (paymentInterval != null && !paymentInterval.isEmpty()) {
            int interval = Integer.parseInt(paymentInterval);
            paymentMode = PAYMENT_PLANS[interval];
        }

        holder.TxtPackageName.setText(name);
        holder.TxtPackageDesc.setText(description);
        holder.TxtPackageAmount.setText(amount);
        holder.TxtPackageMode.setText(paymentMode);
        // A recycled row gets its check state from selectedPosition, not from the state its view
        // had before.
        holder.mRadioPackage.setChecked(position == selectedPosition);
        if (isAdmin) {
            // INVISIBLE keeps the area's space in the row layout.
            holder.LLSubscribePlan.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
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

            // Clicks, not check changes, drive the selection and the bus event.
            mRadioPackage.setOnClickListener(this);
            // Keep only one radio button checked across the list
            mRadioPackage.setOnCheckedChangeListener((buttonView, isChecked) -> {
                // This listener also runs on uncheck. Unchecking the old button calls it again,
                // which briefly sets lastCheckedRB to that old button before the outer call sets
                // it to the new one.
                RadioButton checkedRadioButton = (RadioButton) buttonView;
                if (lastCheckedRB != null) {
                    lastCheckedRB.setChecked(false);
                }

                lastCheckedRB = checkedRadioButton;
            });

        }

        @Override
        public void onClick(View view) {
            RxBus rxBus = SparrowApplication.getInstance().getRxBusSingleton();
            // Ignores clicks on a row that has no adapter position, such as one being removed.
            if (getAdapterPosition() == RecyclerView.NO_POSITION)
                return;
            selectedPosition = getAdapterPosition();
            Packages packages = packageList.get(selectedPosition);
            // The fragment stores this package and uses it when the select button is tapped.
            rxBus.send(new SelectedAddOnPackageEvent(packages));

        }
    }

    /**
     * An inner, non-static class, so each event holds a reference to the adapter that created it.
     */
    public class SelectedAddOnPackageEvent {

        private Packages packages;

        public SelectedAddOnPackageEvent(Packages packages) {
            this.packages = packages;
        }

        public Packages getPackages() {
            return packages;
        }
    }


}
