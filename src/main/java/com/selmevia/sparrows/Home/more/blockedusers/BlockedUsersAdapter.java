/*
 * Shows blocked users in a RecyclerView, with each row's name, a profile thumbnail whose path is
 * appended to a fixed media base URL, and the location or a "not available" string. setListItems
 * adds pages to the item list and removeItemItemInPosition takes a row out, and both redraw the
 * whole list. Row clicks go to the UnBlockClickListener passed to the constructor. The unblock
 * text sends the item and its bound position, and the row itself sends only the item.
 */
package com.selmevia.sparrows.Home.more.blockedusers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selmevia.sparrows.Data.Retrofit.Model.block.BlockedUserItem;
import com.selmevia.sparrows.Data.Retrofit.Model.block.BlockedUsers;
import com.selmevia.sparrows.Data.Retrofit.Model.block.UnBlockClickListener;
import com.selmevia.sparrows.R;

import java.util.ArrayList;
import java.util.List;

public class BlockedUsersAdapter extends RecyclerView.Adapter<BlockedUsersAdapter.BlockedUsersHolderView> {

    /**
     * Starts as an empty list; the first setListItems call swaps in the list object from getData,
     * and later pages are added to that same object.
     */
    List<BlockedUserItem> blockedUserItems = new ArrayList<>();
    Context context;
    /**
     * May be null; both click handlers check it before calling.
     */
    UnBlockClickListener unblockClickListener = null;

    public BlockedUsersAdapter(Context context, UnBlockClickListener lsistener) {
        this.context = context;
        this.unblockClickListener = lsistener;
    }

    @NonNull
    @Override
    public BlockedUsersHolderView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View v = layoutInflater.inflate(R.layout.list_item_blocked_user, parent, false);
        return new BlockedUsersHolderView(v);
    }

    @Override
    public void onBindViewHolder(@NonNull BlockedUsersHolderView holder, final int position) {
        // A null or empty list binds nothing, which matches getItemCount returning 0 in that case.
        if (blockedUserItems != null && blockedUserItems.size() > 0) {
            final BlockedUserItem userItem = blockedUserItems.get(position);
            if (userItem != null) {
                holder.userName.setText(userItem.getFull_name());
                String url = "https://media.example/" + userItem.getUser_profile_pic_thumb();
                holder.userImage.setImageURI(url);
                // A null or zero-length location shows the location_not_available string instead.
                if (userItem.getLocation() != null && userItem.getLocation().length() != 0) {
                    holder.userLocation.setText(userItem.getLocation());
                } else {
                    holder.userLocation.setText(context.getString(R.string.location_not_available));
                }
                // The grey text colour is set in both branches, so a recycled row never keeps a
                // colour from an earlier bind.
                holder.userLocation.setTextColor(ContextCompat.getColor(context, R.color.black_opacity_38));
                holder.unBlockText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (unblockClickListener != null) {
                            // position is the one captured when this row was bound;
                            // notifyDataSetChanged after each change rebinds rows, so the captured
                            // positions are refreshed.
                            unblockClickListener.onUnBlockUserClicked(userItem, position);
                        }
                    }
                });

                holder.blockedItemlayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (unblockClickListener != null) {
                            unblockClickListener.onBlockedItemClicked(userItem);
                        }
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 when the list is null or empty, else its size.
        if (blockedUserItems != null && blockedUserItems.size() != 0) {
            return blockedUserItems.size();
        }
        return 0;
    }

    public void setListItems(BlockedUsers blockedUsers) {

        // The first page becomes the list and later pages are appended. For example, a first call
        // with 10 items gives 10 rows, and a second call with 5 gives 15.
        if (blockedUserItems.size() == 0) {
            blockedUserItems = blockedUsers.getData();
        } else {
            for (BlockedUserItem blockUserItem : blockedUsers.getData()) {
                blockedUserItems.add(blockUserItem);
            }
        }

        notifyDataSetChanged();
    }

    /**
     * position must lie in 0..size-1, or List.remove throws IndexOutOfBoundsException.
     */
    public void removeItemItemInPosition(int position) {
        blockedUserItems.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Looks up the row's child views once per inflated row, so binding only sets values on them.
     */
    static class BlockedUsersHolderView extends RecyclerView.ViewHolder {

        TextView userName;
        TextView userLocation;
        TextView unBlockText;
        LinearLayout blockedItemlayout;
        SimpleDraweeView userImage;

        public BlockedUsersHolderView(View itemView) {
            super(itemView);
            blockedItemlayout = itemView.findViewById(R.id.blockedItemlayout);
            userName = itemView.findViewById(R.id.users_name);
            userLocation = itemView.findViewById(R.id.user_location);
            unBlockText = itemView.findViewById(R.id.unblock_text);
            userImage = itemView.findViewById(R.id.user_image);
        }
    }
}
