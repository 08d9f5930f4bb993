package com.yf.yf;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
