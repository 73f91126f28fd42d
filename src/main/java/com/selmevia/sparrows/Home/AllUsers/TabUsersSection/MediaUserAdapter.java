/*
 * Shows a user's media items in a RecyclerView. getItemViewType turns each item's post type code
 * into a PostType constant, and onBindViewHolder uses that constant to pick an overlay icon. It
 * then loads the item's thumbnail into a SimpleDraweeView from a fixed base URL. The constructor
 * keeps the caller's list and reads it on every bind and count.
 */
package com.selmevia.sparrows.Home.AllUsers.TabUsersSection;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selmevia.sparrows.Data.Retrofit.Model.media.DatumMedia;
import com.selmevia.sparrows.Home.SparrowLine.PostType;
import com.selmevia.sparrows.R;

import java.util.List;

class MediaUserAdapter extends RecyclerView.Adapter<MediaUserAdapter.MediaViewHolder> {

    /**
     * The constructor stores the caller's list itself, so later changes to that list show up here.
     * If it is null, getItemCount reports zero, so RecyclerView never asks for view types or
     * binds.
     */
    private List<DatumMedia> mMediaList;

    MediaUserAdapter(List<DatumMedia> mediaList) {
        mMediaList = mediaList;
    }

    @Override
    public MediaViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // Passing false for attachToRoot lets RecyclerView attach the row itself while the
        // parent's layout params still apply to it.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_media_item, parent, false);
        return new MediaViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MediaViewHolder holder, int position) {
        if (mMediaList != null) {
            // Every branch joins this thumbnail name to the same base URL. For example, a thumb of
            // abc.jpg becomes the base URL followed by abc.jpg.
            String media_file_thumb = mMediaList.get(position).getMediaFile().getMediaFileThumb();
            String image_path = "";

            // The branch comes from getItemViewType. Image and multi-image rows hide the overlay
            // with INVISIBLE, which keeps its layout space. Video, GIF, YouTube and audio rows
            // show a drawable for their type over the thumbnail.
            switch (holder.getItemViewType()) {
                case PostType.TYPE_SINGLE_IMAGE:
                    // Each branch sets the overlay visibility itself because a recycled holder
                    // keeps the overlay state of the row it showed before.
                    holder.youtube_video_overlay.setVisibility(View.INVISIBLE);
                    image_path = "https://cdn.example/" + media_file_thumb;
                    holder.thumbnail.setImageURI(image_path);
                    break;
                case PostType.TYPE_SINGLE_VIDEO:
                    holder.youtube_video_overlay.setImageResource(R.drawable.overlay_video);
                    holder.youtube_video_overlay.setVisibility(View.VISIBLE);
                    image_path = "https://cdn.example/" + media_file_thumb;
                    if (image_path.contains("content://") || image_path.contains("file://") || image_path.contains("https://") || image_path.contains("http://"))
                        holder.thumbnail.setImageURI(image_path);
                    break;
                case PostType.TYPE_SINGLE_GIF:
                    holder.youtube_video_overlay.setImageResource(R.drawable.gif_clear);
                    holder.youtube_video_overlay.setVisibility(View.VISIBLE);
                    image_path = "https://cdn.example/" + media_file_thumb;
                    holder.thumbnail.setImageURI(image_path);
                    break;
                case PostType.TYPE_SINGLE_YOUTUBE:
                    holder.youtube_video_overlay.setImageResource(R.drawable.overlay_youtube);
                    holder.youtube_video_overlay.setVisibility(View.VISIBLE);
                    image_path = "https://cdn.example/" + media_file_thumb;
                    if (image_path.contains("content://") || image_path.contains("file://") || image_path.contains("https://") || image_path.contains("http://"))
                        holder.thumbnail.setImageURI(image_path);
                    break;
                case PostType.TYPE_SINGLE_AUDIO:
                    holder.youtube_video_overlay.setImageResource(R.drawable.audio_overlay);
                    holder.youtube_video_overlay.setVisibility(View.VISIBLE);
                    image_path = "https://cdn.example/" + media_file_thumb;
                    holder.thumbnail.setImageURI(image_path);
                    break;
                case PostType.TYPE_MULTI_IMAGE:
                    holder.youtube_video_overlay.setVisibility(View.INVISIBLE);
                    image_path = "https://cdn.example/" + media_file_thumb;
                    holder.thumbnail.setImageURI(image_path);
                    break;

            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Maps the one- or two-letter code to a PostType, so "MI" gives TYPE_MULTI_IMAGE and "Y"
        // gives TYPE_SINGLE_YOUTUBE. Any other code falls back to the adapter's default type. A
        // null code throws NullPointerException from the string switch.
        switch (mMediaList.get(position).getPostType()) {
            case "I":
                return PostType.TYPE_SINGLE_IMAGE;
            case "V":
                return PostType.TYPE_SINGLE_VIDEO;
            case "G":
                return PostType.TYPE_SINGLE_GIF;
            case "A":
                return PostType.TYPE_SINGLE_AUDIO;
            case "MI":
                return PostType.TYPE_MULTI_IMAGE;
            case "Y":
                return PostType.TYPE_SINGLE_YOUTUBE;
            default:
                return super.getItemViewType(position);
        }
    }

    @Override
    public int getItemCount() {
        return mMediaList == null ? 0 : mMediaList.size();
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so an item's id changes whenever items before it are
        // inserted or removed.
        return i;
    }


    /**
     * Looks up the two child views once per inflated row, so each bind can reuse them without
     * searching the view tree.
     */
    class MediaViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView thumbnail;
        ImageView youtube_video_overlay;


        MediaViewHolder(View view) {
            super(view);
            thumbnail = (SimpleDraweeView)view.findViewById(R.id.thumbnail);
            youtube_video_overlay = (ImageView) view.findViewById(R.id.youtube_video_overlay);

        }
    }

}
