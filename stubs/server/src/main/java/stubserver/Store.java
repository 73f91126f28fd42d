// Stand-in backend for the app's tests and start runner: the in-memory state (users, tokens,
// OTPs, posts, channels, news sources, notifications, polls, coupons, payments, S3 objects), the
// seed data a fresh start gets, and the JSON views the routes answer with.
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;

import static stubserver.Json.list;
import static stubserver.Json.m;

final class Store {
    static final String DEFAULT_PIC = "default/user_profile_pic.png";

    static final class User {
        int id, userType = 1, gender = 2, usernamePurchased, defaultNews = 1, accountId;
        String fullName, userName, regType, email = "", mobile = "", cc = "", password;
        boolean mobileVerified, emailVerified;
        String location = "", dob = "", timezone = "Asia/Kolkata", nationality = "", pic = DEFAULT_PIC, timeline = "";
        String authStatus = "0", authRemarks = "", deactivatedBy, createdAt, updatedAt;
        String accountIdUnverified = "0";
        String imageUrl, videoUrl, imageThumb, videoThumb, remarks, authCode, authUpdatedAt;
    }

    /** One channel_userspost row: a post, a repost, a channel post or a news item. */
    static final class Post {
        int cup, postId, userId, toUserId, channelId, rssId, sharedFrom, seq, views, searches;
        String title = "", content = "", type = "T", privacy = "3", isPaid = "N", isBreaking = "N";
        String linkTitle, linkContent, linkImage, guid, externalUrl, isLiveFinished = "0";
        String createdAt, updatedAt;
        boolean shared, paid;
        final List<String> media = new ArrayList<>();
        final Set<Integer> likes = new LinkedHashSet<>(), dislikes = new LinkedHashSet<>(), reporters = new HashSet<>();
        final List<Comment> comments = new ArrayList<>();
    }

    static final class Comment {
        int id, cup, userId;
        String content, type = "T", createdAt;
    }

    /** A channel membership (by package) or a bought add-on package; mid is the member_id paid for. */
    static final class Member {
        int mid, userId, channelId, role = 2, packageId;
        boolean active = true, physical;
        String joinedAt;
    }

    static final class Pkg {
        int id, channelId;
        boolean physical;
        String name, description, amount, interval;
    }

    static final class Channel {
        int id, ownerId, categoryId, paymentMethod, paymentStatus = 1, ageFrom, ageUpto;
        String name, description = "", tags = "", profilePic = "default/channel_profile.png", timelinePic = "default/channel_timeline.png";
        String verificationStatus = "0", ownershipType, verName, verMobile, verCc, verAddress, verPassport, rejectReason;
        String createdAt, updatedAt, authUpdatedAt;
        final Map<String, String> attrs = new LinkedHashMap<>();
        final List<Integer> countries = new ArrayList<>(), cities = new ArrayList<>();
        final Map<Integer, Member> members = new LinkedHashMap<>();
        final Set<Integer> blocked = new LinkedHashSet<>();
        final Map<Integer, String> news = new LinkedHashMap<>();

        boolean charity() {
            return categoryId == CHARITY_CATEGORY;
        }
    }

    static final class News {
        int id;
        boolean dflt;
        String title, description, logo, category, language, country, tags;
    }

    static final class Notif {
        int id, from, to, channelId, postId, couponId, pollId;
        String type, message, status = "U", createdAt, channelCategory = "";
    }

    static final class Poll {
        int id, creatorId;
        boolean reported;
        String title, question, startedAt, endedAt, createdAt;
        final List<String> answers = new ArrayList<>(), media = new ArrayList<>();
        final Map<Integer, Integer> votes = new LinkedHashMap<>();
    }

    static final class Coupon {
        int id, channelId, userId;
        String title, offer, description = "", imageUrl = "", validFrom, validTo, code, createdAt;
        final List<Integer> categories = new ArrayList<>();
        final List<int[]> locations = new ArrayList<>();
        final Set<Integer> reporters = new HashSet<>();
    }

    static final class Payment {
        String id, type, amount;
        int userId, channelId, memberId, premiumId, postId, packageId;
        boolean paid;
        String createdAt;
    }

    static final class Donation {
        int id, channelId, userId;
        String amount, createdAt;
    }

    static final int CHARITY_CATEGORY = 46;
    /** Channel categories: id, name, field_set. Charity (46, "10") has its own create flow. */
    static final Object[][] CATEGORIES = {
            {31, "News & Media", "1"}, {33, "Business", "2"}, {35, "Education", "3"},
            {37, "Restaurants", "4"}, {39, "Sports", "5"}, {CHARITY_CATEGORY, "Charity", "10"}};
    /** id, iso code, name, dialling code. */
    static final Object[][] COUNTRIES = {
            {1, "IN", "India", "+91"}, {2, "AE", "United Arab Emirates", "+971"}, {3, "SA", "Saudi Arabia", "+966"},
            {4, "US", "United States", "+1"}, {5, "GB", "United Kingdom", "+44"}};
    /** id, country id, name. */
    static final Object[][] STATES = {
            {11, 1, "Kerala"}, {12, 1, "Karnataka"}, {21, 2, "Dubai"}, {22, 2, "Abu Dhabi"},
            {31, 3, "Riyadh Province"}, {41, 4, "California"}, {51, 5, "England"}};
    /** id, state id, name. */
    static final Object[][] CITIES = {
            {101, 11, "Kochi"}, {102, 11, "Thiruvananthapuram"}, {103, 12, "Bengaluru"}, {201, 21, "Dubai"},
            {202, 22, "Abu Dhabi"}, {301, 31, "Riyadh"}, {401, 41, "San Francisco"}, {501, 51, "London"}};
    /** Coupon categories: id, parent id (0 = top level), name. */
    static final Object[][] COUPON_CATEGORIES = {
            {1, 0, "Food"}, {2, 0, "Fashion"}, {3, 0, "Electronics"},
            {11, 1, "Restaurants"}, {12, 1, "Cafes"}, {21, 2, "Clothing"}, {31, 3, "Mobiles"}};
    /** Places the stand-in Places API knows: place id, description, lat, lng. */
    static final Object[][] PLACES = {
            {"place_kochi", "Kochi, Kerala, India", 9.9312, 76.2673},
            {"place_bengaluru", "Bengaluru, Karnataka, India", 12.9716, 77.5946},
            {"place_dubai", "Dubai - United Arab Emirates", 25.2048, 55.2708},
            {"place_riyadh", "Riyadh Saudi Arabia", 24.7136, 46.6753},
            {"place_london", "London, UK", 51.5072, -0.1276},
            {"place_sf", "San Francisco, CA, USA", 37.7749, -122.4194}};

    // ---- state ----
    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();
    final Map<String, String> otps = new HashMap<>();
    final Map<Integer, Post> posts = new TreeMap<>();
    final Map<Integer, Channel> channels = new LinkedHashMap<>();
    final Map<Integer, Pkg> packages = new LinkedHashMap<>();
    final Map<Integer, News> news = new LinkedHashMap<>();
    final Map<Integer, Notif> notifs = new LinkedHashMap<>();
    final Map<Integer, Poll> polls = new LinkedHashMap<>();
    final Map<Integer, Coupon> coupons = new LinkedHashMap<>();
    final Map<String, Payment> payments = new LinkedHashMap<>();
    final Map<Integer, Donation> donations = new LinkedHashMap<>();
    final Map<Integer, Member> memberships = new LinkedHashMap<>();
    final Set<String> follows = new LinkedHashSet<>(), mutes = new HashSet<>(), blocks = new LinkedHashSet<>();
    final Set<String> userReports = new HashSet<>();
    final Map<Integer, Map<Integer, String>> newsSubs = new HashMap<>();
    final Map<String, byte[]> objects = new HashMap<>();
    final Map<String, String> objectTypes = new HashMap<>();
    final Map<String, String> devices = new HashMap<>();
    final List<Map<String, Object>> reports = new ArrayList<>(), feedback = new ArrayList<>();
    private int nextId = 1000, seq;

    int id() {
        return ++nextId;
    }

    int seq() {
        return ++seq;
    }

    static String now() {
        return fmt(new Date());
    }

    static String fmt(Date date) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(date);
    }

    static String daysFromNow(double days) {
        return fmt(new Date(System.currentTimeMillis() + (long) (days * 86400000L)));
    }

    static Date parse(String s) {
        try {
            SimpleDateFormat f = new SimpleDateFormat(s.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd", Locale.US);
            f.setTimeZone(TimeZone.getTimeZone("UTC"));
            return f.parse(s);
        } catch (Exception e) {
            return null;
        }
    }

    static String digits(String s) {
        return s == null ? "" : s.replaceAll("[^0-9]", "").replaceFirst("^0+", "");
    }

    static String thumb(String key) {
        if (key == null || key.isEmpty() || key.startsWith("http")) return key;
        int slash = key.lastIndexOf('/') + 1, dot = key.lastIndexOf('.');
        String base = dot > slash ? key.substring(slash, dot) : key.substring(slash);
        return key.substring(0, slash) + "thumb_" + base + ".jpg";
    }

    // ---- relations ----
    boolean follows(int a, int b) {
        return follows.contains(a + ">" + b);
    }

    boolean blocked(int a, int b) {
        return blocks.contains(a + ">" + b) || blocks.contains(b + ">" + a);
    }

    boolean muted(int a, String kind, int b) {
        return mutes.contains(a + ">" + kind + b);
    }

    User userByLogin(String email, String mobile, String cc) {
        for (User u : users.values()) {
            if (email != null && !email.isEmpty()) {
                if (u.email.equalsIgnoreCase(email.trim())) return u;
            } else if (mobile != null && !mobile.isEmpty() && digits(u.mobile).equals(digits(mobile))
                    && (cc == null || cc.isEmpty() || digits(u.cc).equals(digits(cc)))) {
                return u;
            }
        }
        return null;
    }

    String issueToken(User u) {
        String token = "tok_" + u.id + "_" + Long.toHexString(Double.doubleToLongBits(Math.random())) + Integer.toHexString(id());
        tokens.put(token, u.id);
        return token;
    }

    void dropTokens(int userId) {
        tokens.values().removeIf(v -> v == userId);
    }

    static String norm(String key) {
        return key == null ? "" : key.contains("@") ? key.trim().toLowerCase(Locale.US) : digits(key);
    }

    String newOtp(String key) {
        // 4 digits: the app's code screens (change password, sign-up OTP) take exactly four.
        String otp = String.valueOf(1000 + (int) (Math.random() * 9000));
        otps.put(norm(key), otp);
        return otp;
    }


    boolean checkOtp(String key, String otp) {
        String want = otps.get(norm(key));
        if (want != null && want.equals(otp == null ? "" : otp.trim())) {
            otps.remove(norm(key));
            return true;
        }
        return false;
    }

    int postsCount(int userId) {
        int n = 0;
        for (Post p : posts.values()) {
            if (p.userId == userId && p.rssId == 0) {
                n++;
            }
        }
        return n;
    }

    Member activeMember(Channel c, int userId) {
        Member mb = c.members.get(userId);
        return mb != null && mb.active ? mb : null;
    }

    boolean isAdmin(Channel c, int userId) {
        Member mb = c.members.get(userId);
        return c.ownerId == userId || (mb != null && mb.role == 1);
    }

    static Object[] row(Object[][] table, int id) {
        for (Object[] r : table) {
            if ((Integer) r[0] == id) return r;
        }
        return null;
    }

    // ---- JSON views ----
    Map<String, Object> userJson(User u, User viewer) {
        int vid = viewer == null ? 0 : viewer.id;
        int followers = 0, following = 0;
        for (String f : follows) {
            if (f.endsWith(">" + u.id)) {
                followers++;
            }
            if (f.startsWith(u.id + ">")) {
                following++;
            }
        }
        return m("id", u.id, "parent_id", 0, "full_name", u.fullName, "user_name", u.userName, "reg_type", u.regType,
                "email", u.email, "mobile", u.mobile, "mobile_country_code", u.cc,
                "user_profile_pic", u.pic, "user_profile_pic_thumb", thumbOf(u.pic), "profile_pic", u.pic, "profile_pic_thumb", thumbOf(u.pic),
                "user_timeline_pic", u.timeline, "gender", u.gender, "dob", u.dob, "privacy", 0, "verification_status", 0,
                "is_deactive", u.deactivatedBy == null ? "0" : "1", "user_type", u.userType,
                "is_mobile_verified", u.mobileVerified ? "1" : "0", "is_email_verified", u.emailVerified ? "1" : "0",
                "location", u.location, "created_at", u.createdAt, "updated_at", u.updatedAt,
                "user_authentication_status", u.authStatus, "admin_authentication_remarks", u.authRemarks,
                "have_vro_account", true, "have_vro_sports_account", false, "have_sparrows_account", true,
                "username_purchased", u.usernamePurchased, "timezone", u.timezone, "is_default_news_active", u.defaultNews,
                "posts_count", postsCount(u.id), "nationality", u.nationality,
                "follower_count", followers, "following_count", following,
                "is_following", follows(vid, u.id), "is_follower", follows(u.id, vid),
                "is_muted", muted(vid, "u", u.id), "is_reported", userReports.contains(vid + ">" + u.id),
                "is_user_blocked", blocks.contains(vid + ">" + u.id) ? 1 : 0,
                "image_url", u.imageUrl, "image_url_thumb", u.imageThumb, "video_url", u.videoUrl, "video_url_thumb", u.videoThumb,
                "remarks", u.remarks, "authentication_code", u.authCode);
    }

    /** Profile pictures keep their own "thumb_" copy next to them (AWSUploadAsync uploads both). */
    static String thumbOf(String pic) {
        return pic == null || pic.isEmpty() || pic.startsWith("default/") ? pic : "thumb_" + pic;
    }

    Map<String, Object> commentJson(Comment c, User viewer) {
        User u = users.get(c.userId);
        return m("id", c.id, "user_id", c.userId, "comment_content", c.content, "comment_type", c.type,
                "is_spam", "0", "spam_reportedby", "", "media_file_id", "", "image_id", "",
                "created_at", c.createdAt, "updated_at", c.createdAt,
                "full_name", u == null ? "" : u.fullName, "user_name", u == null ? "" : u.userName,
                "user_profile_pic", u == null ? DEFAULT_PIC : u.pic, "user_profile_pic_thumb", u == null ? DEFAULT_PIC : thumbOf(u.pic),
                "user_authentication_status", u == null ? "0" : u.authStatus,
                "is_mycomment", viewer != null && viewer.id == c.userId, "is_liked", false, "like_count", 0,
                "is_disliked", false, "dislike_count", 0);
    }

    Map<String, Object> postJson(Post p, User viewer) {
        int vid = viewer == null ? 0 : viewer.id;
        User from = users.get(p.userId), to = users.get(p.toUserId == 0 ? p.userId : p.toUserId);
        if (p.shared) {
            // a repost: from_user is the original author, to_user the one who reposted it
            User author = to;
            to = from;
            from = author;
        }
        Channel c = channels.get(p.channelId);
        News n = news.get(p.rssId);
        List<Object> media = new ArrayList<>();
        int k = 0;
        for (String key : p.media) {
            media.add(m("id", p.postId * 100 + (++k), "media_file", key, "media_file_thumb", p.type.endsWith("Y") ? key : thumb(key),
                    "created_at", p.createdAt, "updated_at", p.updatedAt));
        }
        List<Object> comments = new ArrayList<>();
        for (int i = p.comments.size() - 1; i >= 0 && comments.size() < 2; i--) {
            comments.add(commentJson(p.comments.get(i), viewer));
        }
        boolean retweetedByMe = false;
        for (Post o : posts.values()) {
            if (o.shared && o.sharedFrom == p.cup && o.userId == vid) {
                retweetedByMe = true;
            }
        }
        Object[] cat = c == null ? null : row(CATEGORIES, c.categoryId);
        Map<String, Object> j = m("id", p.postId, "channel_userspost_id", p.cup, "user_id", p.userId,
                "post_title", p.title, "post_content", p.content, "new_title", p.title, "post_type", p.type,
                "channel_type", cat == null ? "" : cat[1], "is_spam", p.reporters.isEmpty() ? "0" : "1", "is_live_finished", p.isLiveFinished,
                "channel_id", p.channelId, "rss_channel_id", p.rssId,
                "channel_name", n != null ? n.title : c != null ? c.name : "", "channel_logo", n != null ? n.logo : c != null ? c.profilePic : "",
                "guid", p.guid, "external_url", p.externalUrl, "privacy", p.privacy);
        userPart(j, "from_user", from);
        userPart(j, "to_user", to);
        j.putAll(m("to_user_id", to == null ? 0 : to.id, "from_user_id", from == null ? 0 : from.id,
                "channel_verification_status", c == null ? "0" : c.verificationStatus,
                "created_at", p.createdAt, "updated_at", p.updatedAt, "is_mypost", p.userId == vid,
                "is_liked", p.likes.contains(vid), "like_count", p.likes.size(),
                "is_disliked", p.dislikes.contains(vid), "dislike_count", p.dislikes.size(),
                "comments", comments, "comment_count", p.comments.size(), "media_files", media, "media_count", p.media.size(),
                "is_more_media", p.media.size() > 4, "is_shared_post", p.shared, "is_publicpost", p.channelId == 0 && p.rssId == 0,
                "is_newschannel_post", p.rssId != 0, "is_follower", follows(p.userId, vid), "is_following", follows(vid, p.userId),
                "is_muted", p.rssId != 0 ? muted(vid, "n", p.rssId) : muted(vid, "u", p.userId), "is_blocked", blocked(vid, p.userId) ? 1 : 0,
                "is_my_retweeted_post", p.shared && p.userId == vid, "is_retweeted_by_me", retweetedByMe,
                "is_default_news", n != null && n.dflt ? 1 : 0, "most_view_count", String.valueOf(p.views),
                "link_title", p.linkTitle, "link_content", p.linkContent, "link_image", p.linkImage,
                "polls_id", "", "is_breaking", p.isBreaking, "is_paid", p.isPaid,
                "payment_status", "Y".equals(p.isPaid) && !p.paid ? "F" : "1",
                "is_rss_channel_subscribed", n != null && newsSubs.getOrDefault(vid, new HashMap<>()).containsKey(n.id),
                "is_channel_admin", c != null && isAdmin(c, vid) ? "1" : "0", "is_channel_member", c != null && activeMember(c, vid) != null ? "1" : "0",
                "channel_category", cat == null ? "" : cat[1], "channel_payment_method", c == null ? "0" : String.valueOf(c.paymentMethod),
                "channel_payment_status", c == null ? "1" : String.valueOf(c.paymentStatus)));
        return j;
    }

    private void userPart(Map<String, Object> j, String prefix, User u) {
        j.put(prefix + "_full_name", u == null ? "" : u.fullName);
        j.put(prefix + "_name", u == null ? "" : u.userName);
        j.put(prefix + "_profile_pic", u == null ? DEFAULT_PIC : u.pic);
        j.put(prefix + "_profile_pic_thumb", u == null ? DEFAULT_PIC : thumbOf(u.pic));
        j.put(prefix + "_authentication_status", u == null ? "0" : u.authStatus);
    }

    Map<String, Object> countryJson(int countryId) {
        Object[] r = row(COUNTRIES, countryId);
        return r == null ? null : m("country_id", r[0], "region_id", r[0], "location_id", r[0], "country_code", r[1], "name", r[2]);
    }

    Map<String, Object> cityJson(int cityId) {
        Object[] r = row(CITIES, cityId);
        if (r == null) return null;
        Object[] st = row(STATES, (Integer) r[1]);
        return m("region_id", r[0], "city_id", r[0], "state_id", r[1], "country_id", st == null ? 0 : st[1], "name", r[2]);
    }

    Map<String, Object> channelJson(Channel c, User viewer) {
        int vid = viewer == null ? 0 : viewer.id;
        Object[] cat = row(CATEGORIES, c.categoryId);
        int images = 0, videos = 0;
        for (Post p : posts.values()) {
            if (p.channelId == c.id) {
                images += p.type.contains("I") ? p.media.size() : 0;
                videos += p.type.contains("V") ? p.media.size() : 0;
            }
        }
        int members = 0;
        for (Member mb : c.members.values()) {
            members += mb.active ? 1 : 0;
        }
        Map<String, Object> attrs = new LinkedHashMap<>(c.attrs);
        String bankCountry = c.attrs.get("bank_country_id");
        Map<String, Object> bank = null;
        if (bankCountry != null && !bankCountry.isEmpty()) {
            try {
                Object[] r = row(COUNTRIES, Integer.parseInt(bankCountry));
                bank = r == null ? null : m("location_id", String.valueOf(r[0]), "name", r[2]);
            } catch (NumberFormatException e) {
                bank = m("location_id", bankCountry, "name", bankCountry);
            }
        }
        attrs.put("bank_country_id", bank);
        List<Object> countryTags = new ArrayList<>(), cityTags = new ArrayList<>();
        for (int id : c.countries) {
            Map<String, Object> cj = countryJson(id);
            if (cj != null) {
                countryTags.add(cj);
            }
        }
        for (int id : c.cities) {
            Map<String, Object> cj = cityJson(id);
            if (cj != null) {
                cityTags.add(cj);
            }
        }
        Member mine = c.members.get(vid);
        int paymentStatus = c.paymentStatus;
        if (c.paymentMethod == 2 && mine != null && c.ownerId != vid) {
            paymentStatus = mine.active ? 1 : 0;
        }
        return m("id", c.id, "user_id", c.ownerId, "channel_name", c.name, "description", c.description,
                "category", cat == null ? "" : cat[1], "category_id", String.valueOf(c.categoryId), "channel_type", cat == null ? "" : cat[1],
                "field_set", cat == null ? "" : cat[2], "profile_pic", c.profilePic, "profile_pic_thumb", thumbOf(c.profilePic),
                "timeline_pic", c.timelinePic, "timeline_pic_thumb", thumbOf(c.timelinePic),
                "payment_method", c.paymentMethod, "payment_status", paymentStatus,
                "is_admin", isAdmin(c, vid), "is_member", activeMember(c, vid) != null, "status", 1,
                "verification_status", c.verificationStatus, "ownership_type", c.ownershipType,
                "verification_address", c.verAddress, "verification_documents", c.verPassport,
                "verification_mobile", c.verMobile, "verification_mobile_country_code", c.verCc,
                "verification_paasport_num", c.verPassport, "verification_requester_name", c.verName,
                "reject_or_revert_reason", c.rejectReason, "tags", c.tags, "age_from", c.ageFrom, "age_upto", c.ageUpto,
                "member_count", members, "image_count", images, "video_count", videos,
                "created_at", c.createdAt, "updated_at", c.updatedAt, "attributes", attrs,
                "country_tags", countryTags, "city_tags", cityTags, "countries", c.countries, "cities", c.cities);
    }

    /** AuthenticationData shape: channel_type is the category id and the dates are objects. */
    Map<String, Object> verificationJson(Channel c, User viewer) {
        Map<String, Object> j = channelJson(c, viewer);
        Object[] cat = row(CATEGORIES, c.categoryId);
        j.put("channel_type", c.categoryId);
        j.put("category_id", c.categoryId);
        j.put("category_name", cat == null ? "" : cat[1]);
        j.put("verification_user_id", c.ownerId);
        j.put("verification_license_num", c.verPassport);
        j.put("authentication_updated_at", c.authUpdatedAt);
        j.put("created_at", m("date", c.createdAt, "timezone_type", 3, "timezone", "UTC"));
        j.put("updated_at", m("date", c.updatedAt, "timezone_type", 3, "timezone", "UTC"));
        j.remove("attributes");
        j.remove("country_tags");
        j.remove("city_tags");
        return j;
    }

    Map<String, Object> memberJson(Channel c, User u) {
        Member mb = c.members.get(u.id);
        return m("user_id", u.id, "channel_id", c.id, "full_name", u.fullName, "user_profile_pic", u.pic,
                "profile_pic_thumb", thumbOf(u.pic), "channel_member_role", mb != null && mb.role == 1 || c.ownerId == u.id ? 1 : 2,
                "user_authentication_status", u.authStatus);
    }

    Map<String, Object> newsJson(News n, User viewer) {
        Map<Integer, String> subs = newsSubs.getOrDefault(viewer == null ? 0 : viewer.id, new HashMap<>());
        int subscribers = 0;
        for (Map<Integer, String> s : newsSubs.values()) {
            subscribers += s.containsKey(n.id) ? 1 : 0;
        }
        return m("news_channel_id", n.id, "id", n.id, "title", n.title, "description", n.description, "logo", n.logo,
                "no_of_subscribers", subscribers, "is_subscribed", subs.containsKey(n.id) ? 1 : 0,
                "tags", tagList(subs.containsKey(n.id) ? subs.get(n.id) : n.tags), "category", n.category, "language", n.language, "country", n.country);
    }

    static List<String> tagList(String csv) {
        List<String> out = new ArrayList<>();
        for (String t : csv == null ? new String[0] : csv.split(",")) {
            if (!t.trim().isEmpty()) {
                out.add(t.trim());
            }
        }
        return out;
    }

    String pollStatus(Poll p) {
        if (p.reported) return "R";
        String now = now();
        if (p.startedAt != null && now.compareTo(p.startedAt) < 0) return "C";
        return p.endedAt != null && now.compareTo(p.endedAt) > 0 ? "E" : "S";
    }

    Map<String, Object> pollJson(Poll p, User viewer) {
        int vid = viewer == null ? 0 : viewer.id;
        User creator = users.get(p.creatorId);
        List<Object> answers = new ArrayList<>(), media = new ArrayList<>();
        int total = p.votes.size();
        for (int i = 0; i < p.answers.size(); i++) {
            int count = 0;
            for (int a : p.votes.values()) {
                count += a == i + 1 ? 1 : 0;
            }
            // "answered" is the option's vote count: the results screen shows and sums it
            answers.add(m("id", i + 1, "polls_id", p.id, "answer", p.answers.get(i),
                    "answered", count, "count", count,
                    "percentage", total == 0 ? 0f : Math.round(count * 1000f / total) / 10f));
        }
        for (int i = 0; i < p.media.size(); i++) {
            media.add(m("id", String.valueOf(p.id * 10 + i), "polls_id", String.valueOf(p.id), "media_url", p.media.get(i)));
        }
        return m("id", p.id, "title", p.title, "question", p.question, "started_at", p.startedAt, "ended_at", p.endedAt,
                "status", pollStatus(p), "is_answered", p.votes.containsKey(vid) ? 1 : 0, "is_creator", p.creatorId == vid,
                "created_by_id", p.creatorId, "created_by_name", creator == null ? "" : creator.fullName,
                "participated_count", total, "answers", answers, "media", media, "created_at", p.createdAt);
    }

    Map<String, Object> couponJson(Coupon c, User viewer) {
        Channel ch = channels.get(c.channelId);
        List<Object> locations = new ArrayList<>();
        for (int[] l : c.locations) {
            locations.add(l[0] + "," + l[1] + "," + l[2]);
        }
        return m("id", c.id, "channel_id", c.channelId, "channel_name", ch == null ? "" : ch.name, "user_id", c.userId,
                "title", c.title, "offer", c.offer, "description", c.description, "image_url", c.imageUrl,
                "coupon_code", c.code, "valid_from", c.validFrom, "valid_to", c.validTo,
                "is_new", c.createdAt != null && c.createdAt.compareTo(daysFromNow(-2)) > 0,
                "categories", c.categories, "locations", locations, "created_at", c.createdAt);
    }

    Map<String, Object> notifJson(Notif n) {
        User from = users.get(n.from);
        return m("notification_id", n.id, "user_id", n.from, "notification_to", n.to, "notification_type", n.type,
                "notification_message", n.message, "notification_message_ar", n.message, "notification_status", n.status,
                "created_at", n.createdAt, "updated_at", n.createdAt,
                "notification_data", m("user_id", n.from, "full_name", from == null ? "" : from.fullName,
                        "profile_pic", from == null ? DEFAULT_PIC : from.pic, "channel_userspost_id", n.postId == 0 ? null : n.postId,
                        "post_id", n.postId == 0 ? null : n.postId, "channel_id", n.channelId, "channel_category", n.channelCategory,
                        "coupon_id", n.couponId, "polls_id", n.pollId, "posted_user_id", n.from,
                        "user_authentication_status", from == null ? "0" : from.authStatus));
    }

    /** The indexed unread counts (AppNotificationItem) for one user. */
    Map<String, Object> indexedCounts(int userId) {
        Map<String, Integer> c = new HashMap<>();
        int unread = 0;
        for (Notif n : notifs.values()) {
            if (n.to == userId && "U".equals(n.status)) {
                unread++;
                c.merge(n.type, 1, Integer::sum);
            }
        }
        int join = c.getOrDefault("CHANNEL_MEMBER_JOINED", 0), left = c.getOrDefault("CHANNEL_MEMBER_LEFT", 0);
        int chReq = c.getOrDefault("CHANNEL_AUTH_REQUEST", 0), chApp = c.getOrDefault("CHANNEL_AUTH_APPROVED", 0);
        int chRej = c.getOrDefault("CHANNEL_AUTH_REJECTED", 0), chRev = c.getOrDefault("CHANNEL_AUTH_REVERTED", 0);
        int crReq = c.getOrDefault("CHARITY_AUTH_REQUEST", 0), crApp = c.getOrDefault("CHARITY_AUTH_APPROVED", 0);
        int crRej = c.getOrDefault("CHARITY_AUTH_REJECTED", 0), crRev = c.getOrDefault("CHARITY_AUTH_REVERTED", 0);
        int ua = c.getOrDefault("USER_AUTHENTICATION", 0), uaApp = c.getOrDefault("USER_AUTHENTICATION_APPROVED", 0);
        int uaRej = c.getOrDefault("USER_AUTHENTICATION_REJECTED", 0), uaRev = c.getOrDefault("USER_AUTHENTICATION_REVERTED", 0);
        int follow = c.getOrDefault("USER_FOLLOW", 0), coupon = c.getOrDefault("NEW_COUPON_CREATED", 0), poll = c.getOrDefault("NEW_POLL_CREATED", 0);
        return m("unread", unread,
                "channel", m("total", join + left + chReq + chApp + chRej + chRev, "channel_auth_count", chApp + chRej + chRev,
                        "channel_member_status_count", join + left, "channelmember_join_count", join, "channelmember_remove_count", left,
                        "channelauth_reqeust_count", chReq, "channelauth_approve_count", chApp, "channelauth_reject_count", chRej,
                        "channelauth_revert_count", chRev),
                "charity", m("total", crReq + crApp + crRej + crRev, "charityauth_count", crApp + crRej + crRev,
                        "charityauth_reqeust_count", crReq, "charityauth_approve_count", crApp, "charityauth_reject_count", crRej,
                        "charityauth_revert_count", crRev),
                "follow", m("total", follow, "follow", follow),
                "user", m("total", ua + uaApp + uaRej + uaRev, "userauth_count", ua, "userauthapprove_count", uaApp, "userauthreject_count", uaRej),
                "coupon", m("total", coupon, "coupon_created", coupon),
                "polls", m("total", poll, "polls_started", poll));
    }

    /** attributes/attributes.json: field groups keyed by field_set, plus the option lists. */
    static Map<String, Object> channelConfig() {
        Map<String, Object> cfg = new LinkedHashMap<>();
        String[][] common = {{"Address", "address", "text", "string", "1"}, {"Contact telephone", "contact_telephone", "text", "number", "1"},
                {"Contact person", "contact_person", "text", "string", "0"}, {"Website", "website", "text", "url", "0"}};
        String[][] place = {{"Map", "map", "text", "string", "0"}, {"Map location", "map_location", "text", "string", "0"},
                {"Working time", "working_time", "text", "string", "0"}, {"Days working", "days_working", "multiselect", "string", "0"}};
        String[][] bank = {{"Bank account name", "bank_account_name", "text", "string", "1"}, {"Bank account number", "bank_account_no", "text", "number", "1"},
                {"IBAN number", "bank_iban_no", "text", "string", "0"}, {"Branch address", "bank_branch_address", "text", "string", "1"},
                {"Bank country", "bank_country_id", "select", "number", "1"}, {"SWIFT code", "bank_swift_code", "text", "string", "1"}};
        String[][] since = {{"Active since", "active_since", "date", "date", "0"}};
        cfg.put("1", fields(common, since));
        cfg.put("2", fields(common, since, place));
        cfg.put("3", fields(common, since, new String[][]{{"Qualification", "qualification", "multiselect", "string", "0"}}));
        cfg.put("4", fields(common, place));
        cfg.put("5", fields(common, since, place));
        cfg.put("10", fields(common, since, bank));
        List<Object> countries = new ArrayList<>();
        for (Object[] c : COUNTRIES) {
            countries.add(c[2]);
        }
        cfg.put("countries", countries);
        cfg.put("qualification", list("Primary", "Secondary", "Graduate", "Postgraduate"));
        cfg.put("days_working", list("Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"));
        return cfg;
    }

    private static List<Object> fields(String[][]... groups) {
        List<Object> out = new ArrayList<>();
        for (String[][] g : groups) {
            for (String[] f : g) {
                out.add(m("name", f[0], "tag", f[1], "type", f[2], "data_type", f[3], "required", f[4]));
            }
        }
        return out;
    }

    // ---- seed ----
    User addUser(String name, String userName, String email, String cc, String mobile, String regType, int type) {
        User u = new User();
        u.id = id();
        u.accountId = u.id;
        u.fullName = name;
        u.userName = userName;
        u.email = email;
        u.cc = cc;
        u.mobile = mobile;
        u.regType = regType;
        u.userType = type;
        u.password = "secret123";
        u.mobileVerified = !mobile.isEmpty();
        u.emailVerified = !email.isEmpty();
        u.createdAt = u.updatedAt = daysFromNow(-60);
        users.put(u.id, u);
        return u;
    }

    Post addPost(int userId, int channelId, String type, String title, String content, double daysAgo, String... media) {
        Post p = new Post();
        p.cup = p.postId = id();
        p.seq = seq();
        p.userId = p.toUserId = userId;
        p.channelId = channelId;
        p.privacy = channelId == 0 ? "3" : "2";
        p.type = type;
        p.title = title;
        p.content = content;
        p.createdAt = p.updatedAt = daysFromNow(-daysAgo);
        p.media.addAll(Arrays.asList(media));
        posts.put(p.cup, p);
        return p;
    }

    Channel addChannel(int ownerId, int categoryId, String name, String description, int paymentMethod, String verification) {
        Channel c = new Channel();
        c.id = id();
        c.ownerId = ownerId;
        c.categoryId = categoryId;
        c.name = name;
        c.description = description;
        c.paymentMethod = paymentMethod;
        c.verificationStatus = verification;
        c.createdAt = c.updatedAt = now();
        channels.put(c.id, c);
        join(c, ownerId).role = 1;
        return c;
    }

    Member join(Channel c, int userId) {
        Member mb = new Member();
        mb.mid = id();
        mb.userId = userId;
        mb.channelId = c.id;
        mb.joinedAt = now();
        c.members.put(userId, mb);
        memberships.put(mb.mid, mb);
        return mb;
    }

    Pkg addPackage(Channel c, boolean physical, String name, String description, String amount, String interval) {
        Pkg p = new Pkg();
        p.id = id();
        p.channelId = c.id;
        p.physical = physical;
        p.name = name;
        p.description = description;
        p.amount = amount;
        p.interval = interval;
        packages.put(p.id, p);
        return p;
    }

    News addNews(String title, String description, String category, String language, String country, boolean dflt) {
        News n = new News();
        n.id = id();
        n.title = title;
        n.description = description;
        n.logo = "news/" + title.toLowerCase(Locale.US).replace(' ', '_') + ".png";
        n.category = category;
        n.language = language;
        n.country = country;
        n.dflt = dflt;
        n.tags = category;
        news.put(n.id, n);
        return n;
    }

    void addNewsItem(News n, String title, String content, double daysAgo) {
        Post p = addPost(0, 0, "NS_T", title, content, daysAgo);
        p.rssId = n.id;
        p.privacy = "1";
        p.guid = "news-" + p.cup;
        p.externalUrl = StubServer.BASE + "/pages/news-" + p.cup;
    }

    Store() {
        User demo = addUser("Demo User", "@demo", "demo@sparrows.test", "+91", "9876500001", "email", 1);
        User admin = addUser("Sparrows Admin", "@admin", "admin@sparrows.test", "+91", "9876500002", "email", 0);
        User alice = addUser("Alice Reporter", "@alice", "alice@sparrows.test", "+971", "501234567", "mobile", 1);
        User bob = addUser("Bob Baker", "@bob", "bob@sparrows.test", "+91", "9876500004", "email", 1);
        User carol = addUser("Carol Closed", "@carol", "banned@sparrows.test", "+91", "9876500005", "email", 1);
        carol.deactivatedBy = "A";
        alice.authStatus = "2";
        demo.location = "Kochi, Kerala, India";
        follows.add(demo.id + ">" + alice.id);
        follows.add(demo.id + ">" + bob.id);
        follows.add(alice.id + ">" + demo.id);

        Channel daily = addChannel(alice.id, 31, "Sparrows Daily", "Morning news and briefings from the Sparrows team.", 0, "2");
        Channel chef = addChannel(bob.id, 37, "Chef's Table", "Recipes, tastings and cooking classes.", 2, "0");
        Channel studio = addChannel(demo.id, 35, "Demo Studio", "Tutorials from the demo account.", 0, "0");
        Channel hands = addChannel(alice.id, CHARITY_CATEGORY, "Helping Hands", "Meals and school kits for children.", 1, "2");
        Channel insights = addChannel(bob.id, 33, "Market Insights", "Weekly business analysis.", 1, "2");
        for (Channel c : channels.values()) {
            c.createdAt = c.updatedAt = daysFromNow(-30);
            c.countries.add(1);
            c.cities.add(101);
            c.attrs.put("address", "12 Marine Drive, Kochi");
            c.attrs.put("contact_telephone", "5550100");
        }
        insights.tags = "Business,Finance";
        chef.attrs.put("map", "9.9312,76.2673");
        chef.attrs.put("working_time", "10:00 AM - 10:00 PM");
        chef.attrs.put("days_working", "Monday,Tuesday,Wednesday,Thursday,Friday");
        hands.attrs.put("bank_account_name", "Helping Hands Trust");
        hands.attrs.put("bank_country_id", "1");
        join(daily, demo.id);
        join(daily, bob.id);
        join(hands, demo.id);
        join(studio, alice.id);
        addPackage(chef, false, "Monthly", "All recipes for one month", "5", "1");
        addPackage(chef, false, "Yearly", "All recipes for one year", "50", "4");
        addPackage(chef, true, "Cooking class", "One evening class in the kitchen", "25", "1");

        Post welcome = addPost(alice.id, 0, "T", "Welcome to Sparrows", "Share what is happening around you.", 3);
        welcome.likes.add(bob.id);
        welcome.likes.add(demo.id);
        Comment cm = new Comment();
        cm.id = id();
        cm.cup = welcome.cup;
        cm.userId = demo.id;
        cm.content = "Glad to be here!";
        cm.createdAt = daysFromNow(-2.5);
        welcome.comments.add(cm);
        addPost(bob.id, 0, "I", "Market day", "Fresh produce at the market this morning.", 2, "seed/market.jpg");
        addPost(demo.id, 0, "T", "Hello from demo", "My first post on Sparrows.", 1.5);
        Post brief = addPost(alice.id, daily.id, "T", "Morning briefing", "Top stories of the day in two minutes.", 1);
        brief.isBreaking = "Y";
        addPost(bob.id, chef.id, "T", "Recipe of the week", "Slow-cooked vegetable stew.", 0.8);
        addPost(demo.id, studio.id, "T", "Lesson 1", "Getting started with the studio.", 0.5);

        News world = addNews("Global Times", "World news around the clock", "World", "en", "IN", true);
        News tech = addNews("Tech Today", "Gadgets, apps and the web", "Technology", "en", "US", false);
        News sport = addNews("Gulf Sports", "Football and cricket from the Gulf", "Sports", "ar", "AE", false);
        addNewsItem(world, "Monsoon arrives early", "The monsoon reached the coast three days early.", 2.2);
        addNewsItem(world, "Trade talks resume", "Negotiators meet again next week.", 0.7);
        addNewsItem(tech, "New phone launched", "A new flagship phone was announced today.", 1.2);
        addNewsItem(sport, "Derby ends in a draw", "Both teams scored twice.", 0.9);
        newsSubs.computeIfAbsent(demo.id, k -> new LinkedHashMap<>()).put(tech.id, "Technology,AI");

        Poll season = new Poll();
        season.id = id();
        season.creatorId = alice.id;
        season.title = "Favourite season";
        season.question = "Which season do you like most?";
        season.answers.addAll(Arrays.asList("Summer", "Winter", "Monsoon"));
        season.startedAt = daysFromNow(-1);
        season.endedAt = daysFromNow(7);
        season.createdAt = daysFromNow(-1);
        season.votes.put(bob.id, 3);
        polls.put(season.id, season);
        Poll upcoming = new Poll();
        upcoming.id = id();
        upcoming.creatorId = bob.id;
        upcoming.title = "Weekend plans";
        upcoming.question = "What will you cook this weekend?";
        upcoming.answers.addAll(Arrays.asList("Curry", "Pasta"));
        upcoming.startedAt = daysFromNow(2);
        upcoming.endedAt = daysFromNow(9);
        upcoming.createdAt = now();
        polls.put(upcoming.id, upcoming);

        Coupon coupon = new Coupon();
        coupon.id = id();
        coupon.channelId = chef.id;
        coupon.userId = bob.id;
        coupon.title = "20% off dinner";
        coupon.offer = "20%";
        coupon.description = "Valid on all dinner orders.";
        coupon.imageUrl = "seed/coupon.jpg";
        coupon.code = "CHEF20";
        coupon.validFrom = daysFromNow(-1);
        coupon.validTo = daysFromNow(30);
        coupon.createdAt = daysFromNow(-1);
        coupon.categories.addAll(Arrays.asList(1, 11));
        coupon.locations.add(new int[]{1, 11, 101});
        coupons.put(coupon.id, coupon);

        Donation d = new Donation();
        d.id = id();
        d.channelId = hands.id;
        d.userId = demo.id;
        d.amount = "15";
        d.createdAt = daysFromNow(-4);
        donations.put(d.id, d);

        Notif n = new Notif();
        n.id = id();
        n.from = alice.id;
        n.to = demo.id;
        n.type = "USER_FOLLOW";
        n.message = "Alice Reporter started following you";
        n.createdAt = daysFromNow(-3);
        notifs.put(n.id, n);

        objects.put("attributes/attributes.json", Json.str(channelConfig()).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        objectTypes.put("attributes/attributes.json", "application/json");
    }
}
