/*
 * Gson model of one entry in the app family list, read-only after parsing.
 */
package com.selmevia.sparrows.Data.Retrofit.Model.commonauth;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One app of the family list: {"app_name", "app_icon", "bundle_id", "notification_count"}.
 */
public class ListApps {

    @SerializedName("app_name")
    @Expose
    private String appName;
    @SerializedName("app_icon")
    @Expose
    private String appIcon;
    @SerializedName("bundle_id")
    @Expose
    private String bundleId;
    /**
     * Primitive int, so a missing or null notification_count reads as 0, while text that is not a
     * number makes Gson fail the whole reply.
     */
    @SerializedName("notification_count")
    @Expose
    private int notificationCount;

    public String getAppName() {
        return appName;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public String getBundleId() {
        return bundleId;
    }

    public int getNotificationCount() {
        return notificationCount;
    }
}
