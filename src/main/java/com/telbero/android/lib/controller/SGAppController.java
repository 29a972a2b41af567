package com.telbero.android.lib.controller;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.telbero.android.lib.controller.Interface.SGContainerActivity;

public class SGAppController {
    private static final SGAppController instance = new SGAppController();

    private String authority;
    private String appIdentifier;
    private String apiUrl;
    private String appVersion;
    private String pendingNotificationId;
    private SGContainerActivity containerActivity;

    /**
     * The context is ignored, and every caller gets the same instance.
     */
    public static SGAppController getInstance(Context context) {
        return instance;
    }

    public void setup(String authority, String appIdentifier, String apiUrl) {
        this.authority = authority;
        this.appIdentifier = appIdentifier;
        this.apiUrl = apiUrl;
    }

    public String getApiUrl() {
        return apiUrl;
    }

    public void setApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
    }

    public String getAppIdentifier() {
        return appIdentifier;
    }

    public void setAppIdentifier(String appIdentifier) {
        this.appIdentifier = appIdentifier;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setContainerActivity(SGContainerActivity containerActivity) {
        this.containerActivity = containerActivity;
        showPendingPushNotification();
    }

    public void openPushNotification(String notificationId) {
        pendingNotificationId = notificationId;
        showPendingPushNotification();
    }

    private void showPendingPushNotification() {
        if (containerActivity != null && pendingNotificationId != null) {
            containerActivity.getPushOverlayContainer().loadUrl(apiUrl + "push/" + pendingNotificationId + "?app=" + appIdentifier + "&version=" + appVersion);
            // The id is cleared only after loading, so a later call without a new id does nothing.
            pendingNotificationId = null;
        }
    }

    public String getSetting(Context context, String key) {
        // Asks only for the value column of the row whose key matches. If no row matches, the
        // method returns null.
        Cursor cursor = context.getContentResolver().query(getSettingsUri(), new String[]{"value"}, "key = ?", new String[]{key}, null);
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    public void putSetting(Context context, String key, Object value) {
        ContentValues values = new ContentValues();
        values.put("key", key);
        // Every value is stored as text through String.valueOf: an int 1 becomes "1", and null
        // becomes "null".
        values.put("value", String.valueOf(value));
        context.getContentResolver().insert(getSettingsUri(), values);
    }

    private Uri getSettingsUri() {
        return Uri.parse("content://" + authority + "/settings");
    }
}
