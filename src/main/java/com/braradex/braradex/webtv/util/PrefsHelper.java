/*
 * A single shared access point to the app's private preferences file. Every call fetches the
 * SharedPreferences from the application and reads or writes one key.
 */
package com.braradex.braradex.webtv.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.braradex.braradex.webtv.BraradexApplication;

/**
 * Reads and writes the app's shared preferences (file Constants.SHARED_PREFS_KEY).
 */
public class PrefsHelper {
    private static final PrefsHelper instance = new PrefsHelper();

    public static PrefsHelper getInstance() {
        return instance;
    }

    /**
     * Looked up on each call rather than kept in a field; Android caches the instance for each
     * file name, so repeated lookups are cheap.
     */
    private SharedPreferences prefs() {
        return BraradexApplication.get().getSharedPreferences(Constants.SHARED_PREFS_KEY, Context.MODE_PRIVATE);
    }

    public void setValue(String key, String value) {
        // apply() writes to disk in the background, and reads made right afterwards already see
        // the new value in memory.
        prefs().edit().putString(key, value).apply();
    }

    public boolean isSet(String key) {
        return prefs().contains(key);
    }

    /**
     * A missing key reads as an empty string.
     */
    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }
}
