/*
 * RecyclerView adapter for a fixed grid of attachment slots on a new post: 5 slots when isReport
 * is set, 7 otherwise. Each slot below the size of selectedItems shows a chosen item. Each list
 * entry maps a URI to a request code from AddNewPost, and that code picks how the thumbnail is
 * drawn. Later slots show a dotted empty placeholder. The list is shared with the caller, and the
 * delete button removes from that same list. When the list becomes empty, the upload type is reset
 * to TYPE_DEFAULT and onAllItemsRemoved is told.
 */
package com.selmevia.sparrows.Home.postnewfeed;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.selmevia.sparrows.Helper.ImageUtils;
import com.selmevia.sparrows.R;

import java.util.HashMap;
import java.util.List;

public class NewPostContentsAdapter extends RecyclerView.Adapter<NewPostContentsAdapter.MyViewHolder> {
    /**
     * Each map is read as one entry: the URI key is the item and its value is the request code
     * that chose it.
     */
    List<HashMap<Uri, Integer>> selectedItems = null;
    private OnAllItemsRemoved onAllItemsRemoved = null;
    private boolean isReport = false;

    public NewPostContentsAdapter(List<HashMap<Uri, Integer>> selectedItems, OnAllItemsRemoved onAllItemsRemoved, boolean isReport) {
        this.selectedItems = selectedItems;
        this.onAllItemsRemoved = onAllItemsRemoved;
        this.isReport = isReport;
    }

    @Override
    public NewPostContentsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_new_post_adapter_items, parent, false);
        return new NewPostContentsAdapter.MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(NewPostContentsAdapter.MyViewHolder holder, final int position) {
        Uri selectedUri = null;
        // Positions run up to getItemCount whatever the list size, so this test chooses between a
        // filled slot and an empty one. For example, with 2 items and isReport false, positions 0
        // and 1 show media and positions 2 to 6 are placeholders.
        if (position < selectedItems.size()) {
            // Post item is selected
            holder.RlView.setBackgroundResource(0);
            holder.BtnContentDelete.setBackgroundResource(R.drawable.sp_ic_close_round);

            HashMap<Uri, Integer> mapItem = selectedItems.get(position);
            if (mapItem != null) {
                // The loop leaves selectedUri as the last key in iteration order; a map with no
                // keys leaves it null.
                for (Uri uriKey : mapItem.keySet()) {
                    selectedUri = uriKey;
                }
                // Request codes are checked in this order. A map whose value matches none of them
                // changes only the background and the delete icon.
                if (mapItem.containsValue(AddNewPost.REQUEST_TAKE_PHOTO)) {
                    holder.ImgTypeOverlay.setVisibility(View.VISIBLE);
                    holder.ImgTypeOverlay.setImageResource(0);
                    setResizedImageUri(holder.ImgContentItem, selectedUri);
                } else if (mapItem.containsValue(AddNewPost.REQUEST_UPLOAD_PHOTO)) {
                    holder.ImgTypeOverlay.setVisibility(View.VISIBLE);
                    holder.ImgTypeOverlay.setImageResource(0);
                    setResizedImageUri(holder.ImgContentItem, selectedUri);
                } else if(mapItem.containsValue(AddNewPost.REQUEST_UPLOAD_VIDEO)) {
                    // Video File Selected
                    holder.ImgTypeOverlay.setVisibility(View.VISIBLE);
                    holder.ImgTypeOverlay.setImageResource(R.drawable.overlay_video);

                    // The video thumbnail is decoded from the file path while binding;
                    // createVideoThumbnail returns null if no frame can be read.
                    Bitmap bmp = ThumbnailUtils.createVideoThumbnail(ImageUtils.getPath(holder.ImgContentItem.getContext(),selectedUri), MediaStore.Images.Thumbnails.MINI_KIND);
                    holder.ImgContentItem.setImageBitmap(bmp);

                } else if(mapItem.containsValue(AddNewPost.REQUEST_YOUTUBE_VIDEO)) {
                    // You Tube Video Selected
                    AddNewPost.setUploadType(AddNewPost.REQUEST_YOUTUBE_VIDEO);
                    // The call just above sets AddNewPost's shared upload type whenever a YouTube
                    // slot is bound, so binding has an effect beyond drawing.
                    holder.ImgTypeOverlay.setVisibility(View.VISIBLE);
                    holder.ImgTypeOverlay.setImageResource(R.drawable.overlay_youtube);

                    // The URI string is treated as a YouTube video link, and the thumbnail URL
                    // derived from it is loaded into the drawee view.
                    String imagePath = ImageUtils.getYoutubeThumbnailUrlFromVideoUrl(selectedUri.toString());
                    holder.ImgContentItem.setImageURI(imagePath);


                } else if (mapItem.containsValue(AddNewPost.REQUEST_UPLOAD_GIF)) {
                    holder.ImgTypeOverlay.setVisibility(View.VISIBLE);
                    holder.ImgTypeOverlay.setImageResource(R.drawable.gif_clear);

                    // A GIF is shown as a still bitmap scaled from its file to 80 by 80.
                    Bitmap bitmap = ImageUtils.getResizedBitmapFromFile(ImageUtils.getPath(holder.ImgContentItem.getContext(),selectedUri),80,80);
                    holder.ImgContentItem.setImageBitmap(bitmap);

                } else if (mapItem.containsValue(AddNewPost.REQUEST_UPLOAD_AUDIO)) {
                    // Audio gets only a fixed icon, and the type overlay is left as it was.
                    holder.ImgContentItem.setImageResource(R.drawable.audio_overlay);
                }
            }
        } else {
            // Show empty slot
            holder.BtnContentDelete.setBackgroundResource(android.R.color.transparent);
            holder.ImgTypeOverlay.setVisibility(View.GONE);
            holder.RlView.setBackgroundResource(R.drawable.bg_background_round_corner_dotted_gray);
            holder.ImgContentItem.setImageResource(0);
        }

    }

    @Override
    public int getItemCount() {
        // The slot count does not depend on selectedItems, so empty placeholders fill whatever the
        // list does not.
        return isReport ? 5 : 7;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView ImgContentItem;
        private RelativeLayout RlView;
        private ImageView ImgTypeOverlay;
        private Button BtnContentDelete;

        public MyViewHolder(View itemView) {
            super(itemView);

            ImgContentItem = itemView.findViewById(R.id.image_new_post_content);
            RlView = itemView.findViewById(R.id.rl_view);
            ImgTypeOverlay = itemView.findViewById(R.id.image_type_overlay);
            BtnContentDelete = itemView.findViewById(R.id.btn_content_delete);

            BtnContentDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a filled slot is removed; a tap on a placeholder at or beyond the list
                    // size removes nothing.
                    if (selectedItems.size() > getAdapterPosition()) {
                        selectedItems.remove(getAdapterPosition());
                        notifyItemRemoved(getAdapterPosition());
                        // The slot count is fixed, so an empty slot takes the freed place at the end.
                        notifyItemInserted(getItemCount() - 1);
                    }
                    // This check also runs for placeholder taps, so when the list is empty, any
                    // delete tap resets the type and fires the callback again.
                    if (selectedItems.size() == 0) {
                        AddNewPost.setUploadType(AddNewPost.TYPE_DEFAULT);
                        onAllItemsRemoved.onAllItemsRemoved();
                    }
                }
            });
        }
    }

    private void setResizedImageUri(SimpleDraweeView ImgContentItem, Uri path) {
        // Decoding at 100 by 100 limits the size of camera and gallery images held in memory.
        // setOldController lets the drawee reuse its current controller when the holder is
        // rebound.
        ResizeOptions resizeOptions = new ResizeOptions(100, 100);
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(path)
                .setResizeOptions(resizeOptions)
                .setLocalThumbnailPreviewsEnabled(true)
                .build();
        PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder()
                .setOldController(ImgContentItem.getController());
        controller.setImageRequest(imageRequest);
        ImgContentItem.setController(controller.build());
    }
}
