/*
 * Holds one comment, whether it comes from a Gson-parsed reply, a socket message or a cached row,
 * so every field has both a getter and a setter. Every field is a boxed type or a String, so a
 * missing key or an unset field reads as null rather than 0 or false, and callers must check
 * before unboxing counts or flags. The ids are Integer here, unlike the String id in the profile
 * model.
 */
package com.selmevia.sparrows.Data.Retrofit.Model.SparrowLine;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One comment on a post: {"id", "user_id", "comment_content", "comment_type", "is_spam",
 * "spam_reportedby", "media_file_id", "created_at", "updated_at", "full_name", "user_name",
 * "user_profile_pic", "user_profile_pic_thumb", "user_authentication_status", "is_mycomment",
 * "is_liked", "like_count", "is_disliked", "dislike_count"} (the same keys the socket payload
 * uses). The app also builds comments from socket messages and cached rows with the setters.
 */
public class Comment {

    /**
     * Because the id is an Integer, a comment built with setters but without setId has a null id.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("user_id")
    @Expose
    private Integer userId;
    @SerializedName("comment_content")
    @Expose
    private String commentContent;
    @SerializedName("comment_type")
    @Expose
    private String commentType;
    @SerializedName("is_spam")
    @Expose
    private String isSpam;
    @SerializedName("spam_reportedby")
    @Expose
    private String spamReportedby;
    /**
     * The Java name is imageId but the key is "media_file_id"; getImageId and setImageId read and
     * write that media file id.
     */
    @SerializedName("media_file_id")
    @Expose
    private String imageId;
    /**
     * The timestamps are kept as the raw strings received; nothing here parses them.
     */
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;
    @SerializedName("full_name")
    @Expose
    private String fullName;
    @SerializedName("user_name")
    @Expose
    private String userName;
    @SerializedName("user_profile_pic")
    @Expose
    private String userProfilePic;
    @SerializedName("user_profile_pic_thumb")
    @Expose
    private String userProfilePicThumb;
    @SerializedName("user_authentication_status")
    @Expose
    private String userAuthenticationStatus;
    /**
     * Boolean rather than boolean: a reply without "is_mycomment" gives null, so a test such as if
     * (getIsMycomment()) throws NullPointerException on unboxing.
     */
    @SerializedName("is_mycomment")
    @Expose
    private Boolean isMycomment;
    @SerializedName("is_liked")
    @Expose
    private Boolean isLiked;
    /**
     * likeCount and isLiked are separate fields and nothing here keeps them consistent. Code that
     * records a like must update both, for example setIsLiked(true) together with setLikeCount(4)
     * when the count was 3.
     */
    @SerializedName("like_count")
    @Expose
    private Integer likeCount;
    @SerializedName("is_disliked")
    @Expose
    private Boolean isDisliked;
    /**
     * Dislikes follow the same pairing: dislikeCount is not adjusted when isDisliked changes.
     */
    @SerializedName("dislike_count")
    @Expose
    private Integer dislikeCount;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public String getCommentType() {
        return commentType;
    }

    public void setCommentType(String commentType) {
        this.commentType = commentType;
    }

    public String getIsSpam() {
        return isSpam;
    }

    public void setIsSpam(String isSpam) {
        this.isSpam = isSpam;
    }

    public String getSpamReportedby() {
        return spamReportedby;
    }

    public void setSpamReportedby(String spamReportedby) {
        this.spamReportedby = spamReportedby;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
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

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserProfilePic() {
        return userProfilePic;
    }

    public void setUserProfilePic(String userProfilePic) {
        this.userProfilePic = userProfilePic;
    }

    public String getUserProfilePicThumb() {
        return userProfilePicThumb;
    }

    public void setUserProfilePicThumb(String userProfilePicThumb) {
        this.userProfilePicThumb = userProfilePicThumb;
    }

    public String getUserAuthenticationStatus() {
        return userAuthenticationStatus;
    }

    public void setUserAuthenticationStatus(String userAuthenticationStatus) {
        this.userAuthenticationStatus = userAuthenticationStatus;
    }

    public Boolean getIsMycomment() {
        return isMycomment;
    }

    public void setIsMycomment(Boolean isMycomment) {
        this.isMycomment = isMycomment;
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
     * Accepts null, which puts the count back into the same state as a missing "like_count" key.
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
}
