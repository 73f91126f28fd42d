/*
 * Lists the members of a channel in a RecyclerView, one row per member with picture, name, role
 * label or settings icon, and a verified badge. Taps are not handled here but posted on the
 * application-wide RxBus. A tap on a row sends MemberClicked with the user id and name. A tap on
 * the role frame sends MemberEvent with the whole member, unless the row is the current user's
 * own. The isAdmin flag, fixed at construction, decides whether the settings icon shows and
 * whether the role frame stays clickable.
 */
package com.selmevia.sparrows.Home.Channels.members;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.members.Members;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Helper.ImageUtils;
import com.selmevia.sparrows.R;

import java.util.List;

class ChannelMemberAdapter extends RecyclerView.Adapter<ChannelMemberAdapter.MyViewHolder> {
    /**
     * Held by reference as passed in; a null list yields zero rows.
     */
    private List<Members> membersList;
    private boolean isAdmin;
    private RxBus _rxBus;

    ChannelMemberAdapter(List<Members> membersList, boolean isAdmin) {
        this.isAdmin = isAdmin;
        this.membersList = membersList;
        // Events go to the shared bus singleton, where FragmentChannelMembers picks them up in its
        // consumer.
        _rxBus = SparrowApplication.getInstance().getRxBusSingleton();
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.recycler_member_item, viewGroup, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        Members members = membersList.get(position);
        String thumbeUrl = members.getProfilePicThumb();
        String profilePic = members.getUserProfilePic();

        // The thumbnail path is appended to the fixed media host; a null path becomes the text
        // "null". If it fails, the row falls back once to its member's full picture.
        String finalMediaUrl = "https://media-files.example/" + thumbeUrl;
        ImageUtils.setResizedImageUriWithFallback(holder.ImgMemberPic,
                Uri.parse(finalMediaUrl), Uri.parse("https://media-files.example/" + profilePic));

        holder.TxtMemberName.setText(members.getFullName());

        // Role 1 shows the admin label and hides the settings icon, and role 2 does the reverse.
        // Any other value changes neither view.
        int memberRole = members.getChannelMemberRole();

        if (memberRole == 1) {
            holder.TxtAdmin.setVisibility(View.VISIBLE);
            holder.ImgMemberSettings.setVisibility(View.GONE);
            holder.TxtAdmin.setText(R.string.admin);
        } else if (memberRole == 2) {
            holder.TxtAdmin.setVisibility(View.GONE);
            holder.ImgMemberSettings.setVisibility(View.VISIBLE);
        }

        // For non-admin viewers this overrides the role 2 case, so the settings icon is hidden
        // whatever the member's role.
        if (!isAdmin) {
            holder.ImgMemberSettings.setVisibility(View.GONE);
        }
        // Only status "2" shows the verified badge; a null status hides the badge.
        holder.verified.setVisibility(View.GONE);
        if (members.getUserAuthenticationStatus() != null) {
            if (members.getUserAuthenticationStatus().equals("2")) {
                holder.verified.setVisibility(View.VISIBLE);
            } else {
                holder.verified.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items, so the RecyclerView shows nothing rather than failing.
        return membersList != null ? membersList.size() : 0;
    }

    /**
     * Views are looked up once per holder, and the listeners read the holder's adapter position at
     * tap time, so a recycled holder reports the member it currently shows.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView TxtMemberName, TxtAdmin;
        private ImageView ImgMemberSettings, verified;
        private SimpleDraweeView ImgMemberPic;
        private FrameLayout FrameSettings;

        public MyViewHolder(View itemView) {
            super(itemView);

            ImgMemberPic = itemView.findViewById(R.id.img_member_pic);
            FrameSettings = itemView.findViewById(R.id.frame_member_role);
            ImgMemberSettings = itemView.findViewById(R.id.img_member_role_settings);
            TxtMemberName = itemView.findViewById(R.id.text_member_name);
            TxtAdmin = itemView.findViewById(R.id.btn_member_role);
            verified = itemView.findViewById(R.id.verified);

            itemView.setOnClickListener(view -> {
                        Members members = membersList.get(getAdapterPosition());
                        // The numeric user id is turned into a string for the event and later
                        // stored in the profile fragment's arguments.
                        String id = String.valueOf(members.getUserId());
                        String fullName = members.getFullName();
                        _rxBus.send(new MemberClicked(id, fullName));
                    }
            );
            FrameSettings.setOnClickListener(view -> {
                Members members = membersList.get(getAdapterPosition());
                String postUserId = String.valueOf(members.getUserId());

                // Own row is detected by comparing the row's id string with the stored user id; if
                // nothing is stored, myId is null, equals is false and the event is sent.
                String myId = SharedPreference.getInstance()
                        .getStringPreference(SharedPreferenceKeys.USER_ID);

                // The current user cannot change their own role
                if (!postUserId.equals(myId)) {
                    _rxBus.send(new MemberEvent(members));
                }
            });

            // setOnClickListener above makes the frame clickable, so turning it off has to come
            // after the listener is set.
            if (!isAdmin) {
                FrameSettings.setClickable(false);
            }
        }
    }

    /**
     * Carries the tapped member to the fragment, which passes it on to the role dialog.
     */
    class MemberEvent {

        private Members members;

        MemberEvent(Members members) {
            this.members = members;
        }

        public Members getMembers() {
            return members;
        }
    }

    /**
     * Carries the id string and name that the fragment puts into the profile screen's arguments.
     */
    public class MemberClicked {

        private String userId;
        private String fullName;

        public MemberClicked(String userId, String fullName) {
            this.userId = userId;
            this.fullName = fullName;
        }

        public String getUserId() {
            return userId;
        }

        public String getFullName() {
            return fullName;
        }
    }

}
