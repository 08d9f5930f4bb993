/*
 * Opens the private xinstall preferences file once and exposes it as a public field.
 */
package com.pelnotec.xinstall.api.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地存储相关
 */
public final class PreferencesStore {

    public SharedPreferences sharedPreferences;

    public PreferencesStore(Context context) {
        sharedPreferences = context.getSharedPreferences("xinstall", Context.MODE_PRIVATE);
    }
}
