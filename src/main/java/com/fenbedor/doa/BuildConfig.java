package com.fenbedor.doa;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
