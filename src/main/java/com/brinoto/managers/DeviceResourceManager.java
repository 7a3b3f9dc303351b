/*
 * Static helpers read and write typed values by key in one private SharedPreferences file. Each
 * call looks the file up through the given Context, and each getter returns the caller's default
 * when the key is absent.
 */
package com.brinoto.managers;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences: one SharedPreferences file, read and written by key.
 */
public class DeviceResourceManager {
    /**
     * Changing this name points every helper at a different preferences file, so values already
     * stored would no longer be found.
     */
    private static final String PREFERENCES_NAME = "brinoto_preferences";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBooleanPreference(Context context, String key, boolean defaultValue) {
        return getPreferences(context).getBoolean(key, defaultValue);
    }

    public static int getIntPreferences(Context context, String key, int defaultValue) {
        return getPreferences(context).getInt(key, defaultValue);
    }

    public static long getLongPreferences(Context context, String key, long defaultValue) {
        return getPreferences(context).getLong(key, defaultValue);
    }

    public static String getStringPreferences(Context context, String key) {
        // Returns null when the key is absent.
        return getStringPreferences(context, key, null);
    }

    public static String getStringPreferences(Context context, String key, String defaultValue) {
        return getPreferences(context).getString(key, defaultValue);
    }

    public static void writeToPreferences(Context context, String key, boolean value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new value.
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static void writeToPreferences(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    public static void writeToPreferences(Context context, String key, long value) {
        getPreferences(context).edit().putLong(key, value).apply();
    }

    /** A null value removes the key. */
    public static void writeToPreferences(Context context, String key, String value) {
        // Removing the key makes later reads return their default, the same as a key never
        // written.
        if (value == null) {
            getPreferences(context).edit().remove(key).apply();
        } else {
            getPreferences(context).edit().putString(key, value).apply();
        }
    }
}
