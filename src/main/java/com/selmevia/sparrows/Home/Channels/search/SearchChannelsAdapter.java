package com.selmevia.sparrows.Home.Channels.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.Channels;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Helper.GlobalConstants;
import com.selmevia.sparrows.R;

import java.util.List;

/**
 * Lists channel or charity search results. A row click sends its Channels on the application
 * RxBus, where the screen that lists channels underneath (the channel tabs, or the charity search)
 * opens the channel page, as for the other channel lists.
 */
public class SearchChannelsAdapter extends RecyclerView.Adapter<SearchChannelsAdapter.MyViewHolder> {

    /**
     * "channel" for the channel search, "charity" for the charity search. Charity rows do not show
     * the channel type line.
     */
    private final String type;
    private final Context context;
    private List<Channels> channelsList;
    private RxBus _rxBus;

    public SearchChannelsAdapter(List<Channels> channelsList, String type, Context context) {
        this.channelsList = channelsList;
        this.type = type;
        this.context = context;
        _rxBus = SparrowApplication.getInstance().getRxBusSingleton();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_search_channel_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        Channels channels = channelsList.get(position);

        String thumb = channels.getProfilePicThumb();
        if (thumb != null && !thumb.isEmpty()) {
            holder.ImgChannelPic.setImageURI(GlobalConstants.AWS_SERVER_URL + "/" + thumb);
        } else {
            holder.ImgChannelPic.setImageURI((String) null);
        }
        holder.TxtChannelName.setText(channels.getChannelName());
        holder.TxtChannelDesc.setText(channels.getDescription());

        String channelType = channels.getChannelType();
        if (!"charity".equals(type) && channelType != null && !channelType.isEmpty()) {
            holder.TxtChannelType.setVisibility(View.VISIBLE);
            holder.TxtChannelType.setText(channelType);
        } else {
            holder.TxtChannelType.setVisibility(View.GONE);
        }

        // Only verification status "2" shows the verified badge. Both branches set visibility
        // because holders are reused.
        if ("2".equals(channels.getVerificationStatus())) {
            holder.imgVerified.setVisibility(View.VISIBLE);
        } else {
            holder.imgVerified.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return channelsList != null ? channelsList.size() : 0;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView ImgChannelPic;
        private TextView TxtChannelName;
        private TextView TxtChannelDesc;
        private TextView TxtChannelType;
        private ImageView imgVerified;

        public MyViewHolder(View view) {
            super(view);
            ImgChannelPic = view.findViewById(R.id.img_search_channel_pic);
            TxtChannelName = view.findViewById(R.id.text_search_channel_name);
            TxtChannelDesc = view.findViewById(R.id.text_search_channel_desc);
            TxtChannelType = view.findViewById(R.id.text_search_channel_type);
            imgVerified = view.findViewById(R.id.icon_search_channel_verified);

            view.setOnClickListener(v -> {
                // The position is read at click time, so it matches the current list.
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    _rxBus.send(channelsList.get(position));
                }
            });
        }
    }
}
