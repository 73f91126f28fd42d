/*
 * Shows a list of app entries in grid_item_apps cells. Each cell gets the entry's icon, its name,
 * a badge with its notification count, and a background picked by exact app name. A click on a
 * cell goes to the AppClickListener with the adapter position and the entry at that position. The
 * adapter keeps the caller's list reference, so the caller updates the grid by changing that list
 * in place and then calling notifyDataSetChanged.
 */
package com.selmevia.sparrows.Home.more;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selmevia.sparrows.Data.Retrofit.Model.commonauth.ListApps;
import com.selmevia.sparrows.R;

import java.util.List;

public class SparrowsAppsAdapter extends RecyclerView.Adapter<SparrowsAppsAdapter.AppsViewHolder> {

    /**
     * Compared with getAppName in onBindViewHolder to choose a cell background; the match is exact
     * and case-sensitive.
     */
    public static final String VRO = "VRO";
    public static final String VRO_CHAT = "VRO Chat";
    public static final String VRO_PAY = "VRO Pay";
    public static final String VRO_Storage = "VRO Storage";
    private List<ListApps> appList;
    private AppClickListener mListener;
    private Context context;

    public interface AppClickListener {
        void onAppClick(int position, ListApps app);
    }

    public class AppsViewHolder extends RecyclerView.ViewHolder {

        CardView item;
        SimpleDraweeView appThumbnail;
        TextView appTitle, notificationCount;
        Drawable defaultBackground;

        public AppsViewHolder(View view) {
            super(view);
            item = view.findViewById(R.id.parent_layout);
            // The layout's own background is kept so that a cell whose name matches no constant
            // gets it back after the holder was recycled from a cell with a custom background.
            defaultBackground = item.getBackground();
            appThumbnail = view.findViewById(R.id.app_thumbnail);
            appTitle = view.findViewById(R.id.app_title);
            notificationCount = view.findViewById(R.id.notification_count);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION occurs while the item is being removed or before a layout pass
                    // after a data change; the click is ignored then.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    mListener.onAppClick(getAdapterPosition(), appList.get(getAdapterPosition()));
                }
            });
        }
    }


    public SparrowsAppsAdapter(List<ListApps> appList, AppClickListener listener,Context context) {
        this.appList = appList;
        this.mListener = listener;
        this.context=context;
    }

    @Override
    public AppsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_item_apps, parent, false);

        return new AppsViewHolder(v);
    }

    @Override
    public void onBindViewHolder(AppsViewHolder holder, int position) {
        ListApps app = appList.get(position);
        // A null entry is skipped, so nothing in the holder is rebound for it.
        if (app != null) {
            holder.appThumbnail.setImageURI(app.getAppIcon());
            holder.appTitle.setText(app.getAppName());
            // Zero or negative counts hide the badge; hiding matters because a recycled holder may
            // still show an earlier item's badge.
            if (app.getNotificationCount() > 0) {
                String text = "" + app.getNotificationCount();
                // Large counts are capped: 7 shows "7", 150 shows "99+".
                if (app.getNotificationCount() > 99)
                    text = "99+";

                holder.notificationCount.setText(text);
                holder.notificationCount.setVisibility(View.VISIBLE);
            } else {
                holder.notificationCount.setVisibility(View.GONE);
            }

            switch (app.getAppName()) {
                case VRO:
                    holder.item.setBackground(ContextCompat.getDrawable(context,R.drawable.vro_apps_vro));
                    break;
                case VRO_PAY:
                    holder.item.setBackground(ContextCompat.getDrawable(context,R.drawable.vro_apps_vropay));
                    break;
                case VRO_CHAT:
                    holder.item.setBackground(ContextCompat.getDrawable(context,R.drawable.vro_apps_vrochat));
                    break;
                case VRO_Storage:
                    holder.item.setBackground(ContextCompat.getDrawable(context,R.drawable.vro_apps_vrostorage));
                    break;
                default:
                    // Restores the saved layout background for any name other than the four
                    // constants.
                    holder.item.setBackground(holder.defaultBackground);
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return appList.size();
    }

}
