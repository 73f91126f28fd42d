/*
 * Binds time zone names into rows of the recycler_countries_item layout and reports a tapped row
 * on the RxBus obtained from SparrowApplication. The rows shown come from whichever list setData
 * last received, and a tap sends a TimezoneClickedEvent carrying the time zone at that row.
 */
package com.selmevia.sparrows.Home.me.editprofile.timezone;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Retrofit.Model.Me.timezones.TimeZone;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.R;

import java.util.List;

public class TimezoneAdapter extends RecyclerView.Adapter<TimezoneAdapter.MyViewHolder> {

    private List<TimeZone> timeZoneList;
    private RxBus _RxBus;

    /**
     * Keeps a reference to the caller's list, so changes the caller makes to it appear once the
     * adapter is notified.
     */
    TimezoneAdapter(List<TimeZone> timeZoneList){
        this.timeZoneList=timeZoneList;
        _RxBus = SparrowApplication.getInstance().getRxBusSingleton();

    }

    public void setData(List<TimeZone> timeZoneList)
    {
        // Replaces the list reference and redraws every row; a null list shows zero rows, through
        // getItemCount.
        this.timeZoneList = timeZoneList;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_countries_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        String timezone = timeZoneList.get(position).getName();

        holder.TxtTimeZone.setText(timezone);
    }





    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }
    @Override
    public int getItemCount() {

        return timeZoneList != null ? timeZoneList.size() : 0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView TxtTimeZone;

        MyViewHolder(View view) {
            super(view);

            TxtTimeZone = view.findViewById(R.id.text_country_name);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // A row whose position is no longer known, as can happen during a data change, is
            // ignored rather than indexing the list with -1.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            // Reads from the current list, so while a search is active the tapped item comes from
            // the filtered list.
            TimeZone timezone = timeZoneList.get(getAdapterPosition());

            // send selected contents in event

            _RxBus.send(new TimezoneClickedEvent(timezone));

        }
    }  public class TimezoneClickedEvent {

        private TimeZone timeZone;

        TimezoneClickedEvent(TimeZone timeZone) {
            this.timeZone = timeZone;

        }

        /**
         * Returns the time zone from the tapped row.
         */
        public TimeZone getTimezone() {
            return timeZone;
        }
    }
}
