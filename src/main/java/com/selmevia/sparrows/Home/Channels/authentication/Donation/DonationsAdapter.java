/*
 * RecyclerView adapter listing donations. Each row shows the donor's shortened name, the amount
 * after a dollar sign, the donation time converted to the user's zone, and the donor's profile
 * picture. Tapping a row posts a MemberClicked event with the donor's id and full name on the
 * application-wide RxBus. The adapter holds the caller's list reference, so later changes to that
 * list show up once the adapter is notified.
 */
package com.selmevia.sparrows.Home.Channels.authentication.Donation;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.donations.DonationsData;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Helper.GlobalMethods;
import com.selmevia.sparrows.Helper.ImageUtils;
import com.selmevia.sparrows.R;
import com.selmevia.sparrows.Utils.DateUtils;

import java.util.List;
import java.util.TimeZone;

public class DonationsAdapter extends RecyclerView.Adapter<DonationsAdapter.BaseViewHolder> {

    List<DonationsData> donationsList;
    private Context context;
    /**
     * Bus taken from the application singleton; listeners subscribed elsewhere receive the
     * MemberClicked events sent from row taps.
     */
    private RxBus _rxBus = SparrowApplication.getInstance().getRxBusSingleton();

    public DonationsAdapter(Context context, List<DonationsData> donationsList) {
        this.context = context;
        this.donationsList = donationsList;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_donation_item, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder baseViewHolder, int i) {
        // getItemCount already returns 0 for a null list, so this guard only matters if binding
        // happens with an empty or missing list.
        if(donationsList != null && donationsList.size() > 0) {
            DonationsData donationsData = donationsList.get(i);
            baseViewHolder.txtName.setText(GlobalMethods.shrinkedText(donationsData.getUserFullName(), 10));
            // The amount is appended in its string form without formatting, so an amount of 5
            // shows as "$5".
            baseViewHolder.txtAmount.setText("$" + donationsData.getAmount());
            String donationTime = donationsData.getCreatedAt();
            if(donationTime != null && !donationTime.isEmpty()) {
                baseViewHolder.txtTime.setVisibility(View.VISIBLE);
                // A stored empty zone falls back to the device's default zone id.
                String timezone = SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.USER_TIMEZONE);
                timezone = timezone.isEmpty() ? TimeZone.getDefault().getID() : timezone;
                // createdAt is read as UTC in "yyyy-MM-dd HH:mm:ss", shifted to the chosen zone,
                // then reformatted as "dd-MMM-yyyy, hh:mm a", a 12-hour clock with an AM/PM
                // marker.
                donationTime = DateUtils.getUTCToLocal(donationTime, timezone, "yyyy-MM-dd HH:mm:ss");
                //convert date format
                donationTime = DateUtils.convertBetweenFormats(donationTime, "yyyy-MM-dd HH:mm:ss", "dd-MMM-yyyy, hh:mm a");
                baseViewHolder.txtTime.setText(donationTime);
            } else {
                // INVISIBLE rather than GONE keeps the time slot's space, so rows without a time
                // keep the same layout.
                baseViewHolder.txtTime.setVisibility(View.INVISIBLE);
            }
            // The profile picture path from the data is appended to a fixed media host and loaded
            // resized into the row's image view.
            String imagePath = "https://media.example/" + donationsData.getUserProfilePic();
            ImageUtils.setResizedImageUri(baseViewHolder.imgUserPic, Uri.parse(imagePath));
        }
    }

    @Override
    public int getItemCount() {
        return donationsList == null ? 0 : donationsList.size();
    }

    /**
     * Caches the row's child views once per holder, so binding a recycled row does not repeat
     * findViewById.
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder {

        TextView txtName, txtAmount, txtTime;
        SimpleDraweeView imgUserPic;

        public BaseViewHolder(View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.txt_name);
            txtAmount = itemView.findViewById(R.id.txt_amount);
            txtTime = itemView.findViewById(R.id.txt_time);
            imgUserPic = itemView.findViewById(R.id.img_user_pic);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION is returned while the item is being removed or the layout is
                    // pending. Returning early avoids reading index -1 from the list.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    DonationsData singleDonation = donationsList.get(position);
                    String userId = singleDonation.getUserId();
                    String userFullName = singleDonation.getUserFullName();
                    _rxBus.send(new MemberClicked(userId, userFullName));
                }
            });
        }
    }

    /**
     * Event carried on the RxBus. Because it is a non-static inner class, each instance is tied to
     * an adapter instance.
     */
    public class MemberClicked {
        private String userId, fullName;

        public MemberClicked(String _userId, String _fullName) {
            userId = _userId;
            fullName = _fullName;
        }

        public String getUserId() {
            return userId;
        }

        public String getFullName() {
            return fullName;
        }
    }
}
