package com.pelnotec.xinstall.support;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * What the app's manifest tells the SDK.
 */
public final class AppInfo {

    private static AppInfo instance;

    /**
     * The meta-data com.xinstall.APP_KEY, null when the manifest has none.
     */
    public final String appKey;

    private AppInfo(Context context) {
        String key = null;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                key = info.metaData.getString("com.xinstall.APP_KEY");
            }
        } catch (PackageManager.NameNotFoundException ignored) {
            // The app's own package is always installed.
        }
        appKey = key;
    }

    public static synchronized AppInfo getInstance(Context context) {
        if (instance == null) {
            instance = new AppInfo(context);
        }
        return instance;
    }
}
