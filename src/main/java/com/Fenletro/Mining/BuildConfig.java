package com.Fenletro.Mining;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
