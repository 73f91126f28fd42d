/*
 * Callbacks the notification list uses to report a tapped or long-pressed notification.
 */
package com.selmevia.sparrows.Home.Notification;

public interface NotificationClickListener {
    void onNotificationClicked(String notificationId);
    void onNotificationLongClicked(String notificationId, String notificationStatus);
}
