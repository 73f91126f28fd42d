/*
 * Shows each prediction's description as a row and forwards row taps, with the whole list and the
 * tapped position, to an OnLocationSelected receiver.
 */
package com.selmevia.sparrows.Home.me.locationchooser;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selmevia.sparrows.Data.Retrofit.Model.Location.Prediction;
import com.selmevia.sparrows.R;

import java.util.List;

public class LocationListAdapter extends RecyclerView.Adapter<LocationListAdapter.ViewHolder> {

    private List<Prediction> predictions;
    private OnLocationSelected onLocationSelected;

    public LocationListAdapter(List<Prediction> predictions, OnLocationSelected onLocationSelected) {
        this.predictions = predictions;
        this.onLocationSelected = onLocationSelected;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_location_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A null list binds nothing; getItemCount already reports zero in that case.
        if (predictions != null) {
            String location_data = predictions.get(position).getDescription();
            holder.text_user_location.setText(location_data);
        }
    }

    @Override
    public int getItemCount() {
        if (predictions == null) {
            return 0;
        }
        return predictions.size();
    }

    /**
     * Ids and view types both equal the position, so every row has its own view type and a
     * recycled holder is reused only for the same position.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView text_user_location;
        public LinearLayout iL_location_header;

        public ViewHolder(View itemView) {
            super(itemView);
            text_user_location = itemView.findViewById(R.id.text_user_location);

            // The header layout, not the text view, receives taps for the whole row.
            iL_location_header = itemView.findViewById(R.id.iL_location_header);
            iL_location_header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition may be NO_POSITION (-1) during layout changes; the tap
                    // is then ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // The receiver indexes the list itself, so the position must refer to the list
                    // this adapter currently holds.
                    onLocationSelected.selectedLocation(predictions,getAdapterPosition());
                }
            });
        }
    }
}
