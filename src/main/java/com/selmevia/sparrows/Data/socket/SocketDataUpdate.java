package com.selmevia.sparrows.Data.socket;

import com.selmevia.sparrows.Data.Retrofit.Model.SparrowLine.Comment;

/**
 * The events VROSocket puts on the RxBus. Screens tell them apart with instanceof.
 */
public class SocketDataUpdate {

    /**
     * A socket event name (for example "sparrows_new_channel_post") that tells a screen to reload.
     */
    public static class Message {
        private String message;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }

    /**
     * An event about one item: id is the channel id and message the event name.
     */
    public static class Content {
        private String id;
        private String message;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }

    /**
     * A live broadcast started ("sparrows_new_broadcast_live") or finished
     * ("sparrows_live_broadcast_finished").
     */
    public static class BroadcastData {
        private String event;
        private String postId;
        private String channelUserspostId;
        private String fullName;
        private String profilePic;

        public BroadcastData(String event, String postId, String channelUserspostId, String fullName, String profilePic) {
            this.event = event;
            this.postId = postId;
            this.channelUserspostId = channelUserspostId;
            this.fullName = fullName;
            this.profilePic = profilePic;
        }

        public String getEvent() {
            return event;
        }

        public String getPostId() {
            return postId;
        }

        public String getFullName() {
            return fullName;
        }
    }

    /**
     * A viewer's reaction to a live broadcast. emoji is the reaction key ("THUMBSUP", "HEART",
     * "SURPRISE", "ANGRY", "HAPPY" or "SAD").
     */
    public static class BroadcastReactionData {
        private String profileImage;
        private String postId;
        private String userspostID;
        private String emoji;

        public BroadcastReactionData(String profileImage, String postId, String userspostID, String emoji) {
            this.profileImage = profileImage;
            this.postId = postId;
            this.userspostID = userspostID;
            this.emoji = emoji;
        }

        public String getUserspostID() {
            return userspostID;
        }

        public String getEmoji() {
            return emoji;
        }
    }

    /**
     * A comment posted on a live broadcast.
     */
    public static class BroadcastCommentData {
        private Comment comment;

        public BroadcastCommentData(Comment comment) {
            this.comment = comment;
        }

        public Comment getComment() {
            return comment;
        }
    }

    /**
     * A league statistics push. type is "competition_standings", "competition_scorers",
     * "competition_matches" or "team_matches"; the other fields say which season, competition and
     * teams it is about. Nothing in the app creates one yet.
     */
    public static class LeagueData {
        private String type;
        private String season;
        private String competitionId;
        private String hometeamId;
        private String awayteamId;

        public LeagueData(String type, String season, String competitionId, String hometeamId, String awayteamId) {
            this.type = type;
            this.season = season;
            this.competitionId = competitionId;
            this.hometeamId = hometeamId;
            this.awayteamId = awayteamId;
        }

        public String getType() {
            return type;
        }

        public String getSeason() {
            return season;
        }

        public String getCompetitionId() {
            return competitionId;
        }

        public String getHometeamId() {
            return hometeamId;
        }

        public String getAwayteamId() {
            return awayteamId;
        }
    }
}
