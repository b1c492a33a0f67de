/*
 * Wraps the app's default SharedPreferences: string reads fall back to defaultValue and boolean
 * reads to false, while writes reject a null key or value before saving asynchronously with
 * apply().
 */
package com.selmevik.uers.cbtmarket6;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferencesHelper {

    private SharedPreferences preferences;
    private String defaultValue = "";

    public PreferencesHelper(Context c) {
        preferences = PreferenceManager.getDefaultSharedPreferences(c);
    }

    /**
     * A missing key returns defaultValue rather than null, so callers can use the result without a
     * null check.
     */
    public String getString(String key) {
        return preferences.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        requireNonNullKey(key);
        requireNonNullValue(value);
        preferences.edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean status) {
        requireNonNullKey(key);
        preferences.edit().putBoolean(key, status).apply();
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    /**
     * Throws a message-less NullPointerException before any editor is opened, so nothing is
     * written for a null key.
     */
    public void requireNonNullKey(String key) {
        if (key == null) throw new NullPointerException();
    }

    public void requireNonNullValue(String value) {
        if (value == null) throw new NullPointerException();
    }
}
