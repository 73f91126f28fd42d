/*
 * Shows a channel's members in a RecyclerView and reports taps as events on the application-wide
 * RxBus instead of calling back into the host. A tap on a row sends MemberClicked with the user id
 * as a string and the full name. A tap on the role frame sends BlockedMemberEvent carrying the
 * whole Members object. The list is held by reference and read at both bind and click time.
 */
package com.selmevia.sparrows.Home.Channels.blockedmembers;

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
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Helper.ImageUtils;
import com.selmevia.sparrows.R;

import java.util.List;

public class ChannelBlockedMemberAdapter extends RecyclerView.Adapter<ChannelBlockedMemberAdapter.MyViewHolder> {

    /**
     * May be null, in which case getItemCount reports 0 and no row is ever bound.
     */
    private List<Members> membersList;
    /**
     * Fetched once in the constructor and shared by every view holder's click listeners.
     */
    private RxBus _rxBus;



    public ChannelBlockedMemberAdapter(List<Members> membersList) {
        this.membersList = membersList;
        _rxBus = SparrowApplication.getInstance().getRxBusSingleton();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.recycler_member_item, viewGroup, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int i) {
        Members members = membersList.get(i);
        String profilePicThumb = members.getProfilePicThumb();
        String profilePic = members.getUserProfilePic();
        // The thumbnail is loaded first. If it fails, the full profile picture under the same base
        // URL is loaded once, e.g. thumb "a.jpg" becomes ".../a.jpg".
        String finalMediaUrl = "https://media-files.example/" + profilePicThumb;
        ImageUtils.setResizedImageUriWithFallback(myViewHolder.ImgMemberPic, Uri.parse(finalMediaUrl), Uri.parse("https://media-files.example/" + profilePic));
        myViewHolder.TxtMemberName.setText(members.getFullName());
        // The else branch is needed because holders are recycled: a row that showed the badge
        // would keep it for a member whose status is not "2".
        if (members.getUserAuthenticationStatus().equals("2")){
            myViewHolder.verified.setVisibility(View.VISIBLE);
        }   else {
            myViewHolder.verified.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return membersList != null ? membersList.size() : 0;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView ImgMemberPic;
        private TextView TxtMemberName, TxtAdmin;
        private ImageView verified;
        private FrameLayout FrameSettings;

        public MyViewHolder(final View itemView) {
            super(itemView);
            ImgMemberPic = itemView.findViewById(R.id.img_member_pic);
            TxtMemberName = itemView.findViewById(R.id.text_member_name);
            TxtAdmin = itemView.findViewById(R.id.btn_member_role);
            FrameSettings = itemView.findViewById(R.id.frame_member_role);
            verified = itemView.findViewById(R.id.verified);

            // The role label is hidden on every row, but its frame keeps its click listener below.
            TxtAdmin.setVisibility(View.GONE);


            itemView.setOnClickListener(v -> {
                // The position is read at click time, not bind time, so it matches the current
                // list. NO_POSITION (-1) appears while the row is being removed, and the early
                // return avoids calling get(-1).
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                Members members = membersList.get(position);
                // A numeric id such as 42 is sent as "42".
                String userId = String.valueOf(members.getUserId());
                String fullName = members.getFullName();
                _rxBus.send(new MemberClicked(userId, fullName));
            });

            FrameSettings.setOnClickListener(v -> {
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                Members members = membersList.get(position);
                _rxBus.send(new BlockedMemberEvent(members));
            });
        }

    }

    /**
     * Package-private, so only code in this package, such as the fragment's instanceof check, can
     * recognise it.
     */
    class BlockedMemberEvent{
        private  Members members;
        BlockedMemberEvent(Members members) {
            this.members = members;
        }

        public Members getMembers() {
            return members;
        }
    }

    public class MemberClicked {
        private String userId, fullName;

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
