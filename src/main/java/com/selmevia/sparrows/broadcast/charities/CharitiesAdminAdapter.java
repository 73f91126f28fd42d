/*
 * Shows a recycler list of charity channels the user can tick for a broadcast, with each row's
 * check state taken from the charities saved in BroadcastSetupModel. Tapping a row adds or removes
 * a ChannelDataModel built from that row's data and then flips the checkbox, keeping the model and
 * the rows in step. setData appends later pages to the current list and clearData starts an empty
 * one, each followed by a full refresh.
 */
package com.selmevia.sparrows.broadcast.charities;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.Channels;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.R;

import java.util.ArrayList;
import java.util.List;

public class CharitiesAdminAdapter extends RecyclerView.Adapter<CharitiesAdminAdapter.MyViewHolder> {

    private List<Channels> channelsList;
    private RxBus _rxBus;
    private List<ChannelDataModel> broadcastCharities;

    CharitiesAdminAdapter(List<Channels> channelsList) {
        this.channelsList = channelsList;
        _rxBus = SparrowApplication.getInstance().getRxBusSingleton();
        // Keeps a reference to the model's live charity list, so additions and removals made
        // through the model show on the next bind; a later BroadcastSetupModel.clear() would leave
        // this adapter reading the old list.
        broadcastCharities = BroadcastSetupModel.getInstance().getBroadcastCharities();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_charity_broadcast_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        Channels channels = channelsList.get(position);
        // The thumbnail value is appended to a fixed base URL to form the image address.
        String imageUrl = "https://media-files.example/" + channels.getProfilePicThumb();
        holder.ImgChannelPic.setImageURI(imageUrl);
        holder.TxtChannelName.setText(channels.getChannelName());
        holder.TxChannelDesc.setText(channels.getDescription());

        // Only the status string "2" shows the verified icon; any other value hides it, which also
        // clears a visible icon left on a recycled row.
        if (channels.getVerificationStatus().equals("2")){
            holder.imgVerified.setVisibility(View.VISIBLE);
        }else{
            holder.imgVerified.setVisibility(View.GONE);
        }

        // recycled holders keep their previous check state, so reset it first
        holder.checkSelected.setChecked(false);
        // Ticks the box when any saved charity has this row's id, e.g. saved ids 3 and 9 tick only
        // the rows for channels 3 and 9.
        for (int i = 0; i < broadcastCharities.size(); i++) {
            ChannelDataModel channel = broadcastCharities.get(i);
            if (channels.getId() == channel.getId()) {
                holder.checkSelected.setChecked(true);
            }
        }
    }

    @Override
    public int getItemCount() {
        if (channelsList != null)
            return channelsList.size();
        else
            return 0;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView ImgChannelPic;
        private TextView TxtChannelName;
        private TextView TxChannelDesc;
        private ImageView imgVerified;
        private CheckBox checkSelected;

        public MyViewHolder(View view) {
            super(view);
            ImgChannelPic = (SimpleDraweeView) view.findViewById(R.id.img_charity_pic);
            TxtChannelName = (TextView) view.findViewById(R.id.txt_charity_name);
            TxChannelDesc = (TextView) view.findViewById(R.id.txt_charity_desc);
            imgVerified  = view.findViewById(R.id.icon_verified);
            checkSelected = (CheckBox) view.findViewById(R.id.img_charity_selected);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    int position = getAdapterPosition();
                    // A holder whose row is being removed or not yet laid out reports NO_POSITION,
                    // and indexing the list with it would fail.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Channels channels = channelsList.get(position);
                    int id = channels.getId();
                    String channelName = channels.getChannelName();
                    String profilePicThumb = channels.getProfilePicThumb();
                    ChannelDataModel channelDataModel = new ChannelDataModel(id,channelName, profilePicThumb);

                    // The checkbox state decides the action: a ticked row is removed from the
                    // model, an unticked one is added, then the box is flipped to match.
                    boolean isChecked = checkSelected.isChecked();
                    if (isChecked) {
                        //delete the item
                        BroadcastSetupModel.getInstance().removeCharity(channelDataModel);
                    } else {
                       //add the item
                        BroadcastSetupModel.getInstance().addCharity(channelDataModel);
                    }
                    checkSelected.setChecked(!isChecked);
                }
            });

        }
    }

    /**
     * When the current list is null or empty the incoming list object itself is adopted, so later
     * pages are appended into it; e.g. a first page of 10 followed by a page of 10 gives 20 rows.
     */
    public void setData(List<Channels> charitiesList) {
        if (this.channelsList != null && this.channelsList.size() > 0) {
            this.channelsList.addAll(charitiesList);
        } else {
            this.channelsList = charitiesList;
        }
        notifyDataSetChanged();
    }

    /**
     * Uses a new list rather than clearing the old one, so a list object handed in earlier is left
     * untouched.
     */
    public void clearData() {
        this.channelsList = new ArrayList<>();
        notifyDataSetChanged();
    }

}
