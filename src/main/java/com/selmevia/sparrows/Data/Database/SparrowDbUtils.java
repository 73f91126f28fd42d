/*
 * Converts server response models, and posts or comments built on the device, into android
 * ContentValues maps keyed by column name, ready for a SQLite insert or update done by the caller.
 * Every method is static, builds a new ContentValues, fills it from its arguments and returns it,
 * so the methods share no state and need no call order. Posts, their media and their comments each
 * have several near-identical mappers that differ only in which columns they fill. The two methods
 * that build locally composed rows read the current user's name and picture from the
 * SharedPreference singleton, which must be ready before they are called.
 */
package com.selmevia.sparrows.Data.Database;

import android.content.ContentValues;
import android.text.TextUtils;

import com.selmevia.sparrows.Data.Retrofit.Model.Channels.Channels;
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.NewsChannel;
import com.selmevia.sparrows.Data.Retrofit.Model.SignUp.CountryData;
import com.selmevia.sparrows.Data.Retrofit.Model.SparrowLine.Comment;
import com.selmevia.sparrows.Data.Retrofit.Model.SparrowLine.MediaFile;
import com.selmevia.sparrows.Data.Retrofit.Model.SparrowLine.SparrowLineDatum;
import com.selmevia.sparrows.Data.Retrofit.Model.SparrowLine.SuggestedFollower;
import com.selmevia.sparrows.Data.Retrofit.Model.commonauth.LoggedUserData;
import com.selmevia.sparrows.Data.Retrofit.Model.media.DatumMedia;
import com.selmevia.sparrows.Data.Retrofit.Model.notifications.Notification;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.Home.Channels.model.ConfigModel;
import com.selmevia.sparrows.Home.more.multiaccount.MultiAccountItem;
import com.selmevia.sparrows.Utils.DateUtils;

/**
 * Holds only static mappers. The string keys passed to put are column names, so a key renamed here
 * no longer matches its column in the target table. Getter results are put without checks unless a
 * line says otherwise: a null field is stored as a null value, while a null model object throws a
 * NullPointerException at its first getter call.
 */
public class SparrowDbUtils {

    /**
     * Builds one row for a channel configuration field. The field set and the multiselect options
     * come from the arguments rather than from configModel, so the caller decides how the options
     * are encoded into one string; the other five columns come straight from the model's getters.
     */
    public static ContentValues ObjectToChannelConfigurationValues(ConfigModel configModel,String fieldset,String multiselect_options){
        ContentValues contentValues = new ContentValues();


        contentValues.put("field_set",fieldset);
        contentValues.put("tag",configModel.getTag());
        contentValues.put("required",configModel.getRequired());
        contentValues.put("name",configModel.getName());
        contentValues.put("type",configModel.getType());
        contentValues.put("data_type",configModel.getData_type());
        contentValues.put("multiselect_options",multiselect_options);


        return contentValues;
    }


    /**
     * Builds the widest post row. Besides the post's own fields it stores follow state, retweet
     * flags, view count, polls, ads, payment, news and channel membership columns. Media and
     * comments arrive as strings and go into single columns, so one row carries the whole post.
     * type is written verbatim into the same column that newPostValuesToSparrowLineDB fills with
     * its "offline" tags. getBreaking() and getPaid() are dereferenced and must not return null.
     */
    public static ContentValues ObjectToContentValues(SparrowLineDatum post, String mediaStringArray, String commentsStringArray, String type) {

        ContentValues contentValues = new ContentValues();

        // post_id holds the model's id, while channel_userspost_id is the column that
        // newPostValuesToSparrowLineDB fills with the device-side post id.
        contentValues.put("post_id", post.getId());
        contentValues.put("channel_userspost_id", post.getChannelUserspostId());
        contentValues.put("from_user_id", post.getFromUserId());
        contentValues.put("post_title", post.getPostTitle());
        contentValues.put("post_content", post.getPostContent());
        contentValues.put("post_type", post.getPostType());

        // channel_id is written here and by newPostValuesToSparrowLineDB, but the search, my-post,
        // liked-post and channel-post mappers below do not write it.
        contentValues.put("rss_channel_id", post.getRssChannelId());
        contentValues.put("channel_id", post.getChannelId());
        contentValues.put("channel_name", post.getChannelName());
        contentValues.put("channel_logo", post.getChannelLogo());
        contentValues.put("external_url", post.getExternalUrl());


        contentValues.put("from_user_full_name", post.getFromUserFullName());
        contentValues.put("from_user_name", post.getFromUserName());
        contentValues.put("from_user_profile_pic", post.getFromUserProfilePic());
        contentValues.put("from_user_profile_pic_thumb", post.getFromUserProfilePicThumb());

        contentValues.put("to_user_id", post.getToUserId());
        contentValues.put("to_user_full_name", post.getToUserFullName());
        contentValues.put("to_user_name", post.getToUserName());
        contentValues.put("to_user_profile_pic", post.getToUserProfilePic());
        contentValues.put("to_user_profile_pic_thumb", post.getToUserProfilePicThumb());


        // Both timestamps are stored exactly as the model returns them; no time-zone or format
        // conversion is done here.
        contentValues.put("created_at", post.getCreatedAt());
        contentValues.put("updated_at", post.getUpdatedAt());
        contentValues.put("is_mypost", post.getIsMypost());
        contentValues.put("is_liked", post.getIsLiked());

        contentValues.put("like_count", post.getLikeCount());
        contentValues.put("is_disliked", post.getIsDisliked());
        contentValues.put("comment_count", post.getCommentCount());
        contentValues.put("media_count", post.getMediaCount());
        contentValues.put("is_shared_post", post.getIsSharedPost());
        // The column name differs from the getter: is_newschannel_post is filled from
        // getRssPost().
        contentValues.put("is_newschannel_post", post.getRssPost());

        //Follow.

        contentValues.put("is_follower", post.getFollower());
        contentValues.put("is_following", post.getFollowing());
        contentValues.put("is_muted", post.getMuted());
        contentValues.put("is_blocked", post.getBlocked());


        //Others.
        contentValues.put("is_my_retweeted_post", post.getIs_my_retweeted_post());
        contentValues.put("is_retweeted_by_me", post.getIs_retweeted_by_me());
        // views_count falls back to the string "0" when getMost_view_count() is null, so this
        // column never receives null: null gives "0", "15" stays "15". It is the only field in
        // this method with a null default.
        contentValues.put("views_count", post.getMost_view_count()==null?"0":post.getMost_view_count());

        // Both strings are stored exactly as passed in; this method does no encoding of its own.
        contentValues.put("media", mediaStringArray);
        contentValues.put("comments", commentsStringArray);
        contentValues.put("type", type);

        //Polls.
        contentValues.put("polls_id", post.getPollsId());
        contentValues.put("polls", post.getPollsItem());

        //Ads.
        contentValues.put("ads_id",post.getAdsID());
        contentValues.put("ads_item",post.getAdItem());
        // is_breaking and is_paid become integer flags: exactly "Y" gives 1, and anything else,
        // including "N", "y" or "", gives 0, because equals is case-sensitive. A null from either
        // getter throws a NullPointerException before the row is returned.
        contentValues.put("is_breaking", post.getBreaking().equals("Y")?1:0);
        contentValues.put("is_paid", post.getPaid().equals("Y")?1:0);
        // payment_status and the authentication and verification statuses are copied unchanged,
        // with no Y/N conversion like the two flags above.
        contentValues.put("payment_status", post.getPaymentStatus());
        contentValues.put("from_user_authentication_status", post.getFrom_user_authentication_status());
        contentValues.put("to_user_authentication_status", post.getTo_user_authentication_status());
        contentValues.put("channel_verification_status", post.getChannel_verification_status());

        // channel_type shares its column name with the one ObjectToFeaturedChannelsValues fills
        // from its targetTable argument; here the value comes from the post.
        contentValues.put("channel_type", post.getChannel_type());


        //NEWS.
        contentValues.put("is_default_news", post.getIsDefaultNews());
        contentValues.put("is_rss_channel_subscribed", post.getIs_rss_channel_subscribed());

        //Channel membership and payment.
        contentValues.put("is_admin",post.getIsAdmin());
        // Membership, category and channel payment columns are copied as the model returns them.
        contentValues.put("is_member",post.getIsMember());
        contentValues.put("channel_category",post.getChannelCategory());
        contentValues.put("channel_payment_method",post.getChannelPaymentMethod());
        contentValues.put("channel_payment_status",post.getChannelPaymentStatus());


        //Live finished status.
        contentValues.put("is_live_finished",post.getLiveFinishedStatus());

        return contentValues;
    }


    /**
     * Builds one media row for a post. postId comes from the caller rather than from mediaFile,
     * and it is what links the row to its post.
     */
    public static ContentValues ObjectToSparrowLineMediaValues(MediaFile mediaFile, int postId) {

        // The result is assigned to a String, so this is string concatenation, not addition:
        // postId 42 with media id "7" gives "427", and a null media id gives "42null". Each mapper
        // that takes a MediaFile and a post id uses this same derivation.
        String fileId = postId + mediaFile.getId();

        ContentValues contentValues = new ContentValues();
        contentValues.put("post_id", postId);
        contentValues.put("file_id", fileId);
        contentValues.put("media_file", mediaFile.getMediaFile());
        contentValues.put("media_file_thumb", mediaFile.getMediaFileThumb());
        contentValues.put("created_at", mediaFile.getCreatedAt());

        return contentValues;
    }

    /**
     * Builds a suggested-follower row; the model's getId() becomes user_id, and no post or
     * timestamp columns are written.
     */
    public static ContentValues ObjectToSparrowLineFollowers(SuggestedFollower suggestedFollower) {

        ContentValues contentValues = new ContentValues();
        contentValues.put("user_id", suggestedFollower.getId());
        contentValues.put("user_name", suggestedFollower.getUser_name());
        contentValues.put("full_name", suggestedFollower.getFull_name());
        contentValues.put("user_profile_pic", suggestedFollower.getUser_profile_pic());
        contentValues.put("user_timeline_pic", suggestedFollower.getUser_timeline_pic());

        return contentValues;
    }


    /**
     * Builds one comment row for a post, linked through the caller's postId rather than any id
     * held by the comment. It is the only comment mapper that also stores
     * user_authentication_status; the search, my-post, liked-post and channel-post variants stop
     * at dislike_count.
     */
    public static ContentValues ObjectToSparrowLineCommentValues(Comment comment, int postId) {

        ContentValues contentValues = new ContentValues();
        contentValues.put("post_id", postId);
        contentValues.put("comment_id", comment.getId());
        contentValues.put("user_id", comment.getUserId());
        contentValues.put("comment_content", comment.getCommentContent());
        contentValues.put("comment_type", comment.getCommentType());
        contentValues.put("is_spam", comment.getIsSpam());

        contentValues.put("spam_reportedby", comment.getSpamReportedby());
        contentValues.put("image_id", comment.getImageId());
        contentValues.put("created_at", comment.getCreatedAt());
        contentValues.put("updated_at", comment.getUpdatedAt());
        contentValues.put("full_name", comment.getFullName());

        contentValues.put("user_name", comment.getUserName());
        contentValues.put("user_profile_pic", comment.getUserProfilePic());
        contentValues.put("user_profile_pic_thumb", comment.getUserProfilePicThumb());
        contentValues.put("is_mycomment", comment.getIsMycomment());
        contentValues.put("is_liked", comment.getIsLiked());

        contentValues.put("like_count", comment.getLikeCount());
        contentValues.put("is_disliked", comment.getIsDisliked());
        contentValues.put("dislike_count", comment.getDislikeCount());
        contentValues.put("user_authentication_status", comment.getUserAuthenticationStatus());

        return contentValues;
    }

    /**
     * Builds a post row for search results with a subset of the columns of ObjectToContentValues.
     * It writes no channel_id, updated_at, media, comments, type, poll, ad, payment, retweet or
     * view-count columns, so an insert leaves those at the table's defaults.
     */
    public static ContentValues SearchObjectToContentValues(SparrowLineDatum post) {

        ContentValues contentValues = new ContentValues();

        contentValues.put("post_id", post.getId());
        contentValues.put("channel_userspost_id", post.getChannelUserspostId());
        contentValues.put("from_user_id", post.getFromUserId());
        contentValues.put("post_title", post.getPostTitle());
        contentValues.put("post_content", post.getPostContent());
        contentValues.put("post_type", post.getPostType());

        contentValues.put("rss_channel_id", post.getRssChannelId());
        contentValues.put("channel_name", post.getChannelName());
        contentValues.put("channel_logo", post.getChannelLogo());
        contentValues.put("external_url", post.getExternalUrl());

        // from_user_id is put a second time from the same getter; ContentValues acts as a map, so
        // the later put replaces the earlier one and the row holds one value.
        contentValues.put("from_user_id", post.getFromUserId());
        contentValues.put("from_user_full_name", post.getFromUserFullName());
        contentValues.put("from_user_name", post.getFromUserName());
        contentValues.put("from_user_profile_pic", post.getFromUserProfilePic());
        contentValues.put("from_user_profile_pic_thumb", post.getFromUserProfilePicThumb());

        contentValues.put("to_user_id", post.getToUserId());
        contentValues.put("to_user_full_name", post.getToUserFullName());
        contentValues.put("to_user_name", post.getToUserName());
        contentValues.put("to_user_profile_pic", post.getToUserProfilePic());
        contentValues.put("to_user_profile_pic_thumb", post.getToUserProfilePicThumb());


        // Only created_at is stored here; updated_at is not written by this mapper.
        contentValues.put("created_at", post.getCreatedAt());
        contentValues.put("is_mypost", post.getIsMypost());
        contentValues.put("is_liked", post.getIsLiked());
        contentValues.put("like_count", post.getLikeCount());
        contentValues.put("is_disliked", post.getIsDisliked());
        contentValues.put("comment_count", post.getCommentCount());
        contentValues.put("media_count", post.getMediaCount());
        contentValues.put("is_shared_post", post.getIsSharedPost());
        contentValues.put("is_newschannel_post", post.getRssPost());

        //Follow.
        contentValues.put("is_follower", post.getFollower());
        contentValues.put("is_following", post.getFollowing());
        contentValues.put("is_muted", post.getMuted());
        contentValues.put("is_blocked", post.getBlocked());


        return contentValues;
    }


    /**
     * Same columns as ObjectToSparrowLineMediaValues, including the concatenated file_id, for
     * search result media.
     */
    public static ContentValues SearchObjectToSparrowLineMediaValues(MediaFile mediaFile, int postId) {

        String fileId = postId + mediaFile.getId();

        ContentValues contentValues = new ContentValues();
        contentValues.put("post_id", postId);
        contentValues.put("file_id", fileId);
        contentValues.put("media_file", mediaFile.getMediaFile());
        contentValues.put("media_file_thumb", mediaFile.getMediaFileThumb());
        contentValues.put("created_at", mediaFile.getCreatedAt());

        return contentValues;
    }


    /**
     * Comment row for search results; same columns as ObjectToSparrowLineCommentValues minus
     * user_authentication_status.
     */
    public static ContentValues SearchObjectToSparrowLineCommentValues(Comment comment, int postId) {

        ContentValues contentValues = new ContentValues();
        contentValues.put("post_id", postId);
        contentValues.put("comment_id", comment.getId());
        contentValues.put("user_id", comment.getUserId());
        contentValues.put("comment_content", comment.getCommentContent());
        contentValues.put("comment_type", comment.getCommentType());
        contentValues.put("is_spam", comment.getIsSpam());

        contentValues.put("spam_reportedby", comment.getSpamReportedby());

        contentValues.put("image_id", comment.getImageId());
        contentValues.put("created_at", comment.getCreatedAt());
        contentValues.put("updated_at", comment.getUpdatedAt());
        contentValues.put("full_name", comment.getFullName());

        contentValues.put("user_name", comment.getUserName());
        contentValues.put("user_profile_pic", comment.getUserProfilePic());
        contentValues.put("user_profile_pic_thumb", comment.getUserProfilePicThumb());
        contentValues.put("is_mycomment", comment.getIsMycomment());
        contentValues.put("is_liked", comment.getIsLiked());

        contentValues.put("like_count", comment.getLikeCount());
        contentValues.put("is_disliked", comment.getIsDisliked());
        contentValues.put("dislike_count", comment.getDislikeCount());

        return contentValues;
    }


    /**
     * Two-column row: the country code, and the country name taken from getName().
     */
    public static ContentValues ObjectToCountryValues(CountryData countryData) {

        ContentValues contentValues = new ContentValues();
        contentValues.put("country_code", countryData.getCountry_code());
        contentValues.put("country_name", countryData.getName());

        return contentValues;
    }


    /**
     * Builds the session row after login: the token fields from loggedUserData plus the profile of
     * getLoggedUser(), which is called again for each column and must not return null.
     * follower_count and following_count are set to 0 here whatever the response holds.
     */
    public static ContentValues ObjectToLoginValues(LoggedUserData loggedUserData) {

        String current_time = String.valueOf(System.currentTimeMillis());

        ContentValues contentValues = new ContentValues();
        // refresh_token is written by this mapper but not by ObjectToSwitchAppValues.
        contentValues.put("access_token", loggedUserData.getAccessToken());
        contentValues.put("token_type", loggedUserData.getTokenType());
        contentValues.put("refresh_token", loggedUserData.getRefreshToken());
        contentValues.put("resource_server", loggedUserData.getResourceServer());

        contentValues.put("user_id", loggedUserData.getLoggedUser().getId());
        contentValues.put("full_name", loggedUserData.getLoggedUser().getFullName());
        contentValues.put("user_name", loggedUserData.getLoggedUser().getUserName());
        contentValues.put("user_reg_type", loggedUserData.getLoggedUser().getRegType());
        contentValues.put("user_email", loggedUserData.getLoggedUser().getEmail());
        contentValues.put("user_profile_pic", loggedUserData.getLoggedUser().getUserProfilePic());
        contentValues.put("user_timeline_pic", loggedUserData.getLoggedUser().getUserProfilePic());

        contentValues.put("gender", loggedUserData.getLoggedUser().getGender());
        contentValues.put("dob", loggedUserData.getLoggedUser().getDob());
        contentValues.put("mobile", loggedUserData.getLoggedUser().getMobile());
        contentValues.put("mobile_country_code", loggedUserData.getLoggedUser().getMobileCountryCode());
        contentValues.put("user_type", loggedUserData.getLoggedUser().getUserType());
        // The mobile and email verification flags are written only by this login mapper, not by
        // the switch-account one.
        contentValues.put("is_mobile_verified", loggedUserData.getLoggedUser().getIsMobileVerified());
        contentValues.put("is_email_verified", loggedUserData.getLoggedUser().getIsEmailVerified());
        contentValues.put("location", loggedUserData.getLoggedUser().getLocation());
        contentValues.put("timezone", loggedUserData.getLoggedUser().getTimeZone());

        contentValues.put("follower_count", 0);
        contentValues.put("following_count", 0);

        //Account Verification.
        contentValues.put("user_authentication_status", loggedUserData.getLoggedUser().getUserAuthenticationStatus());
        contentValues.put("admin_authentication_remarks", loggedUserData.getLoggedUser().getAdminAuthenticationRemarks());
        // username_purchased, posts_count and nationality come from the logged user like the
        // profile fields above.
        contentValues.put("username_purchased", loggedUserData.getLoggedUser().getUsernamePurchased());
        contentValues.put("posts_count", loggedUserData.getLoggedUser().getPostsCount());
        contentValues.put("nationality", loggedUserData.getLoggedUser().getNationality());

        return contentValues;
    }

    /**
     * Builds the session row used when switching accounts. It matches ObjectToLoginValues except
     * that refresh_token, user_timeline_pic, is_mobile_verified and is_email_verified are not
     * written; in an SQLite update those columns keep their stored values, and in an insert they
     * take the table defaults.
     */
    public static ContentValues ObjectToSwitchAppValues(LoggedUserData loggedUserData) {

        String current_time = String.valueOf(System.currentTimeMillis());

        ContentValues contentValues = new ContentValues();
        contentValues.put("access_token", loggedUserData.getAccessToken());
        contentValues.put("token_type", loggedUserData.getTokenType());
        contentValues.put("resource_server", loggedUserData.getResourceServer());

        contentValues.put("user_id", loggedUserData.getLoggedUser().getId());
        contentValues.put("full_name", loggedUserData.getLoggedUser().getFullName());
        contentValues.put("user_name", loggedUserData.getLoggedUser().getUserName());
        contentValues.put("user_reg_type", loggedUserData.getLoggedUser().getRegType());
        contentValues.put("user_email", loggedUserData.getLoggedUser().getEmail());
        contentValues.put("user_profile_pic", loggedUserData.getLoggedUser().getUserProfilePic());

        contentValues.put("gender", loggedUserData.getLoggedUser().getGender());
        contentValues.put("dob", loggedUserData.getLoggedUser().getDob());
        contentValues.put("mobile", loggedUserData.getLoggedUser().getMobile());
        contentValues.put("mobile_country_code", loggedUserData.getLoggedUser().getMobileCountryCode());
        contentValues.put("user_type", loggedUserData.getLoggedUser().getUserType());
        contentValues.put("location", loggedUserData.getLoggedUser().getLocation());
        contentValues.put("timezone", loggedUserData.getLoggedUser().getTimeZone());

        //Account Verification.
        contentValues.put("user_authentication_status", loggedUserData.getLoggedUser().getUserAuthenticationStatus());
        contentValues.put("admin_authentication_remarks", loggedUserData.getLoggedUser().getAdminAuthenticationRemarks());

        // As in the login mapper, both counts are reset to 0 on every call.
        contentValues.put("follower_count", 0);
        contentValues.put("following_count", 0);

        contentValues.put("username_purchased", loggedUserData.getLoggedUser().getUsernamePurchased());
        contentValues.put("posts_count", loggedUserData.getLoggedUser().getPostsCount());
        contentValues.put("nationality", loggedUserData.getLoggedUser().getNationality());

        return contentValues;
    }


    /**
     * Builds a timeline row for a post composed on the device. local_post_id goes into
     * channel_userspost_id, from_user_id gets a fixed constant, and type begins with "offline" in
     * every branch. isBreaking is stored as is_breaking for a channel post and as is_paid
     * otherwise. postType and the stored authentication status must be non-null, because equals is
     * called on both.
     */
    public static ContentValues newPostValuesToSparrowLineDB(long local_post_id, String postType, String post_title, String post_content, String mediaCount, String mediaStringArray, int channelID, String channelupdateTitle, String channelupdateLink, String channelUpdateMedia, boolean isBreaking) {

        // created_at and updated_at both take this one timestamp, so the two columns are equal on
        // a new row.
        String currentTime = DateUtils.getGMTTimeNow();


        // The author fields are read from preferences rather than passed in; whatever
        // getStringPreference returns for each key is stored unchanged.
        SharedPreference sharedPreference = SharedPreference.getInstance();
        String userFullName = sharedPreference.getStringPreference(SharedPreferenceKeys.FULL_NAME);
        String userProfilePic = sharedPreference.getStringPreference(SharedPreferenceKeys.USER_PROFILE_PIC);
        String userName = sharedPreference.getStringPreference(SharedPreferenceKeys.USER_NAME);

        ContentValues contentValues = new ContentValues();

        contentValues.put("post_type", postType);
        contentValues.put("post_title", post_title);
        contentValues.put("post_content", post_content);

        contentValues.put("created_at", currentTime);
        contentValues.put("updated_at", currentTime);

        // is_mypost and the counts and flags below are stored as strings ("1", "0"), unlike
        // is_breaking and is_paid further down, which are integers.
        contentValues.put("is_mypost", "1");
        contentValues.put("from_user_full_name", userFullName);
        contentValues.put("from_user_name", userName);
        // to_user_name receives the author's own user name as well, while to_user_id and the other
        // to_user columns are not written.
        contentValues.put("to_user_name", userName);
        contentValues.put("from_user_profile_pic", userProfilePic);
        // channel_logo and channel_name are blank even when channelID is non-zero; on this row
        // only channel_id identifies the channel.
        contentValues.put("channel_logo", "");
        contentValues.put("channel_id", channelID);
        contentValues.put("channel_name", "");

        contentValues.put("comment_count", "0");
        contentValues.put("like_count", "0");
        contentValues.put("is_liked", "0");
        contentValues.put("is_newschannel_post", "0");

        // StorePendingPostInfoOnDB writes the same local_post_id into channel_userspost_id, and
        // StorePendingPostMediaOnDB stores it as post_id, so all three rows share this value.
        contentValues.put("channel_userspost_id", local_post_id);

        // from_user_id gets a fixed constant rather than the user's id, so every row built here
        // carries the same value in this column.
        String localDBId = "9999999999";
        contentValues.put("from_user_id", localDBId);


        // mediaCount and mediaStringArray arrive as strings and are stored unchanged.
        contentValues.put("media_count",mediaCount);

        // Poll, ad and comments columns are set to empty strings rather than left out of the row.
        contentValues.put("polls_id", "");
        contentValues.put("polls", "");
        contentValues.put("ads_id", "");
        contentValues.put("ads_item", "");

        contentValues.put("media", mediaStringArray);
        contentValues.put("comments", "");

        // Both the type tag and the use of isBreaking depend on channelID. channelID 15 with
        // isBreaking true gives type "offline15" and is_breaking 1, with is_paid not written;
        // channelID 0 writes is_paid from isBreaking instead and gives type "offline_" when true
        // or "offline" when false, with is_breaking not written.
        if (channelID != 0) {
            contentValues.put("type", "offline" + channelID);
            contentValues.put("is_breaking", isBreaking ? 1 : 0);
        }else{
            contentValues.put("is_paid",isBreaking?1:0);
            if (isBreaking)
                contentValues.put("type", "offline" + "_");//_ denotes a paid post.
            else
                contentValues.put("type", "offline");
        }


        //Verified status.

        String authStatus = SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.AUTHENTICATION_STATUS);
        // Only the value "2" is copied into from_user_authentication_status; for any other value
        // the column is left out of the row, so an insert gives it the table default. A null
        // preference value makes equals throw.
        if (authStatus.equals("2"))
            contentValues.put("from_user_authentication_status", authStatus);


        // Both retweet flags start as the string "0" on a locally built post.
        contentValues.put("is_my_retweeted_post", "0");
        contentValues.put("is_retweeted_by_me", "0");


        // The link columns are added only when postType is exactly "L" (case-sensitive); for any
        // other type channelupdateTitle, channelupdateLink and channelUpdateMedia are ignored.
        if (postType.equals("L")) {
            contentValues.put("link_title", channelupdateTitle);
            contentValues.put("link_content", channelupdateLink);
            contentValues.put("link_image", channelUpdateMedia);
        }


        return contentValues;
    }

    /**
     * Builds a row for a post held on the device together with the URI of its file. local_post_id
     * is the same device-side id that newPostValuesToSparrowLineDB writes into
     * channel_userspost_id, so the two rows can be matched on it.
     */
    public static ContentValues StorePendingPostInfoOnDB(long local_post_id, int channel_ID, String postType, String postTitle, String postContent, String fileUri, boolean isBreaking) {

        ContentValues contentValues = new ContentValues();

        // channel_ID is stored as given, 0 included; unlike newPostValuesToSparrowLineDB, nothing
        // here branches on it.
        contentValues.put("channel_userspost_id", local_post_id);
        contentValues.put("channel_id", channel_ID);
        contentValues.put("post_type", postType);
        contentValues.put("post_title", postTitle);
        contentValues.put("post_content", postContent);
        contentValues.put("file_uri", fileUri);

        // The file columns start from fixed values whatever the arguments are: file_status "0",
        // aws_id 0 and an empty file_name.
        contentValues.put("file_status", "0");
        contentValues.put("aws_id", 0);
        contentValues.put("file_name", "");

        // isBreaking is stored only as is_paid here, for any channel_ID, whereas
        // newPostValuesToSparrowLineDB writes it to is_breaking when the channel id is non-zero.
        contentValues.put("is_paid", isBreaking ? 1 : 0);

        return contentValues;
    }


    /**
     * Builds a media row for a post that exists only on the device. post_id is the device-side
     * local_post_id, and file_id is remoteImageId used directly, without the concatenation the
     * MediaFile mappers apply.
     */
    public static ContentValues StorePendingPostMediaOnDB(long local_post_id, long remoteImageId, String mediaUri, String mediaUriThumb) {


        // created_at is the current GMT time from DateUtils rather than a server value.
        String currentTime = DateUtils.getGMTTimeNow();

        ContentValues contentValues = new ContentValues();

        contentValues.put("file_id", remoteImageId);
        contentValues.put("post_id", local_post_id);
        contentValues.put("media_file", mediaUri);
        contentValues.put("media_file_thumb", mediaUriThumb);
        contentValues.put("created_at", currentTime);

        return contentValues;
    }

    /**
     * Builds a row for a comment the current user has just posted: comment_id is the remote id
     * passed in, while the name and picture come from preferences. local_post_id is a String here,
     * not a number as in the other comment mappers, and is stored in post_id as given.
     */
    public static ContentValues storeCommentsOnDB(long remoteCommentId, String local_post_id, String comment_content) {


        String current_time = DateUtils.getGMTTimeNow();

        SharedPreference sharedPreference = SharedPreference.getInstance();
        String userFullName = sharedPreference.getStringPreference(SharedPreferenceKeys.FULL_NAME);
        String userProfilePic = sharedPreference.getStringPreference(SharedPreferenceKeys.USER_PROFILE_PIC);
        String userName = sharedPreference.getStringPreference(SharedPreferenceKeys.USER_NAME);

        ContentValues contentValues = new ContentValues();

        contentValues.put("comment_id", remoteCommentId);
        contentValues.put("full_name", userFullName);
        contentValues.put("comment_content", comment_content);
        contentValues.put("post_id", local_post_id);
        contentValues.put("user_name", userName);

        // is_mycomment is the integer 1 here, while the comment mappers that take a Comment copy
        // whatever getIsMycomment() returns.
        contentValues.put("is_mycomment", 1);
        // Only created_at is set; updated_at, user_id, comment_type and the like and dislike
        // columns are not written.
        contentValues.put("created_at", current_time);


        // Preferences provide one picture value, so it fills both the full and the thumbnail
        // column.
        contentValues.put("user_profile_pic", userProfilePic);
        contentValues.put("user_profile_pic_thumb", userProfilePic);


        return contentValues;
    }


    /**
     * Builds a news channel row. typeListOrSearch is stored in type_search_or_list, so rows
     * written for a list and for a search can be told apart by that column. The tag list is
     * flattened with TextUtils.join using "," with no spaces: ["world", "sport"] gives
     * "world,sport", and an empty list gives "". getTags() must not return null.
     */
    public static ContentValues ObjectToNewsChannel(NewsChannel newsChannel, String typeListOrSearch) {

        ContentValues contentValues = new ContentValues();

        // news_channel_id comes from the model's own getter, and no id is derived here.
        contentValues.put("news_channel_id", newsChannel.getNews_channel_id());
        contentValues.put("title", newsChannel.getTitle());
        contentValues.put("description", newsChannel.getDescription());
        contentValues.put("logo", newsChannel.getLogo());
        contentValues.put("no_of_subscribers", newsChannel.getNo_of_subscribers());
        contentValues.put("is_subscribed", newsChannel.getIs_subscribed());
        contentValues.put("type_search_or_list", typeListOrSearch);

        //Tags.
        contentValues.put("tags", TextUtils.join(",", newsChannel.getTags()));

        return contentValues;
    }


    /**
     * Builds a row from a DatumMedia: id and post_type come from datumMedia, and every other
     * column from its nested media file, which getMediaFile() must return non-null and which is
     * fetched again for each column. The nested file's id is stored unchanged in media_file_id,
     * unlike the concatenated file_id of the post media mappers.
     */
    public static ContentValues ObjectToMediaValues(DatumMedia datumMedia) {

        ContentValues contentValues = new ContentValues();


        contentValues.put("id", datumMedia.getId());
        contentValues.put("post_type", datumMedia.getPostType());
        contentValues.put("media_file_id", datumMedia.getMediaFile().getId());
        contentValues.put("media_file", datumMedia.getMediaFile().getMediaFile());
        contentValues.put("media_file_thumb", datumMedia.getMediaFile().getMediaFileThumb());
        contentValues.put("created_at", datumMedia.getMediaFile().getCreatedAt());
        contentValues.put("updated_at", datumMedia.getMediaFile().getUpdatedAt());


        return contentValues;
    }


    /**
     * Same columns as SearchObjectToContentValues, including the repeated from_user_id put; no
     * media, comments, type or channel_id are written.
     */
    public static ContentValues ObjectToMyPostContentValues(SparrowLineDatum post) {

        ContentValues contentValues = new ContentValues();

        contentValues.put("post_id", post.getId());
        contentValues.put("channel_userspost_id", post.getChannelUserspostId());
        contentValues.put("from_user_id", post.getFromUserId());
        contentValues.put("post_title", post.getPostTitle());
        contentValues.put("post_content", post.getPostContent());
        contentValues.put("post_type", post.getPostType());

        contentValues.put("rss_channel_id", post.getRssChannelId());
        contentValues.put("channel_name", post.getChannelName());
        contentValues.put("channel_logo", post.getChannelLogo());
        contentValues.put("external_url", post.getExternalUrl());

        contentValues.put("from_user_id", post.getFromUserId());
        contentValues.put("from_user_full_name", post.getFromUserFullName());
        contentValues.put("from_user_name", post.getFromUserName());
        contentValues.put("from_user_profile_pic", post.getFromUserProfilePic());
        contentValues.put("from_user_profile_pic_thumb", post.getFromUserProfilePicThumb());

        contentValues.put("to_user_id", post.getToUserId());
        contentValues.put("to_user_full_name", post.getToUserFullName());
        contentValues.put("to_user_name", post.getToUserName());
        contentValues.put("to_user_profile_pic", post.getToUserProfilePic());
        contentValues.put("to_user_profile_pic_thumb", post.getToUserProfilePicThumb());


        contentValues.put("created_at", post.getCreatedAt());
        contentValues.put("is_mypost", post.getIsMypost());
        contentValues.put("is_liked", post.getIsLiked());
        contentValues.put("like_count", post.getLikeCount());
        contentValues.put("is_disliked", post.getIsDisliked());
        contentValues.put("comment_count", post.getCommentCount());
        contentValues.put("media_count", post.getMediaCount());
        contentValues.put("is_shared_post", post.getIsSharedPost());
        contentValues.put("is_newschannel_post", post.getRssPost());

        //Follow.
        contentValues.put("is_follower", post.getFollower());
        contentValues.put("is_following", post.getFollowing());
        contentValues.put("is_muted", post.getMuted());
        contentValues.put("is_blocked", post.getBlocked());


        return contentValues;
    }


    /**
     * Media row with the concatenated file_id described at ObjectToSparrowLineMediaValues: postId
     * 42 and id "7" give "427".
     */
    public static ContentValues ObjectToMyPostSparrowLineMediaValues(MediaFile mediaFile, int postId) {

        String fileId = postId + mediaFile.getId();

        ContentValues contentValues = new ContentValues();
        contentValues.put("post_id", postId);
        contentValues.put("file_id", fileId);
        contentValues.put("media_file", mediaFile.getMediaFile());
        contentValues.put("media_file_thumb", mediaFile.getMediaFileThumb());
        contentValues.put("created_at", mediaFile.getCreatedAt());

        return contentValues;
    }


    /**
     * Same columns as SearchObjectToSparrowLineCommentValues; postId from the caller links the
     * comment to its post.
     */
    public static ContentValues ObjectToMyPostSparrowLineCommentValues(Comment comment, int postId) {

        ContentValues contentValues = new ContentValues();
        contentValues.put("post_id", postId);
        contentValues.put("comment_id", comment.getId());
        contentValues.put("user_id", comment.getUserId());
        contentValues.put("comment_content", comment.getCommentContent());
        contentValues.put("comment_type", comment.getCommentType());
        contentValues.put("is_spam", comment.getIsSpam());

        contentValues.put("spam_reportedby", comment.getSpamReportedby());

        contentValues.put("image_id", comment.getImageId());
        contentValues.put("created_at", comment.getCreatedAt());
        contentValues.put("updated_at", comment.getUpdatedAt());
        contentValues.put("full_name", comment.getFullName());

        contentValues.put("user_name", comment.getUserName());
        contentValues.put("user_profile_pic", comment.getUserProfilePic());
        contentValues.put("user_profile_pic_thumb", comment.getUserProfilePicThumb());
        contentValues.put("is_mycomment", comment.getIsMycomment());
        contentValues.put("is_liked", comment.getIsLiked());

        contentValues.put("like_count", comment.getLikeCount());
        contentValues.put("is_disliked", comment.getIsDisliked());
        contentValues.put("dislike_count", comment.getDislikeCount());

        return contentValues;
    }


    /**
     * Same column set as ObjectToMyPostContentValues, so rows from this mapper and that one carry
     * identical fields.
     */
    public static ContentValues ObjectToMyLikesContentValues(SparrowLineDatum post) {

        ContentValues contentValues = new ContentValues();

        contentValues.put("post_id", post.getId());
        contentValues.put("channel_userspost_id", post.getChannelUserspostId());
        contentValues.put("from_user_id", post.getFromUserId());
        contentValues.put("post_title", post.getPostTitle());
        contentValues.put("post_content", post.getPostContent());
        contentValues.put("post_type", post.getPostType());

        contentValues.put("rss_channel_id", post.getRssChannelId());
        contentValues.put("channel_name", post.getChannelName());
        contentValues.put("channel_logo", post.getChannelLogo());
        contentValues.put("external_url", post.getExternalUrl());

        contentValues.put("from_user_id", post.getFromUserId());
        contentValues.put("from_user_full_name", post.getFromUserFullName());
        contentValues.put("from_user_name", post.getFromUserName());
        contentValues.put("from_user_profile_pic", post.getFromUserProfilePic());
        contentValues.put("from_user_profile_pic_thumb", post.getFromUserProfilePicThumb());

        contentValues.put("to_user_id", post.getToUserId());
        contentValues.put("to_user_full_name", post.getToUserFullName());
        contentValues.put("to_user_name", post.getToUserName());
        contentValues.put("to_user_profile_pic", post.getToUserProfilePic());
        contentValues.put("to_user_profile_pic_thumb", post.getToUserProfilePicThumb());


        contentValues.put("created_at", post.getCreatedAt());
        contentValues.put("is_mypost", post.getIsMypost());
        contentValues.put("is_liked", post.getIsLiked());
        contentValues.put("like_count", post.getLikeCount());
        contentValues.put("is_disliked", post.getIsDisliked());
        contentValues.put("comment_count", post.getCommentCount());
        contentValues.put("media_count", post.getMediaCount());
        contentValues.put("is_shared_post", post.getIsSharedPost());
        contentValues.put("is_newschannel_post", post.getRssPost());

        //Follow.
        contentValues.put("is_follower", post.getFollower());
        contentValues.put("is_following", post.getFollowing());
        contentValues.put("is_muted", post.getMuted());
        contentValues.put("is_blocked", post.getBlocked());


        return contentValues;
    }


    /**
     * Media row with the same concatenated file_id as the other MediaFile mappers.
     */
    public static ContentValues ObjectToMyLikesSparrowLineMediaValues(MediaFile mediaFile, int postId) {

        String fileId = postId + mediaFile.getId();

        ContentValues contentValues = new ContentValues();
        contentValues.put("post_id", postId);
        contentValues.put("file_id", fileId);
        contentValues.put("media_file", mediaFile.getMediaFile());
        contentValues.put("media_file_thumb", mediaFile.getMediaFileThumb());
        contentValues.put("created_at", mediaFile.getCreatedAt());

        return contentValues;
    }


    /**
     * Same columns as the other Comment mappers except user_authentication_status, which only
     * ObjectToSparrowLineCommentValues writes.
     */
    public static ContentValues ObjectToMyLikesSparrowLineCommentValues(Comment comment, int postId) {

        ContentValues contentValues = new ContentValues();
        contentValues.put("post_id", postId);
        contentValues.put("comment_id", comment.getId());
        contentValues.put("user_id", comment.getUserId());
        contentValues.put("comment_content", comment.getCommentContent());
        contentValues.put("comment_type", comment.getCommentType());
        contentValues.put("is_spam", comment.getIsSpam());

        contentValues.put("spam_reportedby", comment.getSpamReportedby());

        contentValues.put("image_id", comment.getImageId());
        contentValues.put("created_at", comment.getCreatedAt());
        contentValues.put("updated_at", comment.getUpdatedAt());
        contentValues.put("full_name", comment.getFullName());

        contentValues.put("user_name", comment.getUserName());
        contentValues.put("user_profile_pic", comment.getUserProfilePic());
        contentValues.put("user_profile_pic_thumb", comment.getUserProfilePicThumb());
        contentValues.put("is_mycomment", comment.getIsMycomment());
        contentValues.put("is_liked", comment.getIsLiked());

        contentValues.put("like_count", comment.getLikeCount());
        contentValues.put("is_disliked", comment.getIsDisliked());
        contentValues.put("dislike_count", comment.getDislikeCount());

        return contentValues;
    }


    /**
     * Same columns as ObjectToMyPostContentValues plus local_channel_id. Since channel_id is not
     * written, local_channel_id is the only column tying these rows to a channel.
     */
    public static ContentValues ObjectToChannelPostsContentValues(SparrowLineDatum post, String localChannelID) {

        ContentValues contentValues = new ContentValues();

        contentValues.put("post_id", post.getId());
        contentValues.put("channel_userspost_id", post.getChannelUserspostId());
        contentValues.put("from_user_id", post.getFromUserId());
        contentValues.put("post_title", post.getPostTitle());
        contentValues.put("post_content", post.getPostContent());
        contentValues.put("post_type", post.getPostType());

        contentValues.put("rss_channel_id", post.getRssChannelId());
        contentValues.put("channel_name", post.getChannelName());
        contentValues.put("channel_logo", post.getChannelLogo());
        contentValues.put("external_url", post.getExternalUrl());

        contentValues.put("from_user_id", post.getFromUserId());
        contentValues.put("from_user_full_name", post.getFromUserFullName());
        contentValues.put("from_user_name", post.getFromUserName());
        contentValues.put("from_user_profile_pic", post.getFromUserProfilePic());
        contentValues.put("from_user_profile_pic_thumb", post.getFromUserProfilePicThumb());

        contentValues.put("to_user_id", post.getToUserId());
        contentValues.put("to_user_full_name", post.getToUserFullName());
        contentValues.put("to_user_name", post.getToUserName());
        contentValues.put("to_user_profile_pic", post.getToUserProfilePic());
        contentValues.put("to_user_profile_pic_thumb", post.getToUserProfilePicThumb());


        contentValues.put("created_at", post.getCreatedAt());
        contentValues.put("is_mypost", post.getIsMypost());
        contentValues.put("is_liked", post.getIsLiked());
        contentValues.put("like_count", post.getLikeCount());
        contentValues.put("is_disliked", post.getIsDisliked());
        contentValues.put("comment_count", post.getCommentCount());
        contentValues.put("media_count", post.getMediaCount());
        contentValues.put("is_shared_post", post.getIsSharedPost());
        contentValues.put("is_newschannel_post", post.getRssPost());

        //Follow.
        contentValues.put("is_follower", post.getFollower());
        contentValues.put("is_following", post.getFollowing());
        contentValues.put("is_muted", post.getMuted());
        contentValues.put("is_blocked", post.getBlocked());

        // localChannelID is a String and is stored as given; no check is made that it is
        // non-empty.
        contentValues.put("local_channel_id", localChannelID);


        return contentValues;
    }


    /**
     * Media row for channel posts, with file_id built by the same string concatenation as the
     * other MediaFile mappers.
     */
    public static ContentValues ObjectToChannelPostMediaValues(MediaFile mediaFile, int postId) {

        String fileId = postId + mediaFile.getId();

        ContentValues contentValues = new ContentValues();
        contentValues.put("post_id", postId);
        contentValues.put("file_id", fileId);
        contentValues.put("media_file", mediaFile.getMediaFile());
        contentValues.put("media_file_thumb", mediaFile.getMediaFileThumb());
        contentValues.put("created_at", mediaFile.getCreatedAt());

        return contentValues;
    }


    /**
     * Comment row for channel posts with the same columns as
     * SearchObjectToSparrowLineCommentValues.
     */
    public static ContentValues ObjectToChannelPostsCommentValues(Comment comment, int postId) {

        ContentValues contentValues = new ContentValues();
        contentValues.put("post_id", postId);
        contentValues.put("comment_id", comment.getId());
        contentValues.put("user_id", comment.getUserId());
        contentValues.put("comment_content", comment.getCommentContent());
        contentValues.put("comment_type", comment.getCommentType());
        contentValues.put("is_spam", comment.getIsSpam());

        contentValues.put("spam_reportedby", comment.getSpamReportedby());

        contentValues.put("image_id", comment.getImageId());
        contentValues.put("created_at", comment.getCreatedAt());
        contentValues.put("updated_at", comment.getUpdatedAt());
        contentValues.put("full_name", comment.getFullName());

        contentValues.put("user_name", comment.getUserName());
        contentValues.put("user_profile_pic", comment.getUserProfilePic());
        contentValues.put("user_profile_pic_thumb", comment.getUserProfilePicThumb());
        contentValues.put("is_mycomment", comment.getIsMycomment());
        contentValues.put("is_liked", comment.getIsLiked());

        contentValues.put("like_count", comment.getLikeCount());
        contentValues.put("is_disliked", comment.getIsDisliked());
        contentValues.put("dislike_count", comment.getDislikeCount());

        return contentValues;
    }


    /**
     * Builds a channel row from the Channels model. targetTable is only stored, in channel_type,
     * so rows built for different targets differ in that column and in no other column this method
     * writes.
     */
    public static ContentValues ObjectToFeaturedChannelsValues(Channels channels, String targetTable) {

        ContentValues contentValues = new ContentValues();

        // id is the channel's own id from the model, not a derived key.
        contentValues.put("id", channels.getId());
        contentValues.put("channel_name", channels.getChannelName());
        contentValues.put("user_id", channels.getUserId());
        contentValues.put("description", channels.getDescription());
        contentValues.put("field_set", channels.getFieldSet());
        contentValues.put("payment_method", channels.getPaymentMethod());
        contentValues.put("category_id", channels.getCategoryId());
        contentValues.put("category", channels.getCategory());
        contentValues.put("profile_pic", channels.getProfilePic());
        contentValues.put("profile_pic_thumb", channels.getProfilePicThumb());
        contentValues.put("timeline_pic", channels.getTimelinePic());
        contentValues.put("timeline_pic_thumb", channels.getTimelinePicThumb());
        // The age range bounds are copied as two separate columns with no check that age_from is
        // below age_upto.
        contentValues.put("age_from", channels.getAgeFrom());
        contentValues.put("age_upto", channels.getAgeUpto());
        contentValues.put("payment_status", channels.getPaymentStatus());
        contentValues.put("status", channels.getStatus());
        contentValues.put("tags", channels.getTags());
        contentValues.put("created_at", channels.getCreatedAt());
        contentValues.put("updated_at", channels.getUpdatedAt());
        contentValues.put("member_count", channels.getMemberCount());
        contentValues.put("image_count", channels.getImageCount());
        contentValues.put("video_count", channels.getVideoCount());
        contentValues.put("is_admin", channels.getIsAdmin());
        contentValues.put("is_member", channels.getIsMember());

        contentValues.put("channel_type", targetTable);


        // channel_verification_status is the same column name ObjectToContentValues fills from the
        // post; here it comes from getVerificationStatus().
        contentValues.put("channel_verification_status", channels.getVerificationStatus());


        return contentValues;
    }


    /**
     * Builds one row that flattens a notification and its nested data object.
     * getNotificationData() is called again for each data column and must return non-null. The
     * data's user id is stored under data_user_id, separate from the notification's own user_id
     * column.
     */
    public static ContentValues ObjectToNotificationsValues(Notification notification) {

        ContentValues contentValues = new ContentValues();
        contentValues.put("notification_id", notification.getNotificationId());
        contentValues.put("notification_type", notification.getNotificationType());
        contentValues.put("notification_message", notification.getNotificationMessage());
        contentValues.put("user_id", notification.getUserId());
        contentValues.put("notification_status", notification.getNotificationStatus());
        contentValues.put("notification_to", notification.getNotificationTo());
        contentValues.put("created_at", notification.getCreatedAt());
        contentValues.put("updated_at", notification.getUpdatedAt());

        contentValues.put("data_user_id", notification.getNotificationData().getUserId());
        contentValues.put("full_name", notification.getNotificationData().getFullName());
        contentValues.put("profile_pic", notification.getNotificationData().getProfilePic());

        // The data ids are stored side by side; which of post_id, channel_id, user_post_id,
        // coupon_id or polls_id are set depends only on what the nested data returns.
        contentValues.put("post_id", notification.getNotificationData().getPostId());
        contentValues.put("channel_id", notification.getNotificationData().getChannelId());
        contentValues.put("posted_user_id", notification.getNotificationData().getPostedUserId());
        contentValues.put("first_name", notification.getNotificationData().getFirstName());

        contentValues.put("user_post_id", notification.getNotificationData().getUserPostId());


        contentValues.put("channel_category", notification.getNotificationData().getChannelCategory());



        contentValues.put("coupon_id", notification.getNotificationData().getCouponId());

        contentValues.put("polls_id", notification.getNotificationData().getPollsId());


        // Three authentication statuses from the nested data are stored as separate columns,
        // copied unchanged.
        contentValues.put("user_authentication_status", notification.getNotificationData().getUserAuthenticationStatus());
        contentValues.put("channel_authentication_status", notification.getNotificationData().getChannelAuthenticationStatus());
        contentValues.put("charity_authentication_status", notification.getNotificationData().getCharityAuthenticationStatus());



        return contentValues;
    }


    /**
     * Builds a row for one entry of the multi-account list; id and account_id are written as
     * separate columns straight from the item.
     */
    public static ContentValues generateVROMultiAccount(MultiAccountItem item){
        ContentValues contentValues = new ContentValues();
        contentValues.put("id",item.getId());
        contentValues.put("account_id",item.getAccountId());
        contentValues.put("full_name",item.getFullName());
        contentValues.put("user_profile_pic",item.getUserProfilePic());
        contentValues.put("user_profile_pic_thumb",item.getUserProfilePic());
        contentValues.put("reg_type",item.getRegType());
        contentValues.put("email",item.getEmail());
        contentValues.put("mobile_country_code",item.getMobileCountryCode());
        contentValues.put("mobile",item.getMobile());
        // active_status and deactivated_by are copied unchanged from the item.
        contentValues.put("active_status",item.getActiveStatus());
        contentValues.put("deactivated_by",item.getDeactivatedBy());

        //Only tells whether that specific account is verified or not.
        contentValues.put("account_id_unverified",item.getAccountIdUnverified());
        return contentValues;
    }
}
