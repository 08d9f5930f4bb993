package com.valrirel.newApitest;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
