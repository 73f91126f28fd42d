/*
 * Binds the rows of a content-provider Cursor of paid posts into a RecyclerView, one row per
 * cursor position. getItemViewType reads the type code in column 3 and maps it to an int.
 * onCreateViewHolder inflates the layout for that int. onBindViewHolder moves the shared cursor to
 * the row, reads columns by fixed index, and fills the holder, parsing the comment and media JSON
 * columns with Gson. swapCursor replaces the data and refreshes the list. Taps go to the
 * OnItemClicked handler given at construction, but the profile, name, comment and media listeners
 * are only attached when the payment status column is not "F".
 */
package com.selmevia.sparrows.Home.more.paidposts;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.selmevia.sparrows.Components.RoundedImageView;
import com.selmevia.sparrows.Data.Database.SparrowContract;
import com.selmevia.sparrows.Data.Retrofit.Model.SparrowLine.Comment;
import com.selmevia.sparrows.Data.Retrofit.Model.SparrowLine.MediaFile;
import com.selmevia.sparrows.Data.linkparser.LinkPreviewCallback;
import com.selmevia.sparrows.Data.linkparser.SourceContent;
import com.selmevia.sparrows.Data.linkparser.TextCrawler;
import com.selmevia.sparrows.Helper.ImageUtils;
import com.selmevia.sparrows.Home.SparrowLine.OnItemClicked;
import com.selmevia.sparrows.Home.SparrowLine.models.CommentHolder;
import com.selmevia.sparrows.Home.SparrowLine.models.MediaHolder;
import com.selmevia.sparrows.Home.SparrowLine.suggestedfollowers.SuggestedAdapter;
import com.selmevia.sparrows.R;
import com.selmevia.sparrows.Utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps no row data of its own. Every type lookup and every bind repositions mCursor, so all reads
 * come from whichever cursor swapCursor last supplied, in that cursor's column order.
 */
public class PaidPostListAdapter extends RecyclerView.Adapter<PaidPostListAdapter.BaseViewHolder> {

    /**
     * Receives user, image, audio/video, YouTube, row and payment taps. Listeners set both in
     * onBindViewHolder and in the holder constructor call into it.
     */
    private OnItemClicked onItemClicked;
    /**
     * The only data source. When it is null, getItemCount returns 0, and binding and type lookup
     * skip a null or closed cursor. getItemViewType and onBindViewHolder both move its position,
     * so each read must follow a moveToPosition in the same call.
     */
    private Cursor mCursor;
    /**
     * Supplies string and colour resources, date formatting and the content resolver used by
     * swapFollowerAdapter. The link-preview callbacks check it for null before they touch any
     * views.
     */
    private Context context;
    /**
     * Assigned from outside this class. swapFollowerAdapter passes it a fresh followers cursor,
     * and closes that cursor itself when this field is null.
     */
    public SuggestedAdapter suggestedAdapter;

    public PaidPostListAdapter(Context context, OnItemClicked clickHandler) {
        onItemClicked = clickHandler;
        this.context = context;
    }

    /**
     * Maps each int from getItemViewType to a row layout, and wraps every layout in the same
     * BaseViewHolder class. Types 5, 8 and 9 share the YouTube layout. Any int without a case
     * yields a null holder.
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent's context keeps the parent's theme. attachToRoot is false
        // because RecyclerView attaches the item view itself.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;
        BaseViewHolder viewHolder;

        switch (viewType) {

            case 0:
                view = inflater.inflate(R.layout.paid_post_recycler_feed_item_text, parent, false);
                viewHolder = new BaseViewHolder(view);
                break;
            case 2:
                view = inflater.inflate(R.layout.paid_post_recycler_feed_item_image, parent, false);
                viewHolder = new BaseViewHolder(view);
                break;
            case 3:
                view = inflater.inflate(R.layout.paid_post_recycler_feed_item_video, parent, false);
                viewHolder = new BaseViewHolder(view);
                break;
            case 4:
                view = inflater.inflate(R.layout.paid_post_recycler_feed_item_gif, parent, false);
                viewHolder = new BaseViewHolder(view);
                break;
            case 5:
                view = inflater.inflate(R.layout.paid_post_recycler_feed_item_youtube, parent, false);
                viewHolder = new BaseViewHolder(view);
                break;
            case 6:
                view = inflater.inflate(R.layout.paid_post_recycler_feed_item_audio, parent, false);
                viewHolder = new BaseViewHolder(view);
                break;
            case 7:
                view = inflater.inflate(R.layout.paid_post_recycler_feed_item_multi_image, parent, false);
                viewHolder = new BaseViewHolder(view);
                break;
            // Types 8 ("MV") and 9 ("MG") reuse the YouTube layout, but onBindViewHolder has no
            // body case for them. Those rows therefore show only the shared header, text, payment
            // state and comments.
            case 8:
                view = inflater.inflate(R.layout.paid_post_recycler_feed_item_youtube, parent, false);
                viewHolder = new BaseViewHolder(view);
                break;
            case 9:
                view = inflater.inflate(R.layout.paid_post_recycler_feed_item_youtube, parent, false);
                viewHolder = new BaseViewHolder(view);
                break;
            // The link layout holds the preview image, title, description, link text and progress
            // bar that the case 13 bind fills.
            case 13:
                view = inflater.inflate(R.layout.paid_post_recycler_feed_item_link, parent, false);
                viewHolder = new BaseViewHolder(view);
                break;
            default:
                viewHolder = null;
                break;
        }

        return viewHolder;

    }

    /**
     * Fills one row in a fixed order: header (name, handle, picture, time), payment state, title
     * and text, up to two preview comments, then the body for the row's view type. Every value
     * comes from a fixed column index of mCursor after the move to the position. The query's
     * projection order is therefore a hard precondition: adding or reordering columns shifts every
     * read below.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {

        // A holder marked not recyclable is not rebound to another position. The visibility
        // changes and listeners set below therefore need no reset for a later row.
        holder.setIsRecyclable(false);

        // Taken from the holder instead of recomputed, so it always matches the layout that
        // onCreateViewHolder inflated for this holder.
        final int viewType = holder.getItemViewType();

        // With a null or closed cursor the row stays exactly as inflated, with no text and no
        // per-row listeners.
        if (!(mCursor == null || mCursor.isClosed())) {

            // getItemViewType may have moved the shared cursor to another row since the last bind.
            // It is repositioned here before any column is read.
            mCursor.moveToPosition(position);

            // Each index below is a position in the query's projection. Column 8 is read as the
            // post id. Column 3, the type code, is read only in getItemViewType.
            final String postId = mCursor.getString(8);
            String title = mCursor.getString(1);
            String textContent = mCursor.getString(2);
            String createdOnDateTime = mCursor.getString(4);
            String updatedAt = mCursor.getString(31);
            String commentsCount = mCursor.getString(5);
            String likeCount = mCursor.getString(6);
            String isLiked = mCursor.getString(7);
            String channelName = mCursor.getString(0);
            String channelLogo = mCursor.getString(12);
            String posterName = mCursor.getString(10);
            String posterProfilePic = mCursor.getString(11);
            final String isNewsChannelPost = mCursor.getString(16);
            String postMediaCount = mCursor.getString(17);
            final String userId = mCursor.getString(15);
            final String isRepost = mCursor.getString(18);
            String reposterName = mCursor.getString(19);
            String reposterProfilePic = mCursor.getString(20);
            String posterUserName = mCursor.getString(27);

            final String reposterUserName = mCursor.getString(28);
            String isMyPost = mCursor.getString(13);
            // Read as an int, unlike the string columns, because it is compared numerically with
            // zero when the display name is chosen.
            final int channelId = mCursor.getInt(32);
            String viewsCount = mCursor.getString(36);
            String linkTitle = mCursor.getString(37);
            String linkContent = mCursor.getString(38);
            String linkImage = mCursor.getString(39);
            String reposterUserId = mCursor.getString(35);
            // The value "F" drives the pending label and the complete-payment button. For it, the
            // bind also leaves the profile, name, commenter and media views without tap listeners.
            final String paymentStatus = mCursor.getString(46);
            String isMyRetweetedPost = mCursor.getString(33);
            String isRetweetedByMe = mCursor.getString(34);
            String posterAuthenticationStatus = mCursor.getString(47);
            String reposterAuthenticationStatus = mCursor.getString(48);
            String channelAuthenticationStatus = mCursor.getString(49);

            // JSON text for the post's media list and its preview comments. Gson parses them into
            // MediaHolder and CommentHolder further down, only for the view types that need them.
            final String mediaJson = mCursor.getString(29);
            final String commentsJson = mCursor.getString(30);
            MediaHolder mediaHolder;
            CommentHolder commentHolder;


            // Rows of this user id are shown dimmed and disabled
            if (userId.equals("9999999999")) {

                holder.HolderView.setAlpha(0.4f);
                holder.HolderView.setEnabled(false);

            } else {
                holder.HolderView.setAlpha(1.0f);
                holder.HolderView.setEnabled(true);
            }

            // The handle shown under the name line and the path loaded into ImgProfilePic. The
            // blocks below choose which user they come from.
            String displayName;
            String displayPic;

            // The order here matters, because each later block overwrites TxtChannelName. First
            // the news-channel flag chooses the base name and picture. Then a positive channel id
            // with a non-empty channel name switches back to the poster name. A repost overrides
            // both the text and the picture.
            if (isNewsChannelPost.equals("0")) {
                holder.TxtChannelName.setText("\u200e" + posterName + "\u200e");
                displayName = reposterUserName;
                displayPic = posterProfilePic;
            } else {
                holder.TxtChannelName.setText("\u200e" + channelName + "\u200e");
                // A news-channel post shows an empty handle and uses the channel logo as its
                // picture.
                displayName = "";
                displayPic = channelLogo;
            }

            // Example: isNewsChannelPost "1", channelId 5 and channelName "Daily" first set the
            // text to "Daily", then this block replaces it with posterName. The picture stays the
            // channel logo and the handle stays empty.
            if (channelId > 0 && !channelName.isEmpty()) {
                holder.TxtChannelName.setText("\u200e" + posterName + "\u200e");
            }

            // Only a non-null "1" counts as a repost. The name line becomes "reposter reposted
            // poster's post", and the handle and picture switch to the reposter. Without a
            // context, the same sentence is built from fixed English words instead of string
            // resources.
            if (isRepost != null && isRepost.equals("1")) {
                if (context != null) {
                    holder.TxtChannelName.setText("\u200e" + reposterName + " " + "\u200e" + context.getString(R.string.reposted) + "\u200e " + posterName + "\u200e's  " + context.getString(R.string.post));
                    displayName = reposterUserName;
                    displayPic = reposterProfilePic;
                } else {
                    holder.TxtChannelName.setText("\u200e" + reposterName + " reposted " + posterName + "'s  post");
                    displayName = reposterUserName;
                    displayPic = reposterProfilePic;
                }

            }

            holder.TxtUsername.setText("\u200e" + displayName + "\u200e");
            holder.TxtPostTime.setText(DateUtils.getPostTime(context, createdOnDateTime));
            // The stored picture value is a path relative to the media host, so the base URL is
            // prefixed. Unlike the thumbnails further down, there is no check here for a value
            // that is already a local or full URL.
            String profileImageUri = "https://media-files.example/" + displayPic;
            ImageUtils.setResizedImageUri(holder.ImgProfilePic, Uri.parse(profileImageUri));

            // Payment state is shown in the TextView bound to the views-count id. "F" shows the
            // pending text in the pending colour and reveals the complete-payment button. Any
            // other value shows the active text in the approved colour and hides the button.
            if (paymentStatus.equals("F")) {
                holder.TxtPaymentStatus.setText(context.getString(R.string.pending));
                holder.TxtPaymentStatus.setTextColor(ContextCompat.getColor(context, R.color.authentication_pending));
                holder.completePayment.setVisibility(View.VISIBLE);
            } else {
                holder.TxtPaymentStatus.setText(R.string.active);
                holder.TxtPaymentStatus.setTextColor(ContextCompat.getColor(context, R.color.authentication_approved));
                holder.completePayment.setVisibility(View.GONE);
            }

            holder.TxtContentTitle.setText(title);

            // Only a non-null empty string hides the body. A null text keeps the view visible, and
            // setText then shows it as empty.
            if (textContent != null && textContent.isEmpty()) {

                holder.TxtContent.setVisibility(View.GONE);

            } else {

                holder.TxtContent.setVisibility(View.VISIBLE);

            }

            holder.TxtContent.setText(textContent);

            // For any status other than "F", tapping the picture or the name opens the reposter's
            // profile when isRepost is "1", and the poster's profile otherwise. Rows whose view
            // type is 1 or 14 are excluded from this.
            if (paymentStatus.equals("F")) {

            } else {
                holder.ImgProfilePic.setOnClickListener(v -> {
                    if (!(viewType == 1 || viewType == 14)) {
                        if (isRepost != null && isRepost.equals("1")) {
                            onItemClicked.onUserClicked(reposterName, reposterUserId);
                        } else {
                            onItemClicked.onUserClicked(posterName, userId);

                        }
                    }

                });

                holder.TxtChannelName.setOnClickListener(v -> {
                    if (!(viewType == 1 || viewType == 14)) {
                        if (isRepost != null && isRepost.equals("1")) {
                            onItemClicked.onUserClicked(reposterName, reposterUserId);
                        } else {
                            onItemClicked.onUserClicked(posterName, userId);
                        }
                    }
                });
            }

            // The comment JSON holds a list, and only its first two entries are shown: index 0 in
            // the top section and index 1 in the bottom one. Later entries are looped over but
            // match neither branch.
            if (commentsJson != null && !commentsJson.isEmpty()) {

                commentHolder = new Gson().fromJson(commentsJson, CommentHolder.class);

                if (commentHolder != null) {

                    List<Comment> sparrowCommentArray = commentHolder.getComments();

                    if ((sparrowCommentArray != null) && (sparrowCommentArray.size() > 0)) {

                        for (int i = 0; i < sparrowCommentArray.size(); i++) {

                            Comment comment = sparrowCommentArray.get(i);

                            // The top comment hides the bubble and bottom line and shows the
                            // "Comments (n)" header. Here n is the count column 5, not the list
                            // size. For example, a count of "12" with two preview comments gives
                            // "Comments (12)".
                            if (i == 0) {

                                holder.ViewCommentBubble.setVisibility(View.GONE);
                                holder.ViewCommentBottomLine.setVisibility(View.GONE);

                                holder.TxtHolderComments.setVisibility(View.VISIBLE);
                                holder.TxtHolderComments.setText(context.getString(R.string.comments) + " (" + commentsCount + ")");
                                holder.ViewCommentsTop.setVisibility(View.VISIBLE);
                                holder.TxtCommentUser1.setText(comment.getFullName());
                                String createdDateTime = comment.getCreatedAt();
                                holder.TxtCommentTime1.setText(DateUtils.getPostTime(context, createdDateTime));
                                holder.TxtCommentContent1.setText(comment.getCommentContent());
                                String usrProfilePic = comment.getUserProfilePic();
                                Log.e("User", usrProfilePic + "\n" + comment.getId());

                                String userName1 = comment.getUserName();
                                holder.TxtCommentUserID1.setText(userName1);
                                // Commenter pictures are also paths relative to the media host.
                                // They get the base URL prefix and are loaded directly into the
                                // drawee view.
                                String profilePic1 = "https://media-files.example/" + usrProfilePic;
                                holder.ImgCommentUser1.setImageURI(profilePic1);

                                if (paymentStatus.equals("F")) {

                                } else {
                                    // Tapping a commenter's name or picture opens that user. The
                                    // numeric user id becomes a String by concatenating it with an
                                    // empty string.
                                    holder.TxtCommentUser1.setOnClickListener(v -> {

                                        onItemClicked.onUserClicked(comment.getFullName(), "" + comment.getUserId());

                                    });
                                    holder.ImgCommentUser1.setOnClickListener(v -> {

                                        onItemClicked.onUserClicked(comment.getFullName(), "" + comment.getUserId());

                                    });
                                }

                            } else if (i == 1) {

                                // A second comment restores the bubble and bottom line that the
                                // first comment hid, and fills the bottom section.
                                holder.ViewCommentBubble.setVisibility(View.VISIBLE);
                                holder.ViewCommentBottomLine.setVisibility(View.VISIBLE);

                                holder.ViewCommentsBottom.setVisibility(View.VISIBLE);
                                holder.TxtCommentUser2.setText(comment.getFullName());
                                String createdDateTime = comment.getCreatedAt();
                                holder.TxtCommentTime2.setText(DateUtils.getPostTime(context, createdDateTime));
                                holder.TxtCommentContent2.setText(comment.getCommentContent());
                                String usrProfilePic = comment.getUserProfilePic();

                                String userName2 = comment.getUserName();
                                holder.TxtCommentUserID2.setText(userName2);
                                String profilePic2 = "https://media-files.example/" + usrProfilePic;
                                holder.ImgCommentUser2.setImageURI(profilePic2);
                                if (paymentStatus.equals("F")) {

                                } else {
                                    holder.TxtCommentUser2.setOnClickListener(v -> {

                                        onItemClicked.onUserClicked(comment.getFullName(), "" + comment.getUserId());

                                    });
                                    holder.ImgCommentUser2.setOnClickListener(v -> {

                                        onItemClicked.onUserClicked(comment.getFullName(), "" + comment.getUserId());

                                    });
                                }

                            }
                        }
                    } else {

                        // A parsed holder with a null or empty list hides both sections and the
                        // header. A null or empty JSON column, or a null Gson result, leaves them
                        // as inflated.
                        holder.ViewCommentsTop.setVisibility(View.GONE);
                        holder.ViewCommentsBottom.setVisibility(View.GONE);
                        holder.TxtHolderComments.setVisibility(View.GONE);

                    }
                }
            }


            // Holds the raw media path in the video and YouTube cases. For video it is prefixed
            // before use; for YouTube it is passed on as is.
            String mediaFile;

            // Per-type body. Types 0, 8 and 9 have no case here and show only the shared parts
            // filled above.
            switch (viewType) {
                case 13:
                    // Link rows start in a loading state: the text is hidden, a spinner is shown,
                    // and the preview views are invisible. If the cursor already holds a cached
                    // title and image, they are shown at once. Otherwise TextCrawler fetches a
                    // preview for the post text, and the callbacks below fill the same holder when
                    // it reports back.
                    final TextCrawler crawler = new TextCrawler();
                    holder.TxtContent.setVisibility(View.GONE);
                    holder.linkImage.setVisibility(View.INVISIBLE);
                    holder.linkTitle.setVisibility(View.INVISIBLE);
                    holder.linkContent.setVisibility(View.GONE);
                    holder.link.setVisibility(View.INVISIBLE);
                    holder.ProgressLink.setVisibility(View.VISIBLE);
                    if (linkTitle == null || linkTitle.isEmpty() || linkImage == null || linkImage.isEmpty()) {
                        // onPre repeats the loading state when the fetch begins. onPos receives
                        // the fetched SourceContent and fills the views from it.
                        crawler.makePreview(new LinkPreviewCallback() {

                            @Override
                            public void onPre() {
                                if (context != null) {
                                    holder.linkImage.setVisibility(View.INVISIBLE);
                                    holder.linkTitle.setVisibility(View.INVISIBLE);
                                    holder.linkContent.setVisibility(View.GONE);
                                    holder.link.setVisibility(View.INVISIBLE);
                                    holder.ProgressLink.setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            public void onPos(SourceContent sourceContent, boolean isNull) {
                                if (context != null) {
                                    String imgUrl = null, title = null, description = null;

                                    // Takes the first image only when the list is non-empty, the
                                    // entry is non-null and it is longer than one character.
                                    // Otherwise imgUrl stays null.
                                    if ((sourceContent.getImages() != null) && (sourceContent.getImages().size() > 0) && (sourceContent.getImages().get(0) != null)) {
                                        if (sourceContent.getImages().get(0).length() > 1) {

                                            imgUrl = sourceContent.getImages().get(0);
                                        }
                                    }
                                    title = sourceContent.getTitle();
                                    description = sourceContent.getDescription().trim();

                                    if (sourceContent != null) {

                                        if (title != null) {
                                            holder.linkTitle.setVisibility(View.VISIBLE);
                                            holder.linkTitle.setText(title);
                                        }

                                        if (description != null && !description.isEmpty()) {
                                            holder.linkContent.setVisibility(View.VISIBLE);
                                            holder.linkContent.setText(description);
                                        } else {
                                            holder.linkContent.setVisibility(View.GONE);
                                        }

                                        // linkImage is made visible whether or not an image URL
                                        // was found. Without a URL it keeps whatever image the
                                        // view already had.
                                        if (imgUrl != null) {
                                            holder.linkImage.setVisibility(View.VISIBLE);
                                            holder.linkImage.setImageURI(imgUrl);
                                        } else {
                                            holder.linkImage.setVisibility(View.VISIBLE);
                                        }
                                    }
                                    // Once the result arrives, the raw post text is shown as the
                                    // link and the spinner is removed, whatever the preview
                                    // contained.
                                    holder.link.setVisibility(View.VISIBLE);
                                    holder.link.setText(textContent);
                                    holder.ProgressLink.setVisibility(View.GONE);
                                }
                            }

                        }, textContent);
                    } else {
                        // Cached preview from columns 37 to 39. The description is set only when
                        // it is non-empty, but its view is made visible in both cases.
                        holder.linkTitle.setText(linkTitle);
                        holder.linkImage.setImageURI(linkImage);
                        if (linkContent != null && !linkContent.isEmpty()) {
                            holder.linkContent.setText(linkContent);
                        }

                        holder.linkImage.setVisibility(View.VISIBLE);
                        holder.linkContent.setVisibility(View.VISIBLE);
                        holder.linkTitle.setVisibility(View.VISIBLE);
                        holder.link.setVisibility(View.VISIBLE);
                        holder.link.setText(textContent);
                        holder.ProgressLink.setVisibility(View.GONE);
                    }

                    break;
                case 2:
                    mediaHolder = new Gson().fromJson(mediaJson, MediaHolder.class);
                    if (mediaHolder != null) {

                        List<MediaFile> mediaFiles = mediaHolder.getMediaFiles();

                        if ((mediaFiles != null) && (mediaFiles.size() > 0)) {

                            String thumbUrl = null;

                            thumbUrl = mediaFiles.get(0).getMediaFileThumb();

                            String imageUrl = "https://media-files.example/" + thumbUrl;

                            if (thumbUrl.contains("content://") || thumbUrl.contains("file://")) {
                                imageUrl = thumbUrl;
                            }

                            holder.ImgLoader.setImageURI(imageUrl);

                            if (paymentStatus.equals("F")) {

                            } else {
                                final String finalImageUrl = imageUrl;
                                // The tap passes the resolved URL, so the image viewer receives
                                // the same address the thumbnail was loaded from.
                                holder.ImgLoader.setOnClickListener(v -> {
                                    onItemClicked.onImageClicked(finalImageUrl);
                                });
                            }
                        }
                    }
                    break;
                case 3:
                    mediaHolder = new Gson().fromJson(mediaJson, MediaHolder.class);
                    if (mediaHolder != null) {
                        List<MediaFile> mediaFiles = mediaHolder.getMediaFiles();
                        if ((mediaFiles != null) && (mediaFiles.size() > 0)) {

                            String thumbUrl = mediaFiles.get(0).getMediaFileThumb();
                            mediaFile = mediaFiles.get(0).getMediaFile();
                            String imageUrl = "https://media-files.example/" + thumbUrl;
                            String audioUrl = "https://media-files.example/" + mediaFile;

                            if (thumbUrl.contains("content://") || thumbUrl.contains("file://") || thumbUrl.contains("https://") || thumbUrl.contains("http://")) {
                                imageUrl = thumbUrl;
                            }

                            holder.ImgLoader.setImageURI(imageUrl);

                            if (paymentStatus.equals("F")) {

                            } else {
                                holder.ImgLoader.setOnClickListener(v -> {

                                    onItemClicked.onAudioVideoClicked(audioUrl);

                                });
                            }
                        }
                    }
                    break;
                case 6:
                    // Audio rows load no thumbnail. Only a tap listener is attached, which carries
                    // the prefixed media file URL.
                    mediaHolder = new Gson().fromJson(mediaJson, MediaHolder.class);
                    if (mediaHolder != null) {
                        List<MediaFile> mediaFiles = mediaHolder.getMediaFiles();
                        if ((mediaFiles != null) && (mediaFiles.size() > 0)) {

                            String audioUrl = "https://media-files.example/" + mediaFiles.get(0).getMediaFile();

                            if (paymentStatus.equals("F")) {

                            } else {
                                holder.ImgLoader.setOnClickListener(v -> {

                                    onItemClicked.onAudioVideoClicked(audioUrl);

                                });
                            }
                        }
                    }
                    break;
                case 4:
                    // GIF rows load the first thumbnail with the same local-scheme rule as images,
                    // and attach no tap listener to it.
                    mediaHolder = new Gson().fromJson(mediaJson, MediaHolder.class);
                    if (mediaHolder != null) {
                        List<MediaFile> mediaFiles = mediaHolder.getMediaFiles();
                        if ((mediaFiles != null) && (mediaFiles.size() > 0)) {

                            String thumbUrl = mediaFiles.get(0).getMediaFileThumb();
                            String imageUrl = "https://media-files.example/" + thumbUrl;
                            if (thumbUrl.contains("content://") || thumbUrl.contains("file://")) {
                                imageUrl = thumbUrl;
                            }
                            holder.ImgLoader.setImageURI(imageUrl);
                        }
                    }
                    break;
                case 5:
                    // The thumbnail follows the video rule. The media file value, however, goes to
                    // onYoutubeVideoClicked without the base URL prefix, unlike the video and
                    // audio cases.
                    mediaHolder = new Gson().fromJson(mediaJson, MediaHolder.class);
                    if (mediaHolder != null) {
                        List<MediaFile> mediaFiles = mediaHolder.getMediaFiles();
                        if ((mediaFiles != null) && (mediaFiles.size() > 0)) {

                            String thumbUrl = mediaFiles.get(0).getMediaFileThumb();
                            mediaFile = mediaFiles.get(0).getMediaFile();
                            String imageUrl = "https://media-files.example/" + thumbUrl;
                            if (thumbUrl.contains("content://") || thumbUrl.contains("file://") || thumbUrl.contains("https://") || thumbUrl.contains("http://")) {
                                imageUrl = thumbUrl;
                            }

                            holder.ImgLoader.setImageURI(imageUrl);
                            if (paymentStatus.equals("F")) {

                            } else {
                                final String finalMediaFile = mediaFile;
                                holder.ImgLoader.setOnClickListener(v -> {

                                    onItemClicked.onYoutubeVideoClicked(finalMediaFile);

                                });
                            }
                        }
                    }
                    break;
                case 7:
                    // Five fixed slots in display order, so list index i shows media file i.
                    ArrayList<SimpleDraweeView> imagesList = new ArrayList<>();
                    imagesList.add(holder.ImgItemOne);
                    imagesList.add(holder.ImgItemTwo);
                    imagesList.add(holder.ImgItemThree);
                    imagesList.add(holder.ImgItemFour);
                    imagesList.add(holder.ImgItemFive);

                    mediaHolder = new Gson().fromJson(mediaJson, MediaHolder.class);
                    if (mediaHolder != null) {
                        List<MediaFile> mediaFiles = mediaHolder.getMediaFiles();
                        int mediaCount = mediaFiles.size();

                        if (mediaCount > 0) {

                            for (int i = 0; i < mediaCount; i++) {

                                // Reaching a sixth file shows the "more images" overlay and ends
                                // the bind at once. All five slots are filled by then, so the
                                // hiding loop below would have nothing to do. For example, seven
                                // files fill slots 0 to 4, and the overlay appears at i = 5.
                                if (i == 5) {
                                    holder.HolderMoreImages.setVisibility(View.VISIBLE);
                                    holder.HolderMoreImages.setBackgroundResource(R.drawable.sp_icon_newpost);
                                    return;

                                }

                                String thumbUrl = mediaFiles.get(i).getMediaFileThumb();
                                String imageUrl = "https://media-files.example/" + thumbUrl;

                                if (thumbUrl.contains("content://") || thumbUrl.contains("file://")) {
                                    imageUrl = thumbUrl;
                                }

                                imagesList.get(i).setVisibility(View.VISIBLE);
                                imagesList.get(i).setImageURI(imageUrl);

                                if (paymentStatus.equals("F")) {

                                } else {
                                    final String finalImageUrl = imageUrl;
                                    final int finalI = i;
                                    imagesList.get(i).setOnClickListener(v -> {

                                        // The fifth slot (index 4) opens the whole post through
                                        // the row handler, passing the shared cursor and this
                                        // position. Slots 0 to 3 open their own image.
                                        if (finalI == 4) {
                                            Log.e("Multi Media Index", "" + finalI);
                                            onItemClicked.onSparrowLineItemClicked(mCursor, position);
                                        } else {

                                            onItemClicked.onImageClicked(finalImageUrl);

                                        }

                                    });
                                }

                            }

                            // Slots beyond the media count become INVISIBLE, so they keep their
                            // space in the layout. For example, three files leave slots 3 and 4
                            // hidden.
                            for (int i = mediaCount; i < imagesList.size(); i++) {
                                imagesList.get(i).setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Queries all rows of the followers table through the content resolver and gives the cursor to
     * suggestedAdapter. When that adapter is unset, the cursor is closed here so it is not left
     * open. This requires a non-null context.
     */
    public void swapFollowerAdapter() {
        Cursor suggestedCursor = context.getContentResolver().query(SparrowContract.SparrowLineFollowers.CONTENT_URI, null, null, null, null);
        if (suggestedAdapter != null) {
            suggestedAdapter.swapData(suggestedCursor);
        } else if (suggestedCursor != null) {
            suggestedCursor.close();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (!(mCursor == null || mCursor.isClosed())) {

            mCursor.moveToPosition(position);

            String timelineItemType = mCursor.getString(3);

            switch (timelineItemType) {
                case "T":

                    return 0;
                case "I":

                    return 2;
                case "G":

                    return 4;
                case "Y":

                    return 5;
                case "A":

                    return 6;
                case "V":

                    return 3;
                case "MG":

                    return 9;
                case "MV":

                    return 8;
                case "MI":

                    return 7;
                case "L":

                    return 13;
            }
        }

        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // Counts rows directly from the cursor. A null cursor gives an empty list.
        if (null == mCursor) return 0;
        return mCursor.getCount();
    }

    /**
     * Replaces the cursor without closing the old one, so closing both stays the caller's job.
     * notifyDataSetChanged then rebinds every visible row from the new cursor.
     */
    public void swapCursor(Cursor cursor) {
        mCursor = cursor;
        notifyDataSetChanged();
    }

    /**
     * One constructor looks up every view id used by any of the row layouts. Fields whose id is
     * missing from the inflated layout are therefore null. Each layout must contain the shared
     * header, payment and comment views, plus whatever its type's bind case uses.
     */
    class BaseViewHolder extends RecyclerView.ViewHolder {

        View HolderView;
        SimpleDraweeView ImgProfilePic;
        RoundedImageView HolderMoreImages;
        ImageView ImgYoutubeThumb;
        ImageView authenticatedStatusView;
        TextView TxtChannelName;
        TextView TxtPostTime;
        TextView TxtUsername;
        TextView TxtContentTitle;
        TextView TxtContent;
        /**
         * Bound to the views-count id, but this adapter writes the payment status into it.
         */
        TextView TxtPaymentStatus;
        TextView TxtHolderComments;
        TextView TxtCommentContent1;
        TextView TxtCommentTime1;
        TextView TxtCommentUserID1;
        TextView TxtCommentUser1;
        TextView TxtCommentContent2;
        TextView TxtCommentTime2;
        TextView TxtCommentUserID2;
        TextView TxtCommentUser2;
        View ViewCommentsTop;
        View ViewCommentsBottom;
        SimpleDraweeView ImgCommentUser1;
        SimpleDraweeView ImgCommentUser2;
        View ViewCommentBubble;
        View ViewCommentBottomLine;
        SimpleDraweeView ImgItemOne;
        SimpleDraweeView ImgItemTwo;
        SimpleDraweeView ImgItemThree;
        SimpleDraweeView ImgItemFour;
        SimpleDraweeView ImgItemFive;
        SimpleDraweeView ImgLoader;
        RecyclerView mSuggestedFollowers;
        LinearLayout mLayoutFollowers;
        SimpleDraweeView linkImage;
        TextView linkTitle;
        TextView linkContent;
        ProgressBar ProgressLink;
        TextView link;
        private TextView pollTitle;
        private TextView pollTime;
        private TextView pollContent;
        private SimpleDraweeView pollImage;
        private TextView pollParticipateState;
        private TextView pollStatus;
        private ImageView pollMore;
        TextView completePayment;


        BaseViewHolder(View itemView) {
            super(itemView);

            HolderView = itemView;
            ImgProfilePic = itemView.findViewById(R.id.profilePic);
            HolderMoreImages = itemView.findViewById(R.id.placeholder_more_images);
            ImgYoutubeThumb = itemView.findViewById(R.id.youtube_video_sparrowline_content_thumb);
            TxtChannelName = itemView.findViewById(R.id.text_sparrowline_channel_name);
            TxtPostTime = itemView.findViewById(R.id.text_sparrowline_channel_timestamp);
            TxtUsername = itemView.findViewById(R.id.text_sparrowline_user_name);
            TxtContentTitle = itemView.findViewById(R.id.text_sparrowline_content_title);
            TxtContent = itemView.findViewById(R.id.text_sparrowline_content);
            authenticatedStatusView = itemView.findViewById(R.id.verified);
            TxtPaymentStatus = itemView.findViewById(R.id.text_sparrowline_views_count);
            TxtHolderComments = itemView.findViewById(R.id.text_holder_comments);
            TxtCommentContent1 = itemView.findViewById(R.id.text_reply_content);
            TxtCommentTime1 = itemView.findViewById(R.id.text_reply_time);
            TxtCommentUserID1 = itemView.findViewById(R.id.text_reply_username);
            TxtCommentUser1 = itemView.findViewById(R.id.text_reply_user_name);
            TxtCommentContent2 = itemView.findViewById(R.id.text_reply_content_bottom);
            TxtCommentTime2 = itemView.findViewById(R.id.text_reply_time_bottom);
            TxtCommentUserID2 = itemView.findViewById(R.id.text_reply_user_id_bottom);
            TxtCommentUser2 = itemView.findViewById(R.id.text_reply_user_name_bottom);
            ViewCommentsTop = itemView.findViewById(R.id.included_section_reply_one);
            ViewCommentsBottom = itemView.findViewById(R.id.included_section_reply_two);
            ImgCommentUser1 = itemView.findViewById(R.id.image_reply_user);
            ImgCommentUser2 = itemView.findViewById(R.id.image_reply_user_bottom);
            ViewCommentBubble = itemView.findViewById(R.id.bubble);
            ViewCommentBottomLine = itemView.findViewById(R.id.bottom_line_bubble);
            ImgItemOne = itemView.findViewById(R.id.multi_attach_view_one);
            ImgItemTwo = itemView.findViewById(R.id.multi_attach_view_two);
            ImgItemThree = itemView.findViewById(R.id.multi_attach_view_three);
            ImgItemFour = itemView.findViewById(R.id.multi_attach_view_four);
            ImgItemFive = itemView.findViewById(R.id.multi_attach_view_five);
            ImgLoader = itemView.findViewById(R.id.my_image_view);
            mSuggestedFollowers = itemView.findViewById(R.id.suggested_friends_recycler);
            mLayoutFollowers = itemView.findViewById(R.id.layout_follow_adapter);
            linkImage = itemView.findViewById(R.id.content_image);
            linkTitle = itemView.findViewById(R.id.link_content_title);
            linkContent = itemView.findViewById(R.id.link_content_text);
            ProgressLink = itemView.findViewById(R.id.progress_link);
            link = itemView.findViewById(R.id.link);
            pollTitle = itemView.findViewById(R.id.txt_poll_title);
            pollTime = itemView.findViewById(R.id.txt_poll_time);
            pollContent = itemView.findViewById(R.id.text_sparrowline_content);
            pollImage = itemView.findViewById(R.id.img_poll);
            pollParticipateState = itemView.findViewById(R.id.txt_view_participate);
            pollStatus = itemView.findViewById(R.id.txt_poll_status);
            pollMore = itemView.findViewById(R.id.poll_more);
            completePayment = itemView.findViewById(R.id.complete_payment);

            // The row and complete-payment taps are attached once, for every payment status. They
            // read the adapter position at tap time and pass the shared cursor, so the handler
            // must move the cursor to that position before reading from it.
            HolderView.setOnClickListener(v -> onItemClicked.onSparrowLineItemClicked(mCursor, getAdapterPosition()));
            completePayment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    onItemClicked.onCompletePaymentClicked(mCursor, getAdapterPosition());

                }
            });
        }

    }
}
