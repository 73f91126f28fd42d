/*
 * RecyclerView adapter that draws rows for either MoreItemsFragment or
 * AuthenticationItemsFragment; the constructor that was used sets fromAuthentication, and that
 * flag chooses which list is read. Each bind loads the icon with Picasso, sets the title and
 * content, and hides the badge. Then, for rows whose title matches certain string resources, it
 * parses the APP_NOTIF JSON from SharedPreference with Gson and shows a count, capped at "99+".
 * Badges change only when rows are rebound, for example by notifyDataSetChanged. A tap on a row
 * reports its current adapter position through OnMoreItemClick.
 */
package com.selmevia.sparrows.Home.more;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.Home.appnotifications.AppNotificationData;
import com.selmevia.sparrows.R;
import com.selmevia.sparrows.Utils.LanguageUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MoreItemsAdapter extends RecyclerView.Adapter<MoreItemsAdapter.BaseViewHolder> {


    /**
     * Only one of these two lists is set, depending on the constructor; the other stays null, and
     * every read of a list is guarded by fromAuthentication.
     */
    List<MoreItemsFragment.MoreItems> moreListItems;
    List<AuthenticationItemsFragment.AuthenticationItems> authenticationListItems;
    private Context context;
    private OnMoreItemClick onMoreItemClick;
    /**
     * Chooses the data source in getItemCount and onBindViewHolder.
     */
    private boolean fromAuthentication = false;

    public MoreItemsAdapter(Context context, List<MoreItemsFragment.MoreItems> moreListItems, OnMoreItemClick onMoreItemClick) {
        this.context = context;
        this.moreListItems = moreListItems;
        this.onMoreItemClick = onMoreItemClick;
        fromAuthentication = false;
    }

    /**
     * The fragment is stored as the click listener through its OnMoreItemClick interface.
     */
    public MoreItemsAdapter(Context context, List<AuthenticationItemsFragment.AuthenticationItems> authenticationListItems, AuthenticationItemsFragment authenticationItemsFragment) {
        this.context = context;
        this.authenticationListItems = authenticationListItems;
        this.onMoreItemClick = authenticationItemsFragment;
        fromAuthentication = true;
    }

    @Override
    public int getItemCount() {
        if (fromAuthentication)
            return authenticationListItems.size();
        else
            return moreListItems.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sparrow_more_list_item, null);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {

        // Each branch reads only its own list, so positions come from the list that getItemCount
        // counted.
        if (fromAuthentication) {
            AuthenticationItemsFragment.AuthenticationItems moreItems = authenticationListItems.get(position);
            Picasso.with(holder.imgMore.getContext()).load(moreItems.icon).into(holder.imgMore);
            holder.txtTitle.setText(moreItems.title);
            holder.txtContent.setText(moreItems.content);
            // View holders are recycled, so the badge is hidden first; otherwise a badge from the
            // previously bound row could stay visible on a row with no count.
            holder.notification_badge.setVisibility(View.INVISIBLE);
            // Rows are matched by their displayed title against a string resource, not by item_id,
            // so the row titles and these resources must stay identical for a badge to appear.
            if (moreItems.title.equals(context.getString(R.string.title_channel_authentication))) {
                // The stored JSON is read and parsed again on every bind of a matching row; a null
                // or empty string leaves the badge hidden.
                String data = SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.APP_NOTIF);
                if (data != null && data.length() > 0) {
                    AppNotificationData datas = new Gson().fromJson(data, AppNotificationData.class);
                    // If any link in the chain is null the badge stays hidden from the reset
                    // above. The channel row counts channel.channelauthReqeustCount.
                    if (datas != null && datas.getData() != null && datas.getData().getChannel() != null && datas.getData().getChannel().getChannelauthReqeustCount() != null) {
                        int count = datas.getData().getChannel().getChannelauthReqeustCount();
                        String badgeText = "" + datas.getData().getChannel().getChannelauthReqeustCount();
                        // Example: 150 shows "99+", 42 shows "42", and 0 or less hides the badge.
                        if (count > 99) {
                            badgeText = "99+";
                        }
                        if (count > 0) {
                            holder.notification_badge.setVisibility(View.VISIBLE);
                            holder.notification_badge.setText(badgeText);
                        } else
                            holder.notification_badge.setVisibility(View.INVISIBLE);
                    }
                }
            }else if (moreItems.title.equals(context.getString(R.string.title_user_authentication))) {
                String data = SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.APP_NOTIF);
                if (data != null && data.length() > 0) {
                    AppNotificationData datas = new Gson().fromJson(data, AppNotificationData.class);
                    // The user row counts user.userauthCount, with the same null checks and cap.
                    if (datas != null && datas.getData() != null && datas.getData().getUser() != null && datas.getData().getUser().getUserauthCount() != null) {
                        int count = datas.getData().getUser().getUserauthCount();
                        String badgeText = "" + datas.getData().getUser().getUserauthCount();
                        if (count > 99) {
                            badgeText = "99+";
                        }
                        if (count > 0) {
                            holder.notification_badge.setVisibility(View.VISIBLE);
                            holder.notification_badge.setText(badgeText);
                        } else
                            holder.notification_badge.setVisibility(View.INVISIBLE);
                    }
                }
            }
            else if (moreItems.title.equals(context.getString(R.string.title_charity_authentication))) {
                String data = SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.APP_NOTIF);
                if (data != null && data.length() > 0) {
                    AppNotificationData datas = new Gson().fromJson(data, AppNotificationData.class);
                    // The charity row counts charity.charityauthCount.
                    if (datas != null && datas.getData() != null && datas.getData().getCharity() != null && datas.getData().getCharity().getCharityauthCount() != null) {
                        int count = datas.getData().getCharity().getCharityauthCount();
                        String badgeText = "" + datas.getData().getCharity().getCharityauthCount();
                        if (count > 99) {
                            badgeText = "99+";
                        }
                        if (count > 0) {
                            holder.notification_badge.setVisibility(View.VISIBLE);
                            holder.notification_badge.setText(badgeText);
                        } else
                            holder.notification_badge.setVisibility(View.INVISIBLE);
                    }
                }
            }
        } else {
            MoreItemsFragment.MoreItems moreItems = moreListItems.get(position);
            Picasso.with(holder.imgMore.getContext()).load(moreItems.icon).into(holder.imgMore);
            // For BLOCKED_USERS the drawable is also set directly from resources, after the
            // Picasso request.
            if(moreItems.item_id==MoreItemsFragment.BLOCKED_USERS){
                Drawable customDrawable = ContextCompat.getDrawable(context, moreItems.icon);
                holder.imgMore.setImageDrawable(customDrawable);
            }
            holder.txtTitle.setText(moreItems.title);
            holder.txtContent.setText(moreItems.content);
            holder.notification_badge.setVisibility(View.INVISIBLE);
            // On the other list, the profile row's badge counts follow.total.
            if (moreItems.title.equals(context.getString(R.string.title_my_profile))) {
                String data = SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.APP_NOTIF);
                if (data != null && data.length() > 0) {
                    AppNotificationData datas = new Gson().fromJson(data, AppNotificationData.class);
                    if (datas != null && datas.getData() != null && datas.getData().getFollow() != null && datas.getData().getFollow().getTotal() != null) {
                        int count = datas.getData().getFollow().getTotal();
                        String badgeText = "" + datas.getData().getFollow().getTotal();
                        if (count > 99) {
                            badgeText = "99+";
                        }
                        if (count > 0) {
                            holder.notification_badge.setVisibility(View.VISIBLE);
                            holder.notification_badge.setText(badgeText);
                        } else
                            holder.notification_badge.setVisibility(View.INVISIBLE);
                    }
                }
            } else if (moreItems.title.equals(context.getString(R.string.title_authentication))) {
                String data = SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.APP_NOTIF);
                if (data != null && data.length() > 0) {
                    AppNotificationData datas = new Gson().fromJson(data, AppNotificationData.class);
                    // All three counts must be present; if any one is missing, no badge shows even
                    // when the others are positive.
                    if (datas != null && datas.getData() != null && datas.getData().getCharity() != null && datas.getData().getChannel() != null && datas.getData().getChannel().getChannelAuthCount() != null && datas.getData().getUser()!= null && datas.getData().getUser().getUserauthCount()!=null && datas.getData().getCharity().getCharityauthCount() != null) {
                        // Example: channel 60 + user 30 + charity 20 = 110, shown as "99+".
                        int count = datas.getData().getChannel().getChannelAuthCount() + datas.getData().getUser().getUserauthCount()  + datas.getData().getCharity().getCharityauthCount();
                        String badgeText = "" + count;
                        if (count > 99) {
                            badgeText = "99+";
                        }
                        if (count > 0) {
                            holder.notification_badge.setVisibility(View.VISIBLE);
                            holder.notification_badge.setText(badgeText);
                        } else
                            holder.notification_badge.setVisibility(View.INVISIBLE);
                    }
                }
            } else if (moreItems.title.equals(context.getString(R.string.title_charity_channels))) {
                String data = SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.APP_NOTIF);
                if (data != null && data.length() > 0) {
                    AppNotificationData datas = new Gson().fromJson(data, AppNotificationData.class);
                    // Only the charity object is checked here before its approve, reject and
                    // revert counts are added. Example: 2 + 1 + 0 = 3, shown as "3".
                    if (datas != null && datas.getData() != null && datas.getData().getCharity() != null) {
                        int count = datas.getData().getCharity().getCharityauthApproveCount() + datas.getData().getCharity().getCharityauthRejectCount() + datas.getData().getCharity().getCharityauthRevertCount();
                        String badgeText = "" + count;
                        if (count > 99) {
                            badgeText = "99+";
                        }
                        if (count > 0) {
                            try {
                                holder.notification_badge.setVisibility(View.VISIBLE);
                                holder.notification_badge.setText(badgeText);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else
                            try {
                                holder.notification_badge.setVisibility(View.INVISIBLE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                    }
                }
            } else if (moreItems.title.equals(context.getString(R.string.title_coupon))) {
                String data = SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.APP_NOTIF);
                if (data != null && data.length() > 0) {
                    AppNotificationData datas = new Gson().fromJson(data, AppNotificationData.class);
                    // The coupon row counts coupon.total.
                    if (datas != null && datas.getData() != null && datas.getData().getCoupon() != null && datas.getData().getCoupon().getTotal() != null) {
                        int count = datas.getData().getCoupon().getTotal();
                        String badgeText = "" + count;
                        if (count > 99) {
                            badgeText = "99+";
                        }
                        if (count > 0) {
                            holder.notification_badge.setVisibility(View.VISIBLE);
                            holder.notification_badge.setText(badgeText);
                        } else
                            holder.notification_badge.setVisibility(View.INVISIBLE);
                    }
                }
            } else if (moreItems.title.equals(context.getString(R.string.sparrows_polls))) {
                String data = SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.APP_NOTIF);
                if (data != null && data.length() > 0) {
                    AppNotificationData datas = new Gson().fromJson(data, AppNotificationData.class);
                    // The polls row counts polls.total.
                    if (datas != null && datas.getData() != null && datas.getData().getPolls() != null && datas.getData().getPolls().getTotal() != null) {
                        int count = datas.getData().getPolls().getTotal();
                        String badgeText = "" + count;
                        if (count > 99) {
                            badgeText = "99+";
                        }
                        if (count > 0) {
                            holder.notification_badge.setVisibility(View.VISIBLE);
                            holder.notification_badge.setText(badgeText);
                        } else
                            holder.notification_badge.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Implemented by the hosting fragment, which maps the position back to its own item list.
     */
    public interface OnMoreItemClick {
        void onItemClicked(int pos);
    }


    /**
     * A non-static inner class, so the click listener can reach the adapter's onMoreItemClick.
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder {
        public View holderView;
        TextView txtTitle;
        TextView txtContent, notification_badge;
        ImageView imgMore, imgArrow;

        public BaseViewHolder(View itemView) {
            super(itemView);
            holderView = itemView;
            txtTitle = itemView.findViewById(R.id.item_title);
            txtContent = itemView.findViewById(R.id.item_content);
            notification_badge = itemView.findViewById(R.id.notification_badge);
            imgMore = itemView.findViewById(R.id.more_icon);
            imgArrow = itemView.findViewById(R.id.imgArrow);
            imgArrow.setRotation(LanguageUtils.isSetToArabic() ? 180f : 0f); //rotate the arrow icon if arabic or english
            // The listener is set once, when the holder is created; the position is read at click
            // time, so it is correct after the holder has been recycled for another row.
            holderView.setOnClickListener(view -> {
                // NO_POSITION means the holder is not bound to a row right now, for example
                // because its item was removed, so the click is ignored.
                if (getAdapterPosition() != RecyclerView.NO_POSITION)
                    onMoreItemClick.onItemClicked(getAdapterPosition());
            });
        }
    }
}
