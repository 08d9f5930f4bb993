/*
 * Process-wide singleton, created on first use, over the private xinstall_id preferences keyed by
 * app key. read returns the stored id, or null when there is none, and store.put writes one with
 * apply. getInstance is synchronized, so concurrent first calls build a single instance, and it
 * opens the file from the application context.
 */
package com.pelnotec.xinstall.api.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the install id the server assigned, per app key.
 */
public final class IdStore {

    private static IdStore instance;

    public final Store store;

    private IdStore(Context context) {
        store = new Store(context.getSharedPreferences("xinstall_id", Context.MODE_PRIVATE));
    }

    public static synchronized IdStore getInstance(Context context) {
        if (instance == null) {
            instance = new IdStore(context.getApplicationContext());
        }
        return instance;
    }

    public String read(String appKey) {
        return store.preferences.getString(appKey, null);
    }

    public static final class Store {

        private final SharedPreferences preferences;

        Store(SharedPreferences preferences) {
            this.preferences = preferences;
        }

        public void put(String appKey, String installId) {
            preferences.edit().putString(appKey, installId).apply();
        }
    }
}
