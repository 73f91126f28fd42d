/*
 * Binds region names into list rows and reports taps. Each row shows one Region's name. A tap
 * posts a RegionClickedEvent onto the application-wide RxBus, carrying that region and the tag the
 * adapter was built with, so any subscriber can tell whether a country, state or city was chosen.
 */
package com.selmevia.sparrows.Home.Channels.coupons.regions;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Retrofit.Model.coupon.regions.Region;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.R;

import java.util.List;

public class RegionAdapter extends RecyclerView.Adapter<RegionAdapter.MyViewHolder> {

    private List<Region> region;
    private String tagFrom;
    RxBus _RxBus;


    public RegionAdapter(List<Region> region, String tagFrom) {
        this.region = region;
        this.tagFrom = tagFrom;
        _RxBus = SparrowApplication.getInstance().getRxBusSingleton();
    }

    /**
     * Keeps the given list reference without copying it and redraws every row; a null list gives
     * zero rows through getItemCount.
     */
    public void setData(List<Region> region) {
        this.region = region;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_countries_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        String countryName = region.get(position).getName();
        holder.TxtCountry.setText(countryName);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {

        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        return region != null ? region.size() : 0;
    }


    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView TxtCountry;

        MyViewHolder(View view) {
            super(view);
            TxtCountry = view.findViewById(R.id.text_country_name);
            view.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // NO_POSITION means the row is no longer bound to an item, for example during a data
            // change, so the tap is dropped.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            Region mRegion = region.get(position);
            _RxBus.send(new RegionClickedEvent(mRegion, tagFrom));
        }

    }


    /**
     * Carries the tapped region and the tag of the list it came from, so listeners can tell
     * country, state and city picks apart although they share one event type.
     */
    public class RegionClickedEvent {
        private Region country;
        private String tagFrom;

        public RegionClickedEvent(Region country, String tagFrom) {
            this.country = country;
            this.tagFrom = tagFrom;
        }

        public Region getCountrySelected() {
            return this.country;
        }

        public String getTagFrom() {
            return this.tagFrom;
        }
    }


}
