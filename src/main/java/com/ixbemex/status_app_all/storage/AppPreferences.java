/*
 * Wraps one SharedPreferences file in typed getters and setters whose defaults come from a
 * properties file bundled with the app. The properties are loaded once per process into a static
 * field that every instance shares, and the constructor triggers that load before any getter can
 * use it.
 */
package com.ixbemex.status_app_all.storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import islamic.video.quotes.R;

/**
 * The app's stored settings and state. A key that was never written reads as its default from
 * res/raw/settings.properties (the admin and ad settings), else as "" or 0.
 */
public class AppPreferences {

    private static final String PREFS_NAME = "status_app_preferences";
    /**
     * Shared by all instances; null until the first constructor call loads it.
     */
    private static Properties defaults;

    private final SharedPreferences preferences;

    public AppPreferences(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        loadDefaults(context);
    }

    /**
     * synchronized so that two first constructions on different threads load the file only once; a
     * read failure is rethrown as IllegalStateException, so the construction fails.
     */
    private static synchronized void loadDefaults(Context context) {
        if (defaults != null) {
            return;
        }
        defaults = new Properties();
        try (InputStream in = context.getResources().openRawResource(R.raw.settings)) {
            defaults.load(in);
        } catch (IOException e) {
            throw new IllegalStateException("res/raw/settings.properties cannot be read", e);
        }
    }

    public String getString(String key) {
        return preferences.getString(key, defaults.getProperty(key, ""));
    }

    public void putString(String key, String value) {
        // apply writes to disk in the background, but later getters see the new value at once.
        preferences.edit().putString(key, value).apply();
    }

    public int getInt(String key) {
        // A default for an int key in the properties file must be a decimal integer, or parseInt
        // throws; a key absent from both sources reads 0.
        return preferences.getInt(key, Integer.parseInt(defaults.getProperty(key, "0")));
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
