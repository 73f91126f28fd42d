/*
 * Binds each row of a news-channel Cursor to a list item showing the channel name, a subscription
 * check mark and a logo, and reports row taps to an OnNewsClicked listener. The cursor is supplied
 * from outside: swapCursor redraws the list, while setCursor only stores the cursor. The listener
 * receives the adapter's current cursor together with the tapped position, so it reads the row
 * from that same cursor.
 */
package com.selmevia.sparrows.Home.Channels.newschannels;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selmevia.sparrows.Home.News.OnNewsClicked;
import com.selmevia.sparrows.R;

public class ChannelNewsAdapter extends RecyclerView.Adapter<ChannelNewsAdapter.NewsViewHolder> {
    private Cursor mCursor;
    private OnNewsClicked onNewsClicked;

    public ChannelNewsAdapter(OnNewsClicked listener) {
        onNewsClicked = listener;
    }

    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Context context = viewGroup.getContext();
        int layoutIdForListItem = R.layout.recycler_news_item;
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(layoutIdForListItem, viewGroup, false);
        return new NewsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final NewsViewHolder holder, int position) {
        // With no cursor, or a closed one, the holder is left as it is, which may still show the
        // content of an earlier row.
        if (mCursor == null || mCursor.isClosed()) return;

        mCursor.moveToPosition(position);

        final String channelId = mCursor.getString(1);
        String channelName = mCursor.getString(2);
        String channelFeed = mCursor.getString(3);
        String channelImage = mCursor.getString(4);
        // Any positive value counts as subscribed: 3 gives 1, while 0 or a negative value gives 0.
        int isSubscribed = mCursor.getInt(6) > 0 ? 1 : 0;
        final String subscriptionTags = mCursor.getString(7);


        holder.TxtChannelName.setText(channelName);

        // Setting resource 0 in the else branch clears the image, so a reused row does not keep
        // another channel's check mark.
        if (isSubscribed == 1)
            holder.BtnSubStatus.setImageResource(R.drawable.ic_action_valid);
        else
            holder.BtnSubStatus.setImageResource(0);

        holder.channelLogo.setImageURI(channelImage);
    }

    /**
     * This method simply returns the number of items to display. It is used behind
     * the scenes to help layout our Views and for animations.
     *
     * @return The number of items available in the cursor
     */
    @Override
    public int getItemCount() {
        // A null cursor gives an empty list instead of a NullPointerException.
        if (null == mCursor) return 0;
        return mCursor.getCount();
    }

    public void swapCursor(Cursor cursor) {
        mCursor = cursor;
        // notifyDataSetChanged rebinds every row from the new cursor. The previous cursor is not
        // closed here.
        notifyDataSetChanged();
    }

    public Cursor getCursor() {
        return mCursor;
    }

    /**
     * This does not call notify, so rows already on screen keep their old content until something
     * else triggers a redraw.
     */
    public void setCursor(Cursor mCursor) {
        this.mCursor = mCursor;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a holder is only reused for the same position.
        // onCreateViewHolder ignores the type and inflates the same layout for every type.
        return position;
    }

    public class NewsViewHolder extends RecyclerView.ViewHolder {
        public TextView TxtChannelName, TxtSubCount;
        public ImageView BtnSubStatus;
        public SimpleDraweeView channelLogo;

        public NewsViewHolder(View itemView) {
            super(itemView);
            TxtChannelName = itemView.findViewById(R.id.text_channel_name);
            TxtSubCount = itemView.findViewById(R.id.text_subscribe_count);
            BtnSubStatus = itemView.findViewById(R.id.btn_subscribe_status);
            channelLogo = itemView.findViewById(R.id.channel_logo);

            itemView.setOnClickListener((View v) -> {
                int adapterPosition = getAdapterPosition();
                // The position is NO_POSITION while the item is being removed or the layout is
                // pending, and the tap is then ignored.
                if (adapterPosition == RecyclerView.NO_POSITION) return;
                onNewsClicked.onNewsChannelClicked(mCursor, adapterPosition);
            });

        }
    }
}
