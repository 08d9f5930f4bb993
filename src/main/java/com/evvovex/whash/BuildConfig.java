package com.evvovex.whash;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
