/*
 * Shows a new post in the local feed as soon as it is queued and leaves the upload to AddPostCall
 * when the job runs. The constructor takes a negative temporary id from the clock and the channel
 * from the same parameter map. onAdded reads postType from that map and inserts a text or link
 * row, or a row with one media entry; other types write nothing. deleteExistingPost removes a row
 * by id, and insertNewPost stores a NewPost's data.
 */
package com.selmevia.sparrows.Data.priorityjobs;

import android.content.ContentValues;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.google.gson.Gson;
import com.selmevia.sparrows.Data.Database.SparrowContract;
import com.selmevia.sparrows.Data.Database.SparrowDbUtils;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.me.AddPostCall;
import com.selmevia.sparrows.Data.Retrofit.Model.SparrowLine.MediaFile;
import com.selmevia.sparrows.Data.Retrofit.Model.SparrowLine.SparrowLineDatum;
import com.selmevia.sparrows.Data.Retrofit.Model.addnewpost.NewPost;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.Data.priorityjobs.utils.Priority;
import com.selmevia.sparrows.Helper.ImageUtils;
import com.selmevia.sparrows.Home.SparrowLine.models.CommentHolder;
import com.selmevia.sparrows.Home.SparrowLine.models.MediaHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewPostJob extends Job {

    String selectedUri;
    private HashMap<String,String> limitMap = null;
    private List<String> mediaUris = null;
    private long postId = 0l;
    /**
     * Null when the map has no "channelId" entry; onAdded and insertNewPost both check for that.
     */
    private String channelId = "0";

    private final String accessToken = "Bearer "+ SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);

    public NewPostJob(HashMap<String,String> limitMap,List<String> mediaUris){
        // The "new_post" group makes posts upload one at a time, in sequence.
        super(new Params(Priority.HIGH).groupBy("new_post").persist().requireNetwork());
        this.limitMap = limitMap;
        // Negative temporary id for the local copy until the server assigns one
        postId = -System.currentTimeMillis();
        this.mediaUris = mediaUris;
        channelId = limitMap.get("channelId");
    }
    @Override
    public void onAdded() {

            String postType = limitMap.get("postType");
            String postTitle = limitMap.get("postTitle");
            String postContent = limitMap.get("postContent");
            boolean acPaid, acBreaking;
            String linkTitle = "", lickContent = "", linkImage ="";
            // Only the exact string "Y" counts as paid; a missing key gives false.
            acPaid = "Y".equals(limitMap.get("is_paid"));

            // Link fields are read only for "L"; every other type keeps empty strings for them.
            if (postType.equals("L")){
                linkTitle = limitMap.get("link_title");
                lickContent = limitMap.get("link_content");
                linkImage = limitMap.get("link_image");
            }
            int actChannelId = 0;
            // With a channel, is_breaking sets the breaking flag; without one, the paid flag is
            // reused for it. A non-numeric id such as "abc" is logged and becomes 0, and a missing
            // or empty one also leaves 0.
            if (channelId!=null && !channelId.isEmpty()){
                acBreaking = "Y".equals(limitMap.get("is_breaking"));
                try{
                    actChannelId = Integer.valueOf(channelId);
                }catch (NumberFormatException e){
                    e.printStackTrace();
                    actChannelId = 0;
                }

            } else {
                acBreaking = acPaid;
            }


            if (postType.equals("T") || postType.equals("L")) {
            // Text and link rows are stored with "0" and an empty media string, while the "Y"
            // branch passes "1" and the media JSON.
            ContentValues values = SparrowDbUtils.newPostValuesToSparrowLineDB(postId, postType, postTitle, postContent, "0","",actChannelId,linkTitle,lickContent,linkImage, acBreaking);
            getApplicationContext().getContentResolver().insert(SparrowContract.SparrowLineEntry.CONTENT_URI, values);
        } else if (postType.equals("Y")){
                final List<MediaFile> mediaFiles = new ArrayList<>();
            // A separate negative clock reading, used only as the id of the single media entry.
            long tempId = -System.currentTimeMillis();
                // Only the first URI is used, so this branch needs mediaUris to hold at least one
                // entry.
                String videoUrl = mediaUris.get(0);
                String thumb_url = ImageUtils.getYoutubeThumbnailUrlFromVideoUrl(videoUrl);

                MediaFile mediaFile = new MediaFile();
                mediaFile.setId(""+tempId);
                mediaFile.setMediaFile(videoUrl);
                mediaFile.setMediaFileThumb(thumb_url);
                mediaFiles.add(mediaFile);
                // The entry is stored as MediaHolder JSON, the same form insertNewPost uses for
                // media.
                String imgString = new Gson().toJson(
                        new MediaHolder(mediaFiles));
                ContentValues values = SparrowDbUtils.newPostValuesToSparrowLineDB(postId, postType, postTitle, postContent, "1", imgString,
                        actChannelId,linkTitle,lickContent,linkImage,acBreaking);
                getApplicationContext().getContentResolver().insert(SparrowContract.SparrowLineEntry.CONTENT_URI, values);
        }

    }

    @Override
    public void onRun() throws Throwable {
        // The upload is left to AddPostCall, built from the same map as the local row. onRun
        // returns as soon as that constructor returns, so only exceptions thrown from it reach the
        // retry policy.
        new AddPostCall(limitMap);
    }

    @Override
    protected void onCancel(int cancelReason, @Nullable Throwable throwable) {
        Log.e("onCancel", "Reason "+cancelReason);

    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(@NonNull Throwable throwable, int runCount, int maxRunCount) {
        if(throwable instanceof IOException) {
            Log.e("Exception", "I/O");
        } else {
            Log.e("Exception", "Non I/O "+ throwable.getLocalizedMessage());
        }
        // Retries every throwable; the branches only change the log line.
        return RetryConstraint.RETRY;
    }

    @Override
    protected int getRetryLimit() {
        return 7;
    }

    /**
     * Removes the feed row whose channel_userspost_id equals id. Unless userPostId is "T", it also
     * removes the media rows whose post_id equals id.
     */
    private void deleteExistingPost(String userPostId, long id) {

        getApplicationContext().getContentResolver().delete(SparrowContract.SparrowLineEntry.CONTENT_URI,
                "channel_userspost_id = ? ", new String[]{String.valueOf(id)});
        if (!userPostId.equals("T")){
            getApplicationContext().getContentResolver().delete(SparrowContract.SparrowLineMediaFilesEntry.CONTENT_URI,
                    "post_id = ? ", new String[]{String.valueOf(id)});

        }

    }
    /**
     * When channelId is set, the post is stored twice: once tagged "sparrowsline" and once tagged
     * "channel" plus the id, for example "channel12" for "12". Media and comments go in as
     * MediaHolder and CommentHolder JSON.
     */
    private void insertNewPost(NewPost data){
        Uri uri = SparrowContract.SparrowLineEntry.CONTENT_URI;
        SparrowLineDatum datum = data.getData();
        String imgString = new Gson().toJson(
                new MediaHolder(datum.getMediaFiles()));
        String commString = new Gson().toJson(
                new CommentHolder(datum.getComments()));
        ContentValues values = SparrowDbUtils.ObjectToContentValues(datum, imgString, commString,"sparrowsline");
        getApplicationContext().getContentResolver().insert(uri, values);
        if (channelId!=null){
            ContentValues channelValues = SparrowDbUtils.ObjectToContentValues(datum, imgString, commString,"channel"+channelId);
            getApplicationContext().getContentResolver().insert(uri, channelValues);
        }
    }
}
