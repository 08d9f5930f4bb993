package com.MIVAVIK.whash;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
