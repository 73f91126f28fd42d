/*
 * Declares the app's HTTP endpoints as a Retrofit service interface, so a Retrofit instance can
 * generate the client that makes each call. The calls cover feeds and posts, channels and
 * charities, news subscriptions, users and accounts, polls, coupons, notifications, payments,
 * league statistics and place lookup. Most calls that need authentication take the Authorization
 * value as an explicit argument on every call, so the caller must supply the current token each
 * time. Request data goes one of two ways: a @QueryMap adds it to the query string, even on POST
 * and PUT, while @FormUrlEncoded with @FieldMap puts it in a form body. Methods returning
 * Observable need an RxJava call adapter on the Retrofit instance, and methods returning Call are
 * run with execute or enqueue.
 */
package com.selmevia.sparrows.Data.Retrofit.Interface;

import com.selmevia.sparrows.Data.Retrofit.Model.Channels.ChannelSearchResults;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.Channels;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.ChannelsArray;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.ChannelsObject;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.MatchTags;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.addonpackage.AddOnPackageData;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.authentication.AuthMessage;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.authentication.ListAuthentication;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.categories.CategoryData;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.charity.MyCharityData;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.citytags.City;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.donations.Donations;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.joinpaid.MemberPaidData;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.joinpaid.PaymentUrlResult;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.members.MemberData;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.packages.PackageList;
import com.selmevia.sparrows.Data.Retrofit.Model.LeagueStats.competitions.CompetitionsData;
import com.selmevia.sparrows.Data.Retrofit.Model.LeagueStats.competitions.SeasonData;
import com.selmevia.sparrows.Data.Retrofit.Model.LeagueStats.matches.MatchesData;
import com.selmevia.sparrows.Data.Retrofit.Model.LeagueStats.scorers.ScoresData;
import com.selmevia.sparrows.Data.Retrofit.Model.LeagueStats.standings.StandingsData;
import com.selmevia.sparrows.Data.Retrofit.Model.LeagueStats.team.TeamData;
import com.selmevia.sparrows.Data.Retrofit.Model.Location.CoordinateResult;
import com.selmevia.sparrows.Data.Retrofit.Model.Location.Location;
import com.selmevia.sparrows.Data.Retrofit.Model.Login.LoginResults;
import com.selmevia.sparrows.Data.Retrofit.Model.Me.MeResults;
import com.selmevia.sparrows.Data.Retrofit.Model.Me.Nationality;
import com.selmevia.sparrows.Data.Retrofit.Model.Me.timezones.TimeZoneData;
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.NewsChannelData;
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.SimpleResults;
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.filters.FilterCategoryData;
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.filters.NewsFilterData;
import com.selmevia.sparrows.Data.Retrofit.Model.Reply.ReplyModel;
import com.selmevia.sparrows.Data.Retrofit.Model.SignUp.SignupModel;
import com.selmevia.sparrows.Data.Retrofit.Model.SignUp.UsernameList;
import com.selmevia.sparrows.Data.Retrofit.Model.SparrowLine.PostDetail;
import com.selmevia.sparrows.Data.Retrofit.Model.SparrowLine.SparrowChannelLineData;
import com.selmevia.sparrows.Data.Retrofit.Model.SparrowLine.SparrowLineData;
import com.selmevia.sparrows.Data.Retrofit.Model.VROUser;
import com.selmevia.sparrows.Data.Retrofit.Model.addnewpost.NewPost;
import com.selmevia.sparrows.Data.Retrofit.Model.block.BlockedUsers;
import com.selmevia.sparrows.Data.Retrofit.Model.broadcast.MyAdminChannelData;
import com.selmevia.sparrows.Data.Retrofit.Model.comments.CommentList;
import com.selmevia.sparrows.Data.Retrofit.Model.commonauth.ActiveStatus;
import com.selmevia.sparrows.Data.Retrofit.Model.commonauth.ApplicationTokenData;
import com.selmevia.sparrows.Data.Retrofit.Model.commonauth.CheckUsernameModel;
import com.selmevia.sparrows.Data.Retrofit.Model.commonauth.CountryData;
import com.selmevia.sparrows.Data.Retrofit.Model.commonauth.ListAppsData;
import com.selmevia.sparrows.Data.Retrofit.Model.commonauth.LoggedUserData;
import com.selmevia.sparrows.Data.Retrofit.Model.commonauth.UserIdData;
import com.selmevia.sparrows.Data.Retrofit.Model.coupon.CouponData;
import com.selmevia.sparrows.Data.Retrofit.Model.coupon.categories.CouponCategoryData;
import com.selmevia.sparrows.Data.Retrofit.Model.coupon.regions.RegionData;
import com.selmevia.sparrows.Data.Retrofit.Model.follower.Follower;
import com.selmevia.sparrows.Data.Retrofit.Model.following.Following;
import com.selmevia.sparrows.Data.Retrofit.Model.likepost.LikeDislikeModel;
import com.selmevia.sparrows.Data.Retrofit.Model.media.TabMedia;
import com.selmevia.sparrows.Data.Retrofit.Model.notifications.NotificationBase;
import com.selmevia.sparrows.Data.Retrofit.Model.poll.PollDatas;
import com.selmevia.sparrows.Data.Retrofit.Model.premium.PremiumPackagesData;
import com.selmevia.sparrows.Data.rxbus.CreateChannelResults;
import com.selmevia.sparrows.Home.appnotifications.AppNotificationData;
import com.selmevia.sparrows.Home.more.accountauthentication.SecretCodeDataModel;
import com.selmevia.sparrows.Home.more.facts.JoinedUserDataModel;
import com.selmevia.sparrows.Home.more.facts.UserFactsDataModel;
import com.selmevia.sparrows.Home.more.listaccountauth.AccountAuthListDataModel;
import com.selmevia.sparrows.Home.more.multiaccount.MultiAccountData;
import com.selmevia.sparrows.Home.more.multiaccount.UserData;
import com.selmevia.sparrows.Home.more.polls.polllist.PollData;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface RetrofitApiInterface {

    /**
     * The url argument is the whole address, so an absolute URL replaces the base URL and a
     * relative one resolves against it. The raw ResponseBody comes back unparsed, and the
     * subscriber must read the stream and close it.
     */
    @GET
    Observable<ResponseBody> downloadChannelConfigurationFile(@Url String url);

    @GET("news_channels")
    Observable<NewsChannelData> searchNewsChannel(@Header("Authorization") String token, @QueryMap Map<String, String> params);

    /**
     * The fixed news_line path is matched before the {type} template of getSparrowsLine, though
     * both return the same SparrowLineData model.
     */
    @GET("channel_posts/news_line")
    Observable<SparrowLineData> searchSparrowsLine(@Header("Authorization") String token, @QueryMap Map<String, String> params);

    /**
     * The type value is URL-encoded before it is substituted, so a value such as "a/b" becomes one
     * segment "a%2Fb" and never adds a path level.
     */
    @GET("channel_posts/{type}")
    Observable<SparrowLineData> getSparrowsLine(@Header("Authorization") String token, @Path("type") String type, @QueryMap Map<String, String> params);

    @GET("channel_posts/detailed/{postId}")
    Observable<PostDetail> getPostDetails(@Header("Authorization") String token, @Path("postId") String postId);

    /**
     * getUserVROInfo sends the same GET users request but maps the JSON to VROUser; which method
     * is called decides only the response model.
     */
    @GET("users")
    Observable<Follower> getUsers(@Header("Authorization") String token, @QueryMap Map<String, String> params);

    @GET("channel_posts/liked_posts")
    Observable<SparrowLineData> getSparrowsMyLikes(@Header("Authorization") String token, @QueryMap Map<String, String> params);

    @GET("public_posts")
    Observable<SparrowLineData> getSparrowsMyPosts(@Header("Authorization") String token, @QueryMap Map<String, String> params);

    /**
     * The post id travels only in the path, and the POST carries no body or parameters;
     * disLikeSparrowLineFeed mirrors this shape.
     */
    @POST("channel_posts/like/{id}")
    Observable<LikeDislikeModel> likeSparrowLineFeed(@Header("Authorization") String token, @Path("id") String id);

    @POST("channel_posts/dislike/{id}")
    Observable<LikeDislikeModel> disLikeSparrowLineFeed(@Header("Authorization") String token, @Path("id") String id);

    /**
     * Like the like and dislike calls, this sends a bodiless POST in which only the path id
     * identifies the post.
     */
    @POST("channel_posts/spam_report/{id}")
    Observable<SimpleResults> reportSpamSparrowLineFeed(@Header("Authorization") String token, @Path("id") String id);

    /**
     * No Authorization header is attached, so this call works before any token exists. Each map
     * entry becomes a name=value pair in the form body.
     */
    @FormUrlEncoded
    @POST("common_users/login")
    Observable<LoggedUserData> loginUser(@FieldMap Map<String, String> field);

    @FormUrlEncoded
    @POST("common_users/verify_otp")
    Observable<SimpleResults> verifyOtp(@FieldMap Map<String, String> field);

    /**
     * Registration posts its fields form-encoded with no token, like loginUser and verifyOtp.
     */
    @FormUrlEncoded
    @POST("common_users")
    Observable<SimpleResults> registerUser(@FieldMap Map<String, String> field);

    /**
     * There is no fixed path: the caller's url picks the endpoint, and the token header and form
     * body are sent to it.
     */
    @FormUrlEncoded
    @POST
    Observable<SimpleResults> secondaryLogin(@Header("Authorization") String token, @Url String url, @FieldMap Map<String, String> field);

    /**
     * The signature is the same as secondaryLogin, so only the url argument separates an OTP step
     * from a login step.
     */
    @FormUrlEncoded
    @POST
    Observable<SimpleResults> secondaryOtp(@Header("Authorization") String token, @Url String url, @FieldMap Map<String, String> field);

    @GET("channel_category")
    Observable<CategoryData> getChannelCategories(@Header("Authorization") String token);

    /**
     * checkChannelName sends the same request to check_availability but parses the reply as
     * SimpleResults, not CategoryData.
     */
    @GET("channel/check_availability")
    Observable<CategoryData> isChannelNameAvailable(@Header("Authorization") String token, @QueryMap Map<String, String> params);

    @GET("channel/search")
    Observable<ChannelSearchResults> getSearchedChannels(@Header("Authorization") String token, @QueryMap Map<String, String> params);

    @GET("get_channel_auth_messages")
    Observable<AuthMessage> getChannelAuthMessage(@Header("Authorization") String token);

    @POST("channel")
    Observable<CreateChannelResults> createChannel(@Header("Authorization") String token, @QueryMap Map<String, String> params);

    /**
     * The channel id goes in the path, and the changed fields go in the query string of the PUT,
     * as they do in createChannel.
     */
    @PUT("channel/{channel_id}")
    Observable<CreateChannelResults> updateChannel(@Header("Authorization") String token, @Path("channel_id") String channelId, @QueryMap Map<String, String> params);

    @DELETE("channel/{channel_id}")
    Observable<SimpleResults> deleteChannel(@Header("Authorization") String token, @Path("channel_id") String channelId);

    /**
     * This call and getChannelPhysicalPackages share the PackageList model and differ only in
     * their fixed path.
     */
    @GET("channel/getpackages")
    Observable<PackageList> getChannelPackages(@Header("Authorization") String token, @QueryMap Map<String, String> params);

    @GET("channel/getphysicalpackages")
    Observable<PackageList> getChannelPhysicalPackages(@Header("Authorization") String token, @QueryMap Map<String, String> params);

    /**
     * Unlike the package getters, this call posts its parameters as a form body.
     */
    @FormUrlEncoded
    @POST("channel_physical_package")
    Observable<SimpleResults> addChannelPhysicalPackages(@Header("Authorization") String token, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("common_users/upload_data")
    Observable<SimpleResults> postAccountAuthDetails(@Header("Authorization") String token, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("common_users/process_authentication")
    Observable<SimpleResults> processAuthentication(@Header("Authorization") String token, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("channel/upload_verfication_doc")
    Observable<SimpleResults> requestAuthentication(@Header("Authorization") String token, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("channel/process_verifications")
    Observable<SimpleResults> channelAuthenticationVerify(@Header("Authorization") String token, @FieldMap Map<String, String> params);

    /**
     * The path ends in a fixed "0" segment, so only the query parameters can vary between calls.
     */
    @GET("channel/list_verifications/0")
    Observable<ListAuthentication> listAuthentication(@Header("Authorization") String token, @QueryMap Map<String, String> params);

    /**
     * The path has the same fixed "0" suffix as listAuthentication, but under the charity prefix.
     */
    @GET("charity/list_verifications/0")
    Observable<ListAuthentication> listChannelAuthentication(@Header("Authorization") String token, @QueryMap Map<String, String> params);

    /**
     * getCountryTags sends the same GET countries request but maps it to the citytags CountryData
     * model.
     */
    @GET("countries")
    Observable<RegionData> getCountryRegion(@Header("Authorization") String token, @QueryMap Map<String, String> params);

    /**
     * The country id for the path comes from an entry returned by getCountryRegion, and a state id
     * from this reply then feeds getCityRegion.
     */
    @GET("states/{country_id}")
    Observable<RegionData> getStateRegion(@Header("Authorization") String token, @Path("country_id") String countryId, @QueryMap Map<String, String> params);

    @GET("cities/{state_id}")
    Observable<RegionData> getCityRegion(@Header("Authorization") String token, @Path("state_id") String stateId, @QueryMap Map<String, String> params);

    /**
     * The response body is a bare JSON array, so Retrofit maps it straight to a List with no
     * wrapper object.
     */
    @GET("cities_all")
    Observable<List<City>> getCityTags(@Header("Authorization") String token, @QueryMap Map<String, String> params);

    /**
     * The POST carries no body and no parameters, and the reply is read as a bare JSON array of
     * MatchTags.
     */
    @POST("interests")
    Observable<List<MatchTags>> getMatchTags(@Header("Authorization") String token);

    /**
     * Like the dev_competitions calls, this one sends no Authorization header.
     */
    @GET("dev_teams/{id}")
    Observable<TeamData> getTeamDetails(@Path("id") String id);

    /**
     * The model is written with its full package name because the commonauth CountryData import
     * already takes the short name.
     */
    @GET("countries")
    Observable<com.selmevia.sparrows.Data.Retrofit.Model.Channels.citytags.CountryData> getCountryTags(@Header("Authorization") String token, @QueryMap Map<String, String> params);

    /**
     * getCountryList sends the same country_codes path without a token and reads a bare array of
     * the SignUp CountryData model.
     */
    @GET("mobile/country_codes")
    Observable<CountryData> getCountries(@Header("Authorization") String token);

    /**
     * The new username is sent in the query string of this POST, not in a body.
     */
    @POST("users/update_user_name")
    Observable<SimpleResults> updateusername(@Header("Authorization") String token, @QueryMap Map<String, String> params);

    @FormUrlEncoded
    @POST("common_users/check_username")
    Observable<CheckUsernameModel> checkUsername(@Header("Authorization") String token, @FieldMap Map<String, String> params);

    /**
     * followUser sends the same request; the two methods differ only in name.
     */
    @POST("users/{userId}/follow")
    Observable<SimpleResults> followPost(@Header("Authorization") String token, @Path("userId") String userId);

    /**
     * unfollowUser sends the same request; the two methods differ only in name.
     */
    @POST("users/{userId}/unfollow")
    Observable<SimpleResults> unfollowPost(@Header("Authorization") String token, @Path("userId") String userId);

    @POST("users/{userId}/follow")
    Observable<SimpleResults> followUser(@Header("Authorization") String token, @Path("userId") String userId);

    @POST("users/{userId}/unfollow")
    Observable<SimpleResults> unfollowUser(@Header("Authorization") String token, @Path("userId") String userId);

    @GET("charity")
    Observable<ChannelsArray> getCharityChannels(@Header("Authorization") String token, @QueryMap Map<String, String> params);

    /**
     * This sends the same request as getUsers, but the response is mapped to VROUser.
     */
    @GET("users")
    Observable<VROUser> getUserVROInfo(@Header("Authorization") String token, @QueryMap Map<String, String> params);

    @GET("donation")
    Observable<ChannelsArray> getDonatedChannels(@Header("Authorization") String token, @QueryMap Map<String, String> params);

    /**
     * The channel id is in the path, and paging or filter values go in the query.
     */
    @GET("donation/{channelId}")
    Observable<Donations> listDonations(@Header("Authorization") String token, @Path("channelId") String channelId, @QueryMap Map<String, String> params);

    /**
     * With a category id in the path this is parsed to ChannelsArray, while the plain mychannels
     * path in getMyChannels returns the raw body.
     */
    @GET("channel/mychannels/{category_id}")
    Observable<ChannelsArray> getMoreMyChannels(@Header("Authorization") String token, @Path("category_id") String categoryId, @QueryMap Map<String, String> params);

    /**
     * The dev_competitions endpoints send no Authorization header. The {id} from a competition in
     * this reply feeds getMatches, getScorers, getStandings and getSeasons.
     */
    @GET("dev_competitions")
    Observable<CompetitionsData> getCompetitions(@QueryMap Map<String, String> params);

    @GET("dev_competitions/{id}/matches")
    Observable<MatchesData> getMatches(@Path("id") String id, @QueryMap Map<String, String> params);

    @GET("dev_competitions/{id}/scorers")
    Observable<ScoresData> getScorers(@Path("id") String id, @QueryMap Map<String, String> params);

    @GET("dev_competitions/{id}/standings")
    Observable<StandingsData> getStandings(@Path("id") String id, @QueryMap Map<String, String> params);

    /**
     * The bare competition path is mapped to SeasonData here, while its sub-paths give matches,
     * scorers and standings.
     */
    @GET("dev_competitions/{id}")
    Observable<SeasonData> getSeasons(@Path("id") String id, @QueryMap Map<String, String> params);

    @GET("dev_teams/{id}/matches")
    Observable<MatchesData> getTeamFixtures(@Path("id") String id, @QueryMap Map<String, String> params);

    @GET("charity/{channelId}")
    Observable<ChannelsObject> getCharityChannelDetails(@Header("Authorization") String token, @Path("channelId") String channelId);

    @GET("channel/{channelId}")
    Observable<ChannelsObject> getChannelDetails(@Header("Authorization") String token, @Path("channelId") String channelId);

    /**
     * This shares the channel_posts/{x} template with getSparrowsLine, but it fills the segment
     * with a channel id and reads SparrowChannelLineData.
     */
    @GET("channel_posts/{channelId}")
    Observable<SparrowChannelLineData> getChannelLine(@Header("Authorization") String token, @Path("channelId") String channelId, @QueryMap Map<String, String> params);

    @GET("channel_members/{channelId}")
    Observable<MemberData> getMembers(@Header("Authorization") String token, @Path("channelId") String channelId, @QueryMap Map<String, String> params);

    @GET("channel_members/blocked_members")
    Observable<MemberData> getBlockedMembers(@Header("Authorization") String token, @QueryMap Map<String, String> params);

    /**
     * The path takes two ids in a fixed order, channel then user. The toMember, remove, block and
     * unblock calls below use the same order.
     */
    @POST("channel_members/toadmin/{channel_id}/{user_id}")
    Observable<SimpleResults> channelToAdmin(@Header("Authorization") String token, @Path("channel_id") String channelId, @Path("user_id") String userId);

    @POST("channel_members/tomember/{channel_id}/{user_id}")
    Observable<SimpleResults> channelToMember(@Header("Authorization") String token, @Path("channel_id") String channelId, @Path("user_id") String userId);

    /**
     * This is the only member action sent as DELETE; the others in this group are bodiless POSTs.
     */
    @DELETE("channel_members/remove/{channel_id}/{user_id}")
    Observable<SimpleResults> removeChannelMember(@Header("Authorization") String token, @Path("channel_id") String channelId, @Path("user_id") String userId);

    @POST("channel_members/block/{channel_id}/{user_id}")
    Observable<SimpleResults> blockChannelMember(@Header("Authorization") String token, @Path("channel_id") String channelId, @Path("user_id") String userId);

    @POST("channel_members/unblock/{channel_id}/{user_id}")
    Observable<SimpleResults> unblockChannelMember(@Header("Authorization") String token, @Path("channel_id") String channelId, @Path("user_id") String userId);

    /**
     * No token is sent, so the form fields alone must identify the account.
     */
    @FormUrlEncoded
    @POST("common_users/change_password")
    Observable<SimpleResults> changePassword(@FieldMap Map<String, String> field);

    @FormUrlEncoded
    @POST("common_users/forgot_password")
    Observable<SimpleResults> forgotPassword(@FieldMap Map<String, String> field);

    /**
     * Unlike changePassword and forgotPassword, this call carries the Authorization header
     * together with its form body.
     */
    @FormUrlEncoded
    @POST("common_users/reset_password")
    Observable<SimpleResults> resetPassword(@Header("Authorization") String token, @FieldMap Map<String, String> field);

    @FormUrlEncoded
    @POST("common_users/feedback")
    Observable<SimpleResults> submitFeedback(@FieldMap Map<String, String> field);

    /**
     * The caller supplies the full URL, for example a next-page link, and the query map is added
     * on top of any query that URL already has.
     */
    @GET
    Observable<NewsChannelData> getAllNewsChannels(@Header("Authorization") String token, @Url String url, @QueryMap Map<String, String> params);

    /**
     * This returns a Call rather than an Observable, so the caller runs it with execute or
     * enqueue.
     */
    @GET
    Call<Channels> getAllChannels(@Header("Authorization") String token, @Url String url, @QueryMap Map<String, String> params);

    @GET("news_channels_admin")
    Observable<NewsChannelData> getChannelNewsResources(@Header("Authorization") String token, @QueryMap Map<String, String> params);

    @GET
    Observable<ChannelsArray> getMoreFeaturedChannels(@Header("Authorization") String token, @Url String url, @QueryMap Map<String, String> params);

    /**
     * The body comes back raw, so the caller parses the JSON and must close the body.
     * getFeaturedChannels works the same way.
     */
    @GET("channel/mychannels")
    Observable<ResponseBody> getMyChannels(@Header("Authorization") String token, @QueryMap Map<String, String> params);

    @GET("charity/mycharity")
    Observable<MyCharityData> getMyCharityChannels(@Header("Authorization") String token, @QueryMap Map<String, String> params);

    @GET("channel/myAdminChannels")
    Observable<MyAdminChannelData> getMyChannelsAdminChannels(@Header("Authorization") String token, @QueryMap Map<String, String> params);

    @GET("charity/myAdminCharity")
    Observable<MyAdminChannelData> getMyCharityAdminChannels(@Header("Authorization") String token, @QueryMap Map<String, String> params);

    @GET("channel/featured")
    Observable<ResponseBody> getFeaturedChannels(@Header("Authorization") String token, @QueryMap Map<String, String> params);

    @GET("charity/search")
    Observable<MyCharityData> searchCharityChannels(@Header("Authorization") String token, @QueryMap Map<String, String> params);

    /**
     * joinMemberPaidChannel sends the same POST channel_members request; choosing that method only
     * makes Retrofit parse MemberPaidData, which fits paid joins.
     */
    @POST("channel_members")
    Observable<SimpleResults> joinChannel(@Header("Authorization") String token, @QueryMap Map<String, String> params);

    @POST("channel_members")
    Observable<MemberPaidData> joinMemberPaidChannel(@Header("Authorization") String token, @QueryMap Map<String, String> params);

    /**
     * The parameter type is HashMap, so a caller holding another Map type must copy it into one
     * first.
     */
    @FormUrlEncoded
    @POST("channel_members/physical_join")
    Observable<AddOnPackageData> joinPhysicalPackage(@Header("Authorization") String token, @FieldMap HashMap<String, String> params);

    /**
     * The channel id alone in the path identifies the membership to remove; the token decides
     * whose membership it is.
     */
    @DELETE("channel_members/{cId}")
    Observable<SimpleResults> leaveChannel(@Header("Authorization") String token, @Path("cId") String cId);

    @GET("news_channels/category")
    Observable<FilterCategoryData> getCategoryFilters(@Header("Authorization") String token);

    @GET("news_channels/filters")
    Observable<NewsFilterData> getNewsFilters(@Header("Authorization") String token);

    /**
     * subscribeNewsResource hits this same news_channels/subscribe path with the same parameters.
     */
    @POST("news_channels/subscribe")
    Observable<SimpleResults> subscribe(@Header("Authorization") String token, @QueryMap Map<String, String> params);

    @POST("news_channels/unsubscribe")
    Observable<SimpleResults> unsubscribe(@Header("Authorization") String token, @QueryMap Map<String, String> params);

    /**
     * The admin variants use the news_channels_admin prefix; the non-admin ones use news_channels.
     */
    @POST("news_channels_admin/subscribe")
    Observable<SimpleResults> subscribeNewsChannel(@Header("Authorization") String token, @QueryMap Map<String, String> params);

    @POST("news_channels/subscribe")
    Observable<SimpleResults> subscribeNewsResource(@Header("Authorization") String token, @QueryMap Map<String, String> params);

    @POST("news_channels_admin/unsubscribe")
    Observable<SimpleResults> unsubscribeNewsChannel(@Header("Authorization") String token, @QueryMap Map<String, String> params);

    @POST("news_channels/unsubscribe")
    Observable<SimpleResults> unsubscribeNewsResource(@Header("Authorization") String token, @QueryMap Map<String, String> params);

    /**
     * The url argument decides which subscribe or unsubscribe endpoint is called, so one method
     * can serve both actions.
     */
    @POST
    Call<SimpleResults> subscribeUnsubscribeNewsChannel(@Header("Authorization") String token, @Url String url, @QueryMap Map<String, String> params);

    @PUT
    Call<SimpleResults> updateNewsChannel(@Header("Authorization") String token, @Url String url, @QueryMap Map<String, String> params);

    /**
     * The tag values travel in the query string of the PUT. updateNewsTagsResource does the same
     * under the non-admin prefix.
     */
    @PUT("news_channels_admin/update_tags")
    Observable<SimpleResults> updateNewsTagsChannel(@Header("Authorization") String token, @QueryMap Map<String, String> params);

    @PUT("news_channels/update_tags")
    Observable<SimpleResults> updateNewsTagsResource(@Header("Authorization") String token, @QueryMap Map<String, String> params);

    /**
     * The post fields are sent as query parameters. postBroadcast targets the same path but sends
     * the fields as a form body.
     */
    @POST("channel_posts")
    Observable<NewPost> addNewPost(@Header("Authorization") String token, @QueryMap Map<String, String> params);

    @POST("channel_posts")
    @FormUrlEncoded
    Observable<NewPost> postBroadcast(@Header("Authorization") String token, @FieldMap Map<String, String> params);

    @PUT("channel_posts/{post_id}")
    Observable<SimpleResults> editPost(@Header("Authorization") String token, @Path("post_id") String postId, @QueryMap Map<String, String> params);

    /**
     * The post id alone selects the broadcast, and the PUT carries no body.
     */
    @PUT("channel_posts/broadcast_finish/{post_id}")
    Observable<SimpleResults> markBroadcastFinished(@Header("Authorization") String token, @Path("post_id") String postId);

    /**
     * getComments hits the same path without query parameters and returns a Call instead of an
     * Observable.
     */
    @GET("channel_post_comments/{channel_userspost_id}")
    Observable<CommentList> getCommentList(@Header("Authorization") String token, @Path("channel_userspost_id") String postId, @QueryMap HashMap<String, String> params);

    @GET("channel_post_comments/{channel_userspost_id}")
    Call<CommentList> getComments(@Header("Authorization") String token, @Path("channel_userspost_id") String postId);

    @DELETE("channel_posts/{id}")
    Observable<SimpleResults> deleteMyPost(@Header("Authorization") String token, @Path("id") String id);

    /**
     * No token is sent, so the form fields must carry whatever identifies the pending OTP.
     */
    @POST("common_users/resend_otp")
    @FormUrlEncoded
    Observable<SimpleResults> resendOtp(@FieldMap Map<String, String> params);

    /**
     * The logout call sends both the Authorization header and a form body.
     */
    @POST("logout")
    @FormUrlEncoded
    Observable<SimpleResults> userLogout(@Header("Authorization") String token, @FieldMap Map<String, String> params);

    @GET("notifications")
    Observable<NotificationBase> getNotifications(@Header("Authorization") String token, @QueryMap Map<String, String> params);

    @DELETE("notifications/{notification_id}")
    Observable<SimpleResults> deleteNotification(@Header("Authorization") String token, @Path("notification_id") String id);

    /**
     * markAsUnreadNotification is the same bodiless PUT under the mark_unread path.
     */
    @PUT("notifications/mark_read/{notification_id}")
    Observable<SimpleResults> markAsReadNotification(@Header("Authorization") String token, @Path("notification_id") String id);

    @PUT("notifications/mark_unread/{notification_id}")
    Observable<SimpleResults> markAsUnreadNotification(@Header("Authorization") String token, @Path("notification_id") String id);

    /**
     * This is a PUT sent as a form body, not the query-string PUTs used elsewhere.
     */
    @PUT("users/settings")
    @FormUrlEncoded
    Observable<SimpleResults> updateDefaultNews(@Header("Authorization") String token, @FieldMap HashMap<String, String> params);

    /**
     * This multipart request sends no Authorization header. Each element of file is added as a
     * prepared part, and each partMap entry becomes a part named by its key, whose content type
     * the caller sets on the RequestBody.
     */
    @Multipart
    @POST("report")
    Observable<SimpleResults> report(@Part List<MultipartBody.Part> file,
                                     @PartMap Map<String, RequestBody> partMap);

    @DELETE("polls/{id}")
    Observable<SimpleResults> deletePoll(@Header("Authorization") String token, @Path("id") String id);

    @POST("users/mute_notification")
    Observable<SimpleResults> mute(@Header("Authorization") String token, @QueryMap Map<String, String> params);

    @POST("users/unmute_notification")
    Observable<SimpleResults> unmute(@Header("Authorization") String token, @QueryMap Map<String, String> params);

    /**
     * Blocking here uses a path id and no body, while blockUser posts a form to users/block.
     */
    @POST("users/block_following_user/{userId}")
    Observable<SimpleResults> block(@Header("Authorization") String token, @Path("userId") String userId);

    @POST("users/unblock_following_user/{userId}")
    Observable<SimpleResults> unBlock(@Header("Authorization") String token, @Path("userId") String userId);

    /**
     * The form-posted block, unblock and report calls share the users prefix; blockUserList reads
     * the current list.
     */
    @FormUrlEncoded
    @POST("users/block")
    Observable<SimpleResults> blockUser(@Header("Authorization") String token, @FieldMap Map<String, String> params);

    @GET("users/blocked")
    Observable<BlockedUsers> blockUserList(@Header("Authorization") String token, @QueryMap Map<String, String> params);

    @FormUrlEncoded
    @POST("users/unblock")
    Observable<SimpleResults> unblockUser(@Header("Authorization") String token, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("users/report")
    Observable<SimpleResults> reportUser(@Header("Authorization") String token, @FieldMap HashMap<String, String> params);

    /**
     * The poll list is read from polls/list/for_users; its entries can feed getPollDetails,
     * answerPoll and reportPoll.
     */
    @GET("polls/list/for_users")
    Observable<PollData> getAllPolls(@Header("Authorization") String token, @QueryMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("polls/report")
    Observable<SimpleResults> reportPoll(@Header("Authorization") String token, @FieldMap HashMap<String, String> params);

    @GET("coupons")
    Observable<CouponData> getCoupon(@Header("Authorization") String token, @QueryMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("coupons")
    Observable<SimpleResults> createCoupon(@Header("Authorization") String token, @FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("polls")
    Observable<SimpleResults> createPoll(@Header("Authorization") String token, @FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("coupons/report")
    Observable<SimpleResults> reportCoupon(@Header("Authorization") String token, @FieldMap HashMap<String, String> params);

    /**
     * This form-encoded PUT returns AppNotificationData, the same model as getAppNotifications.
     */
    @FormUrlEncoded
    @PUT("notifications/read")
    Observable<AppNotificationData> markRead(@Header("Authorization") String token, @FieldMap HashMap<String, String> params);

    @GET("notifications/get_indexed")
    Observable<AppNotificationData> getAppNotifications(@Header("Authorization") String token);

    @GET("coupons/get_category/{category_id}")
    Observable<CouponCategoryData> getCouponCategories(@Header("Authorization") String token, @Path("category_id") String categoryId);

    @GET("membership_packages")
    Observable<PremiumPackagesData> getPremiumPackages(@Header("Authorization") String token, @QueryMap HashMap<String, String> params);

    @GET("polls/{pollId}")
    Observable<PollDatas> getPollDetails(@Header("Authorization") String authorization, @Path("pollId") String pollId);

    /**
     * This sends the same follow request as followUser, but as a Call whose reply is parsed as
     * SignupModel.
     */
    @POST("users/{userId}/follow")
    Call<SignupModel> userFollow(@Header("Authorization") String token, @Path("userId") String userId);

    @POST("users/{userId}/unfollow")
    Call<SignupModel> userUnFollow(@Header("Authorization") String token, @Path("userId") String userId);

    /**
     * This sends the same request as isChannelNameAvailable but reads it as SimpleResults.
     */
    @GET("channel/check_availability")
    Observable<SimpleResults> checkChannelName(@Header("Authorization") String token, @QueryMap Map<String, String> params);

    @FormUrlEncoded
    @POST
    Call<LoginResults> login(@Url String url, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST
    Call<SignupModel> registerMobile(@Url String url, @FieldMap Map<String, Object> params);

    /**
     * Both the token and the full URL come from the caller, and the reply is parsed as MeResults.
     */
    @GET
    Call<MeResults> getMeList(@Header("Authorization") String token, @Url String url);

    /**
     * This shares its path with getCountries but sends no token and expects a bare JSON array.
     */
    @GET("mobile/country_codes")
    Observable<List<com.selmevia.sparrows.Data.Retrofit.Model.SignUp.CountryData>> getCountryList();

    /**
     * This overload reads the same array model from a URL the caller supplies.
     */
    @GET
    Call<List<com.selmevia.sparrows.Data.Retrofit.Model.SignUp.CountryData>> getCountryList(@Url String url);

    @FormUrlEncoded
    @POST
    Call<UsernameList> getUserNameList(@Url String url, @FieldMap Map<String, Object> params);

    /**
     * getUserInfo and getMyProfile request the same users/{id} path, parsed as MeResults or
     * UserData and returned as an Observable or a Call.
     */
    @GET("users/{id}")
    Call<MeResults> getUserData(@Header("Authorization") String token, @Path("id") String userId);

    @POST("channel_posts/retweet")
    Observable<SimpleResults> repost(@Header("Authorization") String token, @QueryMap Map<String, String> params);

    @GET("get_nationality")
    Observable<Nationality> getNationality(@Header("Authorization") String token);

    @GET("timezones")
    Observable<TimeZoneData> getTimeZones(@Header("Authorization") String token);

    @GET("users/{userId}")
    Observable<MeResults> getUserInfo(@Header("Authorization") String token, @Path("userId") String userId);

    @GET("users/{id}")
    Call<UserData> getMyProfile(@Header("Authorization") String token, @Path("id") String userId);

    @GET("list_accounts")
    Observable<MultiAccountData> getMultiAccountList(@Header("Authorization") String token);

    /**
     * The multi-account calls send no Authorization header, so the form fields must identify both
     * accounts.
     */
    @FormUrlEncoded
    @POST("common_users/add_account")
    Call<SimpleResults> addAccount(@FieldMap HashMap<String, Object> fields);

    @FormUrlEncoded
    @POST("common_users/verify_account")
    Call<SimpleResults> verifyAccountOTP(@FieldMap HashMap<String, Object> fields);

    @FormUrlEncoded
    @POST("common_users/remove_account")
    Call<SimpleResults> unlinkAccount(@FieldMap HashMap<String, Object> fields);

    @FormUrlEncoded
    @POST("common_users/resend_email")
    Call<SimpleResults> resendVerificationEmail(@FieldMap Map<String, Object> fields);

    /**
     * The reply is read as SimpleResults even though it is a GET.
     */
    @GET("users/ad_click")
    Observable<SimpleResults> getAdRedirectionUrl(@Header("Authorization") String token, @QueryMap Map<String, String> params);

    @GET("media_files")
    Observable<TabMedia> getMediaList(@Header("Authorization") String token, @QueryMap Map<String, String> params);

    @FormUrlEncoded
    @POST("polls/answer")
    Observable<SimpleResults> answerPoll(@Header("Authorization") String token, @FieldMap HashMap<String, String> params);

    @GET("common_users/generate_auth_code")
    Observable<SecretCodeDataModel> getSecretCode(@Header("Authorization") String token);

    /**
     * The leading slash makes Retrofit resolve this path from the root of the base URL's host and
     * drop any path segments of the base URL. The call therefore reaches this place endpoint only
     * when the base URL points at that host.
     */
    @GET("/maps/api/place/details/json?")
    Call<CoordinateResult> getCoordinate(@QueryMap Map<String, Object> params);

    /**
     * The result is named with its full package name, resolving to the same Location class that is
     * imported.
     */
    @GET("/maps/api/place/autocomplete/json")
    Call<com.selmevia.sparrows.Data.Retrofit.Model.Location.Location> getLocation(@QueryMap Map<String, Object> params);

    /**
     * The caller supplies the reply URL, and the reply fields are sent as query parameters of the
     * POST.
     */
    @POST
    Observable<ReplyModel> postReply(@Header("Authorization") String token, @Url String url, @QueryMap Map<String, String> param);

    /**
     * Profile fields go in the query string of the PUT, and the reply is parsed as SignupModel.
     */
    @PUT("users/{user_id}")
    Call<SignupModel> updateUserProfile(@Header("Authorization") String token, @Path("user_id") String userId, @QueryMap Map<String, String> param);

    @GET("common_users/list_authentications")
    Observable<AccountAuthListDataModel> getAccountAuthenticationList(@Header("Authorization") String token, @QueryMap Map<String, String> param);

    @GET("channels/facts/{channelID}")
    Observable<JoinedUserDataModel> getJoinedUsers(@Header("Authorization") String token, @Path("channelID") String channelID);

    @GET("users/facts")
    Observable<UserFactsDataModel> getSparrowsFacts(@Header("Authorization") String token);

    /**
     * getAllApps sends the same list_apps request but maps it to ListAppsData, not Follower.
     */
    @GET("list_apps")
    Observable<Follower> getSparrowsApps(@Header("Authorization") String token, @QueryMap Map<String, String> param);

    @GET("users/following_users")
    Observable<Follower> getFollowing(@Header("Authorization") String token, @QueryMap Map<String, String> param);

    @GET("users/follower_users")
    Observable<Follower> getFollowers(@Header("Authorization") String token, @QueryMap Map<String, String> param);

    @GET("channel_posts/get_paid")
    Observable<SparrowLineData> getPaidPosts(@Header("Authorization") String token, @QueryMap Map<String, String> param);

    /**
     * These Call methods take a caller-supplied URL, such as a next-page link, and add the query
     * map on top of it.
     */
    @GET
    Call<Following> getFollowingList(@Header("Authorization") String token, @Url String url, @QueryMap Map<String, String> param);

    @GET
    Call<SparrowLineData> getSparrowLine(@Header("Authorization") String token, @Url String url, @QueryMap Map<String, String> param);

    @GET
    Call<Follower> getFollowerList(@Header("Authorization") String token, @Url String url, @QueryMap Map<String, String> param);

    /**
     * This overloads getMediaList: the Observable version uses the fixed media_files path, and
     * this one uses the given URL and returns a Call.
     */
    @GET
    Call<TabMedia> getMediaList(@Header("Authorization") String token, @Url String url, @QueryMap Map<String, String> param);

    @GET("active")
    Observable<ActiveStatus> isUserActive(@Header("Authorization") String token);

    /**
     * registerDevice puts its values in the query string, while deviceRegister posts the same
     * endpoint as a form body.
     */
    @POST("device_register")
    Observable<SimpleResults> registerDevice(@Header("Authorization") String token, @QueryMap Map<String, String> param);

    @FormUrlEncoded
    @POST("device_register")
    Observable<SimpleResults> deviceRegister(@Header("Authorization") String token, @FieldMap Map<String, String> param);

    @GET("list_apps")
    Observable<ListAppsData> getAllApps(@Header("Authorization") String token, @QueryMap Map<String, String> params);

    @FormUrlEncoded
    @POST("common_users/deactivate")
    Observable<SimpleResults> deactivateAccount(@Header("Authorization") String token, @FieldMap Map<String, String> params);

    /**
     * These POSTs carry their inputs in the query string and take no body.
     */
    @POST("common_users/user_by_name")
    Observable<UserIdData> getUserByName(@Header("Authorization") String token, @QueryMap Map<String, String> params);

    /**
     * generateRefreshToken uses the same request shape, and both replies are parsed as
     * ApplicationTokenData.
     */
    @POST("common_users/token")
    Observable<ApplicationTokenData> generateAccessToken(@Header("Authorization") String token, @QueryMap Map<String, String> params);

    @POST("common_users/refresh_token")
    Observable<ApplicationTokenData> generateRefreshToken(@Header("Authorization") String token, @QueryMap Map<String, String> params);

    @GET("switch_app")
    Observable<LoggedUserData> switchApps(@Header("Authorization") String token);

    /**
     * This form-posted request returns the raw body, which the caller must parse and close, while
     * getPaymentUrl sends query parameters to the same path and reads PaymentUrlResult.
     */
    @FormUrlEncoded
    @POST("payment/online")
    Observable<ResponseBody> generateOnlinePaymentUrl(@Header("Authorization") String token, @FieldMap Map<String, String> params);

    @POST("payment/online")
    Observable<PaymentUrlResult> getPaymentUrl(@Header("Authorization") String token, @QueryMap Map<String, String> params);

}
