/*
 * Binds the channels of one category into cards that show an image, a shortened name, a
 * description and a verified icon. Tapping a card posts the Channels object itself on the shared
 * RxBus, so a subscriber decides what to open. The list is held by reference and is only read
 * here.
 */
package com.selmevia.sparrows.Home.Channels;

import android.net.Uri;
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
import com.selmevia.sparrows.Helper.GlobalMethods;
import com.selmevia.sparrows.Helper.ImageUtils;
import com.selmevia.sparrows.R;

import java.util.List;

/**
 * Horizontal list of the channels in one category.
 */
public class ChannelDataAdapter extends RecyclerView.Adapter<ChannelDataAdapter.MyViewHolder> {

    /**
     * Package-visible list that backs the cards. When it is null, getItemCount returns zero.
     */
    List<Channels> channelsList;
    private RxBus _rxBus;

    public ChannelDataAdapter(List<Channels> channelsList) {
        this.channelsList = channelsList;
        this._rxBus = SparrowApplication.getInstance().getRxBusSingleton();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_channel_items, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Channels categoryListValue = channelsList.get(position);
        String channelName;
        channelName = categoryListValue.getChannelName();

        String profilePic = categoryListValue.getProfilePic();
        // The thumbnail is loaded first. The full profile picture is used only when it fails.
        String finalMediaUrl = "https://cdn.example/" + categoryListValue.getProfilePicThumb();
        // Both URLs share the same host prefix. The first one is loaded and the second is the
        // fallback.
        ImageUtils.setResizedImageUriWithFallback(holder.ImgContentItem, Uri.parse(finalMediaUrl), Uri.parse("https://cdn.example/" + profilePic));
        // The name is passed to shrinkedText with a limit of 10.
        holder.TxtChannelName.setText(GlobalMethods.shrinkedText(channelName, 10));
        String desc = categoryListValue.getDescription();
        holder.TxtChannelDesc.setText(desc);
        String approvalStatus = categoryListValue.getVerificationStatus();
        // Only status "2" shows the verified icon. Any other value hides it, which also resets a
        // recycled card that showed it before.
        if (approvalStatus.equals("2")) {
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
     * Looks up the card's views once for each inflated card. The click listener reads the position
     * at tap time, so it stays correct after the holder is recycled.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView ImgContentItem;
        private TextView TxtChannelName;
        private TextView TxtChannelDesc;
        private TextView TxtChannelType;
        private ImageView imgVerified;

        public MyViewHolder(View itemView) {
            super(itemView);
            ImgContentItem = (SimpleDraweeView) itemView.findViewById(R.id.image_new_post_content);
            TxtChannelName = (TextView) itemView.findViewById(R.id.text_item_channel_name);
            TxtChannelDesc = (TextView) itemView.findViewById(R.id.text_item_channel_desc);
            TxtChannelType = (TextView) itemView.findViewById(R.id.text_item_channel_type);
            imgVerified = (ImageView) itemView.findViewById(R.id.icon_verified);
            itemView.setOnClickListener((View view) -> {
                int adapterPosition = getAdapterPosition();
                // Taps during removal or before layout report NO_POSITION and return early instead
                // of indexing the list.
                if (adapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                // The clicked Channels model is sent on the bus as the event itself.
                _rxBus.send(channelsList.get(adapterPosition));

            });
        }
    }
}
