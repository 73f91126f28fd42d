/*
 * Holds one post record parsed by Gson from a JSON object, with each field bound to a snake_case
 * JSON key through @SerializedName. It also lets that record travel between Android components as
 * a Parcelable. Values arrive by Gson reflection or through the setters and leave only through the
 * getters, and the class does no checking or conversion of its own. The Parcel path carries less
 * than the JSON path. writeToParcel writes 27 String fields in a fixed order and the Parcel
 * constructor reads them back in that same order, so every Integer, Boolean and List field, and
 * the other Strings, is null after a round trip. Several fields have two getter/setter pairs that
 * share one backing field.
 */
package com.selmevia.sparrows.Data.Retrofit.Model.SparrowLine;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Every field is a String, a boxed Integer or Boolean, or a List, so any key absent from the JSON
 * (or sent as JSON null) leaves its field null. Only adsID starts non-null. Callers must check for
 * null before unboxing a getter result into int or boolean, or the unboxing throws
 * NullPointerException.
 */
public class SparrowLineDatum implements Parcelable {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("channel_userspost_id")
    @Expose
    private Integer channelUserspostId;
    @SerializedName("user_id")
    @Expose
    private Integer userId;
    @SerializedName("post_title")
    @Expose
    private String postTitle;
    @SerializedName("post_content")
    @Expose
    private String postContent;
    @SerializedName("new_title")
    @Expose
    private String newTitle;
    @SerializedName("post_type")
    @Expose
    private String postType;
    /**
     * Keeps the snake_case spelling as its Java name, which is why its accessors are
     * getChannel_type/setChannel_type. It is not among the parcelled fields.
     */
    @SerializedName("channel_type")
    @Expose
    private String channel_type;
    @SerializedName("is_spam")
    @Expose
    private String isSpam;
    /**
     * The Java name differs from the JSON key is_live_finished, and parsing relies only on the
     * annotation. The value is kept as text, not as a Boolean.
     */
    @SerializedName("is_live_finished")
    @Expose
    private String liveFinishedStatus;
    @SerializedName("channel_id")
    @Expose
    private Integer channelId;
    @SerializedName("rss_channel_id")
    @Expose
    private Integer rssChannelId;
    @SerializedName("channel_name")
    @Expose
    private String channelName;
    @SerializedName("channel_logo")
    @Expose
    private String channelLogo;
    @SerializedName("guid")
    @Expose
    private String guid;
    @SerializedName("external_url")
    @Expose
    private String externalUrl;
    @SerializedName("privacy")
    @Expose
    private String privacy;
    @SerializedName("from_user_id")
    @Expose
    private Integer fromUserId;
    @SerializedName("from_user_full_name")
    @Expose
    private String fromUserFullName;
    @SerializedName("from_user_name")
    @Expose
    private String fromUserName;
    @SerializedName("from_user_profile_pic")
    @Expose
    private String fromUserProfilePic;
    @SerializedName("from_user_profile_pic_thumb")
    @Expose
    private String fromUserProfilePicThumb;
    @SerializedName("to_user_id")
    @Expose
    private Integer toUserId;
    @SerializedName("to_user_full_name")
    @Expose
    private String toUserFullName;
    @SerializedName("to_user_name")
    @Expose
    private String toUserName;
    @SerializedName("to_user_profile_pic")
    @Expose
    private String toUserProfilePic;
    @SerializedName("to_user_authentication_status")
    @Expose
    private String to_user_authentication_status;
    @SerializedName("channel_verification_status")
    @Expose
    private String channel_verification_status;
    @SerializedName("from_user_authentication_status")
    @Expose
    private String from_user_authentication_status;
    @SerializedName("to_user_profile_pic_thumb")
    @Expose
    private String toUserProfilePicThumb;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;
    /**
     * Reachable through two accessor pairs, getIsMypost/setIsMypost and getMypost/setMypost. A
     * write through either pair is seen by both.
     */
    @SerializedName("is_mypost")
    @Expose
    private Boolean isMypost;
    @SerializedName("is_liked")
    @Expose
    private Boolean isLiked;
    @SerializedName("like_count")
    @Expose
    private Integer likeCount;
    @SerializedName("is_disliked")
    @Expose
    private Boolean isDisliked;
    @SerializedName("dislike_count")
    @Expose
    private Integer dislikeCount;
    /**
     * Gson builds each element as a Comment from the JSON array. The explicit null is the same as
     * the default for a reference field, and the list is not written to the Parcel.
     */
    @SerializedName("comments")
    @Expose
    private List<Comment> comments = null;
    /**
     * Comes from its own JSON key and is not computed from comments.size(). Nothing in this class
     * keeps the two in agreement.
     */
    @SerializedName("comment_count")
    @Expose
    private Integer commentCount;
    /**
     * Like comments, this list is null when the key is missing and is dropped by the Parcel round
     * trip. mediaCount and isMoreMedia are separate server values, not derived from this list.
     */
    @SerializedName("media_files")
    @Expose
    private List<MediaFile> mediaFiles = null;
    @SerializedName("media_count")
    @Expose
    private Integer mediaCount;
    @SerializedName("is_more_media")
    @Expose
    private Boolean isMoreMedia;
    @SerializedName("is_shared_post")
    @Expose
    private Boolean isSharedPost;
    @SerializedName("is_publicpost")
    @Expose
    private Boolean isPublicpost;
    /**
     * Bound to the key is_newschannel_post. Its accessors are getRssPost/setRssPost.
     */
    @SerializedName("is_newschannel_post")
    @Expose
    private Boolean isRssPost;
    @SerializedName("is_follower")
    @Expose
    private Boolean isFollower;
    @SerializedName("is_following")
    @Expose
    private Boolean isFollowing;
    @SerializedName("is_muted")
    @Expose
    private Boolean isMuted;
    /**
     * Declared Integer despite the is_ prefix, so the JSON value must be a number. Read it through
     * getBlocked/setBlocked.
     */
    @SerializedName("is_blocked")
    @Expose
    private Integer isBlocked;
    @SerializedName("is_my_retweeted_post")
    @Expose
    private Boolean is_my_retweeted_post;
    @SerializedName("is_retweeted_by_me")
    @Expose
    private Boolean is_retweeted_by_me;
    /**
     * Also an Integer flag rather than a Boolean, exposed by getIsDefaultNews.
     */
    @SerializedName("is_default_news")
    @Expose
    private Integer isDefaultNews;
    /**
     * Held as a String, so callers that need a number must parse it themselves and handle text
     * that is not numeric.
     */
    @SerializedName("most_view_count")
    @Expose
    private String most_view_count;
    @SerializedName("link_title")
    @Expose
    private String linkTitle;
    @SerializedName("link_content")
    @Expose
    private String linkContent;
    @SerializedName("link_image")
    @Expose
    private String linkImage;
    @SerializedName("polls_id")
    @Expose
    private String pollsId;
    @SerializedName("polls_item")
    @Expose
    private String pollsItem;
    /**
     * The only field with a non-null initializer. The Parcel constructor runs this initializer
     * first and then overwrites the field with whatever string was parcelled, including null.
     */
    @SerializedName("ads_id")
    @Expose
    private String adsID = "-1";
    @SerializedName("ads_item")
    @Expose
    private String adItem;
    /**
     * A text flag with two accessor pairs, getBreaking/setBreaking and
     * getIsBreaking/setIsBreaking, over this one field. isPaid has the same arrangement.
     */
    @SerializedName("is_breaking")
    @Expose
    private String isBreaking;
    @SerializedName("is_paid")
    @Expose
    private String isPaid;
    @SerializedName("payment_status")
    @Expose
    private String paymentStatus;
    @SerializedName("is_rss_channel_subscribed")
    @Expose
    private Boolean is_rss_channel_subscribed;
    /**
     * Channel admin and member flags arrive as Strings from is_channel_admin and
     * is_channel_member. They are not parcelled and do not appear in toString.
     */
    @SerializedName("is_channel_admin")
    @Expose
    private String isAdmin;
    @SerializedName("is_channel_member")
    @Expose
    private String isMember;
    @SerializedName("channel_category")
    @Expose
    private String channelCategory;
    @SerializedName("channel_payment_method")
    @Expose
    private String channelPaymentMethod;
    @SerializedName("channel_payment_status")
    @Expose
    private String channelPaymentStatus;


    /**
     * Rebuilds an instance from a Parcel written by writeToParcel. Each readString consumes the
     * next string in sequence, so this order must stay identical to the writes. Adding, removing
     * or swapping one line on only one side shifts every later field into the wrong slot. Fields
     * not read here keep their defaults: null for all of them, since adsID is reassigned below.
     */
    protected SparrowLineDatum(Parcel in) {
        postTitle = in.readString();
        postContent = in.readString();
        newTitle = in.readString();
        postType = in.readString();
        isSpam = in.readString();
        channelName = in.readString();
        channelLogo = in.readString();
        guid = in.readString();
        externalUrl = in.readString();
        privacy = in.readString();
        fromUserFullName = in.readString();
        fromUserName = in.readString();
        fromUserProfilePic = in.readString();
        fromUserProfilePicThumb = in.readString();
        toUserFullName = in.readString();
        toUserName = in.readString();
        toUserProfilePic = in.readString();
        toUserProfilePicThumb = in.readString();
        createdAt = in.readString();
        updatedAt = in.readString();
        linkTitle = in.readString();
        linkContent = in.readString();
        linkImage = in.readString();
        pollsId = in.readString();
        pollsItem = in.readString();
        // Runs after the field initializer has already set "-1", so the parcelled value, possibly
        // null, replaces that default.
        adsID = in.readString();
        adItem = in.readString();
    }

    /**
     * Android looks up this public static CREATOR field to reconstruct instances, and it must stay
     * named exactly CREATOR.
     */
    public static final Creator<SparrowLineDatum> CREATOR = new Creator<SparrowLineDatum>() {
        @Override
        public SparrowLineDatum createFromParcel(Parcel in) {
            // Delegates to the Parcel constructor, which reads the 27 strings in writeToParcel
            // order.
            return new SparrowLineDatum(in);
        }

        @Override
        public SparrowLineDatum[] newArray(int size) {
            // Returns an array of the requested size with every slot null. The Parcel machinery
            // fills the slots afterwards.
            return new SparrowLineDatum[size];
        }
    };

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getChannelUserspostId() {
        return channelUserspostId;
    }

    public void setChannelUserspostId(Integer channelUserspostId) {
        this.channelUserspostId = channelUserspostId;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getPostTitle() {
        return postTitle;
    }

    public void setPostTitle(String postTitle) {
        this.postTitle = postTitle;
    }

    public String getPostContent() {
        return postContent;
    }

    public void setPostContent(String postContent) {
        this.postContent = postContent;
    }

    public String getNewTitle() {
        return newTitle;
    }

    public void setNewTitle(String newTitle) {
        this.newTitle = newTitle;
    }

    public String getPostType() {
        return postType;
    }

    public void setPostType(String postType) {
        this.postType = postType;
    }

    public String getIsSpam() {
        return isSpam;
    }

    public void setIsSpam(String isSpam) {
        this.isSpam = isSpam;
    }

    public Integer getChannelId() {
        return channelId;
    }

    public void setChannelId(Integer channelId) {
        this.channelId = channelId;
    }

    public Integer getRssChannelId() {
        return rssChannelId;
    }

    public void setRssChannelId(Integer rssChannelId) {
        this.rssChannelId = rssChannelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelLogo() {
        return channelLogo;
    }

    public void setChannelLogo(String channelLogo) {
        this.channelLogo = channelLogo;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getExternalUrl() {
        return externalUrl;
    }

    public void setExternalUrl(String externalUrl) {
        this.externalUrl = externalUrl;
    }

    public Integer getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(Integer fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String getFromUserFullName() {
        return fromUserFullName;
    }

    public void setFromUserFullName(String fromUserFullName) {
        this.fromUserFullName = fromUserFullName;
    }

    public String getFromUserProfilePic() {
        return fromUserProfilePic;
    }

    public void setFromUserProfilePic(String fromUserProfilePic) {
        this.fromUserProfilePic = fromUserProfilePic;
    }

    public String getFromUserProfilePicThumb() {
        return fromUserProfilePicThumb;
    }

    public void setFromUserProfilePicThumb(String fromUserProfilePicThumb) {
        this.fromUserProfilePicThumb = fromUserProfilePicThumb;
    }

    public Integer getToUserId() {
        return toUserId;
    }

    public void setToUserId(Integer toUserId) {
        this.toUserId = toUserId;
    }

    public String getToUserFullName() {
        return toUserFullName;
    }

    public void setToUserFullName(String toUserFullName) {
        this.toUserFullName = toUserFullName;
    }

    public String getToUserProfilePicThumb() {
        return toUserProfilePicThumb;
    }

    public void setToUserProfilePicThumb(String toUserProfilePicThumb) {
        this.toUserProfilePicThumb = toUserProfilePicThumb;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * Same field as getMypost. The result is null when is_mypost was absent.
     */
    public Boolean getIsMypost() {
        return isMypost;
    }

    public void setIsMypost(Boolean isMypost) {
        this.isMypost = isMypost;
    }

    public Boolean getIsLiked() {
        return isLiked;
    }

    public void setIsLiked(Boolean isLiked) {
        this.isLiked = isLiked;
    }

    public Integer getLikeCount() {
        return likeCount;
    }

    /**
     * Changes only the count. isLiked and dislikeCount are left as they were, so the caller must
     * update them together if they are to stay consistent.
     */
    public void setLikeCount(Integer likeCount) {
        this.likeCount = likeCount;
    }

    public Boolean getIsDisliked() {
        return isDisliked;
    }

    public void setIsDisliked(Boolean isDisliked) {
        this.isDisliked = isDisliked;
    }

    public Integer getDislikeCount() {
        return dislikeCount;
    }

    public void setDislikeCount(Integer dislikeCount) {
        this.dislikeCount = dislikeCount;
    }

    public List<Comment> getComments() {
        return comments;
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }

    public Integer getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(Integer commentCount) {
        this.commentCount = commentCount;
    }

    public List<MediaFile> getMediaFiles() {
        return mediaFiles;
    }

    public void setMediaFiles(List<MediaFile> mediaFiles) {
        this.mediaFiles = mediaFiles;
    }

    public Integer getMediaCount() {
        return mediaCount;
    }

    public void setMediaCount(Integer mediaCount) {
        this.mediaCount = mediaCount;
    }

    public Boolean getIsMoreMedia() {
        return isMoreMedia;
    }

    public void setIsMoreMedia(Boolean isMoreMedia) {
        this.isMoreMedia = isMoreMedia;
    }

    public Boolean getIsSharedPost() {
        return isSharedPost;
    }

    public void setIsSharedPost(Boolean isSharedPost) {
        this.isSharedPost = isSharedPost;
    }

    public Boolean getIsPublicpost() {
        return isPublicpost;
    }

    public void setIsPublicpost(Boolean isPublicpost) {
        this.isPublicpost = isPublicpost;
    }

    public String getToUserProfilePic() {
        return toUserProfilePic;
    }

    public void setToUserProfilePic(String toUserProfilePic) {
        this.toUserProfilePic = toUserProfilePic;
    }

    public String getPrivacy() {
        return privacy;
    }

    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }

    /**
     * Returns the value parsed from is_newschannel_post, or null after a Parcel round trip.
     */
    public Boolean getRssPost() {
        return isRssPost;
    }

    public void setRssPost(Boolean rssPost) {
        isRssPost = rssPost;
    }

    public Boolean getFollower() {
        return isFollower;
    }

    public void setFollower(Boolean follower) {
        isFollower = follower;
    }

    public Boolean getFollowing() {
        return isFollowing;
    }

    public void setFollowing(Boolean following) {
        isFollowing = following;
    }

    public Boolean getMuted() {
        return isMuted;
    }

    public void setMuted(Boolean muted) {
        isMuted = muted;
    }

    /**
     * Returns the Integer flag as parsed. Any meaning of its numeric values is decided by the
     * caller.
     */
    public Integer getBlocked() {
        return isBlocked;
    }

    public void setBlocked(Integer blocked) {
        isBlocked = blocked;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public void setFromUserName(String fromUserName) {
        this.fromUserName = fromUserName;
    }

    public String getToUserName() {
        return toUserName;
    }

    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }

    /**
     * Writes exactly the 27 String fields read back by the Parcel constructor, in the same order,
     * and ignores flags. Parcel.writeString accepts null and readString returns it as null. For
     * example, a record with id 7, isLiked true and postTitle "Hi" comes back with getId() null,
     * getIsLiked() null and getPostTitle() "Hi".
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(postTitle);
        dest.writeString(postContent);
        dest.writeString(newTitle);
        dest.writeString(postType);
        dest.writeString(isSpam);
        dest.writeString(channelName);
        dest.writeString(channelLogo);
        dest.writeString(guid);
        dest.writeString(externalUrl);
        dest.writeString(privacy);
        dest.writeString(fromUserFullName);
        dest.writeString(fromUserName);
        dest.writeString(fromUserProfilePic);
        dest.writeString(fromUserProfilePicThumb);
        dest.writeString(toUserFullName);
        dest.writeString(toUserName);
        dest.writeString(toUserProfilePic);
        dest.writeString(toUserProfilePicThumb);
        dest.writeString(createdAt);
        dest.writeString(updatedAt);
        dest.writeString(linkTitle);
        dest.writeString(linkContent);
        dest.writeString(linkImage);
        dest.writeString(pollsId);
        dest.writeString(pollsItem);
        // This is the 26th of the 27 writes, matching the second-to-last read in the Parcel
        // constructor.
        dest.writeString(adsID);
        dest.writeString(adItem);
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcelled contents include no file descriptors.
        return 0;
    }

    public String getAdItem() {
        return adItem;
    }

    public void setAdItem(String adItem) {
        this.adItem = adItem;
    }

    /**
     * Returns "-1" only while the initializer's value is still in place. Gson parsing, setAdsID or
     * a Parcel read can all replace it, including with null.
     */
    public String getAdsID() {
        return adsID;
    }

    public void setAdsID(String adsID) {
        this.adsID = adsID;
    }

    /**
     * Bound to is_my_retweeted_post, while is_retweeted_by_me below is a separate key and field.
     * The two are not linked here.
     */
    public Boolean getIs_my_retweeted_post() {
        return is_my_retweeted_post;
    }

    public void setIs_my_retweeted_post(Boolean is_my_retweeted_post) {
        this.is_my_retweeted_post = is_my_retweeted_post;
    }

    public Boolean getIs_retweeted_by_me() {
        return is_retweeted_by_me;
    }

    public void setIs_retweeted_by_me(Boolean is_retweeted_by_me) {
        this.is_retweeted_by_me = is_retweeted_by_me;
    }

    /**
     * Returns the raw text of most_view_count without conversion.
     */
    public String getMost_view_count() {
        return most_view_count;
    }

    public void setMost_view_count(String most_view_count) {
        this.most_view_count = most_view_count;
    }

    public String getLinkTitle() {
        return linkTitle;
    }

    public void setLinkTitle(String linkTitle) {
        this.linkTitle = linkTitle;
    }

    public String getLinkContent() {
        return linkContent;
    }

    public void setLinkContent(String linkContent) {
        this.linkContent = linkContent;
    }

    public String getLinkImage() {
        return linkImage;
    }

    public void setLinkImage(String linkImage) {
        this.linkImage = linkImage;
    }

    public String getPollsId() {
        return pollsId;
    }

    public void setPollsId(String pollsId) {
        this.pollsId = pollsId;
    }

    public String getPollsItem() {
        return pollsItem;
    }

    public void setPollsItem(String pollsItem) {
        this.pollsItem = pollsItem;
    }

    /**
     * Same field as getIsBreaking.
     */
    public String getBreaking() {
        return isBreaking;
    }

    public void setBreaking(String breaking) {
        isBreaking = breaking;
    }

    /**
     * Same field as getIsPaid. paymentStatus and the channel payment fields are independent keys.
     */
    public String getPaid() {
        return isPaid;
    }

    public void setPaid(String paid) {
        isPaid = paid;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }


    /**
     * Bound to to_user_authentication_status. It and the two status fields below are omitted from
     * both the Parcel and toString.
     */
    public String getTo_user_authentication_status() {
        return to_user_authentication_status;
    }

    public void setTo_user_authentication_status(String to_user_authentication_status) {
        this.to_user_authentication_status = to_user_authentication_status;
    }

    public String getFrom_user_authentication_status() {
        return from_user_authentication_status;
    }

    public void setFrom_user_authentication_status(String from_user_authentication_status) {
        this.from_user_authentication_status = from_user_authentication_status;
    }

    public String getChannel_verification_status() {
        return channel_verification_status;
    }

    public void setChannel_verification_status(String channel_verification_status) {
        this.channel_verification_status = channel_verification_status;
    }

    public String getChannel_type() {
        return channel_type;
    }

    public void setChannel_type(String channel_type) {
        this.channel_type = channel_type;
    }

    /**
     * Builds the text by plain concatenation. Strings are wrapped in single quotes and numbers and
     * booleans are not, so a null String prints as 'null', which cannot be told apart from the
     * literal text null. Lists print through their own toString, which calls each element's
     * toString. The output does not include channel_type, the three authentication/verification
     * statuses, isDefaultNews, is_rss_channel_subscribed, isAdmin, isMember, the channel category
     * and payment fields, or liveFinishedStatus.
     */
    @Override
    public String toString() {
        return "SparrowLineDatum{" +
                "id=" + id +
                ", channelUserspostId=" + channelUserspostId +
                ", userId=" + userId +
                ", postTitle='" + postTitle + '\'' +
                ", postContent='" + postContent + '\'' +
                ", newTitle='" + newTitle + '\'' +
                ", postType='" + postType + '\'' +
                ", isSpam='" + isSpam + '\'' +
                ", channelId=" + channelId +
                ", rssChannelId=" + rssChannelId +
                ", channelName='" + channelName + '\'' +
                ", channelLogo='" + channelLogo + '\'' +
                ", guid='" + guid + '\'' +
                ", externalUrl='" + externalUrl + '\'' +
                ", privacy='" + privacy + '\'' +
                ", fromUserId=" + fromUserId +
                ", fromUserFullName='" + fromUserFullName + '\'' +
                ", fromUserName='" + fromUserName + '\'' +
                ", fromUserProfilePic='" + fromUserProfilePic + '\'' +
                ", fromUserProfilePicThumb='" + fromUserProfilePicThumb + '\'' +
                ", toUserId=" + toUserId +
                ", toUserFullName='" + toUserFullName + '\'' +
                ", toUserName='" + toUserName + '\'' +
                ", toUserProfilePic='" + toUserProfilePic + '\'' +
                ", toUserProfilePicThumb='" + toUserProfilePicThumb + '\'' +
                ", createdAt='" + createdAt + '\'' +
                ", updatedAt='" + updatedAt + '\'' +
                ", isMypost=" + isMypost +
                ", isLiked=" + isLiked +
                ", likeCount=" + likeCount +
                ", isDisliked=" + isDisliked +
                ", dislikeCount=" + dislikeCount +
                ", comments=" + comments +
                ", commentCount=" + commentCount +
                ", mediaFiles=" + mediaFiles +
                ", mediaCount=" + mediaCount +
                ", isMoreMedia=" + isMoreMedia +
                ", isSharedPost=" + isSharedPost +
                ", isPublicpost=" + isPublicpost +
                ", isRssPost=" + isRssPost +
                ", isFollower=" + isFollower +
                ", isFollowing=" + isFollowing +
                ", isMuted=" + isMuted +
                ", isBlocked=" + isBlocked +
                ", is_my_retweeted_post=" + is_my_retweeted_post +
                ", is_retweeted_by_me=" + is_retweeted_by_me +
                ", most_view_count='" + most_view_count + '\'' +
                ", linkTitle='" + linkTitle + '\'' +
                ", linkContent='" + linkContent + '\'' +
                ", linkImage='" + linkImage + '\'' +
                ", pollsId='" + pollsId + '\'' +
                ", pollsItem='" + pollsItem + '\'' +
                ", adsID='" + adsID + '\'' +
                ", adItem='" + adItem + '\'' +
                ", isBreaking='" + isBreaking + '\'' +
                ", isPaid='" + isPaid + '\'' +
                ", paymentStatus='" + paymentStatus + '\'' +
                '}';
    }

    /**
     * Returns the Integer parsed from is_default_news, or null when the key was absent.
     */
    public Integer getIsDefaultNews() {
        return isDefaultNews;
    }

    public void setIsDefaultNews(Integer isDefaultNews) {
        this.isDefaultNews = isDefaultNews;
    }

    /**
     * Bound to is_rss_channel_subscribed. This Boolean is separate from isRssPost and
     * rssChannelId, and nothing here derives one from another.
     */
    public Boolean getIs_rss_channel_subscribed() {
        return is_rss_channel_subscribed;
    }

    public void setIs_rss_channel_subscribed(Boolean is_rss_channel_subscribed) {
        this.is_rss_channel_subscribed = is_rss_channel_subscribed;
    }

    /**
     * Alias of getIsMypost/setIsMypost, reading and writing the same isMypost field.
     */
    public Boolean getMypost() {
        return isMypost;
    }

    public void setMypost(Boolean mypost) {
        isMypost = mypost;
    }

    /**
     * Alias of getIsLiked over isLiked, so both getters always return the same value.
     */
    public Boolean getLiked() {
        return isLiked;
    }

    public void setLiked(Boolean liked) {
        isLiked = liked;
    }

    /**
     * Alias of getIsDisliked over isDisliked.
     */
    public Boolean getDisliked() {
        return isDisliked;
    }

    public void setDisliked(Boolean disliked) {
        isDisliked = disliked;
    }

    /**
     * Alias of getIsMoreMedia over isMoreMedia.
     */
    public Boolean getMoreMedia() {
        return isMoreMedia;
    }

    public void setMoreMedia(Boolean moreMedia) {
        isMoreMedia = moreMedia;
    }

    /**
     * Alias of getIsSharedPost over isSharedPost.
     */
    public Boolean getSharedPost() {
        return isSharedPost;
    }

    public void setSharedPost(Boolean sharedPost) {
        isSharedPost = sharedPost;
    }

    /**
     * Alias of getIsPublicpost over isPublicpost.
     */
    public Boolean getPublicpost() {
        return isPublicpost;
    }

    public void setPublicpost(Boolean publicpost) {
        isPublicpost = publicpost;
    }

    /**
     * Alias of getBreaking, returning the same isBreaking text.
     */
    public String getIsBreaking() {
        return isBreaking;
    }

    public void setIsBreaking(String isBreaking) {
        this.isBreaking = isBreaking;
    }

    /**
     * Alias of getPaid over isPaid.
     */
    public String getIsPaid() {
        return isPaid;
    }

    public void setIsPaid(String isPaid) {
        this.isPaid = isPaid;
    }

    /**
     * Returns the text value of is_channel_admin. Null is possible both when the key is absent and
     * after a Parcel round trip.
     */
    public String getIsAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(String isAdmin) {
        this.isAdmin = isAdmin;
    }

    /**
     * Returns the text value of is_channel_member, with the same null cases as getIsAdmin.
     */
    public String getIsMember() {
        return isMember;
    }

    public void setIsMember(String isMember) {
        this.isMember = isMember;
    }

    public String getChannelCategory() {
        return channelCategory;
    }

    public void setChannelCategory(String channelCategory) {
        this.channelCategory = channelCategory;
    }
    /**
     * Returns channel_payment_method as sent. It is kept apart from channelPaymentStatus and from
     * the post-level paymentStatus.
     */
    public String getChannelPaymentMethod() {
        return channelPaymentMethod;
    }

    public void setChannelPaymentMethod(String channelPaymentMethod) {
        this.channelPaymentMethod = channelPaymentMethod;
    }

    /**
     * Returns channel_payment_status as sent. It is not parcelled, so it is null after a round
     * trip.
     */
    public String getChannelPaymentStatus() {
        return channelPaymentStatus;
    }

    public void setChannelPaymentStatus(String channelPaymentStatus) {
        this.channelPaymentStatus = channelPaymentStatus;
    }
    /**
     * Returns the text parsed from is_live_finished, or null when the key is absent or the object
     * was rebuilt from a Parcel.
     */
    public String getLiveFinishedStatus() {
        return liveFinishedStatus;
    }

    /**
     * The parameter is named isLiveFinished but it sets liveFinishedStatus, the field bound to
     * is_live_finished.
     */
    public void setLiveFinishedStatus(String isLiveFinished) {
        this.liveFinishedStatus = isLiveFinished;
    }
}
