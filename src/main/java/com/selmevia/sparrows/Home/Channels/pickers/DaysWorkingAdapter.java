/*
 * Shows a checkable list of working days and keeps each row's tick in line with the days already
 * stored in the shared CreateChannelModel. The rows are built once from a string-array resource,
 * and each row's checked flag lives in its DaysWorking object. When a row is tapped, the view
 * holder copies the checkbox state into that object and then hands the position to the registered
 * OnItemClickListener. The listener is expected to update the model and call setItemSelected,
 * which redraws every row.
 */
package com.selmevia.sparrows.Home.Channels.pickers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selmevia.sparrows.Data.Retrofit.Model.Channels.DaysWorking;
import com.selmevia.sparrows.Home.Channels.model.CreateChannelModel;
import com.selmevia.sparrows.R;

import java.util.ArrayList;
import java.util.List;

class DaysWorkingAdapter extends RecyclerView.Adapter<DaysWorkingAdapter.MyViewHolder> {
    private List<DaysWorking> workingDaysList;
    private OnItemClickListener mItemClickListener;
    private List<String> selectedDaysList;

    DaysWorkingAdapter(Context context) {
        workingDaysList = new ArrayList<>();
        // Read once at construction; during binding, any day in this list is drawn as checked even
        // when its own flag is false.
        selectedDaysList = CreateChannelModel.getInstance().getChannelDaysWorking();
        // There is one row per array entry, in resource order, so adapter positions match the
        // array's indices.
        String[] daysArray = context.getResources().getStringArray(R.array.days_working);
        for (String day : daysArray) {
            workingDaysList.add(new DaysWorking(day));
        }

    }

    @Override
    public DaysWorkingAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_days_working_item, parent, false);
        return new DaysWorkingAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(DaysWorkingAdapter.MyViewHolder holder, int position) {
        DaysWorking daysWorking = workingDaysList.get(position);
        String day = daysWorking.getDay();
        boolean isChecked = daysWorking.isChecked();
        // The match ignores case, so "monday" stored in the model ticks the row "Monday". A match
        // can only turn a row on, never off.
        for (String item : selectedDaysList) {
            if (item.equalsIgnoreCase(day))
                isChecked = true;
        }
        holder.TxtDays.setText(day);
        holder.ChkDays.setChecked(isChecked);
    }

    /**
     * The NO_POSITION guard skips taps on rows that are being removed or re-laid out.
     * notifyDataSetChanged rebinds every row, not only the changed one.
     */
    void setItemSelected(int position, boolean isChecked) {
        if (position != RecyclerView.NO_POSITION) {
            workingDaysList.get(position).setChecked(isChecked);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    @Override
    public int getItemCount() {
        return workingDaysList != null ? workingDaysList.size() : 0;
    }

    List<DaysWorking> getDayWorkingList() {
        return workingDaysList;
    }

    interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView TxtDays;
        private CheckBox ChkDays;

        MyViewHolder(View view) {
            super(view);
            TxtDays = (TextView) view.findViewById(R.id.text_days_working);
            ChkDays = (CheckBox) view.findViewById(R.id.check_days_working);
            view.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {

            // The click is ignored when no listener is set or when the holder no longer has an
            // adapter position.
            if (mItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                DaysWorking daysWorking = workingDaysList.get(getAdapterPosition());
                // The item takes the checkbox's currently drawn state before the listener runs, so
                // the listener reads the state the user saw at the moment of the tap.
                daysWorking.setChecked(ChkDays.isChecked());
                mItemClickListener.onItemClick(v, getAdapterPosition());
            }

        }
    }
}
