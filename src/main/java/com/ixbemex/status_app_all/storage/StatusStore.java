package com.ixbemex.status_app_all.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbemex.status_app_all.model.StatusItem;

import java.util.List;

/**
 * A list of statuses kept on the device as JSON, every field included.
 */
class StatusStore {

    /**
     * All stores share this one file, each under its own key.
     */
    private static final String PREFS_NAME = "status_app_stores";

    private final SharedPreferences preferences;
    private final String key;
    private final Gson gson = new Gson();

    StatusStore(Context context, String key) {
        this.preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        this.key = key;
    }

    /**
     * The stored list, or null when nothing was ever saved.
     */
    public List<StatusItem> loadStatuses() {
        // The null default tells a list never saved apart from a saved empty one.
        String json = preferences.getString(key, null);
        if (json == null) {
            return null;
        }
        return gson.fromJson(json, new TypeToken<List<StatusItem>>() {}.getType());
    }

    public void saveStatuses(List<StatusItem> statuses) {
        // Saving replaces the whole stored list; nothing is merged.
        preferences.edit().putString(key, gson.toJson(statuses)).apply();
    }
}
