/*
 * Backs a media picker grid in which each path in the supplied list becomes a thumbnail cell, and
 * an extra camera cell sits at position 0 when isCamera is set, shifting every media cell by one.
 * Tapping a cell's option area toggles its selection. The toggle updates both the model's
 * isSelected flag and the adapter's own list of selected paths, then reports the new count on the
 * default EventBus. Tapping a thumbnail opens a preview chosen by type, and tapping the camera
 * cell posts a camera event instead.
 */
package com.landarix.mediapicker.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.landarix.mediapicker.PreviewActivity;
import com.landarix.mediapicker.R;
import com.landarix.mediapicker.model.MediaEventModel;
import com.landarix.mediapicker.model.MediaImageModel;
import com.stfalcon.frescoimageviewer.ImageViewer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * The caller's list is stored, not copied, so isSelected flags set here are seen by whoever
     * else holds that list.
     */
    private List<MediaImageModel> bitmapList;
    private Context context;
    private String type;
    /**
     * Paths of selected items in tap order; it starts empty for each adapter and only the option
     * click handler changes it.
     */
    private ArrayList<String> selectedList;
    /**
     * Upper bound on selectedList.size(); with 3 here and 3 already picked, a further tap is
     * refused.
     */
    private int maxSelection;
    private boolean isCamera;


    public MediaAdapter(List<MediaImageModel> bitmaps, Context context, String type, int maxSelection, boolean isCamera) {
        this.bitmapList = bitmaps;
        this.context = context;
        this.type = type;
        this.maxSelection = maxSelection;
        this.isCamera = isCamera;
        selectedList = new ArrayList<>();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // 11 is the view type getItemViewType returns for the camera cell; every other position
        // inflates the album layout.
        if (viewType == 11) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.camera_item, parent, false);
            return new CameraViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.album_item, parent, false);
            return new MyViewHolder(itemView);
        }


    }

    /**
     * Returns the live list itself, so later taps keep changing what a caller already holds.
     */
    public ArrayList<String> getSelectedList() {
        return selectedList;
    }


    @Override
    @SuppressLint("CheckResult")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof MyViewHolder) {

            final MyViewHolder albumHolder = (MyViewHolder) holder;
            // Maps the grid position past the camera cell, so with isCamera position 3 reads
            // bitmapList.get(2). The click handlers below capture this value and act on the item
            // bound here.
            final int index = isCamera ? position - 1 : position;
            // Both views are reset to visible on every bind because holders are recycled, and an
            // earlier image bind may have hidden the layout.
            albumHolder.title.setVisibility(View.VISIBLE);
            albumHolder.layout_title.setVisibility(View.VISIBLE);
            if (type.equalsIgnoreCase("image")) {
                albumHolder.title.setImageDrawable(null);
                albumHolder.layout_title.setVisibility(View.GONE);
            } else if (type.equalsIgnoreCase("video")) {
                albumHolder.title.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_media_video));
            } else if (type.equalsIgnoreCase("gif")) {
                albumHolder.title.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_media_gif));
            }
            Glide.with(context)
                    .load("file://" + bitmapList.get(index).getPhoto())
                    .thumbnail(0.5f)
                    .into(albumHolder.thumbnail);

            // The check mark is redrawn from the model flag rather than from selectedList, so a
            // recycled holder shows this item's own state.
            if (bitmapList.get(index).isSelected) {
                albumHolder.img_option.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_img_select));
            } else {
                albumHolder.img_option.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_unselect));
            }

            albumHolder.layout_option.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (!bitmapList.get(index).isSelected) {
                        // Adds only while below maxSelection, posting the new count with 0. A
                        // refused tap posts the unchanged count with -1 and leaves the item
                        // unselected.
                        if (maxSelection > selectedList.size()) {
                            selectedList.add(bitmapList.get(index).getPhoto());
                            EventBus.getDefault().post(new MediaEventModel(selectedList.size(), 0));
                            albumHolder.img_option.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_img_select));
                            bitmapList.get(index).setSelected(true);
                        } else {
                            EventBus.getDefault().post(new MediaEventModel(selectedList.size(), -1));

                        }
                    } else {

                        // Deselects only when the path is found in selectedList; otherwise the tap
                        // does nothing and the flag stays set.
                        if (selectedList.indexOf(bitmapList.get(index).getPhoto()) != -1) {
                            selectedList.remove(selectedList.indexOf(bitmapList.get(index).getPhoto()));
                            EventBus.getDefault().post(new MediaEventModel(selectedList.size(), 0));
                            bitmapList.get(index).setSelected(false);
                            albumHolder.img_option.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_unselect));
                        }
                    }
                }
            });

            albumHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The switch matches type exactly, unlike the equalsIgnoreCase checks above,
                    // so only the lowercase values open a preview.
                    switch (type) {
                        case "image":
                            List<String> images = new ArrayList<>();
                            String url = "file://" + bitmapList.get(index).getPhoto();
                            images.add(url);

                            // Images open in a one-item viewer starting at index 0, while video
                            // and gif go to PreviewActivity with the file URI and type as extras.
                            new ImageViewer.Builder<>(albumHolder.thumbnail.getContext(), images)
                                    .setStartPosition(0)
                                    .show();
                            break;
                        case "video": {
                            Intent intent = new Intent(albumHolder.thumbnail.getContext(), PreviewActivity.class);
                            intent.putExtra("URL", "file://" + bitmapList.get(index).getPhoto());
                            intent.putExtra("TYPE", "video");
                            albumHolder.thumbnail.getContext().startActivity(intent);
                            break;
                        }
                        case "gif": {
                            Intent intent = new Intent(albumHolder.thumbnail.getContext(), PreviewActivity.class);
                            intent.putExtra("URL", "file://" + bitmapList.get(index).getPhoto());
                            intent.putExtra("TYPE", "gif");
                            albumHolder.thumbnail.getContext().startActivity(intent);
                            break;
                        }
                    }
                }
            });

        } else if (holder instanceof CameraViewHolder) {
            ((CameraViewHolder) holder).RtlCamera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The camera cell only posts an event and uses no list index.
                    EventBus.getDefault().post(new MediaEventModel(true));
                }
            });
        }


    }

    @Override
    public int getItemCount() {
        // Adds one row for the camera cell, so 10 media items with isCamera give 11.
        return isCamera ? bitmapList.size() + 1 : bitmapList.size();
    }


    @Override
    public int getItemViewType(int position) {
        // When isCamera is set, position 0 is drawn as the camera tile and media items follow
        // it. getItemCount adds one for the camera tile.
        if (isCamera && position == 0)
            return 11;
        else
            return super.getItemViewType(position);

    }

    /**
     * Ids are the adapter position, so an id follows the slot, not the media item in it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds the album_item views: the thumbnail, the type badge inside layout_title, and the
     * selection toggle inside layout_option.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumbnail;
        private ImageView title;
        private LinearLayout layout_title;
        private LinearLayout layout_option;
        private ImageView img_option;

        private MyViewHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.title);
            thumbnail = itemView.findViewById(R.id.image);
            layout_title = itemView.findViewById(R.id.layout_title);
            layout_option = itemView.findViewById(R.id.layout_option);
            img_option = itemView.findViewById(R.id.img_option);
        }
    }

    /**
     * Holds the camera_item layout; only its RtlCamera area gets a click listener.
     */
    public class CameraViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout RtlCamera;

        private CameraViewHolder(View itemView) {
            super(itemView);
            RtlCamera = itemView.findViewById(R.id.RtlCamera);
        }
    }

}
