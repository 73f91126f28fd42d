/*
 * Binds a list of Channels to donation rows: each row shows the channel name, an update time
 * converted to local time and a profile image. A tap on a row's card is not handled here; it is
 * posted to the application's RxBus as a DonatedChannelClickedEvent, and bus subscribers decide
 * what happens. The list is held by reference, so the owner edits it and then calls the notify
 * methods to refresh rows.
 */
package com.selmevia.sparrows.Home.Channels.authentication.donatedchannels;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.Channels;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Helper.ImageUtils;
import com.selmevia.sparrows.R;
import com.selmevia.sparrows.Utils.DateUtils;

import java.util.List;
import java.util.TimeZone;

public class DonatedChannelsAdapter extends RecyclerView.Adapter<DonatedChannelsAdapter.BaseViewHolder>
{

    /**
     * This is the same list object the constructor received; it is assigned, not copied, so the
     * owner's additions show up after a notify call. It may be null, which getItemCount reports as
     * zero rows.
     */
    private List<Channels> donationsList;
    private RxBus _rxBus;

    DonatedChannelsAdapter(List<Channels> donationsList)
    {
        this.donationsList = donationsList;
        this._rxBus = SparrowApplication.getInstance().getRxBusSingleton();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_donation_item, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder( BaseViewHolder holder, int position)
    {
        // This is a defensive check: getItemCount already returns zero for a null list, so rows
        // are normally bound only when they exist.
        if( donationsList != null && donationsList.size() > 0 )
        {
            Channels donationSingleItem = donationsList.get(position);
            holder.txtName.setText(donationSingleItem.getChannelName());

            String donatedOn = donationSingleItem.getUpdatedAt();

            // A missing or empty update time hides the time view with INVISIBLE, which keeps its
            // layout space in the row.
            if( donatedOn != null && !donatedOn.isEmpty() )
            {
                holder.txtTime.setVisibility(View.VISIBLE);

                // The user's saved time zone is preferred, and an empty preference falls back to
                // the device's default zone ID.
                String timeZone = SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.USER_TIMEZONE);

                if (timeZone.isEmpty())
                {
                    timeZone = TimeZone.getDefault().getID();
                }

                // There are two steps. The server value is first shifted from UTC into the chosen
                // zone, keeping the 24-hour pattern. It is then reformatted into day, short month
                // name, year and 12-hour time with an AM/PM marker.
                donatedOn = DateUtils.getUTCToLocal(donatedOn, timeZone, "yyyy-MM-dd HH:mm:ss");
                String timeStr = DateUtils.convertBetweenFormats(donatedOn, "yyyy-MM-dd HH:mm:ss", "dd-MMM-yyyy, hh:mm a");
                holder.txtTime.setText(timeStr);
            }
            else
            {
                holder.txtTime.setVisibility(View.INVISIBLE);
            }

            String thumbnail = donationSingleItem.getProfilePicThumb();
            String profilePic = donationSingleItem.getProfilePic();

            String Url = "https://media.example/" + thumbnail ;

            // A failed thumbnail load falls back to this row's full-size profile picture.
            ImageUtils.setResizedImageUriWithFallback(holder.imgUserPic, Uri.parse(Url), Uri.parse("https://media.example/" + profilePic));

            String description = donationSingleItem.getDescription();
            holder.txtAmount.setText(description);

            // Fresco shows the hierarchy's placeholder image until the requested image is ready.
            holder.imgUserPic.getHierarchy().setPlaceholderImage(R.drawable.channel_placeholder_image);
        }
    }

    @Override
    public int getItemCount()
    {
        return (donationsList!=null)?donationsList.size():0;
    }

    /**
     * Holds one row's views, looked up once per inflated layout and reused each time the holder is
     * bound to another row.
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder
    {
        TextView txtName,txtAmount, txtTime;
        SimpleDraweeView imgUserPic;
        CardView cardDonations;

        public BaseViewHolder(View itemLayoutView)
        {
            super(itemLayoutView);
            txtName = itemLayoutView.findViewById(R.id.txt_name);
            txtAmount = itemLayoutView.findViewById(R.id.txt_amount);
            txtTime = itemLayoutView.findViewById(R.id.txt_time);
            imgUserPic = itemLayoutView.findViewById(R.id.img_user_pic);
            cardDonations = itemLayoutView.findViewById(R.id.card_view_donations);

            // The amount view is hidden as soon as the holder is built, although onBindViewHolder
            // still writes the description into it.
            txtAmount.setVisibility(View.GONE);

            // The position is read at click time rather than captured, because a holder is
            // recycled for different rows.
            cardDonations.setOnClickListener(view ->
            {
                int position = getAdapterPosition();
                // NO_POSITION means the holder is not tied to an adapter row at the moment, for
                // example while its row is being removed, so there is no channel to report.
                if (position == RecyclerView.NO_POSITION)
                {
                    return;
                }
                Channels channels = donationsList.get(position);
                // The hosting fragment forwards every bus event to
                // DonatedChannelsPresenter.onHandleEvent. That method turns this event into a
                // channel ID and makes the fragment open the channel's donations screen.
                _rxBus.send(new DonatedChannelClickedEvent(channels));
            });
        }
    }

    /**
     * Bus message carrying the tapped Channels object; the presenter matches it by type with
     * instanceof.
     */
    class DonatedChannelClickedEvent
    {
        private Channels clickedChannel;

        public DonatedChannelClickedEvent(Channels clickedChannel)
        {
            this.clickedChannel = clickedChannel;
        }

        public Channels getClickedChannel()
        {
            return clickedChannel;
        }
    }
}
