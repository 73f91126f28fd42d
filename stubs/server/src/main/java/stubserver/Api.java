// Stand-in backend for the app's tests and start runner: the REST routes for accounts, users,
// notifications, polls, coupons, payments and the small lookup lists. Posts, channels and news
// sources are in ApiContent. Every route works on the in-memory Store.
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubserver.Json.Req;
import stubserver.Store.Channel;
import stubserver.Store.Coupon;
import stubserver.Store.Notif;
import stubserver.Store.Payment;
import stubserver.Store.Poll;
import stubserver.Store.User;

import static stubserver.Json.err;
import static stubserver.Json.list;
import static stubserver.Json.m;
import static stubserver.Json.ok;

class Api {
    final Store s;

    Api(Store s) {
        this.s = s;
    }

    /** Returns a Map/List (sent as JSON with 200) or a Json.Raw; throws Json.ApiError for errors. */
    Object handle(Req r) {
        Object out = ApiContent.route(this, r);
        if (out != null) return out;
        // ---- sign-in, sign-up, passwords ----
        if (r.is("POST common_users/login")) return login(r);
        if (r.is("POST common_users")) return register(r);
        if (r.is("POST common_users/verify_otp")) return verifyOtp(r);
        if (r.is("POST common_users/resend_otp")) return resendOtp(r);
        if (r.is("POST common_users/forgot_password")) return forgotPassword(r);
        if (r.is("POST common_users/change_password")) return changePassword(r);
        if (r.is("POST common_users/reset_password")) return resetPassword(r);
        if (r.is("POST common_users/feedback")) return feedback(r);
        if (r.is("POST common_users/verfiy_secondraylogin")) return secondaryDetail(r);
        if (r.is("POST common_users/verify_secondary_mobile")) return secondaryOtp(r);
        if (r.is("POST common_users/check_username")) return checkUsername(r);
        if (r.is("POST users/update_user_name")) return updateUsername(r);
        if (r.is("POST common_users/deactivate")) return deactivate(r);
        if (r.is("POST common_users/add_account")) return addAccount(r);
        if (r.is("POST common_users/verify_account")) return verifyAccount(r);
        if (r.is("POST common_users/remove_account")) return removeAccount(r);
        if (r.is("POST common_users/resend_email")) return resendEmail(r);
        if (r.is("GET list_accounts")) return listAccounts(r);
        if (r.is("GET switch_app")) return loginJson(r.me(), r.token, "Signed in");
        if (r.is("POST logout")) return logout(r);
        if (r.is("POST device_register")) return deviceRegister(r);
        // ---- account verification ----
        if (r.is("GET common_users/generate_auth_code")) return authCode(r);
        if (r.is("POST common_users/upload_data")) return uploadAuthData(r);
        if (r.is("GET common_users/list_authentications")) return listAccountAuth(r);
        if (r.is("POST common_users/process_authentication")) return processAccountAuth(r);
        // ---- users ----
        if (r.is("GET users")) return users(r);
        if (r.is("GET users/blocked")) return blockedUsers(r);
        if (r.is("GET users/follower_users")) return followList(r, true);
        if (r.is("GET users/following_users")) return followList(r, false);
        if (r.is("GET users/ad_click")) {
            if (!String.valueOf(ApiContent.AD.get("id")).equals(r.p("adId", ""))) throw err(404, "ad_not_found", "This advertisement is no longer available.");
            return m("success", "ad_clicked", "success_message", "Opening the advertiser's page.", "ad_redirection_url", StubServer.BASE + "/pages/bakery");
        }
        if (r.is("PUT users/settings")) return defaultNews(r);
        if (r.is("POST users/block")) return block(r, true);
        if (r.is("POST users/unblock")) return block(r, false);
        if (r.is("POST users/mute_notification")) return mute(r, true);
        if (r.is("POST users/unmute_notification")) return mute(r, false);
        if (r.is("POST users/report")) return reportUser(r);
        if (r.is("POST users/*/follow")) return follow(r, true);
        if (r.is("POST users/*/unfollow")) return follow(r, false);
        if (r.is("GET users/*")) return m("data", s.userJson("me".equals(r.args.get(0)) ? r.me() : user(r.arg(0)), r.me()));
        if (r.is("PUT users/*")) return updateProfile(r);
        // ---- notifications ----
        if (r.is("GET notifications")) return notifications(r);
        if (r.is("GET notifications/get_indexed")) return m("data", s.indexedCounts(r.me().id));
        if (r.is("PUT notifications/read")) return readTypes(r);
        if (r.is("PUT notifications/mark_read/*")) return markNotif(r, "R");
        if (r.is("PUT notifications/mark_unread/*")) return markNotif(r, "U");
        if (r.is("DELETE notifications/*")) return markNotif(r, null);
        // ---- polls ----
        if (r.is("GET polls/list/for_users")) return pollList(r);
        if (r.is("POST polls")) return createPoll(r);
        if (r.is("POST polls/answer")) return answerPoll(r);
        if (r.is("POST polls/report")) return reportPoll(r);
        if (r.is("GET polls/*")) return m("data", list(s.pollJson(poll(r.arg(0)), r.me())));
        if (r.is("DELETE polls/*")) return deletePoll(r);
        // ---- coupons ----
        if (r.is("GET coupons")) return coupons(r);
        if (r.is("POST coupons")) return createCoupon(r);
        if (r.is("POST coupons/report")) return reportCoupon(r);
        if (r.is("GET coupons/get_category/*")) return couponCategories(r);
        // ---- payments, reports ----
        if (r.is("POST payment/online")) return payment(r);
        if (r.is("POST report")) return report(r);
        // ---- lookup lists ----
        if (r.is("GET mobile/country_codes")) return countryCodes(r);
        if (r.is("GET countries")) return countries(r);
        if (r.is("GET states/*")) return regions(r, Store.STATES, 1, "no_more_states_found");
        if (r.is("GET cities/*")) return regions(r, Store.CITIES, 1, "no_more_cities_found");
        if (r.is("GET cities_all")) return citiesAll(r);
        if (r.is("POST interests")) return interests(r);
        if (r.is("GET timezones")) return timezones(r);
        if (r.is("GET get_nationality")) return nationalities(r);
        if (r.is("GET list_apps")) return listApps(r);
        if (r.is("GET membership_packages")) return premiumPackages(r);
        if (r.is("GET get_channel_auth_messages")) return authMessages(r);
        // ---- football league stats (read-only seed) ----
        if (r.is("GET dev_competitions")) return m("competitions", list(competition()));
        if (r.path.startsWith("dev_competitions/") || r.path.startsWith("dev_teams/")) return league(r);
        throw err(404, "route_not_found", "No such route: " + r.method + " " + r.path);
    }

    // ================= football league stats =================
    // One competition (2021, "Premier League", seasons 2019 and 2020), two teams (57, 61), one
    // match, their standings and one scorer; a season other than those two has no data.
    static Map<String, Object> competition() {
        return m("id", 2021, "name", "Premier League", "area", m("name", "England"));
    }

    static Object league(Req r) {
        boolean team = r.path.startsWith("dev_teams/");
        String[] parts = r.path.split("/");
        String season = r.p("season", "2020");
        if (!(team ? parts[1].equals("57") || parts[1].equals("61") : parts[1].equals("2021"))) {
            throw err(404, "not_found", team ? "This team could not be found." : "This competition could not be found.");
        }
        if (!season.equals("2019") && !season.equals("2020")) {
            throw err(404, "no_data_found", "No data for season " + season + ".");
        }
        Map<String, Object> arsenal = m("id", 57, "name", "Arsenal FC");
        Map<String, Object> chelsea = m("id", 61, "name", "Chelsea FC");
        Map<String, Object> match = m("id", 1, "season", season, "status", "FINISHED", "utcDate", season + "-08-14T14:00:00Z",
                "homeTeam", arsenal, "awayTeam", chelsea, "score", m("fullTime", m("homeTeam", 2, "awayTeam", 1)));
        String what = parts.length > 2 ? parts[2] : "";
        if (team) {
            if (what.equals("matches")) return m("matches", list(match));
            return m("id", Integer.parseInt(parts[1]), "name", parts[1].equals("57") ? "Arsenal FC" : "Chelsea FC",
                    "squad", list(m("id", 7, "name", "Bukayo Saka", "position", "Attacker"), m("id", 1, "name", "Aaron Ramsdale", "position", "Goalkeeper")));
        }
        switch (what) {
            case "matches":
                return m("competition", competition(), "matches", list(match));
            case "standings":
                return m("competition", competition(), "standings", list(m("type", "TOTAL", "table", list(
                        m("position", 1, "team", arsenal, "playedGames", 1, "won", 1, "points", 3),
                        m("position", 2, "team", chelsea, "playedGames", 1, "lost", 1, "points", 0)))));
            case "scorers":
                return m("competition", competition(), "scorers", list(m("player", m("id", 7, "name", "Bukayo Saka"), "team", arsenal, "numberOfGoals", 2)));
            case "":
                return m("id", 2021, "name", "Premier League", "seasons", list(m("id", 2020, "name", "2020"), m("id", 2019, "name", "2019")));
            default:
                throw err(404, "route_not_found", "No such route: " + r.method + " " + r.path);
        }
    }

    // ================= helpers =================
    User user(int id) {
        User u = s.users.get(id);
        if (u == null || u.deactivatedBy != null) throw err(404, "user_not_found", "This user could not be found.");
        return u;
    }

    Poll poll(int id) {
        Poll p = s.polls.get(id);
        if (p == null) throw err(404, "poll_not_found", "This poll could not be found.");
        return p;
    }

    static String need(Req r, String key, String label) {
        String v = r.p(key);
        if (v == null || v.isEmpty()) throw err(400, "invalid_request", label + " is required.");
        return v;
    }

    static <T> List<T> page(List<T> all, int offset, int limit) {
        if (offset < 0 || offset >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(offset, Math.min(all.size(), offset + Math.max(1, limit))));
    }

    static boolean contains(String hay, String needle) {
        return needle == null || needle.isEmpty() || (hay != null && hay.toLowerCase(Locale.US).contains(needle.toLowerCase(Locale.US)));
    }

    /** Stores a notification for "to", unless it is the actor's own or the actor is muted, and pushes it. */
    Notif notify(int from, int to, String type, String message, Channel c, int postId, int couponId, int pollId) {
        if (to == from || to == 0 || s.muted(to, "u", from) || !s.users.containsKey(to)) return null;
        Notif n = new Notif();
        n.id = s.id();
        n.from = from;
        n.to = to;
        n.type = type;
        n.message = message;
        n.createdAt = Store.now();
        n.channelId = c == null ? 0 : c.id;
        Object[] cat = c == null ? null : Store.row(Store.CATEGORIES, c.categoryId);
        n.channelCategory = cat == null ? "" : (String) cat[1];
        n.postId = postId;
        n.couponId = couponId;
        n.pollId = pollId;
        s.notifs.put(n.id, n);
        Map<String, Object> j = s.notifJson(n);
        User fu = s.users.get(from);
        SocketServer.push(to, "sparrows_newnotification_in_list", m("notification_type", type, "notification_message", message,
                "notification_message_ar", message, "user_id", String.valueOf(from), "notification_to", String.valueOf(to),
                "created_at", n.createdAt, "updated_at", n.createdAt, "notification_id", String.valueOf(n.id)),
                m("notification_data", m("full_name", fu == null ? "" : fu.fullName, "profile_pic", fu == null ? Store.DEFAULT_PIC : fu.pic,
                        "channel_id", String.valueOf(n.channelId), "channel_category", n.channelCategory),
                        "push_data", pushData(j)));
        pushCounts(to);
        return n;
    }

    /** push_data as the app reads it: notification_data is itself a JSON string. */
    static Map<String, Object> pushData(Map<String, Object> notifJson) {
        return m("notification_type", notifJson.get("notification_type"), "notification_message", notifJson.get("notification_message"),
                "notification_data", Json.str(notifJson.get("notification_data")));
    }

    void pushCounts(int userId) {
        SocketServer.push(userId, "sparrows_notification_read", list(m("data", s.indexedCounts(userId))), null);
    }

    List<User> admins() {
        List<User> out = new ArrayList<>();
        for (User u : s.users.values()) {
            if (u.userType == 0 && u.deactivatedBy == null) {
                out.add(u);
            }
        }
        return out;
    }

    // ================= sign-in and sign-up =================
    Map<String, Object> loginJson(User u, String token, String message) {
        return m("success", "login_success", "success_message", message, "access_token", token, "refresh_token", "ref_" + token,
                "token_type", "Bearer", "resource_server", "/mediafiles-sparrows/", "account_id", u.accountId,
                "logged_user", s.userJson(u, u), "data", s.userJson(u, u));
    }

    Object login(Req r) {
        String email = r.p("email", ""), mobile = r.p("mobile", ""), password = r.p("password", "");
        if (email.isEmpty() && mobile.isEmpty()) throw err(400, "invalid_request", "Enter your email address or mobile number.");
        User u = s.userByLogin(email, mobile, r.p("mobile_country_code"));
        if (u == null) throw err(404, "user_not_found", "No account is registered with these details.");
        if (!u.password.equals(password)) throw err(401, "invalid_credentials", "The password you entered is incorrect.");
        if ("A".equals(u.deactivatedBy)) throw err(403, "deactivated_by_admin", "Your account has been deactivated by the Sparrows team. Please contact support.");
        if ("U".equals(u.deactivatedBy)) {
            if (!"1".equals(r.p("is_confirm"))) throw err(403, "deactivated_by_user", "You deactivated this account. Do you want to reactivate it?");
            u.deactivatedBy = null;
        }
        if ("mobile".equals(u.regType) && !u.mobileVerified) {
            throw err(403, "mobile_verification_pending", "Your mobile number is not verified yet.")
                    .with("verification_pending", m("mobile", u.mobile, "mobile_country_code", u.cc));
        }
        return loginJson(u, s.issueToken(u), "Login successful");
    }

    Object register(Req r) {
        String name = need(r, "full_name", "Full name"), password = need(r, "password", "Password");
        String regType = r.p("reg_type", r.p("email", "").isEmpty() ? "mobile" : "email");
        if (password.length() < 6) throw err(400, "invalid_password", "The password must have at least 6 characters.");
        User u;
        if ("email".equals(regType)) {
            String email = need(r, "email", "Email");
            if (!email.contains("@")) throw err(400, "invalid_email", "Enter a valid email address.");
            if (s.userByLogin(email, null, null) != null) throw err(409, "email_exists", "An account with this email already exists.");
            u = s.addUser(name, "", email, "", "", "email", 1);
            u.emailVerified = false;
        } else {
            String mobile = Store.digits(need(r, "mobile", "Mobile number")), cc = r.p("mobile_country_code", "");
            if (s.userByLogin(null, mobile, cc) != null) throw err(409, "mobile_exists", "An account with this mobile number already exists.");
            u = s.addUser(name, "", "", cc, mobile, "mobile", 1);
            u.mobileVerified = false;
        }
        u.createdAt = u.updatedAt = Store.now();
        u.password = password;
        u.userName = "@user" + u.id;
        String accountId = r.p("account_id");
        if (accountId != null && !accountId.isEmpty() && !"0".equals(accountId)) {
            u.accountIdUnverified = accountId;
        }
        if ("email".equals(regType)) {
            s.newOtp(u.email);
            return m("success", "verification_mail_sent", "success_message", "Your account is created. A verification link was sent to " + u.email + ".",
                    "user_id", u.id);
        }
        s.newOtp(u.mobile);
        return m("success", "otp_sent", "success_message", "Your account is created. Enter the OTP sent to your mobile number.", "user_id", u.id);
    }

    User byMobile(Req r) {
        User u = s.userByLogin(null, r.p("mobile"), r.p("mobile_country_code"));
        if (u == null) throw err(404, "user_not_found", "No account is registered with this mobile number.");
        return u;
    }

    Object verifyOtp(Req r) {
        User u = byMobile(r);
        if (!s.checkOtp(Store.digits(u.mobile), r.p("mobile_otp"))) throw err(400, "invalid_otp", "The OTP you entered is incorrect.");
        u.mobileVerified = true;
        linkVerified(u);
        return ok("mobile_verified_new_account", "Your mobile number is verified. You can log in now.");
    }

    void linkVerified(User u) {
        if (!"0".equals(u.accountIdUnverified)) {
            try {
                u.accountId = Integer.parseInt(u.accountIdUnverified);
            } catch (NumberFormatException ignored) {
                // an unparsable pending account id leaves the user in its own account
            }
            u.accountIdUnverified = "0";
        }
    }

    Object resendOtp(Req r) {
        User u = byMobile(r);
        s.newOtp(u.mobile);
        return ok("otp_sent", "A new OTP has been sent to your mobile number.");
    }

    /** A "mobile" field may carry an email address (the forgot-password screens reuse it). */
    User byContact(String mobile, String email, String cc) {
        if (mobile != null && mobile.contains("@")) return s.userByLogin(mobile, null, null);
        return s.userByLogin(email, mobile, cc);
    }

    Object forgotPassword(Req r) {
        User u = byContact(r.p("mobile"), r.p("email"), r.p("mobile_country_code"));
        if (u == null) throw err(404, "user_not_found", "No account is registered with these details.");
        boolean byEmail = r.p("mobile", "").isEmpty() || r.p("mobile").contains("@");
        s.newOtp(byEmail ? u.email : u.mobile);
        return ok("otp_sent", byEmail ? "A verification code was sent to your email." : "An OTP was sent to your mobile number.");
    }

    Object changePassword(Req r) {
        String contact = need(r, "mobile", "Mobile number or email");
        User u = byContact(contact, null, null);
        if (u == null) throw err(404, "user_not_found", "No account is registered with these details.");
        String pass = need(r, "new_password", "New password");
        if (!pass.equals(r.p("confirm_password"))) throw err(400, "password_mismatch", "The passwords do not match.");
        if (pass.length() < 6) throw err(400, "invalid_password", "The password must have at least 6 characters.");
        String key = contact.contains("@") ? u.email : Store.digits(u.mobile);
        if (!s.checkOtp(key, r.p("mobile_otp"))) throw err(400, "invalid_otp", "The verification code you entered is incorrect.");
        u.password = pass;
        s.dropTokens(u.id);
        return ok("password_changed", "Your password has been changed. Please log in with the new password.");
    }

    Object resetPassword(Req r) {
        User u = r.me();
        if (!u.password.equals(r.p("password", ""))) throw err(400, "invalid_old_password", "Your current password is incorrect.");
        String pass = need(r, "new_password", "New password");
        if (!pass.equals(r.p("confirm_password"))) throw err(400, "password_mismatch", "The passwords do not match.");
        if (pass.length() < 6) throw err(400, "invalid_password", "The password must have at least 6 characters.");
        u.password = pass;
        return ok("password_reset", "Your password has been changed.");
    }

    Object feedback(Req r) {
        need(r, "title", "Title");
        s.feedback.add(m("mobile", r.p("mobile"), "email", r.p("email"), "title", r.p("title"), "description", r.p("description"),
                "created_at", Store.now()));
        return ok("feedback_submitted", "Thank you for your feedback.");
    }

    Object secondaryDetail(Req r) {
        User me = r.me();
        String email = r.p("email", "");
        if (!email.isEmpty()) {
            User other = s.userByLogin(email, null, null);
            if (other != null && other.id != me.id) throw err(409, "email_exists", "This email is used by another account.");
            me.email = email;
            me.emailVerified = false;
            s.newOtp(email);
            return ok("email_updated", "A verification link was sent to " + email + ".");
        }
        String mobile = Store.digits(need(r, "mobile", "Mobile number"));
        User other = s.userByLogin(null, mobile, r.p("mobile_country_code"));
        if (other != null && other.id != me.id) throw err(409, "mobile_exists", "This mobile number is used by another account.");
        s.newOtp(mobile);
        return ok("otp_sent", "An OTP was sent to your mobile number.");
    }

    Object secondaryOtp(Req r) {
        User me = r.me();
        String mobile = Store.digits(need(r, "mobile", "Mobile number"));
        if (!s.checkOtp(mobile, r.p("mobile_otp"))) throw err(400, "invalid_otp", "The OTP you entered is incorrect.");
        me.mobile = mobile;
        me.cc = r.p("mobile_country_code", me.cc);
        me.mobileVerified = true;
        return ok("mobile_verified", "Your mobile number is verified.");
    }

    User byUserName(String name) {
        for (User u : s.users.values()) {
            if (u.userName != null && u.userName.equalsIgnoreCase(name)) return u;
        }
        return null;
    }

    static String atName(String name) {
        return "@" + name.replaceFirst("^@+", "");
    }

    Object checkUsername(Req r) {
        User me = r.me();
        String name = atName(need(r, "user_name", "User name"));
        if (name.length() < 4) throw err(400, "invalid_username", "The user name is too short.");
        User other = byUserName(name);
        if (other != null && other.id != me.id) throw err(409, "username_exists", "This user name is already taken.");
        return ok("username_available", "This user name is available.");
    }

    Object updateUsername(Req r) {
        checkUsername(r);
        User me = r.me();
        me.userName = atName(r.p("user_name"));
        me.updatedAt = Store.now();
        return ok("username_updated", "Your user name has been updated.");
    }

    Object deactivate(Req r) {
        User me = r.me();
        String regType = r.p("reg_type", me.regType), given = r.p(regType, "");
        boolean same = "mobile".equals(regType) ? Store.digits(given).equals(Store.digits(me.mobile)) : given.equalsIgnoreCase(me.email);
        if (!same || !me.password.equals(r.p("password", ""))) throw err(400, "invalid_credentials", "The details you entered are incorrect.");
        me.deactivatedBy = "A".equals(r.p("deactivated_by")) ? "A" : "U";
        s.dropTokens(me.id);
        return ok("account_deactivated", "Your account has been deactivated.");
    }

    Object addAccount(Req r) {
        int accountId = r.i("account_id", 0);
        boolean email = "email".equals(r.p("reg_type"));
        User u = email ? s.userByLogin(need(r, "email", "Email"), null, null) : s.userByLogin(null, need(r, "mobile", "Mobile number"), r.p("mobile_country_code"));
        if (u == null) throw err(404, "user_not_found", "No Sparrows account is registered with these details.");
        if (accountId <= 0) throw err(400, "invalid_request", "Account id is required.");
        if (u.accountId == accountId && "0".equals(u.accountIdUnverified)) throw err(409, "account_already_linked", "This account is already linked.");
        u.accountIdUnverified = String.valueOf(accountId);
        if (email) {
            s.newOtp(u.email);
            return ok("verification_mail_sent", "A verification link was sent to " + u.email + ".");
        }
        s.newOtp(u.mobile);
        return ok("otp_sent", "An OTP was sent to the mobile number of the account.");
    }

    Object verifyAccount(Req r) {
        User u = s.userByLogin(null, need(r, "mobile", "Mobile number"), null);
        if (u == null) throw err(404, "user_not_found", "No account is registered with this mobile number.");
        if (!s.checkOtp(Store.digits(u.mobile), r.p("mobile_otp"))) throw err(400, "invalid_otp", "The OTP you entered is incorrect.");
        u.mobileVerified = true;
        linkVerified(u);
        return ok("account_linked", "The account has been linked.");
    }

    Object removeAccount(Req r) {
        User u = s.users.get(r.i("user_id", -1));
        if (u == null) throw err(404, "user_not_found", "This account could not be found.");
        u.accountId = u.id;
        u.accountIdUnverified = "0";
        return ok("account_removed", "The account has been removed from this list.");
    }

    Object resendEmail(Req r) {
        User u = s.userByLogin(need(r, "email", "Email"), null, null);
        if (u == null) throw err(404, "user_not_found", "No account is registered with this email.");
        s.newOtp(u.email);
        return ok("verification_mail_sent", "A verification link was sent to " + u.email + ".");
    }

    Object listAccounts(Req r) {
        User me = r.me();
        List<Object> data = new ArrayList<>();
        for (User u : s.users.values()) {
            boolean linked = u.accountId == me.accountId && "0".equals(u.accountIdUnverified);
            if (linked || String.valueOf(me.accountId).equals(u.accountIdUnverified)) {
                data.add(m("id", u.id, "account_id", u.accountId, "account_id_unverified", u.accountIdUnverified,
                        "active_status", u.deactivatedBy == null ? 1 : 0, "deactivated_by", u.deactivatedBy == null ? "N" : u.deactivatedBy, // "N": active, as the app reads it
                        "email", u.email, "full_name", u.fullName, "mobile", u.mobile, "mobile_country_code", u.cc,
                        "reg_type", u.regType, "user_profile_pic", u.pic, "user_name", u.userName));
            }
        }
        return m("data", data);
    }

    Object logout(Req r) {
        User me = r.me();
        if ("1".equals(r.p("logout_all"))) {
            for (User u : s.users.values()) {
                if (u.accountId == me.accountId) {
                    s.dropTokens(u.id);
                }
            }
        } else {
            s.tokens.remove(r.token);
        }
        s.devices.remove(r.p("device_id", ""));
        return ok("logout_success", "You have been logged out.");
    }

    Object deviceRegister(Req r) {
        User me = r.me();
        s.devices.put(r.p("device_id", "device"), me.id + ":" + r.p("device_token", ""));
        return ok("device_registered", "Device registered.");
    }

    // ================= account verification =================
    Object authCode(Req r) {
        User me = r.me();
        me.authCode = String.valueOf(100000 + (int) (Math.random() * 900000));
        return m("data", m("authentication_code", me.authCode));
    }

    Object uploadAuthData(Req r) {
        User me = r.me();
        me.imageUrl = need(r, "image_url", "Image");
        me.videoUrl = r.p("video_url");
        me.imageThumb = r.p("image_url_thumb");
        me.videoThumb = r.p("video_url_thumb");
        me.remarks = r.p("remarks", "");
        me.authStatus = "1";
        me.authUpdatedAt = Store.now();
        for (User a : admins()) {
            Notif n = notify(me.id, a.id, "USER_AUTHENTICATION", me.fullName + " requested user authentication", null, 0, 0, 0);
            if (n != null) {
                SocketServer.push(a.id, "sparrows_user_authentication", m("user_id", me.id), m("push_data", pushData(s.notifJson(n))));
            }
        }
        return ok("authentication_requested", "Your verification request has been sent.");
    }

    User admin(Req r) {
        User me = r.me();
        if (me.userType != 0) throw err(403, "not_authorized", "Only administrators can do this.");
        return me;
    }

    Object listAccountAuth(Req r) {
        admin(r);
        List<User> all = new ArrayList<>();
        for (User u : s.users.values()) {
            if (!"0".equals(u.authStatus) && u.imageUrl != null) {
                all.add(u);
            }
        }
        all.sort((a, b) -> String.valueOf(b.authUpdatedAt).compareTo(String.valueOf(a.authUpdatedAt)));
        int offset = r.i("offset", 0);
        List<User> pg = page(all, offset, r.i("limit", 30));
        if (pg.isEmpty()) {
            throw offset == 0 ? err(404, "no_details_found", "No verification requests yet.")
                    : err(404, "no_more_details_found", "No more verification requests.");
        }
        List<Object> data = new ArrayList<>();
        for (User u : pg) {
            data.add(m("user_id", u.id, "full_name", u.fullName, "user_name", u.userName, "email", u.email, "mobile", u.mobile,
                    "mobile_country_code", u.cc, "location", u.location, "user_profile_pic", u.pic, "image_url", u.imageUrl,
                    "image_url_thumb", u.imageThumb, "video_url", u.videoUrl, "video_url_thumb", u.videoThumb, "remarks", u.remarks,
                    "authentication_code", u.authCode, "authentication_status", u.authStatus, "reject_or_revert_reason", u.authRemarks,
                    "updated_at", u.authUpdatedAt));
        }
        return m("data", data);
    }

    Object processAccountAuth(Req r) {
        User me = admin(r);
        User u = user(r.i("userId", -1));
        String status = need(r, "status", "Status");
        if (!status.matches("[234]")) throw err(400, "invalid_status", "Unknown verification status.");
        u.authStatus = status;
        u.authRemarks = r.p("reason", "");
        u.authUpdatedAt = Store.now();
        String suffix = status.equals("2") ? "APPROVED" : status.equals("3") ? "REJECTED" : "REVERTED";
        Notif n = notify(me.id, u.id, "USER_AUTHENTICATION_" + suffix, "Your user verification request was " + suffix.toLowerCase(Locale.US), null, 0, 0, 0);
        if (n != null) {
            SocketServer.push(u.id, "sparrows_user_authentication_" + suffix.toLowerCase(Locale.US), m("user_id", u.id, "status", status),
                    m("push_data", pushData(s.notifJson(n))));
        }
        return ok("authentication_processed", "The verification request has been " + suffix.toLowerCase(Locale.US) + ".");
    }

    // ================= users =================
    Object users(Req r) {
        User me = r.me();
        String id = r.p("id", "");
        if (!id.isEmpty()) {
            User u = s.users.get(r.i("id", -1));
            if (u == null) throw err(404, "user_not_found", "This user could not be found.");
            return m("data", list(s.userJson(u, me)));
        }
        String full = r.p("fullName", ""), name = r.p("userName", "");
        List<Object> data = new ArrayList<>();
        for (User u : s.users.values()) {
            if (u.id != me.id && u.deactivatedBy == null && !s.blocked(me.id, u.id)
                    && (contains(u.fullName, full) || (!name.isEmpty() && contains(u.userName, name)))
                    && data.size() < r.i("limit", 30)) {
                data.add(s.userJson(u, me));
            }
        }
        if (data.isEmpty()) throw err(404, "no_search_results", "No users found.");
        return m("data", data, "meta", m("lastId", "0"));
    }

    Object followList(Req r, boolean followers) {
        User me = r.me();
        User who = r.p("uId", "").isEmpty() ? me : user(r.i("uId", -1));
        List<Object> data = new ArrayList<>();
        for (String f : s.follows) {
            String[] ab = f.split(">");
            int a = Integer.parseInt(ab[0]), b = Integer.parseInt(ab[1]);
            int other = followers ? (b == who.id ? a : -1) : (a == who.id ? b : -1);
            User u = s.users.get(other);
            if (u != null && u.deactivatedBy == null && !s.blocked(me.id, u.id)) {
                data.add(s.userJson(u, me));
            }
        }
        if (data.isEmpty()) throw followers ? err(404, "no_followers", "No followers yet.") : err(404, "no_following", "Not following anyone yet.");
        return m("data", page(data, 0, r.i("limit", 30)), "meta", m("lastId", "0"));
    }

    Object follow(Req r, boolean on) {
        User me = r.me();
        User u = user(r.arg(0));
        if (u.id == me.id) throw err(400, "invalid_request", "You cannot follow yourself.");
        if (on) {
            if (s.blocked(me.id, u.id)) throw err(403, "user_blocked", "You cannot follow this user.");
            if (s.follows.add(me.id + ">" + u.id)) {
                Notif n = notify(me.id, u.id, "USER_FOLLOW", me.fullName + " started following you", null, 0, 0, 0);
                if (n != null) {
                    SocketServer.push(u.id, "sparrows_user_follow", m("user_id", me.id), m("push_data", pushData(s.notifJson(n))));
                }
            }
            return ok("followed", "You are now following " + u.fullName + ".");
        }
        s.follows.remove(me.id + ">" + u.id);
        return ok("unfollowed", "You unfollowed " + u.fullName + ".");
    }

    Object block(Req r, boolean on) {
        User me = r.me();
        User u = user(r.i("uId", -1));
        if (on) {
            if (u.id == me.id) throw err(400, "invalid_request", "You cannot block yourself.");
            s.blocks.add(me.id + ">" + u.id);
            s.follows.remove(me.id + ">" + u.id);
            s.follows.remove(u.id + ">" + me.id);
            return ok("user_blocked", u.fullName + " is blocked.");
        }
        s.blocks.remove(me.id + ">" + u.id);
        return ok("user_unblocked", u.fullName + " is unblocked.");
    }

    Object blockedUsers(Req r) {
        User me = r.me();
        List<Object> data = new ArrayList<>();
        for (String b : s.blocks) {
            if (b.startsWith(me.id + ">")) {
                User u = s.users.get(Integer.parseInt(b.substring(b.indexOf('>') + 1)));
                if (u != null) {
                    data.add(m("id", u.id, "user_id", u.id, "full_name", u.fullName, "user_profile_pic", u.pic,
                            "user_profile_pic_thumb", Store.thumbOf(u.pic), "location", u.location));
                }
            }
        }
        if (data.isEmpty()) throw err(404, "no_members_blocked", "You have not blocked anyone.");
        return m("data", data);
    }

    Object mute(Req r, boolean on) {
        User me = r.me();
        String uid = r.p("uId", ""), cid = r.p("cId", "");
        String key = uid.isEmpty() ? me.id + ">n" + cid : me.id + ">u" + uid;
        if (uid.isEmpty() && cid.isEmpty()) throw err(400, "invalid_request", "Nothing to mute.");
        if (on) {
            s.mutes.add(key);
        } else {
            s.mutes.remove(key);
        }
        return ok(on ? "muted" : "unmuted", on ? "Notifications are muted." : "Notifications are unmuted.");
    }

    Object reportUser(Req r) {
        User me = r.me();
        User u = user(r.i("user_id", -1));
        s.userReports.add(me.id + ">" + u.id);
        s.reports.add(m("type", "user", "id", u.id, "reason", r.p("reason"), "by", me.id));
        return ok("user_reported", "Thank you. We will review this user.");
    }

    Object defaultNews(Req r) {
        User me = r.me();
        me.defaultNews = "1".equals(r.p("is_default_news_active")) ? 1 : 0;
        return ok("settings_updated", "Your settings have been saved.");
    }

    Object updateProfile(Req r) {
        User me = r.me();
        if (r.arg(0) != me.id) throw err(403, "not_authorized", "You can only edit your own profile.");
        String name = r.p("user_name", "");
        if (!name.isEmpty() && !name.equals("@")) {
            User other = byUserName(atName(name));
            if (other != null && other.id != me.id) throw err(409, "username_exists", "This user name is already taken.");
            me.userName = atName(name);
        }
        String email = r.p("email", "");
        if (!email.isEmpty() && !email.equalsIgnoreCase(me.email)) {
            User other = s.userByLogin(email, null, null);
            if (other != null && other.id != me.id) throw err(409, "email_exists", "This email is used by another account.");
            me.email = email;
        }
        me.fullName = r.p("fullName", me.fullName);
        me.dob = r.p("dob", me.dob);
        me.location = r.q.containsKey("location") ? r.p("location") : me.location;
        me.timezone = r.p("timezone", me.timezone);
        me.nationality = r.q.containsKey("nationality") ? r.p("nationality") : me.nationality;
        me.pic = r.p("user_profile_pic", me.pic);
        try {
            me.gender = Integer.parseInt(r.p("gender", String.valueOf(me.gender)));
        } catch (NumberFormatException ignored) {
            // an unknown gender code keeps the stored one
        }
        me.updatedAt = Store.now();
        for (String f : s.follows) {
            if (f.endsWith(">" + me.id)) {
                SocketServer.push(Integer.parseInt(f.substring(0, f.indexOf('>'))), "sparrows_profile_updated", m("user_id", me.id), null);
            }
        }
        return m("success", "profile_updated", "success_message", "Your profile has been updated.", "user_id", me.id,
                "user_name", me.userName, "data", s.userJson(me, me));
    }

    // ================= notifications =================
    List<Notif> mine(int userId) {
        List<Notif> out = new ArrayList<>();
        for (Notif n : s.notifs.values()) {
            if (n.to == userId) {
                out.add(n);
            }
        }
        Collections.reverse(out);
        return out;
    }

    Object notifications(Req r) {
        User me = r.me();
        int offset = r.i("offset", 0);
        List<Notif> pg = page(mine(me.id), offset, 30);
        if (pg.isEmpty()) {
            throw offset == 0 ? err(404, "no_notifications", "You have no notifications yet.")
                    : err(404, "no_more_notifications", "No more notifications.");
        }
        List<Object> data = new ArrayList<>();
        for (Notif n : pg) {
            data.add(s.notifJson(n));
        }
        return m("notifications", data, "meta", m("offset", offset + pg.size()));
    }

    Object readTypes(Req r) {
        User me = r.me();
        List<String> types = new ArrayList<>();
        for (String t : r.p("notification_type", "").split(",")) {
            types.add(t.trim());
        }
        for (Notif n : s.notifs.values()) {
            if (n.to == me.id && types.contains(n.type)) {
                n.status = "R";
            }
        }
        pushCounts(me.id);
        return m("success", "notifications_read", "success_message", "Marked as read.", "data", s.indexedCounts(me.id));
    }

    Object markNotif(Req r, String status) {
        User me = r.me();
        int id = r.arg(0);
        boolean all = id == 0;
        if (!all && (s.notifs.get(id) == null || s.notifs.get(id).to != me.id)) throw err(404, "notification_not_found", "This notification could not be found.");
        s.notifs.values().removeIf(n -> status == null && n.to == me.id && (all || n.id == id));
        for (Notif n : s.notifs.values()) {
            if (status != null && n.to == me.id && (all || n.id == id)) {
                n.status = status;
            }
        }
        pushCounts(me.id);
        return ok(status == null ? "notification_deleted" : "notification_updated",
                status == null ? "Notification deleted." : "Notification updated.");
    }

    // ================= polls =================
    Object pollList(Req r) {
        User me = r.me();
        List<Poll> all = new ArrayList<>(s.polls.values());
        Collections.reverse(all);
        List<Object> data = new ArrayList<>();
        boolean myPolls = "1".equals(r.p("is_mypoll")), participated = "1".equals(r.p("is_participated"));
        for (Poll p : all) {
            if ((!myPolls || p.creatorId == me.id) && (!participated || p.votes.containsKey(me.id)) && !s.blocked(me.id, p.creatorId)) {
                data.add(s.pollJson(p, me));
            }
        }
        int offset = r.i("offset", 0);
        List<Object> pg = page(data, offset, r.i("limit", 30));
        if (pg.isEmpty()) throw offset == 0 ? err(404, "no_polls_found", "There are no polls yet.") : err(404, "no_more_polls", "No more polls.");
        return m("data", pg);
    }

    static String normDate(String d, boolean end) {
        return d != null && d.trim().length() == 10 ? d.trim() + (end ? " 23:59:59" : " 00:00:00") : d;
    }

    Object createPoll(Req r) {
        User me = r.me();
        Poll p = new Poll();
        p.id = s.id();
        p.creatorId = me.id;
        p.title = need(r, "title", "Title");
        p.question = need(r, "question", "Question");
        p.startedAt = normDate(r.p("started_at", Store.now()), false);
        p.endedAt = normDate(r.p("ended_at", Store.daysFromNow(7)), true);
        p.createdAt = Store.now();
        for (int i = 0; r.q.containsKey("answers[" + i + "]"); i++) {
            p.answers.add(r.p("answers[" + i + "]"));
        }
        for (int i = 0; r.q.containsKey("media_url[" + i + "]"); i++) {
            p.media.add(r.p("media_url[" + i + "]"));
        }
        if (p.answers.size() < 2) throw err(400, "invalid_answers", "A poll needs at least two answers.");
        if (Store.parse(p.endedAt) == null || p.endedAt.compareTo(p.startedAt) <= 0) throw err(400, "invalid_dates", "The end date must be after the start date.");
        s.polls.put(p.id, p);
        for (String f : s.follows) {
            if (f.endsWith(">" + me.id)) {
                notify(me.id, Integer.parseInt(f.substring(0, f.indexOf('>'))), "NEW_POLL_CREATED", me.fullName + " created a new poll: " + p.title, null, 0, 0, p.id);
            }
        }
        return m("success", "poll_created", "success_message", "Your poll has been created.", "data", s.pollJson(p, me));
    }

    Object answerPoll(Req r) {
        User me = r.me();
        Poll p = poll(r.i("polls_id", -1));
        int answer = r.i("answer_id", -1);
        if (!"S".equals(s.pollStatus(p))) throw err(400, "poll_not_active", "This poll is not open for answers.");
        if (answer < 1 || answer > p.answers.size()) throw err(400, "invalid_answer", "Choose one of the answers.");
        p.votes.put(me.id, answer);
        return m("success", "poll_answered", "success_message", "Thank you for your answer.", "data", s.pollJson(p, me));
    }

    Object reportPoll(Req r) {
        User me = r.me();
        Poll p = poll(r.i("id", -1));
        s.reports.add(m("type", "polls", "id", p.id, "reason", r.p("reason"), "by", me.id));
        SocketServer.push(p.creatorId, "sparrows_poll_reported", m("polls_id", p.id), null);
        return ok("poll_reported", "Thank you. We will review this poll.");
    }

    Object deletePoll(Req r) {
        User me = r.me();
        Poll p = poll(r.arg(0));
        if (p.creatorId != me.id && me.userType != 0) throw err(403, "not_authorized", "You can only delete your own polls.");
        s.polls.remove(p.id);
        return ok("poll_deleted", "The poll has been deleted.");
    }

    // ================= coupons =================
    Object coupons(Req r) {
        User me = r.me();
        int channelId = r.i("channel_id", 0), category = r.i("category_id", 0);
        int country = r.i("country_id", 0), state = r.i("state_id", 0), region = r.i("region_id", 0);
        List<Coupon> all = new ArrayList<>(s.coupons.values());
        Collections.reverse(all);
        String today = Store.now().substring(0, 10);
        List<Coupon> match = new ArrayList<>();
        for (Coupon c : all) {
            boolean where = country == 0 && state == 0 && region == 0;
            for (int[] l : c.locations) {
                where |= (country != 0 && l[0] == country) || (state != 0 && l[1] == state) || (region != 0 && l[2] == region);
            }
            if ((channelId == 0 || c.channelId == channelId) && (category == 0 || c.categories.contains(category)) && where
                    && (c.validTo == null || c.validTo.compareTo(today) >= 0) && s.channels.containsKey(c.channelId)) {
                match.add(c);
            }
        }
        String lastId = r.p("lastId", "0");
        int start = 0;
        for (int i = 0; i < match.size(); i++) {
            if (String.valueOf(match.get(i).id).equals(lastId)) {
                start = i + 1;
            }
        }
        List<Coupon> pg = page(match, start, 30);
        if (pg.isEmpty()) throw start == 0 ? err(404, "no_coupons_found", "No coupons are available.") : err(404, "no_more_coupons", "No more coupons.");
        List<Object> data = new ArrayList<>();
        for (Coupon c : pg) {
            data.add(s.couponJson(c, me));
        }
        return m("data", data, "meta", m("lastId", String.valueOf(pg.get(pg.size() - 1).id)));
    }

    Object createCoupon(Req r) {
        User me = r.me();
        Channel ch = s.channels.get(r.i("channel_id", -1));
        if (ch == null) throw err(404, "channel_not_found", "This channel could not be found.");
        if (!s.isAdmin(ch, me.id)) throw err(403, "not_channel_admin", "Only channel admins can create coupons.");
        Coupon c = new Coupon();
        c.id = s.id();
        c.channelId = ch.id;
        c.userId = me.id;
        c.title = need(r, "title", "Title");
        c.offer = need(r, "offer", "Offer");
        c.description = r.p("description", "");
        c.imageUrl = r.p("image_url", "");
        c.validFrom = r.p("valid_from", Store.now());
        c.validTo = r.p("valid_to", Store.daysFromNow(30));
        c.code = "SPR" + c.id;
        c.createdAt = Store.now();
        for (String cat : r.p("categories", "").split(",")) {
            try {
                c.categories.add(Integer.parseInt(cat.trim()));
            } catch (NumberFormatException ignored) {
                // empty or non-numeric entries in the CSV are skipped
            }
        }
        for (int i = 0; r.q.containsKey("location[" + i + "]"); i++) {
            String[] parts = r.p("location[" + i + "]").split(",");
            int[] loc = new int[3];
            for (int k = 0; k < 3 && k < parts.length; k++) {
                try {
                    loc[k] = Integer.parseInt(parts[k].trim());
                } catch (NumberFormatException ignored) {
                    // a missing level stays 0
                }
            }
            c.locations.add(loc);
        }
        s.coupons.put(c.id, c);
        for (Store.Member mb : ch.members.values()) {
            if (mb.active) {
                notify(me.id, mb.userId, "NEW_COUPON_CREATED", ch.name + " published a new coupon: " + c.title, ch, 0, c.id, 0);
            }
        }
        return m("success", "coupon_created", "success_message", "Your coupon has been created.", "data", s.couponJson(c, me));
    }

    Object reportCoupon(Req r) {
        User me = r.me();
        Coupon c = s.coupons.get(r.i("id", -1));
        if (c == null) throw err(404, "coupon_not_found", "This coupon could not be found.");
        c.reporters.add(me.id);
        s.reports.add(m("type", "coupons", "id", c.id, "reason", r.p("reason"), "by", me.id));
        return ok("coupon_reported", "Thank you. We will review this coupon.");
    }

    Object couponCategories(Req r) {
        r.me();
        int parent = r.arg(0);
        List<Object> data = new ArrayList<>();
        for (Object[] c : Store.COUPON_CATEGORIES) {
            if ((Integer) c[1] == parent) {
                data.add(m("id", c[0], "name", c[2], "parent_id", c[1]));
            }
        }
        if (data.isEmpty()) throw err(404, "no_categories_found", "No categories found.");
        return m("data", data);
    }

    // ================= payments and reports =================
    static final List<String> PAYMENT_TYPES = java.util.Arrays.asList("CHANNEL_OWNER", "CHANNEL_JOIN", "CHANNEL_USER_PACKAGE",
            "CHANNEL_USER_PHYSICAL_PACKAGE", "DONATION", "USERNAME", "PAIDPOST");

    Object payment(Req r) {
        User me = r.me();
        Payment p = new Payment();
        p.type = r.p("type", "").toUpperCase(Locale.US);
        if (!PAYMENT_TYPES.contains(p.type)) throw err(400, "invalid_payment_type", "Unknown payment type.");
        p.amount = r.p("amount", "0");
        try {
            if (Double.parseDouble(p.amount) <= 0) throw err(400, "invalid_amount", "The amount must be more than zero.");
        } catch (NumberFormatException e) {
            throw err(400, "invalid_amount", "The amount is not a number.");
        }
        p.id = "PAY" + s.id();
        p.userId = me.id;
        p.channelId = r.i("channel_id", 0);
        p.memberId = r.i("member_id", 0);
        p.premiumId = r.i("premium_id", 0);
        p.postId = r.i("users_post_id", 0);
        p.createdAt = Store.now();
        if ((p.type.startsWith("CHANNEL") || p.type.equals("DONATION")) && p.channelId != 0 && !s.channels.containsKey(p.channelId)) throw err(404, "channel_not_found", "This channel could not be found.");
        if (p.type.equals("PAIDPOST") && s.posts.get(p.postId) == null) throw err(404, "post_not_found", "This post could not be found.");
        s.payments.put(p.id, p);
        StubServer.lastPayment = p.id;
        String base = "http://" + r.host;
        if (r.formBody) {
            // Flow A: the whole body is shown with WebView.loadData, so it is a small page that
            // forwards to the gateway.
            return Json.Raw.html("<html><head><title>Payment</title><meta http-equiv=\"refresh\" content=\"0;url=" + base
                    + "/payment/gateway/" + p.id + "\"></head><body><p>Redirecting to the payment gateway for " + p.amount
                    + "...</p><a href=\"" + base + "/payment/gateway/" + p.id + "\">Continue</a></body></html>");
        }
        return m("success", "payment_url_created", "success_message", "Continue to the payment page.", "url",
                base + "/payment/checkout/" + p.id, "payment_id", p.id);
    }

    /** What a completed payment changes; only StubServer.markPaid (a test's call) gets here. */
    void paid(Payment p) {
        p.paid = true;
        User u = s.users.get(p.userId);
        switch (p.type) {
            case "CHANNEL_OWNER":
                Channel c = s.channels.get(p.channelId);
                if (c != null) {
                    c.paymentStatus = 1;
                }
                break;
            case "DONATION":
                Store.Donation d = new Store.Donation();
                d.id = s.id();
                d.channelId = p.channelId;
                d.userId = p.userId;
                d.amount = p.amount;
                d.createdAt = Store.now();
                s.donations.put(d.id, d);
                break;
            case "USERNAME":
                if (u != null) {
                    u.usernamePurchased = 1;
                }
                break;
            case "PAIDPOST":
                Store.Post post = s.posts.get(p.postId);
                if (post != null && !post.paid) {
                    post.paid = true;
                    ApiContent.publish(this, post);
                }
                break;
            default:
                Store.Member mb = s.memberships.get(p.memberId);
                Channel ch = s.channels.get(p.channelId);
                if (mb == null && ch != null) {
                    mb = ch.members.get(p.userId);
                }
                if (mb != null) {
                    mb.active = true;
                    Channel joined = s.channels.get(mb.channelId);
                    if (joined != null && !mb.physical && u != null) {
                        notify(u.id, joined.ownerId, "CHANNEL_MEMBER_JOINED", u.fullName + " joined " + joined.name, joined, 0, 0, 0);
                    }
                }
        }
    }

    Object report(Req r) {
        String type = need(r, "type", "Type"), reason = r.p("reason", "");
        String id = r.p("uId", r.p("postId", r.p("pollId", r.p("couponId", ""))));
        if (id.isEmpty()) throw err(400, "invalid_request", "Nothing to report.");
        List<String> photos = new ArrayList<>();
        for (int i = 0; r.q.containsKey("photos[" + i + "]"); i++) {
            photos.add("reports/" + (s.reports.size() + 1) + "/" + i);
            s.objects.put(photos.get(i), r.q.get("photos[" + i + "]").getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));
        }
        s.reports.add(m("type", type, "id", id, "reason", reason, "photos", photos, "by", r.user == null ? 0 : r.user.id));
        if ("post".equals(type) || "news".equals(type)) {
            try {
                Store.Post p = s.posts.get(Integer.parseInt(id));
                if (p != null && r.user != null) {
                    p.reporters.add(r.user.id);
                }
            } catch (NumberFormatException ignored) {
                // a non-numeric post id is only recorded
            }
        }
        return ok("reported", "Thank you for reporting. We will look into it.");
    }

    // ================= lookup lists =================
    Object countryCodes(Req r) {
        List<Object> out = new ArrayList<>();
        for (Object[] c : Store.COUNTRIES) {
            out.add(m("name", c[2], "country_code", c[3], "iso", c[1]));
        }
        return out;
    }

    /** Fits both RegionData (Region keys) and citytags.CountryData (Country keys). */
    Object countries(Req r) {
        r.me();
        List<Object> data = new ArrayList<>();
        for (Object[] c : Store.COUNTRIES) {
            if (contains((String) c[2], r.p("keyword"))) {
                Map<String, Object> j = s.countryJson((Integer) c[0]);
                j.put("state_id", 0);
                data.add(j);
            }
        }
        if (data.isEmpty()) throw err(404, "no_countries", "No countries match your search.");
        return m("data", data);
    }

    Object regions(Req r, Object[][] table, int parentCol, String emptyCode) {
        r.me();
        int parent = r.arg(0);
        List<Object> data = new ArrayList<>();
        for (Object[] row : table) {
            if ((Integer) row[parentCol] == parent && contains((String) row[2], r.p("keyword"))) {
                data.add(table == Store.STATES ? m("region_id", row[0], "state_id", row[0], "country_id", row[1], "name", row[2])
                        : s.cityJson((Integer) row[0]));
            }
        }
        int offset = r.i("offset", 0);
        List<Object> pg = page(data, offset, r.i("limit", 300));
        if (pg.isEmpty()) throw err(404, offset == 0 ? (table == Store.STATES ? "no_states_found" : "no_cities") : emptyCode, "No more places found.");
        return m("data", pg);
    }

    Object citiesAll(Req r) {
        r.me();
        List<Object> out = new ArrayList<>();
        for (Object[] c : Store.CITIES) {
            if (contains((String) c[2], r.p("keyword"))) {
                out.add(s.cityJson((Integer) c[0]));
            }
        }
        List<Object> pg = page(out, r.i("offset", 0), r.i("limit", 600));
        if (pg.isEmpty()) throw err(404, "no_cities", "No cities match your search.");
        return pg;
    }

    Object interests(Req r) {
        r.me();
        List<Object> out = new ArrayList<>();
        String[] names = {"Music", "Sports", "Food", "Travel", "Technology", "Education", "Health", "Fashion", "Business", "Charity"};
        for (int i = 0; i < names.length; i++) {
            out.add(m("id", i + 1, "interest", names[i]));
        }
        return out;
    }

    Object timezones(Req r) {
        r.me();
        Object[][] zones = {{1, "Asia/Kolkata", "+05:30"}, {2, "Asia/Dubai", "+04:00"}, {3, "Asia/Riyadh", "+03:00"},
                {4, "Europe/London", "+00:00"}, {5, "America/Los_Angeles", "-08:00"}, {6, "UTC", "+00:00"}};
        List<Object> data = new ArrayList<>();
        for (Object[] z : zones) {
            data.add(m("timezone_id", z[0], "name", z[1], "timediff", z[2]));
        }
        return m("data", data);
    }

    Object nationalities(Req r) {
        r.me();
        String[][] all = {{"Indian", "IN"}, {"Emirati", "AE"}, {"Saudi", "SA"}, {"American", "US"}, {"British", "GB"}};
        List<Object> data = new ArrayList<>();
        for (String[] n : all) {
            data.add(m("nationality", n[0], "iso", n[1]));
        }
        return m("data", data);
    }

    Object listApps(Req r) {
        User me = r.me();
        int unread = (Integer) s.indexedCounts(me.id).get("unread");
        String[][] apps = {{"Sparrows", "com.selmevia.sparrows"}, {"VRO", "com.selmevia.vro"}, {"VRO Chat", "com.selmevia.vrochat"},
                {"VRO Sports", "com.landarix.vro.sports"}, {"VRO Pay", "com.vropay"}, {"VRO Storage", "com.landarix.vro.storage.app"}};
        List<Object> data = new ArrayList<>();
        for (String[] a : apps) {
            data.add(m("app_name", a[0], "app_icon", "apps/" + a[1] + ".png", "bundle_id", a[1],
                    "notification_count", a[1].equals("com.selmevia.sparrows") ? unread : 0));
        }
        return m("data", data);
    }

    Object premiumPackages(Req r) {
        r.me();
        return m("data", list(m("id", 1, "name", "Silver user name", "price", 10), m("id", 2, "name", "Gold user name", "price", 25)));
    }

    Object authMessages(Req r) {
        r.me();
        Map<String, Object> individual = m("desc_first", "To verify your channel as an individual, keep these documents ready:",
                "desc_last_android", "Send the documents from this phone when asked.", "desc_last_ios", "Send the documents from this phone when asked.",
                "docs", list("Passport or national ID", "Proof of address"), "email", "verify@sparrows.test");
        Map<String, Object> organization = new LinkedHashMap<>(individual);
        organization.put("desc_first", "To verify your channel as an organisation, keep these documents ready:");
        organization.put("docs", list("Trade licence", "Authorisation letter", "Proof of address"));
        return m("data", m("individual", individual, "organization", organization));
    }
}
