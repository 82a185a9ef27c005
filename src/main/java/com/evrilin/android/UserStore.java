package com.evrilin.android;

import android.content.Context;

/**
 * Identity the CP (event) log is sent under: channel, device uuid, logged-in user id, and the
 * last known location.
 */
public class UserStore {
    private static final UserStore INSTANCE = new UserStore();

    private Context context;
    private String channel;
    private String uuid;
    private String userId;
    private String latitude;
    private String longitude;

    public static UserStore getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public UserStore setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public UserStore setUuid(String uuid) {
        this.uuid = uuid;
        return this;
    }

    public UserStore setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public void setCellInfo(String latitude, String longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getChannel() {
        return channel;
    }

    public String getUuid() {
        return uuid;
    }

    public String getUserId() {
        return userId;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
