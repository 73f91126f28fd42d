/*
 * Adapts a list of City objects to RecyclerView rows that each show a name and a checkbox. A row
 * shows as checked if its City is flagged checked, or if the city tags already stored in
 * CreateChannelModel contain a city with the same name, ignoring case. Row clicks copy the
 * checkbox state into the City and then notify the registered listener. setItemSelected sets the
 * flag directly and rebinds every row. getCityList hands back the same list so a caller can read
 * the flags.
 */
package com.selmevia.sparrows.Home.Channels.pickers;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selmevia.sparrows.Data.Retrofit.Model.Channels.citytags.City;
import com.selmevia.sparrows.Home.Channels.model.CreateChannelModel;
import com.selmevia.sparrows.R;

import java.util.List;

class CityTagsAdapter extends RecyclerView.Adapter<CityTagsAdapter.MyViewHolder> {


    /**
     * selectedCityTags is read from the model once, when the adapter is built.
     */
    private List<City> cityTagList,selectedCityTags;
    private OnItemClickListener mItemClickListener;

    CityTagsAdapter(List<City> tagsPickLists) {

        this.cityTagList = tagsPickLists;

        selectedCityTags =
                CreateChannelModel.getInstance().getChannelCityTags();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.recycler_days_working_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        City city = cityTagList.get(position);

        String cityName = city.getName();

        boolean selectedStatus = city.isChecked();

            // A name match forces the box on even when the City flag is false. For example, a
            // stored tag "paris" checks the row "Paris", so such a row cannot be shown unchecked.
            for (City item: selectedCityTags) {

                if (item.getName().equalsIgnoreCase(city.getName())) {
                    selectedStatus = true;
                }
            }

        holder.TxtTags.setText(cityName);
        holder.ChkTags.setChecked(selectedStatus);
    }

    /**
     * Positions equal to NO_POSITION are ignored. notifyDataSetChanged rebinds every row, not just
     * the changed one.
     */
    void setItemSelected (int position, boolean value){
        if (position != RecyclerView.NO_POSITION) {
            cityTagList.get(position).setChecked(value);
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

    interface OnItemClickListener{
        void onItemClick(View view, int pos);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of failing.
        return cityTagList != null? cityTagList.size() : 0;
    }

    List<City> getCityList(){
        return cityTagList;
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView TxtTags;
        private CheckBox ChkTags;

        MyViewHolder(View itemView) {
            super(itemView);

            TxtTags = itemView.findViewById(R.id.text_days_working);
            ChkTags = itemView.findViewById(R.id.check_days_working);
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {

            // Without a registered listener, a click neither updates the City flag nor reports
            // anything. The position is re-checked because a holder being removed reports
            // NO_POSITION.
            if (mItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION){
                cityTagList.get(getAdapterPosition()).setChecked(ChkTags.isChecked());
                mItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
