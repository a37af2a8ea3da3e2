/*
 * Reads and writes single boolean or string values in a named private SharedPreferences file,
 * looking the file up by name on each call. Writes use apply(), so they are saved in the
 * background, and a read right afterwards already sees the new value in memory.
 */
package com.alberel.utils;

import android.content.Context;

/**
 * SharedPreferences 读写
 */
public class PreferencesUtil {

    public static void setBooleanPreferences(Context context, String preference, String key, boolean value) {
        context.getSharedPreferences(preference, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    public static boolean getBooleanPreference(Context context, String preference, String key, boolean defaultValue) {
        return context.getSharedPreferences(preference, Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }

    public static void setStringPreferences(Context context, String preference, String key, String value) {
        context.getSharedPreferences(preference, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getStringPreference(Context context, String preference, String key, String defaultValue) {
        return context.getSharedPreferences(preference, Context.MODE_PRIVATE).getString(key, defaultValue);
    }
}
