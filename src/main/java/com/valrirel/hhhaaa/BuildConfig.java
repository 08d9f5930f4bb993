package com.valrirel.hhhaaa;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
