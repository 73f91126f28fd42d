/*
 * Shows channels grouped by category as a vertical list of rows, and each row holds its own
 * horizontal RecyclerView filled by a ChannelDataAdapter. A row's category is the key at that
 * index in the map's key iteration order, and both binding and the "more" click find it the same
 * way. Tapping "more" posts a ViewAllChannelsEvent on the shared RxBus instead of navigating, so a
 * subscriber decides what to open. swapData replaces the whole map and redraws every row.
 */
package com.selmevia.sparrows.Home.Channels;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.Channels;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.R;
import com.selmevia.sparrows.Utils.LanguageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class ChannelAdapter extends RecyclerView.Adapter<ChannelAdapter.MyViewHolder> {

    /**
     * Application-wide bus taken from the application singleton, so events sent here reach
     * subscribers registered elsewhere in the app.
     */
    private RxBus _rxBus = SparrowApplication.getInstance().getRxBusSingleton();
    /**
     * Maps each category name to its channels, with one adapter row per key. A null map is treated
     * as empty by getItemCount.
     */
    private HashMap<String, List<Channels>> channelDataList;


    ChannelAdapter(HashMap<String, List<Channels>> channelDataList) {
        this.channelDataList = channelDataList;
    }

    /**
     * Replaces the map reference rather than merging, then redraws all rows because each position
     * may now point to a different key.
     */
    void swapData(HashMap<String, List<Channels>> channelDataList) {
        this.channelDataList = channelDataList;
        notifyDataSetChanged();
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_channel_list_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Copies the keys into a list so they can be indexed by position: for keys A, B, C,
        // position 1 binds B. The "more" listener uses the same lookup, so both agree while the
        // map is unchanged.
        String categoryName = new ArrayList<>(channelDataList.keySet()).get(position);
        List<Channels> channelList = channelDataList.get(categoryName);
        // A new inner adapter and layout manager are set on every bind, so a recycled row never
        // keeps the channels of its previous category.
        ChannelDataAdapter channelDataAdapter = new ChannelDataAdapter(channelList);
        holder.mRecyclerItemView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(holder.mRecyclerItemView.getContext(),
                LinearLayoutManager.HORIZONTAL, false);
        holder.mRecyclerItemView.setLayoutManager(layoutManager);
        holder.mRecyclerItemView.setAdapter(channelDataAdapter);
        // Nested scrolling is turned off so the inner horizontal list does not pass its scrolling
        // on to the enclosing list.
        holder.mRecyclerItemView.setNestedScrollingEnabled(false);
        // In Arabic mode the header shows the mapped label, and ChannelUtils returns the raw name
        // for categories it does not know.
        if (LanguageUtils.isSetToArabic()) {
            holder.TxtSectionName.setText(ChannelUtils.getArabicForChannelCategory(categoryName));
        } else {
            holder.TxtSectionName.setText(categoryName);
        }
    }


    @Override
    public int getItemCount() {
        return channelDataList != null ? channelDataList.size() : 0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private RecyclerView mRecyclerItemView;
        private TextView TxtSectionName, TxtListMore;

        MyViewHolder(View itemView) {
            super(itemView);
            mRecyclerItemView = (RecyclerView) itemView.findViewById(R.id.recycler_list_item_channels);
            TxtSectionName = (TextView) itemView.findViewById(R.id.text_channel_section);
            TxtListMore = (TextView) itemView.findViewById(R.id.text_list_more);
            TxtListMore.setOnClickListener((View view) -> {
                // Ignores taps that arrive while the row has no adapter position, for example
                // while it is being removed.
                if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                    String categoryName = new ArrayList<>(channelDataList.keySet()).get(getAdapterPosition());

                    // These three categories are sent with an empty id. Every other category uses
                    // the id of its first channel, and a category with no channels sends nothing.
                    if (categoryName.equals("Free") || categoryName.equals("Paid") || categoryName.equals("Suggested")) {
                        _rxBus.send(new ViewAllChannelsEvent(categoryName, ""));
                    } else {
                        List<Channels> channelList = channelDataList.get(categoryName);
                        if (channelList.size() > 0) {
                            String categoryId = channelList.get(0).getCategoryId();
                            _rxBus.send(new ViewAllChannelsEvent(categoryName, categoryId));
                        }
                    }
                }
            });
        }
    }


    /**
     * Event posted on the RxBus when "more" is tapped. It carries the category name and its id,
     * which is empty for Free, Paid and Suggested.
     */
    class ViewAllChannelsEvent {
        private String categoryName, categoryId;

        ViewAllChannelsEvent(String categoryName, String categoryId) {
            this.categoryName = categoryName;
            this.categoryId = categoryId;
        }

        String getCategoryId() {
            return categoryId;
        }

        String getCategoryName() {
            return categoryName;
        }
    }


}
