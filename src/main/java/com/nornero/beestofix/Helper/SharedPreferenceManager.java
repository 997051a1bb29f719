package com.nornero.beestofix.Helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads the app's stored values, such as the logged-in "user_id", from its one preferences file.
 * connectDB opens the file before reads and closeDB lets it go after them.
 */
public class SharedPreferenceManager {
    private static final String PREFERENCES_NAME = "beestofix";

    private final Context context;
    private SharedPreferences preferences;

    public SharedPreferenceManager(Context context) {
        this.context = context;
    }

    public void connectDB() {
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void closeDB() {
        preferences = null;
    }
}
