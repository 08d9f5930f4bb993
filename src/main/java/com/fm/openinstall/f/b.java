/*
 * Formats messages with String.format and writes them under the OpenInstall tag, at debug level
 * for a and error level for c. Neither method checks the flag a, so callers must test it first.
 */
package com.fm.openinstall.f;

import android.util.Log;

/**
 * The SDK's log; a turns it on.
 */
public final class b {

    public static boolean a = false;

    public static void a(String format, Object... args) {
        Log.d("OpenInstall", String.format(format, args));
    }

    public static void c(String format, Object... args) {
        Log.e("OpenInstall", String.format(format, args));
    }
}
