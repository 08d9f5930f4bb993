package com.fm.openinstall.f;

/**
 * The extra that tells how an activity was started, and its values for starts that are not from
 * the launcher.
 */
public final class a {

    public static final String a = "openinstall_from";
    public static final String b = "notification";
    public static final String c = "link";
}
