/*
 * Shows another user's media posts in a three-column grid, loaded page by page from the
 * "media_files" endpoint with that user's id from the fragment arguments. Each response is added
 * to mMediaList, the full set of loaded items. Only the items that match the type chosen in the
 * floating filter menu go into filteredList, which the adapter displays. A paging cursor stored in
 * shared preferences under LAST_ID_MEDIA ties each request to the page before it, and setting it
 * to "0" makes the next response replace both lists. Touching a cell opens a quick-view dialog, or
 * for YouTube posts an external viewer; a long press is closed again when the touch listener
 * reports the release.
 */
package com.selmevia.sparrows.Home.AllUsers.TabUsersSection;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.selmevia.sparrows.Components.Indicators.IndicatorView;
import com.selmevia.sparrows.Data.Retrofit.API.ApiClient;
import com.selmevia.sparrows.Data.Retrofit.Interface.RetrofitApiInterface;
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.SimpleResults;
import com.selmevia.sparrows.Data.Retrofit.Model.media.DatumMedia;
import com.selmevia.sparrows.Data.Retrofit.Model.media.TabMedia;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.Helper.EndlessRecyclerViewScrollListener;
import com.selmevia.sparrows.Helper.GlobalMethods;
import com.selmevia.sparrows.Helper.ImageUtils;
import com.selmevia.sparrows.Home.BackRootFragment;
import com.selmevia.sparrows.Home.me.tabsection.OnMediaClickListener;
import com.selmevia.sparrows.Home.me.tabsection.OnMediaTouchListener;
import com.selmevia.sparrows.Home.me.tabsection.YouTubeVideoPlayer;
import com.selmevia.sparrows.R;
import com.selmevia.sparrows.Utils.DisplayUtils;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.ViewsById;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;

import static com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys.ACCESS_TOKEN;
import static com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys.LAST_ID_MEDIA;

@EFragment(R.layout.fragment_media)
public class TabUsersMediaFragment extends BackRootFragment {

    @ViewById(R.id.recycler_view_feeds)
    RecyclerView mRecyclerFeeds;

    @ViewById(R.id.no_data)
    TextView no_data;

    @ViewById(R.id.fab_frame)
    FrameLayout fab_frame;

    @ViewById(R.id.fab)
    FloatingActionButton fab;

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

    /**
     * Four labels but five buttons: fab_all has a button here and no label, so showing or hiding
     * labels never touches an "all" label.
     */
    @ViewsById({R.id.fab_text_image, R.id.fab_text_video, R.id.fab_text_audio, R.id.fab_text_gif})
    List<TextView> fab_label_list;

    @ViewsById({R.id.fab_button_image, R.id.fab_button_video, R.id.fab_button_audio, R.id.fab_button_gif,
            R.id.fab_button_all})
    List<FloatingActionButton> fab_button_list;

    /**
     * True from showFABMenu until closeFABMenu; the main fab click and onBackPressed both branch
     * on it.
     */
    private boolean isFABOpen;

    private MediaUserAdapter adapter;
    /**
     * mMediaList holds every loaded item and filteredList only what the adapter shows. The adapter
     * was built on this filteredList instance, so it must be changed in place, never reassigned.
     */
    List<DatumMedia> mMediaList = new ArrayList<>();
    List<DatumMedia> filteredList = new ArrayList<>();
    /**
     * media_id is sent as uId on every request, and media_name is the header text in the image,
     * GIF and video quick views; both stay "" when the fragment has no arguments.
     */
    String accessToken, media_id = "", media_name = "";
    private Dialog dialog = null;
    /**
     * Set only by a long press, so onMediaViewDismiss closes views only after a long press and
     * leaves views opened by a plain tap alone.
     */
    private boolean clicked = false;
    // Post type group chosen from the menu; "" shows every type.
    private String mediaFilter = "";

    @AfterViews
    protected void init() {

        Bundle bundle = this.getArguments();
        if (bundle != null) {

            media_id = bundle.getString("id");
            media_name = bundle.getString("user_name");
        }

        // Stays visible until a response arrives that gets past the error branch and hides it.
        no_data.setVisibility(View.VISIBLE);
        no_data.setText(R.string.no_media);

        // Built once here, so every request from this fragment sends the token as it was stored
        // when the views were bound.
        accessToken = "Bearer " + SharedPreference.getInstance().getStringPreference(ACCESS_TOKEN);

        // Puts the cursor at "0" so that the response to the first request clears both lists
        // instead of appending to stale items.
        SharedPreference.getInstance().setStringPreference(LAST_ID_MEDIA, "0");

        adapter = new MediaUserAdapter(filteredList);
        // Three columns per row; EndlessRecyclerViewScrollListener gets this same manager to
        // decide when to load more.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 3);
        mRecyclerFeeds.setLayoutManager(mLayoutManager);
        mRecyclerFeeds.setItemAnimator(new DefaultItemAnimator());
        mRecyclerFeeds.setAdapter(adapter);

        mRecyclerFeeds.addOnItemTouchListener(new OnMediaTouchListener(getActivity(), mRecyclerFeeds, new OnMediaClickListener() {
            @Override
            public void onMediaItemClick(View view, int position) {

                // Positions come from the grid, which shows filteredList, so the index must be
                // used against filteredList and not mMediaList.
                mediaDialogView(filteredList, position);
            }

            @Override
            public void onMediaLongClick(View view, int position) {

                mediaDialogView(filteredList, position);

                clicked = true;
            }

            @Override
            public void onMediaViewDismiss() {

                // Runs only after a long press: it finishes the YouTube player activity if one is
                // recorded and dismisses the last quick-view dialog, which gives a press-and-hold
                // preview.
                if (clicked) {

                    if (YouTubeVideoPlayer.youTubeActivity != null) {

                        YouTubeVideoPlayer.youTubeActivity.finish();
                    }


                    // dialog holds only the most recent quick view; each new one overwrites it.
                    if (dialog != null) {

                        dialog.dismiss();
                    }

                    clicked = false;
                }
            }
        }));

        // If the tab is not yet visible, nothing loads here; setUserVisibleHint starts the load
        // once the tab is visible and resumed.
        if (getUserVisibleHint()) {

            getSparrowMedia(true);
        }

        fab.setOnClickListener(v -> {

            if (!isFABOpen) {

                showFABMenu();

            } else {

                closeFABMenu();
            }
        });

        fab_image.setOnClickListener(v -> {

            mediaFilter = "I";

            // The old size has to be read before clear(), because the removal notice must cover
            // all rows the adapter showed until now.
            int itemCount = filteredList.size();

            filteredList.clear();
            adapter.notifyItemRangeRemoved(0, itemCount);
            int position = 0;

            for (DatumMedia value : mMediaList) {

                // The image group covers both "I" and "MI" post types, with case ignored, and
                // matchesFilter uses the same test for pages loaded later.
                if (value.getPostType().equalsIgnoreCase("I") || value.getPostType().equalsIgnoreCase("MI")) {

                    filteredList.add(value);
                    adapter.notifyItemInserted(position);
                    position++;
                }
            }

            if (filteredList.size() == 0) {

                no_data.setVisibility(View.VISIBLE);
                no_data.setText(R.string.no_image);

            } else {

                no_data.setVisibility(View.GONE);
            }

            closeFABMenu();
        });

        fab_video.setOnClickListener(v -> {

            mediaFilter = "V";

            int itemCount = filteredList.size();

            filteredList.clear();
            adapter.notifyItemRangeRemoved(0, itemCount);
            int position = 0;

            for (DatumMedia value : mMediaList) {

                // Videos include "Y" posts, so YouTube links show up under the video filter as
                // well.
                if (value.getPostType().equalsIgnoreCase("V") || value.getPostType().equalsIgnoreCase("Y")) {

                    filteredList.add(value);
                    adapter.notifyItemInserted(position);
                    position++;
                }
            }

            if (filteredList.size() == 0) {

                no_data.setVisibility(View.VISIBLE);
                no_data.setText(R.string.no_video);

            } else {

                no_data.setVisibility(View.GONE);
            }

            closeFABMenu();
        });

        fab_audio.setOnClickListener(v -> {

            mediaFilter = "A";

            int itemCount = filteredList.size();

            filteredList.clear();
            adapter.notifyItemRangeRemoved(0, itemCount);
            int position = 0;

            for (DatumMedia value : mMediaList) {

                // Only exact "A" posts pass, with case ignored.
                if (value.getPostType().equalsIgnoreCase("A")) {

                    filteredList.add(value);
                    adapter.notifyItemInserted(position);
                    position++;
                }
            }

            if (filteredList.size() == 0) {

                no_data.setVisibility(View.VISIBLE);
                no_data.setText(R.string.no_audio);

            } else {

                no_data.setVisibility(View.GONE);
            }

            closeFABMenu();
        });

        fab_gif.setOnClickListener(v -> {

            mediaFilter = "G";

            int itemCount = filteredList.size();

            filteredList.clear();
            adapter.notifyItemRangeRemoved(0, itemCount);
            int position = 0;

            for (DatumMedia value : mMediaList) {

                // Only exact "G" posts pass, with case ignored.
                if (value.getPostType().equalsIgnoreCase("G")) {

                    filteredList.add(value);
                    adapter.notifyItemInserted(position);
                    position++;
                }
            }

            if (filteredList.size() == 0) {

                no_data.setVisibility(View.VISIBLE);
                no_data.setText(R.string.no_gif);

            } else {

                no_data.setVisibility(View.GONE);
            }

            closeFABMenu();
        });

        fab_all.setOnClickListener(v -> {

            // An empty filter makes matchesFilter accept every type, so later pages are shown
            // unfiltered as well.
            mediaFilter = "";

            int itemCount = filteredList.size();

            filteredList.clear();
            adapter.notifyItemRangeRemoved(0, itemCount);
            int position = 0;

            for (DatumMedia value : mMediaList) {

                filteredList.add(value);
                adapter.notifyItemInserted(position);
                position++;
            }

            // Empty here only when nothing has been loaded at all, because every item is copied.
            if (filteredList.size() == 0) {

                no_data.setVisibility(View.VISIBLE);
                no_data.setText(getString(R.string.no_media));

            } else {

                no_data.setVisibility(View.GONE);
            }

            closeFABMenu();
        });

        // GridLayoutManager extends LinearLayoutManager, so the listener accepts it. Each
        // load-more sends the lastId stored by the previous response.
        mRecyclerFeeds.addOnScrollListener(new EndlessRecyclerViewScrollListener(mLayoutManager) {

            @Override
            public void onLoadMore(int page, int totalItemsCount) {

                // Sends the cursor stored by the last response; the page and totalItemsCount
                // arguments are not used.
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
     * Opens the menu: the frame behind it becomes clickable and tinted, the five option rows
     * appear, every button in fab_button_list runs fab_rotate and the four labels are shown.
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

        for (FloatingActionButton floatingActionButton : fab_button_list) {

            floatingActionButton.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.fab_rotate));
        }

        for (TextView textView : fab_label_list) {

            textView.setVisibility(View.VISIBLE);
        }

        // The "all" row slides left while the other four slide up by growing distances (tiny, low,
        // medium, high), so they stack above the main button.
        fab_all.animate().translationX(-getResources().getDimension(R.dimen.fab_tiny));
        fab_image.animate().translationY(-getResources().getDimension(R.dimen.fab_tiny));
        fab_video.animate().translationY(-getResources().getDimension(R.dimen.fab_low));
        fab_audio.animate().translationY(-getResources().getDimension(R.dimen.fab_medium));
        fab_gif.animate().translationY(-getResources().getDimension(R.dimen.fab_high));
    }

    /**
     * Moves all five rows back to their resting offset and hides the labels, but does not change
     * the rows' visibility, which showFABMenu set to VISIBLE.
     */
    private void closeFABMenu() {

        isFABOpen = false;
        fab_frame.setClickable(false);
        fab_frame.setBackground(null);
        fab_all.animate().translationX(0.0f);
        fab_image.animate().translationY(0.0f);
        fab_video.animate().translationY(0.0f);
        fab_audio.animate().translationY(0.0f);
        fab_gif.animate().translationY(0.0f);

        for (TextView textView : fab_label_list) {

            textView.setVisibility(View.GONE);
        }

        // Gives the main button back its closed icon after showFABMenu swapped it for the close
        // icon.
        fab.setImageResource(R.drawable.ic_fab_binocular);
    }

    /**
     * Picks a viewer by the item's post type: "Y" opens YouTube, "V" and "A" share the video
     * dialog, "G" plays an animated image, and anything else, including "I" and "MI", shows a
     * still thumbnail.
     */
    private void mediaDialogView(List<DatumMedia> filteredList, int position) {

        final String mediaMode = filteredList.get(position).getPostType();

        // The match is exact and case-sensitive, unlike the filters, so a lower-case "v" falls to
        // the image view; a null post type would throw here.
        switch (mediaMode) {

            case "Y":

                onYouTubeQuickView(filteredList, mediaMode, position);

                break;

            case "V":

                onVideoQuickView(filteredList, position, mediaMode);

                break;

            case "A":

                onVideoQuickView(filteredList, position, mediaMode);

                break;

            case "G":

                onGifQuickView(filteredList, position);

                break;

            default:

                onImageQuickView(filteredList, position);

                break;
        }
    }

    @SuppressLint("InflateParams")
    private void onImageQuickView(List<DatumMedia> filteredList, int position) {

        // Inflated with no parent because a Dialog hosts the view, which is why the InflateParams
        // warning is suppressed.
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_image_view, null);
        SimpleDraweeView thumbnail = dialogView.findViewById(R.id.thumbnail);
        SimpleDraweeView profilePicQV = dialogView.findViewById(R.id.profilePicQV);
        TextView media_file_name = dialogView.findViewById(R.id.media_file_name);
        thumbnail.setVisibility(View.VISIBLE);

        // The header names the owner from the arguments. Its picture is still the signed-in user's
        // stored one: neither the media items nor the arguments carry the owner's picture.
        String proPicURl = "https://media-files.example/" + SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.USER_PROFILE_PIC);
        String name = media_name;

        profilePicQV.setImageURI(proPicURl);
        media_file_name.setText(name);

        // Uses the thumbnail field of the media file, while the GIF view loads the full file so
        // that it can animate.
        thumbnail.setImageURI("https://media-files.example/" + filteredList.get(position).getMediaFile().getMediaFileThumb());

        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(dialogView);
        dialog.show();
    }

    @SuppressLint("InflateParams")
    private void onGifQuickView(List<DatumMedia> filteredList, int position) {

        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_image_view, null);
        SimpleDraweeView profilePicQV = dialogView.findViewById(R.id.profilePicQV);
        SimpleDraweeView thumbnail = dialogView.findViewById(R.id.thumbnail);
        TextView media_file_name = dialogView.findViewById(R.id.media_file_name);

        String proPicURl = "https://media-files.example/" + SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.USER_PROFILE_PIC);
        String name = media_name;

        thumbnail.setVisibility(View.VISIBLE);
        profilePicQV.setImageURI(proPicURl);
        media_file_name.setText(name);

        String img_url = "https://media-files.example/" + filteredList.get(position).getMediaFile().getMediaFile();

        // setAutoPlayAnimations(true) makes Fresco start the animation as soon as it is decoded,
        // with no extra call.
        DraweeController controller = Fresco.newDraweeControllerBuilder().setUri(img_url).setAutoPlayAnimations(true).build();
        thumbnail.setController(controller);

        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(dialogView);
        dialog.show();
    }

    @SuppressLint("InflateParams")
    private void onVideoQuickView(List<DatumMedia> filteredList, int position, String mediaMode) {

        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_video_view, null);
        IndicatorView progress_dialog_video = dialogView.findViewById(R.id.progress_dialog);
        VideoView thumbVideo = dialogView.findViewById(R.id.thumbVideo);
        SimpleDraweeView profilePicQV = dialogView.findViewById(R.id.profilePicQV);
        TextView media_file_name = dialogView.findViewById(R.id.media_file_name);

        progress_dialog_video.setVisibility(View.VISIBLE);
        progress_dialog_video.show();

        String proPicURl = "https://media-files.example/" + SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.USER_PROFILE_PIC);
        String name = media_name;

        profilePicQV.setImageURI(proPicURl);
        media_file_name.setText(name);

        String videoUrl = "https://media-files.example/" + filteredList.get(position).getMediaFile().getMediaFile();

        // The dialog is created before the MediaController because the controller is built from
        // the dialog's context.
        dialog = new Dialog(getActivity());

        // Any exception while setting up the controller or URI is only printed; the dialog is
        // still shown, and the progress indicator stays until onPrepared runs.
        try {

            MediaController mediaController = new MediaController(dialog.getContext());
            mediaController.show();
            mediaController.setAnchorView(thumbVideo);
            Uri video = Uri.parse(videoUrl);
            thumbVideo.setMediaController(mediaController);
            thumbVideo.setVideoURI(video);

        } catch (Exception e) {

            e.printStackTrace();
        }

        thumbVideo.requestFocus();
        thumbVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            // Hide the progress indicator and start playback
            @Override
            public void onPrepared(MediaPlayer mp) {

                progress_dialog_video.setVisibility(View.GONE);

                // Audio posts keep the video view's background, while video posts clear it so the
                // frames show through.
                if (!mediaMode.equalsIgnoreCase("A")) {

                    // setBackground needs API 16. setBackgroundColor(Color.TRANSPARENT) works on
                    // every level.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                        thumbVideo.setBackground(null);
                    }

                    thumbVideo.setBackgroundColor(Color.TRANSPARENT);
                }

                thumbVideo.start();
            }
        });

        // requestWindowFeature has to come before setContentView; Android rejects feature requests
        // once content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(dialogView);
        dialog.show();
    }

    private void onYouTubeQuickView(List<DatumMedia> filteredList, String mediaMode, int position) {

        String proPicURl = "https://media-files.example/" + SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.USER_PROFILE_PIC);
        // Unlike the other quick views, the name here is the signed-in user's stored full name,
        // not media_name.
        String name = SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.FULL_NAME);

        if (mediaMode.equalsIgnoreCase("Y")) {

            String youTubeURI = filteredList.get(position).getMediaFile().getMediaFile();
            youTubeURI = GlobalMethods.isValidYouTubeCode(youTubeURI);

            Intent intentYouTube = new Intent(getActivity(), YouTubeVideoPlayer.class);
            intentYouTube.putExtra("proPic", proPicURl);
            intentYouTube.putExtra("userName", name);
            intentYouTube.putExtra("youTubeURI", youTubeURI);
            // The video id is taken from the raw stored file value, not from the youTubeURI result
            // of isValidYouTubeCode.
            String vidId = ImageUtils.getYoutubeVideoIdFromUrl(filteredList.get(position).getMediaFile().getMediaFile());

            // The "vnd.youtube:" scheme targets an installed YouTube app; when no activity handles
            // it, startActivity throws ActivityNotFoundException and the web URL is opened.
            Intent ytIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + vidId));
            Intent webIntent = new Intent(
                    Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + vidId));

            // Open in the YouTube app, fall back to the browser
            try {

                startActivity(ytIntent);

            } catch (ActivityNotFoundException ex) {

                startActivity(webIntent);
            }
        }
    }

    /**
     * Keeps newly loaded pages in step with the menu choice. For example, with mediaFilter "V" an
     * item of type "y" passes, and with "G" only "G" or "g" passes. The post type must not be
     * null.
     */
    private boolean matchesFilter(DatumMedia value) {

        String type = value.getPostType();

        switch (mediaFilter) {

            case "I":
                return type.equalsIgnoreCase("I") || type.equalsIgnoreCase("MI");

            case "V":
                return type.equalsIgnoreCase("V") || type.equalsIgnoreCase("Y");

            case "A":
            case "G":
                return type.equalsIgnoreCase(mediaFilter);

            default:
                return true;
        }
    }

    /*Scroll To Top*/
    @Click(R.id.main_content)
    public void onScrollTopClicked() {

        // Clicking main_content scrolls the grid back to its first row.
        mRecyclerFeeds.smoothScrollToPosition(0);
    }

    /**
     * Requests up to 30 items for media_id. The response updates the cursor, and a response to a
     * request sent with cursor "0" clears both lists before adding the new items.
     */
    private void getSparrowMedia(boolean isFirstTime) {

        // The cursor is read when the request is built, so whether the lists get replaced depends
        // on the value at send time, not when the response arrives.
        String last_id = SharedPreference.getInstance().getStringPreference(LAST_ID_MEDIA);

        HashMap<String, String> map = new HashMap<>();
        map.put("limit", "30");
        map.put("uId", media_id);

        // The first load leaves lastId out, while setUserVisibleHint and load-more send it; after
        // a reset that value is "0".
        if (!isFirstTime) {

            map.put("lastId", last_id);
        }

        RetrofitApiInterface retrofitInterface = ApiClient.getClient().create(RetrofitApiInterface.class);

        Call<TabMedia> call = retrofitInterface.getMediaList(accessToken, "media_files", map);

        call.enqueue(new Callback<TabMedia>() {
            @Override
            public void onResponse(Call<TabMedia> call, Response<TabMedia> response) {

                if (response != null) {

                    // Error bodies are parsed into SimpleResults and then the response is dropped,
                    // so a failed page leaves both lists, the cursor and no_data unchanged.
                    if (!response.isSuccessful() && response.errorBody() != null) {

                        Converter<ResponseBody, SimpleResults> converter =
                                ApiClient.getClient()
                                        .responseBodyConverter(SimpleResults.class, new Annotation[0]);

                        SimpleResults errorResponse = null;

                        try {

                            errorResponse = converter.convert(response.errorBody());

                        } catch (IOException | RuntimeException e) {

                            e.printStackTrace();
                        }

                        return;
                    }

                    // A response to a request sent with the cursor at "0" replaces both lists;
                    // later pages are appended.
                    no_data.setVisibility(View.GONE);
                    // For example, init sets the cursor to "0", the first response clears and
                    // fills the lists and stores its lastId; a later scroll sends that id, and its
                    // response, read as non-"0", appends.
                    if ("0".equals(last_id)) {
                        filteredList.clear();
                        mMediaList.clear();
                        adapter.notifyDataSetChanged();
                    }

                    List<DatumMedia> mediaList;
                    mediaList = response.body().getData();
                    int slNo = 0;
                    int size = mediaList.size();

                    // Stored even when the page is empty, so the next load-more sends whatever
                    // cursor the server returned last.
                    String lastId = response.body().getMeta().getLastId();
                    SharedPreference.getInstance().setStringPreference(LAST_ID_MEDIA, lastId);

                    if (size > 0) {

                        DatumMedia mData;
                        int start = filteredList.size();

                        for (int i = 0; i < size; i++) {

                            mData = mediaList.get(i);

                            slNo = i;

                            if (matchesFilter(mData)) {
                                filteredList.add(mData);
                            }
                            // Every item goes into mMediaList whether or not it passes the filter,
                            // so changing the filter later can show it.
                            mMediaList.add(mData);
                        }

                        // Notifies only the rows added to the shown list by this response.
                        adapter.notifyItemRangeInserted(start, filteredList.size() - start);
                    }
                }

                // Checks the full list, not the filtered one, so a filter that hides all loaded
                // items does not bring back the no-media text here.
                if (mMediaList.size() == 0) {

                    no_data.setVisibility(View.VISIBLE);
                    no_data.setText(R.string.no_media);
                }
            }

            @Override
            public void onFailure(Call<TabMedia> call, Throwable t) {

            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);
        // Both conditions are needed: the visibility hint can arrive before the fragment is
        // resumed and its views are bound, and in that case init loads instead.
        if (isVisibleToUser && isResumed()) {

            // Resets the cursor so that this refresh replaces the lists each time the tab becomes
            // visible again.
            SharedPreference.getInstance().setStringPreference(LAST_ID_MEDIA, "0");
            getSparrowMedia(false);
        }
    }

    @Override
    public boolean onBackPressed() {

        // With the menu open, Back only closes the menu. In both cases true is returned, so
        // callers of this method treat the press as handled.
        if (!isFABOpen) {

            super.onBackPressed();

        } else {

            closeFABMenu();
        }

        return true;
    }
}
