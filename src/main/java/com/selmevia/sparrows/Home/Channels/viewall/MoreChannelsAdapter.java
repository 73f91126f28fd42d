/*
 * Adapter that shows channel rows and posts the tapped Channels object to the app's RxBus.
 * clearData replaces the shown list, and setData grows it by adopting the first non-empty page and
 * appending later ones.
 */
package com.selmevia.sparrows.Home.Channels.viewall;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class MoreChannelsAdapter extends RecyclerView.Adapter<MoreChannelsAdapter.MyViewHolder> {
    List<Channels> channelsList;
    private RxBus _rxBus;

    public MoreChannelsAdapter(List<Channels> dataList) {
        this.channelsList = dataList;
        _rxBus = SparrowApplication.getInstance().getRxBusSingleton();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView ImgChannelPic;
        private TextView TxtChannelName;
        private TextView TxChannelDesc;
        private ImageView imgVerified;

        public MyViewHolder(View view) {
            super(view);

            ImgChannelPic = view.findViewById(R.id.img_channel_pic);
            TxtChannelName = view.findViewById(R.id.text_channel_name);
            TxChannelDesc = view.findViewById(R.id.text_channel_desc);
            imgVerified = view.findViewById(R.id.icon_verified);

            view.setOnClickListener(view1 -> {
                int position = getAdapterPosition();
                // A tap during a layout change can have no position, and it is ignored rather than
                // used to index the list.
                if (position == RecyclerView.NO_POSITION) return;
                Channels channels = channelsList.get(position);
                _rxBus.send(channels);
            });
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_channel_more_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Channels channels = channelsList.get(position);

        // The image address is a fixed prefix joined with the channel's thumbnail path.
        String CImage = "https://media-files.example/" + channels.getProfilePicThumb();
        holder.ImgChannelPic.setImageURI(CImage);
        holder.TxtChannelName.setText(channels.getChannelName());
        holder.TxChannelDesc.setText(channels.getDescription());
        // The verified icon shows only when the status equals "2"; both branches set visibility
        // because recycled rows keep their previous state.
        if (channels.getVerificationStatus().equals("2")) {
            holder.imgVerified.setVisibility(View.VISIBLE);
        } else {
            holder.imgVerified.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return channelsList != null ? channelsList.size() : 0;
    }

    /**
     * With rows present the page is appended (10 shown plus 5 gives 15); when the list is empty or
     * null, the passed list itself becomes the shown list, so later appends change that list.
     */
    public void setData(List<Channels> list) {
        if (channelsList != null && channelsList.size()>0)
            channelsList.addAll(list);
        else
        this.channelsList = list;
        notifyDataSetChanged();
    }

    public void clearData() {
        // A new list is assigned instead of clearing the old one, so a list given to the
        // constructor or adopted by setData keeps its contents.
        this.channelsList = new ArrayList<>();
        notifyDataSetChanged();
    }
}
