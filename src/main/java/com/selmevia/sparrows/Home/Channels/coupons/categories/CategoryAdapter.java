/*
 * RecyclerView adapter that shows each coupon category's name in a row. When a row is tapped, it
 * posts a CategoryClickedEvent onto the application-wide RxBus, carrying that row's category and
 * the tag passed at construction. Subscribers such as FragmentCouponCategories compare that tag to
 * decide which field the choice fills.
 */
package com.selmevia.sparrows.Home.Channels.coupons.categories;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Retrofit.Model.coupon.categories.CouponCategories;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.R;

import java.util.List;

public class CategoryAdapter  extends RecyclerView.Adapter<CategoryAdapter.MyViewHolder>
{
    private List<CouponCategories> categories;
    /**
     * Echoed back unchanged in every event so subscribers can tell which list the tap came from.
     */
    private String tagFrom;

    RxBus _RxBus;

    public CategoryAdapter(List<CouponCategories> categories, String tag) {
        this.categories = categories;
        this.tagFrom = tag;
        _RxBus = SparrowApplication.getInstance().getRxBusSingleton();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_countries_item, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // Only the category name is shown, in the row layout recycler_countries_item, whose text
        // view is held as TxtCountry.
        String category_name = categories.get(position).getName();
        holder.TxtCountry.setText(category_name);

    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView TxtCountry;


        MyViewHolder(View view) {
            super(view);
            TxtCountry = view.findViewById(R.id.text_country_name);
            view.setOnClickListener(this);
        }


        @Override
        public void onClick(View view) {
            // Reads the row's adapter position at click time, so the event carries the category
            // currently shown in that row.
            _RxBus.send(new CategoryClickedEvent(categories.get(getAdapterPosition()),tagFrom));
        }
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so no bind is requested and categories is never read.
        return categories != null ? categories.size() : 0;

    }

    /**
     * Event sent through RxBus; as a non-static inner class, each instance also holds a reference
     * to the adapter that created it.
     */
    public class CategoryClickedEvent {

        private CouponCategories couponCategories;

        private String tagFrom;

        public CategoryClickedEvent(CouponCategories couponCategories, String tag) {
            this.couponCategories = couponCategories;
            tagFrom = tag;
        }

        public CouponCategories getCategorySelected() {return couponCategories;}

        public String getTagFrom() { return tagFrom;}
    }
}
