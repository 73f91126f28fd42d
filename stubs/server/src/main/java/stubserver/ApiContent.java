// Stand-in backend for the app's tests and start runner: the REST routes for posts (feeds,
// likes, reposts, comments, media), channels (members, packages, verification, charities,
// donations) and news sources, all on the in-memory Store.
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

import stubserver.Json.Req;
import stubserver.Store.Channel;
import stubserver.Store.Comment;
import stubserver.Store.Donation;
import stubserver.Store.Member;
import stubserver.Store.News;
import stubserver.Store.Notif;
import stubserver.Store.Pkg;
import stubserver.Store.Post;
import stubserver.Store.User;

import static stubserver.Api.contains;
import static stubserver.Api.need;
import static stubserver.Api.page;
import static stubserver.Json.err;
import static stubserver.Json.list;
import static stubserver.Json.m;
import static stubserver.Json.ok;

final class ApiContent {
    static final String[] ATTR_KEYS = {"address", "active_since", "contact_telephone", "contact_person", "working_time", "website",
            "map", "map_location", "bank_account_name", "bank_account_no", "bank_iban_no", "bank_branch_address", "bank_country_id",
            "bank_swift_code", "days_working"};
    static final List<String> RANKED = java.util.Arrays.asList("news_line", "paid_post", "most_liked", "most_searched", "most_viewed");

    private final Api api;
    private final Store s;

    private ApiContent(Api api) {
        this.api = api;
        this.s = api.s;
    }

    /** The post, channel and news routes; null when the request is none of them. */
    static Object route(Api api, Req r) {
        ApiContent c = new ApiContent(api);
        // ---- posts ----
        if (r.is("GET channel_posts/liked_posts")) return c.likedPosts(r);
        if (r.is("GET channel_posts/get_paid")) return c.myPaidPosts(r);
        if (r.is("GET channel_posts/detailed/*")) return c.postDetail(r);
        if (r.is("GET channel_posts/*")) return RANKED.contains(r.args.get(0)) ? c.line(r, r.args.get(0)) : c.channelLine(r);
        if (r.is("GET public_posts")) return c.userPosts(r);
        if (r.is("POST channel_posts")) return c.newPost(r);
        if (r.is("POST channel_posts/retweet")) return c.repost(r);
        if (r.is("POST channel_posts/like/*")) return c.like(r, true);
        if (r.is("POST channel_posts/dislike/*")) return c.like(r, false);
        if (r.is("PUT channel_posts/broadcast_finish/*")) return c.broadcastFinished(r);
        if (r.is("PUT channel_posts/*")) return c.editPost(r);
        if (r.is("DELETE channel_posts/*")) return c.deletePost(r);
        if (r.is("GET channel_post_comments/*")) return c.comments(r);
        if (r.is("POST channel_post_comments")) return c.comment(r);
        if (r.is("GET media_files")) return c.media(r);
        // ---- channels ----
        if (r.is("GET channel_category")) return c.categories(r);
        if (r.is("GET channel/check_availability")) return c.nameCheck(r);
        if (r.is("GET channel/search")) return m("data", m("channels", c.searchChannels(r, false)));
        if (r.is("GET channel/mychannels")) return c.myChannels(r);
        if (r.is("GET channel/mychannels/*")) return c.myChannelsInCategory(r);
        if (r.is("GET channel/myAdminChannels")) return c.adminChannels(r, false);
        if (r.is("GET channel/featured")) return c.featured(r);
        if (r.is("GET channel/most_subscribed_free")) return c.moreFeatured(r, "free");
        if (r.is("GET channel/most_subscribed_paid")) return c.moreFeatured(r, "paid");
        if (r.is("GET channel/suggested")) return c.moreFeatured(r, "suggested");
        if (r.is("GET channel/getpackages")) return c.packages(r, false);
        if (r.is("GET channel/getphysicalpackages")) return c.packages(r, true);
        if (r.is("GET channel/list_verifications/0")) return c.verifications(r, false);
        if (r.is("GET charity/list_verifications/0")) return c.verifications(r, true);
        if (r.is("POST channel/upload_verfication_doc")) return c.requestVerification(r);
        if (r.is("POST channel/process_verifications")) return c.processVerification(r);
        if (r.is("POST channel")) return c.createChannel(r);
        if (r.is("GET channel/*") || r.is("GET charity/*") && r.args.get(0).matches("\\d+")) return m("data", c.s.channelJson(c.channel(r.arg(0)), r.me()));
        if (r.is("PUT channel/*")) return c.updateChannel(r);
        if (r.is("DELETE channel/*")) return c.deleteChannel(r);
        if (r.is("POST channel_physical_package")) return c.addPhysicalPackages(r);
        if (r.is("GET channels/facts/*")) return c.facts(r);
        // ---- charities and donations ----
        if (r.is("GET charity")) return c.charities(r);
        if (r.is("GET charity/mycharity")) return m("data", m("Charity", c.mine(r.me(), true)));
        if (r.is("GET charity/myAdminCharity")) return c.adminChannels(r, true);
        if (r.is("GET charity/search")) return m("data", m("Charity", c.searchChannels(r, true)));
        if (r.is("GET donation")) return c.donatedChannels(r);
        if (r.is("GET donation/*")) return c.donations(r);
        // ---- members ----
        if (r.is("POST channel_members")) return c.join(r);
        if (r.is("POST channel_members/physical_join")) return c.buyPhysical(r);
        if (r.is("GET channel_members/blocked_members")) return c.members(r, c.channel(r.i("cId", -1)), true);
        if (r.is("GET channel_members/*")) return c.members(r, c.channel(r.arg(0)), false);
        if (r.is("DELETE channel_members/*")) return c.leave(r);
        if (r.is("POST channel_members/toadmin/*/*")) return c.memberAction(r, "admin");
        if (r.is("POST channel_members/tomember/*/*")) return c.memberAction(r, "member");
        if (r.is("DELETE channel_members/remove/*/*")) return c.memberAction(r, "remove");
        if (r.is("POST channel_members/block/*/*")) return c.memberAction(r, "block");
        if (r.is("POST channel_members/unblock/*/*")) return c.memberAction(r, "unblock");
        // ---- news sources ----
        if (r.is("GET news_channels")) return c.newsList(r);
        if (r.is("GET news_channels/filters")) return c.newsFilters(r);
        if (r.is("GET news_channels_admin")) return c.channelNews(r);
        if (r.is("POST news_channels/subscribe") || r.is("PUT news_channels/update_tags")) return c.subscribe(r, false, true);
        if (r.is("POST news_channels/unsubscribe")) return c.subscribe(r, false, false);
        if (r.is("POST news_channels_admin/subscribe") || r.is("PUT news_channels_admin/update_tags")) return c.subscribe(r, true, true);
        if (r.is("POST news_channels_admin/unsubscribe")) return c.subscribe(r, true, false);
        return null;
    }

    // ================= helpers =================
    static String key(Post p) {
        return p.createdAt + "#" + String.format(Locale.US, "%09d", p.seq);
    }

    Post post(int cup) {
        Post p = s.posts.get(cup);
        if (p == null) throw err(404, "post_not_found", "This post is no longer available.");
        return p;
    }

    Channel channel(int id) {
        Channel c = s.channels.get(id);
        if (c == null) throw err(404, "channel_not_found", "This channel could not be found.");
        return c;
    }

    Channel adminOf(Req r, int channelId) {
        Channel c = channel(channelId);
        if (!s.isAdmin(c, r.me().id)) throw err(403, "not_channel_admin", "Only channel admins can do this.");
        return c;
    }

    /** Whether "me" may see this row at all. */
    boolean visible(Post p, User me) {
        User author = s.users.get(p.userId);
        if (p.rssId == 0 && (author == null || author.deactivatedBy != null || s.blocked(me.id, p.userId))) return false;
        if (p.channelId != 0 && !s.channels.containsKey(p.channelId)) return false;
        return !"Y".equals(p.isPaid) || p.paid || p.userId == me.id;
    }

    List<Post> sorted(Predicate<Post> keep, Comparator<Post> order) {
        List<Post> out = new ArrayList<>();
        for (Post p : s.posts.values()) {
            if (keep.test(p)) {
                out.add(p);
            }
        }
        out.sort(order != null ? order : (a, b) -> key(b).compareTo(key(a)));
        return out;
    }

    List<Object> json(List<Post> posts, User me) {
        List<Object> out = new ArrayList<>();
        for (Post p : posts) {
            out.add(s.postJson(p, me));
        }
        return out;
    }

    /** Cursor paging on the sort key: "timestamp" holds the key of the last row already shown. */
    List<Post> afterCursor(List<Post> all, String cursor, int limit) {
        List<Post> out = new ArrayList<>();
        for (Post p : all) {
            if ((cursor == null || cursor.isEmpty() || key(p).compareTo(cursor) < 0) && out.size() < limit) {
                out.add(p);
            }
        }
        return out;
    }

    /** A SparrowLineData reply: the rows plus a meta whose timestamp is the cursor for the next page. */
    Map<String, Object> feed(List<Post> pg, User me) {
        return m("data", json(pg, me), "meta", m("timestamp", key(pg.get(pg.size() - 1)), "follow_suggestions", list(), "polls", list(), "ads", list()));
    }

    static Json.ApiError noPosts(boolean paging) {
        return paging ? err(404, "posts_query_no_content", "No more posts available.")
                : err(404, "posts_no_content", "There are no posts to show yet. Follow people or join channels to fill your line.");
    }

    List<Integer> followers(int userId) {
        List<Integer> out = new ArrayList<>();
        for (String f : s.follows) {
            if (f.endsWith(">" + userId)) {
                out.add(Integer.parseInt(f.substring(0, f.indexOf('>'))));
            }
        }
        return out;
    }

    /** The people who see a row in their line: the author's followers or the channel's members. */
    List<Integer> audience(Post p) {
        List<Integer> out = new ArrayList<>();
        if (p.channelId != 0) {
            Channel c = s.channels.get(p.channelId);
            if (c != null) {
                for (Member mb : c.members.values()) {
                    if (mb.active && mb.userId != p.userId) {
                        out.add(mb.userId);
                    }
                }
            }
        } else {
            for (int f : followers(p.userId)) {
                if (!s.blocked(f, p.userId)) {
                    out.add(f);
                }
            }
        }
        return out;
    }

    // ================= feeds =================
    boolean inLine(Post p, User me) {
        if (!visible(p, me) || p.type.equals("P")) return false;
        if (p.rssId != 0) {
            News n = s.news.get(p.rssId);
            return n != null && (s.newsSubs.getOrDefault(me.id, new LinkedHashMap<>()).containsKey(n.id) || (n.dflt && me.defaultNews == 1));
        }
        if (p.channelId != 0) {
            Channel c = s.channels.get(p.channelId);
            return s.activeMember(c, me.id) != null;
        }
        return p.userId == me.id || s.follows(me.id, p.userId);
    }

    Object line(Req r, String type) {
        User me = r.me();
        int limit = r.i("limit", 30);
        String title = r.p("title", "");
        List<Post> all;
        if (type.equals("news_line") && !title.isEmpty()) {
            all = sorted(p -> visible(p, me) && (p.channelId == 0 || s.activeMember(s.channels.get(p.channelId), me.id) != null)
                    && (contains(p.title, title) || contains(p.content, title)), null);
            for (Post p : all) {
                p.searches++;
            }
            List<Post> pg = page(all, 0, limit);
            if (pg.isEmpty()) throw err(404, "posts_no_content", "No posts match your search.");
            return feed(pg, me);
        }
        Map<String, Object> meta = m("timestamp", "", "polls_offset", r.p("polls_offset", "0"), "follow_suggestions", list(), "polls", list(), "ads", list());
        List<Post> pg;
        boolean paging;
        switch (type) {
            case "news_line":
                String cursor = r.p("timestamp", "");
                paging = !cursor.isEmpty();
                pg = afterCursor(sorted(p -> inLine(p, me), null), cursor, limit);
                meta.put("follow_suggestions", suggestions(me));
                break;
            case "paid_post":
                paging = !r.p("timestamp", "").isEmpty();
                pg = afterCursor(sorted(p -> "Y".equals(p.isPaid) && visible(p, me), null), r.p("timestamp", ""), limit);
                break;
            default:
                Comparator<Post> order = type.equals("most_liked") ? Comparator.comparingInt((Post p) -> -p.likes.size())
                        : type.equals("most_viewed") ? Comparator.comparingInt((Post p) -> -p.views) : Comparator.comparingInt((Post p) -> -p.searches);
                int offset = r.i("offset", 0);
                paging = offset > 0;
                pg = page(sorted(p -> p.channelId == 0 && p.rssId == 0 && !p.shared && visible(p, me), order.thenComparing((a, b) -> key(b).compareTo(key(a)))), offset, limit);
        }
        if (pg.isEmpty()) throw noPosts(paging);
        meta.put("timestamp", key(pg.get(pg.size() - 1)));
        List<Object> data = json(pg, me);
        if (type.equals("news_line") && !paging) {
            addPolls(data, meta, me, r.i("polls_offset", 0));
            // the feed shows its suggestion strip and its ads only where the page carries an
            // "FS" or "AD" row; the ad's item travels in meta.ads
            if (!((List<?>) meta.get("follow_suggestions")).isEmpty()) {
                data.add(Math.min(data.size(), 2), marker("FS", 900001, me));
            }
            data.add(Math.min(data.size(), 4), marker("AD", 900002, me));
            meta.put("ads", list(AD));
        }
        return m("data", data, "meta", meta);
    }

    /** The one seeded advertisement (a text ad; a click answers its redirect page). */
    static final Map<String, Object> AD = m("id", 501, "ads_type", "T", "ads_title", "Fresh bread daily",
            "ads_description", "Bob's bakery opens at seven.", "author_name", "Bob's Bakery", "author_image", "ads/bakery.png",
            "ads_image", "", "ads_video", "", "ads_url", "", "ads_default_url", "", "media_thumb", "");

    Map<String, Object> marker(String type, int id, User me) {
        Post row = new Post();
        row.cup = row.postId = id;
        row.type = type;
        row.title = "";
        row.content = "";
        row.createdAt = row.updatedAt = Store.now();
        return s.postJson(row, me);
    }

    /** Open polls join the first page of the line as "P" rows, with their items in meta.polls. */
    void addPolls(List<Object> data, Map<String, Object> meta, User me, int offset) {
        List<Store.Poll> open = new ArrayList<>();
        for (Store.Poll p : s.polls.values()) {
            if ("S".equals(s.pollStatus(p)) && !s.blocked(me.id, p.creatorId)) {
                open.add(p);
            }
        }
        List<Store.Poll> pg = page(open, offset, 2);
        if (pg.isEmpty() && offset > 0) {
            pg = page(open, 0, 2);
            offset = 0;
        }
        List<Object> items = new ArrayList<>();
        for (Store.Poll poll : pg) {
            Post row = new Post();
            row.cup = row.postId = poll.id;
            row.userId = row.toUserId = poll.creatorId;
            row.type = "P";
            row.title = poll.title;
            row.content = poll.question;
            row.createdAt = row.updatedAt = poll.createdAt;
            Map<String, Object> j = s.postJson(row, me);
            j.put("polls_id", String.valueOf(poll.id));
            data.add(Math.min(data.size(), 1 + items.size() * 3), j);
            items.add(s.pollJson(poll, me));
        }
        meta.put("polls", items);
        meta.put("polls_offset", String.valueOf(offset + pg.size()));
    }

    List<Object> suggestions(User me) {
        List<Object> out = new ArrayList<>();
        for (User u : s.users.values()) {
            if (u.id != me.id && u.deactivatedBy == null && !s.follows(me.id, u.id) && !s.blocked(me.id, u.id) && out.size() < 5) {
                out.add(m("id", u.id, "full_name", u.fullName, "user_name", u.userName, "user_profile_pic", u.pic, "user_timeline_pic", u.timeline));
            }
        }
        return out;
    }

    Object likedPosts(Req r) {
        User me = r.me();
        String cursor = r.p("timestamp", "");
        List<Post> pg = afterCursor(sorted(p -> p.likes.contains(me.id) && visible(p, me), null), cursor, r.i("limit", 30));
        if (pg.isEmpty()) throw cursor.isEmpty() ? err(404, "no_post_liked", "You have not liked any posts yet.") : noPosts(true);
        return feed(pg, me);
    }

    Object myPaidPosts(Req r) {
        User me = r.me();
        List<Post> all = sorted(p -> p.userId == me.id && "Y".equals(p.isPaid), null);
        String t = r.p("timestamp", "0");
        List<Post> pg;
        boolean paging;
        if (t.matches("\\d{1,6}")) {
            paging = !t.equals("0");
            pg = page(all, Integer.parseInt(t), r.i("limit", 30));
        } else {
            paging = true;
            pg = afterCursor(all, t, r.i("limit", 30));
        }
        if (pg.isEmpty()) throw paging ? noPosts(true) : err(404, "posts_no_content", "You have no paid posts.");
        return feed(pg, me);
    }

    Object userPosts(Req r) {
        User me = r.me();
        User who = r.p("uId", "").isEmpty() ? me : api.user(r.i("uId", -1));
        String cursor = r.p("timestamp", "");
        List<Post> pg = afterCursor(sorted(p -> p.userId == who.id && p.channelId == 0 && p.rssId == 0 && visible(p, me), null), cursor, r.i("limit", 30));
        if (pg.isEmpty()) throw noPosts(!cursor.isEmpty());
        return feed(pg, me);
    }

    Object postDetail(Req r) {
        User me = r.me();
        Post p = post(r.arg(0));
        if (!visible(p, me)) throw err(404, "post_not_found", "This post is no longer available.");
        p.views++;
        return m("data", s.postJson(p, me));
    }

    boolean canSeeChannelPosts(Channel c, User me) {
        if (s.isAdmin(c, me.id)) return true;
        if (c.paymentMethod == 2) return s.activeMember(c, me.id) != null;
        return c.paymentStatus == 1 || c.charity();
    }

    Object channelLine(Req r) {
        User me = r.me();
        Channel c = channel(r.arg(0));
        String cursor = r.p("lastId", "");
        if (!canSeeChannelPosts(c, me)) throw err(404, "posts_no_content", "Join this channel to see its posts.");
        List<Post> pg = afterCursor(sorted(p -> visible(p, me) && (p.channelId == c.id || (p.rssId != 0 && c.news.containsKey(p.rssId))), null),
                cursor, r.i("limit", 30));
        if (pg.isEmpty()) throw noPosts(!cursor.isEmpty());
        return m("data", json(pg, me), "meta", m("lastId", key(pg.get(pg.size() - 1))));
    }

    Object media(Req r) {
        User me = r.me();
        User who = r.p("uId", "").isEmpty() ? me : api.user(r.i("uId", -1));
        List<Object> all = new ArrayList<>();
        for (Post p : sorted(p -> p.userId == who.id && p.channelId == 0 && p.rssId == 0 && !p.shared && visible(p, me), null)) {
            Map<String, Object> j = s.postJson(p, me);
            for (Object mf : (List<?>) j.get("media_files")) {
                Map<?, ?> mm = (Map<?, ?>) mf;
                all.add(m("id", mm.get("id"), "post_type", p.type, "channel_userspost_id", p.cup, "media_file", mm));
            }
        }
        String lastId = r.p("lastId", "0");
        int start = 0;
        for (int i = 0; i < all.size(); i++) {
            if (String.valueOf(((Map<?, ?>) all.get(i)).get("id")).equals(lastId)) {
                start = i + 1;
            }
        }
        List<Object> pg = page(all, start, r.i("limit", 9));
        if (pg.isEmpty()) throw start == 0 ? err(404, "no_media_found", "No photos or videos yet.") : err(404, "no_more_media", "No more media.");
        return m("data", pg, "meta", m("lastId", String.valueOf(((Map<?, ?>) pg.get(pg.size() - 1)).get("id"))));
    }

    // ================= writing posts =================
    Object newPost(Req r) {
        User me = r.me();
        Post p = new Post();
        p.type = r.p("postType", "T");
        p.title = r.p("postTitle", "");
        p.content = r.p("postContent", "");
        p.channelId = r.i("channelId", 0);
        p.privacy = r.p("privacy", p.channelId != 0 ? "2" : "3");
        if ("2".equals(p.privacy) || p.channelId != 0) {
            Channel c = adminOf(r, p.channelId);
            if (s.blocked(me.id, c.ownerId)) throw err(403, "not_channel_admin", "You cannot post in this channel.");
            p.privacy = "2";
        } else {
            p.channelId = 0;
        }
        for (int i = 0; r.q.containsKey("postMediaFiles[" + i + "]"); i++) {
            p.media.add(r.p("postMediaFiles[" + i + "]"));
        }
        if (p.title.isEmpty() && p.content.isEmpty() && p.media.isEmpty()) throw err(400, "empty_post", "Write something or add media before posting.");
        p.cup = p.postId = s.id();
        p.seq = s.seq();
        p.userId = p.toUserId = me.id;
        p.isPaid = "Y".equals(r.p("is_paid")) && p.channelId == 0 ? "Y" : "N";
        p.isBreaking = "Y".equals(r.p("is_breaking")) ? "Y" : "N";
        p.linkTitle = r.p("link_title");
        p.linkContent = r.p("link_content");
        p.linkImage = r.p("link_image");
        p.isLiveFinished = r.p("is_live_finished", "0");
        p.createdAt = p.updatedAt = Store.now();
        s.posts.put(p.cup, p);
        if (!"Y".equals(p.isPaid)) {
            announce(p);
        }
        return m("success", "post_created", "success_message", "Y".equals(p.isPaid) ? "Your post is saved. Complete the payment to publish it."
                : "Your post has been published.", "data", s.postJson(p, me));
    }

    static void publish(Api api, Post p) {
        new ApiContent(api).announce(p);
    }

    /** Tells the audience of a new row about it, over the socket and in their notification lists. */
    void announce(Post p) {
        User me = s.users.get(p.userId);
        Channel c = s.channels.get(p.channelId);
        for (int to : audience(p)) {
            if (p.type.equals("BV")) {
                Map<String, Object> data = m("full_name", me.fullName, "profile_pic", me.pic, "channel_userspost_id", String.valueOf(p.cup),
                        "post_id", String.valueOf(p.postId), "notification_type", "NEW_BROADCAST_LIVE");
                SocketServer.push(to, "sparrows_new_broadcast_live", m("post_id", p.postId),
                        m("push_data", m("notification_type", "NEW_BROADCAST_LIVE", "notification_data", Json.str(data))));
            } else if (c == null) {
                SocketServer.push(to, "sparrows_new_public_post", list(m("user_id", String.valueOf(p.userId), "channel_userspost_id", p.cup)), null);
                if ("Y".equals(p.isBreaking)) {
                    api.notify(me.id, to, "PUBLIC_POST_CREATE", me.fullName + " shared breaking news: " + p.title, null, p.cup, 0, 0);
                }
            } else {
                SocketServer.push(to, "sparrows_new_channel_post", m("channel_id", c.id, "channel_userspost_id", p.cup), null);
                String type = (c.charity() ? "CHARITY" : "CHANNEL") + ("Y".equals(p.isBreaking) ? "_BREAKING_NEWS" : "_POST_CREATE");
                api.notify(me.id, to, type, c.name + ": " + (p.title.isEmpty() ? p.content : p.title), c, p.cup, 0, 0);
            }
        }
    }

    Object editPost(Req r) {
        User me = r.me();
        Post p = post(r.arg(0));
        if (p.userId != me.id) throw err(403, "not_post_owner", "You can only edit your own posts.");
        p.title = r.p("postTitle", p.title);
        p.content = r.p("postContent", p.content);
        p.updatedAt = Store.now();
        Channel c = s.channels.get(p.channelId);
        for (int to : audience(p)) {
            api.notify(me.id, to, c == null ? "PUBLIC_POST_EDITED" : "CHANNEL_POST_EDITED", me.fullName + " edited a post", c, p.cup, 0, 0);
        }
        return ok("post_updated", "Your post has been updated.");
    }

    Object deletePost(Req r) {
        User me = r.me();
        Post p = post(r.arg(0));
        Channel c = s.channels.get(p.channelId);
        if (p.userId != me.id && !(c != null && s.isAdmin(c, me.id))) throw err(403, "not_post_owner", "You can only delete your own posts.");
        List<Integer> audience = audience(p);
        s.posts.values().removeIf(o -> o == p || (o.shared && o.sharedFrom == p.cup));
        for (int to : audience) {
            SocketServer.push(to, c == null ? "sparrows_public_post_deleted" : "sparrows_channel_post_deleted", m("id", c == null ? p.postId : p.cup), null);
        }
        return ok("post_deleted", "The post has been deleted.");
    }

    Object broadcastFinished(Req r) {
        User me = r.me();
        Post p = post(r.arg(0));
        if (p.userId != me.id) throw err(403, "not_post_owner", "Only the broadcaster can finish this broadcast.");
        p.isLiveFinished = "1";
        p.updatedAt = Store.now();
        for (int to : audience(p)) {
            SocketServer.push(to, "sparrows_live_broadcast_finished", m("post_id", String.valueOf(p.postId)), null);
        }
        return ok("broadcast_finished", "Your broadcast has ended.");
    }

    Object like(Req r, boolean like) {
        User me = r.me();
        Post p = post(r.arg(0));
        if (!visible(p, me)) throw err(404, "post_not_found", "This post is no longer available.");
        boolean added;
        if (like) {
            added = p.likes.add(me.id);
            if (!added) {
                p.likes.remove(me.id);
            }
            p.dislikes.remove(me.id);
        } else {
            added = p.dislikes.add(me.id);
            if (!added) {
                p.dislikes.remove(me.id);
            }
            p.likes.remove(me.id);
        }
        Map<String, Object> payload = m("like_count", p.likes.size(), "dislike_count", p.dislikes.size(),
                "post", list(m("id", p.postId, "channel_userspost_id", p.cup, "channel_id", p.channelId)));
        if (added && p.userId != 0) {
            api.notify(me.id, p.userId, like ? "POST_LIKE" : "POST_DISLIKE", me.fullName + (like ? " liked your post" : " disliked your post"),
                    s.channels.get(p.channelId), p.cup, 0, 0);
            SocketServer.push(p.userId, like ? "sparrows_post_liked" : "sparrows_post_disliked", payload, null);
        }
        String msg = like ? (added ? "You liked this post." : "You removed your like.") : (added ? "You disliked this post." : "You removed your dislike.");
        return m("success", like ? "post_liked" : "post_disliked", "success_message", msg, "like_count", p.likes.size(),
                "dislike_count", p.dislikes.size(), "is_liked", p.likes.contains(me.id), "is_disliked", p.dislikes.contains(me.id));
    }


    Object repost(Req r) {
        User me = r.me();
        Post orig = post(r.i("channelUsersPostId", -1));
        Post root = orig.shared && s.posts.containsKey(orig.sharedFrom) ? s.posts.get(orig.sharedFrom) : orig;
        if (!visible(root, me) || ("Y".equals(root.isPaid) && !root.paid)) throw err(404, "post_not_found", "This post is no longer available.");
        for (Post o : s.posts.values()) {
            if (o.shared && o.sharedFrom == root.cup && o.userId == me.id) throw err(409, "already_shared", "You have already shared this post.");
        }
        Post p = new Post();
        p.cup = s.id();
        p.postId = root.postId;
        p.seq = s.seq();
        p.userId = me.id;
        p.toUserId = root.userId;
        p.shared = true;
        p.sharedFrom = root.cup;
        p.rssId = 0;
        p.type = root.type;
        p.title = root.title;
        p.content = root.content;
        p.media.addAll(root.media);
        p.linkTitle = root.linkTitle;
        p.linkContent = root.linkContent;
        p.linkImage = root.linkImage;
        p.guid = root.guid;
        p.externalUrl = root.externalUrl;
        p.createdAt = p.updatedAt = Store.now();
        s.posts.put(p.cup, p);
        int count = 0;
        for (Post o : s.posts.values()) {
            count += o.shared && o.sharedFrom == root.cup ? 1 : 0;
        }
        if (root.userId != 0) {
            api.notify(me.id, root.userId, "CHANNEL_POST_SHARED", me.fullName + " shared your post", s.channels.get(root.channelId), root.cup, 0, 0);
            SocketServer.push(root.userId, "sparrows_channel_post_shared", m("retweet_count", count,
                    "post", list(m("id", root.postId, "channel_id", root.channelId, "from_user_id", me.id))), null);
        }
        announce(p);
        return ok("post_shared", "The post has been shared to your line.");
    }

    Object comments(Req r) {
        User me = r.me();
        Post p = post(r.arg(0));
        if (!visible(p, me)) throw err(404, "post_not_found", "This post is no longer available.");
        List<Object> data = new ArrayList<>();
        for (int i = p.comments.size() - 1; i >= 0 && data.size() < r.i("limit", 120); i--) {
            data.add(s.commentJson(p.comments.get(i), me));
        }
        return m("data", data, "meta", m("lastId", "0"));
    }

    Object comment(Req r) {
        User me = r.me();
        Post p = post(r.i("channelUserPostId", -1));
        if (!visible(p, me)) throw err(404, "post_not_found", "This post is no longer available.");
        Comment c = new Comment();
        c.id = s.id();
        c.cup = p.cup;
        c.userId = me.id;
        c.type = r.p("commentType", "T");
        c.content = need(r, "commentContent", "Comment");
        c.createdAt = Store.now();
        p.comments.add(c);
        Map<String, Object> payload = m("post", list(m("id", p.postId, "channel_userspost_id", p.cup, "channel_id", p.channelId)),
                "comment_count", p.comments.size(), "comment", m("data", s.commentJson(c, null)));
        if (p.userId != 0) {
            api.notify(me.id, p.userId, "POST_COMMENT", me.fullName + " commented on your post", s.channels.get(p.channelId), p.cup, 0, 0);
            if (p.userId != me.id) {
                SocketServer.push(p.userId, "sparrows_comment_post", payload, null);
            }
        }
        if (p.type.equals("BV")) {
            SocketServer.broadcast("sparrows_comment_post", payload);
        }
        return m("success", "comment_added", "success_message", "Your comment has been posted.", "data", s.commentJson(c, me));
    }

    // ================= channels =================
    Object categories(Req r) {
        r.me();
        List<Object> data = new ArrayList<>();
        for (Object[] c : Store.CATEGORIES) {
            if ((Integer) c[0] != Store.CHARITY_CATEGORY) {
                data.add(m("id", c[0], "category", c[1], "field_set", c[2]));
            }
        }
        return m("data", data);
    }

    Channel byName(String name) {
        for (Channel c : s.channels.values()) {
            if (c.name.equalsIgnoreCase(name.trim())) return c;
        }
        return null;
    }

    Object nameCheck(Req r) {
        r.me();
        String name = need(r, "channel_name", "Channel name");
        if (byName(name) != null) throw err(409, "channel_name_exists", "This channel name is already taken.");
        return ok("channel_name_available", "This channel name is available.");
    }

    List<Object> chans(List<Channel> list, User me) {
        List<Object> out = new ArrayList<>();
        for (Channel c : list) {
            out.add(s.channelJson(c, me));
        }
        return out;
    }

    List<Object> mine(User me, boolean charity) {
        List<Channel> out = new ArrayList<>();
        for (Channel c : s.channels.values()) {
            if (c.charity() == charity && c.members.containsKey(me.id)) {
                out.add(c);
            }
        }
        return chans(out, me);
    }

    Object myChannels(Req r) {
        User me = r.me();
        Map<String, Object> groups = new LinkedHashMap<>();
        for (Object o : mine(me, false)) {
            Map<?, ?> c = (Map<?, ?>) o;
            @SuppressWarnings("unchecked")
            List<Object> g = (List<Object>) groups.computeIfAbsent((String) c.get("category"), k -> new ArrayList<>());
            if (g.size() < r.i("limit", 30)) {
                g.add(c);
            }
        }
        if (groups.isEmpty()) throw err(404, "channels_not_found", "You have not joined or created any channels yet.");
        return m("data", groups);
    }

    /** lastId paging over channel ids in list order. */
    Map<String, Object> channelPage(List<Channel> all, Req r, User me, String endCode) {
        String lastId = r.p("lastId", "0");
        int start = r.q.containsKey("offset") ? r.i("offset", 0) : 0;
        for (int i = 0; i < all.size(); i++) {
            if (String.valueOf(all.get(i).id).equals(lastId)) {
                start = i + 1;
            }
        }
        List<Channel> pg = page(all, start, r.i("limit", 30));
        if (pg.isEmpty()) throw start == 0 ? err(404, "channels_not_found", "No channels found.") : err(404, endCode, "No more channels.");
        return m("data", chans(pg, me), "meta", m("lastId", pg.get(pg.size() - 1).id, "offset", start + pg.size()));
    }

    Object myChannelsInCategory(Req r) {
        User me = r.me();
        List<Channel> all = new ArrayList<>();
        for (Channel c : s.channels.values()) {
            if (!c.charity() && c.members.containsKey(me.id) && c.categoryId == r.arg(0)) {
                all.add(c);
            }
        }
        return channelPage(all, r, me, "no_more_channels");
    }

    Object adminChannels(Req r, boolean charity) {
        User me = r.me();
        List<Channel> all = new ArrayList<>();
        for (Channel c : s.channels.values()) {
            if (c.charity() == charity && s.isAdmin(c, me.id) && contains(c.name, r.p("name"))) {
                all.add(c);
            }
        }
        return channelPage(all, r, me, "no_more_channels");
    }

    List<Channel> featuredGroup(User me, String group) {
        List<Channel> out = new ArrayList<>();
        for (Channel c : s.channels.values()) {
            boolean live = !c.charity() && (c.paymentMethod == 2 || c.paymentStatus == 1) && !s.blocked(me.id, c.ownerId) && !c.blocked.contains(me.id);
            boolean in = group.equals("free") ? c.paymentMethod != 2 : group.equals("paid") ? c.paymentMethod == 2 : !c.members.containsKey(me.id);
            if (live && in) {
                out.add(c);
            }
        }
        out.sort((a, b) -> b.members.size() - a.members.size());
        return out;
    }

    Object featured(Req r) {
        User me = r.me();
        Map<String, Object> groups = new LinkedHashMap<>();
        for (String g : new String[]{"free", "paid", "suggested"}) {
            List<Channel> list = featuredGroup(me, g);
            if (!list.isEmpty()) {
                groups.put(g, chans(page(list, 0, r.i("limit", 30)), me));
            }
        }
        if (groups.isEmpty()) throw err(404, "channels_not_found", "There are no channels yet.");
        return m("data", groups);
    }

    Object moreFeatured(Req r, String group) {
        User me = r.me();
        return channelPage(featuredGroup(me, group), r, me, "no_more_channels");
    }

    List<Object> searchChannels(Req r, boolean charity) {
        User me = r.me();
        String name = r.p("name", "");
        List<Channel> out = new ArrayList<>();
        for (Channel c : s.channels.values()) {
            if (c.charity() == charity && !name.isEmpty() && contains(c.name, name) && !s.blocked(me.id, c.ownerId) && out.size() < r.i("limit", 30)) {
                out.add(c);
            }
        }
        if (out.isEmpty()) throw err(404, "no_search_results", "No channels match your search.");
        return chans(out, me);
    }

    Object charities(Req r) {
        User me = r.me();
        List<Channel> all = new ArrayList<>();
        for (Channel c : s.channels.values()) {
            if (c.charity() && !s.blocked(me.id, c.ownerId)) {
                all.add(c);
            }
        }
        return channelPage(all, r, me, "no_more_channels");
    }

    void applyChannelFields(Channel c, Req r) {
        for (String k : ATTR_KEYS) {
            if (r.q.containsKey(k)) {
                c.attrs.put(k, r.p(k));
            }
        }
        c.description = r.p("description", c.description);
        c.tags = r.p("tags", c.tags);
        c.ageFrom = r.i("age_from", c.ageFrom);
        c.ageUpto = r.i("age_upto", c.ageUpto);
        if (r.q.containsKey("countries")) {
            c.countries.clear();
            c.countries.addAll(ints(r.p("countries")));
        }
        if (r.q.containsKey("cities")) {
            c.cities.clear();
            c.cities.addAll(ints(r.p("cities")));
        }
        c.updatedAt = Store.now();
    }

    static List<Integer> ints(String csv) {
        List<Integer> out = new ArrayList<>();
        for (String v : csv == null ? new String[0] : csv.split(",")) {
            try {
                out.add(Integer.parseInt(v.trim()));
            } catch (NumberFormatException ignored) {
                // blanks between commas are skipped
            }
        }
        return out;
    }

    Object createChannel(Req r) {
        User me = r.me();
        String name = need(r, "name", "Channel name");
        if (byName(name) != null) throw err(409, "channel_name_exists", "This channel name is already taken.");
        int category = r.i("type", 0);
        if (Store.row(Store.CATEGORIES, category) == null) throw err(400, "invalid_category", "Choose a channel category.");
        int method = r.i("payment_method", 0);
        if (method < 0 || method > 2) throw err(400, "invalid_payment_method", "Unknown payment method.");
        Channel c = s.addChannel(me.id, category, name, r.p("description", ""), method, "0");
        c.paymentStatus = method == 1 && !c.charity() ? 0 : 1;
        applyChannelFields(c, r);
        for (int i = 0; r.q.containsKey("package[" + i + "][name]"); i++) {
            String p = "package[" + i + "]";
            s.addPackage(c, false, r.p(p + "[name]"), r.p(p + "[description]", ""), r.p(p + "[amount]", "0"), r.p(p + "[payment_interval]", "1"));
        }
        if (method == 2 && packagesOf(c, false).isEmpty()) {
            s.channels.remove(c.id);
            throw err(400, "package_required", "Add at least one package for a paid channel.");
        }
        return m("id", String.valueOf(c.id), "success", "channel_created", "success_message",
                c.paymentStatus == 1 ? "Your channel has been created." : "Your channel has been created. Complete the payment to activate it.",
                "data", s.channelJson(c, me));
    }

    Object updateChannel(Req r) {
        Channel c = adminOf(r, r.arg(0));
        applyChannelFields(c, r);
        c.profilePic = r.p("profile_picture", c.profilePic);
        c.timelinePic = r.p("timeline_picture", c.timelinePic);
        return m("id", String.valueOf(c.id), "success", "channel_updated", "success_message", "Your channel has been updated.",
                "data", s.channelJson(c, r.me()));
    }

    Object deleteChannel(Req r) {
        User me = r.me();
        Channel c = channel(r.arg(0));
        if (c.ownerId != me.id) throw err(403, "not_channel_owner", "Only the channel owner can delete it.");
        s.channels.remove(c.id);
        s.posts.values().removeIf(p -> p.channelId == c.id);
        s.packages.values().removeIf(p -> p.channelId == c.id);
        s.coupons.values().removeIf(p -> p.channelId == c.id);
        s.memberships.values().removeIf(mb -> mb.channelId == c.id);
        return ok("channel_deleted", "The channel has been deleted.");
    }

    List<Pkg> packagesOf(Channel c, boolean physical) {
        List<Pkg> out = new ArrayList<>();
        for (Pkg p : s.packages.values()) {
            if (p.channelId == c.id && p.physical == physical) {
                out.add(p);
            }
        }
        return out;
    }

    Object packages(Req r, boolean physical) {
        r.me();
        Channel c = channel(r.i("channelId", -1));
        List<Object> data = new ArrayList<>();
        for (Pkg p : packagesOf(c, physical)) {
            data.add(m("id", String.valueOf(p.id), "channel_id", String.valueOf(c.id), "name", p.name, "description", p.description,
                    "amount", p.amount, "payment_interval", p.interval));
        }
        if (data.isEmpty()) throw err(404, "no_packages_found", "This channel has no packages.");
        return m("package", data);
    }

    Object addPhysicalPackages(Req r) {
        Channel c = adminOf(r, r.i("channel_id", -1));
        int added = 0;
        for (int i = 0; r.q.containsKey("physical_package[" + i + "][name]"); i++) {
            String p = "physical_package[" + i + "]";
            s.addPackage(c, true, r.p(p + "[name]"), r.p(p + "[description]", ""), r.p(p + "[amount]", "0"), r.p(p + "[payment_interval]", "1"));
            added++;
        }
        if (added == 0) throw err(400, "package_required", "Add at least one package.");
        return ok("packages_added", "The add-on packages have been added.");
    }

    Object facts(Req r) {
        r.me();
        Channel c = channel(r.arg(0));
        int admins = 0, members = 0;
        for (Member mb : c.members.values()) {
            if (mb.active) {
                admins += mb.role == 1 ? 1 : 0;
                members += mb.role == 1 ? 0 : 1;
            }
        }
        List<Object> months = new ArrayList<>();
        java.util.Calendar cal = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC"));
        cal.add(java.util.Calendar.MONTH, -5);
        for (int i = 0; i < 6; i++) {
            String ym = String.format(Locale.US, "%04d-%02d", cal.get(java.util.Calendar.YEAR), cal.get(java.util.Calendar.MONTH) + 1);
            int count = 0;
            for (Member mb : c.members.values()) {
                count += mb.joinedAt != null && mb.joinedAt.startsWith(ym) ? 1 : 0;
            }
            months.add(m("count", count, "month_label", cal.getDisplayName(java.util.Calendar.MONTH, java.util.Calendar.SHORT, Locale.US),
                    "year", String.valueOf(cal.get(java.util.Calendar.YEAR))));
            cal.add(java.util.Calendar.MONTH, 1);
        }
        Map<String, Object> item = m("channels", m("channel_total_users_count", String.valueOf(admins + members + c.blocked.size()),
                "channel_blocked_user_count", String.valueOf(c.blocked.size()), "channel_member_count", String.valueOf(members),
                "channel_admin_count", String.valueOf(admins)), "six_months_data", months);
        return m("data", item);
    }

    // ================= verification of channels =================
    Object requestVerification(Req r) {
        User me = r.me();
        Channel c = channel(r.i("channelId", -1));
        if (c.ownerId != me.id) throw err(403, "not_channel_owner", "Only the channel owner can request verification.");
        if ("2".equals(c.verificationStatus)) throw err(409, "already_verified", "This channel is already verified.");
        if (r.q.containsKey("ownerType")) {
            c.ownershipType = r.p("ownerType");
            c.verName = r.p("name");
            c.verCc = r.p("countryCode");
            c.verMobile = r.p("mobile");
            c.verAddress = r.p("address");
            c.verPassport = r.p("passportDetails");
        }
        c.verificationStatus = "1";
        c.rejectReason = null;
        c.authUpdatedAt = Store.now();
        String type = c.charity() ? "CHARITY_AUTH_REQUEST" : "CHANNEL_AUTH_REQUEST";
        for (User a : api.admins()) {
            Notif n = api.notify(me.id, a.id, type, me.fullName + " requested verification of " + c.name, c, 0, 0, 0);
            if (n != null) {
                SocketServer.push(a.id, c.charity() ? "sparrows_charity_auth_request" : "sparrows_channel_auth_request",
                        m("user_id", me.id, "channel_id", c.id), m("push_data", Api.pushData(s.notifJson(n))));
            }
        }
        return ok("verification_requested", "Your verification request has been sent.");
    }

    Object processVerification(Req r) {
        User me = api.admin(r);
        Channel c = channel(r.i("channelId", -1));
        String status = need(r, "status", "Status");
        if (!status.matches("[234]")) throw err(400, "invalid_status", "Unknown verification status.");
        c.verificationStatus = status;
        c.rejectReason = r.p("reason", "");
        c.authUpdatedAt = Store.now();
        String suffix = status.equals("2") ? "APPROVED" : status.equals("3") ? "REJECTED" : "REVERTED";
        String type = (c.charity() ? "CHARITY_AUTH_" : "CHANNEL_AUTH_") + suffix;
        Notif n = api.notify(me.id, c.ownerId, type, c.name + " verification " + suffix.toLowerCase(Locale.US), c, 0, 0, 0);
        String event = c.charity() ? "charity_auth_" + suffix.toLowerCase(Locale.US) : "sparrows_channel_auth_" + suffix.toLowerCase(Locale.US);
        SocketServer.push(c.ownerId, event, m("user_id", String.valueOf(c.ownerId), "channel_id", String.valueOf(c.id), "verification_status", status),
                n == null ? null : m("push_data", Api.pushData(s.notifJson(n))));
        return ok("verification_processed", "The channel verification has been " + suffix.toLowerCase(Locale.US) + ".");
    }

    Object verifications(Req r, boolean charity) {
        User me = api.admin(r);
        List<Channel> all = new ArrayList<>();
        for (Channel c : s.channels.values()) {
            if (c.charity() == charity && !"0".equals(c.verificationStatus) && c.authUpdatedAt != null) {
                all.add(c);
            }
        }
        all.sort((a, b) -> b.authUpdatedAt.compareTo(a.authUpdatedAt));
        int offset = r.i("offset", 0);
        List<Channel> pg = page(all, offset, r.i("limit", 30));
        if (pg.isEmpty()) {
            throw offset == 0 ? err(404, "no_details_found", "No verification requests yet.")
                    : err(404, "no_more_details_found", "No more verification requests.");
        }
        List<Object> data = new ArrayList<>();
        for (Channel c : pg) {
            data.add(s.verificationJson(c, me));
        }
        return m("data", data, "meta", m("pagination", m("total", all.size(), "count", pg.size(), "per_page", r.i("limit", 30),
                "current_page", offset / Math.max(1, r.i("limit", 30)) + 1)));
    }

    // ================= members =================
    Object join(Req r) {
        User me = r.me();
        Channel c = channel(r.i("cId", -1));
        if (c.blocked.contains(me.id) || s.blocked(me.id, c.ownerId)) throw err(403, "blocked_from_channel", "You cannot join this channel.");
        Member existing = c.members.get(me.id);
        if (existing != null && existing.active) throw err(409, "already_member", "You are already a member of this channel.");
        if (c.paymentMethod == 2) {
            Pkg pkg = s.packages.get(r.i("packageId", -1));
            if (pkg == null || pkg.channelId != c.id || pkg.physical) throw err(400, "package_required", "Choose a package to join this channel.");
            Member mb = existing != null ? existing : s.join(c, me.id);
            mb.active = false;
            mb.packageId = pkg.id;
            Map<String, Object> paid = m("member_id", String.valueOf(mb.mid), "amount", pkg.amount);
            return m("success", "payment_pending", "success_message", "Complete the payment to join " + c.name + ".", "data", paid);
        }
        Member mb = existing != null ? existing : s.join(c, me.id);
        mb.active = true;
        api.notify(me.id, c.ownerId, "CHANNEL_MEMBER_JOINED", me.fullName + " joined " + c.name, c, 0, 0, 0);
        return m("success", "channel_joined", "success_message", "You joined " + c.name + ".",
                "data", m("member_id", String.valueOf(mb.mid), "amount", "0"));
    }

    Object buyPhysical(Req r) {
        User me = r.me();
        Channel c = channel(r.i("cId", -1));
        Pkg pkg = s.packages.get(r.i("packageId", -1));
        if (pkg == null || pkg.channelId != c.id || !pkg.physical) throw err(404, "package_not_found", "This package could not be found.");
        Member mb = new Member();
        mb.mid = s.id();
        mb.userId = me.id;
        mb.channelId = c.id;
        mb.packageId = pkg.id;
        mb.physical = true;
        mb.active = false;
        mb.joinedAt = Store.now();
        s.memberships.put(mb.mid, mb);
        Map<String, Object> item = m("channel", c.id, "member_id", mb.mid, "amount", (int) Math.round(Double.parseDouble(pkg.amount)),
                "payment_interval", Integer.parseInt(pkg.interval.replaceAll("\\D", "").isEmpty() ? "1" : pkg.interval.replaceAll("\\D", "")));
        return m("success", "payment_pending", "success_message", "Complete the payment to buy " + pkg.name + ".", "data", item);
    }

    Object leave(Req r) {
        User me = r.me();
        Channel c = channel(r.arg(0));
        if (c.ownerId == me.id) throw err(400, "owner_cannot_leave", "The owner cannot leave the channel. Delete it instead.");
        Member mb = c.members.remove(me.id);
        if (mb == null) throw err(404, "not_member", "You are not a member of this channel.");
        s.memberships.remove(mb.mid);
        api.notify(me.id, c.ownerId, "CHANNEL_MEMBER_LEFT", me.fullName + " left " + c.name, c, 0, 0, 0);
        return ok("channel_left", "You left " + c.name + ".");
    }

    Object members(Req r, Channel c, boolean blocked) {
        User me = r.me();
        List<Object> data = new ArrayList<>();
        if (blocked) {
            if (!s.isAdmin(c, me.id)) throw err(403, "not_channel_admin", "Only channel admins can see blocked members.");
            for (int id : c.blocked) {
                User u = s.users.get(id);
                if (u != null) {
                    data.add(s.memberJson(c, u));
                }
            }
        } else {
            for (Member mb : c.members.values()) {
                User u = s.users.get(mb.userId);
                if (mb.active && u != null && u.deactivatedBy == null && data.size() < r.i("limit", 30)) {
                    data.add(s.memberJson(c, u));
                }
            }
        }
        if (data.isEmpty()) throw blocked ? err(404, "no_members_blocked", "No members are blocked.") : err(404, "no_members_found", "This channel has no members yet.");
        return m("data", data);
    }

    Object memberAction(Req r, String action) {
        User me = r.me();
        Channel c = adminOf(r, r.arg(0));
        User u = api.user(r.arg(1));
        if (u.id == c.ownerId && !action.equals("unblock")) throw err(400, "invalid_request", "The channel owner's role cannot be changed.");
        Member mb = c.members.get(u.id);
        switch (action) {
            case "admin":
            case "member":
                if (mb == null || !mb.active) throw err(404, "not_member", "This user is not a member of the channel.");
                mb.role = action.equals("admin") ? 1 : 2;
                return ok("role_changed", u.fullName + " is now " + (mb.role == 1 ? "an admin." : "a member."));
            case "remove":
            case "block":
                if (mb != null) {
                    c.members.remove(u.id);
                    s.memberships.remove(mb.mid);
                } else if (action.equals("remove")) {
                    throw err(404, "not_member", "This user is not a member of the channel.");
                }
                if (action.equals("block")) {
                    c.blocked.add(u.id);
                }
                return ok(action.equals("block") ? "member_blocked" : "member_removed",
                        u.fullName + (action.equals("block") ? " is blocked." : " was removed."));
            default:
                if (!c.blocked.remove(u.id)) throw err(404, "not_blocked", "This user is not blocked.");
                return ok("member_unblocked", u.fullName + " is unblocked.");
        }
    }

    // ================= donations =================
    Object donatedChannels(Req r) {
        User me = r.me();
        List<Channel> all = new ArrayList<>();
        for (Donation d : s.donations.values()) {
            Channel c = s.channels.get(d.channelId);
            if (d.userId == me.id && c != null && !all.contains(c)) {
                all.add(c);
            }
        }
        Collections.reverse(all);
        int offset = r.i("offset", 0);
        List<Channel> pg = page(all, offset, r.i("limit", 30));
        if (pg.isEmpty()) throw offset == 0 ? err(404, "channels_not_found", "You have not donated yet.") : err(404, "no_more_channels", "No more channels.");
        return m("data", chans(pg, me), "meta", m("lastId", pg.get(pg.size() - 1).id));
    }

    Object donations(Req r) {
        User me = r.me();
        Channel c = channel(r.arg(0));
        boolean everyone = s.isAdmin(c, me.id) || me.userType == 0; // others, a donor among them, see their own
        String from = r.p("from_date", ""), to = r.p("to_date", "");
        List<Object> all = new ArrayList<>();
        double total = 0;
        List<Donation> list = new ArrayList<>(s.donations.values());
        Collections.reverse(list);
        for (Donation d : list) {
            String day = d.createdAt.substring(0, 10);
            if (d.channelId == c.id && (everyone || d.userId == me.id) && (from.isEmpty() || day.compareTo(from) >= 0) && (to.isEmpty() || day.compareTo(to) <= 0)) {
                User u = s.users.get(d.userId);
                all.add(m("id", d.id, "amount", d.amount, "created_at", d.createdAt, "user_id", String.valueOf(d.userId),
                        "user_full_name", u == null ? "" : u.fullName, "user_profile_pic", u == null ? Store.DEFAULT_PIC : u.pic));
                total += Double.parseDouble(d.amount);
            }
        }
        int offset = r.i("offset", 0);
        List<Object> pg = page(all, offset, 30);
        if (pg.isEmpty()) throw offset == 0 ? err(404, "no_donations_found", "No donations yet.") : err(404, "no_more_donations", "No more donations.");
        return m("data", pg, "meta", m("grand_total", total == Math.floor(total) ? String.valueOf((long) total) : String.valueOf(total)));
    }

    // ================= news sources =================
    Object newsList(Req r) {
        User me = r.me();
        String title = r.p("title", ""), cat = r.p("category", ""), lang = r.p("language", ""), country = r.p("country", "");
        List<News> all = new ArrayList<>();
        for (News n : s.news.values()) {
            if (contains(n.title, title) && (cat.isEmpty() || n.category.equalsIgnoreCase(cat)) && (lang.isEmpty() || n.language.equalsIgnoreCase(lang))
                    && (country.isEmpty() || n.country.equalsIgnoreCase(country))) {
                all.add(n);
            }
        }
        String lastId = r.p("lastId", "0");
        int start = 0;
        for (int i = 0; i < all.size(); i++) {
            if (String.valueOf(all.get(i).id).equals(lastId)) {
                start = i + 1;
            }
        }
        List<News> pg = page(all, start, r.i("limit", 30));
        if (pg.isEmpty()) {
            boolean search = !title.isEmpty() || !cat.isEmpty() || !lang.isEmpty() || !country.isEmpty();
            throw start == 0 && search ? err(404, "no_search_results", "No news sources match your search.")
                    : err(404, "no_more_news_channels", "No more news sources.");
        }
        List<Object> data = new ArrayList<>();
        for (News n : pg) {
            data.add(s.newsJson(n, me));
        }
        String last = String.valueOf(pg.get(pg.size() - 1).id);
        return m("data", data, "lastId", last, "meta", m("lastId", last));
    }

    Object newsFilters(Req r) {
        r.me();
        List<Object> cats = new ArrayList<>(), countries = new ArrayList<>(), langs = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (News n : s.news.values()) {
            if (!seen.contains("c" + n.category)) {
                seen.add("c" + n.category);
                cats.add(m("category", n.category));
            }
            if (!seen.contains("n" + n.country)) {
                seen.add("n" + n.country);
                Object[] row = null;
                for (Object[] c : Store.COUNTRIES) {
                    row = c[1].equals(n.country) ? c : row;
                }
                countries.add(m("country_code", n.country, "country_name", row == null ? n.country : row[2]));
            }
            if (!seen.contains("l" + n.language)) {
                seen.add("l" + n.language);
                langs.add(m("code", n.language, "name", n.language.equals("ar") ? "Arabic" : "English"));
            }
        }
        return m("data", m("categories", cats, "countries", countries, "languages", langs, "filter_languages", langs));
    }


    Object channelNews(Req r) {
        User me = r.me();
        Channel c = channel(r.i("channelId", -1));
        String title = r.p("title", "");
        List<Object> all = new ArrayList<>();
        for (News n : s.news.values()) {
            if (contains(n.title, title)) {
                Map<String, Object> j = s.newsJson(n, me);
                j.put("is_subscribed", c.news.containsKey(n.id) ? 1 : 0);
                j.put("tags", Store.tagList(c.news.containsKey(n.id) ? c.news.get(n.id) : n.tags));
                all.add(j);
            }
        }
        int limit = r.i("limit", 30), pageNo = Math.max(1, r.i("page", 1));
        List<Object> pg = page(all, (pageNo - 1) * limit, limit);
        if (pg.isEmpty()) {
            throw !title.isEmpty() ? err(404, "no_search_results", "No news sources match your search.")
                    : err(404, "no_more_news_channels", "No more news sources.");
        }
        return m("data", pg, "lastId", String.valueOf(pageNo + 1), "meta", m("lastId", String.valueOf(pageNo + 1)));
    }

    Object subscribe(Req r, boolean forChannel, boolean on) {
        User me = r.me();
        Map<Integer, String> subs;
        int newsId;
        if (forChannel) {
            Channel c = adminOf(r, r.i("channelId", -1));
            subs = c.news;
            newsId = r.i("newsChannelId", -1);
        } else {
            subs = s.newsSubs.computeIfAbsent(me.id, k -> new LinkedHashMap<>());
            newsId = r.q.containsKey("newsChannelId") ? r.i("newsChannelId", -1) : r.i("channelId", -1);
        }
        News n = s.news.get(newsId);
        if (n == null) throw err(404, "news_channel_not_found", "This news source could not be found.");
        if (!on) {
            if (subs.remove(n.id) == null) throw err(404, "not_subscribed", "You are not subscribed to " + n.title + ".");
            return ok("unsubscribed", "You unsubscribed from " + n.title + ".");
        }
        boolean update = r.method.equals("PUT");
        if (update && !subs.containsKey(n.id)) throw err(404, "not_subscribed", "Subscribe to " + n.title + " first.");
        subs.put(n.id, r.p("tags", n.tags));
        return ok(update ? "tags_updated" : "subscribed", update ? "Your topics have been updated." : "You subscribed to " + n.title + ".");
    }
}
