/*
 * Binds a list of channels to RecyclerView rows, showing an image, a shortened name, the
 * description and a verified icon for each one. A tap on a row sends a CharityClickedEvent
 * carrying that row's channel to the application-wide RxBus, so listeners subscribe to the bus
 * instead of to the adapter. The list is held by reference: setData swaps it and clearData empties
 * it in place.
 */
package com.selmevia.sparrows.Home.Channels.charity.list;

import android.net.Uri;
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
import com.selmevia.sparrows.Helper.GlobalMethods;
import com.selmevia.sparrows.Helper.ImageUtils;
import com.selmevia.sparrows.R;

import java.util.ArrayList;
import java.util.List;

public class CharityListAdapter extends RecyclerView.Adapter<CharityListAdapter.MyViewHolder>
{
    /**
     * Kept as the caller's own list, so clearData also empties the list passed to the constructor
     * or to setData.
     */
    private List<Channels> channelsList;
    /**
     * Taken from the application singleton; row clicks are published here instead of through a
     * callback.
     */
    private RxBus _rxBus;


    CharityListAdapter(List<Channels> channelList)
    {
        channelsList = channelList;
        //initialize Rxbus
        _rxBus = SparrowApplication.getInstance().getRxBusSingleton();
    }

    public void setData(List<Channels> channelList) {
        this.channelsList = new ArrayList<>();
        // The caller's list replaces the current one, and notifyDataSetChanged rebinds every
        // visible row.
        this.channelsList = channelList;
        notifyDataSetChanged();
    }

    public void clearData() {
        // Empties the shared list in place, then redraws with zero rows.
        channelsList.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycler_charity_items, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int i) {
        Channels obj = channelsList.get(i);
        String name = obj.getChannelName();
        String imageUrl = obj.getProfilePicThumb();
        String profilePic = obj.getProfilePic();
        String finalMediaUrl ="https://media-files.example/"+ imageUrl;

        // An image is requested only when the thumbnail is not the default channel picture.
        // If the thumbnail fails, the full profile picture is loaded under the same URL prefix.
        if (!finalMediaUrl.contains("default/thumb_channel_profile_pic.png")) {
            ImageUtils.setResizedImageUriWithFallback(myViewHolder.ImgContentItem, Uri.parse(finalMediaUrl), Uri.parse("https://media-files.example/" + profilePic));
        } else {
            // Clears the image so a recycled holder does not keep showing the previous row's
            // picture.
            myViewHolder.ImgContentItem.setImageURI((Uri) null);
        }
        // The name goes through GlobalMethods.shrinkedText with a limit of 10.
        myViewHolder.TxtChannelName.setText(GlobalMethods.shrinkedText(name, 10));

        String description = obj.getDescription();
        myViewHolder.TxtChannelDesc.setText(description);
        // Only status "2" shows the badge; any other value hides it, which also resets recycled
        // rows.
        if(obj.getVerificationStatus().equals("2")){
            myViewHolder.imgVerified.setVisibility(View.VISIBLE);

        }else{
            myViewHolder.imgVerified.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return (channelsList != null? channelsList.size(): 0);
    }

    /**
     * Payload sent on the bus when a row is tapped.
     */
    public class CharityClickedEvent {
        private Channels channels;

        public CharityClickedEvent(Channels channels) {
            this.channels = channels;
        }

        public Channels getChannels() {
            return channels;
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder
    {
        private TextView TxtChannelName, TxtChannelDesc,TxtChannelType;
        private SimpleDraweeView ImgContentItem;
        private ImageView imgVerified;
        public MyViewHolder(View view)
        {
            super(view);
            ImgContentItem = view.findViewById(R.id.image_new_post_content);
            TxtChannelName = view.findViewById(R.id.text_item_channel_name);
            TxtChannelDesc = view.findViewById(R.id.text_item_channel_desc);
            TxtChannelType = view.findViewById(R.id.text_item_channel_type);
            imgVerified = view.findViewById(R.id.icon_verified);



            // One listener per holder, set once; the position is read when the tap happens, so it
            // stays correct after the holder is rebound to another row.
            view.setOnClickListener(v -> {
                int position = getAdapterPosition();
                // NO_POSITION means the holder has no current row, for example during a pending
                // layout, so the tap is ignored.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                Channels channels = channelsList.get(position);
                _rxBus.send(new CharityListAdapter.CharityClickedEvent(channels));
            });

        }





    }
}
