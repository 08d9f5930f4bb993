package com.lannetec.trueusd;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
