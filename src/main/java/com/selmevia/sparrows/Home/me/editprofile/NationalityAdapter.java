/*
 * RecyclerView adapter that shows one nationality name per row and reports taps on the app-wide
 * RxBus. It keeps a reference to whatever list the constructor or setData gives it, without
 * copying. Each tap looks up that list at the row's current adapter position and sends a
 * NationalityClickedEvent carrying the item.
 */
package com.selmevia.sparrows.Home.me.editprofile;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Retrofit.Model.Me.NationalityData;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.R;

import java.util.List;

public class NationalityAdapter extends RecyclerView.Adapter<NationalityAdapter.MyViewHolder> {

    /**
     * May be null; getItemCount then reports zero, so no row is ever bound.
     */
    private List<NationalityData> nationalityDataList;

    private RxBus _RxBus;

    NationalityAdapter(List<NationalityData> nationalityDataList) {
        this.nationalityDataList =nationalityDataList;
        _RxBus= SparrowApplication.getInstance().getRxBusSingleton();
    }

    /**
     * Replaces the list reference and rebinds every row. Later changes the caller makes to this
     * list show on the next rebind.
     */
    public void setData(List<NationalityData> nationalityDataList){
        this.nationalityDataList = nationalityDataList;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_countries_item, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        String nationality = nationalityDataList.get(position).getNationality();
        holder.TxtNationality.setText(nationality);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

    }

    @Override
    public int getItemCount() {
        return nationalityDataList !=null? nationalityDataList.size():0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private TextView TxtNationality;

        MyViewHolder(View view) {
            super(view);
            TxtNationality =  view.findViewById(R.id.text_country_name);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // Right after a data change the holder can report NO_POSITION. This check keeps get()
            // from being called with -1.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            NationalityData currentItem = nationalityDataList.get(getAdapterPosition());
            _RxBus.send(new NationalityClickedEvent(currentItem));

        }

    }

    /**
     * The class is inner rather than static, so each event also holds a reference to the adapter
     * that created it.
     */
    public class NationalityClickedEvent {
        private NationalityData nationalityData;

        NationalityClickedEvent(NationalityData nationalityData) {
            this.nationalityData =nationalityData;
        }

        public NationalityData getNationalityData() {
            return nationalityData;
        }
    }

}
