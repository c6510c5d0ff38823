package com.raldenex.indianrailwaysystem.database;

import android.content.Context;

/**
 * Keeps the stations chosen in Search across starts.
 */
public class PreferenceClass {

    private static final String PREFS_NAME = "MyPrefsFile";

    // A key never saved reads as "Select", the text Search's station fields start with and check.
    public static String getMyStringPref(Context context, String key) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, "Select");
    }

    public static void setMyStringPref(Context context, String key, String value) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
