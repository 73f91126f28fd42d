/*
 * Binds a list of FollowerDatum rows to RecyclerView items that show the name, username, profile
 * picture, verified badge and a follow or unfollow button. onBindViewHolder fills each row from
 * the list. The nested FollowerViewHolder looks up its views once and attaches click listeners
 * that find the current row by adapter position and pass its id to OnFollowerSelected. The
 * constructor stores the list reference as given, so callers that change the list must notify the
 * adapter themselves.
 */
package com.selmevia.sparrows.Home.me.searchusers;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selmevia.sparrows.Data.Retrofit.Model.follower.FollowerDatum;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.Helper.ImageUtils;
import com.selmevia.sparrows.Home.me.myprofile.OnFollowerSelected;
import com.selmevia.sparrows.R;

import java.util.List;

public class SearchUserAdapter extends RecyclerView.Adapter<SearchUserAdapter.FollowerViewHolder> {

    /**
     * May be null; getItemCount then reports zero rows.
     */
    private List<FollowerDatum> data;
    private OnFollowerSelected onFollowerSelected;


    public SearchUserAdapter(List<FollowerDatum> data, OnFollowerSelected onFollowerSelected) {
        this.data = data;
        this.onFollowerSelected = onFollowerSelected;
    }

    @Override
    public SearchUserAdapter.FollowerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_follower_item,
                        parent,
                        false);
        return new SearchUserAdapter.FollowerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FollowerViewHolder holder, int position) {

        FollowerDatum followerDatum = data.get(position);
        holder.TxtFullName.setText(followerDatum.getFullName());
        holder.TxtUsername.setText(followerDatum.getUserName());
        String userProfilePicFull, userProfilePicThumb;
        userProfilePicThumb = followerDatum.getUserProfilePicThumb();
        userProfilePicFull = followerDatum.getUserProfilePic();
        // The thumbnail path is appended to the media host prefix; a null path becomes the text
        // "null" in the URL, through Java string concatenation.
        String finalUrl = "https://mediafiles.example/" + userProfilePicThumb;
        // On failure this row falls back once to its own full picture.
        ImageUtils.setResizedImageUriWithFallback(holder.ImgFollower, Uri.parse(finalUrl), Uri.parse("https://mediafiles.example/" + userProfilePicFull));
        followerDatum.getFollower().booleanValue();



        // Both buttons are set on every bind because recycled views keep the visibility left by an
        // earlier row.
        if (followerDatum.getFollowing()) {
            holder.BtnFollow.setVisibility(View.GONE);
            holder.BtnUnfollow.setVisibility(View.VISIBLE);
        } else {
            holder.BtnFollow.setVisibility(View.VISIBLE);
            holder.BtnUnfollow.setVisibility(View.GONE);
        }


        // A row for the signed-in user hides both buttons, overriding the choice above, so this
        // check must come after it. The stored id string is compared to String.valueOf of the row
        // id, so a stored "15" matches id 15.
        if (SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.USER_ID).equals(String.valueOf(followerDatum.getId()))) {
            holder.BtnFollow.setVisibility(View.GONE);
            holder.BtnUnfollow.setVisibility(View.GONE);

        }

        // The badge shows only when the status string equals "2"; any other value hides it. Both
        // branches are needed because views are recycled.
        if (followerDatum.getUserAuthenticationStatus().equals("2")) {
            holder.verified.setVisibility(View.VISIBLE);
        } else {
            holder.verified.setVisibility(View.GONE);

        }

    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A non-static inner class, so its listeners read the adapter's current data list and
     * callback.
     */
    class FollowerViewHolder extends RecyclerView.ViewHolder {
        private TextView TxtFullName, TxtUsername;
        private TextView BtnUnfollow;
        private TextView BtnFollow;
        private SimpleDraweeView ImgFollower;
        private RelativeLayout LayoutFollower;
        private ImageView verified;

        FollowerViewHolder(View view) {
            super(view);
            TxtFullName = view.findViewById(R.id.text_full_name);
            TxtUsername = view.findViewById(R.id.text_user_name);
            BtnUnfollow = view.findViewById(R.id.btn_unfollow);
            BtnFollow = view.findViewById(R.id.btn_follow);
            ImgFollower = view.findViewById(R.id.profile_follower);
            LayoutFollower = view.findViewById(R.id.layout_follower);
            verified = view.findViewById(R.id.verified);
            LayoutFollower.setOnClickListener(v -> {
                // A click can arrive after the row was removed or before a pending layout update,
                // and getAdapterPosition then returns NO_POSITION (-1), which would make data.get
                // fail.
                if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                FollowerDatum followerDatum = data.get(getAdapterPosition());
                // The numeric id is passed on as a string, together with the full name for the
                // selection callback.
                String id = String.valueOf(followerDatum.getId());
                String fullName = followerDatum.getFullName();
                onFollowerSelected.onLayoutFollowerClicked(id, fullName);
            });

            BtnUnfollow.setOnClickListener(v -> {
                if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                FollowerDatum followerDatum = data.get(getAdapterPosition());
                String id = String.valueOf(followerDatum.getId());
                // Only the id is passed; updating the button state is left to the listener.
                onFollowerSelected.onUnFollowClicked(id);
            });

            BtnFollow.setOnClickListener(v -> {
                if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                FollowerDatum followerDatum = data.get(getAdapterPosition());
                String id = String.valueOf(followerDatum.getId());
                onFollowerSelected.onFollowClicked(id);
            });
        }
    }

}
