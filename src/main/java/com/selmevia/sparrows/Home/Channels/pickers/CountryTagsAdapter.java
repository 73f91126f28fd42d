/*
 * Binds Country rows for the country picker, each with a name and a checkbox. A row shows checked
 * when its isChecked flag is set, or when CreateChannelModel's country tag list holds a country
 * with the same name, ignoring case. A row click first copies the checkbox state into the model,
 * then calls the listener. The listener sets the new state through setItemSelected.
 */
package com.selmevia.sparrows.Home.Channels.pickers;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selmevia.sparrows.Data.Retrofit.Model.Channels.citytags.Country;
import com.selmevia.sparrows.Home.Channels.model.CreateChannelModel;
import com.selmevia.sparrows.R;

import java.util.List;

class CountryTagsAdapter extends RecyclerView.Adapter<CountryTagsAdapter.MyViewHolder> {

    private List<Country> countryTagList;
    private OnItemClickListener mItemClickListener;
    private List<Country> selectedCountryTags;



    CountryTagsAdapter(List<Country> countryTagList) {
        this.countryTagList = countryTagList;
        // The tag list reference is read once here and scanned on every bind.
        this.selectedCountryTags = CreateChannelModel.getInstance().getChannelCountryTags();
    }

    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {


        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_days_working_item, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        boolean selectedContains;
        Country model = countryTagList.get(position);
        String name = model.getName();
        selectedContains = model.isChecked();


        // The scan can only turn the checkbox on. A row whose flag is false still shows checked
        // while a same-named country remains in the tag list.
        for (Country contains : selectedCountryTags) {
            if (contains.getName().equalsIgnoreCase(model.getName())) {
                selectedContains = true;

            }

        }


        holder.TxtTags.setText(name);

        holder.ChkTags.setChecked(selectedContains);


    }

    void setItemSelected(int position, boolean isSelected) {
        // NO_POSITION is ignored. Otherwise the flag is stored and every row is rebound.
        if (position != RecyclerView.NO_POSITION) {
            countryTagList.get(position).setChecked(isSelected);
            notifyDataSetChanged();
        }

    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return countryTagList != null ? countryTagList.size() : 0;
    }

    List<Country> getCountryList() {
        return countryTagList;
    }

    void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView TxtTags;
        private CheckBox ChkTags;


        MyViewHolder(View view) {
            super(view);
            TxtTags = view.findViewById(R.id.text_days_working);
            ChkTags = view.findViewById(R.id.check_days_working);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Clicks do nothing without a listener. Copying the checkbox state first makes the
            // listener's flip start from what the row shows. For example, a row checked only
            // through the tag list gets isChecked true here, so the listener removes that country
            // and stores false.
            if (mItemClickListener != null) {
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                countryTagList.get(position).setChecked(ChkTags.isChecked());
                mItemClickListener.onItemClick(view, position);
            }
        }
    }
}
