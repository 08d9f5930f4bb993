/*
 * Accepts openinstall.io and any name ending in .openinstall.io, such as app.openinstall.io, but
 * not xopeninstall.io. A null host is rejected.
 */
package com.fm.openinstall.f;

import java.util.regex.Pattern;

/**
 * Tells the SDK's link domain.
 */
public final class e {

    private static final Pattern a = Pattern.compile("^(.+\\.)?(openinstall\\.io)$");

    public static boolean a(String host) {
        return host != null && a.matcher(host).matches();
    }
}
