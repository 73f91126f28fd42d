/*
 * Feeds a RecyclerView of media thumbnails straight from a Cursor, where the item count is the
 * cursor's row count. Each row's post-type code picks a view type. Binding moves the cursor to
 * that row, reads its thumbnail column and sets the image and overlay that suit the type. The
 * cursor is supplied from outside through swapMediaCursor, which refreshes the list, or setCursor,
 * which does not. With no cursor the list is empty.
 */
package com.selmevia.sparrows.Home.me.tabsection;

import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selmevia.sparrows.R;

public class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.MediaViewHolder> {

    private Cursor mCursor;


    @Override
    public MediaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId = R.layout.row_media_item;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(layoutId, parent, false);
        return new MediaViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MediaViewHolder holder, int position) {

        if (mCursor != null) {
            // Every read below is relative to the cursor's current row, so the move must come
            // first.
            mCursor.moveToPosition(position);
            String url = mCursor.getString(FragmentTabMedia.COL_MEDIA_FILE_THUMB);

            // The type comes from getItemViewType: a row with code "G" gives 4, which shows the
            // gif overlay over the prefixed thumbnail.
            switch (holder.getItemViewType()) {
                case 2:
                    // Images hide the overlay but keep its space with INVISIBLE, while audio rows
                    // remove it with GONE.
                    holder.youtube_video_overlay.setVisibility(View.INVISIBLE);
                    url = "https://cdn-store.example/" + url;
                    holder.thumbnail.setImageURI(url);
                    break;

                case 3:
                    holder.youtube_video_overlay.setImageResource(R.drawable.overlay_video);
                    holder.youtube_video_overlay.setVisibility(View.VISIBLE);
                    url = "https://cdn-store.example/" + url;
                    if (url.contains("content://") || url.contains("file://") || url.contains("https://") || url.contains("http://"))
                    holder.thumbnail.setImageURI(url);
                    break;

                case 4:
                    holder.youtube_video_overlay.setImageResource(R.drawable.gif_clear);
                    holder.youtube_video_overlay.setVisibility(View.VISIBLE);
                    url = "https://cdn-store.example/" + url;
                    holder.thumbnail.setImageURI(url);
                    break;

                case 5:
                    holder.youtube_video_overlay.setImageResource(R.drawable.overlay_youtube);
                    holder.youtube_video_overlay.setVisibility(View.VISIBLE);
                    String mediaUrl = "https://cdn-store.example/" + url;
                    // YouTube items show the stored thumbnail address as it is
                    if (mediaUrl.contains("content://") || mediaUrl.contains("file://") || mediaUrl.contains("https://") || mediaUrl.contains("http://"))
                        holder.thumbnail.setImageURI(url);
                    break;

                case 6:
                    holder.youtube_video_overlay.setVisibility(View.GONE);
                    // Audio rows show a fixed drawable and never read the thumbnail column.
                    holder.thumbnail.setImageResource(R.drawable.audio_overlay);
                    break;

                case 7:
                    holder.youtube_video_overlay.setVisibility(View.INVISIBLE);
                    url = "https://cdn-store.example/" + url;
                    holder.thumbnail.setImageURI(url);
                    break;
            }
        }
    }

    public class MediaViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView thumbnail;
        public ImageView youtube_video_overlay;

        public MediaViewHolder(View itemView) {
            super(itemView);
            thumbnail = (SimpleDraweeView) itemView.findViewById(R.id.thumbnail);
            youtube_video_overlay = (ImageView) itemView.findViewById(R.id.youtube_video_overlay);
        }
    }
    @Override
    public int getItemViewType(int position) {

        // The column must hold a non-null code, since switching on a null String throws
        // NullPointerException. Unlisted codes fall back to the base type 0, which matches no case
        // in onBindViewHolder, so those rows are not bound.
        mCursor.moveToPosition(position);
        // Media type code stored in column 2
        String mediaType = mCursor.getString(FragmentTabMedia.COL_POST_TYPE);
        switch (mediaType) {

            case "I":
                return 2;

            case "V":
                return 3;

            case "A":
                return 6;

            case "G":
                return 4;

            case "Y":
                return 5;

            case "MI":
                return 7;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // A missing cursor counts as an empty list.
        if(mCursor == null) {
            return 0;
        }
        return mCursor.getCount();
    }

    public void swapMediaCursor(Cursor cursor) {
        // A new cursor invalidates every position, so the whole list is refreshed.
        mCursor = cursor;
        notifyDataSetChanged();
    }

    public Cursor getCursor() {
        return mCursor;
    }

    public long getItemId(int position) {
        // The id is the row position itself, so it is not tied to the media record and changes
        // when rows shift.
        return position;
    }

    public void setCursor(Cursor cursor) {
        // Unlike swapMediaCursor this does not notify the view, so the caller must trigger a
        // refresh for the change to show.
        mCursor = cursor;
    }
}
