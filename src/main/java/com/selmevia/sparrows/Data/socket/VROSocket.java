/*
 * Keeps one Socket.IO connection per process that listens for server events on a per-user channel
 * and on a shared broadcast channel. Each event becomes a local effect: a content-provider write,
 * an RxBus message for the UI, a JSON value in shared preferences, or a system notification while
 * the app is in the background. connectSocket opens the socket and registers the listeners. Each
 * listener parses the event name, id and timestamp into instance fields, then switches on the name
 * to a process helper. The static previousID/previousTimestamp pair and the instance temp fields
 * form a duplicate filter shared by the notification and broadcast-comment paths. Every handler
 * uses the context and bus stored by connectSocket, so connectSocket must run before events are
 * handled.
 */
package com.selmevia.sparrows.Data.socket;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Database.SparrowContract;
import com.selmevia.sparrows.Data.Database.SparrowDbUtils;
import com.selmevia.sparrows.Data.Database.contracts.ChannelsContract;
import com.selmevia.sparrows.Data.Database.contracts.NotificationContract;
import com.selmevia.sparrows.Data.Retrofit.Model.SparrowLine.Comment;
import com.selmevia.sparrows.Data.Retrofit.Model.notifications.Notification;
import com.selmevia.sparrows.Data.Retrofit.Model.notifications.NotificationData;
import com.selmevia.sparrows.Data.SharedPreference.FCMSharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Home.appnotifications.AppNotificationItem;
import com.selmevia.sparrows.Home.appnotifications.AppUser;
import com.selmevia.sparrows.Home.appnotifications.Channel;
import com.selmevia.sparrows.Home.appnotifications.Charity;
import com.selmevia.sparrows.Home.appnotifications.Coupon;
import com.selmevia.sparrows.Home.appnotifications.Follow;
import com.selmevia.sparrows.Home.appnotifications.Polls;
import com.selmevia.sparrows.PushNotification.NotificationUtils;
import com.selmevia.sparrows.R;
import com.selmevia.sparrows.Splash.SplashActivity_;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.net.URISyntaxException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Obtained through getVROSocketInstance. The socket and the last-accepted id/timestamp are static,
 * while the context, bus and per-event temp values belong to the instance.
 */
public class VROSocket {

    private static final String LOG_TAG = VROSocket.class.getCanonicalName();

    /**
     * Created on the first call to getVROSocketInstance and returned unchanged afterwards.
     */
    private static VROSocket vroSocket = null;

    /**
     * Replaced by each connectSocket call and set to null by disconnectSocket, so callers of
     * getSocket must allow for null.
     */
    private static Socket socket;

    /**
     * Id of the last event that passed the duplicate filter in processUserAuthSocket or
     * processBroadcastCommentData; both paths read and write this one value.
     */
    private static String previousID = "";

    /**
     * Timestamp paired with previousID. An event counts as new when either its id or its timestamp
     * differs from this stored pair.
     */
    private static String previousTimestamp = "";

    /**
     * Id of the event being handled now, written by both listeners before dispatch so the filter
     * can compare it with previousID.
     */
    private String tempPreviousID = "";

    /**
     * Timestamp of the event being handled now. If an event lacks "timestamp", this keeps the
     * value from the previous event.
     */
    private String tempPreviousTimestamp = "";

    /**
     * Set by connectSocket and used by every handler for content-resolver calls, string resources
     * and notification intents.
     */
    private Context context;
    /**
     * Rebuilt on each notification by the two show methods, so no state carries over between
     * notifications.
     */
    private NotificationUtils notificationUtils;
    /**
     * Application-wide bus fetched in connectSocket; every UI update from this class is sent
     * through it.
     */
    private RxBus _rxBus;



    /**
     * Returns the single instance and creates it on first use. It does not connect; connectSocket
     * must be called separately.
     */
    public static VROSocket getVROSocketInstance() {
        if (vroSocket == null) {
            vroSocket = new VROSocket();

            return vroSocket;
        } else {

            return vroSocket;
        }

    }

    /**
     * Returns null before the first connectSocket or after disconnectSocket.
     */
    public Socket getSocket() {

        return socket;
    }

    /**
     * The user id is read once here and captured by the listener lambdas. The channel name, the
     * presence payload and the acknowledgement payload therefore keep this id until connectSocket
     * is called again.
     */
    public void connectSocket(final Context context) {

        // For a stored id "42", the per-user listener below subscribes to the event
        // "sparrows_channel_42".
        String mUserId = SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.USER_ID);

        try {
            this.context = context;
            // The client is built from the socket_url string resource. On URISyntaxException the
            // catch only logs, and the static socket keeps whatever value it held before.
            socket = IO.socket(context.getString(R.string.socket_url));
            socket.connect();

        } catch (URISyntaxException e) {
            Log.e(LOG_TAG, "Socket URISyntaxExcep :: " + e.getMessage());
        }

        // Fetched after connect but before any listener is registered, so every handler below sees
        // a non-null bus.
        _rxBus = SparrowApplication.getInstance().getRxBusSingleton();




        // Each EVENT_CONNECT emits "vro_presence" with the captured user id. The null check guards
        // against disconnectSocket having cleared the static field.
        socket.on(Socket.EVENT_CONNECT, args -> {

            Log.e(LOG_TAG, "socket connected");
            if (socket != null) {

                socket.emit("vro_presence", mUserId);
            }


        }).on("sparrows_channel_" + mUserId, args -> {


            // The first argument is cast to JSONObject, so a payload of any other type throws
            // inside the listener before any parsing.
            JSONObject object = (JSONObject) args[0];
            String event = null;
            String messageID = null;
            String timeStamp =null;

            // The steps run in order inside one try. If "event" is missing, nothing is set. If
            // "id" is missing, event is set but messageID stays null, so no acknowledgement is
            // sent. If only "timestamp" is missing, event and id are set but tempPreviousTimestamp
            // keeps its old value.
            try {
                event = object.get("event").toString();
                messageID = object.get("id").toString();
                tempPreviousID = messageID;
                timeStamp =object.getString("timestamp");
                tempPreviousTimestamp = timeStamp;

                Log.e(LOG_TAG, " event :: " + event.toString());

            } catch (JSONException e) {

                Log.e(LOG_TAG, " Error parsing messageid/event socket :: " + e.getMessage().toString());
            }
            Log.e(LOG_TAG, " JSONObject obtained values :: " + object.toString());


            try {


                // A missing "uId" throws and is caught below with event left intact, so a message
                // without uId is still dispatched. Only an explicit different uId clears it.
                String obtainedUserId = object.getString("uId");

                if (obtainedUserId.equals(mUserId)) {


                } else {
                    Log.e(LOG_TAG, " userID different" + obtainedUserId);
                    // events addressed to another user are not processed
                    event = null;

                }


            } catch (Exception e) {
                Log.e(LOG_TAG, " Error when checking userID :: " + e.getMessage().toString());
            }

            // The acknowledgement depends only on a parsed id. It is sent even when event was
            // cleared for another user or names an unhandled event. Errors while building or
            // emitting it are ignored.
            if (messageID != null) {
                try {
                    JSONObject ackObject = new JSONObject();
                    ackObject.put("id", messageID);
                    ackObject.put("uId", mUserId);
                    // Carries the FCM device token alongside the message id and user id in the
                    // acknowledgement.
                    ackObject.put("dId", FCMSharedPreference.getInstance().getStringPreference("device_token"));
                    socket.emit("acknowledge", ackObject);

                } catch (Exception e) {
                }
            }

            // Event names not listed below are ignored after the acknowledgement.
            if (event != null)
                switch (event) {
                    // Whether a bus message is sent depends on who created the post and whether it
                    // is already stored locally; see processNewPostSocket.
                    case "sparrows_new_public_post":
                        processNewPostSocket(object, event);
                        Log.e(LOG_TAG, "SocketConstants.UPDATE_CHANNEL_UI");
                        break;
                    // Likes and dislikes share one handler, because both carry the post's updated
                    // like_count.
                    case "sparrows_post_liked":
                    case "sparrows_post_disliked":
                        processPostLikeDislike(object, event);
                        break;
                    // Deletes the public post row matching data.id in the post_id column. A bus
                    // message goes out only when parsing or the delete throws, carrying the raw
                    // event name.
                    case "sparrows_public_post_deleted":
                        try {
                            String id = object.getJSONObject("data").getString("id");
                            context.getContentResolver().delete(SparrowContract.SparrowLineEntry.CONTENT_URI,
                                    "post_id=?", new String[]{id});
                        } catch (Exception e) {
                            SocketDataUpdate.Message msg = new SocketDataUpdate.Message();
                            msg.setMessage(event);
                            _rxBus.send(msg);
                        }
                        Log.e(LOG_TAG, "SocketConstants.UPDATE_CHANNEL_UI");
                        break;
                    // Same as the public case, but it matches the channel_userspost_id column and
                    // sends a fixed message string on failure.
                    case "sparrows_channel_post_deleted":
                        try {
                            String id = object.getJSONObject("data").getString("id");
                            context.getContentResolver().delete(SparrowContract.SparrowLineEntry.CONTENT_URI,
                                    "channel_userspost_id=?", new String[]{id});
                        } catch (Exception e) {
                            Log.e(LOG_TAG, "cannot delete item" + e.getMessage());
                            SocketDataUpdate.Message msg = new SocketDataUpdate.Message();
                            msg.setMessage("sparrows_channel_post_deleted");
                            _rxBus.send(msg);
                        }
                        Log.e(LOG_TAG, "SocketConstants.UPDATE_SPARROWLINE_UI");
                        break;
                    // No local write here; listeners on the bus receive only the event name.
                    case "sparrows_new_channel_post": {
                        SocketDataUpdate.Message msg = new SocketDataUpdate.Message();
                        msg.setMessage("sparrows_new_channel_post");
                        _rxBus.send(msg);
                        Log.e(LOG_TAG, "SocketConstants.UPDATE_SPARROWLINE_UI");
                        break;
                    }
                    // Sends a bus message only when another user shared the post; see
                    // processSharedData.
                    case "sparrows_channel_post_shared":

                        processSharedData(object, event);
                        break;

                    // processUserAuthSocket decides between a system notification (app in
                    // background) and a bus message (app in foreground).
                    case "sparrows_user_authentication":
                    case "sparrows_user_authentication_approved":
                    case "sparrows_user_authentication_rejected":
                    case "sparrows_user_authentication_reverted":
                    case "sparrows_user_follow":

                        processUserAuthSocket(object, event, context);
                        break;

                    // In the foreground these three events update the stored channel row through
                    // processChannelData instead of sending a plain bus message.
                    case "sparrows_channel_auth_approved":
                    case "sparrows_channel_auth_rejected":
                    case "sparrows_channel_auth_reverted":
                        processUserAuthSocket(object, event, context);
                        Log.e(LOG_TAG, "SocketConstants.SPARROW_CHANNEL_AUTH_APPROVED");
                        break;


                    case "sparrows_channel_auth_request":
                        processUserAuthSocket(object, event, context);
                        Log.e(LOG_TAG, "SocketConstants.SPARROW_CHANNEL_AUTH_REQUEST");
                        break;

                    // Two names carry the "sparrows_" prefix and three do not; the switch in
                    // processUserAuthSocket uses the same spellings.
                    case "sparrows_charity_auth_request":
                    case "charity_auth_approved":
                    case "charity_auth_rejected":
                    case "charity_auth_reverted":
                        processUserAuthSocket(object, event, context);
                        break;

                    // Stores the notification row and may also raise a system notification; see
                    // processNewNotification.
                    case "sparrows_newnotification_in_list":
                        processNewNotification(object);
                        break;

                    // The returned Comment is discarded here; only the database writes inside
                    // processPostComment take effect.
                    case "sparrows_comment_post":
                        Log.e("Broadcast Comment","From Post Comment");
                        processPostComment(object);
                        break;

                    // Refreshes the stored unread counters; no bus message is sent.
                    case "sparrows_notification_read":
                        processAppNotificationData(object);
                        break;

                    // Only post_id is known for a finished broadcast, so the other three
                    // BroadcastData fields are empty strings.
                    case "sparrows_live_broadcast_finished":
                        Log.e("Broadcast Finished",object.toString());
                        try {
                            String post_id = object.getJSONObject("data").getString("post_id");
                                    SocketDataUpdate.BroadcastData msg = new SocketDataUpdate.BroadcastData(event, post_id,"","","");
                                    _rxBus.send(msg);
                        }catch (JSONException ex){
                            ex.printStackTrace();
                        }
                        break;

                    // Runs the notification-or-bus path first, then sends a BroadcastData with the
                    // host's details. In the foreground this produces two bus messages for one
                    // event.
                    case "sparrows_new_broadcast_live":
                        Log.e("Broadcast Started",object.toString());
                        processUserAuthSocket(object, event, context);

                        try {
                            // notification_data holds a JSON document encoded as a string, so it
                            // is read as text and parsed a second time.
                            String push_data = String.valueOf(object.getJSONObject("push_data").getString("notification_data")); //send the entire string to Json object and get below

                            JSONObject push_data_object = new JSONObject(push_data);

                            String full_name = push_data_object.getString("full_name");
                            String channel_post_id = push_data_object.getString("channel_userspost_id");
                            String post_id = push_data_object.getString("post_id");
                            String profile_pic = push_data_object.getString("profile_pic");

                            SocketDataUpdate.BroadcastData msg = new SocketDataUpdate.BroadcastData(event, post_id,
                                    channel_post_id, full_name,profile_pic);
                            _rxBus.send(msg);
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                        break;



                    // These events have no local data to change and are forwarded by name only.
                    case "sparrows_poll_reported":
                    case "sparrows_profile_updated":
                        SocketDataUpdate.Message message = new SocketDataUpdate.Message();
                        message.setMessage(event.toString());
                        _rxBus.send(message);
                        break;

                }
        });

        // The broadcast listener has no uId check and sends no acknowledgement. It still
        // overwrites the same temp id/timestamp fields as the per-user listener.
        socket.on("sparrows_channel_broadcast", args -> {

            JSONObject jsonObject = (JSONObject) args[0];
            String event = null;
            String messageID = null;
            String timeStamp = null;


            try {
                event = jsonObject.get("event").toString();
                messageID = jsonObject.get("id").toString();
                tempPreviousID = messageID;
                timeStamp = jsonObject.getString("timestamp");
                tempPreviousTimestamp = timeStamp;

                Log.e(LOG_TAG, " event :: " + event.toString());

            } catch (JSONException e) {

                Log.e(LOG_TAG, " Error parsing messageid/event socket :: " + e.getMessage().toString());
            }


            Log.e(LOG_TAG, "BroadCast event " + jsonObject.toString());


            // Only reactions and broadcast comments are handled here; any other event name on this
            // channel is dropped.
            if (event != null)
                switch (event) {
                    case "sparrows_broadcast_reactions":
                        processBroadcastReaction(jsonObject);
                        break;
                    // This comment event passes through the duplicate filter before
                    // processPostComment, unlike the same event name on the per-user channel.
                    case "sparrows_comment_post":
                        Log.e("Broadcast Comment","From Broadcast Comment");
                        processBroadcastCommentData(jsonObject);
                        break;
                }

        });



        // Disconnect is only logged; the static socket is cleared only by disconnectSocket.
        socket.on(Socket.EVENT_DISCONNECT, args -> {

            Log.e(LOG_TAG, "socket disconnected");
        });

    }

    /**
     * Goes ahead only when the current id or timestamp differs from the last accepted pair. For
     * example, after id "7" with timestamp "t1" is accepted, a repeat of "7"/"t1" is dropped,
     * while "7"/"t2" passes. The accepted pair is stored before processing, so a later failure
     * still counts the event as seen.
     */
    private void processBroadcastCommentData(JSONObject jsonObject) {
        if(!previousID.equals(tempPreviousID) || !previousTimestamp.equals(tempPreviousTimestamp)) {
            previousID = tempPreviousID;
            previousTimestamp = tempPreviousTimestamp;
            // processPostComment returns the Comment even after an exception, holding only the
            // fields set before it failed, and that object is still sent on the bus.
            Comment comment = processPostComment(jsonObject);
            _rxBus.send(new SocketDataUpdate.BroadcastCommentData(comment));
        }
    }

    /**
     * Reads the first element of the "data" array. Posts by other users always send the event name
     * on the bus. The current user's own post sends it only when no SparrowLine row with that
     * channel_userspost_id exists yet, so a post already stored locally produces no message.
     */
    private void processNewPostSocket(JSONObject object, String event) {

        try {

            JSONObject data = (JSONObject) object.getJSONArray("data").get(0);
            String postUserId = data.getString("user_id");
            int channelPostId = data.getInt("channel_userspost_id");
            String currentUserId = SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.USER_ID);

            // The query runs before the author check, but its result is only used when the author
            // is the current user.
            Cursor cursor = context.getContentResolver().query(SparrowContract.SparrowLineEntry.CONTENT_URI, null,
                    "channel_userspost_id=?",
                    new String[]{channelPostId + ""}, null);

            if (!postUserId.equals(currentUserId)) {

                SocketDataUpdate.Message msg = new SocketDataUpdate.Message();
                msg.setMessage(event);
                _rxBus.send(msg);

            } else {
                // A null cursor is treated like an empty result, so the message is still sent.
                if (cursor == null || cursor.getCount() == 0) {

                    SocketDataUpdate.Message msg = new SocketDataUpdate.Message();
                    msg.setMessage(event);
                    _rxBus.send(msg);


                }
            }
            if (cursor != null) cursor.close();
        } catch (Exception e) {
            Log.e("processApp", e.toString());
        }
    }

    /**
     * Reads data[0].data, which holds an "unread" count and six groups of counters. It builds an
     * AppNotificationItem and stores it as JSON under APP_NOTIF. Every key is read with getInt or
     * getJSONObject, so one missing key aborts the whole update and the stored preference keeps
     * its previous value.
     */
    private void processAppNotificationData(JSONObject object) {

        AppNotificationItem appNotificationItem = new AppNotificationItem();
        try {
            JSONArray dataArray = object.getJSONArray("data");
            JSONObject dataObj = (JSONObject) dataArray.get(0);
            JSONObject notifJson = dataObj.getJSONObject("data");

            appNotificationItem.setUnread(notifJson.getInt("unread"));

            //Channel Object Set
            Channel channel = new Channel();
            JSONObject channelJson = notifJson.getJSONObject("channel");

            channel.setChannelauthApproveCount(channelJson.getInt("channelauth_approve_count"));
            channel.setChannelAuthCount(channelJson.getInt("channel_auth_count"));
            channel.setChannelauthRejectCount(channelJson.getInt("channelauth_reject_count"));
            channel.setChannelauthReqeustCount(channelJson.getInt("channelauth_reqeust_count"));
            channel.setChannelauthRevertCount(channelJson.getInt("channelauth_revert_count"));
            channel.setChannelmemberJoinCount(channelJson.getInt("channelmember_join_count"));
            channel.setChannelmemberRemoveCount(channelJson.getInt("channelmember_remove_count"));
            channel.setChannelMemberStatusCount(channelJson.getInt("channel_member_status_count"));
            channel.setTotal(channelJson.getInt("total"));
            appNotificationItem.setChannel(channel);

            //Charity Object Set
            Charity charity = new Charity();
            JSONObject charityJson = notifJson.getJSONObject("charity");

            charity.setTotal(charityJson.getInt("total"));
            charity.setCharityauthCount(charityJson.getInt("charityauth_count"));
            charity.setCharityauthApproveCount(charityJson.getInt("charityauth_approve_count"));
            charity.setCharityauthRejectCount(charityJson.getInt("charityauth_reject_count"));
            charity.setCharityauthReqeustCount(charityJson.getInt("charityauth_reqeust_count"));
            charity.setCharityauthRevertCount(charityJson.getInt("charityauth_revert_count"));
            appNotificationItem.setCharity(charity);

            //Follow Object Set
            Follow follow = new Follow();
            JSONObject followJson = notifJson.getJSONObject("follow");

            follow.setTotal(followJson.getInt("total"));
            follow.setFollow(followJson.getInt("follow"));

            appNotificationItem.setFollow(follow);

            //User Object Set
            AppUser user = new AppUser();
            JSONObject userJson = notifJson.getJSONObject("user");
            user.setTotal(userJson.getInt("total"));
            user.setUserauthCount(userJson.getInt("userauth_count"));
            user.setUserauthapproveCount(userJson.getInt("userauthapprove_count"));
            user.setUserauthrejectCount(userJson.getInt("userauthreject_count"));

            appNotificationItem.setUser(user);

            JSONObject couponJson = notifJson.getJSONObject("coupon");

            // Coupon and Polls take their two counters through the constructor: the group total
            // first, then its single type count.
            Coupon coupon = new Coupon(couponJson.getInt("total"), couponJson.getInt("coupon_created"));

            appNotificationItem.setCoupon(coupon);


            JSONObject pollsJson = notifJson.getJSONObject("polls");

            Polls polls = new Polls(pollsJson.getInt("total"), pollsJson.getInt("polls_started"));

            appNotificationItem.setPolls(polls);

            // Kept in the AppNotificationData shape ({"data": ...}) that every reader of APP_NOTIF parses.
            SharedPreference.getInstance().setStringPreference(SharedPreferenceKeys.APP_NOTIF, new Gson().toJson(java.util.Collections.singletonMap("data", appNotificationItem)));

        } catch (Exception e) {
            Log.e("processApp", e.toString());
        }

    }

    /**
     * Unlike most handlers here, "data" is a single object, not an array. The server key
     * "userspost_id" supplies the channel post id and "emoji_key" the reaction key. Any missing
     * key logs and sends nothing.
     */
    private void processBroadcastReaction(JSONObject jsonObject){
        try {
            JSONObject data = jsonObject.getJSONObject("data");
            String channel_userspost_id = data.getString("userspost_id");
            String post_id = data.getString("post_id");
            String profile_image = data.getString("profile_image");
            String emotion_key = data.getString("emoji_key");

            // Constructor argument order is profile image, post id, channel post id, reaction key.
            _rxBus.send(new SocketDataUpdate.BroadcastReactionData(profile_image,post_id,channel_userspost_id,emotion_key));

        }catch (Exception e){
            Log.e(getClass().getName(),"Exception while parsing broadcast reactions " + e.getMessage());
        }
    }

    /**
     * Called with socket event names and, from processNewNotification, with notification_type
     * values. In the background it builds a system notification from push_data, guarded by the
     * duplicate filter. In the foreground it routes the three channel-auth events to
     * processChannelData and sends every other name as a plain bus message.
     */
    private void processUserAuthSocket(JSONObject jsonObject, String event, Context context) {
        Boolean isAppInBackground = SharedPreference.getInstance().getBooleanPreference(SharedPreferenceKeys.IS_APP_IN_BACKGROUND);
        Log.e(LOG_TAG, "isAppInBackground " + isAppInBackground);

        if (isAppInBackground) {
            try {
                // Requires push_data.notification_data to be a JSON string containing full_name
                // and profile_pic. Without them the catch below logs and no notification is shown.
                JSONObject push_data = jsonObject.getJSONObject("push_data");
                String push_data_obj = String.valueOf(push_data.getString("notification_data")); //send the entire string to Json object and get below

                JSONObject push_data_object = new JSONObject(push_data_obj);

                String full_name = push_data_object.getString("full_name");
                String profile_pic = push_data_object.getString("profile_pic");
                // Tapping the notification opens the splash screen with the whole push_data JSON
                // as the "data" extra.
                Intent resultIntent = new Intent(context, SplashActivity_.class);
                resultIntent.putExtra("data", push_data.toString());

                String title = null, message = null;


                // Event names with no case here, such as the three channel-auth results, leave
                // title and message null.
                switch (event) {
                    case "sparrows_user_authentication":
                        title = context.getString(R.string.user_authentication_request_received);
                        message = full_name + context.getString(R.string.requested_for_user_authentication);
                        break;
                    case "sparrows_user_authentication_rejected":
                        title = context.getString(R.string.user_verification_request_rejected);
                        message = full_name + context.getString(R.string.user_verification_request_rejected_by_admin);
                        break;
                    case "sparrows_user_authentication_reverted":
                        title = context.getString(R.string.user_verification_request_reverted);
                        message = full_name + context.getString(R.string.user_verification_request_reverted_by_admin);
                        break;
                    case "sparrows_user_authentication_approved":
                        title = context.getString(R.string.user_verification_request_approved);
                        message = full_name + context.getString(R.string.user_verification_request_approved_by_admin);
                        break;

                    case "charity_auth_approved":
                        title = context.getString(R.string.charity_verification_request_approved);
                        message = full_name + context.getString(R.string.charity_verification_request_approved_by_admin);
                        break;

                    case "charity_auth_rejected":
                        title = context.getString(R.string.charity_verification_request_rejected);
                        message = full_name + context.getString(R.string.charity_verification_request_rejected_by_admin);
                        break;

                    case "charity_auth_reverted":
                        title = context.getString(R.string.charity_verification_request_reverted);
                        message = full_name + context.getString(R.string.charity_verification_request_reverted_by_admin);
                        break;

                    case "sparrows_charity_auth_request":
                        title = context.getString(R.string.charity_authentication_request_received);
                        message = full_name + context.getString(R.string.requested_for_charity_authentication);
                        break;

                    case "sparrows_channel_auth_request":
                        title = context.getString(R.string.channel_authentication_request_received);
                        message = full_name + context.getString(R.string.requested_for_channel_authentication);
                        break;
                    // These upper-case values are notification_type strings passed in by
                    // processNewNotification, not socket event names.
                    case "PUBLIC_POST_CREATE":
                        title = full_name + " " + context.getString(R.string.public_breaking_post);
                        message = context.getString(R.string.public_breaking_post_message);
                        break;
                    case "CHANNEL_BREAKING_NEWS":
                        title = context.getString(R.string.channel_breaking_news);
                        message = context.getString(R.string.channel_breaking_news_message);
                        break;
                    case "CHARITY_BREAKING_NEWS":
                        title = context.getString(R.string.charity_breaking_news);
                        message = context.getString(R.string.charity_breaking_news_message);
                        break;
                    case "sparrows_new_broadcast_live":
                        title = full_name + " " + context.getString(R.string.is_live_now);
                        message = context.getString(R.string.watch_it_now);
                        break;
                    case "sparrows_user_follow":   //Follow user notification
                        title = context.getString(R.string.user_follow);
                        message = full_name + context.getString(R.string.user_following);
                        break;
                }

                // An empty or null profile_pic is replaced by a relative default image path before
                // the notification is built.
                String thumbnail = profile_pic;

                if (TextUtils.isEmpty(thumbnail)) {
                    thumbnail = "default/user_profile_pic.png";
                }

                // Shares the stored pair with processBroadcastCommentData, so a redelivered event
                // with the same id and timestamp raises no second notification.
                if (!previousID.equals(tempPreviousID) || !previousTimestamp.equals(tempPreviousTimestamp)) {

                    previousID = tempPreviousID;
                    previousTimestamp = tempPreviousTimestamp;

                    if (TextUtils.isEmpty(thumbnail)) {
                        showNotificationMessage(context, title, "3", "14", resultIntent);
                    } else {
                        showNotificationMessageWithBigImage(context, title, message, "13", resultIntent, thumbnail);
                    }
                }


            } catch (Exception e) {
                Log.e(LOG_TAG, "Exception " + e.getMessage().toString());

            }


        } else {
            // Reached only while IS_APP_IN_BACKGROUND is false. Exceptions from processChannelData
            // that it does not catch itself propagate from here.
            switch (event) {
                case "sparrows_channel_auth_approved":
                case "sparrows_channel_auth_rejected":
                case "sparrows_channel_auth_reverted":
                    processChannelData(jsonObject);
                    break;
                default:
                    SocketDataUpdate.Message message = new SocketDataUpdate.Message();
                    message.setMessage(event.toString());
                    _rxBus.send(message);
                    break;
            }

        }

        Log.e(LOG_TAG, "SocketConstants.SPARROW_USER_AUTH_REQUEST/USER_AUTH_APPROVED");


    }

    /**
     * NEW_TASK together with CLEAR_TASK makes the tap start the splash activity in a fresh task,
     * discarding any existing one.
     */
    private void showNotificationMessage(Context context, String title, String message, String timeStamp, Intent intent) {
        notificationUtils = new NotificationUtils(context);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationUtils.showNotificationMessage(title, message, timeStamp, intent);
    }

    /**
     * Unlike showNotificationMessage, this leaves the intent's flags unchanged and passes the
     * image URL on for the expanded view.
     */
    private void showNotificationMessageWithBigImage(Context context, String title, String message, String timeStamp, Intent intent, String imageUrl) {
        notificationUtils = new NotificationUtils(context);
        notificationUtils.showNotificationMessage(title, message, timeStamp, intent, imageUrl);
    }

    /**
     * Needs top-level "data" and "notification_data" objects. Numeric ids arrive as strings and go
     * through Integer.parseInt, so a non-numeric value throws. On any failure the whole incoming
     * JSON text is sent on the bus as the message.
     */
    private void processNewNotification(JSONObject object) {

        try {
            JSONObject data = object.getJSONObject("data");
            JSONObject notification_data = object.getJSONObject("notification_data");

            String notification_type = data.getString("notification_type");

            String notification_message = data.getString("notification_message");
            data.getString("notification_message_ar");
            String user_id = data.getString("user_id");
            String notification_to = data.getString("notification_to");
            String created_at = data.getString("created_at");
            String updated_at = data.getString("updated_at");
            String notification_id = data.getString("notification_id");


            String full_name = notification_data.getString("full_name");
            String profile_pic = notification_data.getString("profile_pic");

            String channel_id = notification_data.getString("channel_id");

            String channel_category = notification_data.getString("channel_category");

            Notification notification = new Notification();

            notification.setUserId(Integer.parseInt(user_id));
            notification.setNotificationId(Integer.parseInt(notification_id));
            notification.setNotificationMessage(notification_message);
            // New rows are always stored with status "U".
            notification.setNotificationStatus("U");
            notification.setCreatedAt(created_at);
            notification.setUpdatedAt(updated_at);
            notification.setNotificationTo(Integer.parseInt(notification_to));
            notification.setNotificationType(notification_type);

            NotificationData notificationData = new NotificationData();

            notificationData.setUserId(Integer.parseInt(user_id));

            notificationData.setFullName(full_name);
            notificationData.setProfilePic(profile_pic);
            notificationData.setChannelId(Integer.parseInt(channel_id));
            notificationData.setChannelCategory(channel_category);

            notification.setNotificationData(notificationData);

            // The row is inserted before the notification check, so a failure in
            // processUserAuthSocket does not undo it.
            ContentValues value = SparrowDbUtils.ObjectToNotificationsValues(notification);
            context.getContentResolver().insert(NotificationContract.NotificationEntry.CONTENT_URI, value);

            // Only these three types also raise a background notification. processUserAuthSocket
            // reads push_data from this same top-level object.
            if (notification_type.equals("CHANNEL_BREAKING_NEWS") ||
                    notification_type.equals("CHARITY_BREAKING_NEWS") ||
                    notification_type.equals("PUBLIC_POST_CREATE")) {
                processUserAuthSocket(object, notification_type, context);
            }

        } catch (Exception e) {
            Log.e("processApp", e.toString());
            SocketDataUpdate.Message msg = new SocketDataUpdate.Message();
            msg.setMessage(object.toString());

            _rxBus.send(msg);
        }

    }

    /**
     * Reads data.post[0].from_user_id and sends the event name on the bus only when the sharer is
     * not the current user. Any exception, including a stored user id that Integer.parseInt
     * rejects, also sends the event name, so a malformed payload still causes a refresh.
     */
    private void processSharedData(JSONObject object, String event) {
        try {
            JSONObject data = object.getJSONObject("data");

            data.getString("retweet_count");


            if (data != null) {
                JSONArray postObj = data.getJSONArray("post");

                if (postObj != null) {
                    JSONObject j = (JSONObject) postObj.get(0);
                    if (j != null) {
                        j.getString("id");
                        j.getInt("channel_id");

                        int userId = j.getInt("from_user_id");
                        String currentUserId = SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.USER_ID);

                        // The stored user id is a String and is parsed here to compare with the
                        // integer from the payload.
                        if (userId != Integer.parseInt(currentUserId)) {
                            SocketDataUpdate.Message msg = new SocketDataUpdate.Message();
                            msg.setMessage(event);
                            _rxBus.send(msg);
                        }


                    }
                }
            }


        } catch (Exception e) {
            Log.e(LOG_TAG, " processPostLikeDislike:: FAIL " + event);

            SocketDataUpdate.Message msg = new SocketDataUpdate.Message();
            msg.setMessage(event);
            _rxBus.send(msg);
            Log.e(LOG_TAG, " processPostLikeDislike:: SEND_BUS " + event);


        }


    }

    /**
     * Copies like_count onto the SparrowLine row whose channel_userspost_id matches data.post[0].
     * A failure anywhere sends the event name on the bus instead.
     */
    private void processPostLikeDislike(JSONObject object, String event) {


        try {
            JSONObject data = object.getJSONObject("data");
            String post_id, channel_userspost_id, like_count;

            // like_count is read as text and stored as text through ContentValues.
            like_count = data.getString("like_count");

            if (data != null) {
                JSONArray postObj = data.getJSONArray("post");

                if (postObj != null) {
                    JSONObject j = (JSONObject) postObj.get(0);
                    if (j != null) {
                        post_id = j.getString("id");
                        channel_userspost_id = j.getString("channel_userspost_id");
                        int channel_id = j.getInt("channel_id");

                        if (post_id != null && like_count != null) {

                            // Both branches of the channel_id check write the same update; only
                            // the log line differs.
                            if (channel_id == 0) {

                                ContentValues values = new ContentValues();

                                values.put("like_count", like_count);

                                context.getContentResolver().update(SparrowContract.SparrowLineEntry.CONTENT_URI, values, "channel_userspost_id=?", new String[]{channel_userspost_id});

                                Log.e(LOG_TAG, " processPostLikeDislike:: SUCCESS " + event);


                            } else {

                                ContentValues values = new ContentValues();

                                values.put("like_count", like_count);

                                context.getContentResolver().update(SparrowContract.SparrowLineEntry.CONTENT_URI, values, "channel_userspost_id=?", new String[]{channel_userspost_id});


                                Log.e(LOG_TAG, " processChannelPostLikeDislike:: SUCCESS " + event);

                            }
                        }


                    }
                }
            }


        } catch (Exception e) {
            Log.e(LOG_TAG, " processPostLikeDislike:: FAIL " + event);

            SocketDataUpdate.Message msg = new SocketDataUpdate.Message();
            msg.setMessage(event);
            _rxBus.send(msg);
            Log.e(LOG_TAG, " processPostLikeDislike:: SEND_BUS " + event);


        }


    }

    /**
     * Writes verification_status into the channels row whose id equals data.channel_id. It then
     * sends a Content message carrying that id. The message text is the fixed approved name for
     * approved, rejected and reverted events alike. JSON and null-pointer failures send a plain
     * Message without an id. Other exception types are not caught here.
     */
    private void processChannelData(JSONObject object) {
        try {


            JSONObject data = object.getJSONObject("data");
            String id, verification_status;
            data.getString("user_id");
            id = data.getString("channel_id");
            verification_status = data.getString("verification_status");

            Uri CONTENT_URI = ChannelsContract.ChannelsEntry.CONTENT_URI;
            ContentValues values = new ContentValues();

            values.put("channel_verification_status", verification_status);

            context.getContentResolver().update(CONTENT_URI,
                    values,
                    "id=?",
                    new String[]{id});

            SocketDataUpdate.Content msg = new SocketDataUpdate.Content();
            msg.setId(id);
            msg.setMessage("sparrows_channel_auth_approved");
            _rxBus.send(msg);
            Log.e(LOG_TAG, " processChannelData:: " + data.toString());

        } catch (JSONException e) {
            SocketDataUpdate.Message msg = new SocketDataUpdate.Message();
            msg.setMessage("sparrows_channel_auth_approved");
            _rxBus.send(msg);
            Log.e(LOG_TAG, "processChannelData JSONException :: " + e.getMessage());
        } catch (NullPointerException e) {
            SocketDataUpdate.Message msg = new SocketDataUpdate.Message();
            msg.setMessage("sparrows_channel_auth_approved");
            _rxBus.send(msg);
            Log.e(LOG_TAG, "processChannelData NullPointerException :: " + e.getMessage());
        }

    }

    /**
     * After this, getSocket returns null until connectSocket creates a new client.
     */
    public void disconnectSocket(){

        if (VROSocket.socket != null)

            socket.disconnect();

        socket = null;

    }

    /**
     * Builds a Comment from data.comment.data and inserts it into the comments table keyed by
     * data.post[0].channel_userspost_id. When comment_count is above zero, it also writes that
     * count onto the matching SparrowLine row. It returns the Comment even when a step throws,
     * with only the fields set so far.
     */
    private Comment processPostComment(JSONObject object) {
        Comment comment = new Comment();
        try {
            JSONObject data = object.getJSONObject("data");

            JSONArray postArray = data.getJSONArray("post");

            int comment_count;

            // The post and the comment come from different branches: data.post[0] supplies the
            // post id, and data.comment.data supplies the comment fields.
            JSONObject post = (JSONObject) postArray.get(0);
            JSONObject commentJson = data.getJSONObject("comment");

            JSONObject cData = commentJson.getJSONObject("data");

            int channel_userspost_id = post.getInt("channel_userspost_id");
            comment_count = data.getInt("comment_count");
            comment.setId(cData.getInt("id"));
            comment.setUserId(cData.getInt("user_id"));
            comment.setCommentContent(cData.getString("comment_content"));
            Log.e("Broadcast Comment",cData.getString("comment_content"));
            comment.setCommentType(cData.getString("comment_type"));
            comment.setIsSpam(cData.getString("is_spam"));
            comment.setSpamReportedby(cData.getString("spam_reportedby"));
            comment.setImageId(cData.getString("media_file_id"));
            comment.setCreatedAt(cData.getString("created_at"));
            comment.setUpdatedAt(cData.getString("updated_at"));
            comment.setFullName(cData.getString("full_name"));
            comment.setUserName(cData.getString("user_name"));
            comment.setUserProfilePic(cData.getString("user_profile_pic"));
            comment.setUserProfilePicThumb(cData.getString("user_profile_pic_thumb"));
            comment.setIsMycomment(cData.getBoolean("is_mycomment"));
            comment.setIsLiked(cData.getBoolean("is_liked"));
            comment.setLikeCount(cData.getInt("like_count"));
            comment.setIsDisliked(cData.getBoolean("is_disliked"));
            comment.setDislikeCount(cData.getInt("dislike_count"));

            //update db


            ContentValues commentValues = new ContentValues();

            // The payload's media_file_id is stored through setImageId, which is read back from
            // the image_id column below.
            commentValues = SparrowDbUtils.ObjectToChannelPostsCommentValues(comment, channel_userspost_id);

            context.getContentResolver().insert(SparrowContract.SparrowLineCommentsEntry.CONTENT_URI, commentValues);

            ContentValues values = new ContentValues();

            if (comment_count > 0) {
                ArrayList<Comment> commentArray = new ArrayList<>();

                commentArray.add(comment);


                // With exactly two comments, it reads the first stored comment row whose post_id
                // column equals channel_userspost_id. That row is added to commentArray after the
                // newly inserted comment.
                if (comment_count == 2) {

                    Cursor cursor = context.getContentResolver().query(SparrowContract.SparrowLineCommentsEntry.CONTENT_URI,
                            null,
                            "post_id=?",
                            new String[]{String.valueOf(channel_userspost_id)},
                            null);

                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            Comment storedComment = new Comment();
                            // getColumnIndex returns -1 for a missing column, and that read throws
                            // into the outer catch, so the comment_count update below is skipped.
                            storedComment.setId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("comment_id"))));
                            storedComment.setUserId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("user_id"))));
                            storedComment.setCommentContent(cursor.getString(cursor.getColumnIndex("comment_content")));

                            storedComment.setCommentType(cursor.getString(cursor.getColumnIndex("comment_type")));
                            storedComment.setIsSpam(cursor.getString(cursor.getColumnIndex("is_spam")));
                            storedComment.setSpamReportedby(cursor.getString(cursor.getColumnIndex("spam_reportedby")));
                            storedComment.setImageId(cursor.getString(cursor.getColumnIndex("image_id")));
                            storedComment.setCreatedAt(cursor.getString(cursor.getColumnIndex("created_at")));
                            storedComment.setUpdatedAt(cursor.getString(cursor.getColumnIndex("updated_at")));
                            storedComment.setFullName(cursor.getString(cursor.getColumnIndex("full_name")));
                            storedComment.setUserName(cursor.getString(cursor.getColumnIndex("user_name")));
                            storedComment.setUserProfilePic(cursor.getString(cursor.getColumnIndex("user_profile_pic")));
                            storedComment.setUserProfilePicThumb(cursor.getString(cursor.getColumnIndex("user_profile_pic_thumb")));


                            // A stored "1" means true and any other value false; a null column
                            // value throws into the outer catch.
                            storedComment.setIsMycomment(cursor.getString(cursor.getColumnIndex("is_mycomment")).equals("1"));
                            commentArray.add(storedComment);

                        }
                        cursor.close();
                    }

                }


                // A comment_count of zero or less skips this update, leaving the row's stored
                // count unchanged.
                values.put("comment_count", comment_count);
                context.getContentResolver().update(SparrowContract.SparrowLineEntry.CONTENT_URI,
                        values,
                        "channel_userspost_id=?",
                        new String[]{String.valueOf(channel_userspost_id)});
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "error:" + e.getMessage());
        }

        return comment;
    }

}
