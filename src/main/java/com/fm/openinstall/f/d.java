/*
 * Reads and writes boolean flags in the private openinstall preferences file. Writes use apply, so
 * they reach disk later, but a read right after already sees the new value.
 */
package com.fm.openinstall.f;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's flags in the shared preferences.
 */
public final class d {

    public static boolean b(Context context, String key, boolean defaultValue) {
        return c(context).getBoolean(key, defaultValue);
    }

    public static void a(Context context, String key, boolean value) {
        c(context).edit().putBoolean(key, value).apply();
    }

    private static SharedPreferences c(Context context) {
        return context.getSharedPreferences("openinstall", Context.MODE_PRIVATE);
    }
}
