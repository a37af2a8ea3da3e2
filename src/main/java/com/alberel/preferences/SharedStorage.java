/*
 * Opens the app-private SharedPreferences file named by CACHE_PREFERENCE, asking the context for
 * it on each call.
 */
package com.alberel.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地缓存存储
 */
public class SharedStorage {

    private static final String CACHE_PREFERENCE = "cache";

    public static SharedPreferences getCacheSharedPreferences(Context context) {
        return context.getSharedPreferences(CACHE_PREFERENCE, Context.MODE_PRIVATE);
    }
}
