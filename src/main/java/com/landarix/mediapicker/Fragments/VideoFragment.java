package com.landarix.mediapicker.Fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.landarix.mediapicker.Adapters.MediaAdapter;
import com.landarix.mediapicker.GalleryActivity;
import com.landarix.mediapicker.R;
import com.landarix.mediapicker.model.MediaImageModel;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Grid of video files from MediaStore. The list is filled in onCreate and handed to a new
 * MediaAdapter in onCreateView.
 */
public class VideoFragment extends Fragment {
    TextView noData;
    private List<MediaImageModel> bitmapList = new ArrayList<>();
    private RecyclerView recyclerView;
    /**
     * Static field, so selectedVideos() reads whichever adapter was built last. It is null until
     * onCreateView has run once, and again after the fragment that built it is destroyed.
     */
    private static MediaAdapter mAdapter;
    private final String[] projection = new String[]{MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.DATA};

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bitmapList.clear();
        getVideoBuckets();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_one, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        noData = view.findViewById(R.id.no_data);


        populateRecyclerView();
        return view;
    }

    @Override
    public void onDestroy() {
        if (recyclerView != null && mAdapter == recyclerView.getAdapter()) {
            mAdapter = null;
        }
        super.onDestroy();
    }

    public static ArrayList<String> selectedVideos() {
        return mAdapter.getSelectedList();

    }

    private void populateRecyclerView() {
        // The empty-state text and icon are set only when no videos were found.
        if (bitmapList != null && bitmapList.size() == 0) {
            noData.setText(R.string.no_videos);
            noData.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_no_video, 0, 0);
        }
        // The limit and the camera flag are read from GalleryActivity when the view is built.
        mAdapter = new MediaAdapter(bitmapList, getContext(), "video", GalleryActivity.maxSelection, GalleryActivity.isCamera);

        GridLayoutManager mLayoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

    }

    /**
     * No selection filter, so every video row is read. Rows are sorted by DATE_ADDED ascending and
     * read from the last one, newest first.
     */
    public void getVideoBuckets() {

        Cursor cursor = getContext().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Video.Media.DATE_ADDED);
        // get the total number of videos
        int count = cursor.getCount();
        // create an array to store the bucket objects
        ArrayList<MediaImageModel> directories = new ArrayList<MediaImageModel>(count);
        // Paths already added are skipped, as are paths whose file is missing on disk.
        HashSet<String> mediaPaths = new HashSet<String>();
        // loop through each video, newest first
        if (cursor.moveToLast()) {

            // An interrupt ends the scan and returns, leaving bitmapList unchanged.
            do {

                // before we do anything lets make sure the user hasn't cancelled this operation
                if (Thread.interrupted())
                    return;

                String albumName = cursor.getString(cursor.getColumnIndex(projection[0]));
                // get the absolute path
                String data = cursor.getString(cursor.getColumnIndex(projection[1]));


                // make sure the path exists on the device
                if (new File(data).exists() && !mediaPaths.contains(data)) {
                    MediaImageModel bucket = new MediaImageModel();
                    bucket.setPhoto(data);
                    bucket.setSelected(false);
                    directories.add(bucket);
                    mediaPaths.add(data);
                }

            } while (cursor.moveToPrevious());
        }
        // close the cursor
        cursor.close();

        // clear the existing buckets and replace it with ours
        bitmapList.clear();
        // The list is refilled in place rather than reassigned, so an adapter holding this same
        // instance sees the new contents.
        bitmapList.addAll(directories);
    }

}
