/*
 * Bus event wrapping one AppNotificationData. AppNotificationCall posts it for both successful and
 * error results.
 */
package com.selmevia.sparrows.Home.appnotifications;

public class AppNotificationDataEvent {
    private AppNotificationData data;

    public AppNotificationDataEvent(AppNotificationData data) {
        this.data = data;
    }

    public AppNotificationData getData() {
        return data;
    }

    public void setData(AppNotificationData data) {
        this.data = data;
    }
}
