/*
 * Shows channels in a RecyclerView list where each row can be ticked to include that channel in a
 * broadcast. Rows come from the list passed to the constructor or to setData, and each checkbox
 * state is taken from the channel selection held by the BroadcastSetupModel singleton. Tapping a
 * row adds or removes a ChannelDataModel there and flips the checkbox. setData and clearData
 * extend or replace the list and rebind every row.
 */
package com.selmevia.sparrows.broadcast.channels;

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
import com.selmevia.sparrows.broadcast.charities.BroadcastSetupModel;
import com.selmevia.sparrows.broadcast.charities.ChannelDataModel;

import java.util.ArrayList;
import java.util.List;

public class ChannelsAdminAdapter extends RecyclerView.Adapter<ChannelsAdminAdapter.MyViewHolder> {

    private RxBus _rxBus;
    private List<Channels> channelsList;
    /**
     * Selected channels, read once in the constructor; binding compares each row's id against this
     * list.
     */
    private List<ChannelDataModel> broadcastChannels;

    ChannelsAdminAdapter(List<Channels> dataList) {
        channelsList = dataList;
        _rxBus = SparrowApplication.getInstance().getRxBusSingleton();
        broadcastChannels = BroadcastSetupModel.getInstance().getBroadcastChannels();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_charity_broadcast_item, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ChannelsAdminAdapter.MyViewHolder myViewHolder, final int i) {

        // i is the adapter position, so it indexes channelsList directly.
        Channels channel = channelsList.get(i);

        // The channel's thumbnail path is appended to a fixed base address to form the image URI.
        String url = "https://media-files.example/" + channel.getProfilePicThumb();
        myViewHolder.ImgChannelPic.setImageURI(url);

        myViewHolder.TxtChannelName.setText(channel.getChannelName());

        myViewHolder.TxChannelDesc.setText(channel.getDescription());

        // The verified icon shows only when the status string equals "2"; setting GONE in the else
        // branch also hides an icon left over on a recycled row.
        if (channel.getVerificationStatus().equals("2")) {
            myViewHolder.imgVerified.setVisibility(View.VISIBLE);
        } else {
            myViewHolder.imgVerified.setVisibility(View.GONE);
        }

        // recycled holders may still carry the previous item's check state
        myViewHolder.checkSelected.setChecked(false);
        // Linear scan by id: with 3 selected channels, each bind makes 3 comparisons, and a
        // repeated id just sets the box to checked again.
        for (int k = 0; k < broadcastChannels.size(); k++) {
            ChannelDataModel chan = broadcastChannels.get(k);
            if (channel.getId() == chan.getId()) {
                myViewHolder.checkSelected.setChecked(true);
            }
        }


    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the list shows no rows until data arrives.
        if (channelsList != null) {
            return channelsList.size();
        } else {
            return 0;
        }
    }

    /**
     * View Holder Class
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView ImgChannelPic;
        private TextView TxtChannelName;
        private TextView TxChannelDesc;
        private ImageView imgVerified;
        private CheckBox checkSelected;

        public MyViewHolder(View itemView) {
            super(itemView);

            // toggles the channel's selection for the broadcast
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than captured at bind, so it stays
                    // correct after inserts; NO_POSITION occurs while the row is being removed or
                    // is not yet laid out, and the click is then ignored.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Channels channels = channelsList.get(position);
                    int id = channels.getId();
                    String title = channels.getChannelName();
                    String imageUrl = channels.getProfilePicThumb();
                    // The fresh ChannelDataModel carries the id, name and thumbnail path that the
                    // shared model receives.
                    final ChannelDataModel data = new ChannelDataModel(id, title, imageUrl);

                    // The checkbox state, set during binding from the selection, decides the
                    // action: checked means remove, unchecked means add. The box is then flipped
                    // to match.
                    boolean alreadyChecked = checkSelected.isChecked();
                    if (alreadyChecked) {
                        BroadcastSetupModel.getInstance().removeChannel(data);
                    } else {
                        BroadcastSetupModel.getInstance().addChannel(data);
                    }
                    checkSelected.setChecked(!alreadyChecked);
                }
            });

            ImgChannelPic = itemView.findViewById(R.id.img_charity_pic);
            TxtChannelName = itemView.findViewById(R.id.txt_charity_name);
            TxChannelDesc = itemView.findViewById(R.id.txt_charity_desc);
            imgVerified = itemView.findViewById(R.id.icon_verified);
            checkSelected = itemView.findViewById(R.id.img_charity_selected);

        }

    }

    // appends data, or replaces the list when it is empty
    public void setData(List<Channels> arrayList) {
        // When the current list has items, the new ones are appended to that same list object, so
        // 20 loaded plus 10 more gives 30 rows. When it is null or empty, the given list is used
        // as is. Either way every row is rebound.
        if (channelsList != null && channelsList.size() > 0) {
            channelsList.addAll(arrayList);
        } else {
            channelsList = arrayList;
        }
        notifyDataSetChanged();
    }

    // method to clear data
    public void clearData() {
        // Replaces the reference with a new empty list, so the previous list object is left
        // unchanged and the next setData adopts its argument instead of appending.
        channelsList = new ArrayList<>();
        notifyDataSetChanged();
    }

}
