/*
 * Holds one notification, filled either by Gson from the notifications reply or field by field
 * through its setters. No setter checks its value, so a hand-built instance holds only what the
 * caller set and leaves every other field null.
 */
package com.selmevia.sparrows.Data.Retrofit.Model.notifications;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One notification: {"notification_id", "user_id", "notification_to", "notification_type",
 * "notification_message", "notification_status", "created_at", "updated_at", "notification_data":
 * NotificationData}. The socket handler also builds them with the setters.
 */
public class Notification {

    /**
     * The three ids are boxed Integers. A missing key, or a setter that was never called, leaves
     * null, so unboxing one into an int without a check throws NullPointerException.
     */
    @SerializedName("notification_id")
    @Expose
    private Integer notificationId;
    @SerializedName("user_id")
    @Expose
    private Integer userId;
    @SerializedName("notification_to")
    @Expose
    private Integer notificationTo;
    /**
     * Type and status are free strings that are not checked here. Whatever the server or the
     * caller supplies is stored as it is.
     */
    @SerializedName("notification_type")
    @Expose
    private String notificationType;
    @SerializedName("notification_message")
    @Expose
    private String notificationMessage;
    @SerializedName("notification_status")
    @Expose
    private String notificationStatus;
    /**
     * Both timestamps stay the raw strings from the reply. Nothing in this class parses them or
     * checks their format.
     */
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;
    /**
     * The nested object is deserialized into NotificationData. It is null when the key is absent,
     * or when a hand-built instance never calls setNotificationData.
     */
    @SerializedName("notification_data")
    @Expose
    private NotificationData notificationData;

    public Integer getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(Integer notificationId) {
        this.notificationId = notificationId;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Integer getNotificationTo() {
        return notificationTo;
    }

    public void setNotificationTo(Integer notificationTo) {
        this.notificationTo = notificationTo;
    }

    public String getNotificationType() {
        return notificationType;
    }

    public void setNotificationType(String notificationType) {
        this.notificationType = notificationType;
    }

    public String getNotificationMessage() {
        return notificationMessage;
    }

    public void setNotificationMessage(String notificationMessage) {
        this.notificationMessage = notificationMessage;
    }

    public String getNotificationStatus() {
        return notificationStatus;
    }

    public void setNotificationStatus(String notificationStatus) {
        this.notificationStatus = notificationStatus;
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

    public NotificationData getNotificationData() {
        return notificationData;
    }

    public void setNotificationData(NotificationData notificationData) {
        this.notificationData = notificationData;
    }
}
