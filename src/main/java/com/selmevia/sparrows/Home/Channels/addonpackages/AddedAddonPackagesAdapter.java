/*
 * Shows the payment packages held by the CreateChannelModel singleton as rows in a RecyclerView,
 * one row per package with its name, description, amount and mode. The adapter keeps the list
 * reference the model returns when the adapter is built, and both binding and deleting index into
 * it. A tap on a row's delete area asks the model to remove that package. The row is animated out
 * only when the model reports that the removal succeeded.
 */
package com.selmevia.sparrows.Home.Channels.addonpackages;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selmevia.sparrows.Home.Channels.model.CreateChannelModel;
import com.selmevia.sparrows.Home.Channels.model.PaymentPackage;
import com.selmevia.sparrows.R;

import java.util.List;

class AddedAddonPackagesAdapter extends RecyclerView.Adapter<AddedAddonPackagesAdapter.MyViewHolder>  {
    /**
     * The list returned by the model at construction time; positions given to binding, counting
     * and deleting all index into it.
     */
    private List<PaymentPackage> paymentPackageList;
    private List<PaymentPackage> selectedPackageList;

    /**
     * Holds the text views of one row and handles taps on that row's delete area.
     */
    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private LinearLayout LLDeletePlan;
        private TextView TxtPackageName,TxtPackageDesc,TxtPackageAmount,TxtPackageMode;

        MyViewHolder(View view) {
            super(view);
            TxtPackageName = view.findViewById(R.id.text_package_name);
            TxtPackageDesc = view.findViewById(R.id.text_package_desc);
            TxtPackageAmount = view.findViewById(R.id.text_package_amount);
            TxtPackageMode = view.findViewById(R.id.text_package_mode);
            LLDeletePlan = view.findViewById(R.id.ll_delete_plan);
            LLDeletePlan.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // While a row is being removed or re-laid out, getAdapterPosition returns NO_POSITION;
            // the tap is dropped so the list is never indexed with -1.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // notifyItemRemoved assumes the package has left paymentPackageList at this index; for
            // example, deleting row 1 of 3 shifts the old row 2 to index 1.
            if(CreateChannelModel.getInstance().removePaymentPackage(paymentPackageList.get(position))){
                 notifyItemRemoved(position);
             }else{
                Log.e("onClick", "Item not removed");
            }
        }

    }



    AddedAddonPackagesAdapter(List<PaymentPackage> paymentPackageList) {
        // The rows come from the model's payment package list; the constructor argument is not
        // stored.
        this.paymentPackageList = CreateChannelModel.getInstance().getPaymentPackageList();

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_added_package, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        PaymentPackage paymentPackage = paymentPackageList.get(position);
        String packageName = paymentPackage.getPlanName();
        String packageDesc = paymentPackage.getPlanDescription();
        String packageAmount = paymentPackage.getPlanAmount();
        String packageMode = paymentPackage.getPlanModeName();

        holder.TxtPackageName.setText(packageName);
        holder.TxtPackageDesc.setText(packageDesc);
        holder.TxtPackageAmount.setText(packageAmount);
        holder.TxtPackageMode.setText(packageMode);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of throwing.
        return (paymentPackageList != null)?paymentPackageList.size():0;
    }

}
