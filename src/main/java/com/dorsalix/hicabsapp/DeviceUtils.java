package com.dorsalix.hicabsapp;

import android.content.Context;
import android.provider.Settings;

/**
 * The device's id, which the server also takes as its device token; both getters give the same
 * value.
 */
public final class DeviceUtils {
    private DeviceUtils() {
    }

    /**
     * The ANDROID_ID of this device, or "unknown" when the system has none (the server needs a
     * non-empty token).
     */
    public static String getDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The null check covers only a missing value; an empty ANDROID_ID would be returned as it
        // is.
        return androidId != null ? androidId : "unknown";
    }

    /**
     * Returns exactly what getDeviceId returns, including the "unknown" fallback.
     */
    public static String getDeviceToken(Context context) {
        return getDeviceId(context);
    }
}
