/*
 * Binds a list of FollowerDatum records to rows that show full name, user name, profile picture, a
 * verified mark and either a follow or an unfollow button. A tap on a row or on either button
 * looks up the record at the row's current position. It then passes that record's id, as a string,
 * to the OnFollowerSelected callback, which decides what happens next. The adapter keeps the
 * caller's list reference and never modifies it.
 */
package com.selmevia.sparrows.Home.me.myprofile;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selmevia.sparrows.Data.Retrofit.Model.follower.FollowerDatum;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.Helper.ImageUtils;
import com.selmevia.sparrows.R;

import java.util.List;

public class FollowerAdapter extends RecyclerView.Adapter<FollowerAdapter.FollowerViewHolder> {

    /**
     * The list supplied by the caller. It may be null, in which case getItemCount reports zero.
     */
    private List<FollowerDatum> data;
    private OnFollowerSelected onFollowerSelected;


    public FollowerAdapter(List<FollowerDatum> data, OnFollowerSelected onFollowerSelected) {
        this.data = data;
        this.onFollowerSelected = onFollowerSelected;

    }

    @NonNull
    @Override
    public FollowerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_follower_item, parent, false);
        return new FollowerViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(FollowerViewHolder followerViewHolder, int position) {
        FollowerDatum currentData = data.get(position);
        followerViewHolder.TxtFullName.setText(currentData.getFullName());
        followerViewHolder.TxtUsername.setText(currentData.getUserName());
        String profilePicThumb = currentData.getProfilePicThumb();
        String profilePic = currentData.getProfilePic();
        // Load the thumbnail first; on failure this row falls back once to its own full picture
        String finalUrl = "https://media-host.example/" + profilePicThumb;
        ImageUtils.setResizedImageUriWithFallback(followerViewHolder.ImgFollower, Uri.parse(finalUrl), Uri.parse("https://media-host.example/" + profilePic));
        boolean follower = currentData.getFollower();
        boolean following = currentData.getFollowing();

        // Exactly one of the two buttons shows. A record with following true shows Unfollow and
        // hides Follow; false does the opposite.
        int unfollowVisibility = following ? View.VISIBLE : View.GONE;
        int followVisibility = following ? View.GONE : View.VISIBLE;

        followerViewHolder.BtnFollow.setVisibility(followVisibility);
        followerViewHolder.BtnUnfollow.setVisibility(unfollowVisibility);

        // A row for the signed-in user, whose stored USER_ID equals this record's id as a string,
        // hides both buttons. This check runs after the lines above so it overrides them.
        if (SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.USER_ID).equals(String.valueOf(currentData.getId()))) {
            followerViewHolder.BtnFollow.setVisibility(View.GONE);
            followerViewHolder.BtnUnfollow.setVisibility(View.GONE);
        }

        // The verified mark shows only for the exact status string "2"; a null status or any other
        // value hides it. Both branches set visibility because recycled rows keep the previous
        // row's state.
        if (currentData.getUserAuthenticationStatus() != null && currentData.getUserAuthenticationStatus().equals("2")) {
            followerViewHolder.verified.setVisibility(View.VISIBLE);

        } else {
            followerViewHolder.verified.setVisibility(View.GONE);

        }


    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than failing.
        return data == null ? 0 : data.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, so they change whenever items move.
        return position;
    }

    /**
     * Looks up its views once and attaches the click listeners. The listeners read the record at
     * click time, not at bind time.
     */
    class FollowerViewHolder extends RecyclerView.ViewHolder {

        private TextView TxtFullName, TxtUsername, BtnUnfollow, BtnFollow;
        private SimpleDraweeView ImgFollower;
        private RelativeLayout LayoutFollower;
        private ImageView verified;

        FollowerViewHolder(View itemView) {
            super(itemView);
            TxtFullName = itemView.findViewById(R.id.text_full_name);
            TxtUsername = itemView.findViewById(R.id.text_user_name);
            BtnUnfollow = itemView.findViewById(R.id.btn_unfollow);
            BtnFollow = itemView.findViewById(R.id.btn_follow);
            ImgFollower = itemView.findViewById(R.id.profile_follower);
            LayoutFollower = itemView.findViewById(R.id.layout_follower);
            verified = itemView.findViewById(R.id.verified);

            LayoutFollower.setOnClickListener(v -> {
                // Taps that arrive while the row has no adapter position, such as during removal,
                // are ignored, so data.get is never called with -1.
                if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                FollowerDatum follower = data.get(getAdapterPosition());
                String userId = String.valueOf(follower.getId());
                String fullName = follower.getFullName();
                onFollowerSelected.onLayoutFollowerClicked(userId, fullName);
            });

            // Unfollow and follow both send only the record's id; the callback owner issues the
            // request.
            BtnUnfollow.setOnClickListener(v -> {
                if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                FollowerDatum follower = data.get(getAdapterPosition());
                String userId = String.valueOf(follower.getId());
                onFollowerSelected.onUnFollowClicked(userId);
            });

            BtnFollow.setOnClickListener(v -> {
                if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                FollowerDatum follower = data.get(getAdapterPosition());
                String userId = String.valueOf(follower.getId());
                onFollowerSelected.onFollowClicked(userId);
            });
        }
    }
}
