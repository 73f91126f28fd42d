/*
 * Lists news channels from a cursor the owner supplies through swapCursor. Each row shows the
 * title, a subscriber count with singular or plural text, a check icon when subscribed, and the
 * logo. A tap passes the adapter's current cursor and the row position to the OnNewsClicked
 * callback, which reads the row itself.
 */
package com.selmevia.sparrows.Home.News;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selmevia.sparrows.Helper.ImageUtils;
import com.selmevia.sparrows.R;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.NewsViewHolder> {

    private OnNewsClicked onNewsClicked;
    private Context context;
    /**
     * Not owned by the adapter: the caller, here the fragment's loader, opens and closes it. A
     * null cursor means an empty list.
     */
    private Cursor mCursor;

    public NewsAdapter(Context context, OnNewsClicked onNewsClicked) {
        this.context = context;
        this.onNewsClicked = onNewsClicked;
    }

    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.recycler_news_item, parent, false);
        return new NewsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NewsViewHolder holder, int position) {

        // A null or closed cursor skips binding, so the holder keeps whatever it showed before.
        if (mCursor != null && !mCursor.isClosed()) {
            mCursor.moveToPosition(position);

            String news_channel_id = mCursor.getString(1);
            String title = mCursor.getString(2);
            String content = mCursor.getString(3);
            String logo = mCursor.getString(4);
            // Column 5 is read as text and must parse as an int; a non-numeric value throws
            // NumberFormatException while binding.
            int subscribers = Integer.parseInt(mCursor.getString(5));
            boolean is_subscribe = mCursor.getInt(6) > 0;
            String tags = mCursor.getString(7);

            holder.TxtChannelName.setText(title);

            String sub_count = " " + context.getString(R.string.person_subscribed);
            // Only counts above 1 use the plural string; 0 and 1 use the singular. For example, 3
            // with the plural string gives "3" followed by a space and that string.
            if (subscribers > 1) {
                sub_count = " " + context.getString(R.string.persons_subscribed);
            }

            holder.TxtSubCount.setText(String.format("%d%s", subscribers, sub_count));

            if (is_subscribe) {
                holder.BtnSubStatus.setImageResource(R.drawable.ic_action_valid);
            } else {
                // Resource 0 clears the icon, so a recycled holder does not keep a check mark from
                // another row.
                holder.BtnSubStatus.setImageResource(0);
            }

            ImageUtils.setResizedImageUri(holder.channelLogo, Uri.parse(logo));
        }
    }

    @Override
    public int getItemCount() {
        if (mCursor == null) {
            return 0;
        }
        return mCursor.getCount();
    }

    /**
     * The only setter that refreshes the list; it does not close the old cursor.
     */
    public void swapCursor(Cursor mCursor) {
        this.mCursor = mCursor;
        notifyDataSetChanged();
    }

    public Cursor getCursor() {
        return mCursor;
    }

    /**
     * Replaces the cursor without notifying, so the owner must call a notify method or the list
     * keeps showing the old row count.
     */
    public void setCursor(Cursor mCursor) {
        this.mCursor = mCursor;
    }

    /**
     * Every position gets its own view type, so RecyclerView never reuses a holder from one
     * position for another.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * An inner class so the click handler reads the adapter's mCursor when the tap happens, not
     * when the holder was created.
     */
    public class NewsViewHolder extends RecyclerView.ViewHolder {

        public TextView TxtChannelName, TxtSubCount;
        public ImageView BtnSubStatus;
        public SimpleDraweeView channelLogo;

        public NewsViewHolder(View v) {
            super(v);

            TxtChannelName = v.findViewById(R.id.text_channel_name);
            TxtSubCount = v.findViewById(R.id.text_subscribe_count);
            BtnSubStatus = v.findViewById(R.id.btn_subscribe_status);
            channelLogo = v.findViewById(R.id.channel_logo);

            // Reads the adapter's cursor at click time. getAdapterPosition() can be NO_POSITION
            // (-1) while a layout change is pending; the tap is then ignored.
            v.setOnClickListener(view -> {
                if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                onNewsClicked.onNewsChannelClicked(mCursor, getAdapterPosition());
            });
        }
    }
}
