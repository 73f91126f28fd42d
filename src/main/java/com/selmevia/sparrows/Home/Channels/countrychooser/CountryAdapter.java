/*
 * Recycler adapter that lists countries by name and country code. When a row is tapped, it posts
 * that country on the app-wide RxBus as a CountryClickedEvent. Each holder registers itself as its
 * row's click listener and finds the tapped row from its adapter position.
 */
package com.selmevia.sparrows.Home.Channels.countrychooser;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.citytags.Country;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.R;

import java.util.List;

public class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.MyViewHolder> {

    /**
     * Held by reference, so the owner can change the list and then call notifyDataSetChanged; a
     * null list shows zero rows.
     */
    private List<Country> countries;
    RxBus _RxBus;

    /**
     * This is an inner class, so creating an event needs an enclosing CountryAdapter instance.
     */
    public class CountryClickedEvent
    {
        private Country countrySelected;
        public CountryClickedEvent(Country countrySelected) {
            this.countrySelected = countrySelected;
        }

        public Country getCountrySelected() {
            return countrySelected;
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        private TextView TxtCountry, TxtCountryCode;

        MyViewHolder(View view) {
            super(view);
            TxtCountry = view.findViewById(R.id.text_country_name);
            TxtCountryCode = view.findViewById(R.id.text_country_code);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            // NO_POSITION is reported while a row is being removed or before layout has placed it;
            // skipping it avoids reading the list at -1.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            _RxBus.send(new CountryClickedEvent(countries.get(position)));
        }
    }

    public CountryAdapter(List<Country> countries){
        this.countries = countries;
        this._RxBus = SparrowApplication.getInstance().getRxBusSingleton();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View listItem= LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_countries_item, parent, false);
        return new MyViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The list is read without a null check here because getItemCount returns 0 for null, so
        // no rows are bound then.
        Country country = countries.get(position);
        String name = country.getName();
        String code = country.getCountryCode();
        holder.TxtCountry.setText(name);
        holder.TxtCountryCode.setText(code);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        return (countries != null) ? countries.size() : 0;
    }

}
