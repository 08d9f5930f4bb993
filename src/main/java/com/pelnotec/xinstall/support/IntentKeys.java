package com.pelnotec.xinstall.support;

/**
 * The extra that tells how an activity was started, and its values for starts that are not from
 * the launcher.
 */
public final class IntentKeys {

    public static final String EXTRA_KEY = "xinstall_from";
    public static final String VALUE_ONE = "notification";
    public static final String VALUE_TWO = "link";
}
