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
import com.selmevia.sparrows.Helper.DraweeControllerListener;
import com.selmevia.sparrows.Helper.GlobalMethods;
import com.selmevia.sparrows.Helper.ImageUtils;
import com.selmevia.sparrows.R;

import java.util.List;

/**
 * Horizontal list of the channels in one category. It is also the listener for image-load failures
 * of its thumbnails.
 */
public class ChannelDataAdapter extends RecyclerView.Adapter<ChannelDataAdapter.MyViewHolder> implements DraweeControllerListener {

    List<Channels> channelsList;
    /**
     * Holds the most recently bound row. onFailure reloads into this holder using the profilePic
     * from that same bind.
     */
    MyViewHolder myViewHolder;
    private RxBus _rxBus;
    private String finalMediaUrl, profilePic;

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
        myViewHolder = holder;
        Channels categoryListValue = channelsList.get(position);
        String channelName;
        channelName = categoryListValue.getChannelName();

        profilePic = categoryListValue.getProfilePic();
        // The thumbnail is loaded first. The full profile picture is used only from onFailure.
        finalMediaUrl = "https://cdn.example/" + categoryListValue.getProfilePicThumb();

        final String rowProfilePic = profilePic;
        ImageUtils.setResizedImageUriCallback(holder.ImgContentItem, Uri.parse(finalMediaUrl), new DraweeControllerListener() {
            @Override
            public void onFailure() {
                // Thumbnail failed to load; fall back to the full profile picture of this row
                ImageUtils.setResizedImageUriCallback(holder.ImgContentItem, Uri.parse("https://cdn.example/" + rowProfilePic), new DraweeControllerListener() {
                    @Override
                    public void onFailure() {
                    }
                });
            }
        });
        // The channel name is passed through GlobalMethods.shrinkedText with a limit of 10.
        holder.TxtChannelName.setText(GlobalMethods.shrinkedText(channelName, 10));
        String desc = categoryListValue.getDescription();
        holder.TxtChannelDesc.setText(desc);
        String approvalStatus = categoryListValue.getVerificationStatus();
        // The verified badge shows only for status "2". Any other value sets it GONE, so a
        // recycled row never keeps an earlier badge. A null status throws here.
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


    @Override
    public void onFailure() {
        // Thumbnail failed to load; fall back to the full profile picture
        finalMediaUrl = "https://cdn.example/" + profilePic;
        ImageUtils.setResizedImageUriCallback(myViewHolder.ImgContentItem, Uri.parse(finalMediaUrl), this);
    }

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
            // A tap posts the Channels object itself on the RxBus.
            itemView.setOnClickListener((View view) -> {
                int adapterPosition = getAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                Channels cList = channelsList.get(adapterPosition);
                _rxBus.send(cList);

            });
        }
    }
}
