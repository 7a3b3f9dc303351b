package com.ss.appads.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the unserved in-house ad SDK (com.ss.appads): the SDK's string preferences.
 */
public class PrefStorage {
    private final SharedPreferences preferences;

    public PrefStorage(Context context) {
        preferences = context.getSharedPreferences("appads_prefs", Context.MODE_PRIVATE);
    }

    /** The stored value, or "" when none is stored. */
    public String getValueString(String key) {
        return preferences.getString(key, "");
    }

    public void setValueString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
