/*
 * Turns the rows of a feed cursor into RecyclerView items, one layout per post kind.
 * getItemViewType reads a type code from column 3 and picks a view type, onCreateViewHolder
 * inflates the matching layout into a BaseViewHolder, and onBindViewHolder reads the row's columns
 * to fill a shared header (author, badges, counts, latest comments) and then a kind-specific body.
 * The adapter and its holders share one cursor, mCursor, that every bind, type lookup and click
 * moves, so code that reads it must move it to its own row first. User actions are passed on to
 * the OnItemClicked given at construction. Follower suggestion rows query their own cursor, which
 * this class keeps in suggestedCursor and closes when a newer one replaces it.
 */
package com.selmevia.sparrows.Home.SparrowLine;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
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
import com.selmevia.sparrows.Helper.GlobalConstants;
import com.selmevia.sparrows.Helper.GlobalMethods;
import com.selmevia.sparrows.Helper.ImageUtils;
import com.selmevia.sparrows.Home.SparrowLine.models.AdsItem;
import com.selmevia.sparrows.Home.SparrowLine.models.CommentHolder;
import com.selmevia.sparrows.Home.SparrowLine.models.MediaHolder;
import com.selmevia.sparrows.Home.SparrowLine.suggestedfollowers.SuggestedAdapter;
import com.selmevia.sparrows.Home.more.polls.polllist.PollItem;
import com.selmevia.sparrows.R;
import com.selmevia.sparrows.Utils.DateUtils;
import com.selmevia.sparrows.Utils.UIUtil;

import java.util.ArrayList;
import java.util.List;

public class SparrowLineAdapter extends RecyclerView.Adapter<SparrowLineAdapter.BaseViewHolder> {

    /**
     * Feed rows read by position through the whole adapter; only swapCursor replaces it, and until
     * then the list is empty. getItemViewType, onBindViewHolder and the holder click listeners all
     * move this same cursor, so its current position means nothing between calls.
     */
    private Cursor mCursor;

    /**
     * Receives every click the rows produce. Most callbacks get either a value read from the row
     * or the cursor with a position, leaving the receiver to read the columns it needs.
     */
    private OnItemClicked onItemClicked;
    /**
     * Names the screen hosting the list and changes how rows render. "CHANNEL_DETAIL" shows the
     * author rather than the channel on channel posts, and "ME_TAB_POSTS" hides the verified badge
     * on every row. Some checks call equals on it without a null check, so it must be non-null.
     */
    private String startingClassName;
    private Context context;
    /**
     * Adapter of the horizontal suggested-followers list. Each bind of a suggestion row replaces
     * it with a new instance, so swapFollowerAdapter only refreshes the one created last.
     */
    public SuggestedAdapter suggestedAdapter;
    /**
     * Cursor held by the current suggestedAdapter. This class owns it and closes it in
     * keepSuggestedCursor when a new one takes its place.
     */
    private Cursor suggestedCursor;

    /**
     * Supplies no data; getItemCount returns 0 until swapCursor hands over a cursor.
     */
    public SparrowLineAdapter(Context context, OnItemClicked onItemClicked, String startingClassName) {
        this.onItemClicked = onItemClicked;
        this.context = context;
        this.startingClassName = startingClassName;
    }

    /**
     * Picks a layout for each view type. Several kinds share a layout: both newsfeed kinds use the
     * plain text layout, and multi-video and multi-GIF use the YouTube layout. Each view type that
     * getItemViewType returns by name has a case here; any other value reaches the final return
     * null.
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case PostType.TYPE_NORMAL_TEXT: //Sparrow Text Content
                view = inflater.inflate(R.layout.recycler_feed_item_text, parent, false);
                return new BaseViewHolder(view);
            case PostType.TYPE_NEWS_TEXT: //Sparrow Newsfeed Text Content
            case PostType.TYPE_NEWS_IMAGE: //Sparrow Newsfeed Image Content
                view = inflater.inflate(R.layout.recycler_feed_item_text, parent, false);
                return new BaseViewHolder(view);
            case PostType.TYPE_SINGLE_IMAGE: //Sparrow Image Content
                view = inflater.inflate(R.layout.recycler_feed_item_image, parent, false);
                return new BaseViewHolder(view);
            case PostType.TYPE_SINGLE_VIDEO: //Sparrow Video Content
                view = inflater.inflate(R.layout.recycler_feed_item_video, parent, false);
                return new BaseViewHolder(view);
            case PostType.TYPE_SINGLE_YOUTUBE: // Youtube Video
                view = inflater.inflate(R.layout.recycler_feed_item_youtube, parent, false);
                return new BaseViewHolder(view);
            case PostType.TYPE_SINGLE_GIF: //Sparrow Gif  content
                view = inflater.inflate(R.layout.recycler_feed_item_gif, parent, false);
                return new BaseViewHolder(view);
            case PostType.TYPE_SINGLE_AUDIO: //Sparrow Audio Content
                view = inflater.inflate(R.layout.recycler_feed_item_audio, parent, false);
                return new BaseViewHolder(view);
            case PostType.TYPE_MULTI_IMAGE: //Sparrow Multi Images Content
                view = inflater.inflate(R.layout.recycler_feed_item_multi_image, parent, false);
                return new BaseViewHolder(view);
            case PostType.TYPE_MULTI_VIDEO: //Sparrow Multi Video Content
                view = inflater.inflate(R.layout.recycler_feed_item_youtube, parent, false);
                return new BaseViewHolder(view);
            case PostType.TYPE_MULTI_GIF: //Sparrow Multi Gif Content
                view = inflater.inflate(R.layout.recycler_feed_item_youtube, parent, false);
                return new BaseViewHolder(view);
            case PostType.TYPE_FOLLOWER_SUGGESTION: // Suggested followers pop up
                view = inflater.inflate(R.layout.recycler_feed_item_follower_suggestion, parent, false);
                return new BaseViewHolder(view);
            case PostType.TYPE_LINK: // Link post
                view = inflater.inflate(R.layout.recycler_feed_item_link, parent, false);
                return new BaseViewHolder(view);
            case PostType.TYPE_POLL: // Poll post
                view = inflater.inflate(R.layout.recycler_feed_item_poll, parent, false);
                return new BaseViewHolder(view);
            case PostType.TYPE_ADS: // Ads post
                view = inflater.inflate(R.layout.recycler_feed_item_advertisement, parent, false);
                return new BaseViewHolder(view);
            case PostType.TYPE_BROADCAST: // Broadcast post
                view = inflater.inflate(R.layout.recycler_feed_item_broadcast, parent, false);
                return new BaseViewHolder(view);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {

        // Keeps this holder out of RecyclerView's recycled-view pool, so it is not handed to a
        // different row. Much of the binding below changes visibility in one direction only (the
        // verified badge, the comment sections, the more-images tile, the multi-image slots), and
        // it never resets what an earlier row left behind.
        holder.setIsRecyclable(false);
        Uri mUri;
        String Url;

        // The holder's view type matches the layout inflated in onCreateViewHolder. It decides
        // whether the shared header is filled and which body branch runs.
        int type = holder.getItemViewType();

        // When the cursor is missing or closed, nothing is bound and the row keeps its inflated
        // state; only the ME_TAB_POSTS rule at the end still runs.
        if (mCursor != null && !mCursor.isClosed()) {
            // Moves the shared cursor to this row. getItemViewType or another bind may have moved
            // it since, so every column read below relies on this call.
            mCursor.moveToPosition(position);

            // Column 8 is the post id. The like and reply listeners in BaseViewHolder read it too,
            // and the broadcast branch sends it with the play callback.
            String sparrowlineuuid = mCursor.getString(8);
            String broadcastKey = mCursor.getString(26);
            String sparrowlinetitle = mCursor.getString(1);
            String sparrowlinecontent = mCursor.getString(2);
            mCursor.getString(4);
            String sparrowlinetime = mCursor.getString(31);

            String replycount = mCursor.getString(5);
            String reactioncount = mCursor.getString(6);

            String selfreaction = mCursor.getString(7);
            String channelname = mCursor.getString(0);
            String channelPicUrl = mCursor.getString(12);

            String channelType = mCursor.getString(50);
            String username = mCursor.getString(10);
            String profilePicUrl = mCursor.getString(11);

            String isRss = mCursor.getString(16);
            mCursor.getString(17);
            String UserId = mCursor.getString(15);

            String svreposted = mCursor.getString(18);
            String svdisplayname = mCursor.getString(19);
            String svprofilepic = mCursor.getString(20);

            mCursor.getString(27);
            String displayname = mCursor.getString(28);
            mCursor.getString(13);

            // A row counts as a channel post when this id is above 0 and the channel name is not
            // empty. The same test is repeated for the header text, the user line and the profile
            // click target.
            int channelId = mCursor.getInt(32);

            String viewCount = mCursor.getString(36);
            String linkTitle = mCursor.getString(37);
            String linkSummary = mCursor.getString(38);
            String linkImage = mCursor.getString(39);

            String svuserid = mCursor.getString(35);

            String reposted = mCursor.getString(33);
            String reposted_self = mCursor.getString(34);

            String mediakey = mCursor.getString(29);
            String commentsJson = mCursor.getString(30);

            String authenticationStatus = mCursor.getString(47);
            String repost_userAuthenticationStatus = mCursor.getString(48);
            String channel_userAuthenticationStatus = mCursor.getString(49);
            String isLive = mCursor.getString(58);
            // Holds the most recent comment's formatted time; each comment section below
            // overwrites it.
            String currentDateTime = "";

            // Suggestion, poll and ad rows skip the whole shared header; their layouts are filled
            // only by their own branches in the switch below.
            if (type != PostType.TYPE_FOLLOWER_SUGGESTION && type != PostType.TYPE_POLL && type != PostType.TYPE_ADS) {
                // Posts from the user id held in GlobalConstants.UNIMAGINABLE_USER_ID are drawn at
                // 40% opacity with the row and its like, reply, repost and share buttons disabled.
                // The more-options button is left as it is here and is enabled only in the else
                // branch.
                if (UserId.equals(GlobalConstants.UNIMAGINABLE_USER_ID)) {
                    holder.HolderView.setAlpha((float) 0.4);
                    holder.HolderView.setEnabled(false);
                    holder.ImgBtnLike.setEnabled(false);
                    holder.ImgBtnReply.setEnabled(false);
                    holder.ImgBtnRepost.setEnabled(false);
                    holder.ImgBtnShare.setEnabled(false);
                } else {
                    holder.HolderView.setAlpha((float) 1.0);
                    holder.ImgBtnMoreOptions.setEnabled(true);
                    holder.HolderView.setEnabled(true);
                    holder.ImgBtnLike.setEnabled(true);
                    holder.ImgBtnReply.setEnabled(true);
                    holder.ImgBtnRepost.setEnabled(true);
                    holder.ImgBtnShare.setEnabled(true);
                }

                String profilePic;
                String userDisplayName;
                // isRss decides whose identity heads the row. With "0" it is the author name
                // and picture and the repost row is shown. Any other value shows the channel name
                // and picture, hides the repost row and disables repost. The blocks below can
                // still override this in order: a channel post, then a repost by a user, then a
                // live broadcast.
                if(isRss.equals("0")){
                    holder.TxtChannelName.setText("\u200E"+username+"\u200E");
                    holder.ImgBtnRepost.setEnabled(true);
                    holder.layoutSparrowlineRepost.setVisibility(View.VISIBLE);
                    profilePic = profilePicUrl;
                    userDisplayName = displayname;
                } else {
                    holder.TxtChannelName.setText("\u200E"+channelname+"\u200E");
                    userDisplayName = "";
                    holder.ImgBtnRepost.setEnabled(false);
                    holder.layoutSparrowlineRepost.setVisibility(View.GONE);
                    profilePic = channelPicUrl;
                }

                // Channel post
                if (channelId > 0 && !channelname.isEmpty()) {

                    // A channel's own picture is used only when the cursor has one. Otherwise the
                    // picture picked by the isRss rule above is kept.
                    if (channelPicUrl != null) {
                        profilePic = channelPicUrl;
                    }
                    // Inside a channel's detail screen every post belongs to that channel, so the
                    // header names the author and uses their picture. Everywhere else it names the
                    // channel.
                    String displayName;
                    if (startingClassName.equals("CHANNEL_DETAIL")) {
                        displayName = username;
                        profilePic = profilePicUrl;
                    } else {
                        displayName = channelname;
                    }

                    holder.TxtChannelName.setText("\u200E" + displayName + "\u200E");


                    // The channel badge follows the channel owner's status; only "2" shows it.
                    if (channel_userAuthenticationStatus != null && channel_userAuthenticationStatus.equals("2")) {
                        holder.authenticatedStatusView.setVisibility(View.VISIBLE);
                    }else{
                        holder.authenticatedStatusView.setVisibility(View.GONE);
                    }

                }

                // Recomputes the badge. Status "2" on a non-channel post shows it, as does channel
                // status "2" on a channel post. In CHANNEL_DETAIL, any other case shows or hides
                // it by the author's status. Outside CHANNEL_DETAIL such a row is not touched
                // here. For example, a non-channel post with status "1" on the home feed keeps
                // whatever the badge already showed.
                if(authenticationStatus != null && authenticationStatus.equals("2") && channelId == 0) {
                    holder.authenticatedStatusView.setVisibility(View.VISIBLE);
                }else if(channelId > 0 && channel_userAuthenticationStatus != null && channel_userAuthenticationStatus.equals("2")){
                    holder.authenticatedStatusView.setVisibility(View.VISIBLE);
                }else{
                    if (startingClassName.equals("CHANNEL_DETAIL")) {
                        if(authenticationStatus != null && authenticationStatus.equals("2")) {
                            holder.authenticatedStatusView.setVisibility(View.VISIBLE);
                        }else{
                            holder.authenticatedStatusView.setVisibility(View.GONE);
                        }
                    }

                }

                // When another user reposted this post, the header becomes "<reposter> reposted
                // <owner>'s post". The owner is the channel for channel posts outside
                // CHANNEL_DETAIL, and the author otherwise. With no context it falls back to
                // English words in place of the string resources.
                if (svreposted != null && svreposted.equals("1")){
                    if(context!=null){
                        if(channelId > 0 && !channelname.isEmpty() && !startingClassName.equals("CHANNEL_DETAIL")) {
                            holder.TxtChannelName.setText("\u200E" + svdisplayname + " \u200E"+context.getString(R.string.reposted)+"\u200E " + channelname + "\u200E's  "+context.getString(R.string.post));
                        }else {
                            holder.TxtChannelName.setText("\u200E" + svdisplayname + " \u200E"+context.getString(R.string.reposted)+"\u200E " + username + "\u200E's  "+context.getString(R.string.post));
                        }
                    }else{
                        if(channelId > 0 && !channelname.isEmpty() && !startingClassName.equals("CHANNEL_DETAIL")) {
                            holder.TxtChannelName.setText("\u200E" + svdisplayname + " Reposted " + channelname + "'s  post");
                        }else {
                            holder.TxtChannelName.setText("\u200E" + svdisplayname + " Reposted " + username + "'s  post");
                        }
                    }

                    // On a repost the badge follows the reposting user's status and overrides
                    // every earlier badge decision.
                    if(repost_userAuthenticationStatus!=null && repost_userAuthenticationStatus.equals("2")){
                        holder.authenticatedStatusView.setVisibility(View.VISIBLE);
                    }else{
                        holder.authenticatedStatusView.setVisibility(View.GONE);
                    }
                    // A repost shows the reposter's picture, while the user line below keeps the
                    // original author's display name.
                    profilePic = svprofilepic;
                    userDisplayName = displayname;
                }

                // Broadcast rows replace the header with the broadcaster's name and a grey phrase.
                // isLive "1" picks the was-live text and hides the live tag, and "0" picks the
                // is-live-now text and shows it. Any other value leaves the header as set above.
                if(type == PostType.TYPE_BROADCAST){
                    if(isLive.equals("1")) {
                        Spanned rep = GlobalMethods.fromHtml("\u200E" + svdisplayname + "<font color='#999999'>\u200E " + context.getString(R.string.code_was_live) + " \u200E</font>");
                        holder.TxtChannelName.setText(rep);
                        holder.TxtBroadcastLive.setVisibility(View.GONE);
                    }else if(isLive.equals("0")){
                        Spanned rep = GlobalMethods.fromHtml("\u200E" + svdisplayname + "<font color='#999999'>\u200E " + context.getString(R.string.is_live_now) + " \u200E</font>");
                        holder.TxtChannelName.setText(rep);
                        holder.TxtBroadcastLive.setVisibility(View.VISIBLE);
                    }
                }

                // A repost by the current user or by anyone marks the icon filled and tinted in
                // the primary colour, and re-enables the button even where the isRss rule had
                // disabled it.
                if ((reposted_self != null && reposted_self.equals("1")) || (reposted != null && reposted.equals("1"))) {
                    holder.ImgBtnRepost.setEnabled(true);
                    holder.ImgBtnRepost.setImageResource(R.drawable.sp_icon_repost_filled);
                    holder.ImgBtnRepost.setColorFilter(ContextCompat.getColor(context, R.color.colorPrimary));
                } else {
                    holder.ImgBtnRepost.setImageResource(R.drawable.sp_icon_repost_lined);
                }

                // Left-to-right marks wrap the name so it keeps its order among right-to-left
                // text. The same wrapping is used throughout the header.
                String Username = "";
                Username = "\u200E" + userDisplayName + "\u200E";

                holder.TxtUsername.setText(Username);

                // Outside CHANNEL_DETAIL, channel posts replace the user line with a label: the
                // charity-channel title when channelType is "46", and the generic channel label
                // for any other type. Inside CHANNEL_DETAIL the author name stays.
                if (channelId > 0 && !channelname.isEmpty()) {
                    if (channelType.equals("46")) {
                        if (startingClassName != null && startingClassName.equals("CHANNEL_DETAIL")) {
                            holder.TxtUsername.setText(Username);
                        } else {
                            holder.TxtUsername.setText(context.getText(R.string.title_charity_channels));
                        }
                    } else {
                        if (startingClassName != null && startingClassName.equals("CHANNEL_DETAIL")) {
                            holder.TxtUsername.setText(Username);
                        } else {
                            holder.TxtUsername.setText(context.getText(R.string.channel));
                        }
                    }

                }

                // Post and comment times are turned into display text by DateUtils.getPostTime,
                // which also gets the context.
                String SparrowlinePostCreatedTime = DateUtils.getPostTime(context,sparrowlinetime);
                holder.TxtPostTime.setText("\u200E" + SparrowlinePostCreatedTime + "\u200E");

                // The media host prefix is added only when isRss is "0". Otherwise the picture
                // value is used as a full address, even when the repost rule put the reposter's
                // picture into profilePic.
                Url = (isRss.equals("0")) ? "https://media-files.example/" + profilePic : profilePic;
                mUri = Uri.parse(Url);

                ImageUtils.setResizedImageUri(holder.ImgProfilePic, mUri);

                // A null or "0" count hides the label but keeps its space (INVISIBLE). "1" gives
                // the count followed directly by the views string, with no space, and larger
                // counts get a space. For example, "12" becomes "12 " plus the views string.
                if (viewCount != null && !viewCount.equals("0")) {
                    String views;
                    if (viewCount.equals("1")) {
                        views = (context != null)?viewCount + context.getString(R.string.views):viewCount + "  View";
                    } else {
                        views = (context != null)?viewCount + " " + context.getString(R.string.views):viewCount + " View";
                    }
                    holder.TxtViewsCount.setVisibility(View.VISIBLE);
                    holder.TxtViewsCount.setText(views);
                }else {
                    holder.TxtViewsCount.setVisibility(View.INVISIBLE);
                }
                holder.TxtContentTitle.setText(sparrowlinetitle);
                // Only an empty, non-null body hides the content text; a null body leaves it
                // visible with no text.
                if(sparrowlinecontent != null && sparrowlinecontent.isEmpty()) {
                    holder.TxtContent.setVisibility(View.GONE);
                }else {
                    holder.TxtContent.setVisibility(View.VISIBLE);
                }
                holder.TxtContent.setText(sparrowlinecontent);

                // Zero counts show as blank labels rather than "0". The blanked value also reaches
                // the comments header and the filled-icon test below.
                if (replycount.equals("0"))
                    replycount = "";
                holder.TxtReplyCount.setText(replycount);

                if (reactioncount.equals("0"))
                    reactioncount = "";
                holder.TxtLikeCount.setText(reactioncount);

                // The reply icon is filled only when the count parses above 0. For example, "3"
                // gives the filled icon, while "0" was already blanked above and gives the lined
                // icon.
                if(replycount != null && !replycount.isEmpty() && Integer.parseInt(replycount) > 0) {
                    holder.ImgBtnReply.setImageResource(R.drawable.sp_icon_reply_filled);
                    holder.ImgBtnReply.setColorFilter(ContextCompat.getColor(context, R.color.colorPrimary));
                }else {
                    holder.ImgBtnReply.setImageResource(R.drawable.sp_icon_reply_lined);
                }

                // The like icon shows whether the current user has reacted: "1" gives the filled,
                // tinted icon and any other value the lined one.
                if (selfreaction.equals("1")) {
                    holder.ImgBtnLike.setImageResource(R.drawable.sp_icon_like_filled);
                    holder.ImgBtnLike.setColorFilter(ContextCompat.getColor(context, R.color.colorPrimary));
                } else {
                    holder.ImgBtnLike.setImageResource(R.drawable.sp_icon_like_lined);
                }

                // Taps on the picture are ignored for newsfeed kinds. On a channel post outside
                // CHANNEL_DETAIL they open the channel with the cursor and the bind-time position.
                // On a repost they open the reposting user, and otherwise the author.
                holder.ImgProfilePic.setOnClickListener(view -> {
                    if (type != PostType.TYPE_NEWS_TEXT && type != PostType.TYPE_NEWS_IMAGE) {
                        if(channelId > 0 && !channelname.isEmpty() && !startingClassName.equals("CHANNEL_DETAIL")){
                            onItemClicked.onChannelClicked(mCursor, position);
                        }else{
                            if (svreposted != null && svreposted.equals("1"))
                                onItemClicked.onUserClicked(svdisplayname, svuserid);
                            else {
                                onItemClicked.onUserClicked(username, UserId);
                            }
                        }
                    }
                });

                // The header name routes taps the same way as the profile picture above.
                holder.TxtChannelName.setOnClickListener(view -> {
                    if (type != PostType.TYPE_NEWS_TEXT && type != PostType.TYPE_NEWS_IMAGE) {
                        if(channelId > 0 && !channelname.isEmpty() && !startingClassName.equals("CHANNEL_DETAIL")){
                            onItemClicked.onChannelClicked(mCursor, position);
                        }else{
                            if (svreposted != null && svreposted.equals("1"))
                                onItemClicked.onUserClicked(svdisplayname, svuserid);
                            else {
                                onItemClicked.onUserClicked(username, UserId);
                            }
                        }
                    }
                });

                // Previews the latest comments stored as JSON in column 30. When that column is
                // null or empty the comment sections are not touched, so they keep their inflated
                // state.
                if (commentsJson != null && !commentsJson.isEmpty()) {
                    Gson gson = new Gson();
                    CommentHolder listHolder = gson.fromJson(commentsJson, CommentHolder.class);
                    if (listHolder != null) {

                        List<Comment> comments = listHolder.getComments();
                        if (comments != null && comments.size() > 0) {
                            for (int m = 0; m < comments.size(); m++) {
                                Comment comment = comments.get(m);
                                // The first comment fills the top section and hides the bubble and
                                // bottom line that link it to a second one. With a single comment
                                // the bottom section is never set from here. Entries after the
                                // second are read but not shown.
                                if (m == 0) {
                                    holder.ViewCommentBubble.setVisibility(View.GONE);
                                    holder.ViewCommentBottomLine.setVisibility(View.GONE);

                                    holder.TxtHolderComments.setVisibility(View.VISIBLE);
                                    // The header count comes from the blanked reply count, not
                                    // from the number of comments parsed.
                                    holder.TxtHolderComments.setText(context.getString(R.string.comments) + " ("+ replycount +")");
                                    holder.ViewCommentsTop.setVisibility(View.VISIBLE);
                                    holder.TxtCommentUser1.setText(comment.getFullName());

                                    String commentPostedTime = comment.getCreatedAt();
                                    currentDateTime = DateUtils.getPostTime(context,commentPostedTime);
                                    holder.TxtCommentTime1.setText("\u200E" + currentDateTime + "\u200E");

                                    holder.TxtCommentContent1.setText(comment.getCommentContent());
                                    String userProfilePic = comment.getUserProfilePic();
                                    Log.e("User" ,userProfilePic+"\n"+comment.getId());
                                    holder.TxtCommentUserID1.setText(comment.getUserName());
                                    userProfilePic = "https://media-files.example/" + userProfilePic;
                                    holder.ImgCommentUser1.setImageURI(userProfilePic);

                                    // Shows the top commenter's badge only when that commenter's
                                    // status is "2".
                                    if (comment.getUserAuthenticationStatus().equals("2"))
                                        holder.commentUserAuthTop.setVisibility(View.VISIBLE);
                                    else
                                        holder.commentUserAuthTop.setVisibility(View.GONE);

                                    // Tapping a commenter's name or picture opens that user, with
                                    // the numeric id turned into a string.
                                    holder.TxtCommentUser1.setOnClickListener(view -> onItemClicked.onUserClicked(comment.getFullName(),comment.getUserId()+ ""));

                                    holder.ImgCommentUser1.setOnClickListener(view -> onItemClicked.onUserClicked(comment.getFullName(),comment.getUserId()+ ""));
                                } else if (m == 1) {
                                    // A second comment fills the bottom section and shows the
                                    // bubble and line that join the two sections.
                                    holder.ViewCommentBubble.setVisibility(View.VISIBLE);
                                    holder.ViewCommentBottomLine.setVisibility(View.VISIBLE);
                                    holder.ViewCommentsBottom.setVisibility(View.VISIBLE);
                                    holder.TxtCommentUser2.setText(comment.getFullName());

                                    String commentPostedTime = comment.getCreatedAt();
                                    currentDateTime = DateUtils.getPostTime(context,commentPostedTime);
                                    holder.TxtCommentTime2.setText("\u200E" + currentDateTime + "\u200E");

                                    holder.TxtCommentContent2.setText(comment.getCommentContent());
                                    String userProfilePic = comment.getUserProfilePic();
                                    holder.TxtCommentUserID2.setText(comment.getUserName());
                                    userProfilePic = "https://media-files.example/" + userProfilePic;
                                    holder.ImgCommentUser2.setImageURI(userProfilePic);

                                    if (comment.getUserAuthenticationStatus().equals("2"))
                                        holder.commentUserAuthBottom.setVisibility(View.VISIBLE);
                                    else
                                        holder.commentUserAuthBottom.setVisibility(View.GONE);

                                    holder.TxtCommentUser2.setOnClickListener(view -> onItemClicked.onUserClicked(comment.getFullName(),comment.getUserId()+ ""));

                                    holder.ImgCommentUser2.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            onItemClicked.onUserClicked(comment.getFullName(),comment.getUserId()+ "");
                                        }
                                    });
                                }
                            }
                        } else {
                            // A parsed holder with no comments hides both sections and the
                            // comments header.
                            holder.ViewCommentsTop.setVisibility(View.GONE);
                            holder.ViewCommentsBottom.setVisibility(View.GONE);
                            holder.TxtHolderComments.setVisibility(View.GONE);
                        }
                    }
                }


            }

            // Fills the body for each kind. Text and newsfeed kinds need nothing beyond the shared
            // header, and multi-video and multi-GIF rows get no body binding here.
            switch (type) {
                case PostType.TYPE_NORMAL_TEXT: //Sparrow Text Content
                case PostType.TYPE_NEWS_TEXT:
                case PostType.TYPE_NEWS_IMAGE:

                    break;

                case PostType.TYPE_SINGLE_IMAGE://Sparrow Image Content

                    Gson gson = new Gson();
                    MediaHolder mediaHolder = gson.fromJson(mediakey, MediaHolder.class);
                    if (mediaHolder != null) {
                        List<MediaFile> mediaFiles = mediaHolder.getMediaFiles();
                        if (mediaFiles != null && mediaFiles.size() > 0) {

                            Url = mediaFiles.get(0).getMediaFileThumb();
                            String image = "https://media-files.example/" + Url;
                            if(!Url.contains("content://") && !Url.contains("file://")){
                                Url = image;
                            }
                            String finalUrl = Url;
                            holder.ImgLoader.setImageURI(Url);
                            holder.ImgLoader.setOnClickListener(view -> {
                                onItemClicked.onImageClicked(finalUrl);
                            });
                        }
                    }

                    break;

                case PostType.TYPE_SINGLE_VIDEO://Sparrow Video Content

                    Gson gson2 = new Gson();
                    MediaHolder mediaHolde2 = gson2.fromJson(mediakey, MediaHolder.class);
                    if (mediaHolde2 != null) {
                        List<MediaFile> mediaFiles = mediaHolde2.getMediaFiles();
                        if (mediaFiles != null && mediaFiles.size() > 0) {
                            // Content URL for Onclick Event
                            String image = mediaFiles.get(0).getMediaFileThumb();
                            Url = mediaFiles.get(0).getMediaFile();

                            // Thumbnail URL
                            image = "https://media-files.example/" + image;
                            // The play URL always gets the media host prefix, whatever form the
                            // stored value has.
                            Url = "https://media-files.example/" + Url;
                            String imageThumb = mediaFiles.get(0).getMediaFileThumb();
                            if(imageThumb.contains("content://") || imageThumb.contains("file://")|| imageThumb.contains("https://")
                                    || imageThumb.contains("http://")){
                                image = imageThumb;
                            }
                            holder.ImgLoader.setImageURI(image);
                            String finalUrl = Url;
                            holder.ImgLoader.setOnClickListener(view -> {
                                onItemClicked.onAudioVideoClicked(finalUrl);
                            });
                        }
                    }

                    break;

                case PostType.TYPE_SINGLE_YOUTUBE: // Youtube Video Content
                    Gson gson3 = new Gson();
                    MediaHolder mediaHolde3 = gson3.fromJson(mediakey, MediaHolder.class);
                    if (mediaHolde3 != null) {
                        List<MediaFile> mediaFiles = mediaHolde3.getMediaFiles();
                        if (mediaFiles != null && mediaFiles.size() > 0) {
                            String image = mediaFiles.get(0).getMediaFileThumb();
                            // The YouTube link goes to the callback exactly as stored; only the
                            // thumbnail follows the prefix rule used for videos.
                            Url = mediaFiles.get(0).getMediaFile();
                            image = "https://media-files.example/" + image;

                            String imageThumb = mediaFiles.get(0).getMediaFileThumb();
                            if(imageThumb.contains("content://") || imageThumb.contains("file://") || imageThumb.contains("https://")
                                    || imageThumb.contains("http://")){
                                image = imageThumb;
                            }

                            holder.ImgLoader.setImageURI(image);
                            String finalUrl = Url;
                            holder.ImgLoader.setOnClickListener(view -> {
                                onItemClicked.onYoutubeVideoClicked(finalUrl);
                            });
                        }
                    }
                    break;

                case PostType.TYPE_SINGLE_GIF: //Sparrow Gif  content

                    Gson gson4 = new Gson();
                    MediaHolder mediaHolde4 = gson4.fromJson(mediakey, MediaHolder.class);
                    if (mediaHolde4 != null) {
                        List<MediaFile> mediaFiles = mediaHolde4.getMediaFiles();
                        if (mediaFiles != null && mediaFiles.size() > 0) {
                            // GIF rows show the first thumbnail under the same rule as single
                            // images and set no click listener on it.
                            Url = mediaFiles.get(0).getMediaFileThumb();
                            String image = "https://media-files.example/" + Url;
                            if (!Url.contains("content://") && !Url.contains("file://")) {
                                holder.ImgLoader.setImageURI(image);
                            } else {
                                holder.ImgLoader.setImageURI(Url);
                            }
                        }
                    }
                    break;

                case PostType.TYPE_SINGLE_AUDIO: //Sparrow Audio Content

                    Gson gson5 = new Gson();
                    MediaHolder mediaHolde5 = gson5.fromJson(mediakey, MediaHolder.class);
                    if (mediaHolde5 != null) {
                        List<MediaFile> mediaFiles = mediaHolde5.getMediaFiles();
                        if (mediaFiles != null && mediaFiles.size() > 0) {

                            // Audio rows load no image. Tapping the image area plays the prefixed
                            // media file through the same callback as video.
                            Url = mediaFiles.get(0).getMediaFile();
                            Url = "https://media-files.example/" + Url;
                            String finalUrl = Url;
                            holder.ImgLoader.setOnClickListener(view -> {
                                onItemClicked.onAudioVideoClicked(finalUrl);
                            });
                        }
                    }

                    break;

                case PostType.TYPE_MULTI_IMAGE: //Sparrow Multi Images Content


                    // Slot order fixes which file each view shows: index 0 goes to the first view,
                    // up to index 4 in the fifth.
                    List<SimpleDraweeView> views1 = new ArrayList<>();
                    views1.add(holder.ImgItemOne);
                    views1.add(holder.ImgItemTwo);
                    views1.add(holder.ImgItemThree);
                    views1.add(holder.ImgItemFour);
                    views1.add(holder.ImgItemFive);

                    Gson gson6 = new Gson();
                    MediaHolder mediaHolde6 = gson6.fromJson(mediakey, MediaHolder.class);
                    if (mediaHolde6 != null) {

                        List<MediaFile> mediaFiles = mediaHolde6.getMediaFiles();
                        // getMediaFiles() is used without a null check here, unlike the
                        // single-media branches.
                        int itemsCount = mediaFiles.size();
                        if (itemsCount > 0) {

                            for (int i = 0; i < itemsCount; i++) {

                                // Only five files fit. At the sixth the more-images tile is shown
                                // and the loop stops, so files after the fifth are never loaded.
                                if(i == 5) {
                                    holder.HolderMoreImages.setVisibility(View.VISIBLE);
                                    holder.HolderMoreImages.setBackgroundResource(R.drawable.sp_icon_newpost);
                                    break;
                                }

                                String url = mediaFiles.get(i).getMediaFileThumb();
                                if (!url.contains("content://") && !url.contains("file://")) {
                                    url = "https://media-files.example/" + url;
                                }
                                final int selectedInt = i;
                                final String imageLoaderUrl = url;
                                views1.get(i).setVisibility(View.VISIBLE);
                                views1.get(i).setImageURI(url);
                                views1.get(i).setOnClickListener(view -> {
                                    // The fifth slot opens the whole post rather than a single
                                    // image, as it is the slot shown next to the more-images tile.
                                    // The other slots open their own image.
                                    if (selectedInt == 4) {
                                        Log.e("Multi Media Index", selectedInt + "");
                                        onItemClicked.onSparrowLineItemClicked(mCursor, position);
                                    } else {
                                        onItemClicked.onImageClicked(imageLoaderUrl);
                                    }
                                });
                            }

                            // Hides the slots no file filled. For example, 3 files hide slots 4
                            // and 5, while 5 or more files skip this loop.
                            for (int i = itemsCount; i < 5; i++) {
                                views1.get(i).setVisibility(View.INVISIBLE);
                            }

                        }

                    }

                    break;

                case PostType.TYPE_MULTI_VIDEO: //Sparrow Multi Video Content
                    break;

                case PostType.TYPE_MULTI_GIF: //Sparrow Multi Gif Content
                    break;

                case PostType.TYPE_FOLLOWER_SUGGESTION: // Suggested
                    // Each bind of a suggestion row queries the followers table through the
                    // content resolver. The new cursor is stored before it goes to a new
                    // SuggestedAdapter, so the previous one is closed.
                    Cursor cursor = context.getContentResolver().query(SparrowContract.SparrowLineFollowers.CONTENT_URI, null, null, null, null);
                    keepSuggestedCursor(cursor);
                    suggestedAdapter = new SuggestedAdapter(cursor);
                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                    holder.mSuggestedFollowers.setLayoutManager(mLayoutManager);
                    holder.mSuggestedFollowers.setItemAnimator(new DefaultItemAnimator());
                    holder.mSuggestedFollowers.setHasFixedSize(true);
                    holder.mSuggestedFollowers.setItemViewCacheSize(20);
                    holder.mSuggestedFollowers.setDrawingCacheEnabled(true);
                    holder.mSuggestedFollowers.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                    holder.mSuggestedFollowers.setAdapter(suggestedAdapter);

                    // Clears any click listener on the follower layout.
                    holder.mLayoutFollowers.setOnClickListener(null);

                    break;

                case PostType.TYPE_LINK:
                    // Link Post
                    TextCrawler textCrawler = new TextCrawler();

                    // Starts the row in its loading state: preview parts hidden and the progress
                    // bar shown, until a stored preview or the crawler result fills it.
                    holder.TxtContent.setVisibility(View.GONE);
                    holder.linkImage.setVisibility(View.INVISIBLE);
                    holder.linkTitle.setVisibility(View.INVISIBLE);
                    holder.linkContent.setVisibility(View.GONE);
                    holder.link.setVisibility(View.INVISIBLE);
                    holder.ProgressLink.setVisibility(View.VISIBLE);

                    // A preview already stored in the row (title and image both present) is shown
                    // at once with no network call. The summary is optional, and the raw content
                    // becomes the link text.
                    if (linkTitle != null && !linkTitle.isEmpty() &&
                            linkImage != null && !linkImage.isEmpty()) {
                        holder.linkTitle.setText(linkTitle);
                        holder.linkImage.setImageURI(linkImage);
                        if (linkSummary != null && !linkSummary.isEmpty())
                            holder.linkContent.setText(linkSummary);

                        holder.linkImage.setVisibility(View.VISIBLE);
                        holder.linkContent.setVisibility(View.VISIBLE);
                        holder.linkTitle.setVisibility(View.VISIBLE);
                        holder.link.setVisibility(View.VISIBLE);
                        holder.link.setText(sparrowlinecontent);

                        holder.ProgressLink.setVisibility(View.GONE);
                    } else {

                        // With no stored preview, the link is crawled. The callback writes into
                        // the holder captured at bind time, which this row keeps because the
                        // holder is not recycled.
                        String contentLink = sparrowlinecontent;
                        String LinkTitle = sparrowlinetitle;
                        LinkPreviewCallback linkPreviewCallback = new LinkPreviewCallback() {
                            @Override
                            public void onPre() {
                                // Skips all view changes when the adapter has no context.
                                if(context != null) {
                                    holder.linkImage.setVisibility(View.INVISIBLE);
                                    holder.linkTitle.setVisibility(View.INVISIBLE);
                                    holder.linkContent.setVisibility(View.GONE);
                                    holder.link.setVisibility(View.INVISIBLE);
                                    holder.ProgressLink.setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            public void onPos(SourceContent sourceContent, boolean isNull) {
                                if(context != null) {
                                    String img = null;
                                    String title;
                                    String description;
                                    // Uses the first crawled image only when it is non-null and
                                    // longer than one character; otherwise no image is loaded.
                                    if (sourceContent.getImages() != null && sourceContent.getImages().size() > 0
                                            && sourceContent.getImages().get(0) != null
                                            && sourceContent.getImages().get(0).length() > 1)
                                        img = sourceContent.getImages().get(0);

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
                                        if (img != null) {
                                            holder.linkImage.setVisibility(View.VISIBLE);
                                            holder.linkImage.setImageURI(img);
                                        } else {
                                            // The image view is shown whether or not an image was
                                            // found, so a preview without one leaves the image
                                            // view empty.
                                            holder.linkImage.setVisibility(View.VISIBLE);
                                        }
                                    }


                                    holder.link.setVisibility(View.VISIBLE);
                                    // An empty post body means the link is in the title, so the
                                    // title is shown as the link text.
                                    if (contentLink.equals(""))
                                        holder.link.setText(LinkTitle);
                                    else
                                        holder.link.setText(contentLink);
                                    holder.ProgressLink.setVisibility(View.GONE);
                                }
                            }
                        };
                        // Crawls the post body, or the title when the body is empty, matching the
                        // link text chosen in the callback.
                        if (contentLink.equals(""))
                            textCrawler.makePreview(linkPreviewCallback, LinkTitle);
                        else
                            textCrawler.makePreview(linkPreviewCallback, contentLink);
                    }

                    break;

                case PostType.TYPE_POLL: // Poll
                    Gson gson7 = new Gson();
                    // Column 41 holds the poll as JSON; a null parse leaves the poll layout as
                    // inflated.
                    PollItem pollItem = gson7.fromJson(mCursor.getString(41), PollItem.class);

                    if (pollItem != null) {
                        // The title is shortened with a limit of 17 and the creator name below
                        // with a limit of 10.
                        holder.pollTitle.setText(GlobalMethods.shrinkedText(pollItem.getTitle(), 17));
                        String created_at = pollItem.getStartedAt();
                        String createdTime = "";
                        // A start time equal to the all-zero date-time string is skipped, leaving
                        // the time label untouched.
                        if(!created_at.equals("0000-00-00 00:00:00") ) {
                            createdTime = DateUtils.getStartTime(created_at, "dd-MMM-yyyy");
                            holder.pollTime.setText("\u200E" + createdTime + "\u200E");
                        }
                        holder.pollContent.setText(pollItem.getQuestion());
                        String url = null;
                        // Only the first media entry is used, with the media host prefix. Without
                        // media the image is hidden.
                        if (pollItem.getMedia() != null && pollItem.getMedia().size() > 0)
                            url = "https://media-files.example/" + pollItem.getMedia().get(0).getMediaUrl();

                        holder.pollImage.setVisibility(View.GONE);
                        if(url != null) {
                            holder.pollImage.setVisibility(View.VISIBLE);
                            Uri mpUri = Uri.parse(url);
                            ImageUtils.setResizedImageUri(holder.pollImage, mpUri);
                        }else {
                            holder.pollImage.setVisibility(View.GONE);
                        }

                        String pollStatus = null;
                        // Codes C, R and E all offer viewing. S offers participation unless the
                        // current user created the poll or has already answered (isAnswered 1).
                        // Any other code leaves the label text null.
                        switch (pollItem.getStatus()) {
                            case "C":
                                pollStatus = context.getString(R.string.view_poll);
                                break;
                            case "S":
                                // Creator or users who already answered only view the poll
                                pollStatus = context.getString(R.string.participate);
                                if (pollItem.getIsCreator() || pollItem.getIsAnswered() == 1) {
                                    pollStatus = context.getString(R.string.view_poll);
                                }
                                break;
                            case "R":
                                pollStatus = context.getString(R.string.view_poll);
                                break;
                            case "E":
                                pollStatus = context.getString(R.string.view_poll);
                                break;
                        }

                        // The creator line is HTML so the name can take its own colour; fromHtml
                        // turns it into styled text.
                        String createdBy = context.getString(R.string.created_by) + " <font color='#4A7EF4'>\u200E" + UIUtil.shrinkedText(pollItem.getCreatedByName(), 10) + "\u200E</font>";
                        holder.pollStatus.setText(GlobalMethods.fromHtml(createdBy));
                        holder.pollParticipateState.setText(pollStatus);

                        // Tapping the creator line opens the creator's profile by name and numeric
                        // id. The more icon passes the parsed poll.
                        holder.pollStatus.setOnClickListener(view -> {
                            onItemClicked.onUserClicked(pollItem.getCreatedByName(), String.valueOf(pollItem.getCreatedById()));
                        });

                        holder.pollMore.setOnClickListener(v -> {
                            onItemClicked.onPollMoreClicked(pollItem);
                        });

                    }
                    break;

                case PostType.TYPE_BROADCAST: // Broadcast
                    Gson gsonBroadcast = new Gson();
                    MediaHolder mediaBroadCastHolder = gsonBroadcast.fromJson(mediakey, MediaHolder.class);
                    if(mediaBroadCastHolder != null) {
                        List<MediaFile> mediaFiles = mediaBroadCastHolder.getMediaFiles();
                        if (mediaFiles != null && mediaFiles.size() > 0) {

                            // The thumbnail is built from the media file name: the media host
                            // prefix, then "thumb_", the name and ".jpg". For example, a file "b7"
                            // gives "thumb_b7.jpg" on the media host.
                            Url = mediaFiles.get(0).getMediaFile();
                            String mediaFile = Url;
                            String finalUrl = "https://media-files.example/thumb_" + Url + ".jpg";
                            Log.e("Thumb",finalUrl);
                            holder.ImgLoader.setImageURI(finalUrl);

                            // Replaces the row-click listener set in BaseViewHolder, so tapping a
                            // broadcast row plays it (with the live flag, media file, broadcast
                            // key and post id) instead of opening the post.
                            holder.HolderView.setOnClickListener(view -> {
                                onItemClicked.onBroadcastPlayClicked(isLive,mediaFile,broadcastKey,sparrowlineuuid);
                            });

                        }
                    }
                    break;

                case PostType.TYPE_ADS:
                    Gson gsonAds = new Gson();
                    // Column 43 holds the ad as JSON. Its images come from the ad storage prefix,
                    // not the media host.
                    AdsItem adsItem = gsonAds.fromJson(mCursor.getString(43), AdsItem.class);
                    if (adsItem != null) {
                        holder.adsSponsorImage.setImageURI("https://ad-storage.example/" + adsItem.getAuthorImage());
                        holder.adsSponsorName.setText(adsItem.getAuthorName());
                        holder.adsTitle.setText(adsItem.getAdsTitle());
                        holder.adsContent.setText(adsItem.getAdsDescription());

                        switch (adsItem.getAdsType()){
                            case "T":
                                holder.mediaLayout.setVisibility(View.GONE);
                                break;
                            case "I":
                                holder.mediaLayout.setVisibility(View.VISIBLE);
                                holder.adsMedia.setImageURI("https://ad-storage.example/" + adsItem.getAdsImage());
                                holder.adsVideoOverlay.setVisibility(View.GONE);
                                break;
                            case "V":
                                holder.mediaLayout.setVisibility(View.VISIBLE);
                                holder.adsMedia.setImageURI("https://ad-storage.example/" + adsItem.getMediaThumb());
                                holder.adsVideoOverlay.setVisibility(View.VISIBLE);
                                break;
                            case "U":
                                holder.mediaLayout.setVisibility(View.VISIBLE);
                                holder.adsMedia.setImageURI("https://ad-storage.example/" + adsItem.getMediaThumb());
                                holder.adsVideoOverlay.setVisibility(View.VISIBLE);
                                holder.adsVideoOverlay.setImageResource(R.drawable.overlay_youtube);
                                break;
                        }

                        // Six parts of the ad send the same redirection callback with the cursor
                        // and the bind-time position.
                        holder.adHeader.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                onItemClicked.onAdRedirectionClicked(mCursor,position);
                            }
                        });

                        holder.layoutProfileDetails.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                onItemClicked.onAdRedirectionClicked(mCursor,position);
                            }
                        });

                        holder.adsSponsorImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                onItemClicked.onAdRedirectionClicked(mCursor,position);
                            }
                        });

                        holder.adsTitle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                onItemClicked.onAdRedirectionClicked(mCursor,position);
                            }
                        });

                        holder.adsContent.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                onItemClicked.onAdRedirectionClicked(mCursor,position);
                            }
                        });

                        holder.adContentLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                onItemClicked.onAdRedirectionClicked(mCursor,position);
                            }
                        });

                    }
                    break;
            }

            // Newsfeed rows never show the badge, whatever the header logic decided.
            if (type == PostType.TYPE_NEWS_IMAGE || type == PostType.TYPE_NEWS_TEXT) {
                holder.authenticatedStatusView.setVisibility(View.GONE);
            }
        }
        // Runs even when the cursor was unusable, so the badge is hidden on every row of the
        // ME_TAB_POSTS screen.
        if (startingClassName != null && startingClassName.equals("ME_TAB_POSTS")) {
            holder.authenticatedStatusView.setVisibility(View.GONE);
        }
    }

    /**
     * Re-queries the followers table and hands the result to the current suggestions adapter. The
     * adapter gets the new cursor before the old one is closed. With no adapter yet, because no
     * suggestion row has been bound, the fresh cursor is closed at once.
     */
    public void swapFollowerAdapter() {
        Cursor cursor = context.getContentResolver().query(SparrowContract.SparrowLineFollowers.CONTENT_URI, null, null, null, null);
        if (suggestedAdapter != null) {
            suggestedAdapter.swapData(cursor);
            keepSuggestedCursor(cursor);
        } else if (cursor != null) {
            cursor.close();
        }
    }

    /** Closes the suggested-followers cursor that the new one replaces. */
    private void keepSuggestedCursor(Cursor cursor) {
        // Passing the cursor already kept here would close it and then keep the closed instance.
        if (suggestedCursor != null)
            suggestedCursor.close();
        suggestedCursor = cursor;
    }

    @Override
    public int getItemViewType(int position) {
        // Moves the shared cursor, so bind and click code must move it back to their own row
        // before reading.
        if (mCursor != null && !mCursor.isClosed()) {
            mCursor.moveToPosition(position);
            // Column 3 holds the post kind as a short code; each code maps to one PostType.
            String postType = mCursor.getString(3);
            switch (postType) {
                case "T":
                    return PostType.TYPE_NORMAL_TEXT;

                case "P":
                    return PostType.TYPE_POLL; // Polls

                case "NS_T":
                    return PostType.TYPE_NEWS_TEXT; // Newsfeed

                case "I":
                    return PostType.TYPE_SINGLE_IMAGE;

                case "V":
                    return PostType.TYPE_SINGLE_VIDEO;

                case "G":
                    return PostType.TYPE_SINGLE_GIF;

                case "Y":
                    return PostType.TYPE_SINGLE_YOUTUBE;

                case "A":
                    return PostType.TYPE_SINGLE_AUDIO;

                case "MI":
                    return PostType.TYPE_MULTI_IMAGE;

                case "MV":
                    return PostType.TYPE_MULTI_VIDEO;

                case "MG":
                    return PostType.TYPE_MULTI_GIF;

                case "FS":
                    return PostType.TYPE_FOLLOWER_SUGGESTION; // Follow suggestions

                case "L":
                    return PostType.TYPE_LINK;// Link

                case "NS_I":
                    return PostType.TYPE_NEWS_IMAGE; // Newsfeed

                case "AD":
                    return PostType.TYPE_ADS;

                case "BV":
                    return PostType.TYPE_BROADCAST;
            }
        }

        // An unknown code, or an unusable cursor, falls back to RecyclerView's default view type.
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // A null cursor counts as an empty list. A closed but non-null cursor is still asked for
        // its count.
        if (mCursor == null)
            return 0;
        return mCursor.getCount();
    }

    @Override
    public long getItemId(int position) {
        // The id is the row's position, so it changes whenever rows above are inserted or removed.
        return position;
    }

    /**
     * Replaces the data and rebinds every row. The previous cursor is not closed here, so the
     * caller keeps ownership of it.
     */
    public void swapCursor(Cursor c) {
        mCursor = c;
        notifyDataSetChanged();
    }

    /**
     * One holder type serves every layout. The constructor looks up every view id used by any
     * kind; ids missing from the inflated layout leave their field null, and bind code uses only
     * the fields its kind's layout provides.
     */
    class BaseViewHolder extends RecyclerView.ViewHolder {

        View HolderView;
        ImageView ImgBtnLike;
        ImageView ImgBtnReply;
        ImageView ImgBtnRepost;
        ImageView ImgBtnShare;
        com.facebook.drawee.view.SimpleDraweeView ImgProfilePic;
        ImageView ImgBtnMoreOptions;
        RoundedImageView HolderMoreImages;
        ImageView ImgYoutubeThumb;
        ImageView authenticatedStatusView;
        ImageView commentUserAuthTop;
        ImageView commentUserAuthBottom;
        TextView TxtChannelName;
        TextView TxtPostTime;
        TextView TxtUsername;

        TextView TxtContentTitle;
        TextView TxtContent;

        TextView TxtReplyCount;
        TextView TxtLikeCount;
        TextView TxtViewsCount;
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

        com.facebook.drawee.view.SimpleDraweeView ImgCommentUser1;
        com.facebook.drawee.view.SimpleDraweeView ImgCommentUser2;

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
        private com.facebook.drawee.view.SimpleDraweeView pollImage;
        private TextView pollParticipateState;
        private TextView pollStatus;
        private ImageView pollMore;

        RelativeLayout layoutProfileDetails;
        FrameLayout mediaLayout;
        com.facebook.drawee.view.SimpleDraweeView adsSponsorImage;
        com.facebook.drawee.view.SimpleDraweeView adsMedia;
        TextView adsSponsorName;
        TextView adsTitle;
        TextView adsContent;
        ImageView adsVideoOverlay;
        LinearLayout adHeader,adContentLayout;

        RelativeLayout layoutSparrowlineRepost;

        TextView TxtBroadcastLive;

        BaseViewHolder(View HolderView) {
            super(HolderView);

            this.HolderView = HolderView;
            // The like, reply, repost, share and more-options buttons and the row itself get
            // listeners unconditionally below, so every layout inflated in onCreateViewHolder must
            // contain these ids or construction fails.
            ImgBtnLike = (ImageView) HolderView.findViewById(R.id.img_sparrowline_like);
            ImgBtnReply = (ImageView) HolderView.findViewById(R.id.img_sparrowline_reply);
            ImgBtnRepost = (ImageView) HolderView.findViewById(R.id.img_sparrowline_repost);
            ImgBtnShare = (ImageView) HolderView.findViewById(R.id.img_sparrowline_share);
            ImgProfilePic = (com.facebook.drawee.view.SimpleDraweeView) HolderView.findViewById(R.id.profilePic);
            ImgBtnMoreOptions = (ImageView) HolderView.findViewById(R.id.btn_more_action);

            HolderMoreImages = (RoundedImageView) HolderView.findViewById(R.id.placeholder_more_images);
            ImgYoutubeThumb = (ImageView) HolderView.findViewById(R.id.youtube_video_sparrowline_content_thumb);

            authenticatedStatusView = HolderView.findViewById(R.id.verified);
            commentUserAuthTop = HolderView.findViewById(R.id.verified_first_comment);
            commentUserAuthBottom = HolderView.findViewById(R.id.verified_bottom_comment);

            TxtChannelName = (TextView) HolderView.findViewById(R.id.text_sparrowline_channel_name);
            TxtPostTime = (TextView) HolderView.findViewById(R.id.text_sparrowline_channel_timestamp);
            TxtUsername = (TextView) HolderView.findViewById(R.id.text_sparrowline_user_name);

            TxtContentTitle = (TextView) HolderView.findViewById(R.id.text_sparrowline_content_title);
            TxtContent = (TextView) HolderView.findViewById(R.id.text_sparrowline_content);

            TxtReplyCount = (TextView) HolderView.findViewById(R.id.text_reply_count);
            TxtLikeCount = (TextView) HolderView.findViewById(R.id.text_like_count);
            TxtViewsCount = (TextView) HolderView.findViewById(R.id.text_sparrowline_views_count);

            TxtHolderComments = (TextView) HolderView.findViewById(R.id.text_holder_comments);
            TxtCommentContent1 = (TextView) HolderView.findViewById(R.id.text_reply_content);
            TxtCommentTime1 = (TextView) HolderView.findViewById(R.id.text_reply_time);
            TxtCommentUserID1 = (TextView) HolderView.findViewById(R.id.text_reply_username);
            TxtCommentUser1 = (TextView) HolderView.findViewById(R.id.text_reply_user_name);

            TxtCommentContent2 = (TextView) HolderView.findViewById(R.id.text_reply_content_bottom);
            TxtCommentTime2 = (TextView) HolderView.findViewById(R.id.text_reply_time_bottom);
            TxtCommentUserID2 = (TextView) HolderView.findViewById(R.id.text_reply_user_id_bottom);
            TxtCommentUser2 = (TextView) HolderView.findViewById(R.id.text_reply_user_name_bottom);

            ViewCommentsTop = HolderView.findViewById(R.id.included_section_reply_one);
            ViewCommentsBottom = HolderView.findViewById(R.id.included_section_reply_two);

            ImgCommentUser1 = (SimpleDraweeView) HolderView.findViewById(R.id.image_reply_user);
            ImgCommentUser2 = (SimpleDraweeView) HolderView.findViewById(R.id.image_reply_user_bottom);

            ViewCommentBubble = HolderView.findViewById(R.id.bubble);
            ViewCommentBottomLine = HolderView.findViewById(R.id.bottom_line_bubble);

            ImgItemOne = (SimpleDraweeView) HolderView.findViewById(R.id.multi_attach_view_one);
            ImgItemTwo = (SimpleDraweeView) HolderView.findViewById(R.id.multi_attach_view_two);
            ImgItemThree = (SimpleDraweeView) HolderView.findViewById(R.id.multi_attach_view_three);
            ImgItemFour = (SimpleDraweeView) HolderView.findViewById(R.id.multi_attach_view_four);
            ImgItemFive = (SimpleDraweeView) HolderView.findViewById(R.id.multi_attach_view_five);

            ImgLoader = (SimpleDraweeView) HolderView.findViewById(R.id.my_image_view);

            mSuggestedFollowers = (RecyclerView) HolderView.findViewById(R.id.suggested_friends_recycler);
            mLayoutFollowers = (LinearLayout) HolderView.findViewById(R.id.layout_follow_adapter);

            linkImage = (SimpleDraweeView) HolderView.findViewById(R.id.content_image);
            linkTitle = (TextView) HolderView.findViewById(R.id.link_content_title);
            linkContent = (TextView) HolderView.findViewById(R.id.link_content_text);
            ProgressLink = (ProgressBar) HolderView.findViewById(R.id.progress_link);
            link = (TextView) HolderView.findViewById(R.id.link);

            // itemView is the same view as HolderView; the poll, ad, repost and broadcast fields
            // are looked up through it.
            pollTitle = itemView.findViewById(R.id.txt_poll_title);
            pollTime = itemView.findViewById(R.id.txt_poll_time);
            pollContent = itemView.findViewById(R.id.text_sparrowline_content);
            pollImage = itemView.findViewById(R.id.img_poll);
            pollParticipateState = itemView.findViewById(R.id.txt_view_participate);
            pollStatus = itemView.findViewById(R.id.txt_poll_status);
            pollMore = itemView.findViewById(R.id.poll_more);

            layoutProfileDetails = itemView.findViewById(R.id.layout_profile_details);
            mediaLayout = itemView.findViewById(R.id.mediaLayout);
            adsSponsorImage = itemView.findViewById(R.id.ads_sponsor_image);
            adsMedia = itemView.findViewById(R.id.vid_post);
            adsSponsorName = itemView.findViewById(R.id.ads_sponsor_name);
            adsTitle = itemView.findViewById(R.id.ads_title);
            adsContent = itemView.findViewById(R.id.ads_description);
            adsVideoOverlay = itemView.findViewById(R.id.videoOverlay);
            adHeader = itemView.findViewById(R.id.adHeader);
            adContentLayout = itemView.findViewById(R.id.ad_content);

            layoutSparrowlineRepost = itemView.findViewById(R.id.layout_sparrowline_repost);
            TxtBroadcastLive = (TextView) itemView.findViewById(R.id.txt_broadcast_live);

            // Reads the post id at the holder's current adapter position, not its bind-time
            // position. The cursor is moved first because other rows share it, and a holder with
            // no position ignores the tap.
            ImgBtnLike.setOnClickListener(view -> {
                if (mCursor != null && !mCursor.isClosed() && mCursor.getCount() > 0) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    mCursor.moveToPosition(getAdapterPosition());
                    onItemClicked.onLikeClicked(mCursor.getString(8));
                }
            });

            ImgBtnReply.setOnClickListener(view -> {
                if (mCursor != null && !mCursor.isClosed() && mCursor.getCount() > 0) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    mCursor.moveToPosition(getAdapterPosition());
                    onItemClicked.onReplyItemClicked(mCursor.getString(8));
                }
            });

            // These pass getAdapterPosition unchecked, so the receiver may get
            // RecyclerView.NO_POSITION (-1) and has to move the cursor itself before reading.
            ImgBtnRepost.setOnClickListener(view -> onItemClicked.onRepostItemClicked(mCursor, getAdapterPosition()));

            ImgBtnShare.setOnClickListener(view -> onItemClicked.onShareClicked(mCursor, getAdapterPosition()));

            ImgBtnMoreOptions.setOnClickListener(view -> onItemClicked.onFeedOptionsClicked(mCursor, getAdapterPosition()));

            // Opens the post for a row tap. Broadcast rows replace this listener at bind time with
            // the play callback.
            HolderView.setOnClickListener(view -> onItemClicked.onSparrowLineItemClicked(mCursor, getAdapterPosition()));
        }
    }


}
