/*
 * Lists the payment packages held by the CreateChannelModel singleton and lets the user delete one
 * package per row. The constructor reads the model's list once, and rows are bound from it by
 * position. A delete click first asks the model to drop the package. Only if that succeeds does it
 * also remove the package from the caller's list and animate the row out, so one click trims both
 * lists together.
 */
package com.selmevia.sparrows.Home.Channels.paymentpackages;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selmevia.sparrows.Home.Channels.model.CreateChannelModel;
import com.selmevia.sparrows.Home.Channels.model.PaymentPackage;
import com.selmevia.sparrows.R;

import java.util.List;

@SuppressWarnings("ALL")
class PackagesAdapter extends RecyclerView.Adapter<PackagesAdapter.MyViewHolder> {

    /**
     * Reference taken from the model at construction and never reassigned; when it is null,
     * getItemCount reports zero rows.
     */
    private List<PaymentPackage> paymentPackageList;
    /**
     * List owned by the caller; the adapter only removes entries from it and never adds to it.
     */
    private List<PaymentPackage> selectedPackageList;

    /**
     * Inner (non-static) holder, so its click handler can reach both lists and the adapter's
     * notify methods.
     */
    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView  TxtPackageName;
        private TextView  TxtPackageDesc;
        private TextView  TxtPackageAmount;
        private TextView  TxtPackageMode;
        private LinearLayout LLDeletePlan;

        MyViewHolder(View view) {
            super(view);

            TxtPackageName = (TextView) view.findViewById(R.id.text_package_name);
            TxtPackageDesc = (TextView) view.findViewById(R.id.text_package_desc);
            TxtPackageAmount = (TextView) view.findViewById(R.id.text_package_amount);
            TxtPackageMode = (TextView) view.findViewById(R.id.text_package_mode);
            LLDeletePlan = (LinearLayout) view.findViewById(R.id.ll_delete_plan);

            // Only the delete area gets a listener; a click elsewhere on the row does nothing
            // here.
            LLDeletePlan.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            //remove the package at the clicked position from the model and the sheet's list
            int position = getAdapterPosition();
            // A holder whose row is being removed or is not yet laid out reports NO_POSITION (-1),
            // and indexing the list with it would throw.
            if (position == RecyclerView.NO_POSITION)
                return;
            PaymentPackage paymentPackage = paymentPackageList.get(position);
            // The model decides whether the package was there; a false result leaves both lists
            // and the display unchanged and is only logged.
            boolean isRemoved = CreateChannelModel.getInstance().removePaymentPackage(paymentPackage);

            if(isRemoved) {
                // Removal from the caller's list goes by the package object, not by position,
                // because the two lists need not have the same order.
                selectedPackageList.remove(paymentPackage);
                // Only this row animates out; rows after it move up one position.
                notifyItemRemoved(position);
            }
            else
                Log.e("onClick","Item not removed");
        }
    }


    PackagesAdapter(List<PaymentPackage> selectedPackageList) {
      // Rows come from the model's package list, not from the constructor argument. The argument
      // is kept so that a deleted package leaves it too.
      paymentPackageList = CreateChannelModel.getInstance().getPaymentPackageList();
      this.selectedPackageList = selectedPackageList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_added_package, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Rows read straight from the model's list, so row 3 shows the package at index 3 of that
        // list.
        PaymentPackage channelPlan = paymentPackageList.get(position);

        String package_name = channelPlan.getPlanName();
        String package_desc = channelPlan.getPlanDescription();
        String  package_amount = channelPlan.getPlanAmount();
        String  package_mode = channelPlan.getPlanModeName();


        holder.TxtPackageName.setText(package_name);
        holder.TxtPackageDesc.setText(package_desc);
        holder.TxtPackageAmount.setText(package_amount);
        holder.TxtPackageMode.setText(package_mode);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        return paymentPackageList != null ? paymentPackageList.size() : 0;
    }
}
