/*
 * Shows media posts in a three-column grid drawn from a local content provider table, pages more
 * posts in from the server, and opens each item in a viewer chosen by its post type.
 * getSparrowMedia sends the page request, and the onStart subscription to the app-wide RxBus takes
 * the matching GetMediaEvent and writes its rows into the provider. The grid reads that table
 * either through the CursorLoader callbacks or through the floating-menu filter handlers, which
 * query it directly. The cursor last given to the adapter is kept in mCursor so that touch
 * positions map back to rows. The floating menu opens and closes as a toggle, and the back key
 * closes it before leaving.
 */
package com.selmevia.sparrows.Home.me.tabsection;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Components.FragmentVideoFrame;
import com.selmevia.sparrows.Components.FragmentVideoFrame_;
import com.selmevia.sparrows.Components.Indicators.IndicatorView;
import com.selmevia.sparrows.Data.Database.SparrowContract;
import com.selmevia.sparrows.Data.Database.SparrowDbUtils;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.sparrowsline.GetSparrowslineMediaCall;
import com.selmevia.sparrows.Data.Retrofit.Model.media.DatumMedia;
import com.selmevia.sparrows.Data.Retrofit.Model.media.TabMedia;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Helper.EndlessRecyclerViewScrollListener;
import com.selmevia.sparrows.Helper.GlobalMethods;
import com.selmevia.sparrows.Helper.ImageUtils;
import com.selmevia.sparrows.Home.BackRootFragment;
import com.selmevia.sparrows.R;
import com.selmevia.sparrows.Utils.DisplayUtils;
import com.stfalcon.frescoimageviewer.ImageViewer;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.flowables.ConnectableFlowable;

import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.ViewsById;

@EFragment(R.layout.fragment_media)
public class FragmentTabMedia extends BackRootFragment implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Loader id passed to initLoader in onActivityCreated; the same id arrives back in
     * onCreateLoader.
     */
    public static final int SPARROW_MEDIA_LOADER = 0;
    /**
     * Projection used by every query in this class; the COL_ constants below are indexes into this
     * array, so reordering or inserting a column here requires shifting them too.
     */
    private static final String[] SPARROW_MEDIA = {"_id", "id", "post_type", "media_file_id",
            "media_file", "media_file_thumb",
            "created_at", "updated_at"
    };
    /**
     * Index 1, not 0, because position 0 of the projection is the provider row key "_id" while
     * this is the server "id" column.
     */
    static final int COL_ID = 1;
    static final int COL_POST_TYPE = 2;
    static final int COL_MEDIA_FILE_ID = 3;
    static final int COL_MEDIA_FILE = 4;
    static final int COL_MEDIA_FILE_THUMB = 5;
    static final int COL_CREATED_AT = 6;
    static final int COL_UPDATED_AT = 7;
    @ViewById(R.id.fab)
    FloatingActionButton fab;
    @ViewById(R.id.fab_frame)
    FrameLayout fab_frame;
    @ViewById(R.id.fab_image)
    LinearLayout fab_image;
    @ViewById(R.id.fab_video)
    LinearLayout fab_video;
    @ViewById(R.id.fab_audio)
    LinearLayout fab_audio;
    @ViewById(R.id.fab_gif)
    LinearLayout fab_gif;
    @ViewById(R.id.fab_all)
    LinearLayout fab_all;
    @ViewById(R.id.recycler_view_feeds)
    RecyclerView mRecyclerFeeds;
    @ViewById(R.id.progress_media)
    ProgressBar progress_media;
    @ViewById(R.id.no_data)
    TextView no_data;
    /**
     * Five buttons are listed here but only four labels below, because the "all" entry has no text
     * label to show or hide.
     */
    @ViewsById({R.id.fab_button_image, R.id.fab_button_video, R.id.fab_button_audio, R.id.fab_button_gif, R.id.fab_button_all})
    List<FloatingActionButton> fab_button_list;
    @ViewsById({R.id.fab_text_image, R.id.fab_text_video, R.id.fab_text_audio, R.id.fab_text_gif})
    List<TextView> fab_label_list;
    private MediaAdapter adapter;
    /**
     * isFABOpen records whether the menu is expanded, and fab and onBackPressed read it;
     * isDbDelete remembers whether the latest request was a first-page load, so the bus handler
     * knows to clear the table before inserting.
     */
    private boolean isFABOpen, isDbDelete = false;
    /**
     * Selection strings with one and two placeholders, paired with matching argument arrays in the
     * filter handlers, for example {"I", "MI"} for images or {"A"} for audio.
     */
    private String selection_long = "post_type = ? or post_type = ? ";
    private String selection_short = "post_type = ? ";
    /**
     * Created anew in onStart and cleared in onStop, so the bus subscription lives only while the
     * fragment is started.
     */
    private CompositeDisposable _disposables;
    private RxBus _rxBus;
    /**
     * The cursor the adapter currently shows. It is set by onLoadFinished and by each filter
     * handler, and click positions are resolved against it, so it must always be the same cursor
     * the adapter holds.
     */
    private Cursor mCursor = null;
    /**
     * Last dialog built by a quick-view method; onMediaViewDismiss dismisses it.
     */
    private Dialog mediaDialog = null;
    /**
     * Set after a long press so that the following dismiss callback closes the viewer opened by
     * that press; a plain tap leaves it false and the dismiss does nothing.
     */
    private boolean clicked = false;
    /**
     * Elapsed-realtime stamp of the previous item dispatch, used by the quick-view methods to
     * ignore taps that land within 500 ms of it.
     */
    private long mLastClickTime = 0;

    @AfterViews
    protected void init() {
        afterView();
        _rxBus = SparrowApplication.getInstance().getRxBusSingleton();

        // Three items per row. The layout manager is kept in a local variable so that the
        // endless-scroll listener below can read its positions.
        final GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
        adapter = new MediaAdapter();
        mRecyclerFeeds.setLayoutManager(manager);
        mRecyclerFeeds.setItemAnimator(new DefaultItemAnimator());
        mRecyclerFeeds.setAdapter(adapter);
        // Taps and long presses both open the viewer for the row at that position in mCursor, so
        // the grid and mCursor must refer to the same filtered or unfiltered result.
        mRecyclerFeeds.addOnItemTouchListener(new OnMediaTouchListener(getActivity(), mRecyclerFeeds, new OnMediaClickListener() {
            @Override
            public void onMediaItemClick(View view, int position) {
                mediaDialogView(mCursor, position);
            }

            @Override
            public void onMediaLongClick(View view, int position) {

                mediaDialogView(mCursor, position);
                clicked = true;
            }

            // Only acts after a long press. It closes any open YouTube player activity and the
            // stored dialog, then resets the flag so that the next dismiss does nothing.
            @Override
            public void onMediaViewDismiss() {
                if (clicked) {
                    if (YouTubeVideoPlayer.youTubeActivity != null) {
                        YouTubeVideoPlayer.youTubeActivity.finish();
                    }
                    if (mediaDialog != null) {
                        mediaDialog.dismiss();
                    }
                    clicked = false;
                }
            }
        }));

        // The first page is fetched with isDelete true, so the table is emptied and refilled when
        // it arrives; a fragment that is hidden at view creation waits for setUserVisibleHint
        // instead.
        if (getUserVisibleHint()) {
            progress_media.setVisibility(View.VISIBLE);
            no_data.setText(getActivity().getString(R.string.getting_posts));
            getSparrowMedia(true);
        }

        // One button both opens and closes the menu, depending on isFABOpen.
        fab.setOnClickListener(view -> {

            if (!isFABOpen) {
                showFABMenu();
            } else {
                closeFABMenu();
            }
        });

        // Each filter handler queries the provider on the main thread, newest first, and replaces
        // mCursor and the adapter's cursor outside the loader. A later onLoadFinished delivery
        // puts the unfiltered list back in both.
        fab_image.setOnClickListener(view -> {
            mCursor = null;
            Uri uri = SparrowContract.SparrowMediaEntry.CONTENT_URI;
            // Images match post_type "I" or "MI" through the two-placeholder selection.
            mCursor = getContext().getContentResolver().query(uri, SPARROW_MEDIA, selection_long, new String[]{"I", "MI"}, "created_at DESC");
            if (mCursor != null && mCursor.getCount() != 0) {
                progress_media.setVisibility(View.GONE);
                no_data.setVisibility(View.GONE);
                adapter.swapMediaCursor(mCursor);
            } else {
                progress_media.setVisibility(View.INVISIBLE);
                no_data.setVisibility(View.VISIBLE);
                no_data.setText(getString(R.string.no_media));
            }
            // Runs on both branches, so an empty or null result still clears the grid rather than
            // leaving the previous filter showing.
            adapter.swapMediaCursor(mCursor);
            closeFABMenu();
        });

        // Video filter: "V" and "Y" rows, meaning uploaded and YouTube videos as mediaDialogView
        // dispatches them.
        fab_video.setOnClickListener(view -> {
            mCursor = null;
            Uri uri = SparrowContract.SparrowMediaEntry.CONTENT_URI;
            mCursor = getContext().getContentResolver().query(uri, SPARROW_MEDIA, selection_long, new String[]{"V", "Y"}, "created_at DESC");
            if (mCursor != null && mCursor.getCount() != 0) {
                progress_media.setVisibility(View.GONE);
                no_data.setVisibility(View.GONE);
                adapter.swapMediaCursor(mCursor);
            } else {
                progress_media.setVisibility(View.INVISIBLE);
                no_data.setVisibility(View.VISIBLE);
                no_data.setText(getString(R.string.no_media));
            }
            adapter.swapMediaCursor(mCursor);
            closeFABMenu();
        });

        // Audio filter: the one-placeholder selection with "A".
        fab_audio.setOnClickListener(view -> {
            mCursor = null;
            Uri uri = SparrowContract.SparrowMediaEntry.CONTENT_URI;
            mCursor = getContext().getContentResolver().query(uri, SPARROW_MEDIA, selection_short, new String[]{"A"}, "created_at DESC");
            if (mCursor != null && mCursor.getCount() != 0) {
                progress_media.setVisibility(View.GONE);
                no_data.setVisibility(View.GONE);
                adapter.swapMediaCursor(mCursor);
            } else {
                progress_media.setVisibility(View.INVISIBLE);
                no_data.setVisibility(View.VISIBLE);
                no_data.setText(getString(R.string.no_media));
            }
            adapter.swapMediaCursor(mCursor);
            closeFABMenu();
        });

        // GIF filter: the one-placeholder selection with "G".
        fab_gif.setOnClickListener(view -> {
            mCursor = null;
            Uri uri = SparrowContract.SparrowMediaEntry.CONTENT_URI;
            mCursor = getContext().getContentResolver().query(uri, SPARROW_MEDIA, selection_short, new String[]{"G"}, "created_at DESC");
            if (mCursor != null && mCursor.getCount() != 0) {
                progress_media.setVisibility(View.GONE);
                no_data.setVisibility(View.GONE);
                adapter.swapMediaCursor(mCursor);
            } else {
                progress_media.setVisibility(View.INVISIBLE);
                no_data.setVisibility(View.VISIBLE);
                no_data.setText(getString(R.string.no_media));
            }
            adapter.swapMediaCursor(mCursor);
            closeFABMenu();
        });

        // Null selection and arguments return every row, matching what the loader queries.
        fab_all.setOnClickListener(view -> {
            mCursor = null;
            Uri uri = SparrowContract.SparrowMediaEntry.CONTENT_URI;
            mCursor = getContext().getContentResolver().query(uri, SPARROW_MEDIA, null, null, "created_at DESC");
            if (mCursor != null && mCursor.getCount() != 0) {
                progress_media.setVisibility(View.GONE);
                no_data.setVisibility(View.GONE);
                adapter.swapMediaCursor(mCursor);
            } else {
                progress_media.setVisibility(View.INVISIBLE);
                no_data.setVisibility(View.VISIBLE);
                no_data.setText(getString(R.string.no_media));
            }
            adapter.swapMediaCursor(mCursor);
            closeFABMenu();
        });

        // The listener takes a LinearLayoutManager, which GridLayoutManager extends.
        mRecyclerFeeds.addOnScrollListener(new EndlessRecyclerViewScrollListener(manager) {
            // Each further page is requested with isDelete false, so getSparrowMedia sends the
            // stored lastId and the new rows are appended rather than replacing the table.
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                getSparrowMedia(false);
            }

            @Override
            public void onFabHide() {


            }

            @Override
            public void onFabShow() {


            }
        });


    }

    /**
     * Marks the menu open, makes the backdrop frame clickable with a tinted background, and swaps
     * the main icon to a close icon before showing and moving the entries.
     */
    private void showFABMenu() {
        isFABOpen = true;
        fab_frame.setClickable(true);
        fab_frame.setBackground(DisplayUtils.getDrawable(getContext(), R.color.fab_frame_bg));
        fab.setImageResource(R.drawable.ic_fab_close);


        fab_image.setVisibility(View.VISIBLE);
        fab_video.setVisibility(View.VISIBLE);
        fab_audio.setVisibility(View.VISIBLE);
        fab_gif.setVisibility(View.VISIBLE);
        fab_all.setVisibility(View.VISIBLE);

        // All five small buttons play the rotate animation, and the four labels become visible.
        for (FloatingActionButton fab_button : fab_button_list) {
            fab_button.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.fab_rotate));
        }

        for (TextView fab_text : fab_label_list) {
            fab_text.setVisibility(View.VISIBLE);
        }

        // The "all" entry slides left while the others stack upward at rising offsets, tiny for
        // image through high for GIF, so they do not overlap.
        fab_all.animate().translationX(-getResources().getDimension(R.dimen.fab_tiny));
        fab_image.animate().translationY(-getResources().getDimension(R.dimen.fab_tiny));
        fab_video.animate().translationY(-getResources().getDimension(R.dimen.fab_low));
        fab_audio.animate().translationY(-getResources().getDimension(R.dimen.fab_medium));
        fab_gif.animate().translationY(-getResources().getDimension(R.dimen.fab_high));
    }

    /**
     * Reverses showFABMenu: it clears the backdrop, moves every entry back to offset 0 and hides
     * the labels. The entry layouts stay VISIBLE, resting under the main button.
     */
    private void closeFABMenu() {
        isFABOpen = false;
        fab_frame.setClickable(false);
        fab_frame.setBackground(null);

        fab_all.animate().translationX(0);
        fab_image.animate().translationY(0);
        fab_video.animate().translationY(0);
        fab_audio.animate().translationY(0);
        fab_gif.animate().translationY(0);

        for (TextView fab_text : fab_label_list) {
            fab_text.setVisibility(View.GONE);
        }

        fab.setImageResource(R.drawable.ic_fab_binocular);


    }

    /**
     * Moves the cursor to the tapped row and routes by post_type; any unknown type falls back to
     * the image viewer. The timestamp is written only after the handler runs, so the handler
     * compares against the previous dispatch time.
     */
    private void mediaDialogView(Cursor cursor, int position) {
        cursor.moveToPosition(position);
        String post_type = cursor.getString(COL_POST_TYPE);

        // Audio is played through the same video viewer
        switch (post_type) {
            case "I":
            case "MI":
                onImageQuickView(cursor);
                break;

            case "V":
            case "A":
                onVideoQuickView(cursor, post_type);
                break;
            case "Y":
                onYouTubeQuickView(cursor, post_type);
                break;
            case "G":
                onGifQuickView(cursor);
                break;
            default:
                onImageQuickView(cursor);
                break;


        }
        // Written even when the handler returned early. Taps at 10000, 10300 and 10700 ms
        // therefore open only the first: the second sees a 300 ms gap and the third a 400 ms gap,
        // each under 500.
        mLastClickTime = SystemClock.elapsedRealtime();

    }

    /**
     * Fills an image-dialog layout with the stored profile picture, name, thumbnail and verified
     * badge, but what reaches the screen is the single-image viewer built below.
     */
    private void onImageQuickView(Cursor cursor) {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }
        final View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_image_view, null);
        SimpleDraweeView thumbnail = dialogView.findViewById(R.id.thumbnail);
        SimpleDraweeView profilePicQV = dialogView.findViewById(R.id.profilePicQV);
        TextView mediaFileName = dialogView.findViewById(R.id.media_file_name);
        ImageView verified = dialogView.findViewById(R.id.verified);
        thumbnail.setVisibility(View.VISIBLE);


        String profilePic = SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.USER_PROFILE_PIC);
        String userName = SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.FULL_NAME);
        String authenticationStatus = SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.AUTHENTICATION_STATUS);

        profilePicQV.setImageURI(profilePic);
        mediaFileName.setText(userName);

        // The stored thumbnail path is relative and is joined to the fixed media host prefix; the
        // full-size file column is not used here.
        final String thumbMedia = "https://media-files.example/" + cursor.getString(COL_MEDIA_FILE_THUMB);
        final String[] images = {thumbMedia};
        // A one-element array with start position 0, so the viewer shows just this image and
        // offers no swiping to the rest of the grid.
        new ImageViewer.Builder<>(getActivity(), images)
                .setStartPosition(0)
                .show();
        thumbnail.setImageURI(thumbMedia);

        // Only the status string "2" shows the verified badge; every other value hides it.
        if (authenticationStatus.equals("2")) {
            verified.setVisibility(View.VISIBLE);
        } else {
            verified.setVisibility(View.GONE);
        }


    }

    /**
     * Plays the full media file rather than the thumbnail, because only the original carries the
     * animation; Fresco starts it on its own through setAutoPlayAnimations.
     */
    private void onGifQuickView(Cursor cursor) {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }
        final View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_image_view, null);
        SimpleDraweeView profilePicQV = dialogView.findViewById(R.id.profilePicQV);
        SimpleDraweeView thumbnail = dialogView.findViewById(R.id.thumbnail);
        TextView mediaFileName = dialogView.findViewById(R.id.media_file_name);

        String profilePic = SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.USER_PROFILE_PIC);
        String userName = SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.FULL_NAME);


        thumbnail.setVisibility(View.VISIBLE);
        profilePicQV.setImageURI(profilePic);
        mediaFileName.setText(userName);

        final String gifMedia = "https://media-files.example/" + cursor.getString(COL_MEDIA_FILE);
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(gifMedia)
                .setAutoPlayAnimations(true)
                .build();
        thumbnail.setController(controller);


        // The dialog has no title and a transparent window background, so only the inflated layout
        // shows. It is stored in mediaDialog so that the long-press dismiss can close it.
        mediaDialog = new Dialog(getActivity());
        mediaDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mediaDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));

        mediaDialog.setContentView(dialogView);
        mediaDialog.show();


    }

    /**
     * Used for both video and audio rows. It prepares a VideoView inside a dialog layout and then
     * opens FragmentVideoFrame with the same media address.
     */
    private void onVideoQuickView(Cursor cursor, String postType) {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }

        final View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_video_view, null);
        IndicatorView progressBar = dialogView.findViewById(R.id.progress_dialog);
        VideoView videoView = dialogView.findViewById(R.id.thumbVideo);
        SimpleDraweeView profilePicQV = dialogView.findViewById(R.id.profilePicQV);
        TextView mediaFileName = dialogView.findViewById(R.id.media_file_name);

        // The indicator spins until the player reports that it has prepared.
        progressBar.setVisibility(View.VISIBLE);
        progressBar.show();

        String profilePic = SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.USER_PROFILE_PIC);
        String userName = SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.FULL_NAME);
        profilePicQV.setImageURI(profilePic);
        mediaFileName.setText(userName);

        final String videoMedia = "https://media-files.example/" + cursor.getString(COL_MEDIA_FILE);
        mediaDialog = new Dialog(getActivity());

        try {
            // MediaController setup and setVideoURI sit inside the try block; any exception is
            // printed and the method carries on without a video source.
            MediaController mc = new MediaController(mediaDialog.getContext());
            mc.show();
            mc.setAnchorView(videoView);
            Uri video = Uri.parse(videoMedia);
            videoView.setMediaController(mc);
            videoView.setVideoURI(video);
        } catch (Exception e) {

            e.printStackTrace();
        }

        videoView.requestFocus();
        // Runs once the media is ready: it hides the indicator, clears the view background for
        // anything but audio, then starts playback.
        videoView.setOnPreparedListener(mp -> {
            progressBar.setVisibility(View.GONE);

            // Audio keeps the view's background because an audio stream has no picture to show.
            if (!postType.equalsIgnoreCase("A")) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    videoView.setBackground(null);
                }
                videoView.setBackgroundColor(Color.TRANSPARENT);
            }
            videoView.start();
        });

        mediaDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mediaDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        mediaDialog.setContentView(dialogView);

        // Same 500 ms rule as the check at the top, applied again before switching to the
        // full-frame fragment.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }

        // The media address is passed under the key "image_uri", and the fragment is placed into
        // R.id.fragment_mainLayout through replaceParentFragment.
        FragmentVideoFrame fragmentVideoFrame = new FragmentVideoFrame_();
        Bundle bundle = new Bundle();
        bundle.putString("image_uri", videoMedia);
        fragmentVideoFrame.setArguments(bundle);

        replaceParentFragment(fragmentVideoFrame, R.id.fragment_mainLayout, true);
    }

    /**
     * Acts only on "Y" rows. It pulls the video id out of the stored URL and asks the system to
     * open it.
     */
    private void onYouTubeQuickView(Cursor cursor, String postType) {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }
        String profilePic = SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.USER_PROFILE_PIC);
        String userName = SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.FULL_NAME);

        if (postType.equalsIgnoreCase("Y")) {
            String url = cursor.getString(COL_MEDIA_FILE);
            String youTubeURI = GlobalMethods.isValidYouTubeCode(url);

            Intent youTube = new Intent(getActivity(), YouTubeVideoPlayer.class);
            youTube.putExtra("proPic", profilePic);
            youTube.putExtra("userName", userName);
            youTube.putExtra("youTubeURI", youTubeURI);

            // The same id feeds two intents: the app scheme "vnd.youtube:" and a web watch URL.
            String youTubeVideoId = ImageUtils.getYoutubeVideoIdFromUrl(url);
            Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + youTubeVideoId));
            Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + youTubeVideoId));
            // The app intent is tried first; ActivityNotFoundException means nothing handles that
            // scheme, and the web URL is opened instead.
            try {

                startActivity(appIntent);
            } catch (ActivityNotFoundException ex) {

                startActivity(webIntent);
            }


        }

    }

    /**
     * Bound to the small button inside the "all" entry, while fab_all's own listener applies the
     * unfiltered query; this one only scrolls the grid back to the first item.
     */
    @Click(R.id.fab_button_all)
    public void onScrollTopClicked() {
        mRecyclerFeeds.smoothScrollToPosition(0);
    }

    /**
     * Registers this fragment as the callback for SPARROW_MEDIA_LOADER; that loader supplies the
     * grid whenever no filter has replaced its cursor.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        getLoaderManager().initLoader(SPARROW_MEDIA_LOADER, null, this);
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Builds the page request: always a limit of 9, plus the saved lastId only when continuing.
     * For example, isDelete false with stored lastId "120" sends {limit=9, lastId=120}, while
     * isDelete true sends {limit=9}.
     */
    private void getSparrowMedia(boolean isDelete) {
        //Get last id
        String lastId = SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.LAST_ID_MEDIA);
        HashMap<String, String> idMap = new HashMap<>();
        idMap.put("limit", "9");

        if (!isDelete)
            idMap.put("lastId", lastId);

        // Only the most recent request's flag is kept, so the response handler treats the next
        // reply according to whichever call came last.
        isDbDelete = isDelete;

        // Only the call object is built here; its GetMediaEvent is handled by the bus subscription
        // that onStart sets up.
        new GetSparrowslineMediaCall(idMap);

    }

    /**
     * Queries the whole media table, newest first, with no selection, which is the same query
     * fab_all runs.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Uri postsForIDQuery = SparrowContract.SparrowMediaEntry.CONTENT_URI;
        Log.e("onLoaderCreate", "" + postsForIDQuery);
        return new CursorLoader(getActivity(),
                postsForIDQuery,
                SPARROW_MEDIA,
                null,
                null,
                "created_at DESC");
    }

    /**
     * An empty result shows the "no media" message with the progress bar invisible; a non-empty
     * result hides both.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // mCursor and the adapter both follow the loader even when it is empty.
        mCursor = cursor;
        if (cursor.getCount() != 0) {
            progress_media.setVisibility(View.GONE);
            no_data.setVisibility(View.GONE);
            adapter.swapMediaCursor(cursor);
        } else {
            progress_media.setVisibility(View.INVISIBLE);
            no_data.setVisibility(View.VISIBLE);
            no_data.setText(getString(R.string.no_media));
            adapter.swapMediaCursor(cursor);
        }

        Log.e("onLoadFinished", "onLoadFinished");
    }

    /**
     * Loader contract: the previous cursor is about to be closed, so both mCursor and the adapter
     * drop it before any further use.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        mCursor = null;
        adapter.swapMediaCursor(null);
        Log.e("onLoaderReset", "onLoaderReset");
    }

    /**
     * When the tab becomes visible while already resumed, it requests the next page using the
     * stored lastId; the first-page load with delete happens only in init.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            if (isResumed()) {
                getSparrowMedia(false);
            }
        }
    }

    /**
     * The shared bus is published as a ConnectableFlowable. The subscriber is attached first and
     * connect is called afterwards, so events cannot flow before the handler exists.
     */
    @Override
    public void onStart() {
        super.onStart();
        _disposables = new CompositeDisposable();
        ConnectableFlowable<Object> busFlowable = _rxBus.asFlowable().publish();

        _disposables.add(busFlowable.subscribe(event -> {
            if (event instanceof GetSparrowslineMediaCall.GetMediaEvent) {

                TabMedia postMediaResponse = ((GetSparrowslineMediaCall.GetMediaEvent) event).getMedia();
                List<DatumMedia> mMediaPosts = postMediaResponse.getData();
                String error = postMediaResponse.getError();

                // A reply with this specific no-content error empties the table and stops; any
                // other error string falls through to the data checks.
                if (error != null && error.equals(getContext().getString(R.string.error_server_post_no_content))) {
                    getContext().getContentResolver().delete(SparrowContract.SparrowMediaEntry.CONTENT_URI, null, null);
                    return;
                }

                // The lastId is saved whenever data is non-null, even for an empty list, so the
                // next page request continues from the server's reported position.
                if (mMediaPosts != null) {
                    int inserted = mMediaPosts.size();
                    String lastId = postMediaResponse.getMeta().getLastId();
                    SharedPreference.getInstance().setStringPreference(SharedPreferenceKeys.LAST_ID_MEDIA, lastId);

                    if (inserted > 0) {
                        // On a first-page reply the old rows are deleted only when new rows
                        // arrived, so an empty first page leaves the existing grid in place.
                        if (isDbDelete)
                            getContext().getContentResolver().delete(SparrowContract.SparrowMediaEntry.CONTENT_URI, null, null);

                        // Insert our new media posts into the database.
                        ContentValues[] cVValues = new ContentValues[inserted];
                        for (int i = 0; i < inserted; i++) {
                            cVValues[i] = SparrowDbUtils.ObjectToMediaValues(mMediaPosts.get(i));
                        }
                        getContext().getContentResolver().bulkInsert(SparrowContract.SparrowMediaEntry.CONTENT_URI, cVValues);
                    }
                }

            }

        }));

        // The connection's disposable joins the composite, so clearing it in onStop both
        // unsubscribes the handler and disconnects from the bus.
        _disposables.add(busFlowable.connect());

    }

    /**
     * Clearing rather than disposing leaves the composite usable, although onStart replaces it
     * with a new one each time anyway.
     */
    @Override
    public void onStop() {
        super.onStop();
        _disposables.clear();
    }

    /**
     * Always reports the key as handled. With the menu open it only closes the menu; otherwise it
     * passes on to BackRootFragment's handling.
     */
    @Override
    public boolean onBackPressed() {
        if (!isFABOpen)
            super.onBackPressed();
        else
            closeFABMenu();

        return true;
    }


}
