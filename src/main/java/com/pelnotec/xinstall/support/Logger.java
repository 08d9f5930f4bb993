/*
 * Writes debug messages to Android's log under the tag XInstall.
 */
package com.pelnotec.xinstall.support;

import android.util.Log;

public final class Logger {

    public static boolean enabled = false;

    public static void log(String message) {
        Log.d("XInstall", message);
    }
}
